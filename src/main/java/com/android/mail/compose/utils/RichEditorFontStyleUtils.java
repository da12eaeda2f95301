/*
 * Offset tests that decide whether a selection lies within a character span, honouring the span's
 * inclusive or exclusive edges, plus a helper that reads a span's start, end and flags from an
 * Editable.
 */
package com.android.mail.compose.utils;

import android.text.Editable;
import android.text.Spannable;
import android.text.style.CharacterStyle;

import com.android.mail.utils.EmailLog;

public class RichEditorFontStyleUtils {

    /**
     * Each flag decides whether an edge may coincide: an inclusive edge allows equality, an
     * exclusive one needs strict containment. Example: for a span 2 to 5, a selection starting at
     * 2 passes with SPAN_INCLUSIVE_INCLUSIVE but fails with SPAN_EXCLUSIVE_EXCLUSIVE. A flag value
     * with extra bits matches none of the four and returns false.
     */
    public static final boolean isSpanInterval(int start, int end, int spanStart, int spanEnd, int spanFlag) {
        EmailLog.d("EmailRichEditor_FontUtils", "isSpanInterval spanStart:" + spanStart +
                " spanEnd:" + spanEnd + " start:" + start + " end:" + end + "flag" + spanFlag);
        if (spanFlag == Spannable.SPAN_INCLUSIVE_INCLUSIVE && start >= spanStart && spanEnd >= end) {
            return true;
        } else if (spanFlag == Spannable.SPAN_EXCLUSIVE_EXCLUSIVE && start > spanStart && spanEnd > end) {
            return true;
        } else if (spanFlag == Spannable.SPAN_EXCLUSIVE_INCLUSIVE && start > spanStart && spanEnd >= end) {
            return true;
        } else if (spanFlag == Spannable.SPAN_INCLUSIVE_EXCLUSIVE && start >=spanStart && spanEnd > end) {
            return true;
        }
        return false;
    }

    public static final int[] getSpanInfo(Editable editor, CharacterStyle span) {
        int spanStart = editor.getSpanStart(span);
        int spanEnd = editor.getSpanEnd(span);
        int spanFlag = editor.getSpanFlags(span);
        return new int[]{spanStart, spanEnd, spanFlag};
    }

    /**
     * Containment test that ignores flags, so touching edges always count.
     */
    public static final boolean isSpanFullInterval(int start, int end, int spanStart, int spanEnd) {
        EmailLog.d("EmailRichEditor_FontUtils", "isSpanFullInterval spanStart:" + spanStart +
                " spanEnd:" + spanEnd + " start:" + start + " end:" + end);
        if (start >= spanStart && spanEnd >= end) {
            return true;
        }
        return false;
    }

    /**
     * True only for an empty range under SPAN_INCLUSIVE_INCLUSIVE, the one flag under which text
     * inserted at that point joins the span.
     */
    public static final boolean isEmptyInsertSpan(int start, int end, int spanFlag) {
        return spanFlag == Spannable.SPAN_INCLUSIVE_INCLUSIVE && end == start;
    }
}
