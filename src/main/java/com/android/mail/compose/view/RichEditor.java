/*
 * Implements the mail compose text editor. Character styles (bold, italic, underline,
 * strikethrough, absolute size, colour) and paragraph styles (alignment, indent, bullet and number
 * marks) are applied to the selection as spans on the editable text. On each reported selection
 * change, the style found there is read back from those spans and passed to the
 * ISelectionChangeListener. Embedded images go through an EmbeddedImagePresenter, which is given
 * this view as its IEmbeddedImageView; the methods of that interface here insert image text,
 * report the width images may use and show an over-size notice. Touches on an image span are split
 * into tap (preview) and long press (copy/delete popup) via a delayed handler message. Enter and
 * Delete are intercepted in list, alignment and indent paragraphs, where a zero-width space keeps
 * an otherwise empty paragraph carrying its style, and onDestroy releases the presenter, watcher
 * and handler.
 */
package com.android.mail.compose.view;

import android.content.Context;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.AlignmentSpan;
import android.text.style.CharacterStyle;
import android.text.style.ForegroundColorSpan;
import android.text.style.LeadingMarginSpan;
import android.text.style.ParagraphStyle;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.HapticFeedbackConstants;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.android.email.EmailApplication;
import com.android.mail.compose.data.DotMarkSpan;
import com.android.mail.compose.data.EmailAlignmentSpan;
import com.android.mail.compose.data.EmailBoldSpan;
import com.android.mail.compose.data.EmailFontColorSpan;
import com.android.mail.compose.data.EmailImageSpan;
import com.android.mail.compose.data.FontStyle;
import com.android.mail.compose.data.FontStyleConsoleMonitor;
import com.android.mail.compose.data.IRichStyle;
import com.android.mail.compose.data.IndentSpan;
import com.android.mail.compose.data.NumberMarkSpan;
import com.android.mail.compose.data.ParaStyle;
import com.android.mail.compose.data.RefreshSpan;
import com.android.mail.compose.data.RichStyleScope;
import com.android.mail.compose.embedded.EmbeddedImagePresenter;
import com.android.mail.compose.embedded.IEmbeddedImageContract;
import com.android.mail.compose.utils.MarkStyleUtilsNotesSolution;
import com.android.mail.compose.utils.ParagraphStyleUtils;
import com.android.mail.compose.utils.RichEditorFontStyleUtils;
import com.android.mail.compose.utils.RichEditorTextWatcher;
import com.android.mail.providers.Attachment;
import com.android.mail.utils.ColorUtil;
import com.android.mail.utils.EmailLog;
import com.torviria.widget.edittext.VEditText;
import com.vivo.email.R;
import com.vivo.email.app.InputControl;
import com.vivo.email.common.request.LocaleRequest;
import com.vivo.email.drag.ClipDataUtil;
import com.vivo.email.ui.compose.EmailComposeActivity;
import com.vivo.email.ui.main.attachment.AttachmentActionUtil;
import com.vivo.email.utils.FollowSystemUtils;
import com.vivo.email.view.RichEditorScrollView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Extends VEditText, so text, selection and key handling start from that base class; the overrides
 * here add span-based styling on top and swallow exceptions from setText and setSelection.
 */
public class RichEditor extends VEditText implements IEmbeddedImageContract.IEmbeddedImageView {
    private static final String LOG_TAG = "EmailRichEditor";
    /**
     * When true, eventSpanGet and onTouchEvent log coordinates, offsets and the character under
     * the touch; being static, the switch is shared by all instances.
     */
    public static boolean DEBUG = false;
    /**
     * Holds the last value requested through setBold, setItalic, setUnderline, setStreak,
     * setFontSize and setFontColor; each of those writes its field and calls markChanged before
     * touching the spans.
     */
    private FontStyleConsoleMonitor mFontStyleConsoleMonitor = new FontStyleConsoleMonitor();
    private ISelectionChangeListener mSelectionChangeListener;
    private EmbeddedImagePresenter mEmbeddedImagePresenter;
    /**
     * Pixel width of the text cursor from R.dimen.rich_editor_cursor_width; it is reserved twice,
     * once per side, in the width given to embedded images.
     */
    private int mCursorWidth;
    private RichEditorTextWatcher mRichEditorTextWatcher;
    private Context mContext;
    /**
     * Created on the thread that builds the view and bound to its looper; it carries the delayed
     * long-press message and the over-size toast, and onDestroy sets it to null.
     */
    private Handler mHandler;
    private ImageSpanLongClickPopupWindow mImageSpanLongPopWin;
    /**
     * Delay in milliseconds between ACTION_DOWN on an image span and the long-press message
     * firing.
     */
    private static int LONG_CLICK_TIME = 500;
    /**
     * Private copy of the latest ACTION_DOWN on an image span, obtained so it outlives the
     * framework's event; the previous copy is recycled before replacement, and its X and Y place
     * the long-press popup.
     */
    private MotionEvent mMotionEvent;
    /**
     * Set when the long-press message fires so the following ACTION_UP does not also count as a
     * tap; cleared on ACTION_DOWN, after a tap and by either popup button.
     */
    private boolean mIsLongPressed = false;
    private RichEditorScrollView mScrollView;
    /**
     * One-shot flag: while set, the next onSelectionChanged clears it and skips style reporting,
     * unless that change is a caret at offset 0.
     */
    private boolean mIsUserInsert = false;
    /**
     * Signature text; when the editor lacks focus, images are inserted in front of its last
     * occurrence.
     */
    private String mTextSignature;
    /**
     * Index into the embedded-picture list of the image last tapped; if no attachment matches the
     * tapped span, the previous value is reused for the preview.
     */
    private int mSpanIndex = 0;
    /**
     * Width image spans are scaled to, kept so updateSpanMaxWidth rescales only when it changes.
     */
    private int mMaxWidth;

    public RichEditor(Context context) {
        this(context, null);
    }

