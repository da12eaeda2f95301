/*
 * Draws a horizontal progress bar over an inflated layout. setProgress clamps the value to 0–100,
 * fades the view back in if it is transparent, and starts a 500 ms Animation. That animation moves
 * progressOffset from its current pixel width toward the target, invalidating each frame so onDraw
 * paints a rect from the left edge to progressOffset. Full progress fades the view out. Progress
 * is saved in a Bundle next to the superclass state and replayed through setProgress on restore.
 */
package com.vivo.email.widgets

import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.os.Bundle
import android.os.Parcelable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.animation.Animation
import android.view.animation.DecelerateInterpolator
import android.view.animation.Transformation
import android.widget.LinearLayout
import com.vivo.email.R
import kotlin.math.max
import kotlin.math.min

class LinearProgressView : LinearLayout {

    private var progress = 0
    /**
     * Pixel width of the filled part, not a percentage; the animation writes it and onDraw reads
     * it.
     */
    private var progressOffset = 0
    private var bidirectionalAnimate = true
    private var backgroundColor = 0x424242
    private var progressColor = 0x2196F3
    private val paint = Paint()

    private val progressRect = Rect()

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initAttributes(attrs)
    }

    constructor(
            context: Context,
            attrs: AttributeSet,
            defStyle: Int
    ) : super(context, attrs, defStyle) {
        initAttributes(attrs)
    }

    fun getProgress(): Int {
        return progress
    }

    override fun onDraw(canvas: Canvas) {
        // Top and bottom are only set in setProgressInternal, so before the first setProgress the
        // rect has zero height and nothing is painted.
        progressRect.right = progressRect.left + progressOffset
        canvas.drawRect(progressRect, paint)
    }

    override fun onRestoreInstanceState(state: Parcelable?) {
        // A Bundle comes from onSaveInstanceState; if it lacks the nested superclass state, the
        // Bundle itself is passed up.
        val s = when (state) {
            is Bundle -> {
                // Restoring goes through setProgress, so the bar animates from its current offset
                // rather than jumping.
                setProgress(state.getInt("progress", 0))
                state.getParcelable("instance_state") ?: state
            }
            else -> {
                state
            }
        }
        super.onRestoreInstanceState(s)
    }

    override fun onSaveInstanceState(): Parcelable? {
        val bundle = Bundle().also {
            it.putInt("progress", progress)
            // The superclass state is nested under its own key so the parent can still restore
            // itself.
            it.putParcelable("instance_state", super.onSaveInstanceState())
        }
        return bundle
    }

    /**
     *   参数范围0-100
     */
    fun setProgress(progress: Int) {
        setProgressInternal(progress)
    }

    @SuppressLint("ObjectAnimatorBinding")
    private fun fadeIn() {
        ObjectAnimator.ofFloat(this, "alpha", 1f)
                .apply {
                    duration = 200
                    interpolator = DecelerateInterpolator()
                }
                .start()
    }

    @SuppressLint("ObjectAnimatorBinding")
    private fun fadeOut() {
        ObjectAnimator.ofFloat(this, "alpha", 0f)
                .apply {
                    duration = 200
                    interpolator = DecelerateInterpolator()
                }
                .start()
    }

    private fun initAttributes(attrs: AttributeSet) {
        // The attributes are read before inflating, and the typed array is recycled in finally
        // even if a lookup throws.
        context.theme
                .obtainStyledAttributes(attrs, R.styleable.LinearProgressView, 0, 0)
                .apply {
                    try {
                        backgroundColor =
                                getColor(R.styleable.LinearProgressView_backgroundColor, 0x424242)
                        progressColor =
                                getColor(R.styleable.LinearProgressView_progressColor, 0xFF2196F3.toInt())
                        bidirectionalAnimate =
                                getBoolean(R.styleable.LinearProgressView_bidirectionalAnimate, false)
                    } finally {
                        recycle()
                    }
                }
        val inflater =
                context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        inflater.inflate(R.layout.guide_animated_progress, this, true)
        setBackgroundColor(backgroundColor)
        paint.apply {
            color = progressColor
            strokeWidth = 10f
        }
    }

    private fun setProgressInternal(newValue: Int) {
        val oldValue = progress

        // For example, 150 becomes 100 and -5 becomes 0.
        progress = min(max(0, newValue), 100)

        if (alpha < 1f) {
            fadeIn()
        }

        progressRect.left = 0
        progressRect.top = 0
        progressRect.bottom = bottom - top
        // When the value drops and bidirectional animation is off, the bar restarts from zero and
        // grows to the new value. When the value is unchanged nothing animates, and only a
        // repeated 100 triggers the fade-out.
        if (progress < oldValue && !bidirectionalAnimate) {
            progressOffset = 0
        } else if (progress == oldValue) {
            if (progress == 100) {
                fadeOut()
            }
            return
        }

        val newOffsetWidth = measuredWidth
        val oldOffsetWidth = progressOffset
        // For example, with measuredWidth 400, progress 25 and offset 0, delta is 100, so the bar
        // animates from 0 to 100 px.
        val delta = (newOffsetWidth.toFloat() * progress / 100f).toInt() - oldOffsetWidth
        doAnimateProgress(oldOffsetWidth, newOffsetWidth, delta)
    }

    private fun doAnimateProgress(start: Int, width: Int, delta: Int) {
        val animation = object : Animation() {
            override fun applyTransformation(interpolatedTime: Float, t: Transformation) {
                val value = start + (delta * interpolatedTime).toInt()
                // Frames whose value would pass the measured width are skipped, so the bar never
                // draws past the view.
                if (value <= width) {
                    progressOffset = value
                    invalidate()
                }
                // Hide the bar once the animation ends at full progress
                if (1.0f - interpolatedTime < 0.0005 && progress >= 100) {
                    fadeOut()
                }
            }

            override fun willChangeBounds(): Boolean {
                return false
            }
        }.apply {
            duration = 500L
            interpolator = DecelerateInterpolator()
        }
        // startAnimation replaces any animation still running here; the new one starts from
        // progressOffset, so it picks up where the last frame left off.
        startAnimation(animation)
    }

    companion object
}
