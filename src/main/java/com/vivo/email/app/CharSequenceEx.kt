/*
 * Adds span-based coloring for CharSequence: highlightKeyWords colors the first match of a keyword
 * and applyForegroundColor colors the whole text. Both return a new SpannableStringBuilder, or the
 * input unchanged.
 */
@file:JvmName("CharSequenceEx")

package com.vivo.email.app

import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import com.android.email.mail.utils.AppThemeUtil
import java.util.Locale

fun CharSequence.highlightKeyWords( keyWords:String,
    color :Int = AppThemeUtil.getThemeColor(), ignoreCase:Boolean = true):CharSequence {

    if (length == 0 || keyWords.isEmpty()){
        return this
    }
    // With ignoreCase, both sides are lowercased in Locale.ROOT, e.g. searching "Mail" in "my
    // MAIL" gives start 3.
    val targetStart = if (ignoreCase) {
        this.toString().lowercase(Locale.ROOT).indexOf(keyWords.lowercase(Locale.ROOT))
    } else {
        this.indexOf(keyWords)
    }
    // A start of -1 (no match) falls through and returns the text unchanged.
    if (targetStart in 0..this.lastIndex){
        // Clamps the span end so it never passes the text length.
        val targetEnd = Math.min(targetStart + keyWords.length, length)
        return SpannableStringBuilder(this).apply {
            setSpan(ForegroundColorSpan(color), targetStart, targetEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
    }
    return this
}

fun CharSequence.applyForegroundColor(color :Int): CharSequence {
    return if (length == 0) {
        this
    } else {
        SpannableStringBuilder(this).apply {
            setSpan(ForegroundColorSpan(color), 0, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
    }
}
