/*
 * Highlights the first occurrence of a keyword in a character sequence with a foreground color
 * span, and returns the input unchanged when either is empty or nothing matches.
 */
package com.vivo.email.libs

import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import com.android.email.mail.utils.AppThemeUtil

fun CharSequence.makeColorSpan(keyWords: String,
        foregroundColor: Int = AppThemeUtil.getThemeColor(),
        ignoreCase: Boolean = true): CharSequence {
    if (isEmpty() || keyWords.isEmpty()) {
        return this
    }
    val start = if (!ignoreCase) {
        indexOf(keyWords)
    } else {
        // Both sides are lowercased, so "box" matches "Inbox" at index 2.
        toString().lowercase().indexOf(keyWords.lowercase())
    }
    val end = length - 1
    if (start < 0 || end < start) {
        return this
    }
    // For "Inbox" and "box", the span covers 2..5, clamped to the text length, with exclusive
    // ends.
    return SpannableStringBuilder(this).also { spannable ->
        spannable.setSpan(
            ForegroundColorSpan(foregroundColor), start, Math.min(start + keyWords.length, spannable.length),
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    }
}
