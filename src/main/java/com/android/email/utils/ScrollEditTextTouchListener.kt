package com.android.email.utils

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText

/**
 * Lets a scrollable EditText inside a scroll view scroll its own text: while the finger is on an
 * EditText that can still scroll, the scroll view is told not to take the gesture.
 */
class ScrollEditTextTouchListener(private val scrollView: ViewGroup) : View.OnTouchListener {

    init {
        reset()
    }

    /** Attaches the listener again to every EditText now under the scroll view. */
    fun reset() = attach(scrollView)

    private fun attach(group: ViewGroup) {
        for (i in 0 until group.childCount) {
            when (val child = group.getChildAt(i)) {
                is EditText -> child.setOnTouchListener(this)
                is ViewGroup -> attach(child)
            }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        val canScroll = v.canScrollVertically(1) || v.canScrollVertically(-1)
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE -> scrollView.requestDisallowInterceptTouchEvent(canScroll)
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> scrollView.requestDisallowInterceptTouchEvent(false)
        }
        return false
    }
}
