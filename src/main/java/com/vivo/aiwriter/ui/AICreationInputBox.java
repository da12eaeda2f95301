/*
 * Shows a chosen command as an inline tag inside editable text. A one-character placeholder
 * carries a CommandSpan, which reserves the tag view's visible width and draws that view in place
 * of the character. getCommandTagView fills and lays out a single shared AICommandTagView so it
 * can be drawn without a parent. onDraw paints the hint after the tag when the text is only the
 * placeholder, and onSelectionChanged keeps the caret from sitting before it. Accessibility text
 * swaps the placeholder for the command name, and action-mode callbacks go to an optional
 * listener.
 */
package com.vivo.aiwriter.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.Spannable;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ReplacementSpan;
import android.util.AttributeSet;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.EditText;

import com.vivo.aiwriter.R;
import com.vivo.aiwriter.bean.ConfigBean;

import app.draritia.util.Logger;

public class AICreationInputBox extends EditText {
    private static final String TAG = "AICreationInputBox";

    /**
     * Text a CommandSpan is attached to; onSelectionChanged relies on its length being one when it
     * steps over it with selStart + 1.
     */
    public static final String COMMAND_SPAN = "\u200B";

    /**
     * Reused by onDraw, which copies the view's paint into it each frame and then changes only the
     * color.
     */
    private TextPaint mWorkPaint = new TextPaint();
    /**
     * Tints the command icon with the selected-command color; SRC_ATOP keeps the icon's own alpha
     * shape and replaces its colors.
     */
    private final PorterDuffColorFilter mFilter;
    /**
     * One instance shared by every getCommandTagView call; each call refills this same view.
     */
    private AICommandTagView aiCommandTagView;
    private OnActionModeChangeListener onActionModeChangeListener;

