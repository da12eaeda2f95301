package com.vivo.email.ui.main;

import android.animation.Animator;

/**
 * A list row that slides its check box in for the edit mode and out again. The listener hears
 * the end of the slide; null plays it without one.
 */
public interface ViewHolderAnimationController {
    /** Slides in (entering the edit mode). */
    void addAnimatorListener(Animator.AnimatorListener animatorListener);

    /** Slides out (leaving the edit mode). */
    void removeAnimatorListener(Animator.AnimatorListener animatorListener);
}
