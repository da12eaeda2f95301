/*
 * Finds paragraph bounds by newline in an Editable and manages the paragraph spans (alignment,
 * indent, list) set on them: applying them per line, splitting and merging them around edits, and
 * keeping a zero width space at line starts. getParagraphRange is the shared core; most span
 * lookups first widen their offsets to whole paragraphs through it. applyWithSpanPreservation
 * wraps a text mutation: it cuts spans at the range edges, pins list spans, brackets the range
 * with START and END guard spans, runs the mutation, then restores flags and merges list spans
 * over the new text. Editor-level setters clear old spans, apply new ones, hand the text back to
 * the editor and restore the selection.
 */
package com.vivo.email.ui.compose.rich.utils;

import android.text.Editable;
import android.text.Layout;
import android.text.NoCopySpan;
import android.text.Spannable;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ParagraphStyle;
import android.util.Pair;

import com.android.mail.utils.EmailLog;
import com.vivo.email.ui.compose.rich.data.Duplicable;
import com.vivo.email.ui.compose.rich.data.END;
import com.vivo.email.ui.compose.rich.data.EmailAlignmentSpan;
import com.vivo.email.ui.compose.rich.data.EmailImageSpan;
import com.vivo.email.ui.compose.rich.data.EmailParagraphStyle;
import com.vivo.email.ui.compose.rich.data.IListStyle;
import com.vivo.email.ui.compose.rich.data.IndentSpan;
import com.vivo.email.ui.compose.rich.data.NumberMarkSpan;
import com.vivo.email.ui.compose.rich.data.ParaStyle;
import com.vivo.email.ui.compose.rich.data.START;
import com.vivo.email.ui.compose.rich.data.SpanInfo;
import com.vivo.email.ui.compose.rich.data.function.SpanOperator;
import com.vivo.email.ui.compose.rich.view.RichEditor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.function.BiConsumer;

/**
 * Holds only static methods and no state of its own, so each method works on the Editable or
 * editor passed to it.
 */
public class ParagraphStyleUtils {
    public static void normalizeParagraphs(Editable text) {
        // Passes true, so lines are walked only inside the ranges of list spans found across the
        // whole text, rather than over every line.
        normalizeParagraphMarks(text, true);
    }

    /**
     * 保证没有列表样式的每一行行首有且仅有一个Zero Width Space字符。
     *
     * @param insertListStyle 为true时只处理列表样式所在的段落
     */
    public static void normalizeParagraphMarks(Editable text, boolean insertListStyle) {
        // Null or empty text is left as is; no line is walked and no mark is added.
        if (TextUtils.isEmpty(text)) {
            return;
        }
        // Captured once: the line walk only attaches Mark spans and does not change the text, so
        // this length stays valid until the marks are applied below.
        int length = text.length();
        BiConsumer<Integer, Integer> biConsumer = (start, end) -> {
            insertListMark(text, length, start, end);
        };
        if (insertListStyle) {
            // Widening 0..length to paragraphs still covers the whole text, so this returns every
            // list span; each one's current range is then walked line by line.
            IListStyle[] listStyleSpans = getParagraphSpans(text, 0, length, IListStyle.class);
            for (IListStyle listStyle : listStyleSpans) {
                int stListStyle = text.getSpanStart(listStyle);
                int enListStyle = text.getSpanEnd(listStyle);
                forEachLine(text, stListStyle, enListStyle, biConsumer);
            }
        } else {
            forEachLine(text, 0, length, biConsumer);
        }
        // Second phase: each Mark's range is replaced by its text, a point mark inserting one zero
        // width space and a ranged mark deleting surplus ones. Deferring the edits keeps offsets
        // fixed during the walk; the marks move with earlier replacements, so later ones still
        // land in the right place.
        Mark[] marks = text.getSpans(0, text.length(), Mark.class);
        for (Mark mark : marks) {
            int start = text.getSpanStart(mark);
            int end = text.getSpanEnd(mark);
            text.removeSpan(mark);
            // A start of -1 means the mark is no longer attached, so there is nothing to replace.
            if (start < 0) {
                continue;
            }
            text.replace(start, end, mark.text);
        }
    }

    /**
     * Counts one line plus one per '\n', except a newline at index 0. Example: "a\nb" gives 2,
     * "\nab" gives 1 and "a\n" gives 2, so a trailing newline adds a line. Null or empty text
     * gives 0.
     */
    public static int countLines(Editable text) {
        if (text == null || text.length() == 0) {
            return 0;
        }
        int indexOfNewLine = 1;
        for (int i = 0; i < text.length(); i++) {
            if (text.charAt(i) == '\n' && i != 0) {
                indexOfNewLine++;
            }
        }
        return indexOfNewLine;
    }

    /**
     * Measures only the layout line that holds st and returns its widest extent rounded to whole
     * pixels.
     */
    public static int getLineMaxWidth(RichEditor richEditor, int st, int en) {
        int line = richEditor.getLayout().getLineForOffset(st);
        return Math.round(richEditor.getLayout().getLineMax(line));
    }

    public static int getAvailableWidth(RichEditor richEditor) {
        Layout layout = richEditor.getLayout();
        // Layout width less two cursor widths; the indent checks compare a line's width against
        // this.
        return layout.getWidth() - richEditor.getCursorWidth() * 2;
    }

    /**
     * Looks for the first layout line after the one holding startOffset whose visible part is not
     * blank, and returns the paragraph range around that line's start, or around startOffset when
     * no such line exists or there is no layout.
     */
    public static Pair<Integer, Integer> getNextParagraph(RichEditor editor, int startOffset) {
        Editable text = editor.getEditableText();
        Layout layout = editor.getLayoutEx();
        if (layout == null) {
            EmailLog.i("EmailRichEditor-ParagraphStyleUtils", "getNextParagraph: layout is null");
            return getParagraphRange(text, startOffset, startOffset);
        }
        int start = layout.getLineForOffset(startOffset);
        int nextSt = startOffset;
        // 按照行扫描到第一个非空行/非空段落，如果不存在，返回当前offset。
        int lineCount = layout.getLineCount();
        for (int line = start + 1; line < lineCount; line++) {
            int lineStart = layout.getLineStart(line);
            // getLineVisibleEnd leaves out trailing whitespace, so a line holding only spaces or a
            // newline has lineStart equal to lineEnd and is skipped.
            int lineEnd = layout.getLineVisibleEnd(line);
            nextSt = lineStart;
            if (nextSt < lineEnd && !editor.isNullOrBlankLine(lineStart, lineEnd)) {
                break;
            }
            // Reset on every skipped line so that, when the loop ends without a match, the result
            // falls back to startOffset.
            nextSt = startOffset;
        }
        return getParagraphRange(text, nextSt, nextSt);
    }

