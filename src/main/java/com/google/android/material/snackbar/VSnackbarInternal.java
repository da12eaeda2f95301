/*
 * Shows a transient message bar at the bottom of a parent found by walking up from a given view.
 * make picks the parent, builds the view with layout params of that parent's kind and sets the
 * text. show attaches the view once, animates it in by the chosen mode and schedules this
 * instance's hideRunnable on a main-thread handler that all snackbars share. dismiss cancels that
 * timer, fades the view out and removes it. setAnimationMode and setAction must come before show,
 * because show reads the mode when it starts the animation.
 */
package com.google.android.material.snackbar;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

/**
 * A short message at the bottom of the screen, with an optional action, in the window's
 * coordinator or content layout. It fades (animation mode 1) or slides (mode 0) in, and goes away
 * after its duration: LENGTH_SHORT, LENGTH_LONG, a time in milliseconds, or never for
 * LENGTH_INDEFINITE.
 */
public class VSnackbarInternal {
    /**
     * Negative and zero values are codes for show. Any other duration is taken as milliseconds.
     */
    public static final int LENGTH_INDEFINITE = -2;
    public static final int LENGTH_SHORT = -1;
    public static final int LENGTH_LONG = 0;
    public static final int ANIMATION_MODE_SLIDE = 0;
    public static final int ANIMATION_MODE_FADE = 1;
    private static final int SHORT_DURATION_MS = 1500;
    private static final int LONG_DURATION_MS = 2750;
    private static final int ANIMATION_DURATION_MS = 250;

    /**
     * A single static handler on the main looper serves every instance. Each instance removes only
     * its own runnable, so one snackbar's timer never cancels another's.
     */
    private static final Handler handler = new Handler(Looper.getMainLooper());

    /** The snackbar's own view, which holds the content layout. */
    public static class SnackbarLayout extends FrameLayout {
        public SnackbarLayout(Context context) {
            super(context);
        }
    }

    private final ViewGroup targetParent;
    private final SnackbarLayout view;
    private final VSnackbarContentLayoutInternal contentLayout;
    private final int duration;
    private int animationMode = ANIMATION_MODE_SLIDE;
    /**
     * The same Runnable object is posted and removed, which is what lets removeCallbacks find the
     * pending hide.
     */
    private final Runnable hideRunnable = this::dismiss;

    private VSnackbarInternal(ViewGroup parent, int duration) {
        this.targetParent = parent;
        this.duration = duration;
        Context context = parent.getContext();
        view = new SnackbarLayout(context);
        contentLayout = new VSnackbarContentLayoutInternal(context);
        view.addView(contentLayout, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Layout params of the parent's kind, so callers may cast and adjust them before show.
        if (parent instanceof CoordinatorLayout) {
            CoordinatorLayout.LayoutParams lp = new CoordinatorLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.gravity = Gravity.BOTTOM;
            view.setLayoutParams(lp);
        } else {
            view.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        }
    }

    /** A snackbar shown in the coordinator or content layout that holds view. */
    public static VSnackbarInternal make(View view, CharSequence text, int duration) {
        ViewGroup parent = findSuitableParent(view);
        if (parent == null) {
            throw new IllegalArgumentException("No suitable parent found from the given view. Please provide a valid view.");
        }
        VSnackbarInternal snackbar = new VSnackbarInternal(parent, duration);
        snackbar.contentLayout.getMessageView().setText(text);
        return snackbar;
    }

    /**
     * The walk ends at the first CoordinatorLayout, or at the FrameLayout with the content id.
     * Otherwise it keeps overwriting the fallback, so it returns the FrameLayout nearest the root,
     * or null when the chain has none.
     */
    private static ViewGroup findSuitableParent(View view) {
        ViewGroup fallback = null;
        while (view != null) {
            if (view instanceof CoordinatorLayout) {
                return (ViewGroup) view;
            } else if (view instanceof FrameLayout) {
                if (view.getId() == android.R.id.content) {
                    return (ViewGroup) view;
                }
                fallback = (ViewGroup) view;
            }
            ViewParent parent = view.getParent();
            // A parent that is not a View ends the walk, which is the top of the hierarchy.
            view = parent instanceof View ? (View) parent : null;
        }
        return fallback;
    }

    public View getView() {
        return view;
    }

    public VSnackbarInternal setAnimationMode(int animationMode) {
        this.animationMode = animationMode;
        return this;
    }

    /** The action button runs the listener, then the snackbar goes away. */
    public VSnackbarInternal setAction(CharSequence text, final View.OnClickListener listener) {
        Button actionView = contentLayout.getActionView();
        if (TextUtils.isEmpty(text) || listener == null) {
            actionView.setVisibility(View.GONE);
            actionView.setOnClickListener(null);
        } else {
            actionView.setVisibility(View.VISIBLE);
            actionView.setText(text);
            // The listener runs first, then the snackbar dismisses itself. A click therefore
            // always hides the bar.
            actionView.setOnClickListener(v -> {
                listener.onClick(v);
                dismiss();
            });
        }
        return this;
    }

    public void show() {
        // The view is added only while it is detached, so calling show again restarts the
        // animation and the timer without adding the view twice.
        if (view.getParent() == null) {
            targetParent.addView(view);
        }
        view.animate().cancel();
        if (animationMode == ANIMATION_MODE_FADE) {
            view.setAlpha(0f);
            view.animate().alpha(1f).setDuration(ANIMATION_DURATION_MS).start();
        } else {
            // Alpha is reset here because an earlier fade mode or dismiss may have left the view
            // transparent.
            view.setAlpha(1f);
            // Before the first layout the height is 0, so the slide starts at least 200px below
            // its final place.
            view.setTranslationY(Math.max(view.getHeight(), 200));
            view.animate().translationY(0f).setDuration(ANIMATION_DURATION_MS).start();
        }
        // Any pending hide is cleared first, so each show starts a fresh countdown.
        handler.removeCallbacks(hideRunnable);
        if (duration != LENGTH_INDEFINITE) {
            // For example, LENGTH_SHORT (-1) waits 1500ms, LENGTH_LONG (0) waits 2750ms, and 4000
            // waits 4000ms.
            handler.postDelayed(hideRunnable, duration == LENGTH_SHORT ? SHORT_DURATION_MS : duration == LENGTH_LONG ? LONG_DURATION_MS : duration);
        }
    }

    public boolean isShown() {
        // This stays true during the dismiss fade, until its end action removes the view.
        return view.getParent() != null;
    }

    public void dismiss() {
        handler.removeCallbacks(hideRunnable);
        // Dismissing a snackbar that was never shown, or is already removed, does nothing.
        if (view.getParent() == null) {
            return;
        }
        view.animate().cancel();
        view.animate().alpha(0f).setDuration(ANIMATION_DURATION_MS).withEndAction(() -> {
            // The parent is checked again because the view may have been removed while the fade
            // ran.
            if (view.getParent() != null) {
                targetParent.removeView(view);
            }
        }).start();
    }
}
