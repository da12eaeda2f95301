/*
 * Runs the fade, slide and move animations on views. Most animators are registered in the shared
 * static list runningAnimators, and an end listener takes each one out again. The private alpha
 * helper does the fades. It first stops the view's property animations and any tracked alpha
 * animator on the same view, so the newest fade on a view wins, and a fade that was cancelled
 * never hides the view or runs its end action. animateMove builds its animator without starting
 * it, and it is tracked only on request.
 */
package anim;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.TimeInterpolator;
import android.view.View;
import android.view.animation.PathInterpolator;

import app.draritia.util.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * The fades, slides and moves the writing panel runs on its parts. Tracked animators sit in
 * runningAnimators until they end, so a panel switch can cancel them all at once.
 */
public final class PanelAnimUtils {

    private static final String TAG = "PanelAnimUtils";

    /**
     * The single easing curve used by every animation here. The 300 ms duration applies to all of
     * them except animateMove, which takes its duration as a parameter.
     */
    public static final TimeInterpolator defaultInterpolator = new PathInterpolator(0.4f, 0f, 0.2f, 1f);
    public static final long defaultDuration = 300L;
    public static final List<Animator> runningAnimators = new ArrayList<>();

    private PanelAnimUtils() {
    }

    private static Animator track(final Animator animator) {
        runningAnimators.add(animator);
        // Animator.cancel also calls onAnimationEnd, so cancelled animators leave the list here
        // too.
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                runningAnimators.remove(animation);
            }
        });
        return animator;
    }

    private static void cancelAlpha(View view) {
        // Iterates a copy because cancel fires the end listener from track, which removes the
        // animator from runningAnimators during the loop.
        for (Animator a : new ArrayList<>(runningAnimators)) {
            if (a instanceof ObjectAnimator && ((ObjectAnimator) a).getTarget() == view
                    && "alpha".equals(((ObjectAnimator) a).getPropertyName())) {
                a.cancel();
            }
        }
    }

    /** Alpha from..to on the view; the view is shown first and ends hidden when it fades to 0. */
    private static Animator alpha(final View view, float from, float to, long delay, final Runnable end) {
        view.animate().cancel();
        cancelAlpha(view);
        // Alpha is set before the view is made visible, so no frame shows the old alpha.
        view.setAlpha(from);
        view.setVisibility(View.VISIBLE);
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, View.ALPHA, from, to);
        animator.setDuration(defaultDuration);
        animator.setStartDelay(delay);
        animator.setInterpolator(defaultInterpolator);
        // Only a fade to exactly 0 ends with the view GONE.
        final boolean hideAtEnd = to == 0f;
        animator.addListener(new AnimatorListenerAdapter() {
            private boolean canceled;

            @Override
            public void onAnimationCancel(Animator animation) {
                // Since onAnimationEnd follows a cancel, this flag keeps a superseded fade from
                // hiding the view or running end.
                canceled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (canceled) {
                    return;
                }
                if (hideAtEnd) {
                    view.setVisibility(View.GONE);
                }
                if (end != null) {
                    end.run();
                }
            }
        });
        track(animator).start();
        return animator;
    }

    public static void cancelAll() {
        for (Animator animator : new ArrayList<>(runningAnimators)) {
            animator.cancel();
        }
        // End listeners have already removed the cancelled entries, so clear only drops what is
        // left.
        runningAnimators.clear();
    }

    public static void showView(View view, boolean resetAlpha) {
        if (view == null) return;
        view.animate().cancel();
        view.setVisibility(View.VISIBLE);
        if (resetAlpha) {
            view.setAlpha(1f);
            view.setTranslationY(0f);
        }
    }

    public static void hideView(View view) {
        if (view == null) return;
        view.animate().cancel();
        view.setVisibility(View.GONE);
    }

    public static void fadeInView(View view) {
        if (view == null) return;
        alpha(view, 0f, 1f, 0, null);
    }

    public static void showViewAnimated(View view) {
        if (view == null || view.getVisibility() == View.VISIBLE && view.getAlpha() == 1f) return;
        // A view caught mid fade-out, for example at alpha 0.4, resumes from 0.4. A hidden view
        // starts from 0.
        alpha(view, view.getVisibility() == View.VISIBLE ? view.getAlpha() : 0f, 1f, 0, null);
    }

    public static void hideViewAnimated(View view) {
        // Views that are not visible are left alone. A visible one fades out and ends GONE.
        if (view == null || view.getVisibility() != View.VISIBLE) return;
        alpha(view, view.getAlpha(), 0f, 0, null);
    }

    /** Moves the view up from fromY to toY, fading it in as well when fade is set. */
    public static void slideInView(View view, int fromY, int toY, boolean fade) {
        if (view == null) return;
        // Earlier animations on the view are not cancelled here. With fade set, alpha starts at 0
        // while the view slides.
        view.setVisibility(View.VISIBLE);
        ObjectAnimator animator = fade
                ? ObjectAnimator.ofPropertyValuesHolder(view,
                        PropertyValuesHolder.ofFloat(View.TRANSLATION_Y, fromY, toY),
                        PropertyValuesHolder.ofFloat(View.ALPHA, 0f, 1f))
                : ObjectAnimator.ofFloat(view, View.TRANSLATION_Y, fromY, toY);
        animator.setDuration(defaultDuration);
        animator.setInterpolator(defaultInterpolator);
        track(animator).start();
    }

    public static void fadeIn(View view, long delay, String tag) {
        Logger.info(TAG, "fadeIn " + tag + ", delay = " + delay);
        alpha(view, 0f, 1f, delay, null);
    }

    public static void fadeOut(View view, String tag) {
        Logger.info(TAG, "fadeOut " + tag);
        if (view.getVisibility() != View.VISIBLE) return;
        alpha(view, view.getAlpha(), 0f, 0, null);
    }

    /** Shows the view with the given visibility and fades it to alpha, then runs end. */
    public static void animateVisibility(View view, int visibility, float alpha, Runnable end) {
        if (visibility == View.VISIBLE) {
            // A target alpha of 0 ends with the view GONE, through hideAtEnd.
            alpha(view, 0f, alpha, 0, end);
        } else if (view.getVisibility() != View.VISIBLE) {
            view.setVisibility(visibility);
            if (end != null) {
                end.run();
            }
        } else {
            // The fade ends with GONE whichever non-visible value was asked for.
            alpha(view, view.getAlpha(), 0f, 0, end);
        }
    }

    public static void setVisibilityWithTag(View view, int visibility, String tag) {
        Logger.info(TAG, "setVisibilityWithTag " + tag + " = " + visibility);
        animateVisibility(view, visibility, 1f, null);
    }

    public static void animateAlpha(View view, float from, float to, Runnable end) {
        if (view == null) return;
        alpha(view, from, to, 0, end);
    }

    public static void setVisibleAnimated(View view, boolean visible) {
        animateVisibility(view, visible ? View.VISIBLE : View.GONE, 1f, null);
    }

    /**
     * Builds, but does not start, the move of the view to (x, y) from startY. Tracked moves are
     * cancelled with the rest by cancelAll.
     */
    public static Animator animateMove(View view, float startY, float x, float y, long delay, long duration,
            Animator.AnimatorListener listener, boolean tracked) {
        // X starts from the current translation, while Y starts from startY rather than from the
        // view's current value.
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(view,
                PropertyValuesHolder.ofFloat(View.TRANSLATION_X, view.getTranslationX(), x),
                PropertyValuesHolder.ofFloat(View.TRANSLATION_Y, startY, y));
        animator.setStartDelay(delay);
        animator.setDuration(duration);
        animator.setInterpolator(defaultInterpolator);
        if (listener != null) {
            animator.addListener(listener);
        }
        // An untracked move is not cancelled by cancelAll.
        return tracked ? track(animator) : animator;
    }
}
