/*
 * A TextView that resets its gravity after every measure pass: text spanning two or more lines
 * gets Gravity.START | CENTER_VERTICAL, and a single line gets Gravity.CENTER.
 */
package com.vivo.clipboard.remote.sdk;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class DialogContentMessageTextView extends TextView {
    public DialogContentMessageTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Read only after super.onMeasure has laid out the text at the measured width, because the
        // line count depends on that width.
        int lineCount = getLineCount();
        if (lineCount >= 2) {
            setGravity(8388627);
        } else {
            setGravity(17);
        }
    }
}
