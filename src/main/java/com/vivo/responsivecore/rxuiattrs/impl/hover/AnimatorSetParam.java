/*
 * Plays a group of animators and view animations forward and back as one unit. start builds one
 * AnimatorSet that runs togetherAnimators in parallel and another that runs sequentialAnimators
 * one after another, then starts the view animations. reverse undoes that by restarting the sets
 * or reversing their ValueAnimator children, and by resetting the view animations. The started
 * flag makes the two calls alternate: a second start before a reverse, or a reverse before any
 * start, only logs and returns.
 */
package com.vivo.responsivecore.rxuiattrs.impl.hover;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.view.animation.Animation;

import com.vivo.rxui.util.LogUtils;

import java.util.ArrayList;

public class AnimatorSetParam {

    private ArrayList<Animator> togetherAnimators;
    private ArrayList<Animator> sequentialAnimators;
    private ArrayList<Animation> animations;
    /**
     * Rebuilt from togetherAnimators on each start, so changes to that list take effect from the
     * next start on.
     */
    private AnimatorSet togetherSet;
    private AnimatorSet sequentialSet;
    /**
     * True between a start and the following reverse; guards both methods against repeated calls.
     */
    private boolean started;
    private boolean unusedFlag;
    private boolean restartOnReverse;
    private boolean restartSequence;

    public AnimatorSetParam() {
        this.togetherAnimators = new ArrayList<>();
        this.sequentialAnimators = new ArrayList<>();
        this.animations = new ArrayList<>();
        this.togetherSet = new AnimatorSet();
        this.sequentialSet = new AnimatorSet();
        this.started = false;
        this.unusedFlag = false;
        this.restartOnReverse = false;
        this.restartSequence = false;
    }

    public void reverse() {
        LogUtils.i("AnimatorSetParam", "reverse，isStart :" + started);
        if (!started) {
            return;
        }
        this.started = false;
        // Cancelling first stops the set before its children are restarted or reversed.
        this.togetherSet.cancel();
        if (restartOnReverse) {
            togetherSet.start();
            applyAnimations(false);
        } else {
            ArrayList<Animator> childAnimations = this.togetherSet.getChildAnimations();
            if (childAnimations != null && childAnimations.size() > 0) {
                // Only ValueAnimator children can be reversed here; other Animator types stay
                // where cancel left them.
                for (Animator set : childAnimations) {
                    if (set instanceof ValueAnimator) {
                        ((ValueAnimator) set).reverse();
                    }
                }
            }
            applyAnimations(true);
        }
        this.sequentialSet.cancel();
        if (restartSequence) {
            sequentialSet.start();
        } else {
            ArrayList<Animator> childAnimations = this.sequentialSet.getChildAnimations();
            if (childAnimations != null && childAnimations.size() > 0) {
                for (Animator set : childAnimations) {
                    if (set instanceof ValueAnimator) {
                        ((ValueAnimator) set).reverse();
                    }
                }
            }
        }
    }

    public void start() {
        LogUtils.i("AnimatorSetParam", "start，isStart :" + started);
        if (started) {
            return;
        }
        this.started = true;
        this.togetherSet.cancel();
        this.togetherSet.playTogether(this.togetherAnimators);
        this.togetherSet.start();
        this.sequentialSet.cancel();
        this.sequentialSet.playSequentially(this.sequentialAnimators);
        this.sequentialSet.start();
        applyAnimations(false);
    }

    public void applyAnimations(boolean reverse) {
        if (this.animations.size() > 0) {
            for (Animation animation : this.animations) {
                animation.cancel();
                if (reverse) {
                    // On reverse the view animations are reset rather than played backward.
                    animation.reset();
                } else {
                    animation.start();
                }
            }
        }
    }
}
