/*
 * Drives a view's hover animations from hover changes. Each change of the hover flag starts every
 * registered AnimatorSetParam when hover begins and reverses them all when it ends.
 * isHoverSupported decides whether a view's responsive state takes part at all.
 */
package com.vivo.responsivecore.rxuiattrs.impl.hover;

import android.animation.ObjectAnimator;
import android.util.ArraySet;
import android.view.View;

import com.vivo.responsivecore.rxuiattrs.ResponseAttrs;
import com.vivo.rxui.util.LogUtils;

import java.util.ArrayList;

public class HoverModeAttrs {

    /**
     * Last hover value applied; setResponse acts only when the incoming value differs from it.
     */
    private boolean hovering = false;

    private ArraySet<AnimatorSetParam> animatorSetParams = new ArraySet<>();

    private ArrayList<ObjectAnimator> showAnimators;
    private ArrayList<ObjectAnimator> hideAnimators;

    public boolean isHoverSupported(ResponseAttrs responseAttrs) {
        // Hover needs a constrained responsive state whose hover model takes mode 2.
        return responseAttrs.getResponsiveState().hasAnyConstraint() && responseAttrs.getResponsiveState().getModel() > 0 && responseAttrs.getResponsiveState().isModelResponse(2);
    }

    public ArrayList<ObjectAnimator> getShowAnimators() {
        return showAnimators;
    }

    public ArrayList<ObjectAnimator> getHideAnimators() {
        return hideAnimators;
    }

    public void setResponse(View view, boolean isHover) {
        try {
            // Repeated calls with the same value do nothing, so animations are not restarted.
            if (this.hovering != isHover) {
                LogUtils.i("HoverModeAttrs", "setResponse，from :" + this.hovering + " , to : " + isHover);
                this.hovering = isHover;
                if (this.hovering) {
                    for (AnimatorSetParam animatorSetParam : animatorSetParams) {
                        animatorSetParam.start();
                    }
                } else {
                    for (AnimatorSetParam animatorSetParam : animatorSetParams) {
                        animatorSetParam.reverse();
                    }
                }
            }
        } catch (Exception e) {
            // Any exception from the animators is logged and swallowed, and hovering keeps the new
            // value it was already given.
            LogUtils.e("HoverModeAttrs", "setResponse Exception:", e);
        }
    }
}
