/*
 * Animates a view's alpha using its base class's settings, with fadeIn and fadeOut defaulting to 0
 * to 1 and 1 to 0. Each fade goes through animateInternal, which sets duration, values and
 * interpolator, then animate, which builds a fresh ObjectAnimator in prepare and attaches the end
 * action. Nothing here starts the animator; it runs once it is taken through createAnimator, for
 * example by AnimeSet.
 */
package com.vivo.email.utils

import android.animation.ObjectAnimator
import android.animation.TimeInterpolator
import android.view.View

class Alpha : AnimeAttributes<Alpha>() {
    private val sProperty = "Alpha"
    /**
     * The default fade values last filled in, so a later fade can tell them apart from values set
     * by withValues.
     */
    private var fadeValues: FloatArray? = null
    private fun animateInternal(
        view: View?,
        duration: Long,
        values: FloatArray,
        timeInterpolator: TimeInterpolator?,
        actionOnEnd: () -> Unit
    ): Alpha {
        withDuration(duration).withValues(*values.copyOf()).withInterpolator(timeInterpolator)
            .animate(view, actionOnEnd)
        return this
    }

    override fun prepare(view: View?): Alpha {
        super.prepare(view)
        // A null view keeps the view stored earlier.
        view?.run { setView(this) }
        setAnimator(ObjectAnimator.ofFloat(getView(), sProperty, *getValues().copyOf()))
        getAnimator().run {
            setDuration(this@Alpha.getDuration())
            interpolator = this@Alpha.getInterpolator()
            startDelay = this@Alpha.getStartDelay()
        }
        return this
    }

    fun animate(view: View?, actionOnEnd: () -> Unit): Alpha {
        super.startWithAction(view, actionOnEnd)
        return this
    }

    fun fadeOut(view: View, duration: Long, interpolator: TimeInterpolator?): Alpha {
        return fadeOutWithAction(view, duration, interpolator) {}
    }

    fun fadeOutWithAction(
        view: View, duration: Long, interpolator: TimeInterpolator?, actionOnEnd: () -> Unit
    ): Alpha {
        // Values set earlier with withValues take precedence; the 1 to 0 fade is used only when
        // none are set.
        val preset = getValues().isNotEmpty() && fadeValues?.contentEquals(getValues()) != true
        val values = if (preset) getValues() else floatArrayOf(1.0f, 0.0f)
        val result = animateInternal(view, duration, values, interpolator, actionOnEnd)
        // Must follow animateInternal, whose withValues call clears fadeValues. Recording the
        // default lets a fadeIn after a fadeOut see 1,0 as a default and use 0,1.
        fadeValues = if (preset) null else values
        return result
    }

    fun withDuration(duration: Long): Alpha {
        // Duration only grows: on a fresh instance with the default 150, fadeOut with 100 still
        // runs 150 ms.
        setDuration(maxOf(getDuration(), duration))
        return this
    }

    fun withInterpolator(interpolator: TimeInterpolator?): Alpha {
        if (interpolator == null) return this
        setInterpolator(interpolator)
        return this
    }

    fun withValues(vararg values: Float): Alpha {
        fadeValues = null
        return this.apply { setValues(values.copyOf()) }
    }

    fun fadeIn(view: View, duration: Long, interpolator: TimeInterpolator?): Alpha {
        return fadeInWithAction(view, duration, interpolator) {}
    }

    fun fadeInWithAction(
        view: View, duration: Long, interpolator: TimeInterpolator?, actionOnEnd: () -> Unit
    ): Alpha {
        // Values set earlier with withValues take precedence; the 0 to 1 fade is used only when
        // none are set.
        val preset = getValues().isNotEmpty() && fadeValues?.contentEquals(getValues()) != true
        val values = if (preset) getValues() else floatArrayOf(0.0f, 1.0f)
        val result = animateInternal(view, duration, values, interpolator, actionOnEnd)
        fadeValues = if (preset) null else values
        return result
    }
}
