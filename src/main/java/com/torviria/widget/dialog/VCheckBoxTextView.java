package com.torviria.widget.dialog;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckedTextView;

/** A multi-choice row of a dialog list: the text with a check mark. */
public class VCheckBoxTextView extends CheckedTextView {
    public VCheckBoxTextView(Context context) {
        this(context, null);
    }

    public VCheckBoxTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