    /**
     * 返回start和end所在段落的范围，不含首尾的换行符。
     */
    public static Pair<Integer, Integer> getParagraphRange(Editable text, int start, int end) {
        EmailLog.e("EmailRichEditor-ParagraphStyleUtils", "getParagraph: before start = " + start + ", end = " + end);
        // Negative offsets come back unchanged as a pair, without any widening.
        if (start < 0 || end < 0) {
            // invalid editText status
            EmailLog.e("EmailRichEditor-ParagraphStyleUtils", "getParagraph: invalid index, ignore");
            return new Pair(start, end);
        }
        int st = start;
        int en = end;
        // Local copies are swapped so the scan runs left to right; the fallback returns below
        // still use the caller's original order.
        if (st > en) {
            st = end;
            en = start;
        }
        // 段落的起始位置一定是换行符的后一个字符，至少也应该是字符串的起始位置。
        for (; st > 0; st--) {
            // The length check stops the backward scan when st lies past the end of the text, so
            // such an offset is not widened.
            if (text.length() > st - 1) {
                if (text.charAt(st - 1) == '\n') {
                    break;
                }
            } else {
                break;
            }
        }
        // A collapsed offset at a paragraph start would stop the next scan at once on the
        // preceding '\n'. Example: in "ab\ncd" with start = end = 3, en becomes 4, the scan runs
        // to 5 and the result is (3, 5); without this step it would trim to (3, 2) and fall back
        // to (3, 3).
        if (st == en && en < text.length()) {
            en += 1;
        }
        // 段落的结束位置一定是换行符的位置。
        while (en > 0 && en < text.length()) {
            if (text.charAt(en - 1) == '\n') {
                break;
            }
            en += 1;
        }

        // Skips newlines at st, which occur when the widened start sits on an empty line; the last
        // character is never skipped.
        while (st < text.length() - 1) {
            if (text.charAt(st) != '\n') {
                break;
            }
            st += 1;
        }

        // Trims back over trailing newlines so the range excludes them. Example: in "ab\ncd" with
        // start = end = 2, st goes back to 0, en runs to 3 past the '\n', and this loop trims it
        // to 2, giving (0, 2).
        while (en > 0) {
            // 去掉段落末尾的换行符
            if (text.length() > en - 1) {
                if (text.charAt(en - 1) != '\n') {
                    break;
                }
            } else {
                break;
            }
            en -= 1;
        }
        EmailLog.e("EmailRichEditor-ParagraphStyleUtils", "getParagraph, after paraStart = " + st + ", paraEnd = " + en);
        // An empty paragraph trims to nothing and gets the input offsets back. Example: in
        // "ab\n\ncd" with start = end = 3, st moves to 4 and en shrinks to 2, so (3, 3) is
        // returned; applyParagraphSpan relies on this collapsed result to insert a zero width
        // space.
        if (st >= en) {
            return new Pair(start, end);
        }
        return new Pair(st, en);
    }

    /**
     * Returns null when no class is passed; otherwise the spans of each class over the paragraphs
     * of st..en, concatenated in class order. A span that is an instance of several listed classes
     * appears once per class.
     */
    @SafeVarargs
    public static ParagraphStyle[] getParagraphStyles(RichEditor editor, int st, int en, Class<? extends ParagraphStyle>... spans) {
        ParagraphStyle[] allSpans = null;
        List<ParagraphStyle> allSpansList = null;
        for (Class<? extends ParagraphStyle> span : spans) {
            if (allSpansList == null) {
                allSpansList = new ArrayList<>();
            }
            ParagraphStyle[] mparaStyles = getEditorParagraphSpans(editor, st, en, span);
            if (mparaStyles != null && mparaStyles.length > 0) {
                allSpansList.addAll(Arrays.asList(mparaStyles));
            }
        }
        if (allSpansList != null) {
            allSpans = allSpansList.toArray(new ParagraphStyle[]{});
        }
        return allSpans;
    }

    /**
     * A negative a counts as not found and yields b; otherwise the smaller of the two. Example:
     * (-1, 7) gives 7, (3, 7) gives 3, (9, 7) gives 7.
     */
    public static int minValidOffset(int a, int b) {
        return Math.min((a < 0 ? b : a), b);
    }

    /**
     * Editable范围不做保护，需要外部自己控制范围。
     */
    public static <T> T[] getParagraphSpans(Editable text, int st, int en, Class<T> spanType) {
        // The query is widened to whole paragraphs first, so a caret anywhere in a paragraph finds
        // that paragraph's spans.
        Pair<Integer, Integer> paraInfo = getParagraphRange(text, st, en);
        st = paraInfo.first;
        en = paraInfo.second;
        return text.getSpans(st, en, spanType);
    }

    public static <T> T[] getEditorParagraphSpans(RichEditor editor, int st, int en, Class<T> spanType) {
        // Same widening as getParagraphSpans, reading the editor's current Editable on each call.
        Pair<Integer, Integer> paraInfo = getParagraphRange(editor.getEditableText(), st, en);
        st = paraInfo.first;
        en = paraInfo.second;
        return editor.getEditableText().getSpans(st, en, spanType);
    }

    /**
     * 返回段落中的T类型的第一个实例。
     */
    private static <T> T getFirstParagraphSpan(RichEditor editor, int st, int en, Class<T> spanType) {
        // Takes element 0 of the getSpans result; no ordering by position is applied here.
        T[] spans = getEditorParagraphSpans(editor, st, en, spanType);
        if (spans.length == 0) {
            return null;
        }
        return spans[0];
    }

    /**
     * 每一行(借用StaticLayout的思想)回调一次，[start,end)
     */
    public static void forEachLine(CharSequence charSequence,
                                   int start,
                                   int end,
                                   BiConsumer<Integer, Integer> consumer) {
        int startIndex = 0;
        int endIndex = 0;
        // Null or empty text gets no callback at all, unlike the end-of-text case below.
        if (TextUtils.isEmpty(charSequence)) {
            return;
        }
        // find paragraph start and end index
        startIndex = findParagraphStart(charSequence, start);
        // The end is widened to the next line start, unless a non-empty range already ends on or
        // just after a newline, so a selection ending at a line start does not pull in that line.
        // Example: in "ab\ncd", range 0..3 walks only (0, 3); a caret at 0 also walks (0, 3).
        endIndex = findParagraphEnd(charSequence, end, (start != end));

        // Example: in "ab\n" a caret at 3 widens to 3..3, which the loop would never visit, so the
        // empty last line gets one call with (3, 3).
        if (startIndex == endIndex && startIndex == charSequence.length()) {
            // At the end of the text. Need to manually call back once.
            consumer.accept(startIndex, startIndex);
            return;
        }
        // Each callback gets [line start, next line start), so the end includes the line's '\n'
        // when there is one. Example: "ab\ncd" over 0..5 calls (0, 3) then (3, 5).
        for (int i = startIndex, more = 0; i < endIndex; i = more) {
            more = ParagraphStyleUtils.findLineEndAfter(charSequence, i);
            consumer.accept(i, more);
        }
    }

    public static <V1> void forEachSpanInfo(Editable editable,
                                            int startRange,
                                            int endRange,
                                            Class<V1>[] spanTypes,
                                            SpanOperator<SpanInfo<V1>> operator) {
        if (editable == null) {
            return;
        }

        // A range outside the text or reversed is ignored without calling the operator.
        if (startRange < 0
                || endRange > editable.length()
                || startRange > endRange) {
            return;
        }

        // Spans are visited type by type in the given order, and within one type by increasing
        // start.
        for (Class<V1> type : spanTypes) {
            V1[] spans = editable.getSpans(startRange, endRange, type);
            Arrays.sort(spans, new StartSpanIncreaseComparator(editable));
            for (V1 span : spans) {
                int spanStart = editable.getSpanStart(span);
                int spanEnd = editable.getSpanEnd(span);
                int flags = editable.getSpanFlags(span);
                // Skips spans no longer attached, which report -1.
                if (spanStart == -1 || spanEnd == -1) {
                    continue;
                }
                // Start, end and flags are captured before the operator runs, so the operator may
                // reset the span while the record keeps the old values.
                operator.accept(new SpanInfo<>(span, spanStart, spanEnd, flags));
            }
        }
    }

    /**
     * 返回offset之后下一行的行首(换行符之后的位置)，找不到换行符时返回文本长度
     */
    public static int findLineEndAfter(CharSequence text, int offset) {
        // A negative offset searches from 0. Example: in "ab\ncd", offset 0 or 2 gives 3, the
        // index after the '\n'; offset 3 finds none and gives the length 5.
        offset = Math.max(0, offset);
        if (text == null) return -1;
        int lineFeed = TextUtils.indexOf(text, '\n', offset);
        if (lineFeed < 0) {
            lineFeed = text.length();
        } else {
            lineFeed += 1;
        }
        return lineFeed;
    }

    public static void insertTextKeepingSpans(Editable editable, int offset, CharSequence text, Class... preservedSpans) {
        // The range is collapsed at offset, so no span is removed from inside it; the guards
        // bracket the inserted text and list spans there are merged afterwards.
        applyWithSpanPreservation(editable, offset, offset, false, () -> {
            insertSequence(editable, offset, text);
        }, preservedSpans);
    }

