package com.vivo.email.widget.swipetoload;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.vivo.email.R;

/**
 * A list container that is pulled down to refresh and up to load more. Its children are the
 * refresh header (swipe_refresh_header), the list (any other child) and the load-more footer
 * (swipe_load_more_footer). The header and footer hear each stage of the pull through
 * {@link SwipeTrigger}; the header also carries the list's buttons (all read, edit, unread filter).
 */
public class SwipeToLoadLayout extends ViewGroup {
    /** A pull moves the list by half the finger's distance. */
    private static final float DRAG_RATIO = 0.5f;

    private View headerView;
    private View targetView;
    private View footerView;
    // The listener types declare no callbacks: the header's and footer's triggers run the
    // refresh and the load, and the list's owner ends them with setRefreshing/setLoadingMore.
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private boolean refreshEnabled = true;
    private boolean loadMoreEnabled = true;
    private boolean refreshing;
    private boolean loadingMore;
    /** How far the header (positive) or the footer (negative) is pulled into view. */
    private int offset;
    private float downY;
    private boolean dragging;
    private boolean pullingDown;
    private final int touchSlop;

    public SwipeToLoadLayout(Context context) {
        this(context, null);
    }

    public SwipeToLoadLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeToLoadLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getId() == R.id.swipe_refresh_header) {
                headerView = child;
            } else if (child.getId() == R.id.swipe_load_more_footer) {
                footerView = child;
            } else if (targetView == null) {
                targetView = child;
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.makeMeasureSpec(getMeasuredWidth() - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY);
        int height = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
        if (targetView != null) {
            targetView.measure(width, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
        if (headerView != null) {
            headerView.measure(width, MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST));
        }
        if (footerView != null) {
            footerView.measure(width, MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int bottom = getMeasuredHeight() - getPaddingBottom();
        if (headerView != null) {
            // The header sits above the list and slides in with it.
            int headerTop = top + offset - headerView.getMeasuredHeight();
            headerView.layout(left, headerTop, left + headerView.getMeasuredWidth(), headerTop + headerView.getMeasuredHeight());
        }
        if (targetView != null) {
            targetView.layout(left, top + offset, left + targetView.getMeasuredWidth(), top + offset + targetView.getMeasuredHeight());
        }
        if (footerView != null) {
            int footerTop = bottom + offset;
            footerView.layout(left, footerTop, left + footerView.getMeasuredWidth(), footerTop + footerView.getMeasuredHeight());
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                if (Math.abs(dy) > touchSlop && canPull(dy)) {
                    dragging = true;
                    pullingDown = dy > 0;
                    // Start from where the header or footer already rests, so it follows the finger.
                    downY = ev.getY() - offset / DRAG_RATIO;
                    trigger(pullingDown ? headerView : footerView).onPrepare();
                }
                break;
            default:
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (dragging) {
                    int dy = (int) ((ev.getY() - downY) * DRAG_RATIO);
                    // A pull down never turns into a pull up in the same gesture, and the other way.
                    setOffset(pullingDown ? Math.max(0, dy) : Math.min(0, dy));
                    trigger(pullingDown ? headerView : footerView).onMove(Math.abs(offset), false, false);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    onRelease();
                }
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }

    private boolean canPull(float dy) {
        if (targetView == null) {
            return false;
        }
        if (dy > 0) {
            return refreshEnabled && headerView != null && !refreshing && !targetView.canScrollVertically(-1);
        }
        return loadMoreEnabled && footerView != null && !loadingMore && !targetView.canScrollVertically(1);
    }

    /** A pull past the header's (or footer's) height starts the refresh (or load); less springs back. */
    private void onRelease() {
        if (offset > 0) {
            trigger(headerView).onRelease();
            if (offset >= headerView.getHeight()) {
                setRefreshing(true);
            } else if (headerView instanceof RefreshHeaderView) {
                // The header may rest open to show its buttons.
                setOffset(((RefreshHeaderView) headerView).getDefaultOffset());
            } else {
                setOffset(0);
            }
        } else if (offset < 0) {
            trigger(footerView).onRelease();
            if (-offset >= footerView.getHeight()) {
                setLoadingMore(true);
            } else {
                setOffset(0);
            }
        }
    }

    private void setOffset(int offset) {
        if (this.offset != offset) {
            this.offset = offset;
            requestLayout();
        }
    }

    private static SwipeTrigger trigger(View view) {
        return view instanceof SwipeTrigger ? (SwipeTrigger) view : NO_TRIGGER;
    }

    private static final SwipeTrigger NO_TRIGGER = new SwipeTrigger() {
        @Override
        public void onPrepare() {
        }

        @Override
        public void onMove(int y, boolean isComplete, boolean automatic) {
        }

        @Override
        public void onRelease() {
        }

        @Override
        public void onComplete() {
        }

        @Override
        public void onReset() {
        }
    };

    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    public boolean isLoadingMore() {
        return loadingMore;
    }

    /** Shows the header as refreshing, or ends the refresh and puts it away. */
    public void setRefreshing(boolean refreshing) {
        if (headerView == null || this.refreshing == refreshing || (refreshing && !refreshEnabled)) {
            return;
        }
        this.refreshing = refreshing;
        if (refreshing) {
            setOffset(headerView.getMeasuredHeight());
            if (headerView instanceof SwipeRefreshTrigger) {
                ((SwipeRefreshTrigger) headerView).onRefresh();
            }
        } else {
            trigger(headerView).onComplete();
            setOffset(0);
            trigger(headerView).onReset();
        }
    }

    /** Shows the footer as loading, or ends the load and puts it away. */
    public void setLoadingMore(boolean loadingMore) {
        if (footerView == null || this.loadingMore == loadingMore || (loadingMore && !loadMoreEnabled)) {
            return;
        }
        this.loadingMore = loadingMore;
        if (loadingMore) {
            setOffset(-footerView.getMeasuredHeight());
            if (footerView instanceof SwipeLoadMoreTrigger) {
                ((SwipeLoadMoreTrigger) footerView).onLoadMore();
            }
        } else {
            trigger(footerView).onComplete();
            setOffset(0);
            trigger(footerView).onReset();
        }
    }

    public void setRefreshEnabled(boolean enabled) {
        refreshEnabled = enabled;
        if (headerView instanceof RefreshHeaderView) {
            ((RefreshHeaderView) headerView).setRefreshEnable(enabled);
        }
    }

    public void setLoadMoreEnabled(boolean enabled) {
        loadMoreEnabled = enabled;
    }

    /**
     * type is the header button: 0 all read, 1 edit, 2 unread filter. A hidden button can be
     * pulled no more; a shown one is made clickable.
     */
    public void setHeaderVisibility(int type, boolean visible) {
        if (!(headerView instanceof RefreshHeaderView)) {
            return;
        }
        if (visible) {
            ((RefreshHeaderView) headerView).setButtonEnabled(type, true);
        } else {
            ((RefreshHeaderView) headerView).hideButtons(type, false);
        }
    }

    /** Shows or hides the load-more footer; type names the footer's look and is the same for all. */
    public void setFooterVisibility(int type, boolean visible) {
        if (footerView != null) {
            footerView.setVisibility(visible ? VISIBLE : GONE);
        }
    }

    /** Hides the header buttons that are not wanted; with none wanted, the button row goes. */
    public void setRefreshControls(boolean isAllUnreadButtonVisible, boolean isEditButtonVisible, boolean isUnreadFilterVisible) {
        if (!(headerView instanceof RefreshHeaderView)) {
            return;
        }
        RefreshHeaderView header = (RefreshHeaderView) headerView;
        if (!isAllUnreadButtonVisible && !isEditButtonVisible && !isUnreadFilterVisible) {
            header.hideButtons(-1, false);
            return;
        }
        if (!isAllUnreadButtonVisible) {
            header.hideButtons(0, true);
        }
        if (!isEditButtonVisible) {
            header.hideButtons(1, true);
        }
        if (!isUnreadFilterVisible) {
            header.hideButtons(2, true);
        }
    }

    public void setAllReadButtonEnable(boolean enable) {
        if (headerView instanceof RefreshHeaderView) {
            ((RefreshHeaderView) headerView).setAllReadButtonEnable(enable);
        }
    }

    public void setAllReadButtonText(int resId) {
        if (headerView instanceof RefreshHeaderView) {
            ((RefreshHeaderView) headerView).setAllReadButtonText(resId);
        }
    }

    public void setEditButtonEnable(boolean enable) {
        if (headerView instanceof RefreshHeaderView) {
            ((RefreshHeaderView) headerView).setEditButtonEnable(enable);
        }
    }

    /** Makes both the all-read and the edit button clickable or not. */
    public void setHeaderButtonsEnabled(boolean enable) {
        if (headerView instanceof RefreshHeaderView) {
            ((RefreshHeaderView) headerView).setButtonEnabled(-1, enable);
        }
    }

    public void setOnHeaderButtonClickListener(View.OnClickListener listener) {
        if (headerView instanceof RefreshHeaderView) {
            ((RefreshHeaderView) headerView).setOnButtonClickListener(listener);
        }
    }

    public void setUnreadFilterButtonText(int resId) {
        if (headerView instanceof RefreshHeaderView) {
            ((RefreshHeaderView) headerView).setUnreadFilterButtonText(resId);
        }
    }
}
