/*
 * Walks a view tree and drives each view's RxuiAttrs, stored as a view tag, through
 * ViewResponseFactory. adaptView and resetView push a fixed enter or leave state to non-responsive
 * attrs. updateView instead selects responsive attrs from a DeviceInfo and dispatches only when
 * the state or the selected attrs change. In both walks, a dispatch that returns true stops the
 * descent at that view; otherwise the walk recurses into every child of a ViewGroup.
 */
package com.vivo.responsivecore.rxuiattrs.impl.view;

import android.view.View;
import android.view.ViewGroup;

import com.vivo.libresponsive.R;
import com.vivo.responsivecore.DeviceInfo;
import com.vivo.responsivecore.OnDisplayListener;
import com.vivo.responsivecore.rxuiattrs.ResponseAttrs;
import com.vivo.responsivecore.rxuiattrs.RxuiAttrs;
import com.vivo.responsivecore.rxuiattrs.api.IResponseView;
import com.vivo.rxui.util.LogUtils;

public class ResponseAttrsView implements IResponseView {
    private final String logTag = "ResponseAttrsView";

    @Override
    public void adaptView(View parent) {
        if (parent != null) {
            dispatchResponse(parent, true);
        }
    }

    @Override
    public void resetView(View parent) {
        if (parent != null) {
            dispatchResponse(parent, false);
        }
    }

    /**
     * 触发响应消息
     *
     * @param parent:       根View
     * @param applyResponse true 进入响应，false 离开响应
     */
    private void dispatchResponse(View parent, boolean applyResponse) {
        if (parent == null) {
            return;
        }
        // A view with no tag, or a tag of another type, is passed through to its children.
        Object objAttrs = parent.getTag(R.id.tag_rxui_response_attrs);
        if (objAttrs instanceof RxuiAttrs) {
            RxuiAttrs rxuiAttrs = (RxuiAttrs) objAttrs;
            // This path handles only attrs that are not responsive; responsive ones are driven by
            // updateView.
            if (!rxuiAttrs.isResponsive()) {
                if (LogUtils.isDebugOn()) {
                    LogUtils.d(logTag, "onResponseChanged parent : " + parent + ", rxuiAttrs:" + rxuiAttrs);
                }
                //记录响应状态
                rxuiAttrs.setHoverEnabled(applyResponse);
                // A true result means this view's response was handled, so its children are not
                // visited.
                if (ViewResponseFactory.dispatchResponse(parent, applyResponse, rxuiAttrs)) {
                    return;
                }
            }
        }
        if (parent instanceof ViewGroup) {
            ViewGroup vg = (ViewGroup) parent;
            for (int index = 0; index < vg.getChildCount(); index++) {
                View child = vg.getChildAt(index);
                dispatchResponse(child, applyResponse);
            }
        }
    }

    @Override
    public void updateView(View parent, DeviceInfo deviceInfo) {
        if (parent != null && deviceInfo != null) {
            // A view that implements OnDisplayListener is notified first, even if it has no attrs
            // tag.
            if (parent instanceof OnDisplayListener) {
                ((OnDisplayListener) parent).onDisplayChanged(deviceInfo);
            }
            Object objAttrs = parent.getTag(R.id.tag_rxui_response_attrs);
            if (objAttrs instanceof RxuiAttrs) {
                RxuiAttrs rxuiAttrs = (RxuiAttrs) objAttrs;
                if (rxuiAttrs.isResponsive()) {
                    //选择出来的响应式参数不为null，才认为是处于响应状态
                    ResponseAttrs newResponseAttrs = rxuiAttrs.selectAttrs(deviceInfo);
                    // A null from selectAttrs means no attrs match this device, which is treated
                    // as leaving the response.
                    boolean applyResponse = newResponseAttrs != null;
                    if (LogUtils.isDebugOn()) {
                        LogUtils.d(logTag, "onResponsiveChanged view : " + parent + ", rxuiAttrs:" + rxuiAttrs + ",responseAttrs:" + newResponseAttrs);
                    }
                    //响应状态/参数变化才需通知变化，否则不处理
                    if (rxuiAttrs.isHoverEnabled() != applyResponse || (applyResponse && rxuiAttrs.getCurrentAttrs() != newResponseAttrs)) {
                        //先设置响应状态、参数
                        rxuiAttrs.setHoverEnabled(applyResponse);
                        if (newResponseAttrs != null) {
                            // On leaving, the previous current attrs are kept; only the false flag
                            // tells implementations to fall back.
                            rxuiAttrs.setCurrentAttrs(newResponseAttrs);
                        }
                        //这里不对attrs是否为null进行判断，没有新属性时由实现类恢复默认属性
                        if (ViewResponseFactory.dispatchResponse(parent, applyResponse, rxuiAttrs)) {
                            return;
                        }
                    }

                }
            }

            if (parent instanceof ViewGroup) {
                ViewGroup vg = (ViewGroup) parent;
                for (int index = 0; index < vg.getChildCount(); index++) {
                    View child = vg.getChildAt(index);
                    // Children receive the same DeviceInfo, so each selects its own attrs
                    // independently.
                    updateView(child, deviceInfo);
                }
            }
        }
    }
}
