package com.vivo.email.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.torviria.widget.blank.VBlankView;

public class EmailEmptyView extends VBlankView {
    /**
     * This flag makes the base Y() run only on the first show. Later calls just make the view
     * visible again, until M() resets the flag.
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

    @Override
    public void M() {
        super.M();
        hasShownOnce = false;
    }

    @Override
    public void Y() {
        if (!hasShownOnce) {
            hasShownOnce = true;
            super.Y();
        } else {
            this.setVisibility(VISIBLE);
        }
    }
}
