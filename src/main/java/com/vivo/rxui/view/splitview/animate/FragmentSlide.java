package com.vivo.rxui.view.splitview.animate;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.transition.TransitionValues;
import android.transition.Visibility;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

/**
 * A fragment transition that slides the page sideways by a share of its width: in from the
 * given edge when it appears, out towards it when it disappears. The share, curve and duration
 * come from the AnimParam (e.g. 1 for a page entering fully, 0.3 for the page left behind).
 */
public class FragmentSlide extends Visibility {
    private final int slideEdge;
    private final AnimParam animParam;

    /** slideEdge is Gravity.LEFT (3) or Gravity.RIGHT (5). */
    public FragmentSlide(int slideEdge, AnimParam animParam, long duration) {
        this.slideEdge = slideEdge;
        this.animParam = animParam;
        setDuration(duration);
        if (animParam != null && animParam.getPathInterpolator() != null) {
            setInterpolator(animParam.getPathInterpolator());
        }
    }

    private float offset(View view) {
        float fraction = animParam == null ? 1f : animParam.getFraction();
        float distance = view.getWidth() * fraction;
        return slideEdge == Gravity.LEFT ? -distance : distance;
    }

    @Override
    public Animator onAppear(ViewGroup sceneRoot, View view, TransitionValues startValues, TransitionValues endValues) {
        return ObjectAnimator.ofFloat(view, View.TRANSLATION_X, offset(view), 0f);
    }

    @Override
    public Animator onDisappear(ViewGroup sceneRoot, View view, TransitionValues startValues, TransitionValues endValues) {
        return ObjectAnimator.ofFloat(view, View.TRANSLATION_X, 0f, offset(view));
    }
}
