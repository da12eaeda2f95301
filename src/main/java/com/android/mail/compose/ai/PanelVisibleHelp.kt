/*
 * Moves the panel view of an EmailBaseAIGCView up above the soft keyboard and back down by
 * animating its translationY between zero and minus the cached keyboard height. Keyboard callbacks
 * and window-focus loss drive expandPanel and collapsePanel, and setPanelVisible lets callers do
 * the same directly with an optional fade. Both directions share one AnimatorSet field that is
 * cancelled before each new run. The two listeners report the new panel height to the AIGC view
 * when an animation starts and set panelExpanded when it ends. When expansion is not allowed, some
 * split-screen cases get a delayed corrective translation instead. registerListeners attaches the
 * keyboard and focus listeners, and unregisterListeners detaches them.
 */
package com.android.mail.compose.ai

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.TimeInterpolator
import android.app.Activity
import android.view.View
import android.view.animation.PathInterpolator
import com.android.email.utils.SpaceSystemHelper
import com.android.email.utils.WindowHelper
import com.android.mail.utils.EmailLog
import com.vivo.email.ai.base.EmailBaseAIGCView
import com.vivo.email.ai.compose.EmailComposeAIGCViewImpl
import com.vivo.email.ai.conversation.EmailConversationAIGCViewImpl
import com.vivo.email.utils.InputManager
import java.lang.ref.WeakReference
import kotlin.jvm.internal.Ref
import kotlin.math.abs

/**
 * The activity and the AI view are both held weakly and re-read on each use, so most steps are
 * skipped once either has been collected.
 */
