package com.vivo.email.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.torviria.widget.blank.VBlankView;

public class EmailEmptyView extends VBlankView {
    /**
     * This flag makes the base showAnimated() run only on the first show (showEmpty()). Later calls just
     * make the view visible again, until hideEmpty() hides the view and resets the flag.
     */
    private boolean hasShownOnce;

    public EmailEmptyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        hasShownOnce = false;
    }

    public EmailEmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        hasShownOnce = false;
    }

    public void hideEmpty() {
        super.hideBlank();
        hasShownOnce = false;
    }

    public void showEmpty() {
        if (!hasShownOnce) {
            hasShownOnce = true;
            super.showAnimated();
        } else {
            this.setVisibility(VISIBLE);
        }
    }
}
