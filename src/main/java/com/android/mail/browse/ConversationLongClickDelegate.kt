/*
 * Tracks one touch gesture on a conversation WebView and turns a still press into a long-click
 * callback and, after a further delay, a super-long-click callback. ACTION_DOWN clears the flags,
 * keeps a copy of the event and posts two delayed runnables on the WebView. ACTION_MOVE marks the
 * gesture as moved once it passes the slop. UP and CANCEL remove the runnables and mark the
 * gesture finished, so a runnable that still runs does nothing. Both runnables share
 * superLongClickFired, and onTouchEvent returns it so the caller knows whether the gesture was
 * consumed.
 */
package com.android.mail.browse

import android.provider.Settings
import android.view.HapticFeedbackConstants
import android.view.MotionEvent
import android.view.ViewConfiguration
import com.android.email.EmailApplication
import com.android.mail.utils.EmailLog
import kotlin.math.abs

/** 将WebView的长按与超长按事件分发至对应的监听器
 *
 * 由@override onTouchEvent的返回值来说明是否消费了超长按事件*/
class ConversationLongClickDelegate(
        private val webView: ConversationWebView?,
        private val superLongClickListener: ConversationWebView.OnSuperLongClickListener?) {
    private var downEvent: MotionEvent? = null
    private var moved = false
    private var finished = false
    private var superLongClickFired = false
    private val logTag = "ConversationLongClickDelegate"
    private val touchSlop = 20
    private val defaultDragDelayMillis = 700
    private val dragDelaySettingKey = "vivo_global_drag_drop_delay_time"
    /**
     * Read from the global setting on first use and cached for the life of this delegate, so later
     * changes to the setting are not picked up.
     */
    private val dragDelayTimeMillis by lazy { getDragDelay() }

    /** 长按事件执行 */
    private val longPressRunnable = Runnable {
        if (!moved && !finished) {
            // If the listener accepts the plain long-click, the same flag is set, which stops the
            // super-long-click runnable from calling its listener.
            if (superLongClickListener?.onLongClick(webView) == true) {
                superLongClickFired = true
            }
        }
    }

    /** 超长按事件执行 */
    private val superLongPressRunnable = Runnable {
        if (!moved && !finished && !superLongClickFired) {
            if (superLongClickListener?.onSuperLongClick(webView) == true) {
                superLongClickFired = true
                webView?.performHapticFeedback(
                        HapticFeedbackConstants.LONG_PRESS,
                        0
                )
            }
        }
    }

    /** 注册长按事件 */
    private fun postLongPress() {
        webView?.postDelayed(longPressRunnable, ViewConfiguration.getLongPressTimeout().toLong())
    }

    /** 注册超长按事件，在长按的基础上多一个拖拽延迟 */
    private fun postSuperLongPress() {
        // With a 500 ms long-press timeout and the default 700 ms drag delay, the super-long-click
        // is due 1200 ms after the press.
        webView?.postDelayed(superLongPressRunnable,
                (ViewConfiguration.getLongPressTimeout() + dragDelayTimeMillis).toLong())
    }

    /** 获取拖拽延迟时间 */
    private fun getDragDelay(): Int {
        return Settings.Global.getInt(EmailApplication.getAppContext().contentResolver, dragDelaySettingKey, defaultDragDelayMillis)
    }

    private fun cancelLongPress() {
        webView?.removeCallbacks(longPressRunnable)
    }

    private fun cancelSuperLongPress() {
        webView?.removeCallbacks(superLongPressRunnable)
    }

    /**
     * Only removes the pending runnables and leaves moved, finished and superLongClickFired as
     * they are.
     */
    fun reset() = cancelPending()

    fun onTouchEvent(ev: MotionEvent?): Boolean {
        if (ev == null) {
            EmailLog.i(logTag, "onTouchEvent ev is null.")
            return false
        }
        when (ev.action) {
            MotionEvent.ACTION_DOWN -> {
                cancelPending()
                moved = false
                finished = false
                superLongClickFired = false
                downEvent?.recycle()
                downEvent = MotionEvent.obtain(ev)

                postLongPress()
                postSuperLongPress()
            }
            MotionEvent.ACTION_MOVE -> {
                if (!moved) {
                    // The slop is compared against raw event coordinates on each axis separately:
                    // a press at (100,100) moved to (115,125) has dy 25 > 20, so it counts as
                    // moved.
                    if (abs(downEvent!!.x - ev.x) > touchSlop || abs(downEvent!!.y - ev.y) > touchSlop) {
                        moved = true
                    }
                }
            }
            MotionEvent.ACTION_UP -> {
                cancelPending()
                moved = false
                finished = true
            }
            MotionEvent.ACTION_CANCEL -> {
                cancelPending()
                moved = false
                finished = true
            }
        }
        // UP and CANCEL do not clear the flag, so every later event still returns true until the
        // next ACTION_DOWN resets it.
        return superLongClickFired
    }

    fun cancelPending() {
        cancelLongPress()
        cancelSuperLongPress()
    }
}
