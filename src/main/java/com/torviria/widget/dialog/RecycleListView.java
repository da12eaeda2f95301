package com.torviria.widget.dialog;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/** The dialog's list; without a title or buttons next to it, it pads its own top and bottom. */
public class RecycleListView extends ListView {
    private final int edgePadding;

    public RecycleListView(Context context) {
        this(context, null);
    }

    public RecycleListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        edgePadding = Math.round(16 * context.getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The list sits in the dialog's scroll view, which measures it unbounded: it takes the height of all its rows.
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setHasTitleAndButtons(boolean hasTitle, boolean hasButtons) {
        setPadding(getPaddingLeft(), hasTitle ? 0 : edgePadding, getPaddingRight(), hasButtons ? 0 : edgePadding);
    }
}