    public static boolean hasIndentInSelection(RichEditor richEditor) {
        // Sums the leading margins of all indent spans in the selected paragraphs; any non-zero
        // total counts as indented.
        IndentSpan[] indents = getEditorParagraphSpans(richEditor, Math.min(richEditor.getSelectionStart(), richEditor.getSelectionEnd()), Math.max(richEditor.getSelectionStart(), richEditor.getSelectionEnd()), IndentSpan.class);
        boolean hasIndent = false;
        int indentMarginSum = 0;
        for (IndentSpan indent : indents) {
            indentMarginSum += indent.getLeadingMargin(true);
        }
        if (indentMarginSum != 0) {
            hasIndent = true;
        }
        return hasIndent;
    }

    public static boolean isLineFeedAt(Editable editable, int index) {
        // Out-of-range indexes give false instead of throwing.
        return index >= 0 && index < editable.length() && editable.charAt(index) == '\n';
    }

    public static boolean canIndentSelection(RichEditor editor) {
        int st = Math.min(editor.getSelectionStart(), editor.getSelectionEnd());
        int en = Math.max(editor.getSelectionStart(), editor.getSelectionEnd());
        boolean canIndent = true;

        //选区段落中有右对齐样式时不可缩进
        boolean hasRightAlign = false;
        // A right-aligned paragraph anywhere in the selection blocks indenting at once, before any
        // width is measured.
        for (EmailAlignmentSpan alignmentSpan : getEditorParagraphSpans(editor, st, en, EmailAlignmentSpan.class)) {
            if (alignmentSpan.getAlignment() == Layout.Alignment.ALIGN_OPPOSITE) {
                hasRightAlign = true;
            }
        }
        if (hasRightAlign) {
            return false;
        }
        //最大缩进
        int maxIndent = 0;
        IndentSpan currentMaxIndentSpan = null;
        // Picks the indent span with the largest margin; only a strictly larger margin replaces
        // the pick, so ties keep the first seen and zero margins pick none.
        for (IndentSpan indent : getEditorParagraphSpans(editor, st, en, IndentSpan.class)) {
            int span = indent.getLeadingMargin(true);
            if (span > maxIndent) {
                maxIndent = span;
                currentMaxIndentSpan = indent;
            }
        }
        // The measured line becomes the first line of that widest indent span; with no indent
        // span, the line at the selection start is measured.
        if (currentMaxIndentSpan != null) {
            st = editor.getText().getSpanStart(currentMaxIndentSpan);
            en = editor.getText().getSpanEnd(currentMaxIndentSpan);
        }
        int maxLineWidth = getLineMaxWidth(editor, st, en);
        // Indent is refused once that line already reaches the available width.
        if (maxLineWidth >= getAvailableWidth(editor)) {
            canIndent = false;
        }
        return canIndent;
    }

