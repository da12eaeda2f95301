/*
 * Implements pull-to-refresh and pull-to-load-more as a LinearLayout that acts as a
 * nested-scrolling parent. It holds a scrollable content view, plus an optional header that
 * implements the refresh trigger and an optional footer that implements the load-more trigger.
 * Drag deltas arrive from a nested child through onNestedPreScroll and onNestedScroll, or from
 * dispatchTouchEvent when the touch starts outside the first child. They pass through a resistance
 * curve and update moveDistance, the content translation, which is positive toward the header and
 * negative toward the footer. The integer status moves through swiping, release and active states
 * as moveDistance crosses the max offsets, and the two callback objects forward events to the
 * header or footer only in matching states. On release, onStopNestedScroll starts a
 * ReboundOverScroller animation that computeScroll steps each frame, and a fling that reaches the
 * content's edge becomes a bounce through startOverScroll.
 */
package com.vivo.springkit.nestedScroll.nestedrefresh;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.view.animation.LinearInterpolator;
import android.widget.LinearLayout;

import androidx.core.view.NestedScrollingChildHelper;
import androidx.core.view.NestedScrollingParent;
import androidx.core.view.NestedScrollingParentHelper;
import androidx.core.view.ViewCompat;

import com.vivo.springkit.R;
import com.vivo.springkit.nestedScroll.NestedScrollListener;
import com.vivo.springkit.nestedScroll.ScrollUtils;
import com.vivo.springkit.scorller.ReboundOverScroller;
import com.vivo.springkit.utils.LogKit;

import java.util.ArrayList;
import java.util.List;

/**
 * 具备下拉刷新、上拉加载更多功能的容器view，包含Header、内容区域和Footer的展示。
 * Header需要实现NestedScrollRefreshTrigger接口，Footer需要实现NestedScrollLoadMoreTrigger接口；
 * <p>
 * 支持嵌套滑动：当 RefreshLayout 本身不能继续拖动时，会将滑动事件下放到嵌套滑动Child中；
 * 当 RefreshLayout 不能处理时，将开始惯性滑动。
 */

public class NestedScrollRefreshLoadMoreLayout extends LinearLayout implements NestedScrollingParent  {
    /**
     * Used as the log tag and as the prefix of the exceptions thrown by ensureChildViews.
     */
    private final String tag = "NestedScrollRefreshLoadMoreLayout";
    /**
     * Side of the current fling bounce: -1 after ACTION_DOWN, then 0 top, 1 bottom, 2 horizontal
     * start or 3 horizontal end as set by startOverScroll; moveByFling picks header or footer
     * movement from it.
     */
    private int scrollOrientation = -1;
    /**
     * Read from the rl_nested_scrolling_enable attribute; it enables the child helper's dispatch
     * to outer parents and lets consumeNestedPreScroll forward pre-scrolls it does not claim.
     */
    private boolean nestedScrollingEnabled = false;

    /**
     * A 100 ms linear 0-to-1 animator that, while running, fades the footer from alpha 1 to 0 and
     * resets the content once alpha drops below 0.2; its end listener clears the footer
     * translation.
     */
    private ValueAnimator footerAlphaAnimator;

    /**
     * Created once in initOverScroller from onFinishInflate and shared by the release spring-back,
     * the pre-fling and the edge bounce, so only one of these animations runs at a time;
     * computeScroll reads it every frame.
     */
    private ReboundOverScroller overScroller;
    // NestedScroll 相关
    private final NestedScrollingParentHelper parentHelper;
    /**
     * Makes this layout a nested-scrolling child of its own ancestors, so scroll and fling amounts
     * it does not use can be passed further out.
     */
    private final NestedScrollingChildHelper childHelper;
    /**
     * Extra ancestors that requestDisallowParents tells to stop or resume intercepting, alongside
     * the direct parent.
     */
    private final List<ViewParent> parentsList;
    /**
     * Set by onTouchEvent when ACTION_DOWN lands outside child 0; while true, dispatchTouchEvent
     * feeds raw move deltas to onScrollMove itself and ends the drag through onStopNestedScroll on
     * up or cancel.
     */
    boolean nestedScrollStarted;// 嵌套滑动是否已经开始

    /**
     * Notified of every content translation and of scroll changes inside the content view; null
     * means nobody is told.
     */
    private NestedScrollListener scrollListener;

    // 上下左右四个方向是否允许滑动
    private boolean enableTopScroll = true, enableBottomScroll = true, enableLeftScroll = true, enableRightScroll = true;
    /**
     * Bounds are the screen width or height, or 0 when that direction is turned off; transContent,
     * transHeader and transFooter ignore any distance whose magnitude exceeds the larger bound of
     * the axis, and computeResistance divides by them.
     */
    private int horizontalLeftBound;
    private int horizontalRightBound;
    private int verticalTopBound;
    private int verticalBottomBound;

    /**
     * These three views are assigned by ensureChildViews from the child order; the header and
     * footer stay null unless they implement their trigger interfaces.
     */
    protected View refreshHeader;
    protected View contentView;
    protected View loadMoreFooter;
    /**
     * Each method forwards to the header only when refresh is available, and most also only in one
     * status, so state changes must happen before the matching callback is called.
     */
    private RefreshCallback refreshCallback;
    private LoadMoreCallback loadMoreCallback;

    /**
     * Out-array reused on every dispatch to outer parents; in onNestedScroll its element for the
     * layout's axis is added to the unconsumed delta before it drives the layout.
     */
    protected int[] parentOffsetInWindow = new int[2];// 用于 nested scrolling api 的参数
    /**
     * Out-array reused for dispatchNestedPreScroll; whatever outer parents report in it is added
     * to the consumed array of the inner child.
     */
    protected int[] parentScrollConsumed = new int[2];
    /**
     * Value of moveDistance before its last change; after an animation finishes its sign tells
     * computeScroll whether the header (positive) or the footer (negative) gets onComplete.
     */
    protected float lastMoveDistance = 0f;
    /**
     * Current content translation along the layout's axis: 0 at rest, positive while the header
     * shows, negative while the footer shows; most decisions in this class read its sign.
     */
    protected float moveDistance;        //移动的距离,需要实时变动
    /**
     * Filled in by layoutChildren from measured sizes on every layout pass.
     */
    private int contentViewLength;                  // 内容区域的长度，竖直方向下是height，横向是width
    private float refreshHeaderLength;            // 头部区域的长度，竖直方向下是height，横向是width
    /**
     * Laid-out top (vertical) or left of the header; since getY and getX add the translation to
     * this, equality with it means the header is not translated.
     */
    private float headerOriginOffset;    // 头部区域初始时的起始位置（横向的话是left）
    private float loadMoreFooterLength;           // 底部区域的长度，竖直方向下是height，横向是width
    /**
     * Laid-out top or left of the footer, compared like headerOriginOffset to tell whether the
     * footer is translated.
     */
    private float footerOriginOffset;    // 底部区域初始时的起始位置（横向的话是left）
    /**
     * True while a release spring-back or an edge bounce runs; computeScroll then moves the views,
     * handlePreFling swallows new flings, and the finish branch clears it.
     */
    private boolean overScrolling = false;        // 当前是否处于滑动状态
    /**
     * When false, dispatchTouchEvent returns true at once, so neither this layout nor its children
     * see touch events.
     */
    private boolean touchEnabled = true;              // 是否可以响应上下触摸事件，外部可以设置
    /**
     * When true, the first moves of a gesture decide whether the direct parent may intercept,
     * based on whether the finger travels along this layout's axis.
     */
    private boolean disallowIntercept = false;
    /**
     * Last scroller position seen by computeScroll, reset to 0 when springBackOverScroll starts a
     * fling; the vertical path keeps it in lastOverScrollerX and the horizontal path in
     * lastOverScrollerY.
     */
    private int lastOverScrollerX, lastOverScrollerY; //用于计算滑动偏移量
    /**
     * Set on ACTION_DOWN and cleared by stopAndReset on the first move, so running animations are
     * stopped only once per gesture.
     */
    private boolean touchDown;
    private float downRawX = 0f, downRawY = 0f;
    /**
     * Counts moves since ACTION_DOWN; after the third move intercepted is set and the
     * parent-intercept decision is no longer changed for this gesture.
     */
    private int touchMoveCount = 0;
    private boolean intercepted = false;
    /**
     * When true, the header and footer count as moved whatever their position, and the flag is
     * passed to onMove; computeScroll clears it when an animation ends.
     */
    private boolean forceMove;
    /**
     * True from the first move until up or cancel; consumeNestedPreScroll forwards an unclaimed
     * positive delta to outer parents only while it is set.
     */
    private boolean nestedMoving;
    /**
     * Cumulative raw offsets of the previous move event; subtracting the current ones gives the
     * per-event delta for drags this layout drives itself.
     */
    private float lastMoveX, lastMoveY;

    private boolean refreshEnabled = false;    // 是否启用下拉刷新
    private boolean loadMoreEnabled = false;   // 是否启用上拉刷新
    /**
     * One of the STATUS constants: negative values belong to the refresh side, positive ones to
     * the load-more side, 0 is rest.
     */
    private int status = STATUS.STATUS_DEFAULT;  // 记录当前的状态
    /**
     * Only returned by getters in this class.
     */
    private long cancelRefreshLoadMoreDuration = 200L;
    private long resetContentViewDuration = 100L;

    /**
     * Header distance that arms a refresh, kept positive: the XML value is taken as a magnitude
     * and layoutChildren raises it to at least the header length.
     */
    private float refreshHeaderMaxOffset = 0f;          // 头部区域最大滚动距离
    /**
     * Footer distance that arms load-more, kept zero or negative: a positive XML value is negated
     * and layoutChildren lowers it to at most minus the footer length.
     */
    private float loadMoreFooterMaxOffset = 0f;         // 底部区域最大滚动距离
    /**
     * When set, the next finished animation in computeScroll turns load-more off; enabling
     * load-more clears it.
     */
    private boolean needResetLoadMore = false;             // 重置之前需要把loadmore设置为false

    /**
     * Gates every call into loadMoreCallback, and on touch release it also gates the header's
     * onRelease.
     */
    private boolean hasLoadMoreCallback = true;

    private int defaultOrientation = LinearLayout.VERTICAL;


    /**
     * Cleared when a new move starts and when an animation ends; while set, computeScroll only
     * translates the footer from the scroller position.
     */
    private boolean flingBackFromTouch = false;    // 是否需要惯性滑动回弹，触摸之后触发的惯性滑动，需要回弹
    /**
     * When set, a footer move in a non-default, non-loading status switches straight to
     * LOADING_MORE and calls onLoadMore, and status is left alone while loading.
     */
    private boolean autoLoadMoreEnabled = false;             // 是否needAutoLoadMore：触发第一次loadmore触发后，等到loadmore结束之前，都不触发loadmore。适用于loadmore触发后，需要马上设置一个新的可以loadmore的info

    /**
     * Divisor in computeDampedOffset; with 2 the damped offset equals the max offset exactly at
     * the threshold.
     */
    private float dampingFactor = 2.0f;   // 弹性滑动阻尼因子，默认是2

