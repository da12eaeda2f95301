/*
 * Watches edits in a RichEditor to keep list lines and inline images consistent. beforeTextChanged
 * notes deleted line breaks and snapshots image spans when a deletion covers an object replacement
 * character; onTextChanged flags net insertions on the editor and seeds a new list line with a
 * zero-width space; afterTextChanged requests a span relayout and compares the snapshot with the
 * remaining image spans to delete images whose text is gone. The snapshot is cleared once
 * compared.
 */
package com.android.mail.compose.utils;

import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.style.LeadingMarginSpan;

import com.android.mail.compose.data.DotMarkSpan;
import com.android.mail.compose.data.EmailImageSpan;
import com.android.mail.compose.data.NumberMarkSpan;
import com.android.mail.compose.view.RichEditor;
import com.android.mail.utils.EmailLog;

import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.Set;

public class RichEditorTextWatcher implements TextWatcher {
    public static final String TAG = "EmailRichEditor-RichEditorTextWatcher";

    /**
     * Held weakly so the watcher does not keep the editor alive; each use checks for a cleared
     * reference.
     */
    private WeakReference<RichEditor> editorRef;
    /**
     * Offset of the last single-character deletion at offset 0 or of a newline.
     */
    private Integer enterRemovedIndex = null;
    /**
     * Offset of the last newline added as a one-character net insertion.
     */
    private Integer enterAddedIndex = null;
    /**
     * Image spans captured before a deletion that removed an object replacement character;
     * checkImageSpansRemoved compares and then clears them.
     */
    private EmailImageSpan[] previousImageSpans;
    private EmailImageSpan[] currentImageSpans;

    public RichEditorTextWatcher(RichEditor editor) {
        this.editorRef = new WeakReference<>(editor);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        if (count == 1 && after == 0 && (start == 0 || s.charAt(start) == '\n')) {
            enterRemovedIndex = start;
            EmailLog.d(TAG, "beforeTextChanged: mEnterRemovedIdx = " + start);
        }
        if (count > 0 && s instanceof SpannableStringBuilder) {
            // U+FFFC is the object replacement character that image spans sit on, so only
            // deletions covering one take the snapshot.
            if (s.subSequence(start, start + count).toString().indexOf("\uFFFC") != -1) {
                previousImageSpans = ((SpannableStringBuilder) s).getSpans(0, s.length(),
                        EmailImageSpan.class);
            }
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (editorRef != null) {
            RichEditor editor = editorRef.get();
            if (editor != null) {
                // Only net growth, count greater than before, counts as user insertion; deletions
                // and equal-length replacements clear the flag.
                if (count <= before || count == 0 || count == before) {
                    editor.setUserInsert(false);
                } else {
                    editor.setUserInsert(true);
                }
                // With one character added net this is the last inserted character, e.g. typing at
                // 7 gives start 7, before 0, position 7.
                final int position = start + before;
                if (count - before == 1 && position > 0 && s.charAt(position) == '\n') {
                    enterAddedIndex = position;
                    EmailLog.d(TAG, "onTextChanged: mEnterAddedIdx=" + enterAddedIndex);
                    LeadingMarginSpan[] spans = editor.getEditableText().getSpans(editor.getSelectionStart(),
                            editor.getSelectionStart(), LeadingMarginSpan.class);
                    if (spans != null && spans.length > 0) {
                        for (LeadingMarginSpan span : spans) {
                            // Inside a bullet or numbered list the new line gets a zero-width
                            // space at the caret so it is not an empty paragraph; that insert
                            // re-enters these callbacks, but the added character is not a newline,
                            // so it does not trigger again.
                            if (span instanceof DotMarkSpan || span instanceof NumberMarkSpan) {
                                EmailLog.d(TAG, "onTextChanged: insert TAG_INVISIBLE at " + editor.getSelectionStart());
                                editor.getEditableText().insert(editor.getSelectionStart(), "\u200B");
                                editor.setSelection(editor.getSelectionEnd());
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        // A span relayout is requested after every edit; scroll adjustment is turned on only when
        // an image was dropped.
        RichEditor editor = editorRef.get();
        if (editor != null) {
            editor.requestSpanLayout();
        }
        boolean imageRemoved = checkImageSpansRemoved(s);
        if (imageRemoved && editor != null) {
            editor.openIsNeedAdjustScroll();
        }
    }

    /**
     * Matches images by content id. Each snapshot image whose id no longer appears goes to
     * delImageSpan; if no image spans remain at all, deleteAllImageSpan is called instead. Both
     * snapshots are reset afterwards, so each deletion is compared only once.
     */
    private boolean checkImageSpansRemoved(CharSequence s) {
        boolean isNeedAdjustView = false;
        if (previousImageSpans != null && previousImageSpans.length > 0 && s instanceof SpannableStringBuilder) {
            Set<String> currentImageSpanIds = new HashSet<>();
            currentImageSpans = ((SpannableStringBuilder) s).getSpans(0, s.length(), EmailImageSpan.class);
            if (currentImageSpans != null && currentImageSpans.length > 0) {
                for (EmailImageSpan span : currentImageSpans) {
                    currentImageSpanIds.add(span.getContentId());
                }
            }
            if (!currentImageSpanIds.isEmpty()) {
                for (int i = 0; i < previousImageSpans.length; i++) {
                    if (!currentImageSpanIds.contains(previousImageSpans[i].getContentId())) {
                        removeImageSpan(previousImageSpans[i]);
                        isNeedAdjustView = true;
                    }
                }
            } else {
                removeAllImageSpans();
                isNeedAdjustView = true;
            }
            currentImageSpans = null;
            previousImageSpans = null;
        }
        return isNeedAdjustView;
    }

    private void removeImageSpan(EmailImageSpan span) {
        if (editorRef != null) {
            RichEditor editor = editorRef.get();
            if (editor != null) {
                editor.delImageSpan(span);
            }
        }
    }

    private void removeAllImageSpans() {
        if (editorRef != null) {
            RichEditor editor = editorRef.get();
            if (editor != null) {
                editor.deleteAllImageSpan();
            }
        }
    }
}
