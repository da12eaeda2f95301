/*
 * Applies and inspects paragraph formatting, meaning alignment and indent spans, in a RichEditor's
 * editable text. Each operation first widens the given offsets to whole paragraphs through
 * getParagraph, then looks up, removes or attaches spans over that range. applyParagraphStyle and
 * applyIndentStyle clear the old spans and attach new ones per line or per paragraph through
 * applyParagraphSpan, then call setText and restoreSelection in that order. An empty paragraph
 * gets a zero-width space inserted so a span has a character to cover, and restoreSelection places
 * the caret after it.
 */
package com.android.mail.compose.utils;

import android.text.Editable;
import android.text.Layout;
import android.text.Spannable;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ParagraphStyle;
import android.util.Pair;
import android.view.View;

import com.android.mail.compose.data.EmailAlignmentSpan;
import com.android.mail.compose.data.EmailImageSpan;
import com.android.mail.compose.data.EmailParagraphStyle;
import com.android.mail.compose.data.IndentSpan;
import com.android.mail.compose.data.ParaStyle;
import com.android.mail.compose.view.RichEditor;
import com.android.mail.utils.EmailLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

public class ParagraphStyleUtils {
    private static final String TAG = "EmailRichEditor-ParagraphStyleUtils";
    /**
     * Zero-width space inserted into an empty paragraph so a span can be attached;
     * restoreSelection recognises a paragraph made only of it.
     */
    private static final String TAG_INVISIBLE = "\u200b";

    /**
     * Widens [start, end] to the paragraph around it: start moves back to just after the previous
     * newline, end moves forward past the next newline, then newlines at either edge are trimmed
     * off. Example with text "ab\ncd\nef" and start = end = 4: start walks back to 3, end walks
     * forward to 6, and trimming the newline at index 5 gives 5, so the result is (3, 5), covering
     * "cd".
     */
    public static Pair<Integer, Integer> getParagraph(RichEditor editor, int start, int end) {
        EmailLog.d(TAG, "getParagraph: before start = " + start + ", end = "+ end);
        Spannable text = editor.getText();
        // A negative offset falls back to the editor's current selection as it is, with no
        // widening.
        if (start < 0 || end < 0) {
            EmailLog.d(TAG, "getParagraph: invalid index, ignore");
            return new Pair(editor.getSelectionStart(), editor.getSelectionEnd());
        }
        int originalStart = start;
        int originalEnd = end;
        // Reversed offsets are swapped so the scans below work on an ordered range; the fallback
        // at the end still returns the originals in their given order.
        if (start > end) {
            int temp = start;
            start = end;
            end = temp;
        }
        while (start > 0 && text.length() > (start - 1) && text.charAt(start - 1) != '\n') {
            start--;
        }
        // For an empty range end steps one character ahead first; otherwise a caret at a line
        // start, e.g. offset 3 in "ab\ncd", would stop at once on the newline before it and give
        // no paragraph instead of (3, 5).
        if (start == end && end < text.length()) {
            end++;
        }
        while (end > 0 && end < text.length() && text.charAt(end - 1) != '\n') {
            end++;
        }
        // Leading newlines are skipped, but start never moves past the last character, so it stays
        // a valid index.
        while (start < text.length() - 1 && text.charAt(start) == '\n') {
            start++;
        }
        while (end > 0 && text.length() > (end - 1) && text.charAt(end - 1) == '\n') {
            end--;
        }
        EmailLog.d(TAG, "getParagraph, after paraStart = " + start +", paraEnd = " + end);
        // An empty result falls back to the original offsets. Example: in "ab\n\ncd" with the
        // caret at 3, on the blank line, start ends at 4 and end at 3, so (3, 3) is returned and
        // callers treat it as an empty paragraph.
        return start < end ? new Pair(start, end) : new Pair(originalStart, originalEnd);
    }

