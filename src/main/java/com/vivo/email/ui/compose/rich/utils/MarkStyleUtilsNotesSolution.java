/*
 * Switches bullet and numbered list marks on or off for the paragraphs around an editor selection,
 * with paragraphs delimited by '\n'. clickStyleButtonBulletOrNumber is the entry point. It first
 * adds a line break after any image in the selected paragraphs. Then clearCurrentParagraphSpan
 * strips the DotMarkSpan or NumberMarkSpan found there and re-applies the parts of a span that
 * reach into neighbouring paragraphs. When the style is being switched on,
 * processParagraphStyleEditViewTouchEvent finds the paragraph bounds, merges with a same-type span
 * ending at the previous break or starting after the next one, sets a new span and inserts a
 * zero-width space. refreshEditText then lays the text out again, and all changes are made in
 * place on the editor's Editable.
 */
package com.vivo.email.ui.compose.rich.utils;

import android.content.Context;
import android.text.Spanned;
import android.text.style.ParagraphStyle;

import com.android.mail.utils.EmailLog;
import com.vivo.email.ui.compose.rich.data.DotMarkSpan;
import com.vivo.email.ui.compose.rich.data.EmailImageSpan;
import com.vivo.email.ui.compose.rich.data.IListStyle;
import com.vivo.email.ui.compose.rich.data.NumberMarkSpan;
import com.vivo.email.ui.compose.rich.data.ParaStyle;
import com.vivo.email.ui.compose.rich.view.RichEditor;

public class MarkStyleUtilsNotesSolution {

    private static final String TAG = "EmailRichEditor-MarkStyleUtilsNotesSolution";

    /**
     * Builds a fresh span of the given list class so a split span can be set again as separate
     * objects; only DotMarkSpan and NumberMarkSpan are built, and any other class, including null,
     * yields null.
     */
    private static ParagraphStyle createParagraphStyle(Context context, Class<? extends ParagraphStyle> clazz) {
        ParagraphStyle result = null;
        if (clazz == DotMarkSpan.class) {
            result = new DotMarkSpan(context);
        } else if (clazz == NumberMarkSpan.class) {
            result = new NumberMarkSpan(context);
        }
        return result;
    }

