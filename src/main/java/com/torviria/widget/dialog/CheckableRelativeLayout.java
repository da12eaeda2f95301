/*
 * Lets a RelativeLayout row act as a Checkable by forwarding isChecked, setChecked and toggle to
 * one child VRadioButtonTextView whose id is android.R.id.text1. onViewAdded captures that child
 * as children are added; if several qualify, the last one added is kept.
 */
package com.torviria.widget.dialog;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;
import android.widget.CheckedTextView;
import android.widget.RelativeLayout;

public class CheckableRelativeLayout extends RelativeLayout implements Checkable {

    /**
     * While null, isChecked reports false and setChecked and toggle do nothing.
     */
    private VRadioButtonTextView checkedText;


    public CheckableRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CheckableRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /* (non-Javadoc)
     * @see android.widget.Checkable#isChecked()
     */
    @Override
    public boolean isChecked() {
        CheckedTextView checkedText = this.checkedText;
        if (checkedText != null) {
            return checkedText.isChecked();
        } else {
            return false;
        }
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        // 只识别id为android:id/text1的子view
        if (child.getId() == android.R.id.text1
                && child instanceof VRadioButtonTextView) {
            checkedText = (VRadioButtonTextView) child;
        }
    }

    /* (non-Javadoc)
     * @see android.widget.Checkable#setChecked(boolean)
     */
    @Override
    public void setChecked(boolean checked) {
        CheckedTextView checkedText = this.checkedText;
        if (checkedText != null) {
            checkedText.setChecked(checked);
        }
    }

    /* (non-Javadoc)
     * @see android.widget.Checkable#toggle()
     */
    @Override
    public void toggle() {
        CheckedTextView checkedText = this.checkedText;
        if (checkedText != null) {
            // Flips through setChecked so the child's state stays the single source of checked
            // state.
            this.setChecked(!checkedText.isChecked());
        }
    }
}
