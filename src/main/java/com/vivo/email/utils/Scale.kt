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
     * Negative pivot coordinates are clamped to 0.
     */
    private fun createPivot(x: Float, y: Float): ViewPivot = ViewPivot(
        maxOf(0f, x),
        maxOf(0f, y)
    )

    private fun configureAnimation(duration: Long, values: FloatArray, interpolator: TimeInterpolator?): Scale = apply {
        this@apply.setDuration3(duration)
                .setValues(*values)
                .setInterpolator3(interpolator)
    }

    override fun prepare(view: View?): Scale {
        super.prepare(view)

        view?.let { view ->
            setView(view)
        }

        // The pivot has to be set before the animator starts, because scaling happens around it. A
        // null view leaves the pivot unset.
        this@Scale.view?.pivotX = pivot.x

        this@Scale.view?.pivotY = pivot.y

        val animator = when(gravity) {
            Gravity.X -> ObjectAnimator.ofFloat(this@Scale.view, propertyNameX, *values)
            Gravity.Y -> ObjectAnimator.ofFloat(this@Scale.view, propertyNameY, *values)
        }

        setAnimator(animator)
        this.animator.duration = duration
        this.animator.interpolator = interpolator
        this.animator.startDelay = startDelay

        return this
    }

    override fun animateWithEndAction(view: View?, actionOnEnd: () -> Unit): Scale = apply {
        super.startWithAction(view, actionOnEnd)
    }

    fun scale(view: View, x: Float, y: Float, gravity: Gravity, duration: Long, interpolator: TimeInterpolator?): Scale {
        return scaleWithEndAction(view, x, y, gravity, duration, interpolator) {}
    }

    fun scaleWithEndAction(
        view: View,
        x: Float,
        y: Float,
        gravity: Gravity,
        duration: Long,
        interpolator: TimeInterpolator?,
        actionOnEnd: () -> Unit
    ): Scale = configureAnimation(duration, if (values.isNotEmpty()) values else floatArrayOf(1f, 0f), interpolator)
            .setPivot(x, y)
            .setGravity(gravity)
            .animateWithEndAction(view, actionOnEnd)

    override fun setDuration3(value: Long): Scale = this@Scale.apply {
        // The duration never shrinks; a shorter value than the one already set is ignored.
        this.setDuration2(maxOf(this.duration, value))
    }

    fun setGravity(gravity: Gravity): Scale = apply {
        this@Scale.gravity = gravity
    }

    override fun setInterpolator3(interpolator: TimeInterpolator?): Scale {
        // A null interpolator keeps the one already set rather than clearing it.
        if(interpolator == null) {
            return this
        }
        this.setInterpolator2(interpolator)
        return this
    }

    fun setPivot(x: Float, y: Float): Scale = apply {
        this@Scale.pivot = createPivot(x, y)
    }

    override fun setValues(vararg values: Float): Scale = apply {
        this.setValues2(*values)
    }

}
