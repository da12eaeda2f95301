/*
 * Slides the result container vertically while fading it, and sets its visibility from search
 * lifecycle callbacks. The primary list moves translationY from minus offset to 0 over 500ms,
 * fading in over 250ms. The secondary list reverses this: 0 to minus offset over 500ms, fading out
 * over 200ms. The offset is 74dp in pixels plus the status bar height, read once while the
 * animators are built. onSearchSwitchOn sets GONE, onSearchFullShow and onSearchSwitchOff set
 * VISIBLE, and onSearchFullHide keeps the interface's empty default.
 */
package com.vivo.email.widget.search.anim

import android.animation.Animator
import android.animation.ObjectAnimator
import android.view.View
import android.view.animation.PathInterpolator
import com.android.email.utils.SpaceSystemHelper
import com.vivo.email.utils.dpToPx

/**
 * 搜索界面容器动画
 * @param resultContainer 列表的容器
 */
class EmailSearchResultContainerAnim(private val resultContainer: View) : EmailSearchAnimator(resultContainer) {
    /**
     * This field and alphaInterpolator are read by the animator initializers below, so they must
     * stay declared above them.
     */
    private val translationInterpolator = PathInterpolator(0.2f, 0.15f, 0.0f, 1.0f)

    private val alphaInterpolator = PathInterpolator(0.33f, 0.0f, 0.67f, 1.0f)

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

    override fun getPrimaryAnimators(): Collection<Animator> {
        return primaryAnimators
    }

    override fun getSecondaryAnimators(): Collection<Animator> {
        return secondaryAnimators
    }

    override fun onSearchFullShow() {
        resultContainer.visibility = View.VISIBLE
    }

    override fun onSearchSwitchOff() {
        resultContainer.visibility = View.VISIBLE
    }

    override fun onSearchSwitchOn() {
        resultContainer.visibility = View.GONE
    }

    private fun createPrimaryAnimators(): Collection<Animator> {
        // 容器下移动画：
        // 位移高度：74dp+SpaceSystemHelper提供的高度
        // 时长：500ms
        // 缓动：0.2,0.15,0,1
        val offset = dpToPx(resultContainer.context, 74f).toFloat() + SpaceSystemHelper.instance.statusBarHeight

        // For example, at 3x density 74dp is about 222px; with a 72px status bar the offset is
        // 294. The container starts 294px above its place and settles at 0.
        val translateAnim = ObjectAnimator.ofFloat(resultContainer, "translationY", -offset, 0.0f)
            .apply {
                duration = 500
                this.interpolator = translationInterpolator
            }

        val alphaAnim = ObjectAnimator.ofFloat(resultContainer, "alpha", 0.0f, 1.0f).apply {
            duration = 250
            this.interpolator = alphaInterpolator
        }

        // Neither animator has a start delay, so if both are started together, the fade-in ends
        // halfway through the slide.
        return listOf(translateAnim, alphaAnim)
    }

    private fun createSecondaryAnimators(): Collection<Animator> {
        // 容器上移动画：
        // 位移高度：74dp+SpaceSystemHelper提供的高度
        // 时长：500ms
        // 缓动：0.2,0.15,0,1

        val offset = dpToPx(resultContainer.context, 74f).toFloat() + SpaceSystemHelper.instance.statusBarHeight

        val translateAnim = ObjectAnimator.ofFloat(resultContainer, "translationY", 0.0f, -offset)
            .apply {
                duration = 500
                this.interpolator = translationInterpolator
            }
        val alphaAnim = ObjectAnimator.ofFloat(resultContainer, "alpha", 1.0f, 0.0f).apply {
            // The fade-out ends at 200ms, while the upward slide keeps running until 500ms.
            duration = 200
            this.interpolator = alphaInterpolator
        }
        return listOf(translateAnim, alphaAnim)
    }
}
