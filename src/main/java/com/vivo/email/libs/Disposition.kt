/*
 * View and density helpers.
 */
package com.vivo.email.libs

import android.view.View
import com.android.email.EmailApplication

fun View.isRtl(): Boolean {
    return layoutDirection == View.LAYOUT_DIRECTION_RTL
}

/**
 * The 0.5 rounds when truncated: density 2 and 10 dp give 20.5.
 */
fun Float.dpToPx(): Float {
    return (EmailApplication.getInstance().resources.displayMetrics.density * this) + 0.5F
}
