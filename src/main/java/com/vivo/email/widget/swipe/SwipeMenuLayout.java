package com.vivo.email.widget.swipe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.OverScroller;
import android.widget.RelativeLayout;

import com.vivo.email.R;

/**
 * A list row that slides sideways to show its menus: the content (swipe_content) fills the row,
 * the start menu lies left of it and the end menu right of it; dragging scrolls the row, and on
 * release it opens the side past half its width or closes again. A RelativeLayout: MailCursorAdapter
 * sizes a menu through its RelativeLayout.LayoutParams.
 */
public class SwipeMenuLayout extends RelativeLayout implements SwipeSwitch {
    private static final int DEFAULT_DURATION = 200;

    private final OverScroller scroller;
    private final int touchSlop;
    private boolean swipeEnable = true;
    private float downX;
    private float lastX;
    private boolean dragging;
    private int dividerId = View.NO_ID;

    public SwipeMenuLayout(Context context) {
        this(context, null);
    }

    public SwipeMenuLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new OverScroller(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /** The id of the divider view inside the content, kept with the row while it slides. */
    public void setDivider(int id) {
        dividerId = id;
    }

    public int getDividerId() {
        return dividerId;
    }

    public void setSwipeEnable(boolean enable) {
        swipeEnable = enable;
    }

    private View menu(int id) {
        View v = findViewById(id);
        return v != null && v.getVisibility() != GONE && v instanceof SwipeMenuView && ((SwipeMenuView) v).getChildCount() > 0 ? v : null;
    }

    private int startWidth() {
        View v = menu(R.id.swipe_start_menu);
        return v == null ? 0 : v.getMeasuredWidth();
    }

    private int endWidth() {
        View v = menu(R.id.swipe_end_menu);
        return v == null ? 0 : v.getMeasuredWidth();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        View content = findViewById(R.id.swipe_content);
        if (content == null) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        measureChild(content, widthMeasureSpec, heightMeasureSpec);
        int h = content.getMeasuredHeight();
        int exactH = MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY);
        int freeW = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != content) {
                child.measure(freeW, exactH);
            }
        }
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), h);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int w = right - left;
        int h = bottom - top;
        View content = findViewById(R.id.swipe_content);
        if (content != null) {
            content.layout(0, 0, w, h);
        }
        View start = findViewById(R.id.swipe_start_menu);
        if (start != null) {
            start.layout(-start.getMeasuredWidth(), 0, 0, h);
        }
        View end = findViewById(R.id.swipe_end_menu);
        if (end != null) {
            end.layout(w, 0, w + end.getMeasuredWidth(), h);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!swipeEnable) {
            return super.onInterceptTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (Math.abs(ev.getX() - downX) > touchSlop) {
                    dragging = true;
                    getParent().requestDisallowInterceptTouchEvent(true);
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!swipeEnable) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                // the row's own press: a tap on it clicks it, a long one long-clicks it
                super.onTouchEvent(ev);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging) {
                    if (Math.abs(ev.getX() - downX) <= touchSlop) {
                        return super.onTouchEvent(ev);
                    }
                    // past the slop the finger drags the row: no longer a press that clicks or long-clicks
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.onTouchEvent(cancel);
                    cancel.recycle();
                    dragging = true;
                }
                int x = getScrollX() + (int) (lastX - ev.getX());
                lastX = ev.getX();
                scrollTo(Math.max(-startWidth(), Math.min(endWidth(), x)), 0);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!dragging) {
                    return super.onTouchEvent(ev);
                }
                dragging = false;
                int sx = getScrollX();
                int target = sx > endWidth() / 2 && sx > 0 ? endWidth() : (sx < -startWidth() / 2 && sx < 0 ? -startWidth() : 0);
                smoothTo(target, DEFAULT_DURATION);
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }

    private void smoothTo(int x, int duration) {
        scroller.startScroll(getScrollX(), 0, x - getScrollX(), 0, duration);
        postInvalidateOnAnimation();
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), 0);
            postInvalidateOnAnimation();
        }
    }

    public boolean isMenuOpen() {
        return getScrollX() != 0;
    }

    @Override
    public boolean isOpen() {
        return isMenuOpen();
    }

    @Override
    public void smoothClose(int duration) {
        smoothTo(0, duration);
    }

    @Override
    public void close() {
        scroller.abortAnimation();
        scrollTo(0, 0);
    }
}
