/*
 * Builds a translationX or translationY ObjectAnimator on top of AnimeAttributes, with fluent
 * setters that return this. slideWithEndAction gathers the duration, values and interpolator
 * through applyParams, picks the axis with setGravity, and passes the view and end action to
 * startWithAction. prepare creates a fresh animator and copies the stored duration, interpolator
 * and start delay into it.
 */
package com.vivo.email.utils

import android.animation.ObjectAnimator
import android.animation.TimeInterpolator
import android.view.View
import kotlin.math.max

class Translate : AnimeAttributes<Translate>() {

    enum class Gravity {
        X, Y
    }

    private val xProperty = "translationX"
    private val yProperty = "translationY"
    /**
     * Read only in prepare, so it must be set before prepare builds the animator; defaults to X.
     */
    private var gravity = Gravity.X

    private fun applyParams(
        duration: Long,
        values: FloatArray,
        interpolator: TimeInterpolator?
    ): Translate {
        setDurationAtLeast(duration)
            .setValues2(*values)
            .setInterpolatorIfNotNull(interpolator)
        return this
    }

    fun withEndAction(view: View?, actionOnEnd: () -> Unit): Translate {
        startWithAction(view, actionOnEnd)
        return this
    }

    override fun prepare(view: View?): Translate {
        super.prepare(view)
        view?.let {
            setView(it)
        }
        // A new animator is created on every call to prepare.
        setAnimator(
            when (gravity) {
                Gravity.X -> ObjectAnimator.ofFloat(getView(), xProperty, *getValues())
                Gravity.Y -> ObjectAnimator.ofFloat(getView(), yProperty, *getValues())
            }
        )
        getAnimator().apply {
            duration = this@Translate.getDuration()
            interpolator = this@Translate.getInterpolator()
            startDelay = this@Translate.getStartDelay()
        }
        return this
    }

    /**
     * Never shortens the duration: with 200 stored, 150 keeps 200 and 300 sets 300.
     */
    fun setDurationAtLeast(duration: Long): Translate {
        setDuration(max(getDuration(), duration))
        return this
    }

    fun setGravity(gravity: Gravity): Translate {
        this.gravity = gravity
        return this
    }

    fun setInterpolatorIfNotNull(interpolator: TimeInterpolator?): Translate {
        // A null interpolator leaves the stored interpolator unchanged.
        if (interpolator == null) return this
        setInterpolator(interpolator)
        return this
    }

    fun setValues2(vararg values: Float): Translate {
        setValues(values)
        return this
    }

    fun upOrLeft(
        view: View,
        gravity: Gravity,
        distance: Float,
        duration: Long,
        interpolator: TimeInterpolator?
    ): Translate {
        return slideWithEndAction(view, gravity, distance, duration, interpolator) {}
    }

    fun slideWithEndAction(
        view: View,
        gravity: Gravity,
        distance: Float,
        duration: Long,
        interpolator: TimeInterpolator?,
        actionOnEnd: () -> Unit
    ): Translate {
        return applyParams(
            duration,
            if (getValues().isNotEmpty()) getValues() else floatArrayOf(0f, -distance),
            interpolator
        )
            .setGravity(gravity)
            .withEndAction(view, actionOnEnd)
    }
}
