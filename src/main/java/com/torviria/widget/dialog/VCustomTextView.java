package com.torviria.widget.dialog;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/** A dialog text that tells a listener, after each layout, whether it wraps to several lines. */
public class VCustomTextView extends TextView {
    public interface OnTextViewChangeListener {
        void onViewChange(int type, boolean isMultiLine);
    }

    private OnTextViewChangeListener textViewChangeListener;
    private int type;

    public VCustomTextView(Context context) {
        this(context, null);
    }

    public VCustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The listener and the type the view reports itself as. */
    public void setOnTextViewChangeListener(OnTextViewChangeListener listener) {
        textViewChangeListener = listener;
    }

    public void setViewType(int type) {
        this.type = type;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (textViewChangeListener != null) {
            textViewChangeListener.onViewChange(type, getLineCount() > 1);
        }
    }
}
