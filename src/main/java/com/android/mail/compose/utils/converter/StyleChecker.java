package com.android.mail.compose.utils.converter;

import android.content.Context;
import android.text.Editable;
import android.text.Spannable;
import android.text.Spanned;

import com.android.mail.compose.data.DotMarkSpan;
import com.android.mail.compose.data.NumberMarkSpan;
import com.android.mail.compose.utils.converter.span.HBulletList;
import com.android.mail.compose.utils.converter.span.HDoc;
import com.android.mail.compose.utils.converter.span.HList;
import com.android.mail.compose.utils.converter.span.HNumberList;
import com.android.mail.utils.EmailLog;

/**
 * Turns intermediate HDoc and HList spans into the editor's DotMarkSpan and NumberMarkSpan.
 */
public class StyleChecker
{
    private Context context;

    public StyleChecker(Context context)
    {
        this.context = context;
    }

    /**
     * Each HDoc span is removed after its lists are converted, so a second call finds nothing new
     * to convert.
     */
    public void convertDocSpans(Editable text)
    {
        final int len = text.length();
        Object[] objs = text.getSpans(0, len, HDoc.class);
        HDoc hDoc;
        int start;
        int end;
        for (Object value : objs)
        {
            hDoc = (HDoc) value;
            start = text.getSpanStart(hDoc);
            end = text.getSpanEnd(hDoc);
            // set list spans
            applyListMarks(text, start, end);

            // remove HDoc span.
            text.removeSpan(hDoc);
        }
    }

    /**
     * Every HList span in [start, end] is replaced by a mark span that starts at its line start
     * and keeps its end.
     */
    private void applyListMarks(Editable text, int start, int end)
    {
        EmailLog.debug("EmailRichEditor-StyleChecker", "setNStyleList, start = " + start + ", end = " + end);
        Object[] list = text.getSpans(start, end, HList.class);

        for (Object objList : list)
        {
            HList hList = (HList) objList;

            // the marks always start right after the last line feed before the list
            int s = text.getSpanStart(hList);
            // If there is no newline before s, this is -1, so listStart becomes 0.
            int lfLast = lastNewlineBefore(text, s);
            int listStart;
            // Both branches give the same start. The mark is always aligned to the line start,
            // even when the list span began mid-line.
            if (s != lfLast + 1) {
                EmailLog.debug("EmailRichEditor-StyleChecker", "setNotesList: listStart = " + s + ", lastLF = " + lfLast);
                listStart = lfLast + 1;
            } else {
                listStart = lfLast + 1;
            }

            int listEnd = text.getSpanEnd(hList);
            // The return value is discarded, so listEnd stays at the HList span end.
            nextNewlineAfter(text, listEnd);

            Object span = null;
            if (hList instanceof HBulletList) {
                EmailLog.debug("EmailRichEditor-StyleChecker", "setNStyleList: DotMarkSpan(" + listStart + ", " + listEnd + ")");
                span = new DotMarkSpan(context);
            } else if (hList instanceof HNumberList) {
                EmailLog.debug("EmailRichEditor-StyleChecker", "setNStyleList: NumberMarkSpan(" + listStart + ", " + listEnd + ")");
                span = new NumberMarkSpan(context);
            }
            // With exclusive-inclusive flags, text typed at the end of the list is included in the
            // mark span.
            text.setSpan(span, listStart, listEnd, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

            // remove old spans
            text.removeSpan(hList);
        }
    }

    /**
     * Returns the index of the last line feed before {@code start}, or -1 if there is none.
     */
    public int lastNewlineBefore(CharSequence text, int start)
    {
        return lastIndexOfChar(text, '\n', start);
    }

    /**
     * Returns the index of the first line feed at or after {@code start},
     * or the text length if there is none.
     */
    public int nextNewlineAfter(CharSequence text, int start)
    {
        return indexOfCharOrEnd(text, '\n', start);
    }

    /**
     * Returns the index of the last {@code c} before {@code start};
     * -1 if there is none or the text is null.
     */
    public int lastIndexOfChar(CharSequence text, char c, int start)
    {
        if (text == null) {
            return -1;
        }

        int lastLF;
        // Searching from start - 1 skips a newline at start itself. For "a\nb" with start 1, the
        // search begins at 0 and returns -1.
        int newStart = start - 1;
        String s = text.toString();
        lastLF = s.lastIndexOf(c, newStart);
        return lastLF;
    }

    /**
     * Returns the index of the first {@code c} at or after {@code start}, or the text
     * length if there is none; -1 if the text is null.
     */
    public int indexOfCharOrEnd(CharSequence text, char c, int start)
    {
        if (text == null) {
            return -1;
        }

        int listEnd;
        String s = text.toString();
        // Includes start itself. For "ab\n" with start 2, the result is 2. With no match, the text
        // length is returned.
        listEnd = s.indexOf(c, start);
        if (listEnd == -1) {
            listEnd = s.length();
        }

        return listEnd;
    }

    /**
     * remove Obj of Class, range in [start, end]
     */
    public void removeSpansOfType(CharSequence text, int start, int end, Class clazz)
    {
        // Non-Spannable text is ignored without error.
        if (text != null && text instanceof Spannable) {
            Spannable sText = (Spannable) text;
            Object[] spans = sText.getSpans(start, end, clazz);
            for (Object item : spans) {
                sText.removeSpan(item);
            }
        }
    }
}
