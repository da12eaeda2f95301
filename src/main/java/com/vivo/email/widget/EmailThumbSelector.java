/*
 * Index bar selector that exposes the base class's topOffset, truncated to an int, so the contact
 * popup can line up with the bar's first letter.
 */
package com.vivo.email.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.torviria.widget.components.indexbar.VThumbSelector;

public class EmailThumbSelector extends VThumbSelector {
    public EmailThumbSelector(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public EmailThumbSelector(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getFirstItemY() {
        return (int) topOffset;
    }
}
