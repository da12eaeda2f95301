package com.android.mail.browse;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

/** The web view of a conversation; its long and super long presses go to a listener. */
public class ConversationWebView extends WebView {

    public interface OnSuperLongClickListener {
        boolean onLongClick(View v);

        boolean onSuperLongClick(View v);
    }

    private ConversationLongClickDelegate longClickDelegate;

    public ConversationWebView(Context context) {
        super(context);
    }

    public ConversationWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ConversationWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnSuperLongClickListener(OnSuperLongClickListener listener) {
        longClickDelegate = listener == null ? null : new ConversationLongClickDelegate(this, listener);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A press the listener consumed doesn't reach the page.
        if (longClickDelegate != null && longClickDelegate.onTouchEvent(event)) {
            return true;
        }
        return super.onTouchEvent(event);
    }
}
