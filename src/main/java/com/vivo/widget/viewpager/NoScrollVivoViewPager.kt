/*
 * Keeps a ViewPager from taking over horizontal drags while mScrollAble is false. During such a
 * blocked drag it may show a toast when mIsAIRead is set, at most once per four seconds.
 * onInterceptTouchEvent saves the raw down position and measures each move against it. populate
 * catches an IllegalStateException, logs it and asks the adapter to refresh.
 */
package com.vivo.widget.viewpager

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.Toast
import com.android.email.EmailApplication
import com.android.mail.utils.EmailLog
import com.vivo.email.R
import kotlin.math.abs

class NoScrollVivoViewPager(context: Context, attributeSet: AttributeSet?) : VivoViewPager(context, attributeSet) {
    /**
     * Distance in raw screen pixels that a horizontal drag must exceed before the hint is
     * considered.
     */
    private val scrollSlop = 300
    private var downX = 0F
    private var moveX = 0F
    private var downY = 0F
    private var moveY = 0F
    private var lastToastTime = 0L

    private var context: Context? = null

    var mIsAIRead = false
    var mScrollAble = true
    private val tag = "NoScrollVivoViewPager"

    /**
     * A toast at 10000 ms blocks until 14000 ms; the time is stored only when this returns false.
     */
    private fun isThrottled(): Boolean {
        val now = System.currentTimeMillis()
        if (now - lastToastTime < 4000) {
            // Return true if the current time is less than 4 seconds after the last Toast
            return true
        }
        lastToastTime = now
        return false
    }


    override fun populate(position: Int) {
        try {
            super.populate(position)
        } catch(e: java.lang.IllegalStateException) {
            // On a populate failure, log it and refresh the adapter
            EmailLog.i(tag, "populate error:" + e.message)
            adapter?.notifyDataSetChanged()
        }
    }

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        val action = ev?.action
        when (action) {
            MotionEvent.ACTION_DOWN -> {
                downX = ev!!.rawX
                downY = ev.rawY
            }

            MotionEvent.ACTION_MOVE -> {
                moveX = ev!!.rawX
                moveY = ev.rawY
                val disX = abs(moveX - downX)
                val disY = abs(moveY - downY)
                // isThrottled is checked last, so the timestamp only moves once the other checks
                // pass. For example, down at x=100 and a move to x=450 with 50 px vertical gives
                // disX 350, above both 300 and 50.
                if (disX > scrollSlop && disX > disY && !mScrollAble && !isThrottled()) {
                    if (context == null) {
                        context = EmailApplication.getInstance().applicationContext
                    }
                    if (mIsAIRead) {
                        Toast.makeText(context, context?.resources?.getString(R.string.ai_r_doing_top_tips_message), Toast.LENGTH_SHORT).show()

                    }
                }
            }
        }
        // When mScrollAble is false, super is skipped and the pager never intercepts, so child
        // views keep the gesture.
        return mScrollAble && super.onInterceptTouchEvent(ev)
    }
}