    /**
     * Clears paragraph, alignment and indent spans over the paragraph, then attaches one alignment
     * span per line of a non-empty selection, or one span over the caret's paragraph. alignLeft
     * and alignRight map to ALIGN_NORMAL or ALIGN_OPPOSITE depending on whether the default locale
     * lays out left to right, so in a right-to-left locale alignLeft becomes ALIGN_OPPOSITE. With
     * no alignment flag set the call only clears spans. Returns false only for a null editor.
     */
    public static boolean applyParagraphStyle(RichEditor editor,
                                              int start, int end, ParaStyle style) {
        if (editor == null) return false;
        Editable content = editor.getEditableText();
        MarkStyleUtilsNotesSolution.clearParagraphSpans(editor, start, end);
        clearAlignmentSpans(editor, start, end);
        // Indent spans are cleared too, so applying an alignment drops any indentation on the
        // paragraph.
        clearIndentSpans(editor, start, end);
        Layout.Alignment alignment = null;
        boolean isLTRLayout = TextUtils.getLayoutDirectionFromLocale(Locale.getDefault())
                == View.LAYOUT_DIRECTION_LTR;
        if (style.alignLeft) {
            alignment = isLTRLayout? Layout.Alignment.ALIGN_NORMAL:Layout.Alignment.ALIGN_OPPOSITE;
        } else if (style.alignCenter) {
            alignment = Layout.Alignment.ALIGN_CENTER;
        } else if (style.alignRight) {
            alignment = isLTRLayout? Layout.Alignment.ALIGN_OPPOSITE:Layout.Alignment.ALIGN_NORMAL;
        }
        boolean multipleLinesSelected = (start != end);
        if (alignment != null) {
            if (multipleLinesSelected) {
                applyAlignmentToLines(editor, alignment, start, end);
            } else {
                EmailAlignmentSpan span = new EmailAlignmentSpan(alignment);
                applyParagraphSpan(editor, span, start, end);
            }
        }
        // setText runs before restoreSelection because setting the text can reset the selection,
        // which restoreSelection then puts back.
        editor.setText(content);
        restoreSelection(editor, start, end);
        return true;
    }

    /**
     * Clears paragraph spans over the range, then indents each line separately for a non-empty
     * selection, or for a caret replaces the paragraph's indent spans with one IndentSpan whose
     * margin computeIndent derives from the existing ones. A computed margin of 0 leaves no indent
     * span at all. It ends with setText then restoreSelection, and returns false only for a null
     * editor.
     */
    public static boolean applyIndentStyle(RichEditor editor,
                                           int start, int end, ParaStyle style) {
        if (editor == null) {
            return false;
        }
        Editable content = editor.getText();
        MarkStyleUtilsNotesSolution.clearParagraphSpans(editor, start, end);
        boolean multipleLinesSelected = (start != end);
        if (multipleLinesSelected) {
            applyIndentToLines(editor, style, start, end);
        } else {
            // The margin is computed before clearIndentSpans because computeIndent sums the very
            // spans that are about to be removed.
            int totalMargin = computeIndent(editor, style, start, end);
            clearIndentSpans(editor, start, end);
            if (totalMargin > 0) {
                IndentSpan indentSpan = new IndentSpan(totalMargin);
                applyParagraphSpan(editor, indentSpan, start, end);
            }
        }
        editor.setText(content);
        restoreSelection(editor, start, end);
        return true;
    }

    private static int computeIndent(RichEditor editor, ParaStyle style, int start, int end) {
        IndentSpan[] prevList = getParagraphSpans(editor, start, end, IndentSpan.class);
        int totalMargin = 0;
        for (IndentSpan span: prevList) {
            totalMargin += span.getLeadingMargin(true);
        }
        if (style.addMargin) {
            final int indentWidth = 36;
            int lineWidth = getLineWidth(editor, start, end);
            int availableWidth = getAvailableWidth(editor);
            if (lineWidth + indentWidth <= availableWidth) {
                totalMargin += indentWidth;
                style.leadingMargin = totalMargin;
            } else {
                totalMargin += Math.max(0, availableWidth - lineWidth);
            }
        } else if (style.minusMargin) {
            final int MINUS_MARGIN = 0 - 36;
            totalMargin = totalMargin + MINUS_MARGIN;
            if (totalMargin < 0) {
                totalMargin = 0;
            }
            style.leadingMargin = totalMargin;
        }
        return totalMargin;
    }