    public RichEditor(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * Subtracts start and end padding plus one cursor width per side from the current width, e.g.
     * width 1080, padding 48 and 48, cursor 4: 1080 - (48 + 48 + 8) = 976. Before layout getWidth
     * is 0, so the result can be negative.
     */
    @Override
    public int getEmbeddedImageWidth() {
        int padding = this.getPaddingStart() + this.getPaddingEnd() + mCursorWidth * 2;
        return getWidth() - padding;
    }

    @Override
    public void exceedMaxSize(String message) {
        // The message goes to LocaleRequest first; the toast is posted through mHandler so it runs
        // on the handler's thread, and it is skipped once onDestroy has cleared the handler.
        LocaleRequest.getInstance(mContext).s018_7_23_7(message, 2);
        if (mHandler != null) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(getContext(), getContext().getString(R.string.rich_editor_in_line_img_max_tips), Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    @Override
    public void insertImageEditable(SpannableStringBuilder spanString) {
        // A selection start of -1 (no selection) is clamped to 0 before it is used as an offset.
        int currentPosition = getSelectionStart();
        if (currentPosition < 0) {
            currentPosition = 0;
        }
        boolean isFocused = isFocused();
        // Without focus the caret is not used: the image goes just before the last occurrence of
        // the signature, or at the end when the text or signature is empty or the signature is not
        // found. Example: text "Hello--sig" (10 chars) with signature "--sig" gives lastIndexOf 5,
        // so insertion happens at 5; with signature "xyz" it happens at 10.
        if (!isFocused) {
            String editableText = getEditableText().toString();
            int textLength = editableText.length();
            if (!TextUtils.isEmpty(editableText) && !TextUtils.isEmpty(mTextSignature)) {
                currentPosition = editableText.lastIndexOf(mTextSignature);
                if (currentPosition == -1) {
                    currentPosition = textLength;
                }
            } else {
                currentPosition = textLength;
            }
        }
        getEditableText().insert(currentPosition, spanString);
        // List-mark styling is cleared from one past the insertion point through the end of the
        // inserted text, so the image text is not left inside a bullet or number style.
        MarkStyleUtilsNotesSolution.clearMarkStyle(this, currentPosition + 1,
                currentPosition + spanString.length());
        // Only a focused editor moves the caret past the inserted image; an unfocused one keeps
        // its selection.
        if (isFocused) {
            setSelection(currentPosition + spanString.length());
        }
    }

    /**
     * Hands the draft's embedded-image attachments to the presenter; ignored after onDestroy.
     */
    public void addDraftEmbeddedImage(List<Attachment> attachments) {
        if (mEmbeddedImagePresenter != null) {
            mEmbeddedImagePresenter.setAttachments(attachments);
        }
    }

    /**
     * Sets the one-shot flag that makes the next onSelectionChanged skip reporting styles.
     */
    public void setUserInsert(boolean selection) {
        mIsUserInsert = selection;
    }

    public void setTextSignature(String signature) {
        mTextSignature = signature;
    }

    public int getCursorWidth() {
        return mCursorWidth;
    }

    /**
     * Runs once from the two-argument constructor, which the one-argument one delegates to. The
     * highlight colour follows the app theme colour or the system primary colour with the default
     * alpha applied; the text watcher is created only if absent and attached after the presenter
     * exists.
     */
    private void initView(Context context) {
        mContext = context;
        int color = FollowSystemUtils.isUseAppThemeColor() ? R.color.app_theme_color : R.color.follow_system_primary_color;
        setHighlightColor(ColorUtil.withDefaultAlpha(mContext.getColor(color)));
        mHandler = new RichEditorHandler(this);
        if (null == mRichEditorTextWatcher) {
            mRichEditorTextWatcher = new RichEditorTextWatcher(this);
        }
        mEmbeddedImagePresenter = new EmbeddedImagePresenter(this, mContext);
        addTextChangedListener(mRichEditorTextWatcher);
        mCursorWidth = getResources().getDimensionPixelOffset(R.dimen.rich_editor_cursor_width);
    }

    /**
     * Keeps the scroll view that openIsNeedAdjustScroll asks to adjust; until one is bound that
     * request does nothing.
     */
    public void bindScrollView(RichEditorScrollView scrollView) {
        mScrollView = scrollView;
    }

    /**
     * Removes the attachment whose content id matches the span's; does nothing for a null span or
     * after onDestroy.
     */
    public void delImageSpan(EmailImageSpan emailImageSpan) {
        if (emailImageSpan != null && mEmbeddedImagePresenter != null) {
            mEmbeddedImagePresenter.removeAttachment(emailImageSpan.getContentId());
        }
    }

    /**
     * Removes the attachment at a list index; negative indexes and calls after onDestroy are
     * ignored.
     */
    public void delImageSpan(int attachmentIndex) {
        if (attachmentIndex >= 0 && mEmbeddedImagePresenter != null) {
            mEmbeddedImagePresenter.removeAttachmentAt(attachmentIndex);
        }
    }

    /**
     * Clears the presenter's attachment list; spans already in the text are not touched here.
     */
    public void deleteAllImageSpan() {
        if (mEmbeddedImagePresenter != null) {
            mEmbeddedImagePresenter.clearAttachments();
        }
    }

    public void openIsNeedAdjustScroll() {
        if (mScrollView != null) {
            mScrollView.setNeedAdjustScroll(true);
        }
    }

    @Override
    protected void onSelectionChanged(int selectionStart, int selectionEnd) {
        super.onSelectionChanged(selectionStart, selectionEnd);
        if (mContext == null) {
            return;
        }
        if (getLayout() == null) {
            return;
        }
        EmailLog.d(LOG_TAG, "onSelectionChanged: start = " + selectionStart + ", end = " + selectionEnd + " mIsUserInsert:" + mIsUserInsert);
        // A pending user-insert flag suppresses one report; a caret collapsed at offset 0 is still
        // reported, and the flag is cleared at the end either way.
        if (mIsUserInsert && !(selectionStart == selectionEnd && selectionEnd == 0)) {
            mIsUserInsert = false;
            return;
        }
        FontStyle fontStyle = getSelectionFontStyle(selectionStart, selectionEnd);
        ParaStyle paragraphStyle = getSelectionParaStyle(selectionStart, selectionEnd);
        if (mSelectionChangeListener != null) {
            EmailLog.d(LOG_TAG, "onSelectionChanged onFontStyleSelected fontStyle:" + fontStyle);
            mSelectionChangeListener.onFontStyleSelected(fontStyle);
            mSelectionChangeListener.onParagraphStyleSelected(paragraphStyle);
        }
        mIsUserInsert = false;
    }

    @Override
    public void setText(CharSequence text, TextView.BufferType type) {
        try {
            super.setText(text, type);
        } catch (Throwable e) {
            EmailLog.e(LOG_TAG, "setText error:", e.getMessage());
        }
    }

    @Override
    public void setSelection(int position) {
        try {
            super.setSelection(position);
        } catch (Throwable e) {
            EmailLog.e(LOG_TAG, "setSelection(1) error:", e.getMessage());
        }
    }

    @Override
    public void setSelection(int start, int stop) {
        try {
            super.setSelection(start, stop);
        } catch (Throwable e) {
            EmailLog.e(LOG_TAG, "setSelection(2) error:", e.getMessage());
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        EmailLog.d(LOG_TAG, "onKeyDown: keyCode = " + keyCode);
        boolean specialHandled = false;
        switch (keyCode) {
            case KeyEvent.KEYCODE_ENTER: {
                // Only spans[0] is checked, so this branch runs when the first LeadingMarginSpan
                // at the caret is a bullet or number mark.
                LeadingMarginSpan[] spans = getEditableText().getSpans(getSelectionStart(), getSelectionStart(), LeadingMarginSpan.class);
                if (spans != null && spans.length > 0 && (spans[0] instanceof DotMarkSpan
                        || spans[0] instanceof NumberMarkSpan)) {
                    // A character other than a newline at the caret means the caret is inside the
                    // line, so Enter falls through to normal line splitting plus
                    // cloneStyleOnNewLine.
                    if (getSelectionStart() + 1 <= getText().length() && !"\n".equals(getText().toString().substring(getSelectionStart(), getSelectionStart() + 1))) {
                        break;
                    }
                    // 如果无序有序列表或者最后一个段落，用户调用enter清空自身的段落样式
                    if (getSelectionStart() - 1 >= 0 && "\u200b".equals(getText().toString().substring(getSelectionStart() - 1, getSelectionStart()))) {
                        EmailLog.d(LOG_TAG, "onKeyDown: delete extra space");
                        getEditableText().delete(getSelectionStart() - 1, getSelectionStart());
                        MarkStyleUtilsNotesSolution.clearMarkStyle(this, getSelectionStart(), getSelectionEnd());
                        specialHandled = true;
                    } else if (getSelectionStart() - 1 >= 0 && "\n".equals(getText().toString().substring(getSelectionStart() - 1, getSelectionStart()))
                            || getSelectionStart() == 0) {
                        EmailLog.d(LOG_TAG, "onKeyDown: clear leadingSpan");
                        MarkStyleUtilsNotesSolution.clearMarkStyle(this, getSelectionStart(), getSelectionEnd());
                        specialHandled = true;
                    }
                }
                break;
            }
            case KeyEvent.KEYCODE_DEL: {
                // A non-empty selection is deleted by the base class with no paragraph handling.
                if (getSelectionStart() != getSelectionEnd()) {
                    break;
                }
                ParagraphStyle[] leadingMarkStyles = ParagraphStyleUtils.getParagraphStyles(this,
                        getSelectionStart(), getSelectionStart(), DotMarkSpan.class, NumberMarkSpan.class);
                if (leadingMarkStyles != null && leadingMarkStyles.length > 0) {
                    // 如果是无序有序列表或者最后一个段落，用户调用delete清空自身的段落样式
                    if (getSelectionStart() - 1 >= 0 && "\u200b".equals(getEditableText().toString().substring(getSelectionStart() - 1, getSelectionStart()))) {
                        EmailLog.d(LOG_TAG, "onKeyDown: delete extra space");
                        MarkStyleUtilsNotesSolution.clearMarkStyle(this, getSelectionStart(), getSelectionEnd());
                        getEditableText().delete(getSelectionStart() - 1, getSelectionStart());
                        specialHandled = true;
                    } else if (getSelectionStart() - 2 >= 0 && "\n".equals(getEditableText().toString().substring(getSelectionStart() - 2, getSelectionStart() - 1))
                            || (getSelectionStart() == 1 && !"\u200b".equals(getEditableText().toString().substring(0, 1)))) {
                        // Reached when the character before the caret is the first on its line
                        // (offset 0 or right after a newline); replacing it with a zero-width
                        // space keeps the item and its mark. Example: text a, newline, b with the
                        // caret at 3: offset 1 is a newline, so b becomes the placeholder, and the
                        // next Delete removes it together with the mark.
                        EmailLog.d(LOG_TAG, "onKeyDown: add extra space");
                        getEditableText().replace(getSelectionStart() - 1, getSelectionStart(), "\u200b");
                        specialHandled = true;
                    } else if (getSelectionStart() - 1 >= 0 && "\n".equals(getEditableText().toString().substring(getSelectionStart() - 1, getSelectionStart()))
                            || getSelectionStart() == 0) {
                        // A caret at line start in a list paragraph drops the mark instead of
                        // joining the line with the one above; the base delete does not run.
                        EmailLog.d(LOG_TAG, "onKeyDown: clear leadingSpan");
                        MarkStyleUtilsNotesSolution.clearMarkStyle(this, getSelectionStart(), getSelectionEnd());
                        specialHandled = true;
                    } else {
                        // Any other caret position in a list deletes normally through the base
                        // class.
                        EmailLog.d(LOG_TAG, "onKeyDown: ignore getSelectionStart() = " + getSelectionStart());
                    }
                } else {
                    // Outside lists the same placeholder scheme applies to alignment and indent
                    // spans; the paragraph start from getParagraph decides how much to delete.
                    ParagraphStyle[] alignmentToClear = ParagraphStyleUtils.getParagraphStyles(this,
                            getSelectionStart(), getSelectionEnd(), EmailAlignmentSpan.class, IndentSpan.class);
                    if (alignmentToClear != null && alignmentToClear.length > 0) {
                        Pair<Integer, Integer> paragraphByPos = ParagraphStyleUtils.getParagraph(this,
                                getSelectionStart(), getSelectionEnd());
                        EmailLog.d(LOG_TAG, "onKeyDown: delete selectionStart() = " + getSelectionStart()
                                + ",paragraphStart = " + paragraphByPos.first);
                        if (getSelectionStart() - 1 >= 0 && "\u200b".equals(getEditableText().toString().substring(getSelectionStart() - 1, getSelectionStart()))) {
                            EmailLog.d(LOG_TAG, "onKeyDown: delete extra space");
                            // The placeholder is the paragraph's first character: the alignment
                            // and indent spans are cleared and the placeholder deleted, so Delete
                            // on an empty styled line removes its style.
                            if (paragraphByPos.first == getSelectionStart() - 1) {
                                ParagraphStyleUtils.clearParagraphSpans(this, getSelectionStart(), getSelectionEnd(), EmailAlignmentSpan.class, IndentSpan.class);
                                getEditableText().delete(getSelectionStart() - 1, getSelectionStart());
                                specialHandled = true;
                            } else if (paragraphByPos.first <= getSelectionStart() - 2) {
                                getEditableText().delete(getSelectionStart() - 2, getSelectionStart());
                                if (!TextUtils.equals("\u200b", String.valueOf(getEditableText().charAt(paragraphByPos.first)))) {
                                    getEditableText().insert(paragraphByPos.first, "\u200b");
                                }
                                specialHandled = true;
                            }
                        } else if (getSelectionStart() - 1 >= 0 && "\n".equals(getEditableText().toString().substring(getSelectionStart() - 1, getSelectionStart()))
                                || getSelectionStart() == 0) {
                            EmailLog.d(LOG_TAG, "onKeyDown: clear leadingSpan");
                            // At line start the alignment and indent spans are removed and no
                            // character is deleted.
                            ParagraphStyleUtils.clearParagraphSpans(this, getSelectionStart(), getSelectionEnd(), EmailAlignmentSpan.class, IndentSpan.class);
                            specialHandled = true;
                        } else if ((getSelectionStart() - 2 >= 0 && "\n".equals(getEditableText().toString().substring(getSelectionStart() - 2, getSelectionStart() - 1)))
                                || (getSelectionStart() == 1 && !"\u200b".equals(getEditableText().toString().substring(0, 1)))) {
                            EmailLog.d(LOG_TAG, "onKeyDown: add extra space");
                            // The first character of the line, just before the caret, is swapped
                            // for a placeholder so the line keeps its alignment or indent.
                            getEditableText().replace(getSelectionStart() - 1, getSelectionStart(), "\u200b");
                            specialHandled = true;
                        } else {
                            EmailLog.d(LOG_TAG, "onKeyDown: ignore getSelectionStart() = " + getSelectionStart());
                        }
                    }
                }

                break;
            }
            default: {
                break;
            }
        }
        // After a handled key, the caret's paragraph style is reported again because the edit may
        // have removed it, and returning true keeps the base class from also acting on the key.
        if (specialHandled) {
            if (mSelectionChangeListener != null) {
                ParaStyle paraStyle = getSelectionParaStyle(getSelectionStart(), getSelectionEnd());
                mSelectionChangeListener.onParagraphStyleSelected(paraStyle);
            }
            return true;
        }
        // Both values are taken from the caret before the base class edits the text;
        // cloneStyleOnNewLine receives them after Enter has inserted the newline.
        int beforeSelectionStart = getSelectionStart();
        int beforeSelectionEnd = getSelectionStart();
        boolean result = super.onKeyDown(keyCode, event);
        if (keyCode == KeyEvent.KEYCODE_ENTER) {
            ParagraphStyleUtils.cloneStyleOnNewLine(this,
                    beforeSelectionStart, beforeSelectionEnd);
        }

        return result;
    }

    public void setOnSelectChangeListener(ISelectionChangeListener selectionChangeListener) {
        mSelectionChangeListener = selectionChangeListener;
    }

    public void setBold(boolean isBold) {
        // Records the state, then splits bold StyleSpans out of the selection and, when isBold is
        // true, adds a new bold span; italic StyleSpans in range are left in place.
        mFontStyleConsoleMonitor.bold = isBold;
        mFontStyleConsoleMonitor.markChanged();
        FontStyle fontStyle = new FontStyle();
        fontStyle.bold = true;
        setFontStyleSpan(fontStyle, isBold, StyleSpan.class);
    }

    public void setItalic(boolean isItalic) {
        // Mirrors setBold: only ITALIC StyleSpans are split, bold ones stay.
        mFontStyleConsoleMonitor.italic = isItalic;
        mFontStyleConsoleMonitor.markChanged();
        FontStyle fontStyle = new FontStyle();
        fontStyle.italic = true;
        setFontStyleSpan(fontStyle, isItalic, StyleSpan.class);
    }

    public void setUnderline(boolean isUnderline) {
        // Unlike bold and italic, every UnderlineSpan found in the selection is removed and
        // re-added outside it before the optional new span.
        mFontStyleConsoleMonitor.underline = isUnderline;
        mFontStyleConsoleMonitor.markChanged();
        setUnderlineSpan(isUnderline);
    }

    public void setStreak(boolean isStreak) {
        // Same splitting as underline, applied to StrikethroughSpans.
        mFontStyleConsoleMonitor.strikethrough = isStreak;
        mFontStyleConsoleMonitor.markChanged();
        setStreakSpan(isStreak);
    }

    public void setFontSize(int fontSize) {
        // A size of 0 is stored in the monitor as 0 but applied to the text as 16; see
        // setFontSizeSpan.
        mFontStyleConsoleMonitor.fontSize = fontSize;
        mFontStyleConsoleMonitor.markChanged();
        setFontSizeSpan(fontSize);
    }

    public void setFontColor(int fontColor) {
        // Records the colour, then replaces EmailFontColorSpans in the selection with the new
        // colour while the parts outside keep their old colours.
        mFontStyleConsoleMonitor.color = fontColor;
        mFontStyleConsoleMonitor.markChanged();
        setFontColorSpan(fontColor);
    }

    public void setParagraphAlignment(int align) {
        setAlignment(align);
    }


    public void setParagraphLeadingMargin(int leadingMargin) {
        setLeadingMargin(leadingMargin);
    }

    /**
     * 设置RichEditor的标记样式
     */
    public void setMarkStyle(int markStyle, boolean markEnable) {
        // markStyle 0 selects bullet marks and 1 number marks; markEnable turns the mark on or
        // off, and other values are logged and ignored.
        ParaStyle targetParaStyle = new ParaStyle();
        if (markStyle == 0) {
            targetParaStyle.bulletMark = true;
            setParagraphSpan(targetParaStyle, markEnable);
        } else if (markStyle == 1) {
            targetParaStyle.numberMark = true;
            setParagraphSpan(targetParaStyle, markEnable);
        } else {
            EmailLog.d(LOG_TAG, "setMarkStyle, invalid style = " + markStyle);
        }
    }

    public void insertImage(List<Attachment> attachments, long draftMessageId,
                            int limitSize, int singleLimitSize, String tips) {
        // Forwards the attachments and size limits to the presenter; a null or empty list, or a
        // call after onDestroy, does nothing.
        if (mEmbeddedImagePresenter != null && attachments != null && attachments.size() > 0) {
            mEmbeddedImagePresenter.addEmbeddedImages(
                    attachments, draftMessageId, limitSize, singleLimitSize, tips);
        }
    }

    public void onDestroy() {
        // Call when the compose screen goes away: the presenter is released, the watcher detached
        // and the pending long-press message removed; nulled fields make later calls skip their
        // work.
        if (mEmbeddedImagePresenter != null) {
            mEmbeddedImagePresenter.release();
            mEmbeddedImagePresenter = null;
        }
        if (mRichEditorTextWatcher != null) {
            removeTextChangedListener(mRichEditorTextWatcher);
            mRichEditorTextWatcher = null;
        }
        if (mHandler != null) {
            mHandler.removeMessages(10010);
            mHandler = null;
        }
    }

    public long getEmbeddedPictureTotalSize() {
        // Total size from the presenter, or 0 after onDestroy.
        if (mEmbeddedImagePresenter != null) {
            return mEmbeddedImagePresenter.getTotalSize();
        }
        return 0;
    }

    public List<Attachment> getEmbeddedPictures() {
        // Presenter's attachment list, or null after onDestroy; imageSpanOnClick reads it several
        // times.
        if (mEmbeddedImagePresenter != null) {
            return mEmbeddedImagePresenter.getAttachments();
        }
        return null;
    }

    private void setUnderlineSpan(boolean isUnderline) {
        FontStyle fontStyle = new FontStyle();
        fontStyle.underline = true;
        setFontStyleSpan(fontStyle, isUnderline, UnderlineSpan.class);
    }

    private void setStreakSpan(boolean isStreak) {
        FontStyle fontStyle = new FontStyle();
        fontStyle.strikethrough = true;
        setFontStyleSpan(fontStyle, isStreak, StrikethroughSpan.class);
    }

    private void setFontSizeSpan(int fontSize) {
        // A size of 0 becomes 16 before the span is built; buildFontStyleSpan creates
        // AbsoluteSizeSpan with its dip flag set.
        if (fontSize == 0) {
            fontSize = 16;
        }
        FontStyle fontStyle = new FontStyle();
        fontStyle.fontSize = fontSize;
        setFontStyleSpan(fontStyle, true, AbsoluteSizeSpan.class);
    }

    private void setFontColorSpan(int fontColor) {
        FontStyle fontStyle = new FontStyle();
        fontStyle.color = fontColor;
        setFontStyleSpan(fontStyle, true, EmailFontColorSpan.class);
    }

    private void setAlignment(int align) {
        // 0, 1 and 2 map to left, centre and right; any other value returns without touching the
        // text.
        ParaStyle targetParaStyle = new ParaStyle();
        switch (align) {
            case 0:
                targetParaStyle.alignLeft = true;
                break;
            case 1:
                targetParaStyle.alignCenter = true;
                break;
            case 2:
                targetParaStyle.alignRight = true;
                break;
            default:
                return;
        }
        setParagraphSpan(targetParaStyle, true);
    }

    private void setLeadingMargin(int leadingMargin) {
        // 0 increases and 1 decreases the indent; other values return without a change.
        ParaStyle targetParaStyle = new ParaStyle();
        switch (leadingMargin) {
            case 0:
                targetParaStyle.addMargin = true;
                break;
            case 1:
                targetParaStyle.minusMargin = true;
                break;
            default:
                return;
        }
        setParagraphSpan(targetParaStyle, true);
    }


    private <T> void setParagraphSpan(ParaStyle targetParaStyle, boolean isSet) {
        // Dispatches on the first flag set. Marks go through MarkStyleUtilsNotesSolution with
        // isSet and the editor itself; alignment and indent get the selection as an ordered range,
        // so a backwards selection (start 8, end 3) becomes 3..8, and they ignore isSet.
        EmailLog.d(LOG_TAG, "setParagraphSpan: isSet = " + isSet + ", targetParaStyle = " + targetParaStyle);
        int startPosition = Math.min(getSelectionStart(), getSelectionEnd());
        int endPosition = Math.max(getSelectionStart(), getSelectionEnd());
        if (targetParaStyle.bulletMark || targetParaStyle.numberMark) {
            MarkStyleUtilsNotesSolution.applyMarkStyle(this, isSet, targetParaStyle);
        } else if (targetParaStyle.alignLeft || targetParaStyle.alignCenter || targetParaStyle.alignRight) {
            ParagraphStyleUtils.applyParagraphStyle(this,
                    startPosition, endPosition, targetParaStyle);
        } else if (targetParaStyle.addMargin || targetParaStyle.minusMargin) {
            ParagraphStyleUtils.applyIndentStyle(this,
                    startPosition, endPosition, targetParaStyle);
        }
    }

    private <T> void setFontStyleSpan(FontStyle targetFontStyle, boolean isSet, Class<T> spanType) {
        // Splits existing spans of spanType out of the selection, then optionally adds the target
        // span over it. Example: a bold span over 0..10, selection 3..6, setBold(false): the span
        // is removed, bold is re-added over 0..3 and 6..10, and 3..6 is left plain; with true, a
        // new bold span also covers 3..6.
        EmailLog.d(LOG_TAG, "setFontStyleSpan: isSet = " + isSet + ", targetFontStyle = " + targetFontStyle);
        int startPosition = getSelectionStart();
        int endPosition = getSelectionEnd();
        T[] allSpans = getEditableText().getSpans(startPosition, endPosition, spanType);
        List<RichStyleScope> overlappedSpans = getCurrentFontStyles(allSpans, targetFontStyle);
        int setFlag = Spannable.SPAN_EXCLUSIVE_INCLUSIVE;
        for (RichStyleScope overlappedSpan : overlappedSpans) {
            // For a caret, the left piece is EXCLUSIVE_EXCLUSIVE so text typed at the caret does
            // not extend the old style.
            if (overlappedSpan.start < startPosition) {
                setFlag = startPosition == endPosition ? Spannable.SPAN_EXCLUSIVE_EXCLUSIVE : Spannable.SPAN_EXCLUSIVE_INCLUSIVE;
                getEditableText().setSpan(buildFontStyleSpan(overlappedSpan.style),
                        overlappedSpan.start, startPosition, setFlag);
            }
            // The right piece starts at the selection end and is EXCLUSIVE_INCLUSIVE in both
            // cases.
            if (overlappedSpan.end > endPosition) {
                setFlag = startPosition == endPosition ? Spannable.SPAN_EXCLUSIVE_INCLUSIVE : Spannable.SPAN_EXCLUSIVE_INCLUSIVE;
                getEditableText().setSpan(buildFontStyleSpan(overlappedSpan.style),
                        endPosition, overlappedSpan.end, setFlag);
            }
        }
        if (isSet) {
            // For a caret, the new zero-length span is INCLUSIVE_INCLUSIVE so text typed at the
            // caret takes the new style.
            setFlag = startPosition == endPosition ? Spannable.SPAN_INCLUSIVE_INCLUSIVE : Spannable.SPAN_EXCLUSIVE_INCLUSIVE;
            getEditableText().setSpan(buildFontStyleSpan(targetFontStyle), startPosition, endPosition, setFlag);
        }
    }

    private <T> List<RichStyleScope> getCurrentFontStyles(T[] spans, FontStyle targetFontStyle) {
        // Collects and removes the spans the change replaces, returning their old ranges so the
        // caller can restore the parts outside the selection.
        List<RichStyleScope> currentStyles = new ArrayList<>();
        for (T span : spans) {
            boolean needRemove = true;
            // Only StyleSpans whose style equals the target (BOLD for a bold change, ITALIC for an
            // italic change) are taken, so BOLD_ITALIC spans stay; spans of every other type
            // passed in are taken unconditionally.
            if (span instanceof StyleSpan) {
                boolean isResetSpan = false;
                int style = ((StyleSpan) span).getStyle();
                if (targetFontStyle.bold && style == Typeface.BOLD) {
                    isResetSpan = true;
                }
                if (targetFontStyle.italic && style == Typeface.ITALIC) {
                    isResetSpan = true;
                }
                needRemove = isResetSpan;
            }
            if (!needRemove) {
                continue;
            }
            // The scope holds its own copy of the target style (RichStyleScope copies it). For size
            // and colour, the span's own value is written into that copy, so split parts keep their
            // old size or colour while the target keeps the new one.
            RichStyleScope scope = new RichStyleScope(
                    getEditableText().getSpanStart(span), getEditableText().getSpanEnd(span), targetFontStyle);
            if (span instanceof AbsoluteSizeSpan) {
                ((FontStyle) scope.style).fontSize = ((AbsoluteSizeSpan) span).getSize();
            } else if (span instanceof EmailFontColorSpan) {
                ((FontStyle) scope.style).color = ((EmailFontColorSpan) span).getForegroundColor();
            }
            currentStyles.add(scope);
            // The span is removed only after its start and end were read, since getSpanStart
            // returns -1 for a detached span.
            getEditableText().removeSpan(span);
        }
        return currentStyles;
    }

    private CharacterStyle buildFontStyleSpan(IRichStyle target) {
        // Builds one span for the first flag set, checked in the order bold, italic, underline,
        // strikethrough, size, colour, so a FontStyle holding a copied size and no other flag
        // yields a size span. Style types other than 1, and FontStyles with nothing set, give
        // null.
        if (target.getStyleType() == 1) {
            FontStyle fontStyle = (FontStyle) target;
            EmailLog.d(LOG_TAG, "buildFontStyleSpan, fontStyle = " + fontStyle);
            if (fontStyle.bold) {
                return new EmailBoldSpan(mContext);
            } else if (fontStyle.italic) {
                return new StyleSpan(Typeface.ITALIC);
            } else if (fontStyle.underline) {
                return new UnderlineSpan();
            } else if (fontStyle.strikethrough) {
                return new StrikethroughSpan();
            } else if (fontStyle.fontSize > 0) {
                return new AbsoluteSizeSpan(fontStyle.fontSize, true);
            } else if (fontStyle.color != 0) {
                return new EmailFontColorSpan(fontStyle.color);
            }
        } else {
            EmailLog.d(LOG_TAG, "buildParagraphSpan, invalid style = " + target.getStyleType());
        }
        return null;
    }

    private ParagraphStyle buildParagraphSpan(IRichStyle target) {
        // Same pattern for paragraph styles of type 2: alignment maps to AlignmentSpan.Standard
        // with right as ALIGN_OPPOSITE, both indent directions use the style's leadingMargin, and
        // marks build DotMarkSpan or NumberMarkSpan.
        if (target.getStyleType() == 2) {
            ParaStyle paraStyle = (ParaStyle) target;
            if (paraStyle.alignLeft) {
                return new AlignmentSpan.Standard(Layout.Alignment.ALIGN_NORMAL);
            } else if (paraStyle.alignCenter) {
                return new AlignmentSpan.Standard(Layout.Alignment.ALIGN_CENTER);
            } else if (paraStyle.alignRight) {
                return new AlignmentSpan.Standard(Layout.Alignment.ALIGN_OPPOSITE);
            } else if (paraStyle.addMargin) {
                return new LeadingMarginSpan.Standard(paraStyle.leadingMargin);
            } else if (paraStyle.minusMargin) {
                return new LeadingMarginSpan.Standard(paraStyle.leadingMargin);
            } else if (paraStyle.bulletMark) {
                return new DotMarkSpan(mContext);
            } else if (paraStyle.numberMark) {
                return new NumberMarkSpan(mContext);
            }
        } else {
            EmailLog.d(LOG_TAG, "buildParagraphSpan, invalid style = " + target.getStyleType());
        }
        return null;
    }


    private FontStyle getSelectionFontStyle(int selectionStart, int selectionEnd) {
        // Reads the character style at the selection for the toolbar. For a caret, a span counts
        // only when isSpanInterval accepts it together with its flags (fontInfo[2]); for a range,
        // isSpanFullInterval judges the span's start and end. Bold, italic, underline and
        // strikethrough are set by any counted span.
        FontStyle fontStyle = new FontStyle();
        Editable mEditable = getEditableText();
        EmailLog.d(LOG_TAG, "getSelectionFontStyle start:" + selectionStart + " end:" + selectionEnd);
        CharacterStyle[] characterStyles = mEditable.getSpans(selectionStart, selectionEnd, CharacterStyle.class);
        boolean isMultipleFontSize = false;
        boolean isMultipleFontColor = false;
        if (characterStyles != null && characterStyles.length > 0) {
            boolean isValidSpan = true;
            for (CharacterStyle characterStyle : characterStyles) {
                EmailLog.d(LOG_TAG, "check style :" + characterStyle.getClass().getName());
                int[] fontInfo = RichEditorFontStyleUtils.getSpanInfo(mEditable, characterStyle);
                if (selectionStart == selectionEnd) {
                    boolean result = RichEditorFontStyleUtils.isSpanInterval(selectionStart, selectionEnd,
                            fontInfo[0], fontInfo[1], fontInfo[2]);
                    if (!result) {
                        continue;
                    }
                }
                if (selectionStart != selectionEnd) {
                    isValidSpan = RichEditorFontStyleUtils.isSpanFullInterval(selectionStart, selectionEnd,
                            fontInfo[0], fontInfo[1]);
                }
                if (isValidSpan) {
                    if (characterStyle instanceof StyleSpan) {
                        int styleType = ((StyleSpan) characterStyle).getStyle();
                        if (styleType == Typeface.BOLD) {
                            fontStyle.bold = true;
                        } else if (styleType == Typeface.ITALIC) {
                            fontStyle.italic = true;
                        }
                    } else if (characterStyle instanceof UnderlineSpan) {
                        fontStyle.underline = true;
                    } else if (characterStyle instanceof StrikethroughSpan) {
                        fontStyle.strikethrough = true;
                    }
                }

                // Size and colour come from counted spans, a later one overwriting an earlier. In
                // a range, a span that fails the test and is not an empty insert span marks the
                // value as mixed, and mixed is reported as 0.
                if (!isMultipleFontSize && characterStyle instanceof AbsoluteSizeSpan) {
                    if (isValidSpan) {
                        fontStyle.fontSize = ((AbsoluteSizeSpan) characterStyle).getSize();
                    } else {
                        if (selectionStart != selectionEnd
                                && !RichEditorFontStyleUtils.isEmptyInsertSpan(fontInfo[0], fontInfo[1], fontInfo[2])) {
                            isMultipleFontSize = true;
                        }
                    }
                } else if (!isMultipleFontColor && characterStyle instanceof ForegroundColorSpan) {
                    if (isValidSpan) {
                        fontStyle.color = ((ForegroundColorSpan) characterStyle).getForegroundColor();
                    } else {
                        if (selectionStart != selectionEnd
                                && !RichEditorFontStyleUtils.isEmptyInsertSpan(fontInfo[0], fontInfo[1], fontInfo[2])) {
                            isMultipleFontColor = true;
                        }
                    }
                }
            }
        }
        // Mixed colour stays 0; otherwise 0 means no colour span counted and is replaced by the
        // picker's default, so a span whose colour value is 0 also reads as the default.
        if (isMultipleFontColor) {
            EmailLog.d(LOG_TAG, "getSelectionFontStyle: isMultipleFontColor true");
            fontStyle.color = 0;
        } else if (fontStyle.color == 0) {
            EmailLog.d(LOG_TAG, "getSelectionFontStyle color==0");
            fontStyle.color = FontColorSelectView.getDefColor();
        }
        // Size follows the same rule: mixed reports 0, and unset takes the size picker's default.
        if (isMultipleFontSize) {
            EmailLog.d(LOG_TAG, "getSelectionFontStyle: isMultipleFontSize true");
            fontStyle.fontSize = 0;
        } else if (fontStyle.fontSize == 0) {
            EmailLog.d(LOG_TAG, "getSelectionFontStyle fontSize == 0");
            fontStyle.fontSize = FontSizeSelectView.getDefFontSize();
        }
        EmailLog.d(LOG_TAG, "getSelectionFontStyle: editText fontStyle = " + fontStyle);
        return fontStyle;
    }

    private ParaStyle getSelectionParaStyle(int selectionStart, int selectionEnd) {
        // Reads the paragraph style for the toolbar. A caret is widened to its paragraph from
        // getParagraph, while for a range, spans failing isSpanFullInterval are skipped.
        ParaStyle paraStyle = new ParaStyle();
        int spanStart = selectionStart;
        int spanEnd = selectionEnd;
        if (selectionStart == selectionEnd) {
            Pair<Integer, Integer> paragraph = ParagraphStyleUtils.getParagraph(this, selectionStart, selectionEnd);
            if (paragraph != null) {
                spanStart = paragraph.first;
                spanEnd = paragraph.second;
            }
        }
        ParagraphStyle[] paragraphStyles = getEditableText().getSpans(spanStart, spanEnd, ParagraphStyle.class);
        boolean isValidSpan = true;
        for (ParagraphStyle paragraphStyle : paragraphStyles) {
            int[] scope = ParagraphStyleUtils.getSpanInfo(getEditableText(), paragraphStyle);
            if (selectionStart != selectionEnd) {
                isValidSpan = RichEditorFontStyleUtils.isSpanFullInterval(selectionStart,
                        selectionEnd, scope[0], scope[1]);
            }
            if (selectionStart != selectionEnd && !isValidSpan) {
                EmailLog.d(LOG_TAG, "getSelectionParaStyle style keep start:"
                        + selectionStart + " end:" + selectionEnd + " isValidSpan:" + isValidSpan);
                continue;
            }
            // Alignments other than the three handled ones are reported as left.
            if (paragraphStyle instanceof AlignmentSpan) {
                Layout.Alignment alignment = ((AlignmentSpan) paragraphStyle).getAlignment();
                if (alignment == Layout.Alignment.ALIGN_NORMAL) {
                    paraStyle.alignLeft = true;
                } else if (alignment == Layout.Alignment.ALIGN_CENTER) {
                    paraStyle.alignCenter = true;
                } else if (alignment == Layout.Alignment.ALIGN_OPPOSITE) {
                    paraStyle.alignRight = true;
                } else {
                    paraStyle.alignLeft = true;
                }
            } else if (paragraphStyle instanceof DotMarkSpan) {
                paraStyle.bulletMark = true;
            } else if (paragraphStyle instanceof NumberMarkSpan) {
                paraStyle.numberMark = true;
            } else if (paragraphStyle instanceof IndentSpan) {
                // IndentSpan margins are summed, so nested indents add up, e.g. two spans of 40
                // report 80.
                paraStyle.leadingMargin += ((IndentSpan) paragraphStyle).getLeadingMargin(true);
            }
        }
        // Without a selected range, markDefaultAlignment is applied to the collected style.
        if (!hasSelection()) {
            ParagraphStyleUtils.markDefaultAlignment(paraStyle);
        }
        // enabled and reserved carry whether the selection can be indented and whether an indent
        // exists, both from ParagraphStyleUtils.
        paraStyle.enabled = ParagraphStyleUtils.canIndentSelection(this);
        paraStyle.reserved = ParagraphStyleUtils.hasIndent(this);
        // A range covering both bullet and number paragraphs reports neither mark.
        if (paraStyle.bulletMark && paraStyle.numberMark) {
            paraStyle.bulletMark = false;
            paraStyle.numberMark = false;
            EmailLog.d(LOG_TAG, "getSelectionParaStyle： clear incompatible mark style");
        }
        EmailLog.d(LOG_TAG, "getSelectionParaStyle: editText paraStyle = " + paraStyle);
        return paraStyle;
    }

    private void imageSpanOnClick(EmailImageSpan emailImageSpan) {
        // Opens the preview at the tapped image, using the last attachment whose contentId equals
        // the span's, and hides the keyboard first. Outside EmailComposeActivity or after
        // onDestroy no preview opens, but the LocaleRequest report and the flag reset still run.
        if (mContext instanceof EmailComposeActivity) {
            if (mEmbeddedImagePresenter != null) {
                for (Attachment attachment : getEmbeddedPictures()) {
                    if (TextUtils.equals(attachment.contentId, emailImageSpan.getContentId())) {
                        mSpanIndex = getEmbeddedPictures().indexOf(attachment);
                    }
                }
                InputControl.hideSoftInput((EmailComposeActivity) mContext);
                AttachmentActionUtil.previewImages(mContext, mSpanIndex, getEmbeddedPictures(), true);
            }
        }
        EmailLog.d(LOG_TAG, "imageSpanOnClick span:" + emailImageSpan.getContentId());
        LocaleRequest.getInstance(mContext).s018_7_20_10();
        mIsLongPressed = false;
    }

    private void imageSpanOnLongClick(EmailImageSpan span) {
        // Runs from RichEditorHandler when the long-press message fires. The flag is set first so
        // the coming ACTION_UP skips the tap; the popup needs the stored ACTION_DOWN for its
        // position.
        mIsLongPressed = true;
        EmailLog.d(LOG_TAG, "imageSpanOnLongClick mIsLongPressed set ture");
        if (mMotionEvent != null) {
            performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
            mImageSpanLongPopWin = new ImageSpanLongClickPopupWindow(getContext());
            mImageSpanLongPopWin.setCopyListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mIsLongPressed = false;
                    LocaleRequest.getInstance(mContext).s018_7_21_10(1);
                    mImageSpanLongPopWin.dismiss();
                    // Copy puts the span's image Uri on the clipboard with a fixed label and shows
                    // a toast on success; a null Uri is only logged.
                    Uri uri = span.getImageUri();
                    if (uri != null) {
                        if (ClipDataUtil.copyImageToClipboardWithLabel(mContext, uri, "copyEmbeddedImageToClipboard")) {
                            Toast.makeText(EmailApplication.INSTANCE, mContext.getString(R.string.emailAddress_copied), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        EmailLog.e(LOG_TAG, "imageSpanOnLongClick span uri get empty");
                    }
                }
            });
            mImageSpanLongPopWin.setDeleteListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mIsLongPressed = false;
                    LocaleRequest.getInstance(mContext).s018_7_21_10(2);
                    mImageSpanLongPopWin.dismiss();
                    // Delete removes the image's whole text range, read from the span before
                    // deletion, moves the caret there and asks the scroll view to adjust.
                    Editable editable = getEditableText();
                    int start = editable.getSpanStart(span);
                    int end = editable.getSpanEnd(span);
                    editable.delete(start, end);
                    setSelection(start);
                    openIsNeedAdjustScroll();
                }
            });
            mImageSpanLongPopWin.showNearView(this, (int) mMotionEvent.getX(), (int) mMotionEvent.getY());
            LocaleRequest.getInstance(mContext).s018_7_21_7();
        }
    }

