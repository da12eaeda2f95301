/*
 * Builds a one-axis scale animation on a view: setters store duration, values, interpolator, pivot
 * and axis, and prepare turns them into an ObjectAnimator on ScaleX or ScaleY after setting the
 * view's pivot. scaleWithEndAction chains those setters, defaulting the values to 1 then 0, and
 * hands off to the base class's startWithAction with an end action.
 */
package com.vivo.email.utils

import android.animation.ObjectAnimator
import android.animation.TimeInterpolator
import android.view.View

class Scale : AnimeAttributes<Scale>() {

    private val propertyNameX = "ScaleX"
    private val propertyNameY = "ScaleY"
    private var gravity: Gravity = Gravity.X
    private var pivot: ViewPivot = ViewPivot(0f, 0f)

    private data class ViewPivot(
        val x: Float,
        val y: Float
    )

    enum class Gravity {
        X, Y
    }

    /**
     * Negative coordinates are clamped to 0, so (-5, 10) becomes (0, 10).
     */
    private fun createPivot(x: Float, y: Float): ViewPivot = ViewPivot(
        maxOf(0f, x),
        maxOf(0f, y)
    )

    private fun configureAnimation(duration: Long, values: FloatArray, interpolator: TimeInterpolator?): Scale = apply {
        this@apply.setDurationAtLeast(duration)
                .setValues(*values)
                .setInterpolatorIfNotNull(interpolator)
    }

    override fun prepare(view: View?): Scale {
        super.prepare(view)

        // When view is null, setView is not called here.
        view?.let { view ->
            setView(view)
        }

        getView()?.pivotX = pivot.x

        getView()?.pivotY = pivot.y

        // Only the axis chosen by gravity is animated; the other scale is left as it is.
        val animator = when(gravity) {
            Gravity.X -> ObjectAnimator.ofFloat(getView(), propertyNameX, *getValues())
            Gravity.Y -> ObjectAnimator.ofFloat(getView(), propertyNameY, *getValues())
        }

        setAnimator(animator)
        getAnimator().duration = getDuration()
        getAnimator().interpolator = getInterpolator()
        getAnimator().startDelay = getStartDelay()

        return this
    }

    fun animateWithEndAction(view: View?, actionOnEnd: () -> Unit): Scale = apply {
        super.startWithAction(view, actionOnEnd)
    }

    fun scale(view: View, x: Float, y: Float, gravity: Gravity, duration: Long, interpolator: TimeInterpolator?): Scale {
        return scaleWithEndAction(view, x, y, gravity, duration, interpolator) {}
    }

    /**
     * When no values were set, the scale runs from 1 to 0; an already set duration longer than the
     * one passed is kept.
     */
    fun scaleWithEndAction(
        view: View,
        x: Float,
        y: Float,
        gravity: Gravity,
        duration: Long,
        interpolator: TimeInterpolator?,
        actionOnEnd: () -> Unit
    ): Scale = configureAnimation(duration, if (getValues().isNotEmpty()) getValues() else floatArrayOf(1f, 0f), interpolator)
            .setPivot(x, y)
            .setGravity(gravity)
            .animateWithEndAction(view, actionOnEnd)

    /**
     * Never shortens: with 300 already set, a request for 200 keeps 300, so repeated calls on one
     * instance can only grow the duration.
     */
    fun setDurationAtLeast(value: Long): Scale = this@Scale.apply {
        this.setDuration(maxOf(this.getDuration(), value))
    }

    fun setGravity(gravity: Gravity): Scale = apply {
        this@Scale.gravity = gravity
    }

    fun setInterpolatorIfNotNull(interpolator: TimeInterpolator?): Scale {
        if(interpolator == null) {
            return this
        }
        this.setInterpolator(interpolator)
        return this
    }

    fun setPivot(x: Float, y: Float): Scale = apply {
        this@Scale.pivot = createPivot(x, y)
    }

    override fun setValues(vararg values: Float): Scale = apply {
        super.setValues(values)
    }

}
