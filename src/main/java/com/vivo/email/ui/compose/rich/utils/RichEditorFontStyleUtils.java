/*
 * Works out the font color and font size that hold across a whole selection, from RichSortSpanData
 * records that each carry a style span with its start and end. Lists with more than one item are
 * sorted in place with RichSpanStyleSortComparator. Items whose start equals the current run end
 * are then chained into one run, and the run must contain the whole selection for its value to
 * count. The result 0 stands for no single value, and the select views' defaults are returned for
 * empty input. isSpanInterval tests containment with edges set by span flags, and getSpanRange
 * packs a span's start, end and flags.
 */
package com.vivo.email.ui.compose.rich.utils;

import android.text.Editable;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.CharacterStyle;
import android.text.style.ForegroundColorSpan;

import com.android.mail.utils.EmailLog;
import com.vivo.email.ui.compose.rich.data.RichSortSpanData;
import com.vivo.email.ui.compose.rich.data.RichSpanStyleSortComparator;
import com.vivo.email.ui.compose.rich.view.FontColorSelectView;
import com.vivo.email.ui.compose.rich.view.FontSizeSelectView;

import java.util.Collections;
import java.util.List;

public class RichEditorFontStyleUtils {
    //判断当前字体样式是否满足span全区间
    public static final boolean isSpanFullInterval(int start, int end, int spanStart, int spanEnd) {
        // True when the selection [start, end] lies inside [spanStart, spanEnd], edges included.
        // Example: selection 3..5 inside span 2..5 is true, inside span 4..8 false.
        EmailLog.e("EmailRichEditor_FontUtils", "isSpanFullInterval spanStart:" + spanStart + " spanEnd:" + spanEnd + " start:" + start + " end:" + end);
        if (start < spanStart || spanEnd < end) {
            return false;
        }
        return true;
    }

    //判断当前字体样式是否满足span区间
    public static final boolean isSpanInterval(int start, int end, int spanStart, int spanEnd, int flags) {
        // An inclusive span edge lets the selection edge coincide with it, while an exclusive edge
        // needs the selection strictly inside. Example: span 2..5 with SPAN_INCLUSIVE_EXCLUSIVE
        // accepts 2..4 but not 3..5. flags is compared by equality, so a value with any other bits
        // set returns false.
        EmailLog.e("EmailRichEditor_FontUtils", "isSpanInterval spanStart:" + spanStart + " spanEnd:" + spanEnd + " start:" + start + " end:" + end + "flag" + flags);
        if (flags == Spanned.SPAN_INCLUSIVE_EXCLUSIVE && start >= spanStart && spanEnd > end) {
            return true;
        }
        if (flags == Spanned.SPAN_EXCLUSIVE_EXCLUSIVE && start > spanStart && spanEnd > end) {
            return true;
        }
        if (flags == Spanned.SPAN_EXCLUSIVE_INCLUSIVE && start > spanStart && spanEnd >= end) {
            return true;
        }
        if (flags == Spanned.SPAN_INCLUSIVE_INCLUSIVE && start >= spanStart && spanEnd >= end) {
            return true;
        }
        return false;
    }

    //判断当前样式span字体是否满足full区间范围
    public static final boolean isSpanListFullInterval(int start, int end, List<RichSortSpanData> richSortSpanData) {
        // spanStart -1 marks that no run has begun yet.
        int spanEnd = -1;
        int spanStart = -1;
        if (richSortSpanData == null || richSortSpanData.size() == 0) {
            EmailLog.e("EmailRichEditor_FontUtils", "isSpanListFullInterval SpanStyle empty");
            return false;
        }
        if (richSortSpanData.size() == 1) {
            if (isSpanFullInterval(start, end, richSortSpanData.get(0).getStart(), richSortSpanData.get(0).getEnd())) {
                EmailLog.e("EmailRichEditor_FontUtils", "isSpanListFullInterval single SpanStyle is Full");
                return true;
            } else {
                EmailLog.e("EmailRichEditor_FontUtils", "isSpanListFullInterval single SpanStyle not Full");
                return false;
            }
        }
        // Sorts the caller's list in place. The first item opens the run, and a later item extends
        // it only when its start equals the run's end; an item that does not touch is skipped
        // without ending the loop. Example: items 0..3, 3..6 and 8..9 give the run 0..6, so
        // selection 1..5 is full and 1..8 is not.
        Collections.sort(richSortSpanData, new RichSpanStyleSortComparator());
        for (int i = 0; i < richSortSpanData.size(); i++) {
            EmailLog.e("EmailRichEditor_FontUtils", "isSpanListFullInterval start  " + richSortSpanData.get(i).getStart() + " end:" + richSortSpanData.get(i).getEnd());
            if (spanStart == -1) {
                spanStart = richSortSpanData.get(i).getStart();
                spanEnd = richSortSpanData.get(i).getEnd();
                EmailLog.e("EmailRichEditor_FontUtils", "isSpanListFullInterval bStart " + spanStart + " bEnd:" + spanEnd);
            } else {
                if (spanEnd == richSortSpanData.get(i).getStart()) {
                    spanEnd = richSortSpanData.get(i).getEnd();
                    EmailLog.e("EmailRichEditor_FontUtils", "isSpanListFullInterval bend " + spanEnd);
                }
            }
        }
        return isSpanFullInterval(start, end, spanStart, spanEnd);
    }

