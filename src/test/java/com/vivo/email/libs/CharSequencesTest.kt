/*
 * Colours a keyword with makeColorSpan, passing no colour, and checks that the single
 * ForegroundColorSpan laid on the text uses AppThemeUtil's theme colour.
 */
package com.vivo.email.libs

import android.text.Spanned
import android.text.style.ForegroundColorSpan
import com.android.email.mail.utils.AppThemeUtil
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The keyword colouring helper. */
@RunWith(RobolectricTestRunner::class)
class CharSequencesTest {
    @Test
    fun keywordWithoutAColorTakesTheThemeColor() {
        val text = "Weekly Report".makeColorSpan("report") as Spanned
        // single() fails unless exactly one span exists, so the lowercase keyword must match
        // "Report" regardless of case.
        val span = text.getSpans(0, text.length, ForegroundColorSpan::class.java).single()
        assertEquals(AppThemeUtil.getThemeColor(), span.foregroundColor)
    }
}
