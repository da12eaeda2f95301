/*
 * Slides the linear menu in and out vertically using two ValueAnimators that are built on first
 * use and share one 400 ms path interpolator. animateMenu stores the distance, builds the
 * animators if needed and starts one direction. It cancels the other direction first and resumes
 * from its current value, so a reversal mid-slide does not jump. Each frame rounds the animated
 * value to three decimals, multiplies it by the distance, applies the result as translationY and
 * reports progress to the optional listener. Show makes the menu visible when it starts, hide
 * makes it gone when it ends, and both ask the hover manager to refresh when they end.
 */
package com.torviria.widget.vlinearmenu;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.PathInterpolator;

import com.torviria.core.utils.VStringUtils;
import com.torviria.core.utils.VViewUtils;

public class VLinearMenuViewAnimationMananger {
    /**
     * Callbacks for the slide, each with an empty default so implementers override only what they
     * need. isShow is true for the show animator and false for the hide animator. rate is the
     * rounded animated value, which runs from 1 to 0 on a full show and from 0 to 1 on a full
     * hide.
     */
    public interface IShowAnimationListener {
        default void onAnimationProgress(boolean isShow, float rate, float movedDistance, float totalDistance) {

        }

        default void onAnimationEnd(boolean isShow) {

        }

        default void onAnimationStart(boolean isShow) {

        }
    }

    /**
     * Shared by both animators, so show and hide ease along the same curve.
     */
    private final static PathInterpolator interpolator = new PathInterpolator(0.28F, 0.40F, 0.2F, 1.00F);
    private VLinearMenuView menuView;
    private ValueAnimator showAnimator;
    private ValueAnimator hideAnimator;
    /**
     * Last rounded value seen by each update listener. Starting at -1, outside the 0..1 range,
     * makes the first frame of the first run always apply. The values are not reset between runs.
     */
    private float showProgress = -1F;
    private float hideProgress = -1F;

    private IShowAnimationListener animationListener;
    private VLinearMenuViewHoverMananger hoverManager;

    public VLinearMenuViewAnimationMananger(VLinearMenuView menuView) {
        this.menuView = menuView;
    }

    /**
     * Pixel distance set by each animateMenu call. A frame's translation is rate times this value,
     * for example 0.25 * 200 = 50 px.
     */
    private int translationDistance;

    /**
     * For menu type 1 only the recycler container moves and the menu view stays in place. Any
     * other type, or a missing container, moves the menu view itself. Nothing happens when no menu
     * view is held.
     */
    private void applyTranslation(float translation) {
        if (this.menuView == null) {
            return;
        }
        View controlView = (this.menuView.getLinearMenuType() == 1) ? this.menuView.getRecyclerViewContainer() : this.menuView;
        if (controlView == null) {
            controlView = this.menuView;
        }
        controlView.setTranslationY(translation);
    }

    /**
     * Builds both animators together the first time and returns early afterwards. Listeners are
     * therefore attached only once, and animateMenu can rely on both animators being non-null.
     */
    private void initAnimators() {
        if (showAnimator != null && hideAnimator != null) {
            return;
        }
        showAnimator = new ValueAnimator();
        showAnimator.setDuration(400);
        showAnimator.setInterpolator(interpolator);
        showAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // 刷新hover悬浮
                if (hoverManager != null) {
                    hoverManager.refreshHover();
                }
                if (animationListener != null) {
                    animationListener.onAnimationEnd(true);
                }
            }

