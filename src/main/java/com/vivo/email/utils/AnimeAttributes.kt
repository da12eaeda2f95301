/*
 * Holds the mutable settings of one animation: a delay of 0, a 150 ms duration, a linear
 * interpolator, the values, the target view and the current ObjectAnimator. Subclasses read these
 * in prepare to build a new animator. startWithAction calls prepare and then attaches a listener
 * that runs the given action when the animator ends or is cancelled.
 */
package com.vivo.email.utils

import android.animation.Animator
import android.animation.ObjectAnimator
import android.animation.TimeInterpolator
import android.view.View
import android.view.animation.LinearInterpolator

abstract class AnimeAttributes<T: Any>: AnimeInterface<AnimeAttributes<out T>> {
    private var startDelay: Long = 0
    private var duration: Long = 150
    private var interpolator: TimeInterpolator = LinearInterpolator()
    private var mValues: FloatArray = FloatArray(0)
    private var mView: View? = null
    private var animator: ObjectAnimator = ObjectAnimator()

    override fun getAnimator(): ObjectAnimator {
        return animator
    }

    open fun prepare(view: View?): AnimeAttributes<T> {
        // Fills in two zeros when no values were set, so a subclass building its animator always
        // gets a start and an end value.
        if (mValues.isEmpty()) {
            mValues = floatArrayOf(0.0f, 0.0f)
        }
        return this
    }

    fun startWithAction(view: View?, actionOnEnd: () -> Unit): AnimeAttributes<T> {
        prepare(view).also {
            // Added after prepare, so the listener lands on the animator that prepare just built.
            getAnimator().addListener(
                object : Animator.AnimatorListener {
                    override fun onAnimationRepeat(animation: Animator) {}
                    override fun onAnimationEnd(animation: Animator) {
                        actionOnEnd()
                        // The listener removes itself once it has run, so it does not stay on the
                        // animator for a later run.
                        getAnimator().removeListener(this)
                    }

                    override fun onAnimationCancel(animation: Animator) {
                        actionOnEnd()
                        getAnimator().removeListener(this)
                    }

                    override fun onAnimationStart(animation: Animator) {}
                })
        }
        return this
    }

    fun getStartDelay(): Long {
        return startDelay
    }

    fun getDuration(): Long {
        return duration
    }

    fun getInterpolator(): TimeInterpolator {
        return interpolator
    }

    fun getValues(): FloatArray {
        return mValues
    }

    fun getView(): View? {
        return mView
    }

    fun setAnimator(animator: ObjectAnimator) {
        this.animator = animator
    }

    fun setDuration(duration: Long) {
        this.duration = duration
    }

    fun setInterpolator(interpolator: TimeInterpolator) {
        this.interpolator = interpolator
    }

    open fun setValues(values: FloatArray): AnimeAttributes<T> {
        this.mValues = values
        return this
    }

    fun setView(view: View?) {
        this.mView = view
    }
}