    /**
     * Removes the list spans touching the selection. Only the span at index 0 is split, with its
     * pieces outside the selected paragraphs set again as new spans; every later span in the array
     * is removed whole. Any exception is logged and swallowed, so removals done before it stay in
     * the text.
     */
    public static void clearCurrentParagraphSpan(RichEditor editor, int selectionStart, int selectionEnd) {
        if (editor == null) {
            return;
        }
        EmailLog.e(TAG,"clearCurrentParagraphSpan, selectionStart = " + selectionStart + ", selectionEnd = " + selectionEnd);
        try {
            ParagraphStyle[] spans = ParagraphStyleUtils.getParagraphStyles(editor, selectionStart, selectionEnd, DotMarkSpan.class, NumberMarkSpan.class);
            if (spans == null || spans.length <= 0) {
                return;
            }
            for (int i = 0; i < spans.length; i++) {
                if (i == 0) {
                    int spanStart = editor.getEditableText().getSpanStart(spans[0]);
                    int spanEnd = editor.getEditableText().getSpanEnd(spans[0]);
                    Class clazz = spans[0].getClass();
                    // The old span is detached before its pieces are set, so it never overlaps
                    // them; its bounds and class were read first because a removed span reports -1
                    // bounds.
                    editor.getEditableText().removeSpan(spans[0]);

                    // Searching from selectionStart - 1 finds the break before the selection, and
                    // gives -1 when the selection is on the first line. mNextEnter is the first
                    // break at or after selectionEnd, or -1 when there is none.
                    int mLastEnter = editor.getEditableText().toString().lastIndexOf("\n", selectionStart - 1);
                    int mNextEnter = editor.getEditableText().toString().indexOf("\n", selectionEnd);
                    // First paragraph means no line break between the span start and the
                    // selection, so the span began in the selected paragraph. For example, span
                    // 0..20, selection 5..8 and a break at 10 give isFirst true and isLast false,
                    // and the span is re-applied from 11 to 20. A span starting after the
                    // selection start or ending before its end has no part on that side to re-apply.
                    boolean isFirstParagraph = !editor.getEditableText().toString().substring(Math.min(spanStart, selectionStart), selectionStart).contains("\n");
                    boolean isLastParagraph = !editor.getEditableText().toString().substring(selectionEnd, Math.max(spanEnd, selectionEnd)).contains("\n");
                    EmailLog.e(TAG,"clearCurrentParagraphSpan: spanStart = " + spanStart + ", spanEnd = " + spanEnd
                            + ", isFirstParagraph = " + isFirstParagraph + ", isLastParagraph = " + isLastParagraph);
                    if (isFirstParagraph && isLastParagraph) {
                        // selection lies within a single paragraph: nothing to re-apply
                    } else if (isFirstParagraph && !isLastParagraph) {
                        // Because isLastParagraph is false, a break lies in [selectionEnd,
                        // spanEnd), so mNextEnter falls before spanEnd and the kept piece starts
                        // just after that break.
                        if (mNextEnter < spanEnd) {
                            int finalSpanStart = mNextEnter + 1;
                            EmailLog.e(TAG,"clearCurrentParagraphSpan: include first paragraph, setSpan = " + finalSpanStart + " to " + spanEnd);
                            if (finalSpanStart < spanEnd) {
                                editor.getEditableText().setSpan(createParagraphStyle(editor.getContext(), clazz),
                                        finalSpanStart, spanEnd, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                            }
                        }
                    } else if (!isFirstParagraph && isLastParagraph) {
                        EmailLog.e(TAG,"clearCurrentParagraphSpan: include last paragraph, setSpan = " + spanStart + " to " + mLastEnter);
                        // Keeps the span from its start up to, but not including, the break before
                        // the selection. Example: span 0..20, selection 12..15 and a break at 10
                        // give a new span 0..10.
                        if (spanStart < mLastEnter) {
                            editor.getEditableText().setSpan(createParagraphStyle(editor.getContext(), clazz),
                                    spanStart, mLastEnter, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        }
                    } else if (!isFirstParagraph && !isLastParagraph) {
                        // Both sides survive: the first piece ends at the break before the
                        // selection and the second starts past the break after it, so only the
                        // selected paragraphs lose their mark.
                        int newFinalSpanStart = mNextEnter + 1;
                        EmailLog.e(TAG,"clearCurrentParagraphSpan: middle paragraph, setSpan = " + spanStart + " to " + mLastEnter + "/" + newFinalSpanStart + " " + spanEnd);
                        editor.getEditableText().setSpan(createParagraphStyle(editor.getContext(), clazz),
                                spanStart, mLastEnter, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        if (newFinalSpanStart < spanEnd) {
                            // If the line after the break is empty, the second piece would start
                            // on that bare '\n'; moving one step right starts it on the following
                            // line instead.
                            if ('\n' == editor.getEditableText().charAt(newFinalSpanStart)) {
                                EmailLog.e(TAG,"clearCurrentParagraphSpan: exist extra enter, shift right");
                                newFinalSpanStart += 1;
                            }
                            editor.getEditableText().setSpan(createParagraphStyle(editor.getContext(), clazz),
                                    newFinalSpanStart, spanEnd, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        }
                    }
                } else {
                    // Spans after the first are dropped whole, with no piece re-applied.
                    editor.getEditableText().removeSpan(spans[i]);
                }
            }
        } catch (Exception e) {
            EmailLog.e(TAG,"clearCurrentParagraphSpan: " + " error", e.getMessage());
        }
    }

    /**
     * Handles a press on the bullet or number button. isSelected true means the style should be on
     * afterwards, and false means the paragraphs are only cleared. Whenever list marks already
     * exist in the selected paragraphs they are cleared first, so a marked paragraph with
     * isSelected false ends up plain.
     */
    public static void clickStyleButtonBulletOrNumber(RichEditor editor, boolean isSelected, ParaStyle paraStyle) {
        // When the selected paragraphs hold image spans, a break is inserted after the span that
        // comes last in the returned array, and the caret collapses onto the new line. The
        // paragraph bounds computed later are then those of that new line, not of the image's
        // line.
        EmailImageSpan[] imageSpans = ParagraphStyleUtils.getEditorParagraphSpans(editor, editor.getSelectionStart(), editor.getSelectionEnd(), EmailImageSpan.class);
        if (imageSpans != null && imageSpans.length > 0) {
            int spanEnd = editor.getEditableText().getSpanEnd(imageSpans[imageSpans.length - 1]);
            if (spanEnd != -1) {
                editor.getEditableText().insert(spanEnd, "\n");
                editor.setSelection(spanEnd + 1);
            }
        }

        // The selection is read again after the possible insertion and put in order, since
        // getSelectionStart can be larger than getSelectionEnd.
        int selectionStart = Math.min(editor.getSelectionStart(), editor.getSelectionEnd());
        int selectionEnd = Math.max(editor.getSelectionStart(), editor.getSelectionEnd());
        ParagraphStyle[] existParagraphSpans = ParagraphStyleUtils.getParagraphStyles(editor,
                selectionStart, selectionEnd, DotMarkSpan.class, NumberMarkSpan.class);
        if (existParagraphSpans != null && existParagraphSpans.length > 0) {
            EmailLog.e(TAG,"clickStyleButtonBulletOrNumber: " + "clear LeadingMarginSpan.");
            clearCurrentParagraphSpan(editor, selectionStart, selectionEnd);
        }

        if (!isSelected) {
            return;
        }

        // Looked up again because the clear step just removed or split the spans found above.
        // Whatever is left is handed to step 1 of processParagraphStyleEditViewTouchEvent to trim.
        existParagraphSpans = ParagraphStyleUtils.getParagraphStyles(editor,
                selectionStart, selectionEnd, DotMarkSpan.class, NumberMarkSpan.class);

        // The live selection is passed on, ordered the same way as above.
        int tmpSelectionStart = editor.getSelectionStart();
        int tmpSelectionEnd = editor.getSelectionEnd();
        if (tmpSelectionStart > tmpSelectionEnd) {
            int temp = tmpSelectionEnd;
            tmpSelectionEnd = tmpSelectionStart;
            tmpSelectionStart = temp;
        }
        processParagraphStyleEditViewTouchEvent(editor, tmpSelectionStart, tmpSelectionEnd,
                paraStyle, existParagraphSpans);
        refreshEditText(editor);
    }

    /**
     * Applies the chosen list class to the paragraphs under the selection. It trims spans that
     * still overlap, finds the paragraph bounds and merges with a touching span of the same class.
     * It then sets the span and inserts a zero-width space, returning early if a list span already
     * covers the range.
     */
    private static void processParagraphStyleEditViewTouchEvent(RichEditor editor, int selectionStart, int selectionEnd,
                                                                ParaStyle paraStyle, ParagraphStyle[] existParagraphSpans) {
        if (editor == null) {
            return;
        }
        EmailLog.e(TAG,"processParagraphStyleEditViewTouchEvent: " + "selectionStart = " + editor.getSelectionStart()
                + ", selectionEnd = " + editor.getSelectionEnd());
        Class mSpanClass = null;
        ParagraphStyle[] mAllParagraphSpans = null;
        // mAllParagraphSpans holds every span of the chosen class in the whole text and is taken
        // before step 1 removes any. Spans removed later report -1 bounds, so they never match in
        // step 2. When neither flag is set, both variables stay null.
        if (paraStyle.isBulletMark) {
            mSpanClass = DotMarkSpan.class;
            mAllParagraphSpans = editor.getEditableText().getSpans(0, editor.length(), DotMarkSpan.class);
        } else if (paraStyle.isNumberMark) {
            mSpanClass = NumberMarkSpan.class;
            mAllParagraphSpans = editor.getEditableText().getSpans(0, editor.length(), NumberMarkSpan.class);
        }
        if (selectionStart > selectionEnd) {
            int temp = selectionEnd;
            selectionEnd = selectionStart;
            selectionStart = temp;
        }
        int mLastEnter = editor.getEditableText().toString().lastIndexOf("\n", selectionStart - 1);
        int mNextEnter = editor.getEditableText().toString().indexOf("\n", selectionEnd);
        // 1. 命中有序或无序, 清除
        if (existParagraphSpans != null && existParagraphSpans.length > 0) {
            int count = 1;
            for (ParagraphStyle existSpan : existParagraphSpans) {
                Class eachItemClass = existSpan.getClass();
                int spanStart = editor.getEditableText().getSpanStart(existSpan);
                int spanEnd = editor.getEditableText().getSpanEnd(existSpan);
                EmailLog.e(TAG,"processParagraphStyleEditViewTouchEvent: " + "span count:" + count
                        + ", styleType = " + eachItemClass + ", spanStart = " + spanStart + ", spanEnd = " + spanEnd);
                count++;
                // case1 span starts inside the selection and runs past it: keep only the part after the next line break
                if (spanStart > selectionStart && spanEnd > selectionEnd) {
                    editor.getEditableText().removeSpan(existSpan);
                    // 如果后面有\n,加上span,需去掉所命中的\n
                    String existCheckRemoveSpan = editor.getEditableText().toString().substring(selectionEnd, spanEnd);
                    if (existCheckRemoveSpan.contains("\n")) {
                        int finalSpanStart = mNextEnter + 1;
                        editor.getEditableText().setSpan(createParagraphStyle(editor.getContext(), eachItemClass),
                                finalSpanStart, spanEnd, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    }
                }
                // case2 span在当前段落, 直接清除
                else if (spanStart >= selectionStart && spanEnd <= selectionEnd) {
                    editor.getEditableText().removeSpan(existSpan);
                }
                // case3 span从之前段落到后续段落(不限制层级及中间是否有其它段落)均清除, 再重新分割
                else if (spanStart <= selectionStart && spanEnd >= selectionEnd) {
                    editor.getEditableText().removeSpan(existSpan);
                    // 如果有\n,check下前面和后面, 非首非尾段落分别在span两侧添加span
                    // Scenario1: include first paragraph
                    boolean isFirstParagraph = !editor.getEditableText().toString().substring(spanStart, selectionStart).contains("\n");
                    boolean isLastParagraph = !editor.getEditableText().toString().substring(selectionEnd, spanEnd).contains("\n");
                    EmailLog.e(TAG,"processParagraphStyleEditViewTouchEvent: reset span, spanStart = " + spanStart + ", spanEnd = " + spanEnd
                            + ", isFirstParagraph = " + isFirstParagraph + ", isLastParagraph = " + isLastParagraph);
                    if (isFirstParagraph && isLastParagraph) {// 如果是同一行选中部分字符,不做划分
                        continue;
                    } else if (isFirstParagraph && !isLastParagraph) {
                        if (mNextEnter < spanEnd) {
                            int finalSpanStart = mNextEnter + 1;
                            editor.getEditableText().setSpan(createParagraphStyle(editor.getContext(), eachItemClass),
                                    finalSpanStart, spanEnd, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        }
                    } else if (!isFirstParagraph && isLastParagraph) {
                        editor.getEditableText().setSpan(createParagraphStyle(editor.getContext(), eachItemClass),
                                spanStart, mLastEnter, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    } else if (!isFirstParagraph && !isLastParagraph) {
                        EmailLog.e(TAG,"processParagraphStyleEditViewTouchEvent: middle paragraph"
                                + ", mLastEnter = " + mLastEnter + ", mNextEnter = " + mNextEnter);
                        editor.getEditableText().setSpan(createParagraphStyle(editor.getContext(), eachItemClass),
                                spanStart, mLastEnter, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        int finalSpanStart = mNextEnter + 1;
                        editor.getEditableText().setSpan(createParagraphStyle(editor.getContext(), eachItemClass),
                                finalSpanStart, spanEnd, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    }
                }
                // case4 span starts before the selection and ends inside it: keep only the part before the previous line break
                else if (spanStart < selectionStart && spanEnd < selectionEnd) {
                    editor.getEditableText().removeSpan(existSpan);
                    // 如果前面有\n,add span, 前一行需去掉所命中的\n
                    String existCheckResetSpan = editor.getEditableText().toString().substring(spanStart, selectionStart);
                    if (existCheckResetSpan.contains("\n")) {
                        editor.getEditableText().setSpan(createParagraphStyle(editor.getContext(), eachItemClass),
                                spanStart, mLastEnter, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    }
                }
            }
            // Reached only when overlapping spans were found. Starting the next-break search one
            // character earlier means a break at the original selectionEnd - 1 is taken as the
            // paragraph end.
            selectionEnd--;
        }

        int lastEnter = editor.getText().toString().lastIndexOf("\n", selectionStart - 1);
        int nextEnter = editor.getText().toString().indexOf("\n", selectionEnd);
        // finalStart is just after the previous break, or 0, and finalEnd is the next break, or
        // the text length. Example: for text "ab\ncd\nef" with the caret at 4, lastEnter 2 and
        // nextEnter 5 give 3..5, the line "cd".
        int finalStart = (-1 == lastEnter) ? 0 : lastEnter + 1;
        int finalEnd = (-1 == nextEnter) ? editor.length() : nextEnter;
        EmailLog.e(TAG,"processParagraphStyleEditViewTouchEvent: active paragraph span step1"
                + ", mFinalStart = " + finalStart + ", mFinalEnd = " + finalEnd
                + ", mLastEnter = " + lastEnter + ", mNextEnter = " + nextEnter);
        // 2. merge with adjacent spans of the same type
        if (mAllParagraphSpans != null && mAllParagraphSpans.length > 0) {
            int index = 0;
            while (index < mAllParagraphSpans.length) {
                int spanStart = editor.getEditableText().getSpanStart(mAllParagraphSpans[index]);
                int spanEnd = editor.getEditableText().getSpanEnd(mAllParagraphSpans[index]);
                // A same-class span ending exactly on the previous break is the list item directly
                // above. It is removed and finalStart takes its start, so a span 0..2 over "ab"
                // and paragraph 3..5 become one span 0..5. A span starting just after the next
                // break likewise extends finalEnd. The -1 checks stop a missing break from
                // matching a detached span's -1 bound.
                if (-1 != lastEnter && lastEnter == spanEnd) {
                    EmailLog.e(TAG,"processParagraphStyleEditViewTouchEvent: merge last paragraph span");
                    editor.getEditableText().removeSpan(mAllParagraphSpans[index]);
                    finalStart = spanStart;
                } else if (-1 != nextEnter && nextEnter + 1 == spanStart) {
                    EmailLog.e(TAG,"processParagraphStyleEditViewTouchEvent: merge next paragraph span");
                    editor.getEditableText().removeSpan(mAllParagraphSpans[index]);
                    finalEnd = spanEnd;
                }
                index++;
            }
        }
        EmailLog.e(TAG,"processParagraphStyleEditViewTouchEvent: active paragraph span step2"
                + ", mFinalStart = " + finalStart + ", mFinalEnd = " + finalEnd);
        // 3. range already carries a list style span: nothing to do
        IListStyle[] lineSpan = editor.getEditableText().getSpans(finalStart, finalEnd, IListStyle.class);
        if (lineSpan != null && lineSpan.length > 0) {
            return;
        }
        // 4. 不限定层级, 直接加span
        if (finalEnd >= finalStart) {
            editor.getEditableText().setSpan(createParagraphStyle(editor.getContext(), mSpanClass),
                    finalStart, finalEnd, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        } else {
            EmailLog.i(TAG,"processParagraphStyleEditViewTouchEvent: mFinalEnd < mFinalStart");
        }
        // 5. insert TAG_INVISIBLE
        if (paraStyle.isBulletMark || paraStyle.isNumberMark) {
            if (finalStart == finalEnd) { // scenario1: new paragraph span
                EmailLog.e(TAG,"processParagraphStyleEditViewTouchEvent: insert TAG_INVISIBLE, scenario1");
                editor.getEditableText().insert(finalStart, "\u200B");
            } else if (finalEnd - 1 >= 0 && finalEnd <= editor.getText().length()
                    && "\n".equals(editor.getEditableText().toString().substring(finalEnd - 1, finalEnd))) { // scenario2: insert between two paragraph span
                EmailLog.e(TAG,"processParagraphStyleEditViewTouchEvent: insert TAG_INVISIBLE, scenario2");
                editor.getEditableText().insert(finalEnd, "\u200B");
            } else if (finalStart >= 0 && finalStart + 1 <= editor.getText().length()
                    && "\n".equals(editor.getEditableText().toString().substring(finalStart, finalStart + 1))) { // scenario3: insert between two line
                EmailLog.e(TAG,"processParagraphStyleEditViewTouchEvent: insert TAG_INVISIBLE, scenario3");
                editor.getEditableText().insert(finalStart, "\u200B");
            } else {
                editor.getEditableText().insert(finalStart, "\u200B");
            }
        }
        // Re-applies the current selection only when it is ordered and inside the text.
        setNotesSelection(editor, editor.getSelectionStart(), editor.getSelectionEnd());
    }

    /**
     * Redraws the list marks after text was inserted into [start, end], so the paragraphs there
     * take their marks again.
     */
    public static void refreshMarkStyle(RichEditor editor, int start, int end) {
        // A null editor and a reversed range are ignored.
        if (editor == null || start > end) {
            return;
        }
        ParagraphStyleUtils.mergeListSpans(editor.getEditableText(), start, end);
        refreshEditText(editor);
    }

    private static void refreshEditText(RichEditor editor) {
        if (editor == null) {
            return;
        }
        try {
            // Sets the editor's own Editable back as its text. setTextKeepState keeps the
            // selection, so text and spans are laid out again without moving the caret, and
            // failures are only logged.
            editor.setTextKeepState(editor.getEditableText());
        } catch (Exception e) {
            EmailLog.e(TAG,"refreshEditText: " + " error = " + e.getMessage());
        }
    }

    public static void setNotesSelection(RichEditor editor, int selectionStart, int selectionEnd) {
        if (editor == null) {
            return;
        }
        try {
            // Reversed ranges and ranges outside the text are silently ignored, because
            // setSelection throws for indices past the text length.
            if (selectionStart >= 0 && selectionStart <= selectionEnd && selectionEnd <= editor.getText().length()) {
                editor.setSelection(selectionStart, selectionEnd);
            }
        } catch (Exception e) {
            EmailLog.e(TAG,"setNotesSelection: " + " error = " + e.getMessage());
        }
    }
}
