package com.torviria.widget.dialog;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckedTextView;

/** A single-choice row of a dialog list: the text with a radio mark. */
public class VRadioButtonTextView extends CheckedTextView {
    public VRadioButtonTextView(Context context) {
        this(context, null);
    }

    public VRadioButtonTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
