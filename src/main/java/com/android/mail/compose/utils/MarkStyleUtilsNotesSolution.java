/*
 * Turns bullet or numbered-list marks on or off for the paragraphs under a RichEditor's selection.
 * applyParagraphStyle is the entry point: it adds a line break after any image in the selection,
 * then uses clearParagraphSpans to strip dot and number mark spans from the selected paragraphs,
 * and stops there when the style is being turned off. When turning a mark on, it also drops
 * alignment and standard indent spans. reapplyParagraphStyle then splits the surrounding mark
 * spans, merges with any neighbouring paragraph that has the same mark, and sets one new span.
 * refreshEditText then re-sets the text so the editor redraws with the spans as they now stand.
 */
package com.android.mail.compose.utils;

import android.content.Context;
import android.text.Spannable;
import android.text.style.AlignmentSpan;
import android.text.style.LeadingMarginSpan;
import android.text.style.ParagraphStyle;

import com.android.mail.compose.data.DotMarkSpan;
import com.android.mail.compose.data.EmailImageSpan;
import com.android.mail.compose.data.NumberMarkSpan;
import com.android.mail.compose.data.ParaStyle;
import com.android.mail.compose.view.RichEditor;
import com.android.mail.utils.EmailLog;

public class MarkStyleUtilsNotesSolution {
    private static final String LOG_TAG = "EmailRichEditor-MarkStyleUtilsNotesSolution";

    public static void applyParagraphStyle(final RichEditor editText, final boolean hasStyle,
            final ParaStyle paragraphStyle) {
        // When the selection holds images, a line break is inserted at the end of the last image
        // span and the cursor is moved past it, collapsing the selection, so the steps below work
        // on the new line after the image.
        EmailImageSpan[] spans = ParagraphStyleUtils.getParagraphSpans(editText, editText.getSelectionStart(), editText.getSelectionEnd(), EmailImageSpan.class);
        if (spans != null && spans.length > 0) {
            int index = editText.getEditableText().getSpanEnd(spans[spans.length - 1]);
            if (index != -1) {
                editText.getEditableText().insert(index, "\n");
                editText.setSelection(index + 1);
            }
        }
        // The selection can be reversed when the anchor lies after the cursor, so it is ordered
        // before the span lookups.
        int start = Math.min(editText.getSelectionStart(), editText.getSelectionEnd());
        int end = Math.max(editText.getSelectionStart(), editText.getSelectionEnd());
        ParagraphStyle[] styles = ParagraphStyleUtils.getParagraphStyles(editText, start, end, DotMarkSpan.class, NumberMarkSpan.class);
        if (styles != null && styles.length > 0) {
            EmailLog.d(LOG_TAG,"clickStyleButtonBulletOrNumber: clear LeadingMarginSpan.");
            clearParagraphSpans(editText, start, end);
        }
        // A false hasStyle means the mark is only being removed, which the clear above has already
        // done.
        if (!hasStyle) {
            return;
        }
        // Read after the clear, so it reflects the spans as they now stand; reapplyParagraphStyle
        // splits these around the selection.
        ParagraphStyle[] styles2 = ParagraphStyleUtils.getParagraphStyles(editText, start, end, DotMarkSpan.class, NumberMarkSpan.class);
        int start2 = editText.getSelectionStart();
        int end2 = editText.getSelectionEnd();
        // XOR swap with no temporary, e.g. start2 = 7, end2 = 3 gives start2 = 4, end2 = 7, start2
        // = 3.
        if (start2 > end2) {
            start2 ^= end2;
            end2 ^= start2;
            start2 ^= end2;
        }
        ParagraphStyle[] spansAlignmentStyle = ParagraphStyleUtils.getParagraphStyles(editText, start2, end2, AlignmentSpan.Standard.class);
        if (spansAlignmentStyle != null && spansAlignmentStyle.length > 0) {
            ParagraphStyleUtils.clearAlignmentSpans(editText, start2, end2);
        }

        // Standard leading-margin spans must go, because reapplyParagraphStyle returns without
        // setting a mark when any LeadingMarginSpan already lies in the final paragraph range.
        ParagraphStyle[] spansIndentStyle = ParagraphStyleUtils.getParagraphStyles(editText, start2, end2, LeadingMarginSpan.Standard.class);
        if (spansIndentStyle != null && spansIndentStyle.length > 0) {
            ParagraphStyleUtils.clearIndentSpans(editText, start2, end2);
        }

        // The new span is set before the refresh, so the redraw already includes it.
        reapplyParagraphStyle(editText, start2, end2, paragraphStyle, styles2);
        refreshEditText(editText);
    }

