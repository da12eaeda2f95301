package com.torviria.widget.dialog;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/** The shade over the top edge of scrolling dialog content, shown only while it scrolls. */
public class VBoundsCoverView extends View {
    public VBoundsCoverView(Context context) {
        this(context, null);
    }

    public VBoundsCoverView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCoverVisible(boolean visible) {
        setVisibility(visible ? VISIBLE : INVISIBLE);
    }
}