    /**
     * Attaches what to the whole paragraph around the range with SPAN_INCLUSIVE_INCLUSIVE, so text
     * typed at either edge joins the span. Alignment and indent spans are refused for a paragraph
     * holding an EmailImageSpan. Failures are logged and swallowed, so callers get no signal when
     * nothing was attached.
     */
    public static void applyParagraphSpan(RichEditor editText, Object what,
                                          int selectionStart, int selectionEnd) {
        try {
            if (what instanceof EmailAlignmentSpan || what instanceof IndentSpan) {
                if (hasSpans(editText, selectionStart, selectionEnd, EmailImageSpan.class)) {
                    EmailLog.d(TAG,"Line with image at position " + selectionStart
                            + " does not support indentation and alignment");
                    return;
                }
            }
            Pair<Integer, Integer> pair = getParagraph(editText, selectionStart, selectionEnd);
            int paraStart = pair.first;
            int paraEnd = pair.second;
            // getParagraph returns an empty range for a blank line; the zero-width space gives the
            // span one character to cover, and paraEnd moves by its length of 1.
            if (paraStart == paraEnd) {
                editText.getEditableText().insert(paraStart, TAG_INVISIBLE);
                paraEnd += TAG_INVISIBLE.length();
            }
            editText.getEditableText().setSpan(what, paraStart, paraEnd, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        } catch (Throwable throwable) {
            EmailLog.e(TAG, "applyParagraphSpan : error " , throwable.getMessage());
        }
    }

    /**
     * Splits the selection at each newline and gives every line its own alignment span through
     * applyParagraphSpan. Example: selecting all of "ab\ncd" (0 to 5) gives line (0, 2), then
     * start 3 finds no further newline, so the last line runs to selectionEnd as (3, 5). The loop
     * ends once start passes selectionEnd.
     */
    private static void applyAlignmentToLines(RichEditor editText, Layout.Alignment alignment, int selectionStart, int selectionEnd) {
        try {
            Editable content = editText.getEditableText();
            int start = selectionStart;
            final String NEWLINE = "\n";
            while (start >= 0 && start < selectionEnd) {
                int end = content.toString().indexOf(NEWLINE, start);
                if (end == -1) {
                    end = selectionEnd;
                }
                EmailAlignmentSpan span = new EmailAlignmentSpan(alignment);
                applyParagraphSpan(editText, span, start, end);
                start = end + 1;
            }
        } catch (Throwable e) {
            EmailLog.e(TAG, "applyMultipleLineAlignmentSpan : error ", e.getMessage());
        }
    }

    /**
     * Walks the selection line by line like applyAlignmentToLines, but computes and replaces each
     * line's indent on its own, so lines with different existing margins each move by their own
     * step.
     */
    private static void applyIndentToLines(RichEditor editText, ParaStyle style, int selectionStart, int selectionEnd) {
        try {
            Editable content = editText.getEditableText();
            // The string is rebuilt on every pass, and the offsets are moved past any zero-width
            // space inserted for an empty line.
            String contentStr = content.toString();
            int start = selectionStart;
            final String NEWLINE = "\n";
            while (start >= 0 && start < selectionEnd) {
                contentStr = content.toString();
                int end = contentStr.indexOf(NEWLINE, start);
                if (end == -1) {
                    end = selectionEnd;
                }
                int totalMargin = computeIndent(editText, style, start, end);
                clearIndentSpans(editText, start, end);
                int lengthBefore = content.length();
                if (totalMargin > 0) {
                    IndentSpan span = new IndentSpan(totalMargin);
                    applyParagraphSpan(editText, span, start, end);
                }
                // Example: on "ab\n\ncd" the blank line at 3 gains a zero-width space, inserted is
                // 1, end becomes 4 (the newline) and the next line starts at 5 on 'c' instead of
                // on the new character.
                int inserted = content.length() - lengthBefore;
                end += inserted;
                selectionEnd += inserted;
                start = end + 1;
            }
        } catch (Throwable e) {
            EmailLog.e(TAG, "applyMultipleLineIndentSpan : error ", e.getMessage());
        }
    }

    /**
     * Re-attaches the paragraph styles around the range after a line break: each style is removed,
     * and for the first of each run of same-class styles one copy is spread over the current
     * paragraph and another is placed one past that copy's end. A style whose class equals the one
     * just handled is removed without replacement. Errors are logged, and false is returned in
     * every case.
     */
    public static boolean cloneStyleOnNewLine(RichEditor editText, int startLine, int endLine) {
        try {
            EmailParagraphStyle[] paraStyles =
                    getParagraphSpans(editText, startLine, endLine, EmailParagraphStyle.class);
            if (paraStyles != null && paraStyles.length > 0) {
                Pair<Integer, Integer> pair =
                        getParagraph(editText, startLine, endLine);
                Editable content = editText.getEditableText();
                Class<? extends EmailParagraphStyle> lastSpanClass = null;
                for (EmailParagraphStyle paraStyle : paraStyles) {
                    content.removeSpan(paraStyle);
                    Class<? extends EmailParagraphStyle> spanClass = paraStyle.getClass();
                    if (lastSpanClass == null || lastSpanClass != spanClass) {
                        EmailParagraphStyle copyStyle = paraStyle.copy();
                        applyParagraphSpan(editText, copyStyle, pair.first, pair.second);
                        // The copy ends at the paragraph end, which getParagraph leaves on the
                        // trailing newline, so one past it is where the following line begins.
                        int newlineIdx = content.getSpanEnd(copyStyle);
                        EmailParagraphStyle newLineStyle = paraStyle.copy();
                        applyParagraphSpan(editText, newLineStyle, newlineIdx + 1, newlineIdx + 1);
                        lastSpanClass = spanClass;
                    }
                }
            }
        } catch (Throwable e) {
            EmailLog.e(TAG, "cloneAndInheritStyleOnNewLine error:", e.getMessage());
        }
        return false;
    }

    public static void clearAlignmentSpans(RichEditor editText, int start, int end) {
        clearParagraphSpans(editText, start, end,
                com.android.mail.compose.data.EmailAlignmentSpan.class);
    }

    public static void clearIndentSpans(RichEditor editText, int start, int end) {
        clearParagraphSpans(editText, start, end, com.android.mail.compose.data.IndentSpan.class);
    }

    /**
     * Removes every span of each given class from the paragraph around the range and reports
     * whether anything was removed. A null or empty class list returns false; an exception skips
     * the remaining classes and is only logged.
     */
    @SafeVarargs
    public static boolean clearParagraphSpans(RichEditor editText, int start, int end,
                                              Class<? extends EmailParagraphStyle>... clazz) {
        boolean cleared = false;
        if (clazz != null && clazz.length > 0) {
            try {
                for (Class<? extends EmailParagraphStyle> temp : clazz) {
                    EmailParagraphStyle[] spans = getParagraphSpans(editText, start, end, temp);
                    for (EmailParagraphStyle span: spans) {
                        editText.getEditableText().removeSpan(span);
                        cleared = true;
                    }
                }
            } catch (Exception e) {
                EmailLog.d(TAG, "clearParagraphSpan:  error", e.getMessage());
            }
        }
        return cleared;
    }

    /**
     * Spans are looked up over the paragraph range getParagraph derives, not over the raw offsets.
     */
    public static<T> T[] getParagraphSpans(RichEditor editText, int start, int end,
                                           Class<T> clazz) {
        Pair<Integer, Integer> pair = getParagraph(editText, start, end);
        return editText.getEditableText().getSpans(pair.first, pair.second, clazz);
    }

    /**
     * Collects the paragraph's spans of all given classes into one array. With no classes it
     * returns null, while classes without matching spans give an empty array.
     */
    @SafeVarargs
    public static ParagraphStyle[] getParagraphStyles(RichEditor editText, int start, int end,
                                                      Class<? extends ParagraphStyle>... clazz) {
        ParagraphStyle[] all = null;
        ArrayList<ParagraphStyle> temp = null;
        for (Class<? extends ParagraphStyle> aClass : clazz) {
            if (temp == null) {
                temp = new ArrayList<ParagraphStyle>();
            }
            ParagraphStyle[] spans = getParagraphSpans(editText, start, end, aClass);
            if (spans != null && spans.length > 0) {
                temp.addAll(Arrays.asList(spans));
            }
        }
        if (temp != null) {
            all = temp.toArray(new ParagraphStyle[0]);
        }
        return all;
    }

    /**
     * Packs a span's start, end and flags into a three-element array in that order.
     */
    public static final int[] getSpanInfo(Editable editor, ParagraphStyle span) {
        int spanStart = editor.getSpanStart(span);
        int spanEnd = editor.getSpanEnd(span);
        int spanFlag = editor.getSpanFlags(span);
        return new int[]{spanStart, spanEnd, spanFlag};
    }

    /**
     * Measures only the layout line holding offset start, as the rounded Layout.getLineMax, so a
     * wrapped paragraph is judged by that single line.
     */
    public static int getLineWidth(RichEditor editText, int start, int end) {
        int editSelectStart = start;
        int editSelectLine = editText.getLayout().getLineForOffset(editSelectStart);
        float max = editText.getLayout().getLineMax(editSelectLine);
        int maxWidth = Math.round(max);
        return maxWidth;
    }

    /**
     * Layout width less two cursor widths; the room that computeIndent and canIndentSelection
     * measure lines against.
     */
    public static int getAvailableWidth(RichEditor editText) {
        return editText.getLayout().getWidth() - (editText.getCursorWidth() * 2);
    }

    /**
     * Sets alignLeft when no center or right alignment, bullet or number mark, or reserved flag is
     * set; it never clears a flag.
     */
    public static void markDefaultAlignment(ParaStyle style) {
        if (!style.alignCenter && !style.alignRight
                && !style.bulletMark && !style.numberMark && !style.reserved) {
            style.alignLeft = true;
        }
    }

    /**
     * Returns false when any alignment span on the selected paragraphs is centered or
     * ALIGN_OPPOSITE. Otherwise it finds the IndentSpan with the largest margin, measures the line
     * at that span's start, or at the selection start if no span has a positive margin, and allows
     * indenting only while that line is narrower than the available width.
     */
    public static boolean canIndentSelection(RichEditor editText) {
        int selectionStart = Math.min(editText.getSelectionStart(), editText.getSelectionEnd());
        int selectionEnd = Math.max(editText.getSelectionStart(), editText.getSelectionEnd());
        EmailAlignmentSpan[] alignmentSpans =
         getParagraphSpans(editText, selectionStart, selectionEnd, EmailAlignmentSpan.class);
        boolean hasAlignmentCenterOrRight = false;
        for (EmailAlignmentSpan span: alignmentSpans) {
            if (span.getAlignment() == Layout.Alignment.ALIGN_CENTER
                    || span.getAlignment() == Layout.Alignment.ALIGN_OPPOSITE) {
                hasAlignmentCenterOrRight = true;
                break;
            }
        }
        if (hasAlignmentCenterOrRight) {
            return false;
        }

        IndentSpan[] indentSpans =
                getParagraphSpans(editText, selectionStart, selectionEnd, IndentSpan.class);
        int maxMargin = 0;
        int maxMarginSpanStart = selectionStart;
        int maxMarginSpanEnd = selectionEnd;
        for (IndentSpan span: indentSpans) {
            int margin = span.getLeadingMargin(true);
            if (margin > maxMargin) {
                maxMargin = margin;
                maxMarginSpanStart = editText.getText().getSpanStart(span);
                maxMarginSpanEnd = editText.getText().getSpanEnd(span);
            }
            //get max indentMargin line,find if its end can indent more
        }
        int lineWidth = getLineWidth(editText, maxMarginSpanStart, maxMarginSpanEnd);
        int availableWidth = getAvailableWidth(editText);
        boolean canAlignNext = lineWidth < availableWidth;
        return canAlignNext;
    }

    /**
     * True when the indent spans on the selected paragraphs add up to a non-zero margin.
     */
    public static boolean hasIndent(RichEditor editText) {
        int selectionStart = Math.min(editText.getSelectionStart(), editText.getSelectionEnd());
        int selectionEnd = Math.max(editText.getSelectionStart(), editText.getSelectionEnd());
        IndentSpan[] list =
                getParagraphSpans(editText, selectionStart, selectionEnd, IndentSpan.class);
        int totalMargin = 0;
        for (IndentSpan span: list) {
            totalMargin += span.getLeadingMargin(true);
        }
        if (totalMargin != 0) {
            return true;
        }
        return false;
    }

    /**
     * Checks the paragraph around the range for a span of any given class, stopping at the first
     * hit; no classes means false.
     */
    public static boolean hasSpans(RichEditor editor, int selectionStart,
                                   int selectionEnd, Class<?>... clazz) {
        if (clazz == null || clazz.length == 0) return false;
        Pair<Integer, Integer> pair = getParagraph(editor, selectionStart, selectionEnd);
        Editable content = editor.getEditableText();
        for (Class<?> target : clazz) {
            Object[] spans = content.getSpans(pair.first, pair.second, target);
            if (spans != null && spans.length > 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * When the paragraph is just the zero-width placeholder the caret goes after it, so typing
     * lands behind the placeholder; otherwise the given selection is restored as it is. Errors
     * such as offsets beyond the text are only logged.
     */
    public static void restoreSelection(RichEditor editText, int selectionStart, int selectionEnd) {
        try {
            Pair<Integer, Integer> range =
                    getParagraph(editText, selectionStart, selectionEnd);
            CharSequence subSequence = editText.getEditableText().subSequence(
                    range.first, range.second);
            if (TextUtils.equals(TAG_INVISIBLE, subSequence)) {
                editText.setSelection(range.second);
            } else {
                editText.setSelection(selectionStart, selectionEnd);
            }
        } catch (Throwable e) {
            EmailLog.e(TAG, "setSelection error",  e.getMessage());
        }
    }
}
