/*
 * An ImageSpan for the "more" label that reports its drawable's width and rewrites the line's font
 * metrics. The line then becomes as tall as the drawable, with the extra height split above and
 * below the text.
 */
package com.vivo.ex.chips

import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.text.style.ImageSpan

class MoreImageSpan(drawable: Drawable) : ImageSpan(drawable) {
    override fun getSize(
        paint: Paint,
        text: CharSequence?,
        start: Int,
        end: Int,
        fm: Paint.FontMetricsInt?
    ): Int {
        val bound = drawable.bounds
        if(fm != null) {
            // Example: height 60, ascent -40, descent 10 gives diff 10, so descent becomes 15 and
            // ascent -45.
            val diff = bound.bottom - (fm.descent - fm.ascent)
            var deltaBottom = 0
            var halfDiff: Int = diff / 2
            if(diff >= 0){
                deltaBottom = fm.descent + halfDiff
            }
            fm.descent = deltaBottom
            fm.bottom = deltaBottom
            fm.ascent = fm.descent - bound.bottom
            fm.top = fm.ascent
        }
        return bound.right
    }
}
