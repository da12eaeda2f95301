/*
 * Fades the list container and sets its visibility in response to search lifecycle callbacks. Both
 * animator lists are built once during construction, and each get call returns those same
 * instances; this class never starts them. The primary list fades alpha from 1 to 0 over 200ms.
 * The secondary list fades alpha from 0 to 1 over 250ms after a 150ms delay. Every callback sets
 * VISIBLE except onSearchFullHide, which sets GONE.
 */
package com.vivo.email.widget.search.anim

import android.animation.Animator
import android.animation.ObjectAnimator
import android.view.View
import android.view.animation.PathInterpolator

/**
 * 搜索列表动画
 * @contentView 列表的容器
 */
class EmailSearchContentAnim(private val contentView: View) : EmailSearchAnimator(contentView) {
    /**
     * The common easing curve design standards
     */
    private val interpolator = PathInterpolator(0.33f, 0.0f, 0.67f, 1.0f)

    /**
     * 正向动画
     * 参考[EmailSearchViewAnim.primaryAnimators]
     */
    private val primaryAnimators = createPrimaryAnimators()

    /**
     * 反向动画
     * 参考[EmailSearchViewAnim.secondaryAnimators]
     */
    private val secondaryAnimators = createSecondaryAnimators()

    /**
     * Returns the cached list, so repeated calls share one ObjectAnimator rather than creating a
     * new one each time.
     */
    override fun getPrimaryAnimators(): Collection<Animator> {
        return primaryAnimators
    }

    override fun getSecondaryAnimators(): Collection<Animator> {
        return secondaryAnimators
    }

    override fun onSearchFullShow() {
        contentView.visibility = View.VISIBLE
    }

    override fun onSearchSwitchOff() {
        contentView.visibility = View.VISIBLE
    }

    override fun onSearchSwitchOn() {
        contentView.visibility = View.VISIBLE
    }

    /**
     * This is the only callback in this class that removes the list from layout.
     */
    override fun onSearchFullHide() {
        contentView.visibility = View.GONE
    }

    /**
     * This runs from a property initializer, so interpolator must stay declared above
     * primaryAnimators; otherwise it would still be null when read here.
     */
    private fun createPrimaryAnimators(): Collection<Animator> {
        // 内容区域以Alpha的方式渐隐：
        // 透明度100%-0%，200ms，常规缓动：0.33,0,0.67,1
        val contentAlpha = ObjectAnimator.ofFloat(contentView, "alpha", 1.0f, 0.0f).apply {
            duration = 200
            this.interpolator = this@EmailSearchContentAnim.interpolator
        }
        return listOf(contentAlpha)
    }

    private fun createSecondaryAnimators(): Collection<Animator> {
        // 透明度0-100%，250ms，延迟150 常规缓动：0.33,0,0.67,1
        val contentAlpha = ObjectAnimator.ofFloat(contentView, "alpha", 0.0f, 1.0f).apply {
            duration = 250
            // With the delay, the fade-in finishes 400ms after start, while the primary fade-out
            // finishes at 200ms.
            this.startDelay = 150
            this.interpolator = this@EmailSearchContentAnim.interpolator
        }
        return listOf(contentAlpha)
    }
}
