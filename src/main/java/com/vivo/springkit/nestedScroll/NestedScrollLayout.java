/*
 * Lets one scrollable child (a RecyclerView, NestedScrollView or ViewPager2, else the first child)
 * be dragged or flung past its edge: the child is shifted with setTranslationX/Y and then sprung
 * back by a ReboundOverScroller. The layout is a nested-scrolling parent whose accepted axis
 * follows its LinearLayout orientation. Pre-scroll first takes back any existing over-drag,
 * unconsumed scroll goes through applyPullDistance into transContent, stop starts a spring back to
 * zero, and pre-fling starts a tracking fling that becomes a bounce in computeScroll once the
 * child hits an edge. moveDistance, the current translation, is shared by all these paths.
 * onFinishInflate or onViewAdded must run before any nested scroll, because onStartNestedScroll
 * uses the scroller.
 */
package com.vivo.springkit.nestedScroll;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.LinearLayout;

import androidx.core.view.NestedScrollingChildHelper;
import androidx.core.view.NestedScrollingParent;
import androidx.core.view.NestedScrollingParentHelper;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.IVivoHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.VivoPagerSnapHelper;

import com.vivo.springkit.R;
import com.vivo.springkit.scorller.ReboundOverScroller;
import com.vivo.springkit.snap.FlingSnapHelper;
import com.vivo.springkit.utils.LogKit;
import com.vivo.springkit.utils.converter.ReboundValueConversion;

import java.util.ArrayList;
import java.util.List;

/**
 * Works along one axis only, picked by getOrientation(): the vertical branches use Y offsets, top
 * and bottom limits, and every other orientation falls to the horizontal branches.
 */
public class NestedScrollLayout extends LinearLayout implements NestedScrollingParent {
    protected final String tag = "NestedScrollLayout";

    protected View contentView;
    /**
     * Current translation of the scroll target along the layout axis. Positive shifts the child
     * down or right, negative shifts it up or left, and 0 means at rest. Every write goes through
     * transContent.
     */
    protected float moveDistance;
    /**
     * With the default -1, a positive unconsumed scroll (content moving toward its end) gives a
     * negative translation. For example dy 30 at rest moves the child by -30.
     */
    private float scrollFactor = -1f; //触发滚动距离的缩放比例，默认-1
    protected ReboundOverScroller overScroller;
    /**
     * Previous scroller offset, so computeScroll can take a per-frame delta. It is reset to 0
     * whenever a fling starts from 0.
     */
    private int lastScrollY;
    private int lastScrollX;
    /**
     * Over-scroll limits in pixels, set by updateOverScrollLimits and the per-side setters. A
     * value of 0 disables that side, and applyPullDistance returns at once for it.
     */
    private int maxTopOverScroll;
    private int maxBottomOverScroll;
    private int maxLeftOverScroll;
    private int maxRightOverScroll;
    /**
     * Set when a spring or bounce animation starts. Cleared by computeScroll when the scroller
     * finishes, so touch, pre-fling and computeScroll can tell an animation is running.
     */
    protected boolean isOverScrolling = false;
    /**
     * Set true while an over-drag holds the ancestors' intercept off, and set back to false in
     * onStopNestedScroll.
     */
    protected boolean parentDisallowActive = false;

    protected boolean topOverScrollEnable = true;
    protected boolean bottomOverScrollEnable = true;
    protected boolean leftOverScrollEnable = true;
    protected boolean rightOverScrollEnable = true;

    /**
     * User caps on pull distance. Values of 0 or less fall back to the screen size. Pull-up feeds
     * the bottom limit and pull-left feeds the right limit.
     */
    private int userMaxPullUpDistance;
    private int userMaxPullDownDistance;
    private int userMaxPullLeftDistance;
    private int userMaxPullRightDistance;

    /**
     * Raw screen coordinates of ACTION_DOWN. Move deltas are measured from them, so the child's
     * own translation does not affect them.
     */
    private float downRawX = 0;
    private float downRawY = 0;
    /**
     * Becomes true after the third move of a gesture, which ends the direction-based intercept
     * decisions in dispatchTouchEvent.
     */
    private boolean moveConsumed = false;
    private int moveEventCount = 0;
    protected final NestedScrollingParentHelper parentHelper;
    private final NestedScrollingChildHelper childHelper;
    /**
     * When false, dispatchTouchEvent swallows every event and children get nothing.
     */
    private boolean touchEnabled = true;
    private View scrollTarget;
    /**
     * When true, the first moves of each gesture decide by direction whether the parent and the
     * extra parents may intercept.
     */
    private boolean disallowIntercept = false;
    protected boolean dynamicDisallowInterceptEnable = true;
    /**
     * Extra ancestors that receive the same requestDisallowInterceptTouchEvent calls as the direct
     * parent. Null entries are skipped.
     */
    private final List<ViewParent> parents = new ArrayList<>();
    /**
     * Set on ACTION_DOWN and cleared by resetTouchState, so a running animation is stopped at most
     * once per gesture.
     */
    private boolean touchDown = false;
    /**
     * Scales the velocity handed to the bounce in doSpringBack.
     */
    private float velocityMultiplier = 1.f;
    /**
     * Coefficients of the drag resistance in applyPullDistance: dy / (zoom * z^pow + fix * (1 +
     * z)^factorPow).
     */
    private float dampCoeffZoom = 2.5f;
    private float dampCoeffPow = 1f;
    private float dampCoeffFix = 1.0f;
    private float dampCoeffFactorPow = 1.2f;
    private NestedScrollListener nestedListener;

    /**
     * Index of the scroll target, -1 until findScrollTarget resolves it. It is then cached, so
     * later calls keep the same child.
     */
    private int scrollChildIndex = -1;
    protected final int[] scrollConsumed = new int[2];

    /**
     * Set when the target is a ViewPager2 or through setIsViewPager. It switches spring back to
     * the water animation and applies the cubic spring config.
     */
    private boolean isViewPager = false;
    /**
     * When false, onNestedScroll does not turn unconsumed scroll into over-drag.
     */
    private boolean enableOverDrag = true;
    private float moveDeltaX = 0;
    private float moveDeltaY = 0;

