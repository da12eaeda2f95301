package com.torviria.widget.dialog;

import android.content.Context;
import android.graphics.Outline;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.ScrollView;

/**
 * The dialog's scrolling content: clipped to its top and bottom corner radii, and telling a
 * listener whenever its content starts or stops being taller than itself.
 */
public class VCustomScrollView extends ScrollView {
    public interface OnScrollableChangeListener {
        void onScrollableChanged(boolean scrollable);
    }

    private OnScrollableChangeListener scrollableChangeListener;
    private Boolean scrollable;
    private int topRadius;
    private int bottomRadius;

    public VCustomScrollView(Context context) {
        this(context, null);
    }

    public VCustomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                int radius = Math.max(topRadius, bottomRadius);
                // The unrounded side is pushed out by the radius so only the rounded side shows.
                int top = topRadius > 0 ? 0 : -radius;
                int bottom = bottomRadius > 0 ? view.getHeight() : view.getHeight() + radius;
                outline.setRoundRect(0, top, view.getWidth(), bottom, radius);
            }
        });
    }

    /** Rounds the top and bottom corners; 0 keeps that side square. */
    public void setCornerRadius(int top, int bottom) {
        topRadius = top;
        bottomRadius = bottom;
        setClipToOutline(top > 0 || bottom > 0);
        invalidateOutline();
    }

    public void setOnScrollableChangeListener(OnScrollableChangeListener listener) {
        scrollableChangeListener = listener;
        scrollable = null;
        requestLayout();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        boolean now = getChildCount() > 0 && getChildAt(0).getHeight() > getHeight() - getPaddingTop() - getPaddingBottom();
        if (scrollable == null || scrollable != now) {
            scrollable = now;
            if (scrollableChangeListener != null) {
                scrollableChangeListener.onScrollableChanged(now);
            }
        }
    }

    /** Whether the content is taller than the view, as of the last layout. */
    public boolean isScrollable() {
        return scrollable != null && scrollable;
    }

    public int getVerticalScrollOffset() {
        return computeVerticalScrollOffset();
    }

    public int getVerticalScrollExtent() {
        return computeVerticalScrollExtent();
    }

    public int getVerticalScrollRange() {
        return computeVerticalScrollRange();
    }

    public int getHorizontalScrollOffset() {
        return computeHorizontalScrollOffset();
    }

    public int getHorizontalScrollOExtent() {
        return computeHorizontalScrollExtent();
    }

    public int getHorizontalScrollRange() {
        return computeHorizontalScrollRange();
    }
}
