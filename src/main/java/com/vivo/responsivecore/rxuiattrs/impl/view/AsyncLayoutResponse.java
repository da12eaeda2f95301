/*
 * Reshapes a hover layout made of a content view and a controller view, both found by IDs carried
 * in the response attrs. On entering the response it caches each view's measured height once. It
 * then either starts the configured show and hide animators or resizes the views around the
 * parent's vertical centre line. On leaving it reverses those animators or restores the cached
 * heights. The cache lives in the default attrs' breakpoint and layoutPosition slots, with -1
 * meaning not yet recorded, so it persists across calls on the same RxuiAttrs.
 */
package com.vivo.responsivecore.rxuiattrs.impl.view;

import android.animation.ObjectAnimator;
import android.view.View;
import android.view.ViewGroup;

import com.vivo.responsivecore.rxuiattrs.RxuiAttrs;
import com.vivo.responsivecore.rxuiattrs.RxuiAttrsUtil;
import com.vivo.responsivecore.rxuiattrs.api.IViewResponse;
import com.vivo.rxui.util.LogUtils;

import java.util.ArrayList;

/**
 * 悬停状态下内容区与控制区异步布局的响应式实现类
 */
public class AsyncLayoutResponse implements IViewResponse {
    private final String logTag = "RelativeLayoutResponse";

    @Override
    public boolean applyResponse(View parent, boolean applyResponse, RxuiAttrs rxuiAttrs) {

        // When the response attrs are disabled, neither branch runs and the views are left as they
        // are.
        boolean isHoverAsyncResponse = rxuiAttrs.getResponseAttrs().isEnabled();
        LogUtils.d(logTag, "parent=" + parent + ",isHoverAsyncResponse=" + isHoverAsyncResponse + ",response=" + applyResponse);
        // The response attrs' layoutGravity and gravity values are used as view IDs to find the
        // content and controller views inside the parent.
        View contentView = parent.findViewById(rxuiAttrs.getResponseAttrs().getLayoutGravity());
        View controllerView = parent.findViewById(rxuiAttrs.getResponseAttrs().getGravity());
        int contentDefaultHeight = rxuiAttrs.getDefaultAttrs().getBreakpoint();
        int controllerDefaultHeight = rxuiAttrs.getDefaultAttrs().getLayoutPosition();

        if (applyResponse && isHoverAsyncResponse) {
            // A height is recorded only while the slot is still -1, and only once getHeight() is
            // positive (after layout). If nothing is captured, the restore step later skips that
            // view.
            if (contentDefaultHeight == -1 && contentView != null && contentView.getHeight() > 0) {
                contentDefaultHeight = contentView.getHeight();
                rxuiAttrs.getDefaultAttrs().setBreakpoint(contentDefaultHeight);
                LogUtils.d(logTag, "contentDefaultHeight =" + contentDefaultHeight);
            }
            if (controllerDefaultHeight == -1 && controllerView != null && controllerView.getHeight() > 0) {
                controllerDefaultHeight = controllerView.getHeight();
                rxuiAttrs.getDefaultAttrs().setLayoutPosition(controllerDefaultHeight);
                LogUtils.d(logTag, "controllerDefaultHeight =" + controllerDefaultHeight);
            }

            if (contentView != null) {
                // Configured animators take priority over direct resizing. The same show list is
                // reversed when leaving the response.
                if (rxuiAttrs.getHoverAttrs() != null && rxuiAttrs.getHoverAttrs().getShowAnimators() != null) {
                    for (ObjectAnimator objectAnimator : rxuiAttrs.getHoverAttrs().getShowAnimators()) {
                        objectAnimator.start();
                    }
                } else {
                    // The content view's height is set to the centre value that
                    // RxuiAttrsUtil.getViewCenterY computes for it.
                    int responseContentHeight = RxuiAttrsUtil.getViewCenterY(contentView);
                    ViewGroup.LayoutParams headerLayoutParams = contentView.getLayoutParams();
                    headerLayoutParams.height = responseContentHeight;
                    contentView.setLayoutParams(headerLayoutParams);
                }
            } else {
                LogUtils.d(logTag, "contentView cannot find");
            }

            if (controllerView != null) {
                if (rxuiAttrs.getHoverAttrs() != null && rxuiAttrs.getHoverAttrs().getHideAnimators() != null) {
                    for (ObjectAnimator objectAnimator : rxuiAttrs.getHoverAttrs().getHideAnimators()) {
                        objectAnimator.start();
                    }
                } else {
                    int responseControllerHeight = RxuiAttrsUtil.getViewCenterY(controllerView);
                    ViewGroup.LayoutParams footerLayoutParams = controllerView.getLayoutParams();
                    int[] local = new int[2];
                    parent.getLocationInWindow(local);
                    // Footer height is the parent's window Y, plus the controller's current
                    // height, minus the centre value, minus the status bar height. For example, Y
                    // 100, height 1500, centre 1000 and status bar 80 give 100 + 1500 − 1000 − 80
                    // = 520.
                    footerLayoutParams.height = local[1] + (controllerView.getBottom() - controllerView.getTop()) - responseControllerHeight
                            - RxuiAttrsUtil.getSystemDimenPixelSize(parent.getContext(), "status_bar_height");
                    controllerView.setLayoutParams(footerLayoutParams);
                }
            } else {
                LogUtils.d(logTag, "controllerView cannot find");
            }
        } else if (!applyResponse && isHoverAsyncResponse) {
            // Leaving the response: animators are reversed rather than restarted, and heights are
            // restored only if they were cached earlier.
            LogUtils.d(logTag, "contentDefaultHeight =" + contentDefaultHeight + ",controllerDefaultHeight=" + controllerDefaultHeight);
            if (contentView != null) {
                if (rxuiAttrs.getHoverAttrs() != null && rxuiAttrs.getHoverAttrs().getShowAnimators() != null) {
                    reverseAnimators(rxuiAttrs.getHoverAttrs().getShowAnimators());
                } else if (contentDefaultHeight != -1) {
                    ViewGroup.LayoutParams headerLayoutParams = contentView.getLayoutParams();
                    headerLayoutParams.height = contentDefaultHeight;
                    contentView.setLayoutParams(headerLayoutParams);
                }
            } else {
                LogUtils.d(logTag, "contentView cannot find");
            }
            if (controllerView != null) {
                if (rxuiAttrs.getHoverAttrs() != null && rxuiAttrs.getHoverAttrs().getHideAnimators() != null) {
                    reverseAnimators(rxuiAttrs.getHoverAttrs().getHideAnimators());
                } else if (controllerDefaultHeight != -1) {
                    ViewGroup.LayoutParams footerLayoutParams = controllerView.getLayoutParams();
                    footerLayoutParams.height = controllerDefaultHeight;
                    controllerView.setLayoutParams(footerLayoutParams);
                }
            } else {
                LogUtils.d(logTag, "controllerView cannot find");
            }
        }

        // Returns false on every path, including the enter and leave branches.
        return false;
    }

    /**
     * Calls reverse() on each animator in the list. A null or empty list is ignored.
     */
    public void reverseAnimators(ArrayList<ObjectAnimator> objectAnimatorSet) {
        if (objectAnimatorSet != null && objectAnimatorSet.size() > 0) {
            for (ObjectAnimator objectAnimator : objectAnimatorSet) {
                objectAnimator.reverse();
            }
        }
    }
}
