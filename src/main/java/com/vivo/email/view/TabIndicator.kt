/*
 * Draws a filled bar that shows and hides a tab underline, with or without animation. Showing
 * grows the bar's width from zero to the measured width while fading it in. Hiding fades the alpha
 * from 255 to 0 at the current width and then makes the view invisible. onMeasure records the full
 * width from the width spec. onDraw paints a rectangle drawWidth wide and as tall as the view,
 * using the shared paint whose alpha the animators change. Both animators are built on first use
 * and reused after that.
 */
package com.vivo.email.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import android.view.animation.AccelerateInterpolator
import com.vivo.email.R
import com.vivo.email.utils.FollowSystemUtils
import kotlin.math.roundToInt

class TabIndicator : View {
    private var paint: Paint = Paint()
    /**
     * Width in pixels currently painted from the left edge.
     */
    private var drawWidth = 0f
    /**
     * Width taken from the last measure pass; the show animation grows toward it.
     */
    private var fullWidth = 0f
    private val location = IntArray(2)
    private var lastFraction = -1f
    var corner:Float = 0f

    /**
     * 显示指示器的动画
     */
    private var showAnimator: ValueAnimator? = null

    /**
     * 隐藏指示器的动画
     */
    private var hideAnimator: ValueAnimator? = null




    constructor(context: Context) : super(context) {
        initPaint()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initPaint()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        initPaint()
    }

    /**
     * The color follows the system primary color unless the app theme color is in use. reset first
     * clears any earlier paint state.
     */
    private fun initPaint() {
        paint.reset()
        if (!FollowSystemUtils.useAppThemeColor()) {
            paint!!.color = getResources().getColor(R.color.follow_system_primary_color)
        }else{
            paint!!.color = getResources().getColor(R.color.app_theme_color)
        }
        paint!!.style = Paint.Style.FILL
        paint!!.strokeWidth = 1.0f
        paint!!.strokeWidth = 1.0f
    }

    /**
     * isVisibility picks show or hide. When isAnimate is false, the end state is applied at once;
     * for example, showing sets full width and alpha 255 immediately.
     */
    fun animateVisibility(isVisibility: Boolean, isAnimate: Boolean) {
        if (isVisibility) {
            if (isAnimate) {
                if (showAnimator == null) {
                    // Only on the first build does the width start from zero, so the first frame
                    // draws nothing before the bar grows.
                    drawWidth = 0f
                    showAnimator = ValueAnimator.ofFloat(0f, 1f)
                    showAnimator!!.interpolator = AccelerateInterpolator()
                    showAnimator!!.duration = CONSTANT_ANIM_DURATION.toLong()
                    showAnimator!!.addUpdateListener(ValueAnimator.AnimatorUpdateListener { animation -> applyWidthFraction(animation.animatedValue as Float) })
                    showAnimator!!.addListener(object : AnimatorListenerAdapter() {
                        override fun onAnimationCancel(animation: Animator) {
                            super.onAnimationCancel(animation)
                            // Cancel and end both snap to full width, so an interrupted show still
                            // leaves a complete bar.
                            drawWidth = fullWidth
                        }

                        override fun onAnimationEnd(animation: Animator) {
                            super.onAnimationEnd(animation)
                            drawWidth = fullWidth
                        }

                        override fun onAnimationStart(animation: Animator) {
                            super.onAnimationStart(animation)
                            visibility = VISIBLE
                        }
                    })
                }
                // Cancelling a running fade-out triggers its end listener, which zeroes the width
                // and hides the view. The show animator's start callback then makes the view
                // visible again.
                hideAnimator?.cancel()
                showAnimator!!.start()
            } else {
                drawWidth = fullWidth
                paint.alpha = 255
                visibility = VISIBLE
            }
        } else {
            if (isAnimate) {
                if (hideAnimator == null) {
                    // Alpha runs from 255 to 0 over 200 ms. The width is left as it is until the
                    // end listener clears it.
                    hideAnimator = ValueAnimator.ofInt(255, 0)
                    hideAnimator!!.interpolator = AccelerateInterpolator()
                    hideAnimator!!.duration = CONSTANT_ANIM_DURATION.toLong()
                    hideAnimator!!.addUpdateListener(ValueAnimator.AnimatorUpdateListener {
                            anim -> applyAlpha(anim.animatedValue as Int)
                    })
                    hideAnimator!!.addListener(object : AnimatorListenerAdapter() {
                        override fun onAnimationEnd(animation: Animator) {
                            super.onAnimationEnd(animation)
                            drawWidth = 0f
                            visibility = INVISIBLE
                        }
                    })
                }
                hideAnimator!!.start()
            } else {
                drawWidth = 0f
                visibility = INVISIBLE
            }
        }
    }


    private fun applyWidthFraction(fraction: Float) {
        // Example: fullWidth 300 and fraction 0.5 give drawWidth 150 and alpha 128 (127.5
        // rounded).
        drawWidth = fullWidth * fraction
        if (drawWidth < 0) {
            drawWidth = 0f
        } else if (drawWidth > width) {
            drawWidth = fullWidth
        }
        paint.alpha = (255 * fraction).roundToInt()
        if (paint.alpha > 255) {
            paint.alpha = 255
        } else if (paint.alpha < 0) {
            paint.alpha = 0
        }
        // postInvalidate schedules onDraw and can be called from a thread other than the UI
        // thread.
        postInvalidate()
    }

    private fun applyAlpha(alphaValue: Int) {
        paint.alpha = alphaValue
        if (paint.alpha > 255) {
            paint.alpha = 255
        } else if (paint.alpha < 0) {
            paint.alpha = 0
        }
        postInvalidate()
    }

    override fun onDraw(canvas: Canvas) {
        canvas?.drawRect(0f, 0f, drawWidth, 0f + height, paint!!)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Only the show animator is released here; it is rebuilt on the next animated show.
        if (showAnimator != null) {
            showAnimator!!.cancel()
            showAnimator!!.removeAllUpdateListeners()
            showAnimator = null
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Each measure pass resets the drawn width to full, so a re-measure during an animation
        // shows the whole bar until the next animation frame.
        fullWidth = MeasureSpec.getSize(widthMeasureSpec).toFloat()
        drawWidth = fullWidth
    }

    companion object {
        /**
         * 显示或隐藏指示器的动画时长
         */
        private const val CONSTANT_ANIM_DURATION = 200
    }
}
