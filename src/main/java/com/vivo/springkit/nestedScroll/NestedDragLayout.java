/*
 * A LinearLayout that wraps a single scrollable child and, as a nested-scrolling parent, shifts
 * that child past its scroll bounds with resistance, then springs it back. Unconsumed scroll from
 * the child arrives in onNestedScroll and goes through dragOverScroll, which damps it and stores
 * the result in moveDistance via transContent. onNestedPreScroll first takes back scroll that runs
 * against an existing offset. Flings start a ReboundOverScroller, and computeScroll polls it each
 * frame. When the child can no longer scroll in the fling direction, it starts a bounce, and while
 * isOverScrolling it copies the scroller position into the child's translation. Lifting the finger
 * with a non-zero offset starts a cubic return to zero.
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

import androidx.core.view.NestedScrollingParent;
import androidx.core.view.NestedScrollingParentHelper;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.vivo.springkit.R;
import com.vivo.springkit.scorller.ReboundOverScroller;
import com.vivo.springkit.utils.LogKit;

@Deprecated
public class NestedDragLayout extends LinearLayout implements NestedScrollingParent {
    private int bottomMaxDistance;
    private boolean bottomOverScrollEnable = true;
    private View contentView;
    private float dragBase;
    private float dragCallDistance;
    private float dragExponent;
    private float dragFactorA;
    private float dragFactorB;
    /**
     * Accepted range is 1 to 4, enforced by setDragCallMode.
     */
    private int dragCallMode = 1;
    /**
     * Status code named by STATUS. Only 0 is idle, and this layout only ever sets 0.
     */
    private int status = 0;
    private final String logTag = "NestedDragLayout";
    private final String testLogTag = "test>>>";
    private ReboundOverScroller reboundScroller;
    /**
     * Previous scroller positions, used to turn absolute positions into per-frame deltas. Both
     * reset to 0 whenever a fling starts, because flings start at 0.
     */
    private int lastScrollX = 0;
    private int lastScrollY = 0;
    /**
     * Multiplies the damped drag before it is added to the offset. With -1, an unconsumed dy of
     * +30 at the bottom edge moves the content up, to a negative translation.
     */
    private float scrollFactor = -1.0f;
    /**
     * Current translation of contentView on the layout's axis, positive meaning down or right.
     * Only transContent writes it, and its magnitude never exceeds the larger limit for that axis.
     */
    private float moveDistance = 0.0f;
    /**
     * Set when a bounce or cubic return begins. While set, computeScroll applies scroller
     * positions directly instead of looking for edges. Cleared when the scroller finishes.
     */
    private boolean isOverScrolling = false;
    /**
     * Per-edge overscroll limits in pixels. A limit of 0 makes dragOverScroll ignore drags toward
     * that edge.
     */
    private int topMaxDistance = 0;
    private boolean topOverScrollEnable = true;
    private int maxDistance = 0;
    private int leftMaxDistance = 0;
    private int rightMaxDistance = 0;
    private boolean leftOverScrollEnable = true;
    private boolean rightOverScrollEnable = true;
    private float downX = 0.0f;
    private float downY = 0.0f;
    private boolean isDragging = false;
    private int moveCount = 0;
    private boolean touchEnable = true;
    private boolean disallowInterceptEnable = false;
    private boolean isTouching = false;
    private float multiplier = 1.0f;
    private final NestedScrollingParentHelper nestedScrollHelper = new NestedScrollingParentHelper(this);

    public NestedDragLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Sets defaults for the drag-resistance curve used by dragOverScroll, then applies the two
     * layout attributes that are present in XML.
     */
    public NestedDragLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.dragFactorA = 2.5f;
        this.dragExponent = 1.0f;
        this.dragFactorB = 1.0f;
        this.dragBase = 1.2f;
        this.dragCallDistance = 600.0f;
        setNestedScrollingEnabled(true);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.NestedScrollLayout, defStyleAttr, 0);
        try {
            int count = typedArray.getIndexCount();
            for (int i = 0; i < count; i++) {
                int attr = typedArray.getIndex(i);
                if (attr == R.styleable.NestedScrollLayout_disallowintercept_enable) {
                    setDisallowInterceptEnable(typedArray.getBoolean(attr, false));
                } else if (attr == R.styleable.NestedScrollLayout_touch_enable) {
                    setTouchEnable(typedArray.getBoolean(attr, true));
                }
            }
        } finally {
            // Recycled in finally so the TypedArray is returned even when a setter throws.
            typedArray.recycle();
        }
    }

    @Override // android.view.View
    public void computeScroll() {
        ReboundOverScroller reboundOverScroller = this.reboundScroller;
        // Runs only while the scroller is active and still producing offsets. Otherwise the code
        // below resets status and clears isOverScrolling.
        if (reboundOverScroller != null && !reboundOverScroller.isFinished() && this.reboundScroller.computeScrollOffset()) {
            if (getOrientation() == 1) {
                int currY = this.reboundScroller.getCurrY();
                // The sign of the per-frame delta gives the fling direction: negative is upward,
                // positive downward.
                int dy = currY - this.lastScrollY;
                this.lastScrollY = currY;
                // An upward fling from a non-negative offset that ScrollUtils reports can no
                // longer scroll up has hit the top edge. The delta is passed as direction code 0
                // to start a bounce.
                if (!this.isOverScrolling && dy < 0 && this.moveDistance >= 0.0f && !ScrollUtils.canScrollUp(this.contentView)) {
                    LogKit.debug("NestedDragLayout", "ORIENTATION_DOWN overScroll");
                    startOverScroll(0, dy);
                } else if (!this.isOverScrolling && dy > 0 && this.moveDistance <= 0.0f && !ScrollUtils.canScrollDown(this.contentView)) {
                    LogKit.debug("NestedDragLayout", "ORIENTATION_UP overScroll");
                    startOverScroll(1, dy);
                } else if (this.isOverScrolling) {
                    LogKit.debug("test>>>", "currY=" + currY);
                    // During a bounce or return the scroller position is the translation itself,
                    // so it is applied directly rather than added as a delta.
                    updateContentOffset(currY);
                }
            } else {
                int currX = this.reboundScroller.getCurrX();
                int dx = currX - this.lastScrollX;
                this.lastScrollX = currX;
                if (!this.isOverScrolling && dx < 0 && this.moveDistance >= 0.0f && !ScrollUtils.canScrollLeft(this.contentView)) {
                    LogKit.debug("NestedDragLayout", "ORIENTATION_RIGHT overScroll");
                    startOverScroll(2, dx);
                } else if (!this.isOverScrolling && dx > 0 && this.moveDistance <= 0.0f && !ScrollUtils.canScrollRight(this.contentView)) {
                    LogKit.debug("NestedDragLayout", "ORIENTATION_LEFT overScroll");
                    startOverScroll(3, dx);
                } else if (this.isOverScrolling) {
                    LogKit.debug("test>>>", "currX=" + currX);
                    updateContentOffset(currX);
                }
            }
            // Invalidating schedules the next computeScroll, which keeps the loop running until
            // the scroller finishes.
            invalidate();
            return;
        }
        if (!STATUS.isIdle(this.status)) {
            setStatus(0);
        }
        LogKit.debug("NestedDragLayout", "computeScroll finish!");
        this.isOverScrolling = false;
    }

    @Override // android.view.ViewGroup
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // With touch disabled every event is reported as handled and nothing reaches the children.
        if (!this.touchEnable) {
            return true;
        }
        int actionMasked = ev.getActionMasked();
        switch (actionMasked) {
            // ACTION_DOWN: records the raw start point and resets the drag state for the new
            // gesture.
            case 0:
                this.isTouching = true;
                this.moveCount = 0;
                this.isDragging = false;
                this.downX = ev.getRawX();
                this.downY = ev.getRawY();
                float f = this.moveDistance;
                // Content is at rest but status was left non-idle, so status is reset.
                if (f == 0.0f && !STATUS.isIdle(this.status)) {
                    setStatus(0);
                    break;
                }
                break;
            case 1:
            case 3:
                // ACTION_UP or ACTION_CANCEL hands interception back to the parent.
                if (this.disallowInterceptEnable) {
                    ViewParent parent = getParent();
                    parent.requestDisallowInterceptTouchEvent(false);
                    break;
                }
                break;
            case 2:
                float diffX = ev.getRawX() - this.downX;
                float diffY = ev.getRawY() - this.downY;
                // The first move of a gesture stops any running fling or spring, so the finger
                // takes over from the animation.
                if (this.isTouching) {
                    resetTouchState();
                }
                // Claims the gesture from the parent only when its dominant direction matches this
                // layout's axis. For a horizontal layout, diffX 20 and diffY 5 blocks parent
                // interception, while diffX 5 and diffY 20 allows it.
                if (!this.isDragging && this.disallowInterceptEnable) {
                    ViewParent parent2 = getParent();
                    float x = Math.abs(diffX);
                    float y = Math.abs(diffY);
                    if (getOrientation() == 0) {
                        if (x >= y) {
                            parent2.requestDisallowInterceptTouchEvent(true);
                        } else {
                            parent2.requestDisallowInterceptTouchEvent(false);
                        }
                    } else if (x < y) {
                        parent2.requestDisallowInterceptTouchEvent(true);
                    } else {
                        parent2.requestDisallowInterceptTouchEvent(false);
                    }
                }
                this.moveCount++;
                // The decision above runs on the first three moves. The third sets isDragging,
                // after which the decision is frozen.
                if (this.moveCount > 2) {
                    this.isDragging = true;
                    break;
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    public float getMultiplier() {
        return this.multiplier;
    }

    public float getScrollFactor() {
        return this.scrollFactor;
    }

    @Override // android.view.View
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops a running animation so no frame updates continue after the view leaves the window.
        stopReboundScroll();
    }

    @Override // android.view.View
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The child exists only after inflation, so it is resolved here. Vertical edges share one
        // limit from ScrollUtils, horizontal edges share another, and a disabled edge gets 0.
        initContentView();
        initReboundScroller();
        int maxTopDistance = ScrollUtils.getVerticalOverScrollDistance(getContext());
        int maxLeftDistance = ScrollUtils.getHorizontalOverScrollDistance(getContext());
        this.topMaxDistance = this.topOverScrollEnable ? maxTopDistance : 0;
        this.bottomMaxDistance = this.bottomOverScrollEnable ? maxTopDistance : 0;
        this.rightMaxDistance = this.rightOverScrollEnable ? maxLeftDistance : 0;
        this.leftMaxDistance = this.leftOverScrollEnable ? maxLeftDistance : 0;
        updateMaxDistance();
    }

    @Override // android.view.ViewGroup, android.view.View
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Only contentView is placed, at the padding-and-margin corner with its measured size. Its
        // layout params must be MarginLayoutParams.
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) this.contentView.getLayoutParams();
        this.contentView.layout(getPaddingLeft() + lp.leftMargin, getPaddingTop() + lp.topMargin, getPaddingLeft() + lp.leftMargin + this.contentView.getMeasuredWidth(), getPaddingTop() + lp.topMargin + this.contentView.getMeasuredHeight());
    }

    @Override // android.view.View
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // After LinearLayout's own pass, every child is measured again with its margins.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        for (int i = 0; i < getChildCount(); i++) {
            measureChildWithMargins(getChildAt(i), widthMeasureSpec, 0, heightMeasureSpec, 0);
        }
    }

    @Override // androidx.core.view.NestedScrollingParent
    public boolean onNestedFling(View target, float velocityX, float velocityY, boolean consumed) {
        return super.onNestedFling(target, velocityX, velocityY, consumed);
    }

    @Override // androidx.core.view.NestedScrollingParent
    public boolean onNestedPreFling(View target, float velocityX, float velocityY) {
        LogKit.debug("NestedDragLayout", "onNestedPreFling, velocityX = " + velocityX + ", velocityY = " + velocityY + ", moveDistance = " + this.moveDistance);
        // When the content is at rest, a fling toward a disabled edge returns before the scroller
        // starts.
        if (this.moveDistance == 0.0f) {
            if (getOrientation() == 1) {
                if (!this.topOverScrollEnable && velocityY < 0.0f) {
                    return false;
                }
                if (!this.bottomOverScrollEnable && velocityY > 0.0f) {
                    return false;
                }
            } else {
                if (!this.leftOverScrollEnable && velocityX < 0.0f) {
                    return false;
                }
                if (!this.rightOverScrollEnable && velocityX > 0.0f) {
                    return false;
                }
            }
        }
        // The scroller starts even when the child goes on to fling, so computeScroll can watch for
        // the edge and start a bounce.
        flingReboundScroller(velocityX, velocityY);
        // The fling is consumed only when it has the same sign as the current offset. For example,
        // velocityY 800 with moveDistance 40 returns true, while velocityY 800 with moveDistance 0
        // returns false and the child flings too.
        if (getOrientation() == 1) {
            if ((velocityY > 0.0f && this.moveDistance > 0.0f) || (velocityY < 0.0f && this.moveDistance < 0.0f)) {
                return true;
            }
            return false;
        } else if ((velocityX > 0.0f && this.moveDistance > 0.0f) || (velocityX < 0.0f && this.moveDistance < 0.0f)) {
            return true;
        } else {
            return false;
        }
    }

    @Override // androidx.core.view.NestedScrollingParent
    public void onNestedPreScroll(View target, int dx, int dy, int[] consumed) {
        consumePreScroll(dx, dy, consumed);
    }

    @Override // androidx.core.view.NestedScrollingParent
    public void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        LogKit.debug("test>>>", "onNestedScroll, dyConsumed = " + dyConsumed + ", dyUnconsumed = " + dyUnconsumed);
        // Only the unconsumed part along the layout's axis becomes overscroll drag.
        if (getOrientation() == 1) {
            dragOverScroll(dyUnconsumed);
        } else {
            dragOverScroll(dxUnconsumed);
        }
    }

    @Override // androidx.core.view.NestedScrollingParent
    public void onNestedScrollAccepted(View child, View target, int axes) {
        this.nestedScrollHelper.onNestedScrollAccepted(child, target, axes);
    }

    @Override // androidx.core.view.NestedScrollingParent
    public boolean onStartNestedScroll(View child, View target, int nestedScrollAxes) {
        // Accepts only scrolls along this layout's axis: bit 2 is vertical and bit 1 horizontal,
        // matching the View scroll-axis constants.
        if (getOrientation() == 1) {
            if ((nestedScrollAxes & 2) != 0) {
                return true;
            }
            return false;
        } else if ((nestedScrollAxes & 1) != 0) {
            return true;
        } else {
            return false;
        }
    }

    @Override // androidx.core.view.NestedScrollingParent
    public void onStopNestedScroll(View target) {
        LogKit.debug("NestedDragLayout", "onStopNestedScroll, mMoveDistance = " + this.moveDistance);
        // isOverScrolling is set before the cubic return starts, so computeScroll applies its
        // positions directly. The offset is truncated to int, so 12.7 starts from 12.
        if (this.moveDistance != 0.0f) {
            this.isOverScrolling = true;
            if (getOrientation() == 1) {
                this.reboundScroller.startCubicY((int) this.moveDistance, 0, 0);
            } else {
                this.reboundScroller.startCubicX((int) this.moveDistance, 0, 0);
            }
            postInvalidateOnAnimation();
        }
    }

    /**
     * Re-reads the vertical limit from ScrollUtils, or sets 0 when disabled, then refreshes
     * maxDistance. Each edge setter below follows the same pattern.
     */
    public void setBottomOverScrollEnable(boolean enable) {
        this.bottomMaxDistance = enable ? ScrollUtils.getVerticalOverScrollDistance(getContext()) : 0;
        this.bottomOverScrollEnable = enable;
        updateMaxDistance();
    }

    public void setDisallowInterceptEnable(boolean enable) {
        LogKit.debug("NestedDragLayout", "setDisalowInterceptEnable, enable = " + enable);
        this.disallowInterceptEnable = enable;
    }

    public void setDragCallDistance(float dragCallDistance) {
        this.dragCallDistance = dragCallDistance;
    }

    public void setDragCallMode(int mode) {
        // Values outside 1 to 4 are ignored and the previous mode is kept.
        if (mode < 1 || mode > 4) {
            return;
        }
        this.dragCallMode = mode;
    }

    public void setLeftOverScrollEnable(boolean enable) {
        this.leftMaxDistance = enable ? ScrollUtils.getHorizontalOverScrollDistance(getContext()) : 0;
        this.leftOverScrollEnable = enable;
        updateMaxDistance();
    }

    public void setMultiplier(float multiplier) {
        this.multiplier = multiplier;
    }

    public void setRightOverScrollEnable(boolean enable) {
        this.rightMaxDistance = enable ? ScrollUtils.getHorizontalOverScrollDistance(getContext()) : 0;
        this.rightOverScrollEnable = enable;
        updateMaxDistance();
    }

    /**
     * The argument is a boxed Float, so null throws when it is unboxed.
     */
    public void setScrollFactor(Float factor) {
        this.scrollFactor = factor.floatValue();
    }

    public void setTopOverScrollEnable(boolean enable) {
        this.topMaxDistance = enable ? ScrollUtils.getVerticalOverScrollDistance(getContext()) : 0;
        this.topOverScrollEnable = enable;
        updateMaxDistance();
    }

    public void setTouchEnable(boolean enable) {
        this.touchEnable = enable;
    }

    public void setVelocityMultiplier(float multiplier) {
        this.multiplier = multiplier;
    }

    /**
     * Codes 0 and 1 are vertical edges and 2 and 3 horizontal ones. The velocity argument is only
     * logged: the bounce uses the scroller's own current velocity, negated. A code for the other
     * axis only requests an animation frame.
     */
    private void doSpringBack(int orientation, float velocity) {
        LogKit.debug("NestedDragLayout", "doSpringBack orientation=" + orientation + " , offset = " + velocity);
        if (getOrientation() == 1) {
            int vY = (int) this.reboundScroller.getCurrVelocityY();
            if (orientation == 0) {
                this.reboundScroller.startBounceY(0, 0, -vY);
            } else if (orientation == 1) {
                this.reboundScroller.startBounceY(0, 0, -vY);
            }
        } else if (getOrientation() == 0) {
            int vX = (int) this.reboundScroller.getCurrVelocityX();
            if (orientation == 2) {
                this.reboundScroller.startBounceX(0, 0, -vX);
            } else if (orientation == 3) {
                this.reboundScroller.startBounceX(0, 0, -vX);
            }
        }
        postInvalidateOnAnimation();
    }

    private void dragOverScroll(float dragOffset) {
        float maxTranslation;
        if (dragOffset == 0.0f) {
            return;
        }
        if (getOrientation() == 1) {
            maxTranslation = dragOffset > 0.0f ? this.bottomMaxDistance : this.topMaxDistance;
        } else {
            maxTranslation = dragOffset > 0.0f ? this.rightMaxDistance : this.leftMaxDistance;
        }
        // An edge with limit 0 takes no drag, and this also avoids dividing by zero in the ratio
        // below.
        if (maxTranslation == 0.0f) {
            return;
        }
        // Resistance grows with the current offset. With the default factors and a limit of 300, a
        // 30 px drag at offset 0 gives a divisor of 1 and moves 30 px. At offset 150, the ratio is
        // 0.5 and the divisor is about 1.25 + 1.63 = 2.88, so the content moves only 10 px.
        float ratio = Math.abs(this.moveDistance) / maxTranslation;
        float part1 = this.dragFactorA * ((float) Math.pow(ratio, this.dragExponent));
        float part2 = this.dragFactorB * ((float) Math.pow(1.0f + ratio, this.dragBase));
        // Truncated to whole pixels before scrollFactor is applied.
        float result = (int) (dragOffset / (part1 + part2));
        onDragOffset(this.moveDistance + (this.scrollFactor * result));
        transContent((result * this.scrollFactor) + this.moveDistance);
    }

    /**
     * Flings from 0 with unbounded limits on the active axis and zero range on the other.
     * Positions read in computeScroll are therefore displacement since the fling started, which is
     * why lastScroll is reset to 0.
     */
    private void flingReboundScroller(float velocityX, float velocityY) {
        if (getOrientation() == 1) {
            this.lastScrollY = 0;
            this.reboundScroller.fling(0, 0, 0, (int) velocityY, 0, 0, Integer.MIN_VALUE, Integer.MAX_VALUE);
        } else {
            this.lastScrollX = 0;
            this.reboundScroller.fling(0, 0, (int) velocityX, 0, Integer.MIN_VALUE, Integer.MAX_VALUE, 0, 0);
        }
        invalidate();
    }

    /**
     * Only the first child counts as content, and a layout with no children throws. For a
     * RecyclerView or NestedScrollView child, the reflective fling effect is tried first, and the
     * spring effect helper is used only when that reports failure.
     */
    private void initContentView() {
        this.contentView = getChildAt(0);
        if (this.contentView == null) {
            throw new RuntimeException("NestedScrollLayout must have at least one child!");
        }
        View view = this.contentView;
        if ((view instanceof RecyclerView) || (view instanceof NestedScrollView)) {
            if (!FlingEffectHelper.hookScrollableView(getContext(), this.contentView, true)) {
                SpringEffectHelper.setSpringEffect(getContext(), this.contentView, true);
            }
        }
    }

    private void initReboundScroller() {
        // Creates the scroller once; later calls keep the existing instance.
        if (this.reboundScroller != null) {
            return;
        }
        this.reboundScroller = new ReboundOverScroller(getContext());
        this.reboundScroller.setSmoothEnabled(false);
    }

    private void onDragOffset(float dragOffset) {
    }

    /**
     * Clears isTouching so this runs only on the first move of each gesture.
     */
    private void resetTouchState() {
        stopReboundScroll();
        this.isTouching = false;
    }

    private void setStatus(int status) {
        LogKit.debug("NestedDragLayout", "setStatus from:" + this.status + " to:" + status);
        this.status = status;
        STATUS.printStatus(status);
    }

    /**
     * Names status codes for log output. Negative codes are refresh states, positive codes
     * load-more states, and 0 is the default.
     */
    private static final class STATUS {
        private static String statusName(int self) {
            switch (self) {
                case -4:
                    return "status_refresh_returning";
                case -3:
                    return "status_refreshing";
                case -2:
                    return "status_release_to_refresh";
                case -1:
                    return "status_swiping_to_refresh";
                case 0:
                    return "status_default";
                case 1:
                    return "status_swiping_to_load_more";
                case 2:
                    return "status_release_to_load_more";
                case 3:
                    return "status_loading_more";
                case 4:
                    return "status_load_more_returning";
                default:
                    return "status_illegal!";
            }
        }

        private static boolean isIdle(int self) {
            return self == 0;
        }

        private static void printStatus(int self) {
            LogKit.info("STATUS", "printStatus:" + statusName(self));
        }
    }

    private void startOverScroll(int orientation, int velocity) {
        LogKit.debug("NestedDragLayout", "overScroll, orientation = " + orientation + ", offset = " + velocity);
        // Set before the bounce so the next computeScroll frame applies scroller positions
        // directly.
        this.isOverScrolling = true;
        doSpringBack(orientation, velocity);
    }

    private void stopReboundScroll() {
        ReboundOverScroller reboundOverScroller = this.reboundScroller;
        // The null check covers calls made before onFinishInflate has created the scroller.
        if (reboundOverScroller != null && !reboundOverScroller.isFinished()) {
            this.reboundScroller.finish();
        }
    }

    private void updateContentOffset(float newOffset) {
        transContent(newOffset);
    }

    /**
     * Holds the larger limit on the active axis; for example, top 0 and bottom 300 gives 300.
     */
    private void updateMaxDistance() {
        if (getOrientation() == 1) {
            this.maxDistance = Math.max(this.topMaxDistance, this.bottomMaxDistance);
        } else {
            this.maxDistance = Math.max(this.rightMaxDistance, this.leftMaxDistance);
        }
        LogKit.debug("NestedDragLayout", "mMaxDistance=" + this.maxDistance);
    }

    /**
     * Before the child scrolls, scroll that moves back toward rest is taken from the current
     * offset. With moveDistance 40 and dy 15, 15 is consumed and the offset becomes 25. With dy
     * 60, only 40 is consumed, the offset becomes 0, and the remaining 20 reaches the child.
     * Scroll in the same direction as the offset is left entirely to the child.
     */
    private void consumePreScroll(int dx, int dy, int[] consumed) {
        if (getOrientation() == 1) {
            if (dy > 0) {
                float f = this.moveDistance;
                if (f > 0.0f) {
                    if (dy > f) {
                        // The offset is truncated to int, so a fractional remainder is not
                        // reported as consumed.
                        consumed[1] = (int) (consumed[1] + f);
                        transContent(0.0f);
                        return;
                    }
                    consumed[1] = consumed[1] + dy;
                    transContent((-dy) + f);
                    return;
                }
            }
            if (dy < 0) {
                float f2 = this.moveDistance;
                if (f2 < 0.0f) {
                    if (dy < f2) {
                        consumed[1] = (int) (consumed[1] + f2);
                        transContent(0.0f);
                        return;
                    }
                    consumed[1] = consumed[1] + dy;
                    transContent((-dy) + f2);
                    return;
                }
            }
            return;
        }
        if (dx > 0) {
            float f3 = this.moveDistance;
            if (f3 > 0.0f) {
                if (dx > f3) {
                    consumed[0] = (int) (consumed[0] + f3);
                    transContent(0.0f);
                    return;
                }
                consumed[0] = consumed[0] + dx;
                transContent((-dx) + f3);
                return;
            }
        }
        if (dx < 0) {
            float f4 = this.moveDistance;
            if (f4 < 0.0f) {
                if (dx < f4) {
                    consumed[0] = (int) (consumed[0] + f4);
                    transContent(0.0f);
                    return;
                }
                consumed[0] = consumed[0] + dx;
                transContent((-dx) + f4);
            }
        }
    }

    private void transContent(float contentMoveDistance) {
        int maxDistance;
        LogKit.debug("test>>>", "transContent : distance = " + contentMoveDistance);
        // A positive offset is applied only when both the left and top edges are enabled, a
        // negative one only when both the right and bottom edges are. Zero always passes.
        if ((this.leftOverScrollEnable && this.topOverScrollEnable) || !(contentMoveDistance > 0.0f)) {
            if ((this.rightOverScrollEnable && this.bottomOverScrollEnable) || !(contentMoveDistance < 0.0f)) {
                if (getOrientation() == 1) {
                    maxDistance = Math.max(this.topMaxDistance, this.bottomMaxDistance);
                } else {
                    maxDistance = Math.max(this.rightMaxDistance, this.leftMaxDistance);
                }
                // An offset beyond the axis limit is dropped rather than clamped. With a limit of
                // 300, a request of -310 leaves moveDistance unchanged.
                if (Math.abs(contentMoveDistance) > maxDistance) {
                    return;
                }
                this.moveDistance = contentMoveDistance;
                if (this.contentView != null) {
                    if (getOrientation() == 1) {
                        this.contentView.setTranslationY(this.moveDistance);
                    } else {
                        this.contentView.setTranslationX(this.moveDistance);
                    }
                }
            }
        }
    }
}
