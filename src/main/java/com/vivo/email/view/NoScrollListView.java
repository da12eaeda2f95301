/*
 * ListView that measures its height as if unbounded, so it grows to hold all of its items instead
 * of scrolling inside a fixed height.
 */
package com.vivo.email.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class NoScrollListView extends ListView{

    public NoScrollListView(Context context,
                            AttributeSet attrs) {
        super(context, attrs);
    }

    public NoScrollListView(Context context,
                            AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // measure with an unbounded height so every item is laid out
        int measureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST);
        // Integer.MAX_VALUE >> 2 fits within a MeasureSpec's size bits, so the AT_MOST mode is
        // kept, and ListView then adds up the heights of all its items.
        super.onMeasure(widthMeasureSpec, measureSpec);

    }

}
