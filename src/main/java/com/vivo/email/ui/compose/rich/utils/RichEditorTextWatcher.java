/*
 * Keeps a rich editor's spans in step with its text edits, using the three watcher callbacks in
 * order. Before a change it notes a single-character deletion at the start or of a newline. It
 * also snapshots every image span whenever the removed range holds an object-replacement
 * character. During the change it flags whether the user grew the text, puts a zero-width space
 * after Enter typed inside a bullet or numbered span, and releases the auto-scroll lock. After the
 * change it asks for span layout and drops image spans whose source text no longer appears in the
 * text.
 */
package com.vivo.email.ui.compose.rich.utils;

import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.style.LeadingMarginSpan;

import com.android.mail.utils.EmailLog;
import com.vivo.email.ui.compose.rich.data.DotMarkSpan;
import com.vivo.email.ui.compose.rich.data.EmailImageSpan;
import com.vivo.email.ui.compose.rich.data.NumberMarkSpan;
import com.vivo.email.ui.compose.rich.view.RichEditor;

import java.lang.ref.WeakReference;
import java.util.HashSet;

public class RichEditorTextWatcher implements TextWatcher {
    private static final String TAG = "EmailRichEditor-RichEditorTextWatcher";

    /**
     * Held weakly so the watcher does not keep the editor alive; each callback fetches it and
     * skips editor work when it is gone.
     */
    private WeakReference<RichEditor> editorRef;
    /**
     * Filled only in beforeTextChanged and emptied by syncImageSpans, so it holds a snapshot only
     * between one change's before and after callbacks.
     */
    private EmailImageSpan[] previousImageSpans;
    private EmailImageSpan[] currentImageSpans;

    private Integer enterAddedIndex = null;
    private Integer enterRemovedIndex = null;

    public RichEditorTextWatcher(RichEditor richEditor) {
        editorRef = new WeakReference<>(richEditor);
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
        // A single character removed with nothing replacing it; for example, deleting a newline at
        // index 5 gives start 5, count 1, after 0.
        if (count == 1 && after == 0 && (start == 0 || charSequence.charAt(start) == '\n')) {
            enterRemovedIndex = start;
             EmailLog.e(TAG, "beforeTextChanged: mEnterRemovedIdx = " + start);
        }
        if(count > 0 && charSequence instanceof SpannableStringBuilder) {
            CharSequence subSequence = charSequence.subSequence(start, start + count);
            // The object-replacement character marks where an image sits, so only deletions that
            // may remove an image pay for the full span snapshot.
            if (subSequence.toString().indexOf("\ufffc") != -1) {
                //save an origin image span list
                previousImageSpans = ((SpannableStringBuilder) charSequence).getSpans(0, charSequence.length(),
                        EmailImageSpan.class);
            }
        }
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        RichEditor mEditor = editorRef != null ? editorRef.get() : null;
        if (mEditor != null) {
            // The whole condition reduces to count <= before, so user insertion is flagged only
            // when the change adds net characters.
            if (count <= before || count == 0 || count == before) {
                mEditor.setUserInsert(false);
            } else {
                mEditor.setUserInsert(true);
            }
        }
        // Exactly one net character added past index 0; typing Enter at index 7 gives start 7,
        // before 0, count 1, and charAt(7) is the newline.
        if (mEditor != null && count - before == 1 && start + before > 0) {
            if (charSequence.charAt(start + before) == '\n') {
                enterAddedIndex = start + before;
                EmailLog.e(TAG, "onTextChanged: mEnterAddedIdx=" + enterAddedIndex);
                if (mEditor != null) {
                    // Spans are looked up at the caret, which now sits at the start of the new
                    // line.
                    LeadingMarginSpan[] marginSpans = mEditor.getEditableText().getSpans(mEditor.getSelectionStart(),
                            mEditor.getSelectionStart(), LeadingMarginSpan.class);

                    if (marginSpans != null && marginSpans.length > 0) {
                        for (LeadingMarginSpan span : marginSpans) {
                            // 判断span类型时，是否是项目符号
                            if (span instanceof DotMarkSpan || span instanceof NumberMarkSpan) {
                                EmailLog.e(TAG, "onTextChanged: insert TAG_INVISIBLE at " + mEditor.getSelectionStart());

                                // One zero-width space is inserted for each list-mark span found
                                // at the caret. The insert runs while this callback is still
                                // active, so the watcher is called again for it.
                                mEditor.getEditableText().insert(mEditor.getSelectionStart(),
                                        "\u200b");
                                mEditor.setSelection(mEditor.getSelectionEnd());
                            }
                        }
                    }
                }
            }
        }

        if (mEditor != null) {
            int currentSelectionStart = mEditor.getSelectionStart();
            int currentSelectionEnd = mEditor.getSelectionEnd();
            // Selection end must be above 0, so a caret at the very start never releases the lock.
            if (currentSelectionStart >= 0 && currentSelectionEnd > 0) {
                // 只有光标有效，即位置大于0并且设置有效时，unlock
                if (currentSelectionStart == currentSelectionEnd) {
                    // The lock is released only when the caret sits right after the changed text;
                    // inserting 3 characters at 10 needs the caret at 13.
                    if (start + count == mEditor.getSelectionEnd()) {
                        mEditor.setAutoScrollLock(false);
                    }
                }
            }
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {
        RichEditor editor = editorRef.get();
        if (editor != null) {
            editor.requestSpanLayout();
        }
        // Must run after beforeTextChanged has taken its snapshot; it returns true only when image
        // spans were removed.
        boolean sync = syncImageSpans(editable);
        if (sync && editor != null) {
            // 内容发生变化了.
            editor.openIsNeedAdjustScroll();
        }
    }

    /**
     * 同步EmailImageSpan. 根据EmailImageSpanSourceText: 每发生一次删除，如果EmailImageSpanSourceText
     * 在当前文本的EmailImageSpan中无，就删除
     *
     * @return 是否有改变
     */
    private boolean syncImageSpans(CharSequence editable) {
        boolean result = false;
        if (previousImageSpans != null && previousImageSpans.length > 0
                && editable instanceof SpannableStringBuilder) {
            HashSet<String> textSet = new HashSet<>();
            currentImageSpans = ((SpannableStringBuilder)editable).getSpans(0, editable.length(),
                    EmailImageSpan.class);
            if (currentImageSpans != null && currentImageSpans.length > 0) {
                for (EmailImageSpan currentImageSpan : currentImageSpans) {
                    String sourceText = currentImageSpan.getSourceText();

                    textSet.add(sourceText);
                }
            }

            // No image spans remain, so every tracked image is deleted at once.
            if (textSet.isEmpty()) {
                clearImageSpans();
                result = true;
            } else {
                // Matching is by source text, so an old span survives whenever any remaining span
                // has the same source text.
                for (int i = 0; i < previousImageSpans.length; i++) {
                    String sourceText = previousImageSpans[i].getSourceText();
                    if (!textSet.contains(sourceText)) {
                        removeImageSpan(previousImageSpans[i]);
                        result = true;
                    }
                }
            }
            // Both arrays are cleared so the next edit cannot reuse a stale snapshot.
            currentImageSpans = null;
            previousImageSpans = null;
        }
        return result;
    }

    private void clearImageSpans() {
        if (null != editorRef) {
            RichEditor editor = editorRef.get();
            if (null != editor) {
                editor.deleteAllImageSpan();
            }
        }
    }

    private void removeImageSpan(EmailImageSpan span) {
        if (null != editorRef) {
            RichEditor editor = editorRef.get();
            if (null != editor) {
                editor.delImageSpan(span);
            }
        }
    }
}
