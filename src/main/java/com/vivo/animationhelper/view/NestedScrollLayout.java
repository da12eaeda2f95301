/*
 * Makes the first child of this LinearLayout stretch past its scroll edge and spring back, by
 * translating it along the layout's orientation while the child runs a nested scroll. Unconsumed
 * nested scroll goes through moveOffsetBy into applyOffset, which stores the shared offset and
 * sets the child's translation. onNestedPreScroll first spends new scroll on shrinking an existing
 * offset, and lifting or cancelling the touch starts springBack toward zero. A nested fling is
 * copied into an OverScroller, and computeScroll follows it frame by frame, starting a short edge
 * animation when the child can scroll no further in the fling's direction. The first MOVE of each
 * gesture stops the scroller and both animators, and onFinishInflate must run with at least one
 * child before layout, because it sets the child, scroller and limits used everywhere else.
 */
package com.vivo.animationhelper.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.LinearLayout;
import android.widget.OverScroller;

import androidx.core.view.NestedScrollingParent;
import androidx.core.view.NestedScrollingParentHelper;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.android.email.R;

/**
 * 用于给列表视图添加回弹效果的ViewGroup.
 * 功能:
 * 1.NestedScrollingParent约定的属性:
 * 开启/关闭嵌套滑动，处理Nested滑动事件
 * 2.SpringEffect "SpringBack"效果
 * 3.OverScroller的"Fling"效果
 * 4.RecyclerView获取支持
 *
 * 使用限制:
 * 1.该控件至少包含一个child view，只对第一个child进行布局和偏移
 */
public class NestedScrollLayout extends LinearLayout implements NestedScrollingParent {
    // SpringBack动画，快速回弹到初始位置
    private ValueAnimator springBackAnimator;
    // 惯性滑动到边缘时的线性拉伸动画
    private ValueAnimator edgeAnimator;
    /**
     * Tracks flings copied from the child; created once in initScroller, and each fling starts at
     * position 0, so its current value is the distance travelled so far.
     */
    private OverScroller scroller;
    // 最小动画时长ms
    private int minDuration = 65;

    // 上一次OverScroller的x位置
    private int lastScrollX;
    // 上一次OverScroller的y位置
    private int lastScrollY;

    // 垂直方向滚动的最大偏移量
    private int verticalLimit;
    // 水平方向滚动的最大偏移量
    private int horizontalLimit;
    // 缓存verticalLimit
    private int cachedVerticalLimit;
    // 缓存horizontalLimit
    private int cachedHorizontalLimit;

    // 当前滚动的偏移量
    private float offset;

    // 是否正在执行边缘回弹动画
    private boolean scrolling = false;

    /**
     * Read only by applyOffset, which pairs them by sign rather than by axis: a positive offset
     * needs both left and top enabled, a negative one both right and bottom, so clearing the top
     * flag also blocks positive horizontal offsets.
     */
    private boolean topOverScrollEnable = true;
    private boolean bottomOverScrollEnable = true;
    private boolean leftOverScrollEnable = true;
    private boolean rightOverScrollEnable = true;

    // 手势按下时的X值
    private float downX = 0;
    // 手势按下时的Y值
    private float downY = 0;
    // 手势过程中是否锁定
    private boolean gestureLocked = false;
    // 手势过程中的MOVE事件数
    private int moveCount = 0;

    // 是否让该视图响应触摸事件
    private boolean touchEnable = true;

    // 是否根据滑动方向请求父视图不拦截事件
    private boolean disallowIntercept = false;

    // 按下后首次MOVE时需要停止惯性滑动和动画
    private boolean pendingReset = false;

    // 子view
    private View child;
    // 滚动监听器
    private OnScrollListener scrollListener;
    // 平滑滑动插值器
    private final Interpolator fluidInterpolator = new Interpolator() {
        @Override
        public float getInterpolation(float t) {
            // Quintic ease-out, (t - 1)^5 + 1: it maps 0 to 0 and 1 to 1, and already reaches
            // 0.96875 at t = 0.5, so most of the motion happens early.
            t -= 1.0f;
            return t * t * t * t * t + 1;
        }
    };
    // 嵌套滑动帮助类
    private final NestedScrollingParentHelper nestedScrollHelper = new NestedScrollingParentHelper(this);