    /**
     * Resetting the span as EXCLUSIVE_EXCLUSIVE stops text inserted at its edges during the
     * mutation from being absorbed into it; the recorded info keeps the original flags for
     * restoreSpans.
     */
    private static void recordAndSetSpan(List<SpanInfo<Object>> infos, Editable editable, SpanInfo<Object> info) {
        infos.add(info);
        editable.setSpan(info.span, info.start, info.end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /**
     * Makes the line starting at st begin with exactly one zero width space, recording the edit as
     * a Mark instead of changing the text so the caller's offsets stay valid.
     */
    private static void insertListMark(Editable text, int length, Integer st, Integer en) {
        IListStyle[] spns = text.getSpans(st, en, IListStyle.class);
        // 已有列表样式的行不处理
        if (spns.length > 0) {
            return;
        }
        int count = 0;
        // Counts the run of zero width spaces at the line start, bounded by en and by the length
        // the caller captured.
        for (int i = st; i >= 0 && i <= en && i < length && text.charAt(i) == '\u200B'; i++) {
            count++;
        }
        // None found: a zero-length mark at st will insert one. A zero-length span cannot use
        // SPAN_EXCLUSIVE_EXCLUSIVE, hence INCLUSIVE_EXCLUSIVE.
        if (0 == count) {
            text.setSpan(new Mark("\u200B"), st, st, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        } else if (count > 1) {
            text.setSpan(new Mark(""), st + 1, st + count, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    private static void insertSequence(Editable editable, int offset, CharSequence text) {
        // Inserts the whole of text at offset without removing anything.
        editable.replace(offset, offset, text, 0, text.length());
    }

    private static void replaceRange(
            Editable editable,
            int start,
            int end, CharSequence text, int reviseStart, int reviseEnd) {
        // Replaces start..end with the slice reviseStart..reviseEnd of text.
        editable.replace(start, end, text, reviseStart, reviseEnd);
    }

    /** Before a rendered answer's leftover spans go: its items' number marks join into lists numbered from 1. */
    public static void prepareParagraphStyles(Editable editable) {
        mergeOrderedLists(editable);
    }

    /** After they went: the answer ends on its last line, with no line breaks after it. */
    public static void finishParagraphStyles(Editable editable) {
        trimTrailingNewlines(editable);
    }

    /**
     * Rebuilds each list span to cover whole paragraphs, in order of start, and folds a numbered
     * span into the one on the previous paragraph when that one ends exactly at the newline before
     * it. Example: in "a\nb" with number spans on 0..1 and 2..3, the second span is removed and
     * the first is stretched to 0..3.
     */
    public static void mergeOrderedLists(Editable editable) {
        IListStyle[] listStyles = editable.getSpans(0, editable.length(), IListStyle.class);
        Arrays.sort(listStyles, new StartSpanIncreaseComparator(editable));

        for (int i = 0; i < listStyles.length; i++) {
            IListStyle curStyle = listStyles[i];
            int spanStart = editable.getSpanStart(curStyle);
            Pair<Integer, Integer> range = getParagraphRange(editable, spanStart, editable.getSpanEnd(curStyle));
            int st = range.first;
            int en = range.second;

            IListStyle mergedStyle = curStyle;
            // 处理NumberMarkSpan，需要看前段是否有NumberMarkSpan，并且正好结束在本段之前的换行符处
            if (curStyle instanceof NumberMarkSpan && i >= 1) {
                // lineFeed is the newline just before this span; the search window starts at the
                // newline before that one, so it covers the previous paragraph.
                int lineFeed = findPreviousLineFeed(editable, spanStart);
                NumberMarkSpan[] markSpans = editable.getSpans(findPreviousLineFeed(editable, lineFeed), lineFeed, NumberMarkSpan.class);
                // Only the first span returned is checked; when it ends right at that newline it
                // is reused and stretched from its own start, so both paragraphs share one span.
                if (markSpans.length > 0 && lineFeed == editable.getSpanEnd(markSpans[0])) {
                    mergedStyle = markSpans[0];
                    st = editable.getSpanStart(mergedStyle);
                }
            }

            // The current span is detached before reapplying; when the previous span was chosen,
            // the current one stays removed and setSpan below only moves the previous one.
            editable.removeSpan(curStyle);

            // Clamping guards against offsets from the fallback path of getParagraphRange; an
            // empty result skips the span, which then stays removed.
            st = Math.max(0, Math.min(editable.length(), st));
            en = Math.max(0, Math.min(editable.length(), en));
            if (st >= en) {
                EmailLog.i("EmailRichEditor-ParagraphStyleUtils", "mergeOrderList: invalid range:" + st + ", " + en + ", " + editable.length());
                continue;
            }
            ParagraphStyleUtils.applyParagraphSpan(editable, mergedStyle, st, en);
        }
    }

    /**
     * Runs mutation so that spans of the given classes are cut at the range edges, spans wholly
     * inside a non-empty range are dropped, and list spans around the edit are merged over the new
     * text. Offsets outside the text return without running mutation at all.
     */
    public static void applyWithSpanPreservation(
            Editable editable,
            int rangeStart,
            int rangeEnd,
            boolean splitKeepingStructure,
            Runnable mutation,
            Class... spanClassesKeptAcrossRange) {

        if (rangeStart < 0 || rangeStart > editable.length() || rangeEnd < 0 || rangeEnd > editable.length()) {
            return;
        }

        // A reversed range collapses to its end rather than being swapped.
        if (rangeStart > rangeEnd) {
            rangeStart = rangeEnd;
        }

        // With no classes to keep, the mutation runs alone: no split, no guards and no list merge.
        if (spanClassesKeptAcrossRange == null || spanClassesKeptAcrossRange.length == 0) {
            mutation.run();
            return;
        }

        // Cutting first lets the removal below drop only the pieces inside the range, while the
        // pieces outside survive the edit.
        splitParagraphSpans(
                editable,
                rangeStart,
                rangeEnd,
                spanClassesKeptAcrossRange);

        // 折叠状态，不处理内部元素
        if (rangeStart != rangeEnd) {
            removeSpansWithinRange(
                    editable,
                    rangeStart,
                    rangeEnd,
                    spanClassesKeptAcrossRange);
        }

        // Protect some ListSpan before clearing spansInRange.
        List<SpanInfo<Object>> spanInfoList = collectListSpans(editable, rangeStart, rangeEnd);

        // Leftover guards from an earlier call are cleared so only this call's pair exists while
        // the mutation runs.
        removeSpans(editable, 0, editable.length(), START.class);
        removeSpans(editable, 0, editable.length(), END.class);

        START startGuard = new START();
        END endGuard = new END();

        // START uses INCLUSIVE_EXCLUSIVE and END uses EXCLUSIVE_INCLUSIVE: at a zero-length point
        // the first stays before text inserted there and the second moves after it, so after the
        // mutation the pair brackets the new text. Example: inserting three characters at 5 leaves
        // START at 5 and END at 8.
        editable.setSpan(
                startGuard,
                rangeStart,
                rangeStart,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        editable.setSpan(
                endGuard,
                rangeEnd,
                rangeEnd,
                Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

        mutation.run();

        // Positions are read before the guards are removed; they bound the text the mutation
        // produced.
        int protectedStart = editable.getSpanStart(startGuard);
        int protectedEnd = editable.getSpanEnd(endGuard);

        editable.removeSpan(startGuard);
        editable.removeSpan(endGuard);

        // Need to restore manually.
        restoreSpans(editable, spanInfoList);

        // List spans touching the new text are merged here, the earliest of them stretched to
        // whole lines.
        mergeListSpans(editable, protectedStart, protectedEnd);
    }

    public static void trimTrailingNewlines(Editable editable) {
        if (editable == null) return;

        int len = editable.length();
        int i = len - 1;

        // Walks back over both '\n' and '\r'. Example: "ab\n\r\n" stops at index 1 and deletes
        // 2..5; text of only newlines is cleared, and empty text deletes nothing.
        while (i >= 0) {
            char c = editable.charAt(i);
            if (c == '\n' || c == '\r') {
                i--;
            } else {
                break;
            }
        }

        // 删除最后一个非换行字符之后的换行符
        int deleteStart = i + 1;
        editable.delete(deleteStart, len);
    }

    /**
     * Removes each span of type overlapping start..end and puts back duplicates of only the parts
     * outside it, with the old flags; a span wholly inside is dropped. Example: a span on 2..10
     * cut at 4..6 becomes 2..4 and 6..10.
     */
    public static <T extends Duplicable> void splitDuplicableSpans(Editable editable,
                                                                   int start, int end, Class<T> type) {
        if (editable == null) return;
        T[] spans = editable.getSpans(start, end, type);
        for (T span : spans) {
            int spanStart = editable.getSpanStart(span);
            int spanEnd = editable.getSpanEnd(span);
            int flags = editable.getSpanFlags(span);
            editable.removeSpan(span);
            if (spanStart <= start) {
                if (spanEnd >= end) {
                    // 将span1分裂成2段，中间的部分删除。
                    @SuppressWarnings("unchecked")
                    T s1 = (T) span.duplicate();
                    // setSpanIfNotEmpty skips a zero-length piece, such as when the span started
                    // exactly at start.
                    setSpanIfNotEmpty(editable, s1, spanStart, start, flags);
                    @SuppressWarnings("unchecked")
                    T s2 = (T) span.duplicate();
                    setSpanIfNotEmpty(editable, s2, end, spanEnd, flags);
                } else if (spanEnd >= start) {
                    // 保留span在start之前的部分
                    @SuppressWarnings("unchecked")
                    T s1 = (T) span.duplicate();
                    setSpanIfNotEmpty(editable, s1, spanStart, start, flags);
                }
            } else if (spanStart <= end) {
                if (spanEnd >= end) {
                    // 保留span在end之后的部分
                    @SuppressWarnings("unchecked")
                    T s2 = (T) span.duplicate();
                    setSpanIfNotEmpty(editable, s2, end, spanEnd, flags);
                }
            }
        }
    }

    /**
     * 多行模式,对内容进行对齐样式设置
     * alignment: 对齐样式对象
     */
    private static void applyMultiLineAlignment(RichEditor editor, Layout.Alignment alignment, int spansTart, int spansEnd) {
        try {
            Editable editable = editor.getEditableText();
            int charIndex = spansTart;
            // Walks the range line by line; each pass ends the line at the next '\n' found from
            // charIndex anywhere in the text, or at spansEnd when there is none, and gives that
            // line its own alignment span.
            while (charIndex >= 0 && charIndex < spansEnd) {
                //在此行中查找第一个换行符出现的位置
                int endIndex = editable.toString().indexOf("\n", charIndex);
                if (endIndex == -1) {//未找到换行符，直接跳至选区尾部
                    endIndex = spansEnd;
                }
                EmailAlignmentSpan asNewLine = new EmailAlignmentSpan(alignment);
                applyParagraphSpanToEditor(editor, asNewLine, charIndex, endIndex);
                // Steps past the newline; when none was found endIndex is spansEnd, so the loop
                // ends.
                charIndex = endIndex + 1;
            }
        } catch (Throwable e) {
            EmailLog.i("EmailRichEditor-ParagraphStyleUtils", "applyMultipleLineAlignmentSpan : error ", e.getMessage());
        }
    }

    public static void removeSpans(CharSequence text, int start, int end, Class type) {
        // Text that is null or not Spannable is left unchanged.
        if (text != null && text instanceof Spannable) {
            Spannable spannable = (Spannable) text;
            Object[] spans = spannable.getSpans(start, end, type);
            for (Object span : spans) {
                spannable.removeSpan(span);
            }
        }
    }

    /**
     * 多行模式,对内容进行缩近样式设置
     */
    private static void applyMultiLineIndent(RichEditor editor, ParaStyle style, int spansTart, int spansEnd) {
        try {
            // The text is read again on every pass, and the offsets are moved past any zero width
            // space that applyParagraphSpan inserts for an empty line.
            Editable editable = editor.getEditableText();
            int charIndex = spansTart;
            while (charIndex >= 0 && charIndex < spansEnd) {
                int endIndex = editable.toString().indexOf("\n", charIndex);
                if (endIndex == -1) {//未找到换行符，直接跳至选区尾部
                    endIndex = spansEnd;
                }
                // The size is computed before the old spans are cleared, because computeIndent
                // sums the margins already on this line.
                int indentSize = computeIndent(editor, style, charIndex, endIndex);
                clearIndentSpans(editor, charIndex, endIndex);
                int lengthBefore = editable.length();
                // 缩进为0时只清除缩进样式
                if (indentSize > 0) {
                    IndentSpan asNewLine = new IndentSpan(indentSize);
                    applyParagraphSpanToEditor(editor, asNewLine, charIndex, endIndex);
                }
                // Example: an empty line at 10 gains a zero width space, so inserted is 1,
                // endIndex and spansEnd each grow by 1, and the next pass starts at 12.
                int inserted = editable.length() - lengthBefore;
                endIndex += inserted;
                spansEnd += inserted;
                charIndex = endIndex + 1;
            }
        } catch (Throwable t) {
            EmailLog.i("EmailRichEditor-ParagraphStyleUtils", "applyMultipleLineIndentSpan : error ", t.getMessage());
        }
    }

    // 移除完全位于[start, end]之内的span
    public static void removeSpansWithinRange(Editable editable, int start, int end, Class[] spanClassesKeptAcrossRange) {
        for (Class clazz : spanClassesKeptAcrossRange) {
            Object[] allSpans = editable.getSpans(start, end, clazz);
            for (Object span : allSpans) {
                // NoCopySpan instances are never removed here, even when they lie inside the
                // range.
                if (!(span instanceof NoCopySpan)) {
                    int spanStart = editable.getSpanStart(span);
                    int spanEnd = editable.getSpanEnd(span);
                    if (spanStart >= start && spanEnd <= end) {
                        editable.removeSpan(span);
                    }
                }
            }
        }
    }

    /**
     * Widens the range to its paragraph and sets span there as SPAN_INCLUSIVE_INCLUSIVE, so text
     * typed at either edge of the paragraph joins it. Failures are logged and swallowed, leaving
     * the span unset.
     */
    public static void applyParagraphSpan(Editable editable, Object span, int startRange, int endRange) {
        try {
            // Alignment and indent spans are refused on a paragraph holding an image span; the
            // span is then not set.
            if (span instanceof EmailAlignmentSpan || span instanceof IndentSpan) {
                boolean hasSpan = hasSpanOfAnyType(editable, startRange, endRange, EmailImageSpan.class);
                if (hasSpan) {
                    EmailLog.e("EmailRichEditor-ParagraphStyleUtils", "Line with image at position " + startRange + " does not support indentation and alignment");
                    return;
                }
            }
            Pair<Integer, Integer> paragraphRange = getParagraphRange(editable, startRange, endRange);
            startRange = paragraphRange.first;
            endRange = paragraphRange.second;
            // An empty paragraph comes back collapsed and a span there would have no length, so a
            // zero width space is inserted and covered. This shifts later text by one, which
            // applyMultiLineIndent accounts for.
            if (startRange == endRange) {
                editable.insert(startRange, "\u200B");
                endRange += 1;
            }
            editable.setSpan(span, startRange, endRange, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        } catch (Throwable t) {
            EmailLog.i("EmailRichEditor-ParagraphStyleUtils", "applyParagraphSpan : error ", t.getMessage());
        }
    }

    public static void replaceWithSpanPreservation(
            Editable editable,
            int startRange,
            int endRange,
            CharSequence text, int reviseStart, int reviseRange, Class... spanClassesKeptAcrossRange) {
        // Replaces startRange..endRange with text from reviseStart to reviseRange inside the
        // preservation wrapper.
        applyWithSpanPreservation(editable, startRange, endRange, true, () -> {
            replaceRange(editable, startRange, endRange, text, reviseStart, reviseRange);
        }, spanClassesKeptAcrossRange);
    }

    public static void applyParagraphSpanToEditor(RichEditor editor, Object span, int startRange, int endRange) {
        applyParagraphSpan(editor.getEditableText(), span, startRange, endRange);
    }

    /**
     * 设置整行段落样式
     */
    public static boolean applyParaStyle(RichEditor editor, int spansTart, int spansEnd, ParaStyle style) {
        if (editor == null) {
            return false;
        }
        Editable editable = editor.getEditableText();

        //清空段落中的对齐样式
        clearAlignmentSpans(editor, spansTart, spansEnd);
        //清空段落中的缩进样式
        clearIndentSpans(editor, spansTart, spansEnd);

        // The first set flag wins, in the order left, center, right; with none set, the old spans
        // are still cleared and nothing new is applied.
        Layout.Alignment alignment = null;

        if (style.isAlignLeft) {
            alignment = Layout.Alignment.ALIGN_NORMAL;// 向左对齐
        } else if (style.isAlignCenter) {
            alignment = Layout.Alignment.ALIGN_CENTER;//居中对齐
        } else if (style.isAlignRight) {
            alignment = Layout.Alignment.ALIGN_OPPOSITE;// 向右对齐
        }
        //判断是否为多行模式
        boolean isMultiLineText = spansTart != spansEnd;
        if (alignment != null) {
            if (isMultiLineText) {
                applyMultiLineAlignment(editor, alignment, spansTart, spansEnd);
            } else {
                EmailAlignmentSpan asNewLine = new EmailAlignmentSpan(alignment);
                applyParagraphSpanToEditor(editor, asNewLine, spansTart, spansEnd);
            }
        }
        //重新设置内容区域与选择区域
        editor.setText(editable);
        restoreSelection(editor, spansTart, spansEnd);
        // Returns true whenever the editor is non-null, whether or not anything was applied.
        return true;
    }

    /**
     * 根据业务逻辑，计算当前段落需要设置的缩进大小
     */
    private static int computeIndent(RichEditor editor, ParaStyle style, int spansTart, int spansEnd) {
        // Starts from the sum of margins already on the paragraph, so a step is added on top of
        // the current indent.
        int indentSize = 0;
        IndentSpan[] lastMarginSpans = getEditorParagraphSpans(editor, spansTart, spansEnd, IndentSpan.class);
        for (IndentSpan lastMarginSpan : lastMarginSpans) {
            indentSize += lastMarginSpan.getLeadingMargin(true);
        }
        if (style.isAddMargin) {
            int maxLineWidth = getLineMaxWidth(editor, spansTart, spansEnd);
            int availWidth = getAvailableWidth(editor);

            if ((maxLineWidth + 36) <= availWidth) {
                indentSize += 36;
                style.leadingMargin = indentSize;
            } else {
                int diff = Math.max(0, availWidth - maxLineWidth);
                indentSize += diff;
            }
        } else if (style.isMinusMargin) {
            // Removes one 36 step, floored at 0; example: 20 becomes 0. With neither flag set, the
            // existing sum is returned.
            indentSize -= 36;
            indentSize = indentSize >= 0 ? indentSize : 0;
            style.leadingMargin = indentSize;
        }
        return indentSize;
    }

    /**
     * 计算传递段落对应样式中对齐的显示
     */
    public static void loadAlignmentToStyle(RichEditor editor, ParaStyle param) {
        // With a selection each line's first alignment span sets its flag, and lines without one
        // count as left. Flags are only set to true here, so mixed alignments end with several
        // set, which normalizeStyleFlags then clears.
        if (editor.hasSelection()) {
            try {
                int spansStart = editor.getSelStart();
                int spansEnd = editor.getSelEnd();
                int charIndex = spansStart;
                // The text is copied once as a String; the loop only reads, so the snapshot stays
                // in step with the editor.
                String editorText = editor.getEditableText().toString();
                while (charIndex >= 0 && charIndex < spansEnd) {
                    int endIndex = editorText.indexOf("\n", charIndex);
                    if (endIndex == -1) {//未找到换行符，直接跳至选区尾部
                        endIndex = spansEnd;
                    }
                    EmailAlignmentSpan lastStyleSpan = getFirstParagraphSpan(editor, charIndex, endIndex, EmailAlignmentSpan.class);
                    if (lastStyleSpan != null) {
                        Layout.Alignment alignment = lastStyleSpan.getAlignment();
                        if (alignment == Layout.Alignment.ALIGN_NORMAL) {
                            param.isAlignLeft = true;
                        } else if (alignment == Layout.Alignment.ALIGN_CENTER) {
                            param.isAlignCenter = true;
                        } else if (alignment == Layout.Alignment.ALIGN_OPPOSITE) {
                            param.isAlignRight = true;
                        }
                    } else {
                        param.isAlignLeft = true;
                    }
                    // Moves past the newline; with none found endIndex is the selection end and
                    // the loop stops.
                    charIndex = endIndex + 1;
                }
            } catch (Throwable t) {
                EmailLog.i("EmailRichEditor-ParagraphStyleUtils", "setDefaultAlignmentOnParaStyle : error ", t.getMessage());
            }
        } else {
            // Without a selection, left is chosen only when no flag was set before.
            if (!param.isAlignCenter && !param.isAlignRight && !param.isAlignLeft) {
                param.isAlignLeft = true;
            }
        }
    }

    /**
     * 标准格式校验
     */
    public static void normalizeStyleFlags(RichEditor editor, ParaStyle param) {
        // Without a selection the flags are kept as they are.
        if (!editor.hasSelection()) {
            return;
        }
        int alignmentCount = 0;
        if (param.isAlignLeft) {
            alignmentCount++;
        }
        if (param.isAlignCenter) {
            alignmentCount++;
        }
        if (param.isAlignRight) {
            alignmentCount++;
        }
        //对齐样式,左对齐,居中对齐,右对齐同时存在多个时全部清除
        if (alignmentCount >= 2) {
            param.isAlignLeft = false;
            param.isAlignCenter = false;
            param.isAlignRight = false;
        }
        if (param.isBulletMark && param.isNumberMark) {//数字和圆点标记只能同时存在一个
            param.isBulletMark = false;
            param.isNumberMark = false;
        }
    }

    /**
     * 设置段落缩进样式
     */
    public static boolean applyIndentStyle(RichEditor editor, int spansTart, int spansEnd, ParaStyle style) {
        if (editor == null) {
            return false;
        }
        Editable editable = editor.getText();
        // A collapsed range is handled as one paragraph; otherwise each line in the range is
        // indented on its own.
        boolean isMultiLineText = spansTart != spansEnd;
        if (isMultiLineText) {
            applyMultiLineIndent(editor, style, spansTart, spansEnd);
        } else {
            // The size is computed before clearing, since it builds on the margins being replaced;
            // a result of 0 leaves the paragraph without an indent span.
            int indentSize = computeIndent(editor, style, spansTart, spansEnd);
            clearIndentSpans(editor, spansTart, spansEnd);
            if (indentSize > 0) {
                applyParagraphSpanToEditor(editor, new IndentSpan(indentSize), spansTart, spansEnd);
            }
        }
        // The same Editable is handed back through setText, then the selection is put back on the
        // given offsets.
        editor.setText(editable);
        restoreSelection(editor, spansTart, spansEnd);
        return true;
    }

    public static void clearAlignmentSpans(RichEditor editor, int spansTart, int spansEnd) {
        // Removes alignment spans from the whole paragraphs around the range, not just the range
        // itself.
        clearParagraphSpans(editor, spansTart, spansEnd, EmailAlignmentSpan.class);
    }

    public static void restoreSelection(RichEditor editor, int spansTart, int spansEnd) {
        try {
            // A paragraph that is exactly one zero width space is the placeholder
            // applyParagraphSpan inserts into an empty line. Errors, such as offsets past the
            // text, are logged and the selection is left as it was.
            Pair<Integer, Integer> parentPair = getParagraphRange(editor.getEditableText(), spansTart, spansEnd);
            CharSequence t = editor.getEditableText().subSequence(parentPair.first, parentPair.second);
            //段落只有一个zero字符时，光标放到段落末尾
            if (TextUtils.equals("\u200B", t)) {
                editor.setSelection(parentPair.second);
            } else {
                editor.setSelection(spansTart, spansEnd);
            }
        } catch (Throwable t) {
            EmailLog.i("EmailRichEditor-ParagraphStyleUtils", "setSelection error", t.getMessage());
        }
    }

    public static void clearIndentSpans(RichEditor editor, int spansTart, int spansEnd) {
        clearParagraphSpans(editor, spansTart, spansEnd, IndentSpan.class);
    }

    public static void setSpanIfNotEmpty(Editable editable, Object span, int st, int en, int flags) {
        // Skips empty, negative or reversed ranges and logs them, so zero-length pieces of cut
        // spans are never kept.
        if (st != en && st >= 0 && en >= st) {
            editable.setSpan(span, st, en, flags);
        } else {
            EmailLog.e("EmailRichEditor-ParagraphStyleUtils", "setSpanHasLength, st = " + st + ", en = " + en + ", flags = " + flags);
        }
    }

    /**
     * Sorted by start, the earliest list span touching st..en is stretched to whole lines, from
     * its line start to the '\n' ending its last line. Later spans wholly inside st..en are left
     * alone; any other is removed and, if it reaches past en, reset from the line after en to its
     * own end.
     */
    public static void mergeListSpans(Editable editable, int st, int en) {
        if (TextUtils.isEmpty(editable)) {
            return;
        }
        IListStyle[] spans = editable.getSpans(st, en, IListStyle.class);
        Arrays.sort(spans, new StartSpanIncreaseComparator(editable));
        for (IListStyle span : spans) {
            int spanStart = editable.getSpanStart(span);
            int spanEnd = editable.getSpanEnd(span);
            int flags = editable.getSpanFlags(span);
            if (spanStart == -1 || spanEnd == -1) {
                continue;
            }
            // Example: in "ab\ncd\nef" with st = 3 and en = 5, a first span on 0..5 stays 0..5 (5
            // is the '\n'), and a span on 4..8 is cut back to 6..8.
            if (spans[0] == span) {
                setSpanIfNotEmpty(editable, span, findLineStart(editable, spanStart), findLineEnd(editable, spanEnd), flags);
            } else if (st <= spanStart && spanEnd <= en) {
                EmailLog.e("EmailRichEditor-ParagraphStyleUtils", "st < spanStart && spanEnd > en");
            } else {
                editable.removeSpan(span);
                if (spanEnd > en) {
                    int stEditted = findNextLineStart(editable, en);
                    setSpanIfNotEmpty(editable, span, minValidOffset(stEditted, spanEnd), spanEnd, flags);
                }
            }
        }
    }

    /**
     * Cuts list spans at st and en like splitParagraphSpans, but a piece that would begin mid-line
     * after a cut restarts at the next line, so the rest of that line leaves the list.
     */
    public static void splitListSpans(Editable editable, int st, int en) {
        if (editable == null) {
            return;
        }
        if (en < st) {
            int temp = st;
            st = en;
            en = temp;
        }
        // A range starting at 1 right after a leading zero width space is taken to start at 0, so
        // the placeholder belongs to the first line.
        if (st == 1 && isZeroWidthSpaceAt(editable, 0)) {
            st = 0;
        }
        IListStyle[] spans = editable.getSpans(st, en, IListStyle.class);
        for (IListStyle span : spans) {
            int spanStart = editable.getSpanStart(span);
            int spanEnd = editable.getSpanEnd(span);
            int flags = editable.getSpanFlags(span);
            if (spanStart == -1 || spanEnd == -1) {
                continue;
            }
            // EXCLUSIVE_EXCLUSIVE list spans are cut by the generic splitter over their own range;
            // only other flags take the line-aware path below.
            if (flags == Spanned.SPAN_EXCLUSIVE_EXCLUSIVE) {
                splitParagraphSpans(editable, spanStart, spanEnd, IListStyle.class);
                continue;
            }
            // Only spans crossing st or en are cut; spans lying strictly inside the range are
            // untouched.
            boolean spanCoveredStart = spanStart <= st && spanEnd > st;
            boolean spanCoveredEnd = spanStart <= en && spanEnd > en;
            if (spanCoveredStart || spanCoveredEnd) {
                editable.removeSpan(span);
                if (st != en) {
                    if (en >= spanEnd) {
                        if (st <= spanStart) {
                            // span在中间，重新插入
                            setSpanIfNotEmpty(editable, span.duplicate(), spanStart, spanEnd, flags);
                        } else {
                            // 结尾被覆盖，分成前后两段
                            int stLeftEdit = minValidOffset(findPreviousLineStart(editable, st), st);
                            // Example: in "ab\ncd\nef" a span on 0..8 cut at 4..8 becomes 0..2 and
                            // 6..8: the left piece ends at the '\n' before st and the right one
                            // starts on the line after st, so the line "cd" leaves the list.
                            setSpanIfNotEmpty(editable, span.duplicate(), spanStart, stLeftEdit, flags);
                            int stRightEdit = minValidOffset(findNextLineStart(editable, st), spanEnd);
                            setSpanIfNotEmpty(editable, span.duplicate(), stRightEdit, spanEnd, flags);
                        }
                        continue;
                    }
                    if (st <= spanStart) {
                        // 开头被覆盖，分成前后两段
                        setSpanIfNotEmpty(editable, span.duplicate(), spanStart, en, flags);
                        // The tail restarts at the line after en, so the rest of en's line leaves
                        // the list.
                        int stEditted = minValidOffset(findNextLineStart(editable, en), spanEnd);
                        setSpanIfNotEmpty(editable, span.duplicate(), stEditted, spanEnd, flags);
                    } else {
                        // 标准的被en, st分成3段
                        int stLeftEdit = minValidOffset(findLineEnd(editable, st), st);
                        setSpanIfNotEmpty(editable, span.duplicate(), spanStart, stLeftEdit, flags);
                        setSpanIfNotEmpty(editable, span.duplicate(), st, en, flags);
                        int stEditted = minValidOffset(findNextLineStart(editable, en), spanEnd);
                        setSpanIfNotEmpty(editable, span.duplicate(), stEditted, spanEnd, flags);
                    }
                } else {
                    // Collapsed cut: the piece after the caret restarts at the next line. Example:
                    // in "ab\ncd", a span on 0..5 cut at 1 becomes 0..1 and 3..5.
                    setSpanIfNotEmpty(editable, span.duplicate(), spanStart, st, flags);
                    int stEditted = minValidOffset(findNextLineStart(editable, st), spanEnd);
                    setSpanIfNotEmpty(editable, span.duplicate(), stEditted, spanEnd, flags);
                }
            }
        }
    }


    @SafeVarargs
    public static boolean clearParagraphSpans(RichEditor editor, int st, int en, Class<? extends EmailParagraphStyle>... paragraphSpans) {
        boolean isRemoved = false;
        if (paragraphSpans != null) {
            try {
                if (paragraphSpans.length > 0) {
                    for (Class span : paragraphSpans) {
                        for (Object s : getEditorParagraphSpans(editor, st, en, span)) {
                            editor.getEditableText().removeSpan(s);
                            isRemoved = true;
                        }
                    }
                }
            } catch (Exception e) {
                EmailLog.e("EmailRichEditor-ParagraphStyleUtils", "clearParagraphSpan: " + " error", e.getMessage());
            }
        }
        return isRemoved;
    }


    /**
     * 在st和en处将可复制的span分裂成多段
     */
    public static void splitParagraphSpans(Editable editable, int st, int en, Class... spanTypes) {
        if (editable == null) {
            return;
        }
        if (en < st) {
            int temp = st;
            st = en;
            en = temp;
        }

        for (Class spanType : spanTypes) {
            // Only Duplicable types can be cut, since each piece is a fresh duplicate; others are
            // skipped.
            if (!Duplicable.class.isAssignableFrom(spanType)) {
                continue;
            }
            Object[] spans = editable.getSpans(st, en, spanType);
            for (Object span : spans) {
                int spanStart = editable.getSpanStart(span);
                int spanEnd = editable.getSpanEnd(span);
                int flags = editable.getSpanFlags(span);
                if (spanStart == -1 || spanEnd == -1) {
                    continue;
                }
                // INCLUSIVE_INCLUSIVE list spans go to splitListSpans, which handles every list
                // span around st..en with its line-aware rules.
                if (span instanceof IListStyle && flags == Spanned.SPAN_INCLUSIVE_INCLUSIVE) {
                    splitListSpans(editable, st, en);
                    continue;
                }
                // Unlike splitDuplicableSpans, every piece is kept, so a span is only cut, not
                // shortened. Example: a span on 2..10 cut at 4..6 becomes 2..4, 4..6 and 6..10;
                // cut at a caret at 4 it becomes 2..4 and 4..10.
                boolean spanCoveredStart = spanStart <= st && spanEnd > st;
                boolean spanCoveredEnd = spanStart <= en && spanEnd > en;
                if (spanCoveredStart || spanCoveredEnd) {
                    editable.removeSpan(span);
                    Duplicable d = (Duplicable) span;
                    if (st != en) {
                        if (en >= spanEnd) {
                            if (st <= spanStart) {
                                // span在中间，重新插入
                                setSpanIfNotEmpty(editable, d.duplicate(), spanStart, spanEnd, flags);
                            } else {
                                // 结尾被覆盖，分成前后两段
                                setSpanIfNotEmpty(editable, d.duplicate(), spanStart, st, flags);
                                setSpanIfNotEmpty(editable, d.duplicate(), st, spanEnd, flags);
                            }
                            continue;
                        }
                        if (st <= spanStart) {
                            // 开头被覆盖，分成前后两段
                            setSpanIfNotEmpty(editable, d.duplicate(), spanStart, en, flags);
                            setSpanIfNotEmpty(editable, d.duplicate(), en, spanEnd, flags);
                        } else {
                            // 标准的被en, st分成3段
                            setSpanIfNotEmpty(editable, d.duplicate(), spanStart, st, flags);
                            setSpanIfNotEmpty(editable, d.duplicate(), st, en, flags);
                            setSpanIfNotEmpty(editable, d.duplicate(), en, spanEnd, flags);
                        }
                    } else {
                        setSpanIfNotEmpty(editable, d.duplicate(), spanStart, st, flags);
                        setSpanIfNotEmpty(editable, d.duplicate(), st, spanEnd, flags);
                    }
                }
            }
        }
    }

    /**
     * 将段落样式复制到当前段落以及其后的新行
     *
     * @return 总是返回false
     */
    public static boolean cloneStylesOnNewLine(RichEditor richEditor, int st, int en) {
        try {
            // For each paragraph style found, the original is removed and two duplicates are set:
            // one over the current paragraph and one at the offset after its end, which
            // applyParagraphSpan widens to the next paragraph or fills with a zero width space if
            // that one is empty.
            EmailParagraphStyle[] paraStyles = getEditorParagraphSpans(richEditor, st, en, EmailParagraphStyle.class);
            if (paraStyles != null && paraStyles.length > 0) {
                Pair<Integer, Integer> ret = ParagraphStyleUtils.getParagraphRange(richEditor.getEditableText(), st, en);
                Editable editable = richEditor.getEditableText();
                Class spanName = null;
                for (EmailParagraphStyle ps : paraStyles) {
                    editable.removeSpan(ps);
                    // A span of the same class as the one just handled is only removed, so a run
                    // of one class yields a single pair; the check compares with the previous
                    // class only.
                    if (spanName != null && spanName == ps.getClass()) {
                        continue;
                    }
                    Duplicable clonedStyle = ps.duplicate();
                    ParagraphStyleUtils.applyParagraphSpanToEditor(richEditor, clonedStyle, ret.first, ret.second);
                    // The end is read from the placed span rather than from ret, because applying
                    // it may have inserted a zero width space and moved the end.
                    int endIndex = editable.getSpanEnd(clonedStyle);
                    clonedStyle = ps.duplicate();
                    ParagraphStyleUtils.applyParagraphSpanToEditor(richEditor, clonedStyle, endIndex + 1, endIndex + 1);
                    spanName = ps.getClass();
                }
            }
        } catch (Exception e) {
            EmailLog.i("EmailRichEditor-ParagraphStyleUtils", "cloneAndInheritStyleOnNewLine error:", e.getMessage());
        }
        return false;
    }

    // 去掉选区首尾的空白字符
    public static Pair<Integer, Integer> trimSelectionPair(RichEditor editor, Pair<Integer, Integer> selectionPair) {
        int ret0 = selectionPair.first;
        int ret1 = selectionPair.second;
        // Empty or reversed pairs are returned as given.
        if (ret0 >= ret1) {
            return selectionPair;
        }
        CharSequence sq = editor.getText();
        if (sq == null) {
            return selectionPair;
        }
        // Example: "  ab \n" with (0, 6) trims to (2, 4); a range of only blank characters returns
        // the input pair unchanged.
        while (ret0 < ret1) {
            char c = sq.charAt(ret0);
            if (ParagraphStyleUtils.isBlankChar(c)) {
                ret0++;
            } else {
                break;
            }
        }

        // ret1 is moved onto the last character, scanned back, then moved past the last non-blank
        // again so the pair stays end-exclusive.
        ret1--;
        while (ret1 >= ret0) {
            char c = sq.charAt(ret1);
            if (ParagraphStyleUtils.isBlankChar(c)) {
                ret1--;
            } else {
                break;
            }
        }
        ret1++;

        if (ret0 >= ret1) {
            return selectionPair;
        }
        return new Pair<>(ret0, ret1);
    }

    public static List<SpanInfo<Object>> collectListSpans(Editable editable, int start, int end) {
        // Records every list span overlapping start..end and switches each to EXCLUSIVE_EXCLUSIVE
        // for the coming mutation; the records keep the original flags.
        List<SpanInfo<Object>> infos = new ArrayList<>();
        @SuppressWarnings("unchecked")
        Class<Object>[] spanTypes = new Class[]{IListStyle.class};
        forEachSpanInfo(editable, start, end, spanTypes, info -> recordAndSetSpan(infos, editable, info));
        return infos;
    }

    public static void restoreSpans(Editable editable, List<SpanInfo<Object>> infos) {
        for (SpanInfo<Object> info : infos) {
            Object span = info.span;
            // A detached span is skipped; the others keep their current position and get their
            // recorded flags back.
            if (editable.getSpanStart(span) < 0) {
                continue;
            }
            editable.setSpan(span, editable.getSpanStart(span), editable.getSpanEnd(info.span), info.flags);
        }
    }

    /**
     * 缩进按钮的可用状态：可再缩进时 isVisible，选区中已有缩进（可减少缩进）时 isOrdered。
     */
    public static void fillMarginState(RichEditor editor, ParaStyle style) {
        style.isVisible = canIndentSelection(editor);
        style.isOrdered = hasIndentInSelection(editor);
    }

    /**
     * 选区开头是否紧贴文字：选区第一个字符不是空白时为 true。
     */
    public static boolean getStartCompactState(RichEditor editor) {
        Editable text = editor.getEditableText();
        // With a collapsed selection the character after the caret is tested; at the text end the
        // result is false.
        int st = Math.min(editor.getSelectionStart(), editor.getSelectionEnd());
        return st >= 0 && st < text.length() && !isBlankChar(text.charAt(st));
    }

    /**
     * 选区结尾是否紧贴文字：选区最后一个字符不是空白时为 true。
     */
    public static boolean getEndCompactState(RichEditor editor) {
        Editable text = editor.getEditableText();
        // With a collapsed selection the character before the caret is tested; at offset 0 the
        // result is false.
        int en = Math.max(editor.getSelectionStart(), editor.getSelectionEnd());
        return en > 0 && en <= text.length() && !isBlankChar(text.charAt(en - 1));
    }

    /**
     * 去掉文本中所有列表样式（圆点、编号）。
     */
    public static void removeListStyles(Editable text) {
        removeSpans(text, 0, text.length(), IListStyle.class);
    }

    public static boolean isBlankChar(char ch) {
        // '\n' and '\t' are already whitespace for Character.isWhitespace; the zero width space is
        // a format character it does not report, so it is checked separately.
        return ch == '\n' || ch == '\t' || Character.isWhitespace(ch) || isZeroWidthSpace(ch);
    }

    public static boolean isZeroWidthSpaceAt(Editable text, int index) {
        return index >= 0 && index < text.length() && text.charAt(index) == '\u200B';
    }

    public static boolean isZeroWidthSpace(char c) {
        return '\u200B' == c;
    }

    /**
     * 获取段落开始的位置
     */
    public static int findParagraphStart(CharSequence text, int offset) {
        // The previous '\n' strictly before offset, plus one; with none, -1 + 1 gives 0. Example:
        // in "ab\ncd", offsets 3 and 4 give 3, offset 2 gives 0.
        offset = findPreviousLineFeed(text, offset) + 1;
        return offset;
    }

    /**
     * 获取段落结束的位置
     */
    public static int findParagraphEnd(CharSequence text, int offset, boolean isMultiSelect) {
        // At the text end the offset stays. Example: in "ab\ncd", a multi-select ending at 3 stays
        // at 3 because charAt(2) is '\n'; a caret at 3 moves to 5.
        if (offset == text.length()) {
            offset = text.length();
        } else if (isMultiSelect
                && offset >= 1
                && (text.charAt(offset) == '\n' || text.charAt(offset - 1) == '\n')) {
            offset = offset;
        } else {
            offset = findLineEndAfter(text, offset);
        }
        return offset;
    }

    /**
     * 判断line1到line2所在的段落中,是否存在任一对应样式
     */
    public static boolean hasSpanOfAnyType(Editable editable, int line1, int line2, Class<?>... classes) {
        // No classes means false; otherwise the range is widened to its paragraphs and the first
        // class with any span there answers true.
        if (classes == null || classes.length == 0) {
            return false;
        }
        Pair<Integer, Integer> paragraphRange = getParagraphRange(editable, line1, line2);
        line1 = paragraphRange.first;
        line2 = paragraphRange.second;
        for (Class<?> t : classes) {
            Object[] spans = editable.getSpans(line1, line2, t);
            if (spans != null && spans.length > 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * 在CharSequence中[0, fromIndex)中，搜索ch最后出现的位置
     */
    public static int lastIndexOfChar(CharSequence text, char ch, int fromIndex) {
        if (text == null) return -1;
        // The search starts at fromIndex - 1, so a match exactly at fromIndex is not found.
        int lineFeed = TextUtils.lastIndexOf(text, ch, fromIndex - 1);
        return lineFeed;
    }

    /**
     * 根据给出的offset,返回上一个换行符出现的位置
     */
    public static int findPreviousLineFeed(CharSequence text, int offset) {
        // Returns -1 when no '\n' lies before offset; findParagraphStart and findLineStart add one
        // to reach the line start.
        return lastIndexOfChar(text, '\n', offset);
    }

    /**
     * 根据给出的offset,返回下一个换行符出现的位置
     */
    public static int findNextLineFeed(CharSequence text, int offset) {
        if (text == null) {
            return -1;
        }
        // A negative offset returns -1, which findLineEnd maps to the text length.
        if (offset < 0) {
            EmailLog.v("EmailRichEditor-ParagraphStyleUtils", "findNextLineFeed offset before 0, return. offset = " + offset);
            return -1;
        }
        int lineFeed = TextUtils.indexOf(text, '\n', offset);
        // No newline at or after offset gives the text length rather than -1.
        lineFeed = (lineFeed == -1) ? text.length() : lineFeed;
        return lineFeed;
    }

    /**
     * 找到offset之后下一行的行首，找不到换行符时返回文本长度
     */
    public static int findNextLineStart(Editable text, int offset) {
        // Example: in "ab\ncd", offsets 0 to 2 give 3 and offset 3 or later gives 5.
        int lineFeed = TextUtils.indexOf(text, '\n', offset);
        lineFeed = (lineFeed == -1) ? text.length() : lineFeed + 1;
        return lineFeed;
    }

    /**
     * 找到当前offset所在行的行尾，即'\n'所在的位置
     */
    public static int findLineEnd(Editable text, int offset) {
        // Example: in "ab\ncd", offset 0 gives 2, the '\n', and offset 3 gives 5.
        int lineFeed = findNextLineFeed(text, offset);
        lineFeed = (lineFeed == -1) ? text.length() : lineFeed;
        return lineFeed;
    }

    /**
     * 找到当前offset所在行的行首
     */
    public static int findLineStart(Editable text, int offset) {
        // Example: in "ab\ncd", offset 4 gives 3 and offset 1 gives 0.
        int line1Start = findPreviousLineFeed(text, offset) + 1;
        return line1Start;
    }

    /**
     * 返回offset之前最后一个换行符的位置，offset不大于0时返回0
     */
    public static int findPreviousLineStart(Editable text, int offset) {
        if (offset <= 0) {
            return 0;
        }
        // Gives -1 when no '\n' precedes offset; callers pass the result through minValidOffset.
        return TextUtils.lastIndexOf(text, '\n', offset - 1);
    }

    /**
     * Orders spans by their current start in the given text; a detached span reports -1 and sorts
     * first. Starts lie within the text length, so the subtraction cannot overflow.
     */
    public static class StartSpanIncreaseComparator implements Comparator<Object> {
        private final Spanned spanned;

        public StartSpanIncreaseComparator(Spanned spanned) {
            this.spanned = spanned;
        }

        @Override
        public int compare(Object o1, Object o2) {
            return spanned.getSpanStart(o1) - spanned.getSpanStart(o2);
        }
    }

    /**
     * Span that defers an edit for normalizeParagraphMarks: its range is later replaced by text,
     * so a zero-length mark inserts text and a ranged mark holding "" deletes its range.
     */
    public static class Mark {
        private String text;

        public Mark(String s) {
            this.text = s;
        }
    }
}
