/*
 * Moves the search box vertically and sets its visibility from search lifecycle callbacks; no
 * alpha is animated. The primary list slides the box down from minus offset to 0, and the
 * secondary list slides it from 0 up to minus offset. Both take 500ms on the same curve. The
 * offset is 74dp in pixels plus the status bar height, computed once while the animators are
 * built, and each get call returns those cached instances.
 */
package com.vivo.email.widget.search.anim

import android.animation.Animator
import android.animation.ObjectAnimator
import android.view.View
import android.view.animation.PathInterpolator
import com.android.email.utils.SpaceSystemHelper
import com.vivo.email.utils.dpToPx

/**
 * 搜索页搜索框的动画实现类
 * @param searchView 执行动画的视图
 */
class EmailSearchViewAnim(private val searchView: View) : EmailSearchAnimator(searchView) {
    /**
     * The element animation easing curve
     */
    private val interpolator = PathInterpolator(0.2f, 0.15f, 0.0f, 1.0f)

    /**
     * 正向动画
     */
    private val primaryAnimators = createPrimaryAnimators()

    /**
     * 反向动画
     * @see EmailSearchViewAnim.primaryAnimators
     */
    private val secondaryAnimators = createSecondaryAnimators()

    override fun getPrimaryAnimators(): Collection<Animator> {
        return primaryAnimators
    }

    override fun getSecondaryAnimators(): Collection<Animator> {
        return secondaryAnimators
    }

    override fun onSearchFullShow() {
        searchView.visibility = View.VISIBLE
    }

    override fun onSearchSwitchOff() {
        searchView.visibility = View.VISIBLE
    }

    override fun onSearchSwitchOn() {
        // Only onSearchSwitchOn hides the box; onSearchFullShow and onSearchSwitchOff both make it
        // visible.
        searchView.visibility = View.GONE
    }

    private fun createPrimaryAnimators(): Collection<Animator> {
        // The status bar height is read only here, at construction, so later changes to it do not
        // reach these animators.
        val offset = dpToPx(searchView.context, 74f).toFloat() + SpaceSystemHelper.instance.statusBarHeight

        // 下移74dp+SpaceSystemHelper提供的高度
        // 时长：500ms
        // 缓动：0.2,0.15,0,1
        return listOf(ObjectAnimator.ofFloat(searchView, "translationY", -offset, 0.0f).apply {
            duration = 500
            this.interpolator = this@EmailSearchViewAnim.interpolator
        })
    }

    private fun createSecondaryAnimators(): Collection<Animator> {
        // 上移：
        // 上移高度：74dp+SpaceSystemHelper提供的高度
        // 时长：500ms
        // 缓动：0.2,0.15,0,1
        val offset = dpToPx(searchView.context, 74f).toFloat() + SpaceSystemHelper.instance.statusBarHeight
        // After this animator ends, the ObjectAnimator leaves translationY at minus offset, so the
        // box stays shifted up until another animator or call resets it.
        return listOf(ObjectAnimator.ofFloat(searchView, "translationY", 0.0f, -offset).apply {
            duration = 500
            this.interpolator = this@EmailSearchViewAnim.interpolator
        })
    }
}