    public NestedScrollLayout(Context context, AttributeSet attributeSet) {
        // Passes defStyleAttr 0, so only the XML attributes and the theme supply values.
        this(context, attributeSet, 0);
    }

    public NestedScrollLayout(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        // 让系统支持嵌套滑动
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setNestedScrollingEnabled(true);
        }

        // getIndex returns positions within R.styleable.NestedScrollLayout for attributes that
        // have a value, so 0 and 1 below are array positions; attributes left out keep the field
        // defaults, false for disallowIntercept and true for touchEnable.
        TypedArray ta = context.obtainStyledAttributes(attributeSet, R.styleable.NestedScrollLayout, defStyleAttr, 0);
        try {
            int n = ta.getIndexCount();
            for (int i = 0; i < n; i++) {
                int attr = ta.getIndex(i);
                // 第0项: 是否请求父视图不拦截事件; 第1项: 是否响应触摸事件
                if (attr == 0) {
                    setDisallowInterceptEnable(ta.getBoolean(attr, false));
                } else if (attr == 1) {
                    setTouchEnable(ta.getBoolean(attr, true));
                }
            }
        } finally {
            // Recycled in finally so the array is returned even if a setter throws.
            ta.recycle();
        }
    }

    /**
     * 作为ViewGroup必须保证内含一个子view
     */
    @Override
    protected void onFinishInflate() {
        // setupChild must run before initScroller, because initScroller picks its interpolator by
        // checking whether child is a RecyclerView. Each limit is a third of the screen on that
        // axis: a 2400 px high screen gives verticalLimit 800, the largest offset applyOffset
        // accepts.
        super.onFinishInflate();
        // 初始化child
        setupChild();
        // 初始化OverScroller
        initScroller();
        // verticalLimit等于屏幕高度的1/3
        verticalLimit = NestUtils.getScreenHeight(getContext()) / 3;
        cachedVerticalLimit = verticalLimit;
        horizontalLimit = NestUtils.getScreenWidth(getContext()) / 3;
        cachedHorizontalLimit = horizontalLimit;
    }

    private void setupChild() {
        // 获取0号位上的child,兼容RecyclerView类
        child = getChildAt(0);
        // Only getChildAt(0) is kept; later children are measured but never laid out or moved.
        if (child == null) {
            throw new RuntimeException("NestedScrollLayout must have at least one child!");
        }
        // RecyclerView需要通过反射开启弹簧效果
        // 该控件要求xml中的第一个子view须是需要操作的目标view!!!
        if (child instanceof RecyclerView) {
            // The boolean result is discarded; failures are logged inside SpringEffectHelper and
            // do not stop inflation.
            SpringEffectHelper.attachSpringEffect(getContext(), child, true);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // After LinearLayout's own pass, every child is measured again against the full parent
        // specs with no space marked as used, so the first child can take the parent's whole size
        // minus padding and margins rather than a share of the linear arrangement.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Only the first child is placed, at the top-left padding plus its margins with its
        // measured size; the cast holds for LinearLayout children because
        // LinearLayout.LayoutParams extends MarginLayoutParams.
        ViewGroup.MarginLayoutParams mp = (ViewGroup.MarginLayoutParams) child.getLayoutParams();
        child.layout(
                getPaddingLeft() + mp.leftMargin,
                getPaddingTop() + mp.topMargin, getPaddingLeft() + mp.leftMargin + child.getMeasuredWidth(),
                getPaddingTop() + mp.topMargin + child.getMeasuredHeight()
        );
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stopping both here keeps animator updates from calling applyOffset after the view leaves
        // the window.
        super.onDetachedFromWindow();
        // 停止动画与惯性滑动
        cancelAnimators();
        abortScroller();
    }

    /**
     * 设置是否在滑动过程中根据滑动方向请求父视图不拦截事件
     * true:根据滑动方向请求父视图不拦截事件
     * false:不干预父视图的事件拦截
     */
    public void setDisallowInterceptEnable(boolean enable) {
        disallowIntercept = enable;
    }

    public void setTouchEnable(boolean enable) {
        touchEnable = enable;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Returning true without calling super swallows the whole event stream, so neither this
        // layout nor its child reacts to touches.
        if (!touchEnable) {
            return true;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP: {
                // 手指松开时，执行SpringBack效果，
                // 若开启了disallowIntercept则恢复父视图的事件拦截
                springBack(offset);

                if (disallowIntercept) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                break;
            }
            case MotionEvent.ACTION_DOWN: {
                // 计划重置一次，便于操作过程中执行快速重置
                pendingReset = true;
                // moveCount and gestureLocked are reset so the direction decision below is made
                // afresh for each gesture.
                moveCount = 0;
                gestureLocked = false;
                downX = ev.getRawX();
                downY = ev.getRawY();
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                // pendingReset is cleared by cancelAll, so the scroller and both animators are
                // stopped only on the first MOVE of a gesture; a tap with no MOVE lets a running
                // fling or bounce continue.
                if (pendingReset) {
                    cancelAll();
                }

                // Distances are measured from the DOWN point, not from the previous MOVE, so the
                // decision below uses the total drag so far.
                float mx = ev.getRawX() - downX;
                float my = ev.getRawY() - downY;

                // 根据滑动方向决定是否请求父视图不拦截事件
                if (!gestureLocked && disallowIntercept) {
                    ViewParent parent = getParent();
                    // Ties favour the layout's own axis only when horizontal: with mx = 10 and my
                    // = 10 a horizontal layout asks the parent not to intercept, while a vertical
                    // one allows interception; with mx = 10 and my = 30 a vertical layout asks the
                    // parent not to intercept.
                    if (getOrientation() == LinearLayout.HORIZONTAL) {
                        // 水平滑动
                        if (Math.abs(mx) >= Math.abs(my)) {
                            parent.requestDisallowInterceptTouchEvent(true);
                        } else {
                            parent.requestDisallowInterceptTouchEvent(false);
                        }
                    } else {// 垂直滑动
                        if (Math.abs(mx) < Math.abs(my)) {
                            parent.requestDisallowInterceptTouchEvent(true);
                        } else {
                            parent.requestDisallowInterceptTouchEvent(false);
                        }
                    }
                }

                moveCount += 1;
                // 防抖处理，一次手势中MOVE事件超过两次后，就锁定本次手势的判断
                if (moveCount > 2) {
                    gestureLocked = true;
                }
                break;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 需保证SDK Version不低于Build.VERSION_CODES.LOLLIPOP
     *
     * @param child        包含target的直接子view
     * @param target       The child of the parent that initiated the
     *                     nested scroll.
     * @param nestedScrollAxes 嵌套滑动的方向标记
     */
    @Override
    public void onNestedScrollAccepted(View child, View target, int nestedScrollAxes) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The helper only records the accepted axes; no offset state changes here.
            nestedScrollHelper.onNestedScrollAccepted(child, target, nestedScrollAxes);
        }
    }

    /**
     * @param child          包含target的直接子view
     * @param target         发起嵌套滑动的view
     * @param nestedScrollAxes 嵌套滑动的方向标记
     * @return 若当前ViewGroup是以垂直方向执行滚动，
     * 则返回nestedScrollAxes是否包含{@link #SCROLL_AXIS_VERTICAL}，
     * 否则返回是否包含{@link #SCROLL_AXIS_HORIZONTAL}
     */
    @Override
    public boolean onStartNestedScroll(View child, View target, int nestedScrollAxes) {
        boolean flag = false;
        // Only the axis matching getOrientation is accepted, and below Lollipop this stays false,
        // so this layout refuses every nested scroll and no other nested callback reaches it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (getOrientation() == LinearLayout.VERTICAL) {
                flag = (nestedScrollAxes & ViewCompat.SCROLL_AXIS_VERTICAL) != 0;
            } else {
                flag = (nestedScrollAxes & ViewCompat.SCROLL_AXIS_HORIZONTAL) != 0;
            }
        }
        return flag;
    }

    /**
     * @param target         嵌套滑动的目标
     * @param dxConsumed     已经被消费掉的x轴方向滑动距离
     * @param dyConsumed     已经被消费掉的y轴方向滑动距离
     * @param dxUnconsumed   没被消费掉x轴方向滑动距离
     * @param dyUnconsumed   没被消费掉y轴方向滑动距离
     */
    @Override
    public void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Only distance the child could not consume drives the stretch, and only on the
            // layout's axis: dyUnconsumed = -40 while the child sits at its top becomes offset +=
            // 20 through moveOffsetBy, moving the child down by 20 px.
            if (getOrientation() == LinearLayout.VERTICAL) {
                // 执行SpringEffect效果
                moveOffsetBy((float)dyUnconsumed);
            } else {
                moveOffsetBy((float)dxUnconsumed);
            }
        }
    }

    @Override
    public void onStopNestedScroll(View target) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            nestedScrollHelper.onStopNestedScroll(target);
        }
    }

    @Override
    public void onNestedPreScroll(View target, int dx, int dy, int[] consumed) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Runs before the child scrolls, so any existing stretch is reduced before the child
            // moves its own content.
            consumePreScroll(dx, dy, consumed);
        }
    }

    @Override
    public boolean onNestedPreFling(View target, float velocityX, float velocityY) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The scroller is started for every pre-fling, whatever is returned; returning true
            // when the velocity has the same sign as the offset stops the child from flinging
            // while it is stretched that way.
            flingScroller(velocityX, velocityY);
            // ChildView已有与fling同向的偏移时，消费掉该fling
            if (getOrientation() == LinearLayout.VERTICAL) {
                if ((velocityY > 0 && offset > 0) || (velocityY < 0 && offset < 0)) {
                    return true;
                }
            } else {
                if ((velocityX > 0 && offset > 0) || (velocityX < 0 && offset < 0)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public boolean onNestedFling(View target, float velocityX, float velocityY, boolean consumed) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return super.onNestedFling(target, velocityX, velocityY, consumed);
        }
        // Below Lollipop every fling is reported as consumed.
        return true;
    }

    /**
     * 重绘时由View系统调用，根据OverScroller的惯性滑动进度，
     * 在child无法继续滚动时开启边缘回弹动画.
     */
    @Override
    public void computeScroll() {
        // computeScrollOffset advances the scroller to the current frame time and returns false
        // once it has stopped, so handle is false when no fling is running.
        boolean handle = (scroller != null && !scroller.isFinished() && scroller.computeScrollOffset());
        if (handle) {
            // 手动执行嵌套滑动需要实现computeScroll方法
            if (getOrientation() == LinearLayout.VERTICAL) {
                int currY = scroller.getCurrY();
                // Since each fling starts at 0 and flingScroller resets lastScrollY, deltaY is the
                // movement since the previous frame, negative when the fling heads toward the top.
                int deltaY = currY - lastScrollY;
                // 更新
                lastScrollY = currY;

                // 已经到达边界位置了,但是android.widget.OverScroller仍然计算移动偏移量
                if (!scrolling && deltaY < 0 && offset >= 0) {// 向顶部惯性滑动
                    // The bounce starts only when no bounce is running, the offset is not already
                    // on the opposite side, and the child cannot scroll further toward that edge;
                    // scrolling stays true until the edge animation ends.
                    if (!NestUtils.canScrollUp(child)) {
                        startScrollAnimation(1, deltaY);
                    }
                } else if (!scrolling && deltaY > 0 && offset <= 0) {
                    if (!NestUtils.canScrollDown(child)) {
                        startScrollAnimation(0, deltaY);
                    }
                }
            } else {
                // 水平方向滑动
                int currX = scroller.getCurrX();
                int deltaX = currX - lastScrollX;
                // 更新
                lastScrollX = currX;
                // 触发到边界位置回弹动画
                if (!scrolling && deltaX < 0 && offset >= 0) {// 向左侧惯性滑动
                    if (!NestUtils.canScrollLeft(child)) {
                        // Direction codes mirror the vertical case: 3 toward the left edge with a
                        // negative delta, 2 toward the right with a positive delta.
                        startScrollAnimation(3, deltaX);
                    }
                } else if (!scrolling && deltaX > 0 && offset <= 0) {
                    if (!NestUtils.canScrollRight(child)) {
                        startScrollAnimation(2, deltaX);
                    }
                }
            }
            // invalidate requests another frame, so computeScroll keeps running until the scroller
            // finishes or is aborted.
            invalidate();
        }
    }

    private void cancelAll() {
        // Clearing pendingReset here stops later MOVE events of the same gesture from cancelling
        // again.
        abortScroller();
        cancelAnimators();
        pendingReset = false;
    }

    /**
     * Spends scroll that points back toward zero on the existing offset first and reports it in
     * consumed; scroll that would grow the offset is left untouched for the child.
     */
    private void consumePreScroll(int dx, int dy, int[] consumed) {
        if (getOrientation() == LinearLayout.VERTICAL) {
            // 向下滑动且已有正向偏移
            if (dy > 0) {
                if (offset > 0) {
                    // 此时已经有拉伸偏移距离，优先用滑动距离抵消偏移
                    if (dy > offset) {
                        // Compound assignment narrows the float to int: offset 30.5 and dy 50 add
                        // 30 to consumed[1] and reset the offset, leaving 20 for the child; dy 10
                        // instead consumes 10 and leaves an offset of 20.5.
                        consumed[1] += offset;
                        applyOffset(0.0f);
                        return;
                    } else {
                        consumed[1] += dy;
                        applyOffset(offset - dy);
                        return;
                    }
                }
            }
            // 向上滑动且已有负向偏移
            if (dy < 0) {
                if (offset < 0) {
                    // 此时已经有拉伸偏移距离，优先用滑动距离抵消偏移
                    if (dy < offset) {
                        consumed[1] += offset;
                        applyOffset(0.0f);
                        return;
                    } else {
                        consumed[1] += dy;
                        applyOffset(offset - dy);
                        return;
                    }
                }
            }
        } else {// 水平方向滑动
            // 向右滑动且已有正向偏移
            if (dx > 0) {
                if (offset > 0) {
                    // 此时已经有拉伸偏移距离，优先用滑动距离抵消偏移
                    if (dx > offset) {
                        consumed[0] += offset;
                        applyOffset(0.0f);
                        return;
                    } else {
                        consumed[0] += dx;
                        applyOffset(offset - dx);
                        return;
                    }
                }
            }
            // 向左滑动且已有负向偏移
            if (dx < 0) {
                if (offset < 0) {
                    // 此时已经有拉伸偏移距离，优先用滑动距离抵消偏移
                    if (dx < offset) {
                        consumed[0] += offset;
                        applyOffset(0.0f);
                        return;
                    } else {
                        consumed[0] += dx;
                        applyOffset(offset - dx);
                        return;
                    }
                }
            }
        }
    }

    /**
     * 按阻尼系数将滑动距离叠加到偏移量上
     *
     * @param fraction value
     */
    private void moveOffsetBy(float fraction) {
        // A zero distance returns early so applyOffset and the listener are not called.
        if (fraction == 0){
            return;
        }

        float delta = fraction;

        // -0.5f阻尼常量，阻碍触摸滑动，使得处于阻尼效果
        float measure = delta * -0.5f;

        // The -0.5 factor halves the distance and flips its sign: with offset 10 and fraction -40
        // the new offset is 10 + 20 = 30, which applyOffset may still reject.
        measure += offset;
        applyOffset(measure);
    }

    private void initScroller() {
        // Keeps an existing scroller so repeated calls do not replace a fling in progress.
        if (scroller != null) {
            return;
        }
        // 兼容RecyclerView
        if (child instanceof RecyclerView) {
            // For a RecyclerView child the scroller uses the quintic fluidInterpolator and gets
            // the reflective spring settings; other children get a default OverScroller.
            scroller = new OverScroller(getContext(), fluidInterpolator);
            SpringEffectHelper.attachOverScroller(getContext(), scroller);
        } else {
            // 直接创建OverScroller实例触发惯性滑动
            scroller = new OverScroller(getContext());
        }
    }

    /**
     * 是否可以顶部拉伸
     */
    public void setTopOverScrollEnable(boolean enable) {
        topOverScrollEnable = enable;
    }

    /**
     * 是否可以底部拉伸
     */
    public void setBottomOverScrollEnable(boolean enable) {
        bottomOverScrollEnable = enable;
    }

    /**
     * 是否可以左侧拉伸
     */
    public void setLeftOverScrollEnable(boolean enable) {
        leftOverScrollEnable = enable;
    }

    /**
     * 是否可以右侧拉伸
     */
    public void setRightOverScrollEnable(boolean enable) {
        rightOverScrollEnable = enable;
    }

    /**
     * 处理转移到的惯性Fling快速滑动
     *
     * @param velocityX x轴方向的惯性速度
     * @param velocityY y轴方向的惯性速度
     */
    private void flingScroller(float velocityX, float velocityY) {
        if (getOrientation() == LinearLayout.VERTICAL) {
            // Starting at 0 with an unbounded range on this axis and a fixed 0 range on the other
            // lets the fling run as far as its velocity carries it; resetting lastScrollY makes
            // the first computeScroll delta relative to that start. The velocity is truncated to
            // int.
            lastScrollY = 0;
            scroller.fling(0, 0, 0, (int) velocityY, 0, 0, Integer.MIN_VALUE, Integer.MAX_VALUE);
        } else {
            lastScrollX = 0;
            scroller.fling(0, 0, (int) velocityX, 0, Integer.MIN_VALUE, Integer.MAX_VALUE, 0, 0);
        }
        // Schedules the first computeScroll for this fling.
        invalidate();
    }

    /**
     * 开启边缘回弹动画，
     * 内部负责更新scrolling状态为true，并且开启回弹动画
     *
     * @param direction 当前方向：1向上，0向下，3向左，2向右
     * @param delta     惯性滑动距离偏移量
     */
    private void startScrollAnimation(int direction, int delta) {
        // Setting scrolling first stops computeScroll from starting another bounce while this one
        // runs; the edge animator's end listener clears it.
        scrolling = true;
        animateEdgeBounce(direction, delta);
    }

    /**
     * ChildView偏移会改变offset值
     * offset正值向下/右偏移，offset负值向上/左偏移
     */
    private void applyOffset(float offset) {
        // The guards check the parameter, which shadows the field; a rejected value leaves both
        // the stored offset and the child's translation unchanged.
        if (!(leftOverScrollEnable && topOverScrollEnable) && offset > 0) {
            return;
        } else if (!(rightOverScrollEnable && bottomOverScrollEnable) && offset < 0) {
            return;
        }

        if (getOrientation() == LinearLayout.VERTICAL) {
            // Values past the limit are dropped, not clamped: with verticalLimit 800 and offset
            // 790, a move to 810 is ignored and the child stays at 790.
            if (Math.abs(offset) > verticalLimit) {
                return;
            }
            if (scrollListener != null) {
                // The listener gets the new value before it is stored, and only for vertical
                // layouts.
                scrollListener.onScrolled(offset);
            }
        } else {
            if (Math.abs(offset) > horizontalLimit) {
                return;
            }
        }

        this.offset = offset;
        // 通过平移child产生边界效果
        if (child != null) {
            if (getOrientation() == LinearLayout.VERTICAL) {
                child.setTranslationY(this.offset);
            } else {
                child.setTranslationX(this.offset);
            }
        }
    }

    public void setOnScrollListener(OnScrollListener listener) {
        scrollListener = listener;
    }

    /**
     * SpringBack到初始位置
     */
    private void springBack(final float from) {

        // A zero start skips the animation, and a running spring-back is left to finish rather
        // than restarted from the new value.
        if (from == 0) {
            return;
        }

        if (springBackAnimator != null && springBackAnimator.isRunning()) {
            return;
        }

        if (springBackAnimator == null) {
            // Created lazily and reused; later calls only replace the start value.
            springBackAnimator = ValueAnimator.ofFloat(from, 0);
            springBackAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float value = (Float) animation.getAnimatedValue();
                    // Each frame sets the offset absolutely, unlike the edge animator, which adds
                    // to it; the viscous interpolator and the 300 ms duration shape the return.
                    applyOffset(value);
                }
            });
            springBackAnimator.setInterpolator(new ViscousFluidInterpolator());
            springBackAnimator.setDuration(300);
        } else {
            springBackAnimator.setFloatValues(from, 0);
        }
        springBackAnimator.start();
    }

    /**
     * 边缘回弹动画，纵向方向上最大回弹-160px与160px，横向方向上最大回弹-120px与120px
     *
     * @param direction 当前方向：1向上，0向下，3向左，2向右
     * @param delta     惯性滑动距离偏移量
     */
    private void animateEdgeBounce(int direction, float delta) {
        // Stops the fling and any spring-back or earlier edge animation first so only this
        // animation moves the offset.
        abortScroller();
        cancelAnimators();
        if (getOrientation() == LinearLayout.VERTICAL) {
            if (direction == 1) {
                delta = Math.min(160.0f, delta);
            } else {
                delta = Math.max(-160.0f, delta);
            }
        } else if (getOrientation() == LinearLayout.HORIZONTAL) {
            if (direction == 3) {
                delta = Math.min(120.0f, delta);
            } else {
                delta = Math.max(-120.0f, delta);
            }
        }

        int finalDistance;
        int currentDistance;
        if (getOrientation() == LinearLayout.VERTICAL) {
            finalDistance = scroller.getFinalY();
            currentDistance = scroller.getCurrY();
        } else {
            finalDistance = scroller.getFinalX();
            currentDistance = scroller.getCurrX();
        }

        // The distance left in the scroller on this axis is passed to computeDuration to size the
        // animation.
        int remainScrollDistance = finalDistance - currentDistance;
        if (edgeAnimator == null) {
            edgeAnimator = ValueAnimator.ofFloat(delta, 0);
            edgeAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float value = (Float) animation.getAnimatedValue();
                    // Each frame adds rather than sets: moveOffsetBy(value * 0.5) adds -0.25 ×
                    // value, so a first value of -40 pushes the offset up by 10, and the pushes
                    // shrink as the linear animation moves value to 0.
                    moveOffsetBy(value * 0.5f);
                }
            });
            edgeAnimator.setInterpolator(new LinearInterpolator());
            edgeAnimator.addListener(new AnimatorListenerAdapter() {
                // cancelled is reset on each start and set on cancel; since a cancelled animator
                // also reports end, the end handler skips springBack after a cancel but still
                // clears scrolling.
                boolean cancelled = false;

                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    if (!cancelled) {
                        springBack(offset);
                    }
                    // Ends the nested scroll the helper recorded, passing null because no target
                    // view is held here.
                    onStopNestedScroll(null);
                    scrolling = false;
                }

                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    cancelled = false;
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    cancelled = true;
                }
            });
        } else {
            edgeAnimator.setFloatValues(delta, 0);
        }

        long duration = computeDuration(remainScrollDistance);
        edgeAnimator.setDuration(duration);
        edgeAnimator.start();
    }

    private void abortScroller() {
        // 取消惯性滑动
        if (scroller != null && !scroller.isFinished()) {
            scroller.abortAnimation();
        }
    }

    private void cancelAnimators() {
        cancelAnimator(springBackAnimator);
        cancelAnimator(edgeAnimator);
    }

    private void cancelAnimator(ValueAnimator animator) {
        if (animator != null && animator.isRunning()) {
            animator.cancel();
        }
    }

    /**
     * 根据实际的剩余滑动距离，动态的计算动画的执行时长
     *
     * @param distance 剩余的滑动距离
     * @return 动态计算出的动画执行时长
     */
    private long computeDuration(int distance) {
        float distanceBounce;
        if (getOrientation() == LinearLayout.VERTICAL) {
            // Duration is (|distance| / screen size × 2000)^0.44 ms, at least minDuration: 1200 px
            // of a 2400 px screen gives 1000^0.44 ≈ 20, so 65 ms is used; the power only exceeds
            // 65 beyond about 6.6 screens of remaining distance.
            distanceBounce = Math.abs((float) distance / NestUtils.getScreenHeight(getContext()));
        } else {
            distanceBounce = Math.abs((float) distance / NestUtils.getScreenWidth(getContext()));
        }

        long duration = (long) Math.pow(distanceBounce * 2000, 0.44);

        return Math.max(minDuration, duration);
    }

    public interface OnScrollListener {
        /**
         * Receives the new vertical offset in pixels, positive when the child moves down;
         * horizontal layouts never call it.
         */
        void onScrolled(float offset);
    }
}