    public EmailImageSpan[] eventSpanGet(int x, int y) {
        // Maps view coordinates to a text offset: padding is removed, scroll is added, then Layout
        // finds the line and the offset on it. Example: x 120, total start padding 20 and scrollX
        // 0 give sx 100. An offset equal to the text length is past the last character, so null is
        // returned for it.
        x -= getTotalPaddingStart();
        y -= getTotalPaddingTop();
        int sx = x + getScrollX();
        int sy = y + getScrollY();
        Layout layout = getLayout();
        int line = layout.getLineForVertical(sy);
        int off = layout.getOffsetForHorizontal(line, sx);
        if (DEBUG) {
            EmailLog.d(LOG_TAG, "eventSpanGet xy1=[" + sx + ":" + sy + "]");
            EmailLog.d(LOG_TAG, "eventSpanGet line=" + line + " off=" + off);
        }
        EmailImageSpan[] spans = null;
        Spannable spannable = getEditableText();
        if (getEditableText().length() > off) {
            if (DEBUG) {
                EmailLog.d(LOG_TAG, "text:" + getEditableText().toString());
                EmailLog.d(LOG_TAG, "char=" + getEditableText().charAt(off));
            }
            spans = spannable.getSpans(off, off, EmailImageSpan.class);
        }
        return spans;
    }


