package com.vivo.email.widget.swipe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.OverScroller;
import android.widget.RelativeLayout;

import com.vivo.email.R;

/**
 * A list row that slides sideways to show its menus: the content (swipe_content) fills the row,
 * the start menu lies left of it and the end menu right of it. Each menu has its side (SwipeLeftHorizontal
 * for the start menu, SwipeRightHorizontal for the end menu), which keeps the dragged row on its side,
 * brings the menu's items out from under the content's edge as the row opens, and on release scrolls
 * it open or closed: a fling by its speed and direction, a slow release past half the menu open. A RelativeLayout:
 * MailCursorAdapter sizes a menu through its RelativeLayout.LayoutParams.
 */
public class SwipeMenuLayout extends RelativeLayout implements SwipeSwitch {
    private static final int DEFAULT_DURATION = 200;

    private final OverScroller scroller;
    private final int touchSlop;
    private final int minFlingVelocity;
    private final int maxFlingVelocity;
    private VelocityTracker velocityTracker;
    private SwipeLeftHorizontal startSide;
    private SwipeRightHorizontal endSide;
    /** The side the row is dragged or scrolled to; null until a drag picks one. */
    private SwipeHorizontal side;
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
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        startSide = new SwipeLeftHorizontal(findViewById(R.id.swipe_start_menu));
        endSide = new SwipeRightHorizontal(findViewById(R.id.swipe_end_menu));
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
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            velocityTracker.clear();
        }
        velocityTracker.addMovement(ev);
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
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                int dx = (int) (lastX - ev.getX());
                lastX = ev.getX();
                if (getScrollX() == 0) {
                    // from closed the drag's direction picks the side: leftwards the end menu, rightwards the start menu
                    SwipeHorizontal next = dx > 0 ? endSide : startSide;
                    side = next.hasChildren() && next.canStartSwipe(0) ? next : null;
                }
                if (side != null) {
                    scrollTo(getScrollX() + dx, 0);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!dragging) {
                    return super.onTouchEvent(ev);
                }
                dragging = false;
                if (side != null) {
                    velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                    float velocity = velocityTracker.getXVelocity();
                    int x = getScrollX();
                    boolean open = Math.abs(velocity) > minFlingVelocity ? side.shouldOpen(x, velocity)
                            : Math.abs(x) > side.getWidth() / 2;
                    if (open) {
                        side.scrollOpen(scroller, x, DEFAULT_DURATION);
                    } else {
                        side.scrollClose(scroller, x, DEFAULT_DURATION);
                    }
                    postInvalidateOnAnimation();
                }
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }

    /** Through the side: it keeps the row on its side of closed, and places the menu's items. */
    @Override
    public void scrollTo(int x, int y) {
        if (side == null) {
            super.scrollTo(x, y);
            return;
        }
        SwipeHorizontal.Checker checker = side.checkSwipe(x, y);
        int position = checker.position;
        super.scrollTo(position, checker.delta);
        if (side == endSide ? endSide.isAtEdge(position) : startSide.isOverDragged(position)) {
            side.resetChildren();
        } else {
            // still opening: the three items come out from under the content's edge, each a third of
            // the menu's hidden part nearer to it than the one before
            float step = (side.getWidth() - Math.abs(position)) / 3f;
            if (side == endSide) {
                side.translateChildren(0, -step, -2 * step);
            } else {
                side.translateChildren(2 * step, step, 0);
            }
        }
    }

    @Override
    public void computeScroll() {
        // the sides scroll by distances from closed: the end menu lies at positive scroll, the start menu at negative
        if (scroller.computeScrollOffset() && side != null) {
            scrollTo(-side.getDirection() * Math.abs(scroller.getCurrX()), 0);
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
        if (side != null) {
            side.scrollClose(scroller, getScrollX(), duration);
            postInvalidateOnAnimation();
        }
    }

    @Override
    public void close() {
        scroller.abortAnimation();
        scrollTo(0, 0);
    }
}
