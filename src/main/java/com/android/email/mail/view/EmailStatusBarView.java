package com.android.email.mail.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * A blank strip as tall as the system status bar, so the compose screen's content below it starts
 * under the bar when the window draws behind it.
 */
public class EmailStatusBarView extends View {
    public EmailStatusBarView(Context context) {
        this(context, null);
    }

    public EmailStatusBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int id = getResources().getIdentifier("status_bar_height", "dimen", "android");
        int height = id > 0 ? getResources().getDimensionPixelSize(id) : 0;
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
    }
}