    public void removeLongClick() {
        // Cancels the pending long-press message, so a touch that ends or leaves the image early
        // does not open the popup.
        if (mHandler != null) {
            mHandler.removeMessages(10010);
        }
    }

    public void emailImageSpanOnTouch(MotionEvent event, EmailImageSpan span) {
        // Tap versus long press on one image: ACTION_DOWN stores a copy of the event and queues
        // the long-press message carrying the span after LONG_CLICK_TIME. ACTION_UP counts as a
        // tap unless the message already fired, then cancels it; ACTION_CANCEL just cancels, and
        // moves are ignored here.
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            mIsLongPressed = false;
            if (mMotionEvent != null) {
                mMotionEvent.recycle();
            }
            // The copy is taken before the message is queued, so its coordinates exist when
            // imageSpanOnLongClick runs.
            mMotionEvent = MotionEvent.obtain(event);
        }
        if (action == MotionEvent.ACTION_UP) {
            if (!mIsLongPressed) {
                imageSpanOnClick(span);
            }
            removeLongClick();
        } else if (action == MotionEvent.ACTION_CANCEL) {
            removeLongClick();
        } else if (action == MotionEvent.ACTION_DOWN && mHandler != null) {
            // An earlier pending message is dropped so only the latest press can fire.
            removeLongClick();
            Message m = new Message();
            m.what = 10010;
            m.obj = span;
            mHandler.sendMessageDelayed(m, LONG_CLICK_TIME);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (DEBUG) {
            EmailLog.d(LOG_TAG, "onTouchEvent action:" + event.getAction());
        }
        // Only the first image span at the touch offset is tested; if its hitTest accepts the
        // point, the event is consumed here. Otherwise a pending long press is cancelled and the
        // base class handles the touch.
        EmailImageSpan[] spans = eventSpanGet((int) event.getX(), (int) event.getY());
        if (spans != null && spans.length > 0) {
            EmailImageSpan span = spans[0];
            if (span.hitTest(event.getAction(), (int) event.getX(), (int) event.getY(), this)) {
                EmailLog.d(LOG_TAG, "emailImageSpanOnTouch mIsLongPressed:" + mIsLongPressed);
                emailImageSpanOnTouch(event, span);
                return true;
            }
        }
        if (mHandler != null) {
            removeLongClick();
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Images are scaled to the spec's width before measuring so text layout during measure
        // sees the new size, then again to the measured width, which can be smaller, e.g. an
        // AT_MOST spec of 1080 measuring 900.
        updateSpanMaxWidth(MeasureSpec.getSize(widthMeasureSpec));
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        updateSpanMaxWidth(getMeasuredWidth());
    }

    protected void updateSpanMaxWidth(int vwidth) {
        int oldMaxW = mMaxWidth;
        // Available width is the view width minus left and right padding and one cursor width per
        // side, e.g. 1080 - 24 - 24 - 4 - 4 = 1024. An unchanged value returns early so repeated
        // measures do not rescale; otherwise every EmailImageSpan in the text is scaled.
        mMaxWidth = vwidth - getPaddingLeft() - getPaddingRight() - mCursorWidth - mCursorWidth;
        if (oldMaxW == mMaxWidth) {
            return;
        }

        Editable textFull = getEditableText();
        int start = 0;
        int end = getEditableText().length();
        EmailImageSpan[] spans = textFull.getSpans(start, end, EmailImageSpan.class);
        if (spans != null && spans.length > 0) {
            for (EmailImageSpan s : spans) {
                s.scaleTo(mMaxWidth);
            }
        }
    }

    public void requestSpanLayout() {
        // Refreshes the layout of the whole text.
        requestSpanLayout(0, length());
    }

    public void requestSpanLayout(int start, int end) {
        Editable editable = getEditableText();
        // 先删除之前插入的span，然后再到设置的位置插入
        RefreshSpan[] refreshSpans = editable.getSpans(0, length(), RefreshSpan.class);
        for (RefreshSpan span : refreshSpans) {
            editable.removeSpan(span);
        }
        editable.setSpan(new RefreshSpan(), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /**
     * Static and holding the editor through a WeakReference, so a queued long-press message does
     * not keep a discarded editor alive. A message with what 10010 and an EmailImageSpan payload
     * runs imageSpanOnLongClick only while the editor is still reachable.
     */
    public static class RichEditorHandler extends Handler {
        private WeakReference<RichEditor> editorRef;

        public RichEditorHandler(RichEditor editor) {
            editorRef = new WeakReference<>(editor);
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 10010) {
                if (msg.obj instanceof EmailImageSpan) {
                    EmailImageSpan span = (EmailImageSpan) msg.obj;
                    if (editorRef != null) {
                        RichEditor editor = editorRef.get();
                        if (editor != null) {
                            editor.imageSpanOnLongClick(span);
                        }
                    }
                }
            }
        }
    }
}
