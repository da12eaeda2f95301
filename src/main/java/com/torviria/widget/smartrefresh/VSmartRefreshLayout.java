/*
 * Moves a header, a content view and a footer together by one vertical offset, spinner, to drive
 * pull-to-refresh and pull-to-load. onInterceptTouchEvent and onTouchEvent turn vertical drags
 * into spinner values and RefreshState changes. On release, onRelease either opens the header or
 * footer with animateSpinner and calls the listeners, or springs back to zero. finishRefresh and
 * finishLoadMore end a running refresh or load by showing its finish state and animating back to
 * None. Every spinner change goes through moveSpinner and every state change through setState, and
 * both report to the header, footer and multi-listener.
 */
package com.torviria.widget.smartrefresh;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;

import com.torviria.widget.smartrefresh.api.RefreshFooter;
import com.torviria.widget.smartrefresh.api.RefreshHeader;
import com.torviria.widget.smartrefresh.api.RefreshLayout;
import com.torviria.widget.smartrefresh.constant.RefreshState;
import com.torviria.widget.smartrefresh.listener.OnLoadMoreListener;
import com.torviria.widget.smartrefresh.listener.OnMultiListener;
import com.torviria.widget.smartrefresh.listener.OnRefreshListener;

/**
 * Pull-to-refresh and pull-to-load layout. Its children are a RefreshHeader, the content and a
 * RefreshFooter, in any order. Pulling the content down past the end of its scroll shows the
 * header; released beyond the header's height it refreshes. Pulling up at the bottom does the
 * same with the footer to load more.
 */
public class VSmartRefreshLayout extends ViewGroup implements RefreshLayout {
    /**
     * The spinner moves half as far as the finger: a 40 px pull adds 20.
     */
    private static final float DRAG_RATE = 0.5f;
    /**
     * Milliseconds for every spinner animation: opening, springing back and closing.
     */
    private static final int ANIMATION_DURATION = 300;

    private RefreshHeader header;
    private RefreshFooter footer;
    private View content;
    private RefreshState state = RefreshState.None;
    /**
     * Offset applied to all three children: positive pulls the header into view from above,
     * negative pulls the footer up from below, zero is at rest.
     */
    private int spinner;
    private boolean enableRefresh = true;
    private boolean enableLoadMore = true;
    private boolean noMoreData;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private OnMultiListener multiListener;
    private final int touchSlop;
    private float downY;
    private float lastY;
    /**
     * True once the current gesture has passed the touch slop in a direction that may pull; both
     * touch methods read and set it.
     */
    private boolean dragging;
    /**
     * The one spinner animation; starting a new one cancels it.
     */
    private ValueAnimator animator;

    public VSmartRefreshLayout(Context context) {
        this(context, null);
    }

