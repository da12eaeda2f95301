package com.vivo.email.widget.swipe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.torviria.widget.recyclerview.VRecyclerView;

/**
 * The list whose rows are SwipeMenuLayouts: swiping can be turned off for the whole list, and a
 * touch on another row closes the row whose menu is open.
 */
public class SwipeMenuRecyclerView extends VRecyclerView {
    private boolean swipeEnable = true;
    private SwipeMenuLayout openRow;
    private SwipeMenuCreator menuCreator;
    private OnSwipeMenuItemClickListener menuItemClickListener;

    public SwipeMenuRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SwipeMenuRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setSwipeEnable(boolean enable) {
        swipeEnable = enable;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof SwipeMenuLayout) {
                ((SwipeMenuLayout) child).setSwipeEnable(enable);
            }
        }
    }

    public boolean isSwipeEnable() {
        return swipeEnable;
    }

    /** Builds each row's menus; set it before the adapter, whose rows are built with it. */
    public void setSwipeMenuCreator(SwipeMenuCreator creator) {
        menuCreator = creator;
    }

    /** Told of a tap on a menu item; set it before the adapter. */
    public void setSwipeMenuItemClickListener(OnSwipeMenuItemClickListener listener) {
        menuItemClickListener = listener;
    }

    @Override
    public void setAdapter(Adapter adapter) {
        if (adapter instanceof SwipeMenuAdapter) {
            ((SwipeMenuAdapter<?>) adapter).setMenuCreator(menuCreator);
            ((SwipeMenuAdapter<?>) adapter).setMenuItemClickListener(menuItemClickListener);
        }
        super.setAdapter(adapter);
    }

    @Override
    public void onChildAttachedToWindow(View child) {
        super.onChildAttachedToWindow(child);
        if (child instanceof SwipeMenuLayout) {
            ((SwipeMenuLayout) child).setSwipeEnable(swipeEnable);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
            View row = findChildViewUnder(e.getX(), e.getY());
            if (openRow != null && openRow != row && openRow.isMenuOpen()) {
                openRow.smoothClose(200);
                openRow = null;
                return true;
            }
            openRow = row instanceof SwipeMenuLayout ? (SwipeMenuLayout) row : null;
        }
        return super.onInterceptTouchEvent(e);
    }
}
