package com.torviria.widget.sideslip;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Checkable row that can be slid sideways: the item view moves towards the start edge and the slip
 * buttons behind it, at the end edge, come into view.
 */
public class SlipCheckableListItem extends CheckableRelativeLayout {

    private View itemView;
    private LinearLayout slipLayout;
    private float slipOffset;

    public SlipCheckableListItem(Context context) {
        super(context);
    }

    public SlipCheckableListItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SlipCheckableListItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs);
    }

    public void setItemView(View itemView) {
        this.itemView = itemView;
    }

    public View getItemView() {
        return itemView;
    }

    /**
     * Adds the button strip once; it is the last child so getChildAt(0) stays the item view.
     */
    public void initSlipViews() {
        if (slipLayout != null) {
            return;
        }
        slipLayout = new LinearLayout(getContext());
        slipLayout.setOrientation(LinearLayout.HORIZONTAL);
        slipLayout.setVisibility(View.INVISIBLE);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        lp.addRule(ALIGN_PARENT_END);
        addView(slipLayout, lp);
    }

    public void setSlipButtons(SlipButton... buttons) {
        initSlipViews();
        slipLayout.removeAllViews();
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
        for (SlipButton button : buttons) {
            if (button == null) {
                continue;
            }
            TextView view = new TextView(getContext());
            view.setId(View.generateViewId());
            view.setGravity(Gravity.CENTER);
            view.setPadding(padding, 0, padding, 0);
            view.setText(button.getTextRes());
            view.setCompoundDrawablesRelativeWithIntrinsicBounds(0, button.getIconRes(), 0, 0);
            slipLayout.addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
        }
        setSlipOffset(0);
    }

    public boolean hasSlipButtons() {
        return slipLayout != null && slipLayout.getChildCount() > 0;
    }

    /**
     * How far the row can open: the measured width of the buttons.
     */
    public int getSlipWidth() {
        if (!hasSlipButtons()) {
            return 0;
        }
        if (slipLayout.getWidth() == 0) {
            slipLayout.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.EXACTLY));
            return slipLayout.getMeasuredWidth();
        }
        return slipLayout.getWidth();
    }

    public float getSlipOffset() {
        return slipOffset;
    }

    /**
     * Moves the item view by offset towards the start edge (the left in LTR, the right in RTL).
     */
    public void setSlipOffset(float offset) {
        slipOffset = offset;
        View target = itemView != null ? itemView : getChildAt(0);
        if (target != null && target != slipLayout) {
            target.setTranslationX(getLayoutDirection() == LAYOUT_DIRECTION_RTL ? offset : -offset);
        }
        if (slipLayout != null) {
            slipLayout.setVisibility(offset > 0 ? View.VISIBLE : View.INVISIBLE);
        }
    }

    /**
     * The id of the slip button under x (in this view's coordinates), or View.NO_ID.
     */
    public int findSlipButtonId(float x, float y) {
        if (slipLayout == null || slipOffset <= 0) {
            return View.NO_ID;
        }
        for (int i = 0; i < slipLayout.getChildCount(); i++) {
            View child = slipLayout.getChildAt(i);
            float left = slipLayout.getLeft() + child.getLeft();
            if (x >= left && x < left + child.getWidth() && y >= 0 && y < getHeight()) {
                return child.getId();
            }
        }
        return View.NO_ID;
    }
}