class PanelVisibleHelp(
    private val mActivity: WeakReference<Activity>,
    private val mAIBaseView: WeakReference<EmailBaseAIGCView>
) : InputManager.OnWindowFocusChangeListener {
    private val TAG = "PanelVisibleHelp"
    /**
     * Used only for alpha fades. Translation runs for 285 ms, so a fade finishes well before the
     * movement does.
     */
    private val animDuration: Long = 150
    /**
     * This is a cubic Bézier easing curve with control points (0.2, 0) and (0, 1), shared by every
     * translation and alpha animator here.
     */
    private val interpolator: TimeInterpolator = PathInterpolator(0.2f, 0.0f, 0.0f, 1.0f)
    /**
     * This is the panel's screen Y recorded in onKeyBoardPreShow. adjustPanelAfterDelay compares
     * the later position against it to see how far the window itself has already moved.
     */
    private var startScreenY = 0
    /**
     * Written only in the listeners' onAnimationEnd, so it reflects the last animation that
     * finished, not one still running.
     */
    private var panelExpanded = false
    /**
     * Shared by expand and collapse. Each start cancels the previous set so two animators never
     * write translationY at once.
     */
    private var animatorSet: AnimatorSet? = null


    /**
     * 设置面板显示与隐藏
     *
     * @param isVisible 面板是否显示
     * @param isAnim 是否产生动画
     */
    fun setPanelVisible(isVisible: Boolean, isAnim: Boolean) {
        // isAnim only decides whether an alpha fade is added. When the panel moves at all, the
        // translationY change is animated either way.
        if (isVisible) {
            expandPanel(isAnim)
        } else {
            collapsePanel(isAnim)
        }
    }

    /**
     * Losing focus collapses the panel without a fade and then hides the keyboard. Gaining focus
     * does nothing, so the panel comes back only on the next keyboard show.
     */
    override fun onWindowFocusChanged(focus: Boolean) {
        EmailLog.e(TAG, "onAppWindowFocusChange " + getPanelView()?.translationY)
        if (!focus) {
            collapsePanel(false)
            // 应用窗口失去焦点时收起软键盘和面板
            InputManager.hideSoftInput(mActivity.get())
        }
    }

    /**
     * Keyboard events. Before the keyboard shows, this listener records the panel's screen Y and
     * either expands at once or defers expansion until a keyboard height is known.
     */
    private val windowFocusListener: InputManager.ListenerAdapter = object : InputManager.ListenerAdapter() {

        // True only between a pre-show seen with no cached height and the following
        // onKeyBoardShown.
        private var expandPending = false

        override fun onKeyBoardPreShow() {
            val panelView = getPanelView()
            if (panelView != null) {
                startScreenY = getViewScreenY(panelView)
            }
            // A cached height of 0 would move the panel to -0, leaving it in place. For example,
            // on the first show with height 0 the expansion waits, and after onKeyBoardShown a
            // height of 900 moves it to -900.
            if (isKeyboardHidden) {
                expandPending = true
            } else {
                expandPanel(false)
            }
        }

        // Collapses without a fade as soon as the pre-hide callback arrives. The height argument
        // is not used.
        override fun onKeyBoardPreHide(keyboardHeight: Int) {
            collapsePanel(false)
        }

        override fun onKeyBoardShown(keyboardHeight: Int) {
            if (expandPending) {
                expandPending = false
                expandPanel(false)
            }
        }
    }


    /**
     * Adds the keyboard listener and this object as the focus listener.
     */
    fun registerListeners() {
        InputManager.addSoftKeyBoardListener(windowFocusListener)
        InputManager.addWindowFocusListener(this)
    }


    fun unregisterListeners() {
        InputManager.removeSoftKeyBoardListener(windowFocusListener)
        InputManager.removeWindowFocusListener(this)
    }

    private fun collapsePanel(isAnim: Boolean) {
        EmailLog.e(TAG, "collapsePanel")
        // Without a panel view there is nothing to collapse, so no animation starts.
        val panelView: View = getPanelView() ?: return

        // 只有当panel展开的时候才需要进行动效
        if (panelView.translationY != 0f) {
            // 收起面板
            startCollapseAnimation(panelView, isAnim)
        }
    }

    private val mCollapsePanelAnimListener = object : AnimatorListenerAdapter() {
        private var isExpanding = false

        fun setExpanding(expanding: Boolean) {
            isExpanding = expanding
        }

        override fun onAnimationStart(animation: Animator, isReverse: Boolean) {
            // 更新面板高度
            val view = mAIBaseView?.get()
            // Only these two concrete view types have their height set. Any other
            // EmailBaseAIGCView keeps its height.
            if (view is EmailConversationAIGCViewImpl) {
                view.updatePanelHeight(0)
            } else if (view is EmailComposeAIGCViewImpl) {
                view.updatePanelHeight(0)
            }
        }

        // Marks the panel collapsed and logs where translationY ended.
        override fun onAnimationEnd(animation: Animator, isReverse: Boolean) {
            super.onAnimationEnd(animation, isReverse)
            panelExpanded = false
            EmailLog.e(
                TAG, "collapsePanel complete translationY "
                        + getPanelView()?.translationY
            )
        }
    }

    /**
     * Starts from the view's current alpha rather than a fixed value, so a fade cut off halfway
     * continues from where it stopped.
     */
    private fun createAlphaAnimator(panelView: View, targetValue: Float): ObjectAnimator {
        val alphaAnimator = ObjectAnimator.ofFloat(panelView, "alpha",
            panelView.getAlpha(), targetValue)
        alphaAnimator.duration = animDuration
        alphaAnimator.interpolator = interpolator
        return alphaAnimator
    }


    private fun startCollapseAnimation(panelView: View, isAnimation: Boolean) {
        // The old set is cancelled before the field is replaced. Otherwise it would keep animating
        // translationY against the new set.
        animatorSet?.cancel()

        animatorSet = AnimatorSet()
        // A target of 0 puts the panel back at its laid-out position.
        val animator = createTranslationAnimator(panelView, 0F)
        animatorSet!!.playTogether(animator)

        if (isAnimation) {
            // This second playTogether call adds the fade with no dependency, so it also starts at
            // time zero alongside the move.
            animatorSet!!.playTogether(createAlphaAnimator(panelView, 0f))
        }
        // One listener object is reused and re-added to each new set.
        mCollapsePanelAnimListener.setExpanding(isAnimation)
        animatorSet!!.addListener(mCollapsePanelAnimListener)
        animatorSet!!.start()
    }


    private fun createTranslationAnimator(
        panelView: View,
        targetValue: Float
    ): ObjectAnimator {
        // Moves from the current translationY, so an interrupted move resumes from its actual
        // position over a fixed 285 ms.
        val animator = ObjectAnimator.ofFloat(panelView, "translationY", panelView.translationY, targetValue)
        animator.duration = 285L
        animator.interpolator = interpolator

        return animator
    }

    private fun startExpandAnimation(panelView: View, targetValue: Int, isAnimation: Boolean) {
        animatorSet?.cancel()

        animatorSet = AnimatorSet()
        // The keyboard height is negated so the panel rises. For example, a height of 900 gives
        // translationY -900.
        val animator = createTranslationAnimator(panelView, (-targetValue).toFloat())
        animatorSet!!.playTogether(animator)

        if (isAnimation) {
            animatorSet!!.playTogether(createAlphaAnimator(panelView, 1f))
        }
        mExpandPanelAnimListener.setExpanding(isAnimation)
        animatorSet!!.addListener(mExpandPanelAnimListener)
        animatorSet!!.start()
    }

    private fun expandPanel(isAnimation: Boolean) {
        EmailLog.e(TAG, "expandPanel")
        val panelView: View? = getPanelView()
        if (shouldExpandPanel() && panelView != null) {
            // The height is read at call time. A value of 0 leaves the panel where it is.
            val keyboardHeight: Int = InputManager.cachedKeyboardHeight
            startExpandAnimation(panelView, keyboardHeight, isAnimation)
        } else {
            // This path runs when expansion is refused or the panel view is missing. It acts only
            // for an activity in non-freeform multi-window mode, and only for docked side values 4
            // or 2.
            val activity = mActivity?.get()
            if (activity != null && panelView != null) {
                val windowHelper = WindowHelper
                val isInNonFreeformMultiWindow: Boolean = windowHelper.isInNonFreeformMultiWindow(activity)
                if (isInNonFreeformMultiWindow) {
                    val dockedSide: Int = windowHelper.getDockedSide(activity)
                    if (dockedSide == 4) {
                        // After 500 ms, this branch translates the panel up by whatever part of
                        // the keyboard height the window's own movement has not already covered.
                        panelView.postDelayed({
                            adjustPanelAfterDelay(this@PanelVisibleHelp, panelView)
                        }, 500)
                    } else if (dockedSide == 2) {
                        val cachedKeyboardHeight: Int = InputManager.cachedKeyboardHeight
                        val navHeight: Int = windowHelper.getNavBarHeight(activity)
                        val statusBarHeight: Int = SpaceSystemHelper.statusBarHeight
                        // Only a positive difference between the two heights goes on. For example,
                        // with nav 150, status bar 80, keyboard 900 and navigationBarHeight 150,
                        // delta is 70 - 900 - 150 + 3 = -977.
                        val diff: Int = navHeight - statusBarHeight
                        if (diff > 0) {
                            // IntRef only boxes the value for the posted lambda. It is fixed
                            // before posting.
                            val delta = Ref.IntRef()
                            delta.element = (diff - cachedKeyboardHeight -
                                    SpaceSystemHelper.navigationBarHeight + 3)
                            // Only a negative delta, meaning an upward shift, is applied after 500
                            // ms. Zero or positive leaves the panel alone.
                            if (delta.element < 0) {
                                panelView.postDelayed({
                                    // 纠正面板的高度
                                    applyDiffTranslation(this@PanelVisibleHelp, panelView, delta)
                                }, 500)
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Expand counterpart of the collapse listener. At start it zeroes translationY and reports
     * minus the cached keyboard height as the panel height to the concrete AIGC view.
     */
    private val mExpandPanelAnimListener =
        object : AnimatorListenerAdapter() {
            private var isExpanding = false

            fun setExpanding(expanding: Boolean) {
                isExpanding = expanding
            }

            override fun onAnimationStart(animation: Animator, isReverse: Boolean) {
                // 更新面板高度
                val panelView = getPanelView()
                panelView?.setTranslationY(0f)
                val cachedKeyboardHeight: Int = InputManager.cachedKeyboardHeight
                val view = mAIBaseView?.get()
                if (view is EmailConversationAIGCViewImpl) {
                    view.updatePanelHeight(-cachedKeyboardHeight)
                } else if (view is EmailComposeAIGCViewImpl) {
                    view.updatePanelHeight(-cachedKeyboardHeight)
                }
            }

            override fun onAnimationEnd(animation: Animator, isReverse: Boolean) {
                super.onAnimationEnd(animation, isReverse)
                // Marks the panel expanded and logs the final translationY.
                panelExpanded = true
                EmailLog.e(
                    TAG, "expandPanel complete translationY "
                            + getPanelView()?.translationY
                )
            }
        }

    /**
     * getLocationOnScreen fills x then y, so index 1 is the screen Y.
     */
    private fun getViewScreenY(view: View): Int {
        val location = IntArray(2)
        view.getLocationOnScreen(location)
        return location[1]
    }

    /**
     * A cached height of 0 is treated as no keyboard, that is, no height measured yet.
     */
    private val isKeyboardHidden: Boolean
        get() = InputManager.cachedKeyboardHeight == 0

    /**
     * 当前是否可以执行面板的展开操作
     * 条件：应用窗口获取焦点，如果当前应用因为分屏悬浮窗等影响失去焦点时，展开面板可能导致应用窗口被悬浮窗覆盖
     */
    private fun shouldExpandPanel(): Boolean {
        val activity: Activity? = mActivity?.get()
        if (activity == null) {
            return false
        }
        // Returns true only in a non-phone layout while the window has focus. In a phone layout,
        // expandPanel therefore always takes its fallback path.
        if (!WindowHelper.isPhoneLayout(activity) &&
            InputManager.hasWindowFocusState()
        ) {
            return true
        }
        EmailLog.e(TAG, "shouldExpandPanel return false")
        return false
    }

    /**
     * Returns null once the AI view has been collected or it has no panel.
     */
    private fun getPanelView(): View? {
        val baseAIGCView = mAIBaseView?.get()
        return baseAIGCView?.getPanelView()
    }

    companion object {
        private fun adjustPanelAfterDelay(helper: PanelVisibleHelp, panelView: View) {
            // abs ignores direction. For example, with startScreenY 1500, current Y 1100 and
            // keyboard 900: diffY is 400, correctY is 500, and translationY animates to -500. A
            // diffY of 0, or one at least the keyboard height, does nothing.
            val diffY: Int = abs(helper.startScreenY - helper.getViewScreenY(panelView))
            val cachedKeyboardHeight: Int = InputManager.cachedKeyboardHeight
            if (diffY > 0 && diffY < cachedKeyboardHeight) {
                EmailLog.e(helper.TAG, "expandPanel diffY:" + diffY)
                val correctY = (cachedKeyboardHeight - diffY)
                // Started on its own rather than through animatorSet, so a later cancel of the
                // shared set does not stop it.
                helper.createTranslationAnimator(panelView, -correctY.toFloat()).start()
            }
        }

        private fun applyDiffTranslation(helper: PanelVisibleHelp, panelView: View, delta: Ref.IntRef) {
            // delta is already negative and becomes the target translationY directly. This
            // animator also runs outside animatorSet.
            helper.createTranslationAnimator(panelView, delta.element.toFloat()).start()
        }
    }
}
