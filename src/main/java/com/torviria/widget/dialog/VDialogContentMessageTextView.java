package com.torviria.widget.dialog;

import android.content.Context;
import android.util.AttributeSet;

/** The first and second message lines of a dialog. */
public class VDialogContentMessageTextView extends VCustomTextView {
    public VDialogContentMessageTextView(Context context) {
        this(context, null);
    }

    public VDialogContentMessageTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
