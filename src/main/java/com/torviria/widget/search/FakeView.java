/*
 * Stands in for another View: it sizes itself to that view's last measured width and height and,
 * unless marked hidden, paints that view onto its own canvas. The setters only store the reference
 * and the flag; neither requests a redraw or a relayout.
 */
package com.torviria.widget.search;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

/**
 * Draws another view in its place and takes on that view's measured size.
 */
public class FakeView extends View {
    private View fakedView;
    private boolean fakedViewHidden;

    public FakeView(Context context) {
        super(context);
    }

    public FakeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 设置待显示的view
     *
     * @param view   待显示的view。
     * @param hidden view是否隐藏。
     */
    public void setFakedViewState(View view, boolean hidden) {
        this.fakedView = view;
        this.fakedViewHidden = hidden;
    }

    public View getFakeView() {
        return fakedView;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (fakedView != null && !fakedViewHidden) {
            fakedView.draw(canvas);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Ignores the parent's specs: a faked view measured at 300x120 makes this view exactly
        // 300x120, hidden or not, so fakedView must be set before the first measure pass.
        super.onMeasure(
                MeasureSpec.makeMeasureSpec(fakedView.getMeasuredWidth(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(fakedView.getMeasuredHeight(), MeasureSpec.EXACTLY));
    }

    public void setFakedView(View view) {
        this.fakedView = view;
        this.fakedViewHidden = false;
    }
}
