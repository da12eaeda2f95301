/*
 * Wraps one AnimatorSet that combines the animators of other Anime objects, with an optional end
 * action and start delay. Build it with playTogether, then call start.
 */
package com.vivo.email.utils

import android.animation.Animator
import android.animation.AnimatorSet

class AnimeSet : Anime<AnimeSet> {
    private val animatorSet = AnimatorSet()

    fun onEnd(actionOnEnd: () -> Unit): AnimeSet {
        animatorSet.addListener(object : Animator.AnimatorListener {
            // Android calls onAnimationEnd after onAnimationCancel, so this flag keeps the action
            // from running twice on a cancel; start and end reset it.
            private var cancelled = false

            override fun onAnimationRepeat(animation: Animator) {}
            override fun onAnimationEnd(animation: Animator) {
                if (!cancelled) {
                    actionOnEnd()
                }
                cancelled = false
            }

            override fun onAnimationCancel(animation: Animator) {
                cancelled = true
                actionOnEnd()
            }

            override fun onAnimationStart(animation: Animator) {
                cancelled = false
            }
        })
        return this
    }

    override fun createAnimator(): AnimatorSet {
        return animatorSet
    }

    fun setStartDelay(startDelay: Long): AnimeSet {
        // Negative delays become 0.
        animatorSet.startDelay = maxOf(0L, startDelay)
        return this
    }

    fun start() {
        animatorSet.start()
    }

    fun playTogether(vararg items: Anime<*>): AnimeSet {
        animatorSet.playTogether(
            *Array(items.size) {
                // Takes each item's animator as it is at this moment, so an Alpha must already
                // have been set up by animate.
                items[it].createAnimator()
            }
        )
        return this
    }

}
