/*
 * Builds the snackbar's content row in code: a message TextView that takes whatever width is left
 * and an action Button after it. VSnackbarInternal reaches both children through the two getters.
 * setAction there is what makes the button visible and gives it its text and listener.
 */
package com.google.android.material.snackbar;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torviria.widget.snackbar.R;

/**
 * The snackbar's content: its message, and an action button at the end that shows only once an
 * action is set.
 */
public class VSnackbarContentLayoutInternal extends LinearLayout {
    private final TextView messageView;
    private final Button actionView;

    public VSnackbarContentLayoutInternal(Context context) {
        this(context, null);
    }

    public VSnackbarContentLayoutInternal(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // Paddings come from dp by the display density, rounded. At density 2.75, 16dp gives 44px
        // at the start and 22px at the end, and the 48dp minimum height gives 132px.
        int padding = Math.round(16 * getResources().getDisplayMetrics().density);
        setPaddingRelative(padding, 0, padding / 2, 0);
        setMinimumHeight(Math.round(48 * getResources().getDisplayMetrics().density));
        messageView = new TextView(context);
        messageView.setId(R.id.vsnackbar_text);
        // The message is capped at two lines and ellipsized at the end, so a long text cannot grow
        // the row without limit.
        messageView.setMaxLines(2);
        messageView.setEllipsize(TextUtils.TruncateAt.END);
        messageView.setPadding(0, padding / 2, 0, padding / 2);
        // A zero width with weight 1 gives the message all the width the button leaves over.
        addView(messageView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        actionView = new Button(context);
        actionView.setId(R.id.vsnackbar_action);
        actionView.setAllCaps(false);
        // The button starts GONE, so a snackbar without an action uses the full row for its text.
        actionView.setVisibility(GONE);
        addView(actionView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public TextView getMessageView() {
        return messageView;
    }

    public Button getActionView() {
        return actionView;
    }
}
