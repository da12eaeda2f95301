/*
 * Adjusts a LinearLayout for hover. If an orientation is configured, it switches between the
 * current and default attrs' orientation. If the banner is marked visible, it either resizes the
 * first visible child to the parent's centre line or runs the show animators. The child's original
 * height is saved in the default attrs' flags slot, where 0 means nothing saved, and is written
 * back and cleared on leaving. Always returns false.
 */
package com.vivo.responsivecore.rxuiattrs.impl.view;

import android.animation.ObjectAnimator;
import android.view.View;
import android.widget.LinearLayout;

import com.vivo.responsivecore.rxuiattrs.RxuiAttrs;
import com.vivo.responsivecore.rxuiattrs.RxuiAttrsUtil;
import com.vivo.responsivecore.rxuiattrs.api.IViewResponse;
import com.vivo.rxui.util.LogUtils;

/**
 * LinearLayout的响应式组件响应式实现类
 *
 */
public class LinearLayoutResponse implements IViewResponse {
    private final String logTag = "LinearLayoutResponse";

    @Override
    public boolean applyResponse(View view, boolean response, RxuiAttrs rxuiAttrs) {

        if (view instanceof LinearLayout) {
            LinearLayout targetLinearLayout = (LinearLayout) view;
            boolean isBannerVisible = rxuiAttrs.getResponseAttrs().isBannerVisible();


            // A negative orientation in the current attrs means none is configured, so orientation
            // is left as is in both directions.
            if (rxuiAttrs.getCurrentAttrs().getOrientation() >= 0) {
                if (response) {
                    targetLinearLayout.setOrientation(rxuiAttrs.getCurrentAttrs().getOrientation());
                } else {
                    targetLinearLayout.setOrientation(rxuiAttrs.getDefaultAttrs().getOrientation());
                }
            }

            if (isBannerVisible) {
                // A negative index means there is no visible child, so nothing is resized.
                int firstVisibleChildIndex = RxuiAttrsUtil.findFirstVisibleChild(targetLinearLayout);
                LogUtils.d(logTag, "firstVisibleChild : " + firstVisibleChildIndex);
                if (firstVisibleChildIndex >= 0) {
                    View targetView = targetLinearLayout.getChildAt(firstVisibleChildIndex);
                    //获取到subView对应的布局参数
                    LinearLayout.LayoutParams svParams = (LinearLayout.LayoutParams) targetView.getLayoutParams();
                    LogUtils.d(logTag, "getFirstChildHeight() : " + svParams.height);
                    if (response) {
                        if (rxuiAttrs.getHoverAttrs() != null && rxuiAttrs.getHoverAttrs().getShowAnimators() != null) {
                            for (ObjectAnimator objectAnimator : rxuiAttrs.getHoverAttrs().getShowAnimators()) {
                                objectAnimator.start();
                            }
                        } else {
                            //记录下原有高度，还原的时候使用，高度为0时不记录
                            if (svParams.height != 0 && rxuiAttrs.getDefaultAttrs().getFlags() == 0) {
                                rxuiAttrs.getDefaultAttrs().setFlags(svParams.height);
                            }
                            //第一个可见子控件的高度设为parent中心线的高度
                            svParams.height = RxuiAttrsUtil.getViewCenterY(view);
                        }
                    } else {
                        // Leaving with animators reverses the show list and does not touch the
                        // saved height.
                        if (rxuiAttrs.getHoverAttrs() != null && rxuiAttrs.getHoverAttrs().getShowAnimators() != null) {
                            for (ObjectAnimator objectAnimator : rxuiAttrs.getHoverAttrs().getShowAnimators()) {
                                objectAnimator.reverse();
                            }
                        } else if (rxuiAttrs.getDefaultAttrs().getFlags() != 0) {
                            //还原之前记录的高度
                            svParams.height = rxuiAttrs.getDefaultAttrs().getFlags();
                            // Clearing to 0 lets the next entry record the height afresh.
                            rxuiAttrs.getDefaultAttrs().setFlags(0);
                        }

                    }
                    // The params are reapplied in every branch. In the animator branches they are
                    // unchanged.
                    targetView.setLayoutParams(svParams);
                }
            }
        }

        return false;
    }
}