    /**
     * Spring parameters passed to setCubicConfig in ViewPager mode.
     */
    private float springFriction = 30f;
    private float springTension = 250f;
    /**
     * Values of -1 or less leave the scroller's rest thresholds as they are. Only positive values
     * are applied, and only in ViewPager spring back.
     */
    private int displacementThreshold = -1;
    private int velocityThreshold = -1;
    /**
     * When enabled, a touch that goes down outside the first child sets touchOutOfChild. Moves
     * then translate the content directly, and lifting the finger springs it back.
     */
    private boolean allowedListenOutOfChild = false;
    boolean touchOutOfChild = false;

    private boolean nestedChildEnable = false;
    /**
     * Reused buffers for the child helper. mParentOffsetInWindow receives window offsets.
     * mChildOffsetInWindow is passed in the consumed slot of dispatchNestedPreScroll, so it holds
     * what ancestors consumed.
     */
    protected int mParentOffsetInWindow[] = new int[2];
    protected int mChildOffsetInWindow[] = new int[2];
    /**
     * True from the first move after a down until up or cancel. It gates forwarding pre-scroll to
     * ancestors when nested child scrolling is enabled.
     */
    private boolean isNestedScrolling = false;
    /**
     * Parent height minus the target's height from the last layout.
     */
    private int mChildBottomPadding = 0;
    /**
     * While animating, decides whether moves across the layout axis are swallowed instead of
     * reaching the children.
     */
    private boolean mConsumeMoveEvent = true;
    /**
     * Supplies the last velocity used for ViewPager spring back instead of the scroller's
     * velocity.
     */
    private IVivoHelper vivoHelper;

    /**
     * When true in ViewPager mode, computeScroll stops the animation once the target can scroll
     * both ways on its axis.
     */
    private boolean pageScrollStateChangeEnd = false;