    /**
     * 获取指定选中区域的字体色值. (selectionStart, selectionEnd)
     */
    public static final int getSpanFontColor(int selectionStart, int selectionEnd, List<RichSortSpanData> richSortSpanData) {
        // 0 is the answer when the selection is not covered by one color.
        int targetColor = 0;
        if (richSortSpanData == null || richSortSpanData.isEmpty()) {
            return FontColorSelectView.getDefColor();
        }
        // A single item must hold a ForegroundColorSpan; if its color is the default, the default
        // is returned even when the span does not cover the selection.
        if (richSortSpanData.size() == 1) {
            ForegroundColorSpan foreSpan = (ForegroundColorSpan) richSortSpanData.get(0).getStyle();
            if (foreSpan.getForegroundColor() == FontColorSelectView.getDefColor()) {
                return FontColorSelectView.getDefColor();
            }
            if (isSpanFullInterval(selectionStart, selectionEnd, richSortSpanData.get(0).getStart(), richSortSpanData.get(0).getEnd())) {
                return foreSpan.getForegroundColor();
            }
            return targetColor;
        }
        // The run starts at the first ForegroundColorSpan item, and spanStyleColor 0 means no
        // color has been taken yet. Any item with another color returns 0 at once, and touching
        // items of the same color extend spanEnd as in isSpanListFullInterval.
        Collections.sort(richSortSpanData, new RichSpanStyleSortComparator());
        int spanStart = -1;
        int spanEnd = -1;
        int spanStyleColor = 0;
        for (RichSortSpanData item : richSortSpanData) {
            if (item.getStyle() instanceof ForegroundColorSpan) {
                ForegroundColorSpan foreSpan = (ForegroundColorSpan) item.getStyle();
                if (spanStyleColor == 0) {
                    spanStyleColor = foreSpan.getForegroundColor();
                    spanStart = item.getStart();
                    spanEnd = item.getEnd();
                } else {
                    if (spanStyleColor != foreSpan.getForegroundColor()) {
                        return targetColor;
                    }
                    if (spanEnd == item.getStart()) {
                        spanEnd = item.getEnd();
                    }
                }
            }

        }
        if (isSpanFullInterval(selectionStart, selectionEnd, spanStart, spanEnd)) {
            return spanStyleColor; //满足范围
        }
        // When the run does not cover the selection, the first item after sorting decides: its
        // default color gives the default and anything else gives 0. This cast requires that item
        // to hold a ForegroundColorSpan.
        ForegroundColorSpan foreSpan = (ForegroundColorSpan) richSortSpanData.get(0).getStyle();
        if (foreSpan.getForegroundColor() == FontColorSelectView.getDefColor()) {
            return FontColorSelectView.getDefColor();
        }
        return targetColor;
    }

    /**
     * 获取指定选中区域的字体大小. (selectionStart, selectionEnd)
     */
    public static final int getSpanFontSize(int selectionStart, int selectionEnd, List<RichSortSpanData> richSortSpanData) {
        // Same scheme as getSpanFontColor, using AbsoluteSizeSpan sizes: the default size for an
        // empty list, and 0 when sizes differ or the run of one size does not cover the selection.
        int targetSize = 0;
        if (richSortSpanData == null || richSortSpanData.isEmpty()) {
            return FontSizeSelectView.getDefFontSize();
        }

        if (richSortSpanData.size() == 1) {
            // A single item must hold an AbsoluteSizeSpan; a default-size span returns the default
            // whatever its range.
            AbsoluteSizeSpan sizeSpan = (AbsoluteSizeSpan) richSortSpanData.get(0).getStyle();
            if (sizeSpan.getSize() == FontSizeSelectView.getDefFontSize()) {
                return FontSizeSelectView.getDefFontSize();
            }
            if (isSpanFullInterval(selectionStart, selectionEnd, richSortSpanData.get(0).getStart(), richSortSpanData.get(0).getEnd())) {
                return sizeSpan.getSize();
            }
            return targetSize;
        }
        Collections.sort(richSortSpanData, new RichSpanStyleSortComparator());
        int spanStart = -1;
        int spanEnd = -1;
        int spanStyleFontSize = 0;
        for (RichSortSpanData item : richSortSpanData) {
            if (item.getStyle() instanceof AbsoluteSizeSpan) {
                AbsoluteSizeSpan sizeSpan = (AbsoluteSizeSpan) item.getStyle();
                if (spanStyleFontSize == 0) {
                    spanStyleFontSize = sizeSpan.getSize();
                    spanStart = item.getStart();
                    spanEnd = item.getEnd();
                } else {
                    if (spanStyleFontSize != sizeSpan.getSize()) {
                        return targetSize;
                    }
                    if (spanEnd == item.getStart()) {
                        spanEnd = item.getEnd();
                    }
                }
            }

        }
        if (isSpanFullInterval(selectionStart, selectionEnd, spanStart, spanEnd)) {
            return spanStyleFontSize; //满足范围
        }
        // Fallback after an uncovered run: the first sorted item, which must hold an
        // AbsoluteSizeSpan, gives the default when it has the default size and 0 otherwise.
        AbsoluteSizeSpan sizeSpan = (AbsoluteSizeSpan) richSortSpanData.get(0).getStyle();
        if (sizeSpan.getSize() == FontSizeSelectView.getDefFontSize()) {
            return FontSizeSelectView.getDefFontSize();
        }
        return targetSize;
    }

    /**
     * get span range
     *
     * @return [start, end, flags]
     */
    public static final int[] getSpanRange(Editable editable, CharacterStyle characterStyle) {
        // Start and end come back as -1 when the span is not attached to this Editable.
        int[] range = new int[3];
        range[0] = editable.getSpanStart(characterStyle);
        range[1] = editable.getSpanEnd(characterStyle);
        range[2] = editable.getSpanFlags(characterStyle);
        return range;
    }
}
