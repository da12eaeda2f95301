/*
 * Turns converter marker spans into the editor's list display spans. convertDocSpans walks each
 * HDoc range and converts every HBulletList or HNumberList inside it into a DotMarkSpan or
 * NumberMarkSpan that begins at the start of its line. It then removes the consumed markers. The
 * search helpers find line breaks around an index, and removeSpansOfType clears spans of one class
 * from a range.
 */
package com.vivo.email.ui.compose.rich.utils.converter;

import android.content.Context;
import android.text.Editable;
import android.text.Spannable;
import android.text.Spanned;

import com.android.mail.utils.EmailLog;
import com.vivo.email.ui.compose.rich.data.DotMarkSpan;
import com.vivo.email.ui.compose.rich.data.NumberMarkSpan;
import com.vivo.email.ui.compose.rich.utils.converter.span.HBulletList;
import com.vivo.email.ui.compose.rich.utils.converter.span.HDoc;
import com.vivo.email.ui.compose.rich.utils.converter.span.HList;
import com.vivo.email.ui.compose.rich.utils.converter.span.HNumberList;

public class StyleChecker {

    private static final String TAG = "EmailRichEditor-StyleChecker";

    /**
     * Passed to each display span created in applyListSpans.
     */
    private Context context;

    public StyleChecker(Context context) {
        this.context = context;
    }

    private void applyListSpans(Editable text, int start, int end) {
        EmailLog.e(TAG, "setNStyleList, start = " + start + ", end = " + end);
        // getSpans returns an array, so removing spans inside the loop does not change the
        // iteration. The start and end parameters are then reused per span.
        HList[] hLists = text.getSpans(start, end, HList.class);
        for (HList hList : hLists) {
            start = text.getSpanStart(hList);
            int listStart = start;
            start = findLastLineBreak(text, start);
            // Both branches yield the character after the previous line break, or 0 if there is
            // none. In "ab\ncd", a span at 4 or at 3 starts at 3, and with no '\n' before the
            // span, -1 becomes 0.
            if (listStart != (start + 1)) {
                EmailLog.e(TAG, "setNotesList: listStart = " + listStart + ", lastLF = " + start);
                start++;
            } else {
                start = listStart;
            }
            end = text.getSpanEnd(hList);
            findLineEnd(text, end);
            Object object = null;
            if (hList instanceof HBulletList) {
                EmailLog.e(TAG, "setNStyleList: " + "DotMarkSpan(" + start + ", " + end + ")");
                object = new DotMarkSpan(context);
            } else if (hList instanceof HNumberList) {
                EmailLog.e(TAG, "setNStyleList: " + "NumberMarkSpan(" + start + ", " + end + ")");
                object = new NumberMarkSpan(context);
            }
            // SPAN_EXCLUSIVE_INCLUSIVE lets text inserted at the end join the span, but not text
            // inserted at its start. The HList marker is dropped once it has been replaced.
            text.setSpan(object, start, end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            text.removeSpan(hList);
        }
    }

    /**
     * Searches backward from index - 1, so the character at index is excluded. Index 0, no match
     * or null text each give -1.
     */
    public int findLastIndexOf(final CharSequence text, char ch, final int index) {
        if (text == null) return -1;
        String str = text.toString();
        final int foundIndex = str.lastIndexOf(ch, index - 1);
        return foundIndex;
    }

    public int findLastLineBreak(final CharSequence text, final int index) {
        return findLastIndexOf(text, '\n', index);
    }

    /**
     * Searches forward from index inclusive. No match yields the text length, and null text yields
     * -1. For example, "ab\ncd" from 3 gives 5.
     */
    public int findIndexOrLength(final CharSequence text, char ch, final int index) {
        if (text == null) return -1;
        String str = text.toString();
        int foundIndex = str.indexOf(ch, index);
        if (foundIndex == -1) {
            foundIndex = str.length();
        }
        return foundIndex;
    }

    public int findLineEnd(final CharSequence text, final int index) {
        return findIndexOrLength(text, '\n', index);
    }

    /**
     * Each HDoc bounds the range searched for list markers, and the HDoc itself is removed after
     * its lists are converted.
     */
    public void convertDocSpans(Editable text) {
        HDoc[] hDocs = text.getSpans(0, text.length(), HDoc.class);
        for (HDoc hDoc : hDocs) {
            int start = text.getSpanStart(hDoc);
            int end = text.getSpanEnd(hDoc);
            applyListSpans(text, start, end);
            text.removeSpan(hDoc);
        }
    }

    /**
     * Does nothing for text that is not Spannable. Otherwise it removes each span of the class
     * that getSpans finds between start and end.
     */
    public void removeSpansOfType(CharSequence chars, int start, int end,
                                  Class spanInterface) {
        if (chars != null && chars instanceof Spannable) {
            Spannable text = (Spannable) chars;
            Object[] spans = text.getSpans(start, end, spanInterface);
            for (Object span : spans) {
                text.removeSpan(span);
            }
        }
    }
}