            @Override
            public void onAnimationStart(Animator animation) {
                // Visibility is set before the first frame so the menu is on screen while it
                // slides in.
                VViewUtils.setVisibilitySafe(menuView, View.VISIBLE);
                if (animationListener != null) {
                    animationListener.onAnimationStart(true);
                }
            }
        });

        showAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float aFloat = (Float) valueAnimator.getAnimatedValue();
                if (Float.isNaN(aFloat)) {
                    return;
                }
                // Formatting to three decimals and parsing back turns 0.12345 into 0.123. A frame
                // whose rounded value matches the previous one is skipped: it neither moves the
                // view nor reaches the listener.
                float rate = VStringUtils.parseFloat(VStringUtils.formatIfNotEmpty("%.3f", aFloat));
                if (showProgress == rate) {
                    return;
                }
                showProgress = rate;
                float movedDistance = showProgress * translationDistance;
                applyTranslation(movedDistance);
                if (animationListener != null) {
                    animationListener.onAnimationProgress(true, showProgress, movedDistance, translationDistance);
                }
            }
        });

        hideAnimator = new ValueAnimator();
        hideAnimator.setDuration(400);
        hideAnimator.setInterpolator(interpolator);
        hideAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Ending a hide leaves the menu GONE, so it takes no layout space once fully slid
                // out.
                VViewUtils.setVisibilitySafe(menuView, View.GONE);
                // 刷新hover悬浮
                if (hoverManager != null) {
                    hoverManager.refreshHover();
                }
                if (animationListener != null) {
                    animationListener.onAnimationEnd(false);
                }
            }

            @Override
            public void onAnimationStart(Animator animation) {
                if (animationListener != null) {
                    animationListener.onAnimationStart(false);
                }
            }
        });

        hideAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float aFloat = (Float) valueAnimator.getAnimatedValue();
                if (Float.isNaN(aFloat)) {
                    return;
                }
                float rate = VStringUtils.parseFloat(VStringUtils.formatIfNotEmpty("%.3f", aFloat));
                if (hideProgress == rate) {
                    return;
                }
                hideProgress = rate;
                float movedDistance = hideProgress * translationDistance;
                applyTranslation(movedDistance);
                if (animationListener != null) {
                    animationListener.onAnimationProgress(false, hideProgress, movedDistance, translationDistance);
                }
            }
        });
    }

    /**
     * animationType true shows and false hides, and translationY is the slide distance in pixels.
     * With animated false both durations shrink to 1 ms, so the same callbacks and visibility
     * changes still run almost at once. The animators drive a property named alpha, whose value is
     * used only as the translation rate.
     */
    public void animateMenu(boolean animationType, int translationY, boolean animated) {
        this.translationDistance = translationY;
        initAnimators();
        // Durations are reset on every call because the same animator instances serve both the
        // animated and the instant path.
        hideAnimator.setDuration(animated ? 400 : 1);
        showAnimator.setDuration(animated ? 400 : 1);
        if (animationType) {
            // A request in the direction already running does not restart it. The distance stored
            // above is still used by its remaining frames.
            if (showAnimator.isRunning()) {
                // 已在执行，忽略
            } else {
                // Show drives the rate toward 0, so the translation goes from the full distance
                // back to the resting position. With no hide running it starts at 1. If a hide is
                // halfway, at 0.5, the show starts at 0.5 and covers only the remaining half.
                float value = 1F;
                if (hideAnimator.isRunning()) {
                    value = VStringUtils.castFloat(hideAnimator.getAnimatedValue("alpha"), 1F);
                }
                // Cancelling before starting keeps both animators from writing translationY on the
                // same frames.
                hideAnimator.cancel();
                showAnimator.setValues(PropertyValuesHolder.ofFloat("alpha", value, 0F));
                showAnimator.start();
            }
        } else {
            if (hideAnimator.isRunning()) {
                // 已在执行，忽略
            } else {
                // Hide drives the rate toward 1, moving the view out by the full distance. It
                // starts at 0, or at the current value of a show that is still running.
                float value = 0F;
                if (showAnimator.isRunning()) {
                    value = VStringUtils.castFloat(showAnimator.getAnimatedValue("alpha"), 0F);
                }
                showAnimator.cancel();
                hideAnimator.setValues(PropertyValuesHolder.ofFloat("alpha", value, 1F));
                hideAnimator.start();
            }
        }
    }

    /**
     * Without a hover manager, both end callbacks skip the hover refresh.
     */
    public void setHoverManager(VLinearMenuViewHoverMananger hoverManager) {
        this.hoverManager = hoverManager;
    }

    public void setAnimationListener(IShowAnimationListener animationListener) {
        this.animationListener = animationListener;
    }
}
