/*
 * Extends PopupWindow so that showing and dismissing each play a list of animators together, with
 * the content view sliding along Y by its own height. Callers fill the lists through buildAnimator
 * or addAnimator. showAsDropDown points the built show animator at the content view and plays the
 * whole show list. dismiss plays the hide list and calls the real dismiss only when that set ends.
 * An optional listener hears the start and end of both phases. onDismissStart runs before the hide
 * list is checked, so a listener can still add animators that play in the same dismissal.
 */
package com.vivo.email.widget;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.TimeInterpolator;
import android.content.Context;
import android.view.View;
import android.widget.PopupWindow;

import com.vivo.email.utils.Translate;

import java.util.ArrayList;

/**
 * Description: 带Y轴平移动画的PopupWindow
 */
public class TranslatePopupWindow extends PopupWindow {

    /**
     * Built with no target, because the content view is not known yet; its values and target are
     * set from the content view on each show.
     */
    private ObjectAnimator showAnimator = null;

    /**
     * Hide counterpart, retargeted on each dismiss to slide from 0 up to minus the content height.
     */
    private ObjectAnimator hideAnimator = null;

    private ArrayList<Animator> showAnimators;

    private ArrayList<Animator> hideAnimators;

    private OnStateChangeListener stateChangeListener = null;

    public TranslatePopupWindow(Context context) {
        super(context);

        showAnimators = new ArrayList<>();
        hideAnimators = new ArrayList<>();
    }

    @Override
    public void dismiss() {
        if (stateChangeListener != null) {
            stateChangeListener.onDismissStart();
        }
        // With no hide animators the window closes at once and onDismissEnd fires synchronously.
        if (hideAnimators.size() == 0) {
            dismissImmediately();
            return;
        }
        if (hideAnimator != null) {
            View anchorView = getContentView();
            if (anchorView != null) {
                hideAnimator.setFloatValues(0, -anchorView.getHeight());
                hideAnimator.setTarget(anchorView);
            }
        }

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(hideAnimators);
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                dismissImmediately();
                animatorSet.removeListener(this);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        animatorSet.start();
    }

    private void dismissImmediately() {
        super.dismiss();
        if (stateChangeListener != null) {
            stateChangeListener.onDismissEnd();
        }
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff, int gravity) {
        if (stateChangeListener != null) {
            stateChangeListener.onShowStart();
        }

        super.showAsDropDown(anchor, xoff, yoff, gravity);

        View view = getContentView();
        if (view != null && showAnimator != null) {
            // Uses the measured height, which a measure pass by the caller sets before showing;
            // e.g. a 300 px list starts 300 px up and slides to 0.
            showAnimator.setFloatValues(-view.getMeasuredHeight(), 0);
            showAnimator.setTarget(view);
            AnimatorSet showAnimatorSet = new AnimatorSet();
            showAnimatorSet.playTogether(showAnimators);
            showAnimatorSet.start();
        }

        // onShowEnd fires right after the animations start, not when they finish.
        if (stateChangeListener != null) {
            stateChangeListener.onShowEnd();
        }
    }

    /**
     * Each call makes a new Y translation and appends it. Calling twice with the same flag
     * therefore leaves both in the list, while only the newest one is retargeted.
     */
    public void buildAnimator(boolean showAnimator, long duration, TimeInterpolator interpolator) {
        if (showAnimator) {
            this.showAnimator = new Translate().setGravity(Translate.Gravity.Y).setDurationAtLeast(duration).setInterpolatorIfNotNull(interpolator).prepare((View) null).getAnimator();
            addAnimator(true, this.showAnimator);
        } else {
            this.hideAnimator = new Translate().setGravity(Translate.Gravity.Y).setDurationAtLeast(duration).setInterpolatorIfNotNull(interpolator).prepare((View) null).getAnimator();
            addAnimator(false, this.hideAnimator);
        }
    }

    /**
     * Null animators are ignored and duplicates are not checked here, so callers check hasAnimator
     * first.
     */
    public void addAnimator(boolean showAnimator, Animator animator) {
        if (showAnimator) {
            if (animator != null) {
                showAnimators.add(animator);
            }
        } else {
            if (animator != null) {
                hideAnimators.add(animator);
            }
        }
    }

    public boolean hasAnimator(boolean showAnimator, Animator animator) {
        if (showAnimator) {
            return showAnimators.contains(animator);
        } else {
            return hideAnimators.contains(animator);
        }
    }

    public void setOnStateChangeListener(OnStateChangeListener stateChangeListener) {
        this.stateChangeListener = stateChangeListener;
    }

    public interface OnStateChangeListener {
        public void onShowStart();

        public void onShowEnd();

        public void onDismissStart();

        public void onDismissEnd();
    }
}
