/*
 * Builds an ObjectAnimator that rotates a view about its z, x or y axis. It uses the duration,
 * interpolator, delay and values held by AnimeAttributes. The setters return the same instance, so
 * calls can be chained before create.
 */
package com.vivo.email.utils

import android.animation.ObjectAnimator
import android.view.View

class Rotation : AnimeAttributes<Rotation>() {

    private var mRotationType = RotationType.R

    private var mViewPivot = ViewPivot(0f, 0f)

    /**
     * Duration only grows. With 300 stored, setDuration(100) keeps 300, while setDuration(500)
     * stores 500.
     */
    fun setDuration(duration: Long) = apply { mDuration = duration.coerceAtLeast(mDuration) }

    fun setValues(vararg values: Float) = apply { mValues = values.copyOf() }

    override fun create(view: View?): Rotation {
        super.create(view)
        // A null view keeps the view set earlier, so create can be called again without passing
        // it.
        if (view != null) mView = view
        mAnime = ObjectAnimator.ofFloat(mView, mRotationType.type, *mValues).apply {
            duration = mDuration
            interpolator = mInterpolator
            startDelay = mDelay
        }
        return this
    }

    override fun create(view: View?, actionOnEnd: () -> Unit): Rotation {
        super.create(view, actionOnEnd)
        return this
    }

    fun setRotationType(type: RotationType) = apply { mRotationType = type }

    enum class RotationType(val type: String) {
        R("rotation"), X("rotationX"), Y("rotationY")
    }

    private data class ViewPivot(private val x: Float, private val y: Float)
}
