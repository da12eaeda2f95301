/*
 * Small static helpers that pass straight through to Animator pause and resume and to adding a
 * pause listener, plus a visibility setter that ignores a null view.
 */
package com.vivo.rxui.view.splitview.animate;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

public class AnimatorUtils {
    private static int MAX_IMAGE_SIZE = 1048576;

    public static void pause(Animator animator) {
        animator.pause();
    }

    public static void resume(Animator animator) {
        animator.resume();
    }

    public interface AnimatorPauseListenerCompat {

        void onAnimationPause(Animator animator);

        void onAnimationResume(Animator animator);
    }

    public static void addPauseListener(Animator animator, AnimatorListenerAdapter adapter) {
        animator.addPauseListener(adapter);
    }

    /**
     * Does nothing for a null view; otherwise i goes straight to setVisibility as a View
     * visibility constant.
     */
    public static void setTransitionVisibility(View view, int i) {
        if (view == null) {
            return;
        }
        view.setVisibility(i);
    }
}