    /**
     * Removes the dot and number mark spans over the selected paragraphs. For the first span
     * found, it re-creates the parts that lie in paragraphs outside the selection, using a new
     * span of the same class. Any other span found is removed whole.
     */
    public static void clearParagraphSpans(RichEditor editText, int selectionStart, int selectionEnd) {
        if (editText == null) {
            return;
        }
        EmailLog.d(LOG_TAG, "clearCurrentParagraphSpan, selectionStart = " + selectionStart + ", selectionEnd = " + selectionEnd);
        try {
            ParagraphStyle[] styles = ParagraphStyleUtils.getParagraphStyles(editText, selectionStart, selectionEnd, DotMarkSpan.class, NumberMarkSpan.class);
            if (styles != null && styles.length > 0) {
                for (int i = 0; i < styles.length; i++) {
                    if (i == 0) {
                        int spanStart = editText.getEditableText().getSpanStart(styles[0]);
                        int spanEnd = editText.getEditableText().getSpanEnd(styles[0]);
                        // The class is taken before removal, so the re-created pieces are the same
                        // kind of mark.
                        Class spanStyle = styles[0].getClass();
                        editText.getEditableText().removeSpan(styles[0]);

                        // mLastEnter is the newline just before the selection and mNextEnter the
                        // first newline at or after its end; either is -1 when there is none, e.g.
                        // lastIndexOf with a start of -1 when selectionStart is 0.
                        int mLastEnter = editText.getEditableText().toString().lastIndexOf("\n", selectionStart - 1);
                        int mNextEnter = editText.getEditableText().toString().indexOf("\n", selectionEnd);
                        // A span starting after selectionStart or ending before selectionEnd has
                        // no part on that side of the selection to re-create.
                        boolean isFirstParagraph = !editText.getEditableText().toString().substring(Math.min(spanStart, selectionStart), selectionStart).contains("\n");
                        boolean isLastParagraph = !editText.getEditableText().toString().substring(selectionEnd, Math.max(spanEnd, selectionEnd)).contains("\n");
                        EmailLog.d(LOG_TAG, "clearCurrentParagraphSpan: spanStart = " + spanStart + ", spanEnd = " + spanEnd + ", isFirstParagraph = " + isFirstParagraph + ", isLastParagraph = " + isLastParagraph);

                        // Example for the middle case: text "aa\nbb\ncc", span 0..8, cursor at 4.
                        // mLastEnter = 2 and mNextEnter = 5. Both substrings contain a newline, so
                        // the span is rebuilt as 0..2 and 6..8.
                        if (isFirstParagraph && isLastParagraph) {
                            //do nothings as the paragraph's span has removed completely
                        } else if (isFirstParagraph && !isLastParagraph) { //Reapply span for last paragraph when first paragraph is selected
                            // The tail piece starts one past the newline and is set only when it
                            // would be non-empty.
                            if (mNextEnter < spanEnd) {
                                mNextEnter += 1;
                                EmailLog.d(LOG_TAG, "clearCurrentParagraphSpan: include first paragraph, setSpan = " + mNextEnter + " to " + spanEnd);
                                if (mNextEnter < spanEnd) {
                                    editText.getEditableText().setSpan(createParagraphSpan(editText.getContext(), spanStyle), mNextEnter, spanEnd, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                                }
                            }
                        } else if (!isFirstParagraph && isLastParagraph) { //Reapply span for first paragraph when last paragraph is selected
                            EmailLog.d(LOG_TAG, "clearCurrentParagraphSpan: include last paragraph, setSpan = " + spanStart + " to " + mLastEnter);
                            // The head piece ends at the newline before the selection and is set
                            // only when it is non-empty.
                            if (spanStart < mLastEnter) {
                                editText.getEditableText().setSpan(createParagraphSpan(editText.getContext(), spanStyle), spanStart, mLastEnter, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                            }
                        } else {
                            //Reapply 2 span for first paragraph and last paragraph when middle paragraph is selected
                            int afterNextEnter = mNextEnter + 1;
                            EmailLog.d(LOG_TAG, "clearCurrentParagraphSpan: middle paragraph, setSpan = " + spanStart + " to " + mLastEnter + "/" + afterNextEnter + " " + spanEnd);
                            editText.getEditableText().setSpan(createParagraphSpan(editText.getContext(), spanStyle), spanStart, mLastEnter, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                            if (afterNextEnter < spanEnd) {
                                // If a blank line follows the selected paragraph, the tail piece
                                // starts after that blank line instead of on it.
                                if ('\n' == editText.getEditableText().charAt(afterNextEnter)) {
                                    EmailLog.d(LOG_TAG, "clearCurrentParagraphSpan: exist extra enter, shift right");
                                    mNextEnter = afterNextEnter;
                                }
                                editText.getEditableText().setSpan(createParagraphSpan(editText.getContext(), spanStyle), mNextEnter + 1, spanEnd, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                            }
                        }
                    } else {
                        // Spans other than the first are dropped completely, and no part of them
                        // is kept.
                        editText.getEditableText().removeSpan(styles[i]);
                    }
                }
            }
        } catch (Exception e) {
            // Any exception, such as an out-of-range substring, is logged and swallowed, leaving
            // whatever spans were already changed.
            EmailLog.d(LOG_TAG, "clearCurrentParagraphSpan:  error", e.getMessage());
        }
    }

    /**
     * Splits the given mark spans around the selection, then sets one span of the requested type
     * over the selected paragraphs. It merges that span with a mark of the same type that ends at
     * the previous newline or starts after the next one. A zero-width space is inserted so that
     * even an empty paragraph gives the span a character to cover.
     */
    private static void reapplyParagraphStyle(final RichEditor editText, final int selectionStart, final int selectionEnd, final ParaStyle paragraphStyle, ParagraphStyle[] paraStyles) {
        if (editText == null) {
            return;
        }
        EmailLog.d(LOG_TAG, "processParagraphStyleEditViewTouchEvent: " +
                "selectionStart = " + editText.getSelectionStart() + ", selectionEnd = " + editText.getSelectionEnd());

        Class paraStyleType = null;
        int mPrevEnter = -1;
        int mNextEnter = -1;
        int mSelectionStart = selectionStart;
        int mSelectionEnd = selectionEnd;

        ParagraphStyle[] spans = null;
        // The snapshot of existing spans of the target type is taken before any edits. Spans
        // removed later report -1 for their start and end, so they never match in the merge step.
        if (paragraphStyle.bulletMark) {
            spans = editText.getEditableText().getSpans(0, editText.length(), DotMarkSpan.class);
            paraStyleType = DotMarkSpan.class;
        } else if (paragraphStyle.numberMark) {
            spans = editText.getEditableText().getSpans(0, editText.length(), NumberMarkSpan.class);
            paraStyleType = NumberMarkSpan.class;
        }

        if (mSelectionStart > mSelectionEnd) { //start always less than end
            int temp = mSelectionEnd;
            mSelectionEnd = mSelectionStart;
            mSelectionStart = temp;
        }

        // Newline positions around the ordered selection, used for cutting spans; they are
        // recomputed later, after mSelectionEnd may change.
        mPrevEnter = editText.getEditableText().toString().lastIndexOf("\n", mSelectionStart - 1);
        mNextEnter = editText.getEditableText().toString().indexOf("\n", mSelectionEnd);
        if (paraStyles != null && paraStyles.length > 0) {
            int count = 1;
            for (ParagraphStyle style : paraStyles) {
                Class styleType = style.getClass();
                int spanStart = editText.getEditableText().getSpanStart(style);
                int spanEnd = editText.getEditableText().getSpanEnd(style);
                EmailLog.d(LOG_TAG, "processParagraphStyleEditViewTouchEvent: span count:" + count
                        + ", styleType = " + styleType
                        + ", spanStart = " + spanStart + ", spanEnd = " + spanEnd);
                count++;
                // The four branches cover a span that starts after the selection and runs past it,
                // a span inside it, a span covering it, and a span that starts before it and ends
                // inside it. Each removes the span and keeps only the parts in other paragraphs.
                if (spanStart > mSelectionStart && spanEnd > mSelectionEnd) {
                    //Reapply 1 span if the end of a paragraph is selected
                    editText.getEditableText().removeSpan(style);
                    // The tail is kept only when a newline lies between the selection end and the
                    // span end; otherwise the whole span was in the selected paragraph.
                    if (editText.getEditableText().toString().substring(mSelectionEnd, spanEnd).contains("\n")) {
                        editText.getEditableText().setSpan(createParagraphSpan(editText.getContext(), styleType),
                                mNextEnter + 1, spanEnd, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                    }
                } else if (spanStart >= mSelectionStart && spanEnd <= mSelectionEnd) {
                    //Remove whole span if single paragraph is entirely selected
                    editText.getEditableText().removeSpan(style);
                } else if (spanStart <= mSelectionStart && spanEnd >= mSelectionEnd) {
                    //Reapply multi span if multi paragraphs are selected
                    editText.getEditableText().removeSpan(style);
                    // A paragraph counts as first or last when no newline separates the selection
                    // from the span's start or end.
                    boolean isFirstParagraph = !editText.getEditableText().toString().substring(spanStart, mSelectionStart).contains("\n");
                    boolean isLastParagraph = !editText.getEditableText().toString().substring(mSelectionEnd, spanEnd).contains("\n");
                    EmailLog.d(LOG_TAG, "processParagraphStyleEditViewTouchEvent: reset span, spanStart = " + spanStart + ", spanEnd = " + spanEnd + ", isFirstParagraph = " + isFirstParagraph + ", isLastParagraph = " + isLastParagraph);
                    if (isFirstParagraph && isLastParagraph) {
                        //do nothings as the paragraph's span has removed completely
                    } else if (isFirstParagraph && !isLastParagraph) { //Only apply span for last paragraph when first paragraph is selected
                        if (mNextEnter < spanEnd) {
                            editText.getEditableText().setSpan(createParagraphSpan(editText.getContext(), styleType),
                                    mNextEnter + 1, spanEnd, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                        }
                    } else if (!isFirstParagraph && isLastParagraph) { //only apply span for first paragraph when last paragraph is selected
                        editText.getEditableText().setSpan(createParagraphSpan(editText.getContext(), styleType),
                                spanStart, mPrevEnter, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                    } else {
                        //reapply two span for first paragraph and last paragraph when middle paragraph is selected
                        EmailLog.d(LOG_TAG, "processParagraphStyleEditViewTouchEvent: middle paragraph, mLastEnter = " + mPrevEnter + ", mNextEnter = " + mNextEnter);
                        editText.getEditableText().setSpan(createParagraphSpan(editText.getContext(), styleType),
                                spanStart, mPrevEnter, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                        editText.getEditableText().setSpan(createParagraphSpan(editText.getContext(), styleType),
                                mNextEnter + 1, spanEnd, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                    }
                } else if (spanStart < mSelectionStart && spanEnd < mSelectionEnd) {
                    //Reapply 1 span if the start of a paragraph is selected
                    editText.getEditableText().removeSpan(style);
                    // The head is kept only when a newline lies between the span start and the
                    // selection; it ends at that previous newline.
                    if (editText.getEditableText().toString().substring(spanStart, mSelectionStart).contains("\n")) {
                        editText.getEditableText().setSpan(createParagraphSpan(editText.getContext(), styleType),
                                spanStart, mPrevEnter, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                    }
                }
            }
            // After splitting, the next-newline search starts one character earlier, so a newline
            // just before the selection end counts as the end of the paragraph.
            mSelectionEnd -= 1;
        }

        // The default bounds are the whole text; each found newline narrows one side to the
        // selected paragraphs.
        int mFinalStart = 0;
        int mFinalEnd = editText.length();
        mPrevEnter = editText.getText().toString().lastIndexOf("\n", mSelectionStart - 1);
        mNextEnter = editText.getText().toString().indexOf("\n", mSelectionEnd);

        if (-1 != mPrevEnter) {
            mFinalStart = mPrevEnter + 1;
        }
        if (-1 != mNextEnter) {
            mFinalEnd = mNextEnter;
        }
        EmailLog.d(LOG_TAG, "processParagraphStyleEditViewTouchEvent: active paragraph span step1, mFinalStart = " + mFinalStart + ", mFinalEnd = " + mFinalEnd
                + ", mLastEnter = " + mPrevEnter + ", mNextEnter = " + mNextEnter);

        //merge current span with last/next span
        if (spans != null && spans.length > 0) {
            // Example: text "ab\ncd" with the cursor at 4 gives a range of 3..5. A DotMarkSpan
            // over 0..2 ends at mPrevEnter = 2, so it is removed and the range grows to 0..5.
            for (int i = 0; i < spans.length; i++) {
                int startTemp = editText.getEditableText().getSpanStart(spans[i]);
                int endTemp = editText.getEditableText().getSpanEnd(spans[i]);
                // The -1 checks stop a match with spans whose start or end reads -1 because they
                // were removed.
                if (-1 != mPrevEnter && mPrevEnter == endTemp) {
                    EmailLog.d(LOG_TAG, "processParagraphStyleEditViewTouchEvent: merge last paragraph span");
                    editText.getEditableText().removeSpan(spans[i]);
                    mFinalStart = startTemp;
                } else if (-1 != mNextEnter && (mNextEnter + 1) == startTemp) {
                    EmailLog.d(LOG_TAG, "processParagraphStyleEditViewTouchEvent: merge next paragraph span");
                    editText.getEditableText().removeSpan(spans[i]);
                    mFinalEnd = endTemp;
                }
            }
        }

        EmailLog.d(LOG_TAG, "processParagraphStyleEditViewTouchEvent: active paragraph span step2, mFinalStart = " + mFinalStart + ", mFinalEnd = " + mFinalEnd);
        // If any leading-margin span already lies in the range, the method returns at once, with
        // no new span, no zero-width space and no selection reset.
        LeadingMarginSpan[] existingSpans = editText.getEditableText().getSpans(mFinalStart, mFinalEnd, LeadingMarginSpan.class);
        if (null != existingSpans && existingSpans.length > 0) {
            //the paragraph's span has already been set
            return;
        } else {
            // INCLUSIVE_INCLUSIVE lets the span grow when text is typed at either end, including
            // the zero-width space inserted below.
            if (mFinalEnd >= mFinalStart) {
                editText.getEditableText().setSpan(createParagraphSpan(editText.getContext(), paraStyleType),
                        mFinalStart, mFinalEnd, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            } else {
                EmailLog.e(LOG_TAG, "processParagraphStyleEditViewTouchEvent: mFinalEnd < mFinalStart");
            }
        }

        //insert a zero-width space to hold the new mark span
        if ((paragraphStyle.bulletMark || paragraphStyle.numberMark)) {
            // For an empty paragraph, the space goes at its start so the span covers one
            // character.
            if (mFinalStart == mFinalEnd) {
                EmailLog.d(LOG_TAG, "processParagraphStyleEditViewTouchEvent: insert TAG_INVISIBLE, scenario1");
                editText.getEditableText().insert(mFinalStart, "\u200b");
            } else {
                // If the range ends in a newline, the space goes after it; if it starts with one,
                // the space goes at the start; in all other cases it also goes at the start.
                if (((mFinalEnd - 1) >= 0) && (mFinalEnd <= editText.getText().length())
                        && "\n".equals(editText.getEditableText().toString().substring((mFinalEnd - 1), mFinalEnd))) {
                    EmailLog.d(LOG_TAG, "processParagraphStyleEditViewTouchEvent: insert TAG_INVISIBLE, scenario2");
                    editText.getEditableText().insert(mFinalEnd, "\u200b");
                } else if ((mFinalStart >= 0) && ((mFinalStart + 1) <= editText.getText().length())
                        && "\n".equals(editText.getEditableText().toString().substring(mFinalStart, (mFinalStart + 1)))) {
                    EmailLog.d(LOG_TAG, "processParagraphStyleEditViewTouchEvent: insert TAG_INVISIBLE, scenario3");
                    editText.getEditableText().insert(mFinalStart, "\u200b");
                } else {
                    editText.getEditableText().insert(mFinalStart, "\u200b");
                }
            }
        }
        // Reasserts the current selection after the insert, but only if it lies within the text
        // bounds.
        setNotesSelection(editText, editText.getSelectionStart(), editText.getSelectionEnd());
    }

    /**
     * Matches on exact class identity, so only these two classes get a new instance; any other
     * class, including a subclass or null, yields null.
     */
    private static ParagraphStyle createParagraphSpan(Context context,
            Class<? extends ParagraphStyle> classType) {
        if (classType == DotMarkSpan.class) {
            return new DotMarkSpan(context);
        } else if (classType == NumberMarkSpan.class) {
            return new NumberMarkSpan(context);
        } else {
            return null;
        }
    }

    /**
     * Re-sets the editor to its own Editable with setTextKeepState, which keeps the selection and
     * makes the view lay out and redraw the changed spans.
     */
    private static void refreshEditText(RichEditor editText) {
        if (editText == null) {
            return;
        }
        try {
            editText.setTextKeepState(editText.getEditableText());
        } catch (Exception e) {
            // A failure is only logged, and the text is left as it was.
            EmailLog.d(LOG_TAG, "refreshEditText:  error = " + e.getMessage());
        }
    }

    /**
     * Sets the selection only when 0 <= start <= end <= length. A reversed or out-of-range pair is
     * ignored silently, not clamped.
     */
    public static void setNotesSelection(RichEditor editText, int start, int end) {
        if (editText == null) {
            return;
        }

        try {
            if (start >= 0 && start <= end && end <= editText.getText().length()) {
                editText.setSelection(start, end);
            }
        } catch (Exception e) {
            EmailLog.d(LOG_TAG, "setNotesSelection:  error = " + e.getMessage());
        }
    }
}