    public VSmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setClipToPadding(false);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Takes the first RefreshHeader child as header, the first RefreshFooter as footer and the
        // first remaining child as content, whatever their order.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof RefreshHeader && header == null) {
                header = (RefreshHeader) child;
            } else if (child instanceof RefreshFooter && footer == null) {
                footer = (RefreshFooter) child;
            } else if (content == null) {
                content = child;
            }
        }
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int innerWidth = width - getPaddingLeft() - getPaddingRight();
        int innerHeight = height - getPaddingTop() - getPaddingBottom();
        int contentHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int childWidthSpec = MeasureSpec.makeMeasureSpec(innerWidth, MeasureSpec.EXACTLY);
            if (child == content) {
                // With an exact height the content fills the space inside the padding; otherwise
                // its own height param decides within the parent's spec.
                boolean exact = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY;
                child.measure(childWidthSpec, exact ? MeasureSpec.makeMeasureSpec(innerHeight, MeasureSpec.EXACTLY)
                        : getChildMeasureSpec(heightMeasureSpec, getPaddingTop() + getPaddingBottom(), child.getLayoutParams().height));
                contentHeight = child.getMeasuredHeight();
            } else {
                // Header and footer get an unspecified height, so they take their natural height.
                child.measure(childWidthSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            }
        }
        // Only an unspecified parent spec makes this view as tall as its content plus padding;
        // exact and at-most specs take the spec size.
        setMeasuredDimension(width, MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? contentHeight + getPaddingTop() + getPaddingBottom() : height);
    }

    /** The header sits just above the content and the footer just below; the spinner moves all three. */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Example: padding top 0 and a 100 px header: the header spans -100..0, out of sight until
        // spinner moves it down; setClipToPadding(false) lets it draw into any top padding.
        int left = getPaddingLeft();
        int top = getPaddingTop();
        if (content != null) {
            content.layout(left, top, left + content.getMeasuredWidth(), top + content.getMeasuredHeight());
        }
        int bottom = content != null ? content.getBottom() : top;
        if (header != null) {
            View view = header.getView();
            view.layout(left, top - view.getMeasuredHeight(), left + view.getMeasuredWidth(), top);
        }
        if (footer != null) {
            View view = footer.getView();
            view.layout(left, bottom, left + view.getMeasuredWidth(), bottom + view.getMeasuredHeight());
        }
        // Layout resets positions, so the current spinner is reapplied to keep a pulled or open
        // state on screen.
        applySpinner();
    }

    private void applySpinner() {
        if (content != null) {
            content.setTranslationY(spinner);
        }
        if (header != null) {
            header.getView().setTranslationY(spinner);
        }
        if (footer != null) {
            footer.getView().setTranslationY(spinner);
        }
    }

    private int headerHeight() {
        return header == null ? 0 : header.getView().getMeasuredHeight();
    }

    private int footerHeight() {
        return footer == null ? 0 : footer.getView().getMeasuredHeight();
    }

    private int maxDragHeight() {
        // At least 1, so drag limits and listener ratios stay positive before the first layout,
        // when the height is 0.
        return Math.max(getHeight(), 1);
    }

    private void moveSpinner(int value, boolean isDragging) {
        spinner = value;
        applySpinner();
        // At spinner 0 both the header and footer callbacks fire. Example: spinner 150 with a 100
        // px header reports percent 1.5; a header of height 0 reports 0, avoiding a division by
        // zero.
        if (spinner >= 0 && header != null && multiListener != null) {
            int h = headerHeight();
            multiListener.onHeaderMoving(header, isDragging, h == 0 ? 0 : spinner / (float) h, spinner, h, maxDragHeight());
        }
        if (spinner <= 0 && footer != null && multiListener != null) {
            int h = footerHeight();
            multiListener.onFooterMoving(footer, isDragging, h == 0 ? 0 : -spinner / (float) h, -spinner, h, maxDragHeight());
        }
    }

    private void setState(RefreshState newState) {
        RefreshState oldState = state;
        // Repeated states are dropped, so listeners only see real transitions, told in the order
        // header, footer, multi-listener.
        if (oldState == newState) {
            return;
        }
        state = newState;
        if (header != null) {
            header.onStateChanged(this, oldState, newState);
        }
        if (footer != null) {
            footer.onStateChanged(this, oldState, newState);
        }
        if (multiListener != null) {
            multiListener.onStateChanged(this, oldState, newState);
        }
    }

    private void animateSpinner(int to, final Runnable end) {
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofInt(spinner, to);
        animator.setDuration(ANIMATION_DURATION);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(a -> moveSpinner((int) a.getAnimatedValue(), false));
        animator.addListener(new AnimatorListenerAdapter() {
            // Per-animation flag: Android calls onAnimationEnd after onAnimationCancel too, so
            // without it a replaced animation would still run its end action.
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!cancelled && end != null) {
                    end.run();
                }
            }
        });
        animator.start();
    }

    private boolean canPullDown() {
        // With no content the header can always be pulled; otherwise only once the content cannot
        // scroll further up.
        return enableRefresh && header != null && (content == null || !content.canScrollVertically(-1));
    }

    private boolean canPullUp() {
        // Loading more also needs a content view scrolled to its bottom and the no-more-data flag
        // clear.
        return enableLoadMore && !noMoreData && footer != null && content != null && !content.canScrollVertically(1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While refreshing, loading or finishing, touches go straight to the children.
        if (state.isRunning || state.isFinished) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = lastY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                // Example: slop 8 and a 20 px downward move on content already at its top starts a
                // pull; the same move on content that can still scroll up is left to the content.
                if (Math.abs(dy) > touchSlop && ((dy > 0 && canPullDown()) || (dy < 0 && canPullUp()))) {
                    dragging = true;
                    // lastY restarts here so the spinner grows from zero instead of jumping by the
                    // slop distance.
                    lastY = ev.getY();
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
                downY = lastY = ev.getY();
                // Claims the gesture only when a pull is possible, so the following events come
                // here.
                return !state.isRunning && (canPullDown() || canPullUp());
            case MotionEvent.ACTION_MOVE:
                // Reached when no child took the down event, so the slop test is repeated without
                // the direction check; the clamp below limits the direction.
                if (!dragging && Math.abs(ev.getY() - downY) > touchSlop) {
                    dragging = true;
                    lastY = ev.getY();
                }
                if (dragging) {
                    int value = spinner + Math.round((ev.getY() - lastY) * DRAG_RATE);
                    lastY = ev.getY();
                    // Keeps the value within -maxDragHeight..maxDragHeight, with a side held at 0
                    // where that pull is not allowed. Example: refresh disabled, a value of 30
                    // becomes 0.
                    value = Math.max(canPullUp() ? -maxDragHeight() : 0, Math.min(canPullDown() ? maxDragHeight() : 0, value));
                    moveSpinner(value, true);
                    // With a 100 px header, spinner 80 gives PullDownToRefresh and 100 or more
                    // ReleaseToRefresh; at exactly 0 the state stays as it was.
                    if (value > 0) {
                        setState(value >= headerHeight() ? RefreshState.ReleaseToRefresh : RefreshState.PullDownToRefresh);
                    } else if (value < 0) {
                        setState(-value >= footerHeight() ? RefreshState.ReleaseToLoad : RefreshState.PullUpToLoad);
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                onRelease();
                return true;
            default:
                return true;
        }
    }

    private void onRelease() {
        // A release past the header or footer height opens it; any other non-running state is
        // marked canceled and springs back to 0, where the state becomes None.
        if (state == RefreshState.ReleaseToRefresh) {
            startRefresh();
        } else if (state == RefreshState.ReleaseToLoad) {
            startLoadMore();
        } else if (!state.isRunning) {
            if (state.isHeader) {
                setState(RefreshState.PullDownCanceled);
            } else if (state.isFooter) {
                setState(RefreshState.PullUpCanceled);
            }
            animateSpinner(0, () -> setState(RefreshState.None));
        }
    }

    private void startRefresh() {
        // The header first animates to exactly its own height and only then enters Refreshing;
        // refreshListener is called before the multi-listener's onRefresh.
        setState(RefreshState.RefreshReleased);
        int h = headerHeight();
        if (multiListener != null) {
            multiListener.onHeaderReleased(header, h, maxDragHeight());
        }
        animateSpinner(h, () -> {
            if (multiListener != null) {
                multiListener.onHeaderStartAnimator(header, h, maxDragHeight());
            }
            setState(RefreshState.Refreshing);
            if (refreshListener != null) {
                refreshListener.onRefresh(this);
            }
            if (multiListener != null) {
                multiListener.onRefresh(this);
            }
        });
    }

    private void startLoadMore() {
        // Same steps as startRefresh, with the spinner going to minus the footer height.
        setState(RefreshState.LoadReleased);
        int h = footerHeight();
        if (multiListener != null) {
            multiListener.onFooterReleased(footer, h, maxDragHeight());
        }
        animateSpinner(-h, () -> {
            if (multiListener != null) {
                multiListener.onFooterStartAnimator(footer, h, maxDragHeight());
            }
            setState(RefreshState.Loading);
            if (loadMoreListener != null) {
                loadMoreListener.onLoadMore(this);
            }
            if (multiListener != null) {
                multiListener.onLoadMore(this);
            }
        });
    }

    /** Shows the header's finished state for its finish duration, then closes it. */
    private void finishRefresh(int delayed, final boolean success, final boolean noMoreData) {
        postDelayed(() -> {
            // Runs after the delay and acts only while the header owns the state or the layout is
            // idle.
            if (header == null || !(state.isHeader || state == RefreshState.None)) {
                return;
            }
            if (noMoreData && header instanceof com.torviria.widget.smartrefresh.internal.ClassicsAbstract) {
                ((com.torviria.widget.smartrefresh.internal.ClassicsAbstract<?>) header).setNoMoreData(true);
            }
            // When idle, only the no-more-data flag is set on the header, with no finish
            // animation.
            if (state == RefreshState.None) {
                return;
            }
            // The header returns how many milliseconds to show its finished state before closing.
            int duration = header.onFinish(this, success, false);
            if (multiListener != null) {
                multiListener.onHeaderFinish(header, success);
            }
            setState(RefreshState.RefreshFinish);
            // After that time the spinner returns to 0; the header's no-more-data flag is cleared
            // only when the close completes.
            postDelayed(() -> animateSpinner(0, () -> {
                setState(RefreshState.None);
                if (noMoreData && header instanceof com.torviria.widget.smartrefresh.internal.ClassicsAbstract) {
                    ((com.torviria.widget.smartrefresh.internal.ClassicsAbstract<?>) header).setNoMoreData(false);
                }
            }), duration);
        }, delayed);
    }

    private void finishLoadMore(int delayed, final boolean success, final boolean noMoreData) {
        postDelayed(() -> {
            if (footer == null) {
                return;
            }
            // The flag is stored even when no load is running, so canPullUp can block the next
            // pull.
            setNoMoreData(noMoreData);
            if (!state.isFooter) {
                return;
            }
            int duration = footer.onFinish(this, success, false);
            if (multiListener != null) {
                multiListener.onFooterFinish(footer, success);
            }
            setState(RefreshState.LoadFinish);
            postDelayed(() -> animateSpinner(0, () -> setState(RefreshState.None)), duration);
        }, delayed);
    }

    /**
     * Keeps the layout's flag, read by canPullUp, in step with the footer's.
     */
    private void setNoMoreData(boolean noMoreData) {
        this.noMoreData = noMoreData;
        if (footer != null) {
            footer.setNoMoreData(noMoreData);
        }
    }

    @Override
    public ViewGroup getLayout() {
        return this;
    }

    @Override
    public RefreshState getState() {
        return state;
    }

    @Override
    public int getSpinner() {
        return spinner;
    }

    /** Opens the header and refreshes, after the delay. */
    public boolean autoRefresh(int delayed, boolean animationOnly, boolean animate, boolean notify) {
        // Only from idle; the state is checked now, not when the posted start runs after delayed
        // ms.
        if (!enableRefresh || header == null || state != RefreshState.None) {
            return false;
        }
        postDelayed(this::startRefresh, delayed);
        return true;
    }

    public boolean autoRefresh() {
        return autoRefresh(0, false, true, false);
    }

    public VSmartRefreshLayout finishRefresh(int delayed, boolean animation, boolean success, boolean noMoreData) {
        finishRefresh(delayed, success, noMoreData);
        return this;
    }

    public VSmartRefreshLayout finishRefresh() {
        finishRefresh(0, true, false);
        return this;
    }

    /** Opens the footer and loads more. */
    public boolean autoLoadMore() {
        if (!enableLoadMore || footer == null || state != RefreshState.None) {
            return false;
        }
        // Starts on the next message-loop pass rather than at once.
        post(this::startLoadMore);
        return true;
    }

    public VSmartRefreshLayout finishLoadMore() {
        // Passes the current no-more-data flag, so finishing does not change it.
        finishLoadMore(0, true, noMoreData);
        return this;
    }

    /** Ends whichever of the two is open. */
    public VSmartRefreshLayout closeHeaderOrFooter() {
        // Finishes the refresh while a header state is active, else the load while a footer state
        // is, reporting success either way; when idle nothing happens.
        if (state.isHeader) {
            finishRefresh(0, true, false);
        } else if (state.isFooter) {
            finishLoadMore(0, true, noMoreData);
        }
        return this;
    }

    public VSmartRefreshLayout setEnableRefresh(boolean enabled) {
        // canPullDown reads this on every touch, so it takes effect from the next event; a refresh
        // already running goes on.
        enableRefresh = enabled;
        return this;
    }

    public VSmartRefreshLayout setEnableLoadMore(boolean enabled) {
        enableLoadMore = enabled;
        return this;
    }

    public boolean isEnableRefresh() {
        return enableRefresh;
    }

    public boolean isEnableLoadMore() {
        return enableLoadMore;
    }

    public VSmartRefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
        return this;
    }

    public VSmartRefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
        return this;
    }

    public VSmartRefreshLayout setOnMultiListener(OnMultiListener listener) {
        multiListener = listener;
        return this;
    }
}