    /**
     * When false, transFooter, transFooterByFling and the footer fade animator leave the footer's
     * alpha unchanged.
     */
    private boolean needFooterAlphaAnim = true;     // 上拉时是否需要alpha渐变，由外部控制
    private boolean needHeaderAlphaAnim = true;     // 下拉时是否需要alpha渐变，由外部控制

    /**
     * Checked by onStopNestedScroll only when none of the earlier branches apply, that is while
     * refreshing or loading.
     */
    private boolean needResetOnStop = false;        // 刷新或加载更多过程中松手时，内容区域是否回弹到初始位置
    /**
     * When set, a refresh in progress blocks drags and flings in the negative direction
     * (onScrollMove and handlePreFling return early).
     */
    private boolean needPreventRefreshScroll = false; // 刷新过程中是否阻止反向滑动
    /**
     * One-shot flag read by the load-more onComplete callback, which sets status back to default
     * before notifying the footer.
     */
    private boolean needResetStatus = false;        // 加载更多结束时是否重置为默认状态

    /**
     * Multiplies the resisted scroll delta in onScrollMove: a scroll delta of -30 becomes a +30
     * offset change, which pulls the header out.
     */
    private float scrollFactor = -1f; // 滑动系数，因为上下滑动需要是相反的，所以默认要给一个-1

    /**
     * Scales the scroller's current velocity when a fling turns into an edge bounce in overScroll.
     */
    private float velocityMultiplier = 1.0f;   // 惯性速度系数，默认是1.0f

    /**
     * Coefficients of computeResistance: delta / (resistanceFactor * ratio^resistancePower +
     * resistanceScale * (1 + ratio)^resistanceExponent), with ratio = |moveDistance| / bound.
     */
    private float resistanceFactor = 2.5f;  // 阻尼因数
    private float resistancePower = 1.0f;  // 阻尼幂值
    private float resistanceScale = 1.0f;  // 阻尼系数
    private float resistanceExponent = 1.2f; // 阻尼指数

    private boolean touchScrolling = false;     // 是否初始一次touch滑动行为
    private float maxVelocity = 600f; // 惯性滑动最大速度

    /**
     * When true, a fling in the same direction as the current offset is consumed instead of
     * stopping the running spring-back.
     */
    private boolean forbidPreFling = true;

    /**
     * 下拉刷新接口回调状态集合
     */
    abstract static class RefreshCallback implements NestedScrollTrigger, NestedScrollRefreshTrigger {
    }

    /**
     * 上拉加载更多接口回调状态集合
     */
    abstract static class LoadMoreCallback implements NestedScrollTrigger, NestedScrollLoadMoreTrigger {

    }

    /**
     * Delegates with defStyleAttr 0.
     */
    public NestedScrollRefreshLoadMoreLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Builds the two guarded callback objects, reads XML attributes, wires the nested-scrolling
     * helpers and prepares the footer fade animator; child views are resolved later in
     * onFinishInflate.
     */
    public NestedScrollRefreshLoadMoreLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        parentsList = new ArrayList<>();
        // onMove and onComplete forward whenever refresh is available; onPrepare and onReset
        // require default status, onRelease requires RELEASE_TO_REFRESH and onRefresh requires
        // REFRESHING.
        refreshCallback = new RefreshCallback() {
            @Override
            public void onRefresh() {
                // onStopNestedScroll sets REFRESHING before calling this, because without that
                // order the header would never get onRefresh.
                if (isRefreshAvailable() && STATUS.isRefreshingStatus(status)) {
                    if (refreshHeader instanceof NestedScrollRefreshTrigger) {
                        ((NestedScrollRefreshTrigger) refreshHeader).onRefresh();
                    }
                }
            }

            @Override
            public void onPrepare() {
                if (isRefreshAvailable() && refreshHeader instanceof NestedScrollTrigger
                        && STATUS.isDefaultStatus(status)) {
                    ((NestedScrollTrigger) refreshHeader).onPrepare();
                }
            }

            @Override
            public void onReset() {
                if (isRefreshAvailable() && refreshHeader instanceof NestedScrollTrigger
                        && STATUS.isDefaultStatus(status)) {
                    ((NestedScrollTrigger) refreshHeader).onReset();
                }
            }

            @Override
            public void onMove(int offset, boolean isExceedOffset, boolean isForceMove, boolean isIdentifyMoveType) {
                if (isRefreshAvailable() && refreshHeader instanceof NestedScrollTrigger) {
                    ((NestedScrollTrigger) refreshHeader).onMove(offset, isExceedOffset, isForceMove, isIdentifyMoveType);
                }
            }

            @Override
            public void onComplete() {
                if (isRefreshAvailable() && refreshHeader instanceof NestedScrollTrigger) {
                    ((NestedScrollTrigger) refreshHeader).onComplete();
                }
            }

            @Override
            public void onRelease() {
                if (isRefreshAvailable() && refreshHeader instanceof NestedScrollTrigger
                        && STATUS.isReleaseToRefresh(status)) {
                    ((NestedScrollTrigger) refreshHeader).onRelease();
                }
            }
        };
        // Mirrors the refresh callback for the footer: onLoadMore needs LOADING_MORE, onRelease
        // needs RELEASE_TO_LOAD_MORE, onPrepare and onReset need default status.
        loadMoreCallback = new LoadMoreCallback() {
            @Override
            public void onLoadMore() {
                if (isLoadMoreAvailable() && STATUS.isLoadingMoreStatus(status)) {
                    if (loadMoreFooter instanceof NestedScrollLoadMoreTrigger) {
                        ((NestedScrollLoadMoreTrigger) loadMoreFooter).onLoadMore();
                    }
                }

            }

            @Override
            public void onPrepare() {
                if (isLoadMoreAvailable() && loadMoreFooter instanceof NestedScrollTrigger
                        && STATUS.isDefaultStatus(status)) {
                    ((NestedScrollTrigger) loadMoreFooter).onPrepare();

                }
            }

            @Override
            public void onReset() {
                if (isLoadMoreAvailable() && loadMoreFooter instanceof NestedScrollTrigger
                        && STATUS.isDefaultStatus(status)) {
                    ((NestedScrollTrigger) loadMoreFooter).onReset();
                }
            }

            @Override
            public void onMove(int offset, boolean isExceedOffset, boolean isForceMove, boolean isIdentifyMoveType) {
                if (isLoadMoreAvailable() && loadMoreFooter instanceof NestedScrollTrigger) {
                    ((NestedScrollTrigger) loadMoreFooter).onMove(offset, isExceedOffset, isForceMove, isIdentifyMoveType);
                }
            }

            @Override
            public void onComplete() {
                if (isLoadMoreAvailable() && loadMoreFooter instanceof NestedScrollTrigger) {
                    // Resets status before the footer hears onComplete, so the footer sees default
                    // status; the flag is cleared so this happens once per request.
                    if (needResetStatus) {
                        setStatus(NestedScrollRefreshLoadMoreLayout.STATUS.STATUS_DEFAULT);
                        needResetStatus = false;
                    }
                    ((NestedScrollTrigger) loadMoreFooter).onComplete();
                }
            }

            @Override
            public void onRelease() {
                if (isLoadMoreAvailable() && loadMoreFooter instanceof NestedScrollTrigger
                        && STATUS.isReleaseToLoadMore(status)) {
                    ((NestedScrollTrigger) loadMoreFooter).onRelease();
                }
            }
        };
        // getIndexCount covers only attributes actually set, so anything not in the XML keeps the
        // field defaults above.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.NestedScrollRefreshLoadMoreLayout, defStyleAttr, 0);
        try {
            for (int i = 0, count = ta.getIndexCount(); i < count; i++) {
                int type = ta.getIndex(i);
                if (type == R.styleable.NestedScrollRefreshLoadMoreLayout_rl_nested_scrolling_enable) {
                    nestedScrollingEnabled = ta.getBoolean(type, false);
                } else if (type == R.styleable.NestedScrollRefreshLoadMoreLayout_rl_disallow_intercept_enable) {
                    setDisallowInterceptEnabled(ta.getBoolean(type, false));
                } else if (type == R.styleable.NestedScrollRefreshLoadMoreLayout_rl_touch_enable) {
                    setTouchEnabled(ta.getBoolean(type, true));
                } else if (type == R.styleable.NestedScrollRefreshLoadMoreLayout_rl_refresh_enabled) {
                    setRefreshEnabled(ta.getBoolean(type, false));
                } else if (type == R.styleable.NestedScrollRefreshLoadMoreLayout_rl_refresh_header_max_offset) {
                    // Stored as a positive magnitude: a value of -48 becomes 48.
                    float temp = ta.getDimension(type, 0);
                    if (temp < 0) {
                        refreshHeaderMaxOffset = -temp;
                    } else {
                        refreshHeaderMaxOffset = temp;
                    }
                } else if (type == R.styleable.NestedScrollRefreshLoadMoreLayout_rl_load_more_enabled) {
                    setLoadMoreEnabled(ta.getBoolean(type, false));
                } else if (type == R.styleable.NestedScrollRefreshLoadMoreLayout_rl_load_more_footer_max_offset) {
                    // Stored as zero or negative: a value of 48 becomes -48, and -48 stays -48.
                    float temp = ta.getDimension(type, 0);
                    if (temp > 0) {
                        loadMoreFooterMaxOffset = -temp;
                    } else {
                        loadMoreFooterMaxOffset = temp;
                    }
                }
            }
        } finally {
            // Recycled in finally so the TypedArray is returned even if a setter throws.
            ta.recycle();
        }
        parentHelper = new NestedScrollingParentHelper(this);
        childHelper = new NestedScrollingChildHelper(this);
        // The View itself is always enabled; the child helper's dispatch to outer parents follows
        // the attribute read above.
        setNestedScrollingEnabled(true);
        childHelper.setNestedScrollingEnabled(nestedScrollingEnabled);

        footerAlphaAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
        footerAlphaAnimator.setInterpolator(new LinearInterpolator());
        footerAlphaAnimator.setDuration(100);
        footerAlphaAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (isLoadMoreAvailable()) {
                    float value = (float) animation.getAnimatedValue();
                    // Alpha runs opposite to the animated value and is clamped to 0..1; at value
                    // 0.85 alpha is 0.15, which is below 0.2, so resetContentView runs; later
                    // frames run it again but moveDistance is then 0, so they scroll by 0.
                    float newAlphaValue = 1 - value;
                    if (newAlphaValue < 0) {
                        newAlphaValue = 0;
                    }
                    if (newAlphaValue > 1) {
                        newAlphaValue = 1;
                    }
                    // footer逐渐淡出
                    if (needFooterAlphaAnim) {
                        loadMoreFooter.setAlpha(newAlphaValue);
                    }

                    if (newAlphaValue < 0.2f) {
                        resetContentView();
                    }
                }
            }
        });
        // Once the fade ends, the footer's translation is cleared so it sits back at its laid-out
        // origin.
        footerAlphaAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (isLoadMoreAvailable()) {
                    if (isVertical()) {
                        loadMoreFooter.setTranslationY(0);
                    } else {
                        loadMoreFooter.setTranslationX(0);
                    }
                }
            }
        });

    }

    /**
     * getY is top plus translationY, so the footer is at its origin when its translation is zero;
     * false whenever load-more is unavailable.
     */
    private boolean isLoadMoreFooterAtOrigin() {
        return isVertical() ? isLoadMoreAvailable() && loadMoreFooter.getY() == footerOriginOffset :  (isLoadMoreAvailable() && loadMoreFooter.getX() == footerOriginOffset);
    }

    /**
     * Also true when forceMove is set, whatever the position; false whenever load-more is
     * unavailable.
     */
    private boolean isLoadMoreFooterMoved() {
        return isVertical() ? isLoadMoreAvailable() && (loadMoreFooter.getY() != footerOriginOffset || forceMove) :  (isLoadMoreAvailable() && (loadMoreFooter.getX() != footerOriginOffset || forceMove));
    }


    /**
     * Same test for the header against headerOriginOffset.
     */
    private boolean isRefreshHeaderMoved() {
        return isVertical() ? isRefreshAvailable() && (refreshHeader.getY() != headerOriginOffset || forceMove) : (isRefreshAvailable() && (refreshHeader.getX() != headerOriginOffset || forceMove));
    }

    private boolean isRefreshHeaderAtOrigin() {
        return isVertical() ? isRefreshAvailable() && refreshHeader.getY() == headerOriginOffset :  (isRefreshAvailable() && refreshHeader.getX() == headerOriginOffset);
    }

    protected boolean isVertical() {
        return getOrientation() == VERTICAL;
    }

    /**
     * 下拉刷新状态的判断
     */
    public boolean isRefreshing() {
        return STATUS.isRefreshingStatus(status);
    }

    /**
     * Stops any running animation and ends the current down state so the first move is not treated
     * again.
     */
    protected void stopAndReset() {
        stopOverScroll();
        touchDown = false;
    }


    /**
     * 恢复初始位置的处理
     */
    protected void resetContentView() {
        // Turns the translation into a real scroll of the content: with moveDistance -120 the
        // content scrolls by +120 and its translation returns to 0.
        if (isVertical()) {
            contentView.scrollBy(0, (int) -moveDistance);
            contentView.setTranslationY(0);
        } else {
            contentView.scrollBy((int) -moveDistance, 0);
            contentView.setTranslationX(0);
        }
        // 移动的距离回归到初始更新
        lastMoveDistance = moveDistance;
        moveDistance = 0;
        if (scrollListener != null) {
            scrollListener.OnTransContent(moveDistance);
        }
    }

    public NestedScrollRefreshLoadMoreLayout setDisallowInterceptEnabled(boolean disallowIntercept) {
        this.disallowIntercept = disallowIntercept;
        return this;
    }

    /**
     * Enabling load-more cancels a pending needResetLoadMore so the next finished animation does
     * not switch it off again.
     */
    public NestedScrollRefreshLoadMoreLayout setLoadMoreEnabled(boolean enabled) {
        loadMoreEnabled = enabled;
        if (enabled) needResetLoadMore = false;
        return this;
    }

    public NestedScrollRefreshLoadMoreLayout setRefreshEnabled(boolean enabled) {
        refreshEnabled = enabled;
        return this;
    }

    public NestedScrollRefreshLoadMoreLayout setTouchEnabled(boolean enabled) {
        touchEnabled = enabled;
        return this;
    }

    /**
     * finish() is only called on a running scroller, so calling this when idle has no effect.
     */
    protected void stopOverScroll() {
        if (overScroller != null && !overScroller.isFinished()) {
            overScroller.finish();

        }
    }

    /**
     * Steps one frame of the scroller; the vertical and horizontal halves mirror each other, and
     * once the scroller is done the finish branch sends completion callbacks and clears the
     * animation flags.
     */
    @Override
    public void computeScroll() {
        // computeScrollOffset must return true for this frame to move anything; otherwise the
        // finish branch runs.
        if (overScroller != null && !overScroller.isFinished() && overScroller.computeScrollOffset()) {
            if (isVertical()) {
                final int currY = overScroller.getCurrY();
                // Per-frame delta of a free fling: with a previous position of 0 and currY -40, y
                // is -40, which means the fling is moving toward the top.
                final int y = currY - lastOverScrollerX;
                lastOverScrollerX = currY;
                // 到达边界回弹前，处理竖向下拉刷新，上拉加载更多
                if (!overScrolling && y < 0 && moveDistance >= 0 && !ScrollUtils.canScrollUp(contentView)) {
                    // A fling toward the top that finds the content at rest or showing the header,
                    // with nothing left to scroll up, becomes a bounce on the refresh side
                    // (direction 0).
                    startOverScroll(y, 0);
                } else if (!overScrolling && y > 0 && moveDistance <= 0 && !ScrollUtils.canScrollDown(contentView)) {
                    // A fling toward the bottom with the content at rest or showing the footer and
                    // nothing left to scroll down becomes a bounce on the load-more side
                    // (direction 1).
                    startOverScroll(y, 1);
                } else if (flingBackFromTouch) {
                    // After a touch, the scroller position is used directly as the footer offset
                    // while the footer is away from its origin.
                    if (isLoadMoreFooterMoved()) {
                        transFooter(currY);
                    }
                } else if (overScrolling) {
                    // During a bounce or spring-back the scroller position is the absolute offset:
                    // the header or footer is moved the touch way, then moveByFling moves the side
                    // chosen by scrollOrientation and the content.
                    if (isRefreshHeaderMoved()) {
                        transHeader(currY);
                    } else if (isLoadMoreFooterMoved()) {
                        transFooter(currY);
                    }
                    moveByFling(currY);
                }
            } else {
                // Horizontal mirror of the vertical branch, with direction 2 for the start side
                // and 3 for the end side.
                final int currX = overScroller.getCurrX();
                final int x = currX - lastOverScrollerY;
                lastOverScrollerY = currX;
                // 到达边界回弹前，处理横向左拉刷新，右拉加载更多
                if (!overScrolling && x < 0 && moveDistance >= 0 && !ScrollUtils.canScrollLeft(contentView)) {
                    startOverScroll(x, 2);
                } else if (!overScrolling && x > 0 && moveDistance <= 0 && !ScrollUtils.canScrollRight(contentView)) {
                    startOverScroll(x, 3);
                } else if (flingBackFromTouch) {
                    if (isLoadMoreFooterMoved()) {
                        transFooter(currX);
                    }
                } else if (overScrolling) {
                    if (isRefreshHeaderMoved()) {
                        transHeader(currX);
                    } else if (isLoadMoreFooterMoved()) {
                        transFooter(currX);
                    }
                    moveByFling(currX);
                }
            }
            // Requests another frame so computeScroll keeps running until the scroller reports it
            // is done.
            invalidate();
        } else {
            LogKit.debug(tag, "computeScroll finish! moveDistance: " + moveDistance + ", lastMoveDistance: " + lastMoveDistance);

            // A header back at its origin after a positive offset gets onComplete; a footer back
            // at its origin after a negative offset gets onComplete too, provided
            // hasLoadMoreCallback is set.
            if (overScrolling || flingBackFromTouch) {
                if (isRefreshHeaderAtOrigin() && lastMoveDistance > 0) {
                    refreshCallback.onComplete();
                }
                if (isLoadMoreFooterAtOrigin() && hasLoadMoreCallback && lastMoveDistance < 0) {
                    loadMoreCallback.onComplete();
                }
            }

            // Cleared only here, so an ended animation leaves no bounce state behind for the next
            // fling.
            forceMove = false;
            overScrolling = false;
            flingBackFromTouch = false;
            touchScrolling = false;

            if (needResetLoadMore) {
                setLoadMoreEnabled(false);
            }
        }

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Returning true consumes the event without calling super, so children get nothing while
        // touch is disabled.
        if (!touchEnabled) {
            return true;
        }
        switch (event.getActionMasked()) {
            // Per-gesture state is reset; the scroller is left running until the first move stops
            // it.
            case MotionEvent.ACTION_DOWN:
                touchDown = true;
                touchMoveCount = 0;
                intercepted = false;
                scrollOrientation = -1;
                downRawX = event.getRawX();
                downRawY = event.getRawY();

                lastMoveX = 0F;
                lastMoveY = 0F;

                // With the content at rest, any stale status is returned to default so a new drag
                // starts from a clean state.
                if (moveDistance == 0) {
                    if (!STATUS.isDefaultStatus(status)) {
                        setStatus(STATUS.STATUS_DEFAULT);
                    }
                    touchScrolling = false;
                }

                break;
            case MotionEvent.ACTION_MOVE:
                // The first move of a gesture stops any spring-back or fling and clears the bounce
                // flags, so the finger takes over from the animation.
                if (touchDown) {
                    nestedMoving = true;
                    flingBackFromTouch = false;
                    overScrolling = false;
                    stopAndReset();
                }

                // Cumulative offsets from the down point; the difference from the previous event
                // gives the per-event delta.
                float tempMoveXOffset = event.getRawX() - downRawX;
                float tempMoveYOffset = event.getRawY() - downRawY;

                // Self-driven drag: with a previous offset of 10 and a current one of 40,
                // onScrollMove receives -30, which the -1 scrollFactor turns into a pull toward
                // the header.
                if (nestedScrollStarted){
                    if (isVertical()){
                        onScrollMove(lastMoveY - tempMoveYOffset);
                    } else {
                        onScrollMove(lastMoveX - tempMoveXOffset);
                    }
                }

                lastMoveX = tempMoveXOffset;
                lastMoveY = tempMoveYOffset;

                // Only the first moves decide, until intercepted is set; the parent may intercept
                // only when the finger moves mainly across this layout's axis.
                if (disallowIntercept && !intercepted) {
                    ViewParent parent = getParent();
                    if (isVertical()) {
                        // 竖直方向滑动时禁止父view拦截
                        boolean scrollVertical = Math.abs(tempMoveXOffset) < Math.abs(tempMoveYOffset);
                        // Vertical layout: a move with |dy| greater than |dx| blocks the parent
                        // from intercepting; a mostly horizontal move allows it.
                        parent.requestDisallowInterceptTouchEvent(scrollVertical);
                        requestDisallowParents(scrollVertical);
                    } else {
                        // Horizontal layout: ties count as horizontal here, so a 45-degree move
                        // also blocks interception.
                        boolean scrollHorizontal = Math.abs(tempMoveXOffset) >= Math.abs(tempMoveYOffset);
                        parent.requestDisallowInterceptTouchEvent(scrollHorizontal);
                        requestDisallowParents(scrollHorizontal);
                    }
                }
                // Pre-increment means the third move sets intercepted; from then on the decision
                // above is kept for the rest of the gesture.
                if (++touchMoveCount > 2) {
                    intercepted = true;
                }
                return super.dispatchTouchEvent(event);
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                nestedMoving = false;

                // Interception is allowed again once the finger lifts, so the next gesture starts
                // unblocked.
                if (disallowIntercept) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                    requestDisallowParents(false);
                }

                // Release notices go out before the nested-scroll stop below, which still sees the
                // release status and can start refresh or loading.
                if (isRefreshHeaderMoved() && hasLoadMoreCallback) {
                    refreshCallback.onRelease();
                }

                if (isLoadMoreFooterMoved() && hasLoadMoreCallback) {
                    loadMoreCallback.onRelease();
                }

                //处理嵌套滑动停止
                if (nestedScrollStarted){
                    // A drag driven by this layout ends through the same release path as a nested
                    // scroll from the content.
                    onStopNestedScroll(contentView);
                    nestedScrollStarted = false;
                }
                break;
        }

        return super.dispatchTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only ACTION_DOWN is examined; later events return the flag set here.
        switch (event.getActionMasked()){
            case MotionEvent.ACTION_DOWN:
                // Coordinates are relative to this view, matching the child bounds that
                // isTouchInChild compares them to.
                int x = (int)event.getX();
                int y = (int)event.getY();
                //如果触摸点没在子view上，由自身处理滑动
                if (!isTouchInChild(x, y)) {
                    LogKit.debug(tag, "touch in parent");
                    // Claiming the gesture here makes ACTION_DOWN return true, so this view
                    // receives the following moves and drives the drag from dispatchTouchEvent.
                    nestedScrollStarted = true;
                }
                break;
        }
        // Returns false for touches on child 0, so those events are left to the child.
        return nestedScrollStarted;
    }

    private boolean isTouchInChild(int x, int y) {
        // Only getChildAt(0) is tested: x against its left and right, y against its top and bottom
        // shifted by this layout's scrollY; with no children every point counts as outside.
        if (getChildCount() > 0) {
            int scrollY = getScrollY();
            View child = getChildAt(0);                       // 手指触点是否在Child区域内
            return !(y < (child.getTop() - scrollY)
                    || y >= (child.getBottom() - scrollY)
                    || x < (child.getLeft())
                    || x >= (child.getRight()));
        }
        return false;
    }


    public long getCancelRefreshLoadMoreDuration() {
        return cancelRefreshLoadMoreDuration;
    }

    public String getCurrentStatus() {
        return STATUS.statusToString(status);
    }

    public float getLoadMoreFooterMaxOffset() {
        return loadMoreFooterMaxOffset;
    }

    public OnNestedScrollLoadMoreListener getOnLoadMoreListener() {
        return null;
    }

    public OnNestedScrollRefreshListener getOnRefreshListener() {
        return null;
    }

    public ReboundOverScroller getOverScroller() {
        return overScroller;
    }

    public float getRefreshHeaderMaxOffset() {
        return refreshHeaderMaxOffset;
    }

    /**
     * 恢复contentview位置的时间，默认值100 ms
     *
     * @return resetContentViewDuration 毫秒
     */
    public long getResetContentViewDuration() {
        return resetContentViewDuration;
    }

    /**
     * 获取滑动系数
     *
     * @return 滑动系数
     */
    public float getScrollFactor() {
        return scrollFactor;
    }

    /**
     * 获取惯性速度系数
     *
     * @return 速度系数
     */
    public float getVelocityMultiplier() {
        return velocityMultiplier;
    }

    /**
     * Stops the animation so nothing keeps stepping after the view leaves the window.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopOverScroll();
    }

    /**
     * Children must be known before the scroller and bounds are set; ensureChildViews throws if
     * the child count or content view breaks its rules.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ensureChildViews();
        initOverScroller();

        // Bounds use the full screen size, not this view's size.
        int maxDistance = ScrollUtils.getScreenHeight(getContext());
        int maxWidth = ScrollUtils.getScreenWidth(getContext());

        verticalTopBound = enableTopScroll ? maxDistance : 0;
        verticalBottomBound = enableBottomScroll ? maxDistance : 0;
        // The left bound follows enableRightScroll and the right bound follows enableLeftScroll.
        horizontalLeftBound = enableRightScroll ? maxWidth : 0;
        horizontalRightBound = enableLeftScroll ? maxWidth : 0;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // LinearLayout first stacks the children, then layoutChildren moves the header and footer
        // off-screen beyond the content.
        layoutChildren();
        LogKit.debug(tag, "header length: " + refreshHeaderLength + ", header max offset: " + refreshHeaderMaxOffset +
                " --- footer length: " + loadMoreFooterLength + ", footer max offset: " + loadMoreFooterMaxOffset);

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // After LinearLayout's pass, every child is measured again against the full parent specs
        // with no used space, so each child's size does not depend on its siblings.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        final int childCount = getChildCount();
        LogKit.debug(tag, "onMeasure child count: " + childCount);
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
        }
    }

    @Override
    public boolean onNestedFling(View target, float velocityX, float velocityY, boolean consumed) {
        // Flings are passed straight to outer parents; this layout only reacts in the pre-fling
        // step.
        return childHelper.dispatchNestedFling(velocityX, velocityY, consumed);
    }

    @Override
    public boolean onNestedPreFling(View target, float velocityX, float velocityY) {
        // If handlePreFling consumes the fling, outer parents are not asked.
        return handlePreFling(velocityX, velocityY) || childHelper.dispatchNestedPreFling(velocityX, velocityY);
    }

    @Override
    public void onNestedPreScroll(View target, int dx, int dy, int[] consumed) {
        LogKit.debug(tag, "onNestedPreScroll: " + dx + ", " + dy + ", moveDistance: " + moveDistance);
        consumeNestedPreScroll(dx, dy, consumed);
    }

    @Override
    public void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        LogKit.debug(tag, "onNestedScroll, Consumed = " + dxConsumed + ", "  + dyConsumed + ", Unconsumed = " + dxUnconsumed + ", " + dyUnconsumed + ", moveDistance: " + moveDistance);
        // Outer parents get the leftover first; any shift of this view in the window ends up in
        // parentOffsetInWindow.
        boolean scrolled = childHelper.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, parentOffsetInWindow);
        LogKit.debug(tag, "scrolled: " + scrolled + ", mParentOffsetInWindow: " + parentOffsetInWindow[0] + ", " + parentOffsetInWindow[1]);

        // If no outer parent scrolled, the direct parent is asked not to intercept so this layout
        // keeps the gesture.
        if (!scrolled) {
            ViewParent parent = getParent();
            if (parent != null) {
                parent.requestDisallowInterceptTouchEvent(true);
            }
        }

        if (isVertical()) {
            // The leftover plus the window shift drives the pull; at the top edge a negative
            // leftover becomes a positive offset and pulls the header out.
            onScrollMove(dyUnconsumed + parentOffsetInWindow[1]);
        } else {
            onScrollMove(dxUnconsumed + parentOffsetInWindow[0]);
        }

    }

    @Override
    public void onNestedScrollAccepted(View child, View target, int axes) {
        // The helper records the accepted axes; only the axis matching the orientation is
        // forwarded to outer parents.
        parentHelper.onNestedScrollAccepted(child, target, axes);
        // Only the axis along this layout's orientation is forwarded to outer parents.
        childHelper.startNestedScroll(axes & (isVertical() ? ViewCompat.SCROLL_AXIS_VERTICAL : ViewCompat.SCROLL_AXIS_HORIZONTAL));
    }

    @Override
    public boolean onStartNestedScroll(View child, View target, int axes) {
        // Only nested scrolls along this layout's orientation are accepted.
        return isVertical() ? (axes & ViewCompat.SCROLL_AXIS_VERTICAL) != 0 : (axes & ViewCompat.SCROLL_AXIS_HORIZONTAL) != 0;

    }

    @Override
    public void onStopNestedScroll(View child) {
        LogKit.debug(tag, "onStopNestedScroll mMoveDistance: " + moveDistance
                + ", Status: " + STATUS.statusToString(status));
        parentHelper.onStopNestedScroll(child);

        // At rest there is nothing to animate; nested scrolling with outer parents is still
        // stopped below.
        if (moveDistance != 0) {
            // Set before the scroller starts so computeScroll moves the views along with it.
            overScrolling = true;
            // Checks run in order: arm refresh, arm load-more, auto-load while loading, return to
            // 0 when not refreshing or loading, and return to 0 during refresh or loading only if
            // needResetOnStop; otherwise no animation starts and the content stays where it was
            // released.
            if (isVertical()) {
                if (isRefreshAvailable() && STATUS.isReleaseToRefresh(status)) {// 释放后可以开始刷新
                    // 回弹至刷新状态
                    overScroller.startCubicY((int) moveDistance, (int) refreshHeaderMaxOffset, 0);
                    // Must come before onRefresh, because the callback forwards only in REFRESHING
                    // status.
                    setStatus(STATUS.STATUS_REFRESHING);
                    refreshCallback.onRefresh();
                } else if (isLoadMoreAvailable() && STATUS.isReleaseToLoadMore(status)) {// 释放后可以开始上拉
                    // 回弹至上拉状态
                    overScroller.startCubicY((int) moveDistance, (int) loadMoreFooterMaxOffset, 0);
                    // Same order for load-more, since onLoadMore forwards only in LOADING_MORE
                    // status.
                    setStatus(STATUS.STATUS_LOADING_MORE);
                    if (hasLoadMoreCallback) {
                        loadMoreCallback.onLoadMore();
                    }
                } else if (isLoadMoreAvailable() && autoLoadMoreEnabled && isLoadingMore()) {
                    // AutoLoadMore 加载中：超过最大偏移时回弹至最大偏移，否则停止
                    if (moveDistance < loadMoreFooterMaxOffset) {
                        // The footer offset is negative, so moveDistance below the max offset
                        // means it was pulled past it; it springs back to the max offset.
                        LogKit.debug(tag, "onStopNestedScroll(): AutoLoadMore spring back !");
                        overScroller.startCubicY((int) moveDistance, (int) loadMoreFooterMaxOffset, 0);
                    } else {
                        LogKit.debug(tag, "onStopNestedScroll(): AutoLoadMore not spring back !");
                        // Short of the max offset no animation runs; the scroller is marked
                        // finished, so the next frame takes the finish branch.
                        overScroller.setFinished(true);
                    }
                } else if (!STATUS.isRefreshingStatus(status) && !STATUS.isLoadingMoreStatus(status)) {
                    // 回弹至初始状态
                    overScroller.startCubicY((int) moveDistance, 0, 0);
                } else if (needResetOnStop) {
                    // 处于刷新，加载更多过程中，contentview此时需要回弹到初始位置
                    overScroller.startCubicY((int) moveDistance, 0, 0);
                }
            } else {
                // Horizontal mirror of the vertical release logic, using startCubicX.
                if (isRefreshAvailable() && STATUS.isReleaseToRefresh(status)) {// 释放后可以开始刷新
                    // 回弹至刷新状态
                    overScroller.startCubicX((int) moveDistance, (int) refreshHeaderMaxOffset, 0);
                    setStatus(STATUS.STATUS_REFRESHING);
                    refreshCallback.onRefresh();
                } else if (isLoadMoreAvailable() && STATUS.isReleaseToLoadMore(status)) {// 释放后可以开始上拉
                    // 回弹至上拉状态
                    overScroller.startCubicX((int) moveDistance, (int) loadMoreFooterMaxOffset, 0);
                    setStatus(STATUS.STATUS_LOADING_MORE);
                    if (hasLoadMoreCallback) {
                        loadMoreCallback.onLoadMore();
                    }
                } else if (isLoadMoreAvailable() && autoLoadMoreEnabled && isLoadingMore()) {
                    // AutoLoadMore 加载中：超过最大偏移时回弹至最大偏移，否则停止
                    if (moveDistance < loadMoreFooterMaxOffset) {
                        LogKit.debug(tag, "onStopNestedScroll(): AutoLoadMore spring back !");
                        overScroller.startCubicX((int) moveDistance, (int) loadMoreFooterMaxOffset, 0);
                    } else {
                        LogKit.debug(tag, "onStopNestedScroll(): AutoLoadMore not spring back !");
                        overScroller.setFinished(true);
                    }
                } else if (!STATUS.isRefreshingStatus(status) && !STATUS.isLoadingMoreStatus(status)) {
                    // 回弹至初始状态
                    overScroller.startCubicX((int) moveDistance, 0, 0);
                } else if (needResetOnStop) {
                    // 处于刷新，加载更多过程中，contentview此时需要回弹到初始位置
                    overScroller.startCubicX((int) moveDistance, 0, 0);
                }
            }
            // Starts the computeScroll loop for whichever animation was started above.
            postInvalidateOnAnimation();
        }
        // 停止滑动
        childHelper.stopNestedScroll();
    }


    public void setNeedFooterAlphaAnim(boolean footerAlphaAnim) {
        needFooterAlphaAnim = footerAlphaAnim;
    }

    public void setNeedForbiddenPreFling(boolean forbidden) {
        forbidPreFling = forbidden;
    }

    public void setNeedHeaderAlphaAnim(boolean headerAlphaAnim) {
        needHeaderAlphaAnim = headerAlphaAnim;
    }

    private void requestDisallowParents(boolean disallowIntercept) {
        for (ViewParent parent : parentsList) {
            if (parent != null) {
                parent.requestDisallowInterceptTouchEvent(disallowIntercept);
            }
        }
    }

    /**
     * All status changes go through here and are logged with old and new names.
     */
    protected void setStatus(int status) {
        LogKit.debug(tag, "setStatus from:" + STATUS.statusToString(this.status)
                + " to:" + STATUS.statusToString(status));
        this.status = status;
    }

    /**
     * 消耗nested fling事件，如果不需要消耗，直接走fling默认流程即可
     *
     * @return 是否consumed，此时表明不再允许继续触发fling事件
     */
    private boolean handlePreFling(float velocityX, float velocityY) {
        // Returning true consumes the fling; returning false lets the child fling, and then it may
        // also start this layout's own fling.
        LogKit.debug(tag, "onNestedPreFling, velocityX = " + velocityX + ", velocityY = " + velocityY + ", moveDistance = " + moveDistance);
        // At rest, a fling toward a disabled side is left to the child entirely, without starting
        // this layout's fling.
        if (moveDistance == 0) {
            if (isVertical()) {
                if (!enableTopScroll && velocityY < 0) {
                    return false;
                }
                if (!enableBottomScroll && velocityY > 0) {
                    return false;
                }
            } else {
                if (!enableRightScroll && velocityX < 0) {
                    return false;
                }
                if (!enableLeftScroll && velocityX > 0) {
                    return false;
                }
            }
        }

        // While refreshing with needPreventRefreshScroll, negative-velocity flings are consumed.
        if (needPreventRefreshScroll && isRefreshAvailable() && velocityY < 0) {
            if (isRefreshing()) {
                return true;
            }
        }

        // A bounce or spring-back in progress takes priority over any new fling.
        if (overScrolling) {
            LogKit.debug(tag, "PreFling forbidden, Is over scrolling!");
            return true;
        }

        // 惯性方向与当前偏移方向相同时，停止当前的回弹
        if (isVertical()) {
            // Velocity and offset share a sign, for example velocityY 800 with moveDistance 60; by
            // default the fling is consumed, and otherwise the running animation is stopped.
            if (velocityY > 0 && moveDistance > 0 || velocityY < 0 && moveDistance < 0) {
                if (forbidPreFling) {
                    LogKit.debug(tag, "PreFling forbidden!");
                    return true;
                }
                stopOverScroll();
            }
        } else {
            if (velocityX > 0 && moveDistance > 0 || velocityX < 0 && moveDistance < 0) {
                if (forbidPreFling) {
                    LogKit.debug(tag, "PreFling forbidden!");
                    return true;
                }
                stopOverScroll();
            }
        }

        // Starts this layout's own fling in parallel so computeScroll can catch the moment the
        // content reaches its edge.
        springBackOverScroll(velocityX, velocityY);

        return false;
    }

    /**
     * 以给定速度启动惯性滑动
     */
    private void springBackOverScroll(float velocityX, float velocityY) {
        // Flings from 0 with an unbounded range on the layout's axis; computeScroll tracks the
        // per-frame delta against the reset last position.
        if (isVertical()) {
            lastOverScrollerX = 0;
            overScroller.fling(0, 0, 0, (int) velocityY, 0, 0, Integer.MIN_VALUE, Integer.MAX_VALUE);
        } else {
            lastOverScrollerY = 0;
            overScroller.fling(0, 0, (int) velocityX, 0, Integer.MIN_VALUE, Integer.MAX_VALUE, 0, 0);
        }
        invalidate();
    }

    public boolean isStatusDefault() {
        return STATUS.isDefaultStatus(status);
    }

    public boolean isLoadMoreAvailable() {
        // Load-more needs the flag, a footer and the end-side direction enabled (bottom when
        // vertical, right when horizontal).
        return (isVertical() ? (loadMoreEnabled && loadMoreFooter != null && enableBottomScroll) : (loadMoreEnabled && loadMoreFooter != null && enableRightScroll));
    }

    public boolean isLoadingMore() {
        return STATUS.isLoadingMoreStatus(status);
    }

    public boolean isRefreshAvailable() {
        // Refresh needs the flag, a header and the start-side direction enabled (top when
        // vertical, left when horizontal).
        return (isVertical() ? (refreshEnabled && refreshHeader != null && enableTopScroll) : (refreshEnabled && refreshHeader != null && enableLeftScroll));
    }

    private void onMoveDistanceChanged(float distance) {
    }

    /**
     * 处理嵌套滑动的pre滑动事件
     *
     * @param dx       用来拖拽RefreshLayout
     * @param dy       用来拖拽RefreshLayout
     * @param consumed 为了拖动 RefreshLayout 而消耗掉的滑动量
     */
    private void consumeNestedPreScroll(int dx, int dy, int[] consumed) {
        // Before the child scrolls, a delta that moves back toward rest is taken by this layout
        // first; consumed receives what was used, and any rest goes to outer parents.
        if (isVertical()) {
            // 处理下拉刷新
            if (dy > 0 && moveDistance > 0) {
                // The delta overshoots the header offset: with moveDistance 50 and dy 80, 50 is
                // consumed, header and content go back to 0, and the remaining 30 is offered to
                // outer parents.
                if (dy > moveDistance) {                 // 超出上部区域
                    consumed[1] += moveDistance;
                    if (isRefreshAvailable()) {
                        transHeader(0);
                        setStatus(STATUS.STATUS_DEFAULT);
                        refreshCallback.onReset();
                    }
                    transContent(0);    // 内容区域恢复初始位置
                    // nested滑动
                    if (childHelper.dispatchNestedPreScroll(dx, (int) (dy - moveDistance),
                            parentScrollConsumed,
                            parentOffsetInWindow)) {// 外层消耗了部分滑动
                        consumed[0] += parentScrollConsumed[0];
                        consumed[1] += parentScrollConsumed[1];
                    }
                } else {                                 // 没有超出上部区域
                    // Within the offset: with moveDistance 50 and dy 20 all 20 is consumed and the
                    // new offset is 30.
                    consumed[1] += dy;
                    if (isRefreshAvailable()) {
                        transHeader(-dy + moveDistance);
                        // Status follows the new offset: above refreshHeaderMaxOffset it is
                        // release, above 0 swiping, and at 0 default with onReset.
                        if (-dy + moveDistance > refreshHeaderMaxOffset) {
                            setStatus(STATUS.STATUS_RELEASE_TO_REFRESH); //释放刷新
                        } else if (-dy + moveDistance > 0) {
                            setStatus(STATUS.STATUS_SWIPING_TO_REFRESH); //滑动刷新状态
                        } else {
                            setStatus(STATUS.STATUS_DEFAULT);
                            refreshCallback.onReset();
                        }
                    }
                    transContent(-dy + moveDistance);
                    // The vertical delta is all used here, so only dx is offered to outer parents.
                    if (childHelper.dispatchNestedPreScroll(dx, 0, this.parentScrollConsumed, parentOffsetInWindow)) {// 外层消耗了部分滑动
                        consumed[0] += parentScrollConsumed[0];
                    }
                }
            } else if (dy < 0 && moveDistance < 0) {
                // 处理上拉加载更多
                if (dy < moveDistance) {
                    // Footer side overshoot: with moveDistance -50 and dy -80, -50 is consumed,
                    // footer and content reset, and -30 is offered outward.
                    consumed[1] += moveDistance;

                    if (isLoadMoreAvailable()) {
                        transFooter(0);
                        setStatus(STATUS.STATUS_DEFAULT);
                        // loadmore状态需要触发组件的相关状态还原等
                        if (hasLoadMoreCallback) {
                            loadMoreCallback.onReset();
                        }
                    }
                    transContent(0);    // 内容区域恢复初始位置
                    // nested滑动
                    if (childHelper.dispatchNestedPreScroll(dx, (int) (dy - moveDistance),
                            parentScrollConsumed,
                            parentOffsetInWindow)) {// 外层消耗了部分滑动
                        consumed[0] += parentScrollConsumed[0];
                        consumed[1] += parentScrollConsumed[1];
                    }
                } else {
                    // Within the footer offset the whole delta is consumed; with moveDistance -50
                    // and dy -20 the new offset is -30.
                    consumed[1] += dy;

                    if (isLoadMoreAvailable()) {
                        transFooter(-dy + moveDistance);
                        // AutoLoadMore 加载中不更新状态
                        if (autoLoadMoreEnabled && isLoadingMore()) {
                            LogKit.debug(tag, "onPreScroll mStatus:" + status
                                    + ", AutoLoadMore not change status");
                        } else if (-dy + moveDistance < loadMoreFooterMaxOffset) {
                            // Reached when the new offset is below the negative max, for example
                            // -120 with a max of -100; -40 gives swiping and 0 gives default.
                            setStatus(STATUS.STATUS_RELEASE_TO_LOAD_MORE);
                        } else if (-dy + moveDistance < 0) {
                            setStatus(STATUS.STATUS_SWIPING_TO_LOAD_MORE);
                        } else {
                            setStatus(STATUS.STATUS_DEFAULT);
                            // loadmore状态需要触发组件的相关状态还原等
                            if (hasLoadMoreCallback) {
                                loadMoreCallback.onReset();
                            }
                        }
                    }

                    transContent(-dy + moveDistance);
                    if (childHelper.dispatchNestedPreScroll(dx, 0, this.parentScrollConsumed, parentOffsetInWindow)) {// 外层消耗了部分滑动
                        consumed[0] += parentScrollConsumed[0];
                    }
                }
            } else if (nestedScrollingEnabled) {
                // The content is at rest or the delta moves away from rest; only a positive delta
                // during a touch is offered to outer parents before the child scrolls.
                if (nestedMoving && dy > 0) {
                    // nested滑动
                    if (childHelper.dispatchNestedPreScroll(dx, dy,
                            parentScrollConsumed,
                            parentOffsetInWindow)) {// 外层消耗了部分滑动
                        consumed[0] += parentScrollConsumed[0];
                        consumed[1] += parentScrollConsumed[1];
                    }
                }
            }
        } else {
            // 处理左拉刷新
            if (dx > 0 && moveDistance > 0) {
                // Horizontal mirror: with moveDistance 50 and dx 80, 50 is consumed, the header
                // resets and the remaining 30 is offered outward.
                if (dx > moveDistance) {                 // 超出头部区域
                    consumed[0] += moveDistance;
                    if (isRefreshAvailable()) {
                        transHeader(0);
                        setStatus(STATUS.STATUS_DEFAULT);
                        refreshCallback.onReset();
                    }
                    transContent(0);    // 内容区域恢复初始位置
                    // nested滑动
                    if (childHelper.dispatchNestedPreScroll((int) (dx - moveDistance), dy,
                            parentScrollConsumed,
                            parentOffsetInWindow)) {// 外层消耗了部分滑动
                        consumed[0] += parentScrollConsumed[0];
                        consumed[1] += parentScrollConsumed[1];
                    }
                } else {                                 // 没有超出头部区域
                    consumed[0] += dx;
                    if (isRefreshAvailable()) {
                        transHeader(-dx + moveDistance);
                        if (-dx + moveDistance > refreshHeaderMaxOffset) {
                            setStatus(STATUS.STATUS_RELEASE_TO_REFRESH); //释放刷新
                        } else if (-dx + moveDistance > 0) {
                            setStatus(STATUS.STATUS_SWIPING_TO_REFRESH); //滑动刷新状态
                        } else {
                            setStatus(STATUS.STATUS_DEFAULT);
                            refreshCallback.onReset();
                        }
                    }
                    transContent(-dx + moveDistance);
                    if (childHelper.dispatchNestedPreScroll(0, dy, this.parentScrollConsumed, parentOffsetInWindow)) {// 外层消耗了部分滑动
                        consumed[1] += parentScrollConsumed[1];
                    }
                }
            } else if (dx < 0 && moveDistance < 0) {
                // 处理右拉加载更多
                if (dx < moveDistance) {
                    // Horizontal footer overshoot, with the same arithmetic as the vertical case.
                    consumed[0] += moveDistance;
                    if (isLoadMoreAvailable()) {
                        transFooter(0);
                        setStatus(STATUS.STATUS_DEFAULT);
                        // loadmore状态需要触发组件的相关状态还原等
                        if (hasLoadMoreCallback) {
                            loadMoreCallback.onReset();
                        }
                    }
                    transContent(0);    // 内容区域恢复初始位置
                    // nested滑动
                    if (childHelper.dispatchNestedPreScroll((int) (dx - moveDistance), dy,
                            parentScrollConsumed,
                            null)) {
                        consumed[0] += parentScrollConsumed[0];
                        consumed[1] += parentScrollConsumed[1];
                    }
                } else {
                    consumed[0] += dx;
                    if (isLoadMoreAvailable()) {
                        transFooter(-dx + moveDistance);
                        // AutoLoadMore 加载中不更新状态
                        if (autoLoadMoreEnabled && isLoadingMore()) {
                            LogKit.debug(tag, "onPreScroll mStatus:" + status
                                    + ", AutoLoadMore not change status");
                        } else if (-dx + moveDistance < loadMoreFooterMaxOffset) {
                            setStatus(STATUS.STATUS_RELEASE_TO_LOAD_MORE);
                        } else if (-dx + moveDistance < 0) {
                            setStatus(STATUS.STATUS_SWIPING_TO_LOAD_MORE);
                        } else {
                            setStatus(STATUS.STATUS_DEFAULT);
                            // loadmore状态需要触发组件的相关状态还原等
                            if (hasLoadMoreCallback) {
                                loadMoreCallback.onReset();
                            }
                        }
                    }
                    transContent(-dx + moveDistance);
                    if (childHelper.dispatchNestedPreScroll(0, dy,
                            parentScrollConsumed,
                            null)) {
                        consumed[1] += parentScrollConsumed[1];
                    }
                }
            } else if (nestedScrollingEnabled) {
                // Horizontal counterpart of the forwarding above, for positive dx during a touch.
                if (nestedMoving && dx > 0) {
                    if (childHelper.dispatchNestedPreScroll(dx, dy,
                            parentScrollConsumed,
                            null)) {
                        consumed[0] += parentScrollConsumed[0];
                        consumed[1] += parentScrollConsumed[1];
                    }
                }

            }
        }
    }

    private void layoutChildren() {
        // Runs after LinearLayout's layout and overrides it: the header goes just before the
        // content, the content at the padding, and the footer just after it.
        final int width = getMeasuredWidth();
        final int height = getMeasuredHeight();
        final int paddingLeft = getPaddingLeft();
        final int paddingTop = getPaddingTop();
        final int paddingRight = getPaddingRight();
        final int paddingBottom = getPaddingBottom();

        if (refreshHeader != null) {
            // Also raises refreshHeaderMaxOffset so the armed distance always shows the whole
            // header.
            refreshHeaderLength = isVertical() ? refreshHeader.getMeasuredHeight() : refreshHeader.getMeasuredWidth();
            LogKit.debug(tag, "mRefreshHeaderLength: " + refreshHeaderLength);

            // 保证最大偏移至少能完全显示 header
            if (refreshHeaderMaxOffset < refreshHeaderLength) {
                refreshHeaderMaxOffset = refreshHeaderLength;
            }

            MarginLayoutParams lp = (MarginLayoutParams) refreshHeader.getLayoutParams();
            int left = paddingLeft + lp.leftMargin;
            int top = paddingTop + lp.topMargin;
            if (isVertical()) {
                // The header sits fully before the padding edge: with paddingTop 0, topMargin 0
                // and height 120, top is -120.
                top = (int) (paddingTop + lp.topMargin - refreshHeaderLength);
            } else {
                left = (int) (paddingLeft + lp.leftMargin - refreshHeaderLength);
            }

            int right = left + refreshHeader.getMeasuredWidth();
            int bottom = top + refreshHeader.getMeasuredHeight();
            // The origin is recorded each layout pass, so the origin checks compare against the
            // current position.
            headerOriginOffset = isVertical() ? top : left;
            refreshHeader.layout(left, top, right, bottom);
        }

        if (contentView != null) {
            contentViewLength = isVertical() ? contentView.getMeasuredHeight() : contentView.getMeasuredWidth();
            LogKit.debug(tag, "mContentViewLength: " + contentViewLength);

            MarginLayoutParams lp = (MarginLayoutParams) contentView.getLayoutParams();
            int left = paddingLeft + lp.leftMargin;
            int top = paddingTop + lp.topMargin;
            int right = left + contentView.getMeasuredWidth();
            int bottom = top + contentView.getMeasuredHeight();
            // The content fills from the padding corner using its own measured size.
            contentView.layout(left, top, right, bottom);

            // Draws the content above the header and footer wherever they overlap; it also moves
            // the content to the end of the child order.
            contentView.bringToFront();
        }

        if (loadMoreFooter != null) {
            loadMoreFooterLength = isVertical() ? loadMoreFooter.getMeasuredHeight() : loadMoreFooter.getMeasuredWidth();
            LogKit.debug(tag, "mLoadMoreFooterLength: " + loadMoreFooterLength);

            // 保证最大偏移至少能完全显示 footer
            if (loadMoreFooterMaxOffset > -loadMoreFooterLength) {
                // The footer max offset is negative, so this lowers it to at least minus the
                // footer length; with a length of 100 and a max of -60 it becomes -100.
                loadMoreFooterMaxOffset = -loadMoreFooterLength;
            }

            MarginLayoutParams lp = (MarginLayoutParams) loadMoreFooter.getLayoutParams();
            int left = width - paddingRight - lp.rightMargin - loadMoreFooter.getMeasuredWidth();
            int top = height - paddingBottom - lp.bottomMargin - loadMoreFooter.getMeasuredHeight();
            if (isVertical()) {
                // Along the axis the added footer length equals the measured size, so with height
                // 1000, padding and margin 0 and a footer of 100, top is 1000, just past the
                // bottom edge.
                top = (int) (height - paddingBottom - lp.bottomMargin + loadMoreFooterLength) - loadMoreFooter.getMeasuredHeight();
            } else {
                left = (int) (width - paddingRight - lp.rightMargin + loadMoreFooterLength) - loadMoreFooter.getMeasuredWidth();
            }

            int right = left + loadMoreFooter.getMeasuredWidth();
            int bottom = top + loadMoreFooter.getMeasuredHeight();
            // The footer origin is used like headerOriginOffset by the origin checks.
            footerOriginOffset = isVertical() ? top : left;
            loadMoreFooter.layout(left, top, right, bottom);
        }
    }

    private void ensureChildViews() {
        // Accepts 1 to 3 children and throws outside that range.
        final int childCount = getChildCount();
        if (childCount <= 0) {
            throw new RuntimeException(tag + "至少包含1个子view!");
        } else if (childCount > 3) {
            throw new RuntimeException(tag + "最多支持3个子View!");
        } else if (childCount == 1) {
            contentView = getChildAt(0);
        } else if (childCount == 2) {//2个：header + 内容，或 内容 + footer
            View view = getChildAt(0);
            // With two children, the first is the header only if it implements
            // NestedScrollRefreshTrigger; otherwise it is the content, and the second is kept as
            // footer only if it implements NestedScrollLoadMoreTrigger.
            if (view instanceof NestedScrollRefreshTrigger) {
                refreshHeader = view;
                contentView = getChildAt(1);
            } else {
                contentView = view;
                loadMoreFooter = getChildAt(1);
                if (!(loadMoreFooter instanceof NestedScrollLoadMoreTrigger)) {
                    loadMoreFooter = null;
                }
            }
        } else {//3个，依次为header、内容、footer
            // With three children the order is fixed; a header or footer without its trigger
            // interface is dropped, but the content still comes from index 1.
            refreshHeader = getChildAt(0);
            contentView = getChildAt(1);
            loadMoreFooter = getChildAt(2);

            if (!(refreshHeader instanceof NestedScrollRefreshTrigger)) {
                refreshHeader = null;
            }
            if (!(loadMoreFooter instanceof NestedScrollLoadMoreTrigger)) {
                loadMoreFooter = null;
            }
        }

        // The content must exist and must not implement any trigger interface; otherwise inflation
        // fails.
        if (contentView == null
                || contentView instanceof NestedScrollTrigger
                || contentView instanceof NestedScrollRefreshTrigger
                || contentView instanceof NestedScrollLoadMoreTrigger) {
            throw new RuntimeException(tag + "必须包含一个可滑动view");

        }

        if (refreshHeader == null || !(refreshHeader instanceof NestedScrollRefreshTrigger)) {
            LogKit.debug(tag, "refresh header is null, refresh disabled!");
        }
        if (loadMoreFooter == null || !(loadMoreFooter instanceof NestedScrollLoadMoreTrigger)) {
            LogKit.debug(tag, "load more header is null, load more disabled!");
        }

        // Content scroll changes are passed to scrollListener; the call replaces any scroll-change
        // listener already set on the content view.
        if (contentView != null) {
            // 将内容区域的滑动变化透传给监听者
            contentView.setOnScrollChangeListener(new OnScrollChangeListener() {
                @Override
                public void onScrollChange(View view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    if (scrollListener != null) {
                        scrollListener.OnScrollChange(view, scrollX, scrollY, oldScrollX, oldScrollY);
                    }
                }
            });
        }
    }

    /**
     * Idempotent, so a second inflate keeps the existing scroller.
     */
    private void initOverScroller() {
        if (overScroller != null) return;
        overScroller = new ReboundOverScroller(getContext());
        overScroller.setSmoothEnabled(false);
    }

    /**
     * Applies a new content offset. A positive distance needs both enableLeftScroll and
     * enableTopScroll, a negative one needs both right and bottom, and 0 always passes; distances
     * beyond the axis bound are ignored.
     */
    private void transContent(float distance) {
        // 对应方向禁用时不移动内容区域
        if (!(distance > 0) || enableLeftScroll && enableTopScroll) {
            if (!(distance < 0) || enableRightScroll && enableBottomScroll) {
                // 限制其最大能移动的距离
                if (isVertical()){
                    if (Math.abs(distance) > Math.max(verticalTopBound, verticalBottomBound)) {
                        return;
                    }
                } else {
                    if (Math.abs(distance) > Math.max(horizontalLeftBound, horizontalRightBound)) {
                        return;
                    }
                }
                LogKit.debug(tag, "transContent:" + distance);
                // The previous offset is saved before the new one is stored, so lastMoveDistance
                // always holds the value just replaced.
                lastMoveDistance = moveDistance;
                moveDistance = distance;
                if (contentView != null) {
                    if (isVertical()) {
                        contentView.setTranslationY(moveDistance);
                    } else {
                        contentView.setTranslationX(moveDistance);
                    }
                    if (scrollListener != null) {
                        scrollListener.OnTransContent(moveDistance);
                    }
                }
            }
        }
    }

    private void transFooter(float distance) {
        // Applies only to zero or negative distances; positive ones and out-of-bound ones leave
        // the footer unchanged.
        if (isLoadMoreAvailable() && (!(distance > 0))) {
            // 限制其最大能移动的距离
            if(isVertical()){
                if (Math.abs(distance) > Math.max(verticalTopBound, verticalBottomBound)) {
                    return;
                }
            } else {
                if (Math.abs(distance) > Math.max(horizontalLeftBound, horizontalRightBound)) {
                    return;
                }
            }
            if (needFooterAlphaAnim) {
                updateFooterAlpha(distance);
            }
            // Before the threshold the footer follows exactly: with a max of -100, -60 translates
            // by -60 and reports onMove(-60, false, ...).
            if (distance > loadMoreFooterMaxOffset) {
                if (isVertical()) {
                    loadMoreFooter.setTranslationY(distance);
                } else {
                    loadMoreFooter.setTranslationX(distance);
                }
                if (hasLoadMoreCallback) {
                    // In auto-load mode any move in a non-default, non-loading status starts
                    // loading at once instead of reporting the move.
                    if (autoLoadMoreEnabled && !isLoadingMore() && !isStatusDefault()) {
                        LogKit.debug(tag, "transFooter onAutoLoadMore distances = " + distance);
                        setStatus(STATUS.STATUS_LOADING_MORE);
                        loadMoreCallback.onLoadMore();
                    } else {
                        loadMoreCallback.onMove((int) distance, false, false, !forceMove);
                    }
                }
            } else {
                // Past the threshold the offset is damped: with a max of -100 and a factor of 2,
                // -140 becomes (-140 - 100) / 2 = -120.
                float offset = computeDampedOffset(distance);
                if (isVertical()){
                    loadMoreFooter.setTranslationY(offset);
                } else {
                    loadMoreFooter.setTranslationX(offset);
                }
                if (hasLoadMoreCallback) {
                    if (autoLoadMoreEnabled && !isLoadingMore() && !isStatusDefault()) {
                        LogKit.debug(tag, "transFooter onAutoLoadMore MaxOffset");
                        setStatus(STATUS.STATUS_LOADING_MORE);
                        loadMoreCallback.onLoadMore();
                    } else {
                        loadMoreCallback.onMove((int) offset, true, false, !forceMove);
                    }
                }
            }
        }
    }

    private void transFooterByFling(float distance) {
        // Fling-driven version of transFooter: isForceMove is passed as true, and past the
        // threshold it acts only from default status.
        if (isLoadMoreAvailable() && (!(distance > 0))) {

            if(isVertical()){
                if (Math.abs(distance) > Math.max(verticalTopBound, verticalBottomBound)) {
                    return;
                }
            } else {
                if (Math.abs(distance) > Math.max(horizontalLeftBound, horizontalRightBound)) {
                    return;
                }
            }

            if (needFooterAlphaAnim) {
                updateFooterAlpha(distance);
            }
            // Before the threshold it behaves like transFooter, without the auto-load check.
            if (distance > loadMoreFooterMaxOffset) {
                if (isVertical()){
                    loadMoreFooter.setTranslationY(distance);
                } else {
                    loadMoreFooter.setTranslationX(distance);
                }
                if (hasLoadMoreCallback) {
                    LogKit.debug(tag, "transFooterByFling(): onMove distance = " + distance);
                    loadMoreCallback.onMove((int) distance, false, true, !forceMove);
                }
            } else if (STATUS.isDefaultStatus(status)) {
                // From default status past the threshold it damps the footer, switches to
                // LOADING_MORE, then reports onMove and onLoadMore; since status then leaves
                // default, later frames past the threshold leave the footer unchanged.
                float offset = computeDampedOffset(distance);
                if (isVertical()) {
                    loadMoreFooter.setTranslationY(offset);
                } else {
                    loadMoreFooter.setTranslationX(offset);
                }
                setStatus(STATUS.STATUS_LOADING_MORE); //进入上拉加载状态
                if (hasLoadMoreCallback) {
                    LogKit.debug(tag, "transFooterByFling(): onLoadMore");
                    loadMoreCallback.onMove((int) offset, true, true, !forceMove);
                    loadMoreCallback.onLoadMore();
                }
            }
        }
    }

    private void moveByFling(float offset) {
        // The side comes from startOverScroll; with -1 only the content is moved.
        switch (scrollOrientation) {
            case 0: // 纵向下拉刷新
            case 2: // 横向刷新
                transHeaderByFling(offset);
                break;
            case 1: // 纵向上拉加载更多
            case 3: // 横向加载更多
                transFooterByFling(offset);
                break;
            default:
        }
        // The content always follows the scroller's absolute position.
        transContent(offset);
    }

    private void overScroll(int direction, float offset) {
        int velocity;
        if (isVertical()) {
            // The scroller's current velocity, scaled by velocityMultiplier, seeds a bounce
            // running the other way.
            velocity = (int) (overScroller.getCurrVelocityY() * velocityMultiplier);
            LogKit.debug(tag, "overScroll offset= " + offset + " velocity= " + velocity
                    + ", orientation= " + direction);
            // Refresh side: the header is prepared, then the bounce starts with 0 and the negated
            // velocity.
            if (direction == 0) {//top到0
                refreshCallback.onPrepare();
                overScroller.startBounceY(0, 0, -velocity);
            } else if (direction == 1) {//bottom到0
                if (isLoadMoreAvailable()) {
                    if (hasLoadMoreCallback) {
                        loadMoreCallback.onPrepare();
                    }
                    // With load-more available, the footer max offset takes the place of the
                    // second 0 used on the refresh side; without it the bounce matches the refresh
                    // side.
                    overScroller.startBounceY(0, (int) loadMoreFooterMaxOffset, -velocity);
                } else {
                    overScroller.startBounceY(0, 0, -velocity);
                }
            }
        } else {
            velocity = (int) (overScroller.getCurrVelocityX() * velocityMultiplier);
            LogKit.debug(tag, "overScroll offset= " + offset + " velocity= " + velocity
                    + ", orientation= " + direction);
            if (direction == 2) {
                refreshCallback.onPrepare();
                overScroller.startBounceX(0, 0, -velocity);
            } else if (direction == 3) {
                if (isLoadMoreAvailable()) {
                    if (hasLoadMoreCallback) {
                        loadMoreCallback.onPrepare();
                    }
                    overScroller.startBounceX(0, (int) loadMoreFooterMaxOffset, -velocity);
                } else {
                    overScroller.startBounceX(0, 0, -velocity);
                }
            }
        }
        //overscroll模拟fling再次启动
        postInvalidateOnAnimation();
    }

    /**
     * overScrolling is set first so the next frame of computeScroll does not detect the edge again
     * and restart the bounce.
     */
    private void startOverScroll(int offset, int direction) {
        overScrolling = true;
        scrollOrientation = direction;
        overScroll(direction, offset);
    }

    /**
     * Fling-driven header move: same thresholds and damping as transHeader, but isForceMove is
     * always passed as true; with a max of 120, 200 becomes (200 + 120) / 2 = 160.
     */
    private void transHeaderByFling(float distance) {
        if (isRefreshAvailable() && (!(distance < 0))) {

            if(isVertical()){
                if (Math.abs(distance) > Math.max(verticalTopBound, verticalBottomBound)) {
                    return;
                }
            } else {
                if (Math.abs(distance) > Math.max(horizontalLeftBound, horizontalRightBound)) {
                    return;
                }
            }

            if (needHeaderAlphaAnim) {
                updateHeaderAlpha(distance);
            }
            if (distance < refreshHeaderMaxOffset) {
                refreshCallback.onMove((int) distance, false, true, !forceMove);
            } else {
                distance = computeDampedOffset(distance);
                refreshCallback.onMove((int) distance, true, true, !forceMove);
            }
            if (isVertical()){
                refreshHeader.setTranslationY(distance);
            } else {
                refreshHeader.setTranslationX(distance);
            }
        }
    }

    /**
     * Footer alpha is 0 at distance 0, 1 past the max offset, and distance / max in between: with
     * a max of -100, -40 gives 0.4; positive distances leave alpha unchanged.
     */
    private void updateFooterAlpha(float distance) {
        if (distance == 0) {
            if (loadMoreFooter.getAlpha() != 0f) {
                loadMoreFooter.setAlpha(0f);
            }
            LogKit.debug(tag, "footer alpha: " + 0);
            return;
        }
        if (distance < 0) {//上滑，加载更多
            //当超过最大限制时，将alpha直接设为1
            if (distance < loadMoreFooterMaxOffset) {
                if (loadMoreFooter.getAlpha() != 1f) {
                    loadMoreFooter.setAlpha(1f);
                }
                return;
            }
            float initialAlpha = distance / loadMoreFooterMaxOffset;
            initialAlpha = initialAlpha < 0 ? 0 : initialAlpha;
            float alpha = initialAlpha > 1 ? 1 : initialAlpha;
            loadMoreFooter.setAlpha(alpha);
            LogKit.debug(tag, "footer alpha: " + alpha);

        }
    }

    /**
     * Header alpha follows the same rule: with a max of 120, 60 gives 0.5 and anything above 120
     * gives 1.
     */
    private void updateHeaderAlpha(float distance) {
        if (distance == 0) {
            if (refreshHeader.getAlpha() != 0f) {
                refreshHeader.setAlpha(0f);
            }
            LogKit.debug(tag, "header alpha: " + 0);

            return;
        }
        if (distance > 0) {

            if (distance > refreshHeaderMaxOffset) {
                if (refreshHeader.getAlpha() != 1f) {
                    refreshHeader.setAlpha(1f);
                }
                return;
            } else {
                float initialAlpha = distance / refreshHeaderMaxOffset;
                initialAlpha = initialAlpha < 0 ? 0 : initialAlpha;
                float alpha = initialAlpha > 1 ? 1 : initialAlpha;
                refreshHeader.setAlpha(alpha);
                LogKit.debug(tag, "header alpha: " + alpha);
            }
        }
    }

    private void onScrollMove(float distance) {
        // A zero delta changes neither status nor offset.
        if (distance == 0) {
            //判定距离为0情况下，不做滑动处理
            return;
        }
        // While refreshing with needPreventRefreshScroll set, negative deltas are dropped.
        if (needPreventRefreshScroll && isRefreshAvailable() && distance < 0) {
            if (isRefreshing()) {
                LogKit.debug(tag, "onScroll: return");
                return;
            }
        }

        // 进行弹性阻尼的转换处理
        float pull = computeResistance(distance) * scrollFactor;

        // Vertical example with a 2000 px bound: at rest, delta -30 passes unchanged, so the
        // offset becomes 30; at moveDistance 400 the ratio is 0.2, the divisor about 0.5 + 1.245 =
        // 1.745, and the step only about 17.2.
        distance = moveDistance + pull;

        // From rest, the sign of the new offset picks the side and sends onPrepare before the
        // status leaves default, because the callbacks forward onPrepare only in default status.
        if (STATUS.isDefaultStatus(status)) {
            if (isRefreshAvailable() && distance > 0) {
                LogKit.debug(tag, "distance > 0 onScroll mStatus:" + status
                        + ", case of isStatusDefault will call mRefreshCallback.onPrepare()");
                refreshCallback.onPrepare();
                setStatus(STATUS.STATUS_SWIPING_TO_REFRESH);
            } else if (isLoadMoreAvailable() && distance < 0) {
                LogKit.debug(tag, "distance < 0 onScroll mStatus:" + status
                        + ", case of isStatusDefault will call mLoadMoreCallback.onPrepare()");
                if (hasLoadMoreCallback) {
                    loadMoreCallback.onPrepare();
                }
                setStatus(STATUS.STATUS_SWIPING_TO_LOAD_MORE);
            }
        }

        // isSwipingToRefresh matches every negative status, so this branch covers the whole
        // refresh side; unless the status is already release-to-refresh it is re-derived from the
        // threshold.
        if (isRefreshAvailable() && STATUS.isSwipingToRefresh(status)) {
            if (!STATUS.isReleaseToRefresh(status)) {
                // Reaching the threshold exactly already arms the refresh.
                if (distance >= refreshHeaderMaxOffset) {
                    LogKit.debug(tag, "onScroll mStatus:" + status + "--> STATUS.STATUS_RELEASE_TO_REFRESH");
                    setStatus(STATUS.STATUS_RELEASE_TO_REFRESH);
                } else {
                    LogKit.debug(tag, "onScroll mStatus:" + status + "--> STATUS.STATUS_SWIPING_TO_REFRESH");
                    setStatus(STATUS.STATUS_SWIPING_TO_REFRESH);
                }
            }
            transHeader(distance);
        } else if (isLoadMoreAvailable() && STATUS.isSwipingToLoadMore(status)) {
            if (!STATUS.isReleaseToLoadMore(status)) {
                // AutoLoadMore 加载中不更新状态
                if (autoLoadMoreEnabled && isLoadingMore()) {
                    LogKit.debug(tag, "onScroll mStatus:" + status
                            + ", AutoLoadMore not change status");
                } else if (distance <= loadMoreFooterMaxOffset) {
                    LogKit.debug(tag, "onScroll mStatus:" + status + "--> STATUS.STATUS_RELEASE_TO_LOAD_MORE");
                    setStatus(STATUS.STATUS_RELEASE_TO_LOAD_MORE);
                } else {
                    LogKit.debug(tag, "onScroll mStatus:" + status + "--> STATUS.STATUS_SWIPING_TO_LOAD_MORE");
                    setStatus(STATUS.STATUS_SWIPING_TO_LOAD_MORE);
                }
            }
            transFooter(distance);
        }

        onMoveDistanceChanged(distance);

        // The content moves last, after the status and the header or footer are updated for the
        // same offset.
        transContent(distance);
    }

    private void transHeader(float distance) {
        // Negative distances and disabled refresh leave the header unchanged, and so do distances
        // beyond the axis bound.
        if (!isRefreshAvailable() || distance < 0) {
            return;
        }

        // 限制其最大能移动的距离
        if(isVertical()) {
            if (Math.abs(distance) > Math.max(verticalTopBound, verticalBottomBound)) {
                return;
            }
        } else {
            if (Math.abs(distance) > Math.max(horizontalLeftBound, horizontalRightBound)) {
                return;
            }
        }
        if (needHeaderAlphaAnim) {
            updateHeaderAlpha(distance);
        }
        // Before the threshold the header follows exactly; from the threshold on it is damped, for
        // example 200 becomes 160 with a max of 120 and a factor of 2.
        if (distance < refreshHeaderMaxOffset) {
            refreshCallback.onMove((int) distance, false, forceMove, !forceMove);
        } else {
            distance = computeDampedOffset(distance);
            refreshCallback.onMove((int) distance, true, forceMove, !forceMove);
        }
        if (isVertical()){
            refreshHeader.setTranslationY(distance);
        } else {
            refreshHeader.setTranslationX(distance);
        }
    }

    /**
     * 超出最大偏移后的阻尼偏移量
     */
    private float computeDampedOffset(float distance) {
        // Maps an offset past the threshold to a slower one: positive offsets use the header max,
        // negative ones the footer max.
        if (distance == 0) {
            return distance;
        }
        // Continuous at the threshold when dampingFactor is 2: with a max of 120, distance 120
        // gives 120, and 180 gives 150.
        if (distance > 0) {
            return (distance + refreshHeaderMaxOffset) / dampingFactor;
        }
        return (distance + loadMoreFooterMaxOffset) / dampingFactor;
    }

    /**
     * 阻尼滚动（将原本能完全滑出屏幕的滑动可以转换成有极限效果的滑动）
     *
     * @param delta 每次滑动事件前进的距离
     * @return 阻尼滚动计算后实际滑动的距离
     */
    private float computeResistance(float delta) {
        // Divides a raw delta by a term that grows with how far the content is already offset,
        // relative to the bound of the delta's side.
        int length = 0;
        if (isVertical()) {
            length = delta > 0 ? verticalBottomBound : verticalTopBound;
        } else {
            length = delta > 0 ? horizontalLeftBound : horizontalRightBound;
        }
        // A zero bound, meaning that direction is disabled, returns the delta unchanged.
        if (length == 0) {
            return delta;
        }

        // 已滚动距离(全局)/可容许最大滚距离
        float ratio = Math.abs(moveDistance) / length;

        // With the defaults, ratio 0 gives a divisor of 1, and ratio 0.5 gives 2.5 * 0.5 +
        // 1.5^1.2, about 1.25 + 1.63 = 2.88, so a 30 px delta moves about 10.4 px.
        return delta / (resistanceFactor * (float) Math.pow(ratio, resistancePower) + resistanceScale * (float) Math.pow(1 + ratio, resistanceExponent));
    }

    /**
     * Status values and predicates shared by the layout and its callbacks.
     */
    public static final class STATUS {
        /**
         * 状态：未下拉上拉时为初次的 {@link #STATUS_DEFAULT}，
         * 在下拉没有达到 Refresh 距离时为 {@link #STATUS_SWIPING_TO_REFRESH}，
         * 达到时为 {@link #STATUS_RELEASE_TO_REFRESH}，
         * 释放之后为 {@link #STATUS_REFRESHING}，
         * 直至返回的过程 {@link #STATUS_REFRESH_RETURNING}
         * <p>
         * 上拉加载更多时的状态与下拉是一致的
         */
        public static final int STATUS_DEFAULT = 0;
        /**
         * The sign of each value gives its side: refresh states count down from -1, and load-more
         * states count up from 1.
         */
        public static final int STATUS_SWIPING_TO_REFRESH = -1;
        public static final int STATUS_RELEASE_TO_REFRESH = -2;
        public static final int STATUS_REFRESHING = -3;
        public static final int STATUS_REFRESH_RETURNING = -4; //刷新结束后处于从刷新状态回到初始状态的过程中
        public static final int STATUS_SWIPING_TO_LOAD_MORE = 1;
        public static final int STATUS_RELEASE_TO_LOAD_MORE = 2;
        public static final int STATUS_LOADING_MORE = 3;
        public static final int STATUS_LOAD_MORE_RETURNING = 4; //上拉结束后处于从上拉状态回到初始状态的过程中

        public static boolean isDefaultStatus(int status) {
                return status == STATUS_DEFAULT;
            }

        public static boolean isRefreshingStatus(int status) {
                return status == STATUS_REFRESHING;
            }

        /**
         * Matches every positive value, including release, loading and returning.
         */
        public static boolean isSwipingToLoadMore(int status) {
                return status > STATUS_DEFAULT;
            }

        public static boolean isLoadingMoreStatus(int status) {
                return status == STATUS_LOADING_MORE;
            }

        /**
         * Matches every negative value, including release, refreshing and returning.
         */
        public static boolean isSwipingToRefresh(int status) {
                return status < STATUS_DEFAULT;
            }

        public static boolean isReleaseToLoadMore(int status) {
                return status == STATUS_RELEASE_TO_LOAD_MORE;
        }

        public static boolean isReleaseToRefresh(int status) {
            return status == STATUS_RELEASE_TO_REFRESH;
        }

        /**
         * Used for logs and getCurrentStatus; any value outside the constants gives
         * "status_illegal!".
         */
        public static String statusToString(int status) {
            String statusMsg;
            switch (status) {
                case STATUS_DEFAULT:
                    statusMsg = "status_default";
                    break;
                case STATUS_SWIPING_TO_REFRESH:
                    statusMsg = "status_swiping_to_refresh";
                    break;
                case STATUS_RELEASE_TO_REFRESH:
                    statusMsg = "status_release_to_refresh";
                    break;
                case STATUS_REFRESHING:
                    statusMsg = "status_refreshing";
                    break;
                case STATUS_REFRESH_RETURNING:
                    statusMsg = "status_refresh_returning";
                    break;
                case STATUS_SWIPING_TO_LOAD_MORE:
                    statusMsg = "status_swiping_to_load_more";
                    break;
                case STATUS_RELEASE_TO_LOAD_MORE:
                    statusMsg = "status_release_to_load_more";
                    break;
                case STATUS_LOADING_MORE:
                    statusMsg = "status_loading_more";
                    break;
                case STATUS_LOAD_MORE_RETURNING:
                    statusMsg = "status_load_more_returning";
                    break;
                default:
                    statusMsg = "status_illegal!";
            }
            return statusMsg;
        }
    }
}