    public AICreationInputBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        initActionModeCallback();
        setAccessibilityDelegate(new AccessibilityDelegate() {
            @Override
            public void onInitializeAccessibilityEvent(View host, AccessibilityEvent event) {
                // Only text-change events from this box skip the default setup and return early;
                // every other event, and any other host, goes through super.
                if (host == AICreationInputBox.this && event.getEventType() == AccessibilityEvent.TYPE_VIEW_TEXT_CHANGED) {
                    return;
                }
                super.onInitializeAccessibilityEvent(host, event);
            }

            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo accessibilityNodeInfo) {
                super.onInitializeAccessibilityNodeInfo(host, accessibilityNodeInfo);
                if (host == AICreationInputBox.this) {
                    // Only the first CommandSpan's config name is used; with no span the name
                    // stays empty.
                    CommandSpan[] spans = getEditableText().getSpans(0, length(), CommandSpan.class);
                    String tag = spans.length > 0 ? spans[0].config.getName() : "";
                    String text = getText().toString();
                    String hint = getHint().toString();
                    // Empty text reads the hint, and text that is exactly the placeholder reads
                    // the command name alone. Any other text has the placeholder replaced in
                    // place: the placeholder followed by "hello", with command "Polish", reads
                    // "Polishhello".
                    if (TextUtils.isEmpty(text)) {
                        tag = hint;
                    } else if (!TextUtils.equals(COMMAND_SPAN, text)) {
                        // read the command name in place of the placeholder character
                        tag = text.replace(COMMAND_SPAN, tag);
                    }

                    accessibilityNodeInfo.setText(tag);
                    accessibilityNodeInfo.setContentDescription(tag);
                }
            }
        });
        mFilter = new PorterDuffColorFilter(
                context.getResources().getColor(R.color.ai_selected_cmd_text_color, context.getTheme()),
                PorterDuff.Mode.SRC_ATOP);
    }

    /**
     * One callback serves both insertion and selection action modes. With no listener it allows
     * the menu to be created and prepared (true) and reports clicks as unhandled (false), the same
     * results as the listener's defaults.
     */
    private void initActionModeCallback() {
        ActionMode.Callback callback = new ActionMode.Callback() {
            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                return onActionModeChangeListener != null
                        ? onActionModeChangeListener.onCreateActionMode(mode, menu)
                        : true;
            }

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                return onActionModeChangeListener != null
                        ? onActionModeChangeListener.onPrepareActionMode(mode, menu)
                        : true;
            }

            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                return onActionModeChangeListener != null ? onActionModeChangeListener.onActionItemClicked(mode, item) : false;
            }

            @Override
            public void onDestroyActionMode(ActionMode mode) {
                if (onActionModeChangeListener != null) {
                    onActionModeChangeListener.onDestroyActionMode(mode);
                }
            }
        };

        setCustomInsertionActionModeCallback(callback);
        setCustomSelectionActionModeCallback(callback);
    }

    /**
     * A non-null icon is tinted in place with mFilter before being set, so the caller's drawable
     * itself changes. A null icon keeps whatever icon the shared view already shows.
     */
    public AICommandTagView getCommandTagView(String text, Drawable icon) {
        if (aiCommandTagView == null) {
            aiCommandTagView = new AICommandTagView(getContext());
        }
        if (icon != null) {
            icon.setColorFilter(mFilter);
            aiCommandTagView.tagIcon.setImageDrawable(icon);
        }
        aiCommandTagView.tagContent.setText(text);
        // The tag view is never attached, so measuring it against an AT_MOST 1000 px bound and
        // laying it out at the origin is what gives it the width that getVisibleWidth and
        // CommandSpan.draw use.
        int specWidth = MeasureSpec.makeMeasureSpec(1000, MeasureSpec.AT_MOST);
        int specHeight = MeasureSpec.makeMeasureSpec(1000, MeasureSpec.AT_MOST);
        aiCommandTagView.measure(specWidth, specHeight);
        aiCommandTagView.layout(0, 0,
                aiCommandTagView.getMeasuredWidth(), aiCommandTagView.getMeasuredHeight());
        return aiCommandTagView;
    }

    /**
     * Reports whether tag appears in text starting at offset, returning false instead of throwing
     * when the range falls outside the text. For example, offset 3 in a three-character text with
     * a one-character tag gives end 4, which is past the length, so the result is false.
     */
    public boolean isBeforeSpecificTag(Spannable text, int offset, String tag) {
        int tagLength = tag.length();
        int end = tagLength + offset;
        if (offset >= 0 && end <= text.toString().length()) {
            String subString = text.toString().substring(offset, end);
            return tag.equals(subString);
        } else {
            return false;
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // EditText draws its hint only for empty text, so when the text is just the placeholder
        // the hint is painted here, in the hint color on the text baseline.
        if (COMMAND_SPAN.equals(getText().toString())) {
            mWorkPaint.set(getPaint());
            mWorkPaint.setColor(getContext().getResources().getColor(R.color.ai_input_hint_color, null));

            Layout layout = getLayout();
            float firstCharRt = layout.getPrimaryHorizontal(getSelectionStart());
            float hintStart;
            // For right-to-left text, the hint's width is measured with a one-line StaticLayout
            // and the hint is right-aligned before the tag. For example, width 1000, right padding
            // 40, tag 112 and hint width 300 give a start of 548. Left-to-right text starts the
            // hint at the tag's visible width.
            if (layout.isRtlCharAt(0)) {
                StaticLayout staticLayout = StaticLayout.Builder.obtain(getHint(), 0, getHint().length(), mWorkPaint, getWidth()).build();
                // right align
                hintStart = this.getWidth() - this.getPaddingRight() - aiCommandTagView.getVisibleWidth() - staticLayout.getLineWidth(0);
            } else {
                hintStart = aiCommandTagView.getVisibleWidth();
            }

            canvas.drawText(getHint().toString(), hintStart, getBaseline(), mWorkPaint);
        }
    }

    @Override
    public void onSelectionChanged(int selStart, int selEnd) {
        // A caret or selection starting right before the placeholder is moved one character past
        // it, and an end lower than the new start is raised to meet it: (0,0) becomes (1,1) and
        // (0,5) becomes (1,5). super is skipped here because setSelection reports the corrected
        // range through this method again.
        if (isBeforeSpecificTag(getText(), selStart, COMMAND_SPAN)) {
            Logger.debug(TAG, "<onSelectionChanged> isBeforeSpecificTag");
            int start = selStart + 1;
            int end = selEnd < start ? start : selEnd;
            setSelection(start, end);
        } else {
            super.onSelectionChanged(selStart, selEnd);
        }
    }

    public void setOnActionModeChangeListener(OnActionModeChangeListener onActionModeChangeListener) {
        this.onActionModeChangeListener = onActionModeChangeListener;
    }

    @Override
    public ActionMode startActionMode(ActionMode.Callback callback, int type) {
        Logger.debug(TAG,"startActionMode: onStartActionModeListener=" + this.onActionModeChangeListener);
        if (this.onActionModeChangeListener != null) {
            this.onActionModeChangeListener.onStartActionMode();
        }
        ActionMode actionMode = super.startActionMode(callback, type);
        if (this.onActionModeChangeListener != null) {
            this.onActionModeChangeListener.onActionModeStarted(actionMode);
        }
        return actionMode;
    }

    /**
     * Every method has a default, so an implementer overrides only what it needs; create and
     * prepare default to true and clicks to false.
     */
    public interface OnActionModeChangeListener {
        default void onActionModeStarted(ActionMode mode) {};
        default void onStartActionMode() {};
        default boolean onCreateActionMode(ActionMode mode, Menu menu) {
            return true;
        }
        default boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            return true;
        }
        default void onDestroyActionMode(ActionMode mode) {};
        default boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            return false;
        }
    }

    /**
     * Tied to one placeholder character; its width is read from tagView on each measure, so the
     * reserved space follows the tag's animation state.
     */
    public static class CommandSpan extends ReplacementSpan {
        public AICommandTagView tagView;
        public final ConfigBean config;

        public CommandSpan(ConfigBean config, AICommandTagView tagView) {
            this.tagView = tagView;
            this.config = config;
        }

        @Override
        public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
            // The character range and font metrics are ignored; the advance is the tag's visible
            // width, including its 6dp margin.
            return tagView.getVisibleWidth();
        }

        @Override
        public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
            // Only the x position is applied; top, y and bottom are ignored, and save/restore
            // undoes the translation for later drawing.
            if (tagView != null) {
                canvas.save();
                canvas.translate(x, 0);
                tagView.draw(canvas);
                canvas.restore();
            }
        }
    }
}