    public NestedScrollLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NestedScrollLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.NestedScrollLayout,
                defStyleAttr, 0);
        try {
            final int size = array.getIndexCount();
            for (int i = 0; i < size; i++) {
                final int attr = array.getIndex(i);
                if (attr == R.styleable.NestedScrollLayout_disallowintercept_enable) {
                    boolean enable = array.getBoolean(attr, false);
                    setDisallowIntercept(enable);
                } else if (attr == R.styleable.NestedScrollLayout_touch_enable) {
                    boolean enable = array.getBoolean(attr, true);
                    setTouchEnable(enable);
                } else if (attr == R.styleable.NestedScrollLayout_nested_scrolling_enable) {
                    boolean enable = array.getBoolean(attr, false);
                    setNestedChildEnable(enable);
                }
            }
        } finally {
            array.recycle();
        }
        parentHelper = new NestedScrollingParentHelper(this);
        childHelper = new NestedScrollingChildHelper(this);
        // Turns on nested scrolling for this view itself, so it can take part in nested scrolls as
        // a parent.
        setNestedScrollingEnabled(true);
        childHelper.setNestedScrollingEnabled(nestedChildEnable);
    }

    private void abortScroll() {
        // Only a running animation is finished, so calling this on an idle or uncreated scroller
        // does nothing.
        if (overScroller != null && !overScroller.isFinished()) {
            LogKit.debug(tag, "abortAnimation");
            overScroller.finish();
        }
    }

    /**
     * 回弹
     */
    private void doSpringBack(int orientation, float offset) {
        // Turns the velocity of a fling that reached an edge into a bounce that starts at offset 0
        // and returns to 0. The offset argument is only logged, and both codes of an axis start
        // the same bounce. Example: velocity 2000 with multiplier 1.5 gives 3000, and startBounceY
        // gets -3000.
        LogKit.debug(tag, "doSpringBack orientation="+orientation+" , offset = "+offset);

        if (getOrientation() == LinearLayout.VERTICAL) {
            int velocityY = (int) overScroller.getCurrVelocityY();
            // In ViewPager mode the pager helper's last velocity replaces the scroller's velocity,
            // as long as a helper was set.
            if (isViewPager&&vivoHelper != null){
                velocityY = (int) vivoHelper.getLastVelocity();
                LogKit.debug("VivoPagerSnapHelper", "doSpringBack velocity="+velocityY);
            }
            // Compound assignment on an int truncates the product. For example 1001 * 1.5 gives
            // 1501.
            velocityY *= velocityMultiplier;
            LogKit.debug(tag, "doSpringBack velocityY="+velocityY);
            if (isViewPager){
                overScroller.startWaterY(0, 0, -velocityY);
                // Thresholds are applied after the water animation starts and only when positive.
                // onStartNestedScroll resets them for the next gesture.
                if (displacementThreshold > 0) {
                    overScroller.setRestDisplacementThreshold(displacementThreshold);
                }
                if (velocityThreshold > 0) {
                    overScroller.setRestVelocityThreshold(velocityThreshold);
                }
            }else if (orientation == 0) { // down
                overScroller.startBounceY(0, 0, -velocityY);
            } else if (orientation == 1) { // up
                overScroller.startBounceY(0, 0, -velocityY);
            }
        } else if (getOrientation() == LinearLayout.HORIZONTAL) {
            int velocityX = (int) overScroller.getCurrVelocityX();
            if (isViewPager&&vivoHelper != null) {
                velocityX = (int) vivoHelper.getLastVelocity();
                LogKit.debug("VivoPagerSnapHelper", "doSpringBack velocity="+velocityX);
            }
            velocityX *= velocityMultiplier;
            LogKit.debug(tag, "doSpringBack velocityX="+velocityX);
            if (isViewPager){
                overScroller.startWaterX(0, 0, -velocityX);
                if (displacementThreshold > 0) {
                    overScroller.setRestDisplacementThreshold(displacementThreshold);
                }
                if (velocityThreshold > 0) {
                    overScroller.setRestVelocityThreshold(velocityThreshold);
                }
            }else if (orientation == 2) { // right
                overScroller.startBounceX(0, 0, -velocityX);
            } else if (orientation == 3) { // left
                overScroller.startBounceX(0, 0, -velocityX);
            }
        }

        // Schedules the next frame so computeScroll drives the new bounce.
        postInvalidateOnAnimation();
    }

    /**
     * Hit test against the first child only. The vertical bounds are shifted by scrollY and the
     * horizontal bounds are not. Edges are half-open, and the result is false when there are no
     * children.
     */
    private boolean isPointInChild(int x, int y) {
        boolean isInside = false;
        if (getChildCount() > 0) {
            int scrolly = getScrollY();
            View child = getChildAt(0);
            isInside = (y >= child.getTop() - scrolly) && (y < child.getBottom() - scrolly)
                    && (x >= child.getLeft()) && (x < child.getRight());
        }
        return isInside;
    }

    private void findScrollTarget() {
        // Resolved only once. The first RecyclerView or NestedScrollView wins, then a ViewPager2
        // checked through reflection. A child that matches neither sets index 0 and the loop goes
        // on, so with children [TextView, RecyclerView] the result is 1, and with no match it
        // stays 0.
        if (scrollChildIndex == -1) {
            for (int i = 0; i < getChildCount(); i++) {
                final View child = getChildAt(i);
                LogKit.debug(tag, i + " = " + child.getClass());
                if (child instanceof RecyclerView || child instanceof NestedScrollView) {
                    scrollChildIndex = i;
                    break;
                } else {
                    try {
                        // Reflection keeps ViewPager2 optional. When the class is absent the check
                        // is skipped.
                        Class<?> viewPager2Class = Class.forName("androidx.viewpager2.widget.ViewPager2");
                        if (viewPager2Class.isInstance(child)) {
                            isViewPager = true;
                            scrollChildIndex = i;
                            break;
                        }
                    } catch (ClassNotFoundException e) {
                        // ViewPager2 is not on the classpath
                    }
                    scrollChildIndex = 0;
                }
            }
        }

        LogKit.debug(tag, "Is ViewPager?= "+isViewPager);

        // getChildAt returns null for an index out of range, for example -1 when there are no
        // children, and that leads to the exception below.
        scrollTarget = getChildAt(scrollChildIndex);

        if (scrollTarget == null) {
            throw new RuntimeException("NestedScrollLayout must have at least one " +
                    "child!");
        }
    }

    private void bindScrollListener() {
        // Needs both a resolved index and a listener. Without them it does nothing, and the
        // listener is bound later from setNestedListener or onFinishInflate.
        if (scrollChildIndex >= 0 && nestedListener != null) {
            final View child = getChildAt(scrollChildIndex);
            if (child != null) {
                View scrollR;
                if (isViewPager) {
                    // For a ViewPager2, the listener goes on the pager's first inner child instead
                    // of the pager.
                    scrollR = ((ViewGroup)child).getChildAt(0);
                }else {
                    scrollR = child;
                }

                scrollR.setOnScrollChangeListener(
                        new OnScrollChangeListener() {
                            @Override
                            public void onScrollChange(View v, int scrollX, int scrollY,
                                                       int oldScrollX, int oldScrollY) {
                                nestedListener.OnScrollChange(v, scrollX, scrollY, oldScrollX, oldScrollY);
                            }
                        });
            }
        }
    }

    private void initOverScroller() {
        // Created once. Later calls from onViewAdded keep the same scroller.
        if (overScroller == null) {
            overScroller = new ReboundOverScroller(getContext());
            overScroller.setSmoothEnabled(false);
        }
    }

    private NestedScrollLayout getSelf() {
        return this;
    }

    private void onSpringScroll(float distance) {
        LogKit.debug(tag, "onSpringScroll:" + distance);
        // While animating, the scroller's current value is the translation itself, not a delta.
        transContent(distance);
    }

    private void resetTouchState() {
        // Stops the animation so the finger takes over, and clears touchDown so this happens only
        // once per gesture.
        abortScroll();
        touchDown = false;
    }

    private void startFlingOverScroll(int orientation, int offset) {
        LogKit.debug(tag, "OnFlingOverScrollStart, orientation = " + orientation + ", " +
                "offset = " + offset);
        if (nestedListener != null) {
            nestedListener.OnFlingOverScrollStart();
        }

        // Set before doSpringBack so the next computeScroll frame applies offsets as translation
        // instead of looking for an edge again.
        isOverScrolling = true;
        doSpringBack(orientation, offset);
    }

    private void requestParentsDisallowIntercept(boolean disallow) {
        for (ViewParent parent : parents) {
            if (parent != null) {
                parent.requestDisallowInterceptTouchEvent(disallow);
            }
        }
    }

    private void updateSpringConfig() {
        // Only ViewPager mode uses the cubic config here. In other modes the values are just
        // stored, and onFinishInflate applies them once the scroller exists.
        if (isViewPager) {
            if (overScroller != null) {
                overScroller.setCubicConfig(springTension, springFriction);
            }
        }
    }

    private void updateOverScrollLimits() {
        int screenHeight = ScrollUtils.getScreenHeight(getContext());
        int screenWidth = ScrollUtils.getScreenWidth(getContext());

        // Each limit is the user cap when positive, else the screen height or width, and 0 when
        // that side is disabled. Example: pull-down cap 300 with top enabled gives 300, and cap 0
        // gives the screen height.
        if (userMaxPullDownDistance > 0) {
            maxTopOverScroll = topOverScrollEnable ? userMaxPullDownDistance : 0;
        } else {
            maxTopOverScroll = topOverScrollEnable ? screenHeight : 0;
        }

        if (userMaxPullUpDistance > 0) {
            maxBottomOverScroll = bottomOverScrollEnable ? userMaxPullUpDistance : 0;
        } else {
            maxBottomOverScroll = bottomOverScrollEnable ? screenHeight : 0;
        }

        if (userMaxPullLeftDistance > 0) {
            maxRightOverScroll = rightOverScrollEnable ? userMaxPullLeftDistance : 0;
        } else {
            maxRightOverScroll = rightOverScrollEnable ? screenWidth : 0;
        }

        if (userMaxPullRightDistance > 0) {
            maxLeftOverScroll = leftOverScrollEnable ? userMaxPullRightDistance : 0;
        } else {
            maxLeftOverScroll = leftOverScrollEnable ? screenWidth : 0;
        }
    }

    @Override
    public void computeScroll() {
        // Idle when there is no scroller, it has finished, or computeScrollOffset reports no more
        // motion.
        boolean isFinish = overScroller == null || (overScroller.isFinished() || !overScroller.computeScrollOffset());
        if (isFinish) {
            LogKit.debug(tag, "isFinish="+isFinish);
        }
        if (!isFinish) {
            int currentOffset;
            if (getOrientation() == VERTICAL) {
                currentOffset = overScroller.getCurrY();
                // While a tracking fling runs, a negative dy means scrolling toward the start. If
                // the target cannot scroll up and no upward over-drag exists, the fling turns into
                // a bounce with code 0, and the positive case gives code 1.
                int dy = currentOffset - lastScrollY;
                lastScrollY = currentOffset;
                if (!isOverScrolling && dy < 0 && moveDistance >= 0 && !ScrollUtils
                        .canScrollUp(scrollTarget)) {
                    LogKit.debug(tag, "ORIENTATION_DOWN overScroll");
                    startFlingOverScroll(0, dy);
                } else if (!isOverScrolling && dy > 0 && moveDistance <= 0 && !ScrollUtils
                        .canScrollDown(scrollTarget)) {
                    LogKit.debug(tag, "ORIENTATION_UP overScroll");
                    startFlingOverScroll(1, dy);
                } else if (isOverScrolling) {
                    onSpringScroll(currentOffset);
                }
            } else {
                currentOffset = overScroller.getCurrX();
                int dx = currentOffset - lastScrollX;
                lastScrollX = currentOffset;
                if (!isOverScrolling && dx < 0 && moveDistance >= 0 && !ScrollUtils
                        .canScrollLeft(scrollTarget)) {
                    LogKit.debug(tag, "ORIENTATION_RIGHT overScroll");
                    startFlingOverScroll(2, dx);
                } else if (!isOverScrolling && dx > 0 && moveDistance <= 0 && !ScrollUtils
                        .canScrollRight(scrollTarget)) {
                    LogKit.debug(tag, "ORIENTATION_LEFT overScroll");
                    startFlingOverScroll(3, dx);
                } else if (isOverScrolling) {
                    onSpringScroll(currentOffset);
                }
            }

            // A pager that can scroll both ways is between its ends. The animation is ended there
            // and no further frame is requested.
            if (isViewPager && pageScrollStateChangeEnd) {
                if (getOrientation() == HORIZONTAL) {
                    if (ScrollUtils.canScrollLeft(scrollTarget)
                            && ScrollUtils.canScrollRight(scrollTarget)) {
                        LogKit.debug(tag, "HORIZONTAL - invalidate false");
                        abortScroll();
                        return;
                    }
                } else {
                    if (ScrollUtils.canScrollUp(scrollTarget)
                            && ScrollUtils.canScrollDown(scrollTarget)) {
                        LogKit.debug(tag, "VERTICAL - invalidate false");
                        abortScroll();
                        return;
                    }
                }
            }

            // Requests another frame so computeScroll keeps running until the scroller finishes.
            invalidate();
        } else {
            // The end is reported only if an over-scroll animation was running. A plain fling that
            // never reached an edge ends silently.
            if (isOverScrolling && nestedListener != null) {
                nestedListener.OnFlingOverScrollEnd();
            }
            isOverScrolling = false;
            LogKit.debug(tag, "OnFlingOverScrollEnd");
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Returning true without calling super consumes the gesture and keeps it from every child.
        if (!touchEnabled) {
            return true;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                LogKit.debug(tag, "MotionEvent.ACTION_DOWN");

                touchDown = true;
                moveEventCount = 0;
                moveConsumed = false;
                downRawX = ev.getRawX();
                downRawY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Offsets measured in raw screen coordinates from the down point, not per-event
                // deltas.
                float x = ev.getRawX() - downRawX;
                float y = ev.getRawY() - downRawY;
                moveDeltaX = x;
                moveDeltaY = y;
                if (touchDown) {
                    isNestedScrolling = true;
                }
                if (isOverScrolling) {
                    if (getOrientation() == VERTICAL) {
                        // During an animation, a move along the layout axis stops the animation
                        // once. A move across the axis is swallowed when mConsumeMoveEvent is set.
                        if (Math.abs(x) < Math.abs(y)) {
                            if (touchDown) {
                                resetTouchState();
                            }
                        } else if (mConsumeMoveEvent) {
                            LogKit.debug(tag, "VERTICAL consume");
                            return true;
                        }
                    } else if (getOrientation() == HORIZONTAL) {
                        if (Math.abs(x) > Math.abs(y)) {
                            if (touchDown) {
                                resetTouchState();
                            }
                        } else if (mConsumeMoveEvent) {
                            LogKit.debug(tag, "HORIZONTAL consume");
                            return true;
                        }
                    }
                }

                // A touch that started outside the child moves it by the raw finger offset, with
                // no damping. transContent still enforces the limits.
                if (touchOutOfChild) {
                    if (getOrientation() == VERTICAL) {
                        transContent(y);
                    } else {
                        transContent(x);
                    }
                }

                // Runs only for the first three moves. A horizontal layout claims the gesture when
                // |x| >= |y|, so ties go to this layout. A vertical layout needs |y| > |x|.
                if (!moveConsumed && disallowIntercept == true) {
                    final ViewParent parent = getParent();
                    if (getOrientation() == HORIZONTAL) { //self is horizontal
                        if (Math.abs(x) >= Math.abs(y)) {
                            parent.requestDisallowInterceptTouchEvent(true);
                            requestParentsDisallowIntercept(true);
                        } else {
                            parent.requestDisallowInterceptTouchEvent(false);
                            requestParentsDisallowIntercept(false);
                        }
                    } else { //self is vertical
                        if (Math.abs(x) < Math.abs(y)) {
                            parent.requestDisallowInterceptTouchEvent(true);
                            requestParentsDisallowIntercept(true);
                        } else {
                            LogKit.debug(tag, "request X");
                            parent.requestDisallowInterceptTouchEvent(false);
                            requestParentsDisallowIntercept(false);
                        }
                    }
                }
                moveEventCount++;
                // Counts 1, 2, 3 on successive moves, and the third sets moveConsumed.
                if (!moveConsumed && moveEventCount > 2) {
                    moveConsumed = true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                LogKit.debug(tag, "MotionEvent.ACTION_UP/ACTION_CANCEL");
                isNestedScrolling = false;
                // Gives interception back to all ancestors when the gesture ends.
                if (disallowIntercept == true) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                    requestParentsDisallowIntercept(false);
                }
                // No nested scroll stop arrives for an out-of-child drag, so the spring back is
                // started here.
                if (touchOutOfChild) {
                    onStopNestedScroll(scrollTarget);
                }
                touchOutOfChild = false;
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    public boolean getAllowedListenOutOfChild() {
        return allowedListenOutOfChild;
    }

    public int getChildBottomPadding() {
        return mChildBottomPadding;
    }

    public ReboundOverScroller getOverScroller() {
        return overScroller;
    }


    public float getScrollFactor() {
        return scrollFactor;
    }

    public float getSpringFriction() {
        return springFriction;
    }

    public float getSpringTension() {
        return springTension;
    }

    public int getUserMaxPullDownDistance() {
        return userMaxPullDownDistance;
    }

    public int getUserMaxPullLeftDistance() {
        return userMaxPullLeftDistance;
    }

    public int getUserMaxPullRightDistance() {
        return userMaxPullRightDistance;
    }

    public int getUserMaxPullUpDistance() {
        return userMaxPullUpDistance;
    }

    public float getVelocityMultiplier() {
        return velocityMultiplier;
    }

    /**
     * The fling starts at 0 with an unbounded range on the layout axis and the other axis held at
     * 0. computeScroll watches its deltas for the moment the target can no longer scroll.
     */
    protected void startFling(float velocityX, float velocityY) {
        if (getOrientation() == VERTICAL) {
            lastScrollY = 0;
            overScroller.fling(0, 0, 0,
                    (int) velocityY, 0, 0, Integer.MIN_VALUE, Integer.MAX_VALUE);
        } else {  //HORIZONTAL
            lastScrollX = 0;
            overScroller.fling(0, 0,
                    (int) velocityX, 0, Integer.MIN_VALUE, Integer.MAX_VALUE, 0, 0);
        }
        invalidate();
    }

    /**
     * Returns existing over-drag before the child scrolls. A scroll against the translation
     * shrinks it first. Example: moveDistance 40 and dy 100 consume 40, reset the translation to 0
     * and offer the remaining 60 to ancestors. dy 30 instead consumes 30 and leaves 10.
     */
    protected void handleNestedPreScroll(int dx, int dy, int[] consumed) {
        if (getOrientation() == VERTICAL) {
            if (dy > 0 && moveDistance > 0) {
                if (dy > moveDistance) {
                    // int += float truncates the sum, so a fractional translation is consumed only
                    // in whole pixels.
                    consumed[1] += moveDistance;
                    transContent(0);
                    if (childHelper.dispatchNestedPreScroll(dx, (int)(dy-moveDistance), mChildOffsetInWindow, mParentOffsetInWindow)) {
                        consumed[0] += mChildOffsetInWindow[0];
                        consumed[1] += mChildOffsetInWindow[1];
                    }
                } else {
                    consumed[1] += dy;
                    transContent(moveDistance - dy);
                    if (childHelper.dispatchNestedPreScroll(dx, 0, mChildOffsetInWindow, mParentOffsetInWindow)) {
                        consumed[0] += mChildOffsetInWindow[0];
                    }
                }
                // Return here so the forward below is not also applied to a scroll already spent
                // on undoing the over-drag.
                return;
            } else if (dy < 0 && moveDistance < 0) {
                if (dy < moveDistance) {
                    consumed[1] += moveDistance;
                    transContent(0);
                    if (childHelper.dispatchNestedPreScroll(dx, (int)(dy-moveDistance), mChildOffsetInWindow, mParentOffsetInWindow)) {
                        consumed[0] += mChildOffsetInWindow[0];
                        consumed[1] += mChildOffsetInWindow[1];
                    }
                } else {
                    consumed[1] += dy;
                    transContent(moveDistance - dy);
                    if (childHelper.dispatchNestedPreScroll(dx, 0, mChildOffsetInWindow, mParentOffsetInWindow)) {
                        consumed[0] += mChildOffsetInWindow[0];
                    }
                }
                return;
            }
            // With no over-drag, only positive scrolls are offered to ancestors first, and only
            // while a touch is in progress.
            if (nestedChildEnable && isNestedScrolling) {
                if (dy > 0 && childHelper.dispatchNestedPreScroll(dx, dy, mChildOffsetInWindow, mParentOffsetInWindow)) {
                    consumed[0] += mChildOffsetInWindow[0];
                    consumed[1] += mChildOffsetInWindow[1];
                }
            }
        } else {
            // Horizontal version of the same rules, using dx, consumed[0] and the x translation.
            if (dx > 0 && moveDistance > 0) {
                if (dx > moveDistance) {
                    consumed[0] += moveDistance;
                    transContent(0);
                    if (childHelper.dispatchNestedPreScroll((int)(dx-moveDistance), dy, mChildOffsetInWindow, mParentOffsetInWindow)) {
                        consumed[0] += mChildOffsetInWindow[0];
                        consumed[1] += mChildOffsetInWindow[1];
                    }
                } else {
                    consumed[0] += dx;
                    transContent(moveDistance - dx);
                    if (childHelper.dispatchNestedPreScroll(0, dy, mChildOffsetInWindow, mParentOffsetInWindow)) {
                        consumed[1] += mChildOffsetInWindow[1];
                    }
                }
                return;
            } else if (dx < 0 && moveDistance < 0) {
                if (dx < moveDistance) {
                    consumed[0] += moveDistance;
                    transContent(0);
                    if (childHelper.dispatchNestedPreScroll((int)(dx-moveDistance), dy, mChildOffsetInWindow, mParentOffsetInWindow)) {
                        consumed[0] += mChildOffsetInWindow[0];
                        consumed[1] += mChildOffsetInWindow[1];
                    }
                } else {
                    consumed[0] += dx;
                    transContent(moveDistance - dx);
                    if (childHelper.dispatchNestedPreScroll(0, dy, mChildOffsetInWindow, mParentOffsetInWindow)) {
                        consumed[1] += mChildOffsetInWindow[1];
                    }
                }
                return;
            }
            if (nestedChildEnable && isNestedScrolling) {
                if (dx > 0 && childHelper.dispatchNestedPreScroll(dx, dy, mChildOffsetInWindow, mParentOffsetInWindow)) {
                    consumed[0] += mChildOffsetInWindow[0];
                    consumed[1] += mChildOffsetInWindow[1];
                }
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Ends any running animation so no frames run after the view leaves the window.
        abortScroll();
    }

    @Override
    protected void onFinishInflate() {
        // Order matters: the target must be known before the scroller config reads isViewPager,
        // and the listener binds to that target. It also runs again from onViewAdded, and there
        // the cached index and the existing scroller are reused.
        super.onFinishInflate();
        LogKit.debug(tag, "onFinishInflate");
        findScrollTarget();
        initOverScroller();
        if (isViewPager){
            overScroller.setCubicConfig(springTension, springFriction);
        }
        updateOverScrollLimits();
        bindScrollListener();
    }

    @Override
    protected void onLayout( boolean changed,  int left,  int top,  int right, int bottom) {
        // Only the scroll target is positioned here, at padding plus margin with its measured
        // size. The LinearLayout stacking is not used.
        ViewGroup.MarginLayoutParams params = (MarginLayoutParams) scrollTarget.getLayoutParams();
        // By value, childTop and childRight hold the left and top edges, and childLeft and
        // childBottom hold the right and bottom edges. Example: padding 0, margin 16, width 1048
        // gives left 16 and right 1064.
        int childTop = getPaddingLeft() + params.leftMargin;
        int childRight = getPaddingTop() + params.topMargin;
        int childLeft = getPaddingLeft() + params.leftMargin + scrollTarget.getMeasuredWidth();
        int childBottom = getPaddingTop() + params.topMargin + scrollTarget.getMeasuredHeight();
        scrollTarget.layout(childTop, childRight, childLeft, childBottom);
        int parentWidth = getMeasuredWidth();
        int parentHeight = getMeasuredHeight();
        int childWidth = childLeft - childTop;
        int childHeight = childBottom - childRight;
        LogKit.debug(tag, "onLayout: (" + parentWidth + ", " + parentHeight + "), (" + childWidth + "," + childHeight + ")");

        // Example: parent height 2000 and target height 1800 give 200.
        mChildBottomPadding = parentHeight - childHeight;
        LogKit.debug(tag, "mChildBottomPadding: " + mChildBottomPadding);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Each child is measured again with its margins against the layout's full specs, replacing
        // the sizes from super.onMeasure.
        for (int i = 0; i < getChildCount(); i++) {
            measureChildWithMargins(getChildAt(i), widthMeasureSpec, 0, heightMeasureSpec, 0);
        }
    }

    @Override
    public boolean onNestedFling(View target, float velocityX, float velocityY, boolean consumed) {
        // Flings are not handled here. Ancestors get them and their answer is returned.
        return childHelper.dispatchNestedFling(velocityX, velocityY, consumed);
    }

    @Override
    public boolean onNestedPreFling(View target, float velocityX, float velocityY) {
        // When handlePreFling consumes the fling, ancestors are not asked.
        return handlePreFling(velocityX, velocityY) || childHelper.dispatchNestedPreFling(velocityX,velocityY);
    }

    @Override
    public void onNestedPreScroll(View target, int dx, int dy,  int[] consumed) {
        LogKit.debug(tag, "onNestedPreScroll, dx = "+dx+", dy = "+dy+", mMoveDistance = "+moveDistance);
        handleNestedPreScroll(dx, dy, consumed);
    }

    @Override
    public void onNestedScroll( View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        // Ancestors see the scroll first. mParentOffsetInWindow records how far they moved this
        // view, and that amount is added to the over-drag below.
        boolean scrolled = childHelper.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, mParentOffsetInWindow);
        LogKit.debug(tag, "scrolled: " + scrolled + ", mParentOffsetInWindow: " + mParentOffsetInWindow[0] + ", " + mParentOffsetInWindow[1]);
        // If no ancestor scrolled, the direct parent is asked not to intercept, so this gesture
        // stays with this layout.
        if (!scrolled) {
            ViewParent parent = getParent();
            if (parent != null) {
                parent.requestDisallowInterceptTouchEvent(true);
            }
        }

        if (enableOverDrag) {
            LogKit.debug(tag, "target.getY="+target.getY()+" , target.getX="+target.getX()+" , mConsumeMoveEvent="+moveConsumed);
            if (getOrientation() == VERTICAL) {
                LogKit.debug(tag, "onNestedScroll, dyConsumed = "+dyConsumed+", dyUnconsumed = "+dyUnconsumed);
                applyPullDistance(dyUnconsumed + mParentOffsetInWindow[1]);
            } else {
                LogKit.debug(tag, "onNestedScroll, dxConsumed = "+dxConsumed+", dxUnconsumed = "+dxUnconsumed);
                applyPullDistance(dxUnconsumed + mParentOffsetInWindow[0]);
            }
        }
    }

    @Override
    public void onNestedScrollAccepted(View child, View target, int axes) {
        super.onNestedScrollAccepted(child, target, axes);
        LogKit.debug(tag, "onNestedScrollAccepted");
        // Reports a new nested scroll that arrives during an animation. The animation itself is
        // stopped elsewhere, by the touch handling.
        if (isOverScrolling && nestedListener != null) {
            nestedListener.OnUserInterruptScroll();
        }
        parentHelper.onNestedScrollAccepted(child, target, axes);
        if (getOrientation() == VERTICAL) {
            // Starts this view's own nested scroll toward ancestors, limited to the layout axis.
            childHelper.startNestedScroll(axes & ViewGroup.SCROLL_AXIS_VERTICAL);
        } else {
            childHelper.startNestedScroll(axes & ViewGroup.SCROLL_AXIS_HORIZONTAL);
        }
    }

    @Override
    public boolean onStartNestedScroll( View child,  View target, int nestedScrollAxes) {
        LogKit.debug(tag, "onStartNestedScroll and reset Displacement+Velocity threshold");
        // Clears thresholds a pager spring back may have set, so every gesture starts from the
        // scroller defaults.
        overScroller.resetRestDisplacementThreshold();
        overScroller.resetRestVelocityThreshold();
        // Accepts only scrolls on the layout axis. Scrolls on the other axis are left to other
        // parents.
        if (getOrientation() == VERTICAL) {
            return (nestedScrollAxes & ViewGroup.SCROLL_AXIS_VERTICAL) != 0;
        } else {
            return (nestedScrollAxes & ViewGroup.SCROLL_AXIS_HORIZONTAL) != 0;
        }
    }

    @Override
    public void onStopNestedScroll(View target) {
        LogKit.debug(tag, "onStopNestedScroll, mMoveDistance = " + moveDistance);
        parentHelper.onStopNestedScroll(target);
        // Gives interception back to ancestors once the gesture ends.
        if (dynamicDisallowInterceptEnable) {
            parentDisallowActive = false;
            getParent().requestDisallowInterceptTouchEvent(false);
            requestParentsDisallowIntercept(false);
        }
        // Any remaining over-drag is animated back from the current translation. computeScroll
        // applies the values because isOverScrolling is now true.
        if (moveDistance != 0) {
            isOverScrolling = true;
            if (getOrientation() == VERTICAL) {
                overScroller.startCubicY((int) moveDistance, 0, 0);
            } else {
                overScroller.startCubicX((int) moveDistance, 0, 0);
            }
            postInvalidateOnAnimation();
        }
        childHelper.stopNestedScroll();
    }

    @Override
    public boolean onTouchEvent( MotionEvent event) {
        // Only records whether the down landed outside the first child.
        if (allowedListenOutOfChild) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    if (!isPointInChild((int) event.getX(), (int) event.getY())) {
                        touchOutOfChild = true;
                    }
                    break;
                default:
                    break;
            }
        }
        // Claiming the gesture when the down was outside the child keeps the later moves coming,
        // and dispatchTouchEvent turns them into translation.
        return super.onTouchEvent(event) || touchOutOfChild;
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        LogKit.debug(tag, "onViewAdded");
        // Repeats the inflate setup for children added later. The scroll target stays as cached.
        onFinishInflate();
    }

    private boolean handlePreFling(float velocityX, float velocityY) {
        LogKit.debug(tag, "onNestedPreFling, velocityX = "+velocityX+", velocityY = "
                +velocityY+", moveDistance = "+moveDistance);
        // At rest, a fling toward a disabled side is not consumed and no tracking fling starts, so
        // no bounce follows.
        if (moveDistance == 0) {
            if (getOrientation() == VERTICAL) {
                if (!topOverScrollEnable && velocityY < 0) {
                    return  false;
                } else if (!bottomOverScrollEnable && velocityY > 0) {
                    return  false;
                }
            } else { //HORIZONTAL
                if (!leftOverScrollEnable && velocityX < 0) {
                    return  false;
                } else if (!rightOverScrollEnable && velocityX > 0) {
                    return  false;
                }
            }
        }

        // An animation is running, so the fling is consumed and the spring continues.
        if (isOverScrolling) {
            LogKit.debug(tag, "PreFling forbidden, Is over scrolling!");
            return  true;
        }

        if (getOrientation() == VERTICAL) {
            // A fling with the same sign as the translation is consumed and left to the spring
            // back. Example: velocityY 500 with moveDistance 20 returns true.
            if ((velocityY > 0 && moveDistance > 0)
                    || (velocityY < 0 && moveDistance < 0)) {
                LogKit.debug(tag, "PreFling forbidden!");
                return true;
            }
        } else {
            if ((velocityX > 0 && moveDistance > 0)
                    || (velocityX < 0 && moveDistance < 0)) {
                LogKit.debug(tag, "PreFling forbidden!");
                return true;
            }
        }
        // Otherwise the child still flings, because false is returned, while the scroller tracks
        // the same velocity to find the edge.
        startFling(velocityX, velocityY);
        return false;
    }

    protected void applyPullDistance(float dy) {
        // Returning early on zero also skips the intercept request below.
        if (dy == 0) {
            return;
        }

        // Keeps ancestors from stealing the gesture while the content is being pulled.
        if (dynamicDisallowInterceptEnable) {
            parentDisallowActive = true;
            getParent().requestDisallowInterceptTouchEvent(true);
            requestParentsDisallowIntercept(true);
        }

        float maxDistance = 0;
        if (getOrientation() == VERTICAL) {
            maxDistance = ((dy > 0) ? maxBottomOverScroll : maxTopOverScroll);
        } else {
            maxDistance = ((dy > 0) ? maxRightOverScroll : maxLeftOverScroll);
        }

        // A disabled side ends here, which also avoids dividing by zero below.
        if (maxDistance == 0) {
            return;
        }

        // Fraction of the limit already used. Resistance grows with it.
        float z = Math.abs(moveDistance) / maxDistance;

        // Example: at rest z is 0 and the divisor is 2.5*0 + 1*1 = 1, so dy 30 moves 30. With
        // limit 2000 and moveDistance -400, z is 0.2 and the divisor is about 0.5 + 1.245 = 1.745,
        // so dy 30 gives 17 and the result is -417. The int cast can round small steps to 0.
        int dis = (int)(dy /
                (dampCoeffZoom * (float)Math.pow(z, dampCoeffPow)
                        + dampCoeffFix * (float)Math.pow(1 + z, dampCoeffFactorPow)));
        transContent(moveDistance + dis * scrollFactor);
    }

    private void transContent(float dis) {
        LogKit.debug(tag, "transContent : distance = "+dis);
        // A positive distance is rejected when either the left or the top side is disabled, and a
        // negative one when the right or the bottom side is disabled. Zero always passes, so a
        // reset to rest is never blocked.
        if ((!leftOverScrollEnable || !topOverScrollEnable) && dis > 0) {
            return;
        }
        if ((!rightOverScrollEnable || !bottomOverScrollEnable) && dis < 0) {
            return;
        }
        if (getOrientation() == VERTICAL) {
            // Magnitudes beyond the larger limit on the axis are dropped and the old translation
            // is kept.
            if (Math.abs(dis) > Math.max(maxTopOverScroll, maxBottomOverScroll)) {
                return;
            }
        } else {
            if (Math.abs(dis) > Math.max(maxLeftOverScroll, maxRightOverScroll)) {
                return;
            }
        }

        // Stored even without a target. The translation and the listener notice need one.
        moveDistance = dis;
        if (scrollTarget != null) {
            if (getOrientation() == VERTICAL) {
                scrollTarget.setTranslationY(moveDistance);
            } else {
                scrollTarget.setTranslationX(moveDistance);
            }
            if (nestedListener != null) {
                nestedListener.OnTransContent(moveDistance);
            }
        }
    }

    public void setAllowedListenOutOfChild(boolean allowed) {
        allowedListenOutOfChild = allowed;
    }

    public void setBottomOverScrollEnable(boolean enable) {
        // Recomputes only the bottom limit, using the same rule as updateOverScrollLimits, and
        // only when the flag actually changes.
        if (enable != bottomOverScrollEnable) {
            if (userMaxPullUpDistance > 0) {
                maxBottomOverScroll = enable ? userMaxPullUpDistance : 0;
            } else {
                maxBottomOverScroll = enable ? ScrollUtils.getScreenHeight(getContext()) : 0;
            }
            bottomOverScrollEnable = enable;
        }
    }

    public void setConsumeMoveEvent(boolean enable) {
        LogKit.debug(tag, "setConsumeMoveEvent: " + enable);
        mConsumeMoveEvent = enable;
    }

    public void setDampCoeffFactorPow(float pow) {
        dampCoeffFactorPow = pow;
    }

    public void setDampCoeffFix(float fix) {
        dampCoeffFix = fix;
    }

    public void setDampCoeffPow(float pow) {
        dampCoeffPow = pow;
    }

    public void setDampCoeffZoom(float zoom) {
        dampCoeffZoom = zoom;
    }

    public void setDisallowIntercept(boolean enable) {
        LogKit.debug(tag, "setDisallowIntercept, disallow = "+enable);
        // Same effect as setDisallowInterceptEnable: both write disallowIntercept.
        disallowIntercept = enable;
    }

    public void setDisallowInterceptEnable(boolean enable) {
        LogKit.debug(tag, "setDisalowInterceptEnable, enable = "+enable);
        disallowIntercept = enable;
    }

    public void setDisplacementThreshold(int threshold) {
        displacementThreshold = threshold;
    }

    public void setDynamicDisallowInterceptEnable(boolean enable) {
        LogKit.debug(tag, "setDynamicDisallowInterceptEnable, enable = "+enable);
        dynamicDisallowInterceptEnable = enable;
    }

    public void setEnableOverDrag(boolean enable) {
        enableOverDrag = enable;
    }


    public void setFlingSnapHelper(FlingSnapHelper helper) {
    }

    public void setIsViewPager(boolean isViewPager) {
        // Set this before inflation finishes so onFinishInflate applies the cubic spring config.
        // findScrollTarget can also set it.
        this.isViewPager = isViewPager;
    }

    public void setLeftOverScrollEnable(boolean enable) {
        // Recomputes only the left limit, from the pull-right cap or the screen width.
        if (enable != leftOverScrollEnable) {
            if (userMaxPullRightDistance > 0) {
                maxLeftOverScroll = enable ? userMaxPullRightDistance : 0;
            } else {
                maxLeftOverScroll = enable ? ScrollUtils.getScreenWidth(getContext()) : 0;
            }
            leftOverScrollEnable = enable;
        }
    }

    public void setNestedChildEnable(boolean enabled) {
        LogKit.debug(tag, "setNestedChildEnable: " + enabled);
        // The null check covers the constructor, which calls this before the child helper exists.
        nestedChildEnable = enabled;
        if (childHelper != null) {
            childHelper.setNestedScrollingEnabled(enabled);
        }
    }

    public void setNestedListener(NestedScrollListener nestedListener) {
        this.nestedListener = nestedListener;
        // Binds at once if the target is already resolved. Otherwise onFinishInflate binds it.
        bindScrollListener();
    }

    public void setPageScrollStateChangeEnd(boolean pageScrollStateChangeEnd) {
        // Lets computeScroll stop a pager animation once the target is between its ends.
        this.pageScrollStateChangeEnd = pageScrollStateChangeEnd;
    }

    public void setRightOverScrollEnable(boolean enable) {
        // Recomputes only the right limit, from the pull-left cap or the screen width.
        if (enable != rightOverScrollEnable) {
            if (userMaxPullLeftDistance > 0) {
                maxRightOverScroll = enable ? userMaxPullLeftDistance : 0;
            } else {
                maxRightOverScroll = enable ? ScrollUtils.getScreenWidth(getContext()) : 0;
            }
            rightOverScrollEnable = enable;
        }
    }

    public void setScrollFactor(float scrollFactor){
        this.scrollFactor = scrollFactor;
    }

    /**
     * 设置弹簧阻尼系数，请在setSpringStiffness之后调用
     * @param dampingRatio 弹簧阻尼系数
     */
    public void setSpringDampingRatio(float dampingRatio) {
        // The conversion uses the current tension, so a later tension change leaves this friction
        // based on the old value.
        this.springFriction = (float) ReboundValueConversion.dampingRatioToFriction(dampingRatio, springTension);
        updateSpringConfig();
    }

    /**
     * 设置弹簧阻尼系数
     * @param friction 弹簧阻尼系数
     */
    public void setSpringFriction(float friction) {
        // Pushed to the scroller only in ViewPager mode.
        this.springFriction = friction;
        updateSpringConfig();
    }

    /**
     * 设置弹簧硬度系数，请在setSpringDampingRatio之前调用
     * @param stiffness 弹簧硬度系数
     */
    public void setSpringStiffness(float stiffness) {
        this.springTension = (float) ReboundValueConversion.stiffnessToTension(stiffness);
        updateSpringConfig();
    }

    /**
     * 设置弹簧张力系数
     * @param tension 弹簧张力系数
     */
    public void setSpringTension(float tension) {
        this.springTension = tension;
        updateSpringConfig();
    }

    public void setTopOverScrollEnable(boolean enable) {
        // Recomputes only the top limit, from the pull-down cap or the screen height.
        if (enable != topOverScrollEnable) {
            if (userMaxPullDownDistance > 0) {
                maxTopOverScroll = enable ? userMaxPullDownDistance : 0;
            } else {
                maxTopOverScroll = enable ? ScrollUtils.getScreenHeight(getContext()) : 0;
            }
            topOverScrollEnable = enable;
        }
    }

    public void setTouchEnable(boolean enable) {
        touchEnabled = enable;
    }

    public void setUserMaxPullDownDistance(int maxPullDown) {
        // Recomputes all four limits. A value of 0 or less restores the screen-size default.
        userMaxPullDownDistance = maxPullDown;
        updateOverScrollLimits();
    }

    public void setUserMaxPullLeftDistance(int maxPullLeft) {
        userMaxPullLeftDistance = maxPullLeft;
        updateOverScrollLimits();
    }

    public void setUserMaxPullRightDistance(int maxPullRight) {
        userMaxPullRightDistance = maxPullRight;
        updateOverScrollLimits();
    }

    public void setUserMaxPullUpDistance(int maxPullUp) {
        userMaxPullUpDistance = maxPullUp;
        updateOverScrollLimits();
    }

    /**
     * 设置阻尼动画速度倍数
     */
    public void setVelocityMultiplier(float multiplier) {
        // Used only by doSpringBack, where the product is truncated to an int.
        velocityMultiplier = multiplier;
    }

    public void setVelocityThreshold(int threshold) {
        // Applied only when positive, after a ViewPager spring back starts.
        velocityThreshold = threshold;
    }

    public void setVivoHelper(IVivoHelper vivoHelper) {
        // Both setters fill the same field, which doSpringBack reads for the pager velocity.
        this.vivoHelper = vivoHelper;
    }
    public void setVivoPagerSnapHelper(VivoPagerSnapHelper vivoPagerSnapHelper){
        this.vivoHelper = vivoPagerSnapHelper;
    }
}
