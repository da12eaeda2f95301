package com.vivo.email.ui.compose.rich.view;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.Layout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.OverScroller;
import android.widget.ScrollView;

import com.android.email.ai.EditToolboxController;
import com.android.email.ai.SpeedRegulatingScroller;
import com.android.mail.utils.EmailLog;
import com.vivo.email.R;
import com.vivo.email.ai.AIOnTouchEventIntercept;
import com.vivo.email.ui.compose.rich.data.EmailImageSpan;
import com.vivo.email.ui.compose.rich.utils.EditTextUtils;
import com.vivo.email.ui.compose.view.BodyView;
import com.vivo.email.utils.DensityUtilKt;
import com.vivo.email.utils.InputManager;
import com.vivo.email.view.MyScrollView;
import com.vivo.springkit.scorller.ReboundOverScroller;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.function.BooleanSupplier;

/**
 * The scroll view used by RichEditor to handle various touch and scroll events.
 *
 * <p>Internally, it uses a {@link ScrollCompat} instance which wraps the actual scrolling mechanism.
 * The class also uses a {@link SpeedRegulatingScroller} to handle speed-based scrolling operations.</p>
 */
public class RichEditorScrollView extends MyScrollView {

    /**
     * Wraps the scroller object held in ScrollView's private "mScroller" field and sends each call
     * to whichever scroller type it found. This lets this view stop or query the framework's own
     * fling and smooth-scroll animation.
     */
    private static class ScrollCompat {
        private final ScrollView scrollView;
        private OverScroller overScroller;
        private ReboundOverScroller reboundScroller;

        public ScrollCompat(ScrollView scrollView) {
            this.scrollView = scrollView;
            initScroller();
        }
        private void initScroller() {
            try {
                // This reflection runs while the outer view's fields are initialised. A missing or
                // inaccessible field becomes a RuntimeException, so the view cannot be constructed
                // at all.
                Field field = ScrollView.class.getDeclaredField("mScroller");
                field.setAccessible(true);
                Object scroller = field.get(scrollView);
                if (scroller instanceof OverScroller) {
                    overScroller = (OverScroller) scroller;
                } else if (scroller instanceof ReboundOverScroller) {
                    reboundScroller = (ReboundOverScroller) scroller;
                } else {
                    // When the field holds neither known type, a new ReboundOverScroller is
                    // created and used here. The framework keeps the object it already holds.
                    reboundScroller = new ReboundOverScroller(scrollView.getContext());
                }
            } catch (NoSuchFieldException | IllegalAccessException e) {
                throw new RuntimeException(e);
            }
        }

        public void abortScroll() {
            if (overScroller != null) {
                overScroller.abortAnimation();
            } else if (reboundScroller != null) {
                reboundScroller.finish();
            }
        }

        public boolean computeScrollOffset() {
            if (overScroller != null) {
                return overScroller.computeScrollOffset();
            } else if (reboundScroller != null) {
                return reboundScroller.computeScrollOffset();
            }
            return false;
        }

        public void forceFinished(boolean finished) {
            if (overScroller != null) {
                overScroller.forceFinished(finished);
            } else if (reboundScroller != null) {
                reboundScroller.cancelAnimation();
            }
        }

        public boolean isScrollFinished() {
            if (overScroller != null) {
                return overScroller.isFinished();
            } else if (reboundScroller != null) {
                return reboundScroller.isFinished();
            }
            return true;
        }

        /**
         * Only one of the two scrollers is ever non-null, because initScroller assigns exactly one
         * branch or throws.
         */
        public void startScroll(int startX, int startY, int dx, int dy, int duration) {
           if (overScroller != null) {
               overScroller.startScroll(startX, startY, dx, dy, duration);
           } else if (reboundScroller != null) {
               reboundScroller.startScrollWithDuration(startX, startY, dx, dy, duration);
           }
        }
    }

    /**
     * The scroll states passed here are 0 when idle, 1 while a finger is moving and 2 while an
     * animation or fling settles. diffScrollY is the vertical distance scrolled since the state
     * last became 0.
     */
    public interface OnScrollListener {
        void onScrollStateChanged(RichEditorScrollView view, int oldScrollState, int newScrollState);

        void onScrolled(RichEditorScrollView view, int scrollX, int scrollY, int oldScrollX, int oldScrollY,
                        int diffScrollY, boolean fromTouch);
    }

    /**
     * This is the margin left below a target rect when scroll strategy 2 brings it into view.
     */
    private final int edgeOffset = DensityUtilKt.dp2px(getContext(), 12.0F);
    private View contentView;
    /**
     * This value accumulates top - oldTop in onScrollChanged and is reset to 0 whenever the state
     * is set to idle.
     */
    private int scrollOffset;
    private boolean isTouching;
    /**
     * Armed by configuration, size or keyboard changes and cleared after each layout. While it is
     * set, scrollTo may move the position to keep the cursor line visible.
     */
    private boolean needAdjustScroll = false;
    /**
     * Only the values 0 and 2 produce a non-zero delta in
     * computeScrollDeltaToGetChildRectOnScreen.
     */
    private int scrollStrategy;
    private BodyView bodyView;
    /**
     * lastScrollTime and scrollDuration let smoothScrollToExactly tell whether the previous
     * animated scroll could still be running.
     */
    private long lastScrollTime = 0;
    private boolean hasMoved = false;
    private int scrollDuration = 250;
    private int scrollState = 0;
    private List<OnScrollListener> scrollListeners = new ArrayList<>();
    protected EditToolboxController toolboxController;
    /**
     * Built during field initialisation, after the ScrollView constructor has created its own
     * scroller, so the reflected field is already filled.
     */
    private final ScrollCompat scroller = new ScrollCompat(this);
    private final SpeedRegulatingScroller speedScroller = new SpeedRegulatingScroller();
    /**
     * This action is stored by sendScrollRequest and run at most once by runPendingScroll.
     */
    private Runnable pendingScrollAction;
    private boolean scrollRequestPending;
    private AIOnTouchEventIntercept touchEventIntercept;
    /**
     * A value of 3 lets only positive scroll directions through isScrollAllowed.
     */
    private int scrollType;

    public RichEditorScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RichEditorScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void computeScroll() {
        // While the framework scroller is animating, super.computeScroll applies its position. The
        // speed scroller is advanced only when the framework scroller is idle.
        if (scroller.computeScrollOffset()) {
            super.computeScroll();
        } else if (speedScroller.computeScrollOffset()) {
            int scrollX = getScrollX();
            int scrollY = getScrollY();
            int currentX = speedScroller.getCurrX();
            int currentY = speedScroller.getCurrY();
            if (scrollX != currentX || scrollY != currentY) {
                // scrollBy applies only the difference from the current position, so the speed
                // scroller's absolute target is not applied twice.
                scrollBy(currentX - scrollX, currentY - scrollY);
            }
            // awakenScrollBars returns false when it did not invalidate. In that case a new frame
            // is requested so that computeScroll is called again.
            if (!awakenScrollBars()) {
                postInvalidateOnAnimation();
            }
        }
        // A drag state (1) is never overwritten here; only onTouchEvent ends it.
        if (scroller.isScrollFinished() && speedScroller.isFinished()) {
            if (scrollState != 1) {
                setScrollState(0);
            }
        } else if (scrollState != 1) {
            setScrollState(2);
        }
    }

    @Override
    protected int computeScrollDeltaToGetChildRectOnScreen(Rect rect) {
        // Without a BodyView, the visible window is this view's height minus the part covered from
        // below, and its top is the scroll position floored at 10.
        int scrollHeight = getHeight() - getOverlappedHeight();
        int scrollY = Math.max(10, getScrollY());
        if (bodyView != null) {
            RectF rectF = new RectF();
            Point overlappedVisibleSize = bodyView.getVisibleBounds();
            // With a BodyView, the window is the body's visible bounds mapped into this view's
            // scrolled coordinates.
            computeRectInView(bodyView, this, 0, overlappedVisibleSize.x, bodyView.getWidth(), overlappedVisibleSize.y, rectF);
            scrollY = (int) rectF.top;
            scrollHeight = ((int) rectF.bottom) - scrollY;
        }
        // outOfView is true only when the rect and the window do not overlap at all.
        boolean outOfView = (rect.bottom > scrollY && rect.top < scrollY + scrollHeight) ? false : true;
        int delta = 0;
        int strategy = this.scrollStrategy;
        // Strategy 0 reveals the edge that sticks out. For example, with the window at 100..600, a
        // rect at 50..150 gives delta -50, and a rect at 550..650 gives +50. A rect taller than
        // the window gets its bottom aligned with the window bottom.
        if (strategy == 0) {
            if (rect.height() <= scrollHeight) {
                if (rect.top < scrollY && rect.bottom < scrollY + scrollHeight) {
                    delta = 0 - (scrollY - rect.top);
                }
                if (rect.bottom > scrollY + scrollHeight && rect.top > scrollY) {
                    delta = rect.bottom - (scrollY + scrollHeight);
                }
            } else {
                delta = 0 - ((scrollY + scrollHeight) - rect.bottom);
            }
        } else if (strategy == 2) {
            // Strategy 2 acts unless the rect bottom already lies inside the window. It places the
            // bottom edgeOffset above the window bottom: window 100..600, bottom 700 and an offset
            // of 36 give delta 136.
            if (!(scrollY + scrollHeight > rect.bottom && scrollY < rect.bottom)) {
                delta = 0 - (((scrollY + scrollHeight) - rect.bottom) - edgeOffset);
            }
        }
        // A downward delta is capped so the window does not pass the child's bottom, and an upward
        // delta is capped so the scroll position does not go below 0.
        if (delta > 0) {
            delta = Math.min(delta, getChildAt(0).getBottom() - (scrollY + scrollHeight));
        } else if (delta < 0) {
            delta = Math.max(delta, -getScrollY());
        }
        // An upward scroll towards a rect that is already partly visible is suppressed
        // unless the input method is on and the soft keyboard is hidden.
        if (delta < 0 && !outOfView
                && (!InputManager.INSTANCE.isInputMethodStateOn() || InputManager.INSTANCE.getSoftKeyBoardShown())) {
            EmailLog.e("EmailRichEditor_RichEditorScrollView", "prevent scroll up and down");
            delta = 0;
        }
        return delta;
    }

    private int getOverlappedHeight() {
        if (bodyView == null) {
            return 0;
        }
        int[] location = new int[2];
        getLocationOnScreen(location);
        // This is how far this view's bottom on screen extends past the y of the body's raw
        // visible bounds, which is the part hidden at the bottom.
        return ((location[1] + getHeight()) - bodyView.getRawVisibleBounds().y);
    }

    private int getScrollRange() {
        int childCount = getChildCount();
        int range = 0;
        if (childCount > 0) {
            View childAt = getChildAt(0);
            int overlappedHeight = getOverlappedHeight();
            BodyView bodyView = this.bodyView;
            // The range is the child bottom, less the smaller of the overlap and the body's bottom
            // padding, less the visible height (height minus overlap minus vertical padding), and
            // never below 0.
            range = Math.max(0, (childAt.getBottom() - Math.min(overlappedHeight, bodyView == null ? 0 : bodyView.getPaddingBottom())) - ((getHeight() - overlappedHeight) - ((getPaddingBottom() + getPaddingTop()))));
        }
        return range;
    }

    /**
     * Action values 0, 1, 2 and 3 are MotionEvent DOWN, UP, MOVE and CANCEL. Only a down, or an up
     * with no move since the down, is offered to an image span. Any later move or a cancel drops a
     * pending long click.
     */
    private void handleEditorTouch(MotionEvent event) {
        if (bodyView != null) {
            if (event.getAction() == 0) {
                hasMoved = false;
            } else if (event.getAction() == 2) {
                hasMoved = true;
            }
            if (!hasMoved && (event.getAction() == 0 || event.getAction() == 1)) {
                int[] location = new int[2];
                bodyView.getLocationOnScreen(location);
                int bodyLeft = location[0];
                int bodyTop = location[1];
                int touchX = (int) event.getRawX();
                int touchY = (int) event.getRawY();
                // The touch is tested against the body's screen bounds, because raw coordinates
                // and getLocationOnScreen share the same space.
                if (touchX >= bodyLeft && touchX <= bodyView.getWidth() + bodyLeft
                        && touchY >= bodyTop && touchY <= bodyView.getHeight() + bodyTop) {
                    if (RichEditor.DEBUG) {
                        StringBuilder sb2 = new StringBuilder(64);
                        sb2.append("onTouchEvent touch:[");
                        sb2.append(event.getRawX());
                        sb2.append(":");
                        sb2.append(event.getRawY());
                        sb2.append("]");
                        EmailLog.e("EmailRichEditor_RichEditorScrollView", sb2.toString());
                        StringBuilder sb3 = new StringBuilder(64);
                        sb3.append("onTouchEvent BodyView:[");
                        sb3.append(bodyLeft);
                        sb3.append(":");
                        sb3.append(bodyTop);
                        sb3.append("]");
                        EmailLog.e("EmailRichEditor_RichEditorScrollView", sb3.toString());
                    }
                    int rawX = (int) (event.getRawX() - bodyLeft);
                    int rawY = (int) (event.getRawY() - bodyTop);
                    // Coordinates are made relative to the body before the span lookup, and only
                    // the first span returned is asked to handle the touch.
                    EmailImageSpan[] eventSpanGet = bodyView.eventSpanGet(rawX, rawY);
                    if (eventSpanGet != null && eventSpanGet.length > 0 && eventSpanGet[0].handleTouchEvent(event.getAction(), rawX, rawY, bodyView)) {
                        bodyView.emailImageSpanOnTouch(event, eventSpanGet[0]);
                    }
                }
            } else if (event.getAction() == 2 || event.getAction() == 3) {
                bodyView.removeLongClick();
            }
        }
    }

    private void notifyScrollStateChanged(int oldScrollState, int newScrollState, OnScrollListener listener) {
        listener.onScrollStateChanged(this, oldScrollState, newScrollState);
    }

    private boolean scrollToChildRect(Rect rect, boolean immediate) {
        int computeScrollDeltaToGetChildRectOnScreen = computeScrollDeltaToGetChildRectOnScreen(rect);
        boolean shouldScroll = computeScrollDeltaToGetChildRectOnScreen != 0;
        EmailLog.e("EmailRichEditor_RichEditorScrollView", "scrollToChildRect: scroll= " + shouldScroll + ", delta=" + computeScrollDeltaToGetChildRectOnScreen + ", immediate=" + immediate + ", rect=" + rect);
        if (shouldScroll) {
            if (immediate) {
                // An immediate scroll first stops any running animation so that it cannot
                // overwrite the jump.
                forceStopScroll();
                scrollBy(0, computeScrollDeltaToGetChildRectOnScreen);
            } else {
                smoothScrollToExactly(getScrollX(), getScrollY() + computeScrollDeltaToGetChildRectOnScreen);
            }
        }
        return shouldScroll;
    }

    private void smoothScrollToExactly(int targetX, int targetY) {
        if (getChildCount() == 0) {
            EmailLog.e("EmailRichEditor_RichEditorScrollView", "smoothScrollToExactly: None");
            return;
        }
        // This is the time elapsed since the previous call, compared against the duration used by
        // that call. The first call compares against the initial 250 ms.
        long currentTime = AnimationUtils.currentAnimationTimeMillis() - lastScrollTime;
        int offset = EditTextUtils.getScrollOffset();
        StringBuilder sb2 = new StringBuilder(128);
        sb2.append("smoothScrollToExactly: duration = ");
        sb2.append(currentTime);
        sb2.append(", finished = ");
        sb2.append(scroller.isScrollFinished());
        EmailLog.e("EmailRichEditor_RichEditorScrollView", sb2.toString());
        // If the previous animation has had time to finish, a new one is started toward the target
        // clamped to [0, getScrollRange()]. For example, target 900 with range 700 and current 200
        // gives dy 500.
        if (currentTime > scrollDuration) {
            int scrollRange = getScrollRange();
            int scrollY = getScrollY();
            int clampedScrollTo = Math.max(0, Math.min(targetY, scrollRange)) - scrollY;
            EmailLog.e("EmailRichEditor_RichEditorScrollView", "smoothScrollToExactly: startScroll, dy = " + clampedScrollTo);
            scroller.startScroll(getScrollX(), scrollY, 0, clampedScrollTo, offset);
            postInvalidateOnAnimation();
        } else {
            // Calls that arrive in quick succession cancel the animation in flight and jump
            // straight to the target, so repeated cursor moves do not stack animations.
            if (!scroller.isScrollFinished()) {
                scroller.abortScroll();
            }
            scrollTo(targetX, targetY);
            EmailLog.e("EmailRichEditor_RichEditorScrollView", "smoothScrollToExactly: abortAnimation, scrollTo " + targetX + ", " + targetY);
        }
        lastScrollTime = AnimationUtils.currentAnimationTimeMillis();
        // The duration just used is kept, so the next call can judge whether this scroll has
        // ended.
        scrollDuration = offset;
    }

    private void setScrollState(int newScrollState) {
        int oldScrollState = scrollState;
        scrollState = newScrollState;
        // Listeners are notified only on a real change, but scrollOffset is reset on every
        // transition to idle, even a repeated one.
        dispatchScrollStateChange(oldScrollState, newScrollState);
        if (scrollState == 0) {
            scrollOffset = 0;
        }
    }

    public void addOnScrollListener(OnScrollListener listener) {
        if (scrollListeners == null) {
            scrollListeners = new ArrayList<>();
        }
        // Null and duplicate listeners are ignored, so adding the same listener twice still gives
        // one callback.
        if (listener != null && !scrollListeners.contains(listener)) {
            scrollListeners.add(listener);
        }
    }

    public boolean isScrollAllowed(int scrollDirection) {
        return scrollType != 3 || scrollDirection > 0;
    }

    /**
     * _bodyView must be non-null: it is dereferenced right after registration. It becomes a scroll
     * listener until this view is detached.
     */
    public void setBodyView(BodyView _bodyView, View view) {
        bodyView = _bodyView;
        contentView = view;
        addOnScrollListener(_bodyView);
        toolboxController = bodyView.getEditToolboxController();
    }

    /**
     * This halts both the framework scroller and the speed scroller at the current position and
     * forces the idle state, which also resets scrollOffset.
     */
    public void stopAllScrolling() {
        smoothScrollTo(getScrollX(), getScrollY());
        stopSpeedScroll();
        forceStopScroll();
        setScrollState(0);
    }

    public void startSpeedScroll(int offset, float velocity) {
        if (offset == 0) {
            return;
        }
        // While a speed scroll is running, only its velocity changes; the new offset is ignored
        // until that scroll finishes.
        if (!speedScroller.isFinished()) {
            speedScroller.setVelocity(velocity);
            return;
        }
        speedScroller.startScrollWithSpeed(getScrollX(), getScrollY(), 0, offset, velocity);
        // invalidate schedules the computeScroll pass that advances the speed scroller.
        invalidate();
    }

    public boolean runPendingScroll() {
        Runnable runnable;
        if (pendingScrollAction == null || !scrollRequestPending) {
            return false;
        }
        // The pending flag is cleared before the action runs. Returns false, running nothing,
        // unless an action was stored and is still pending.
        scrollRequestPending = false;
        runnable = pendingScrollAction;
        runnable.run();
        pendingScrollAction = null;
        return true;
    }

    public boolean isScrollPending() {
        return scrollRequestPending;
    }

    public boolean isTouching() {
        return isTouching;
    }

    public void dispatchScrollStateChange(final int oldScrollState, final int newScrollState) {
        // Null entries are skipped, and nothing is sent when the state does not change.
        if (scrollListeners != null && oldScrollState != newScrollState) {
            scrollListeners.stream()
                    .filter(Objects::nonNull)
                    .forEach(listener -> notifyScrollStateChanged(oldScrollState, newScrollState, listener));
        }
    }

    @Override
    protected void onConfigurationChanged(Configuration configuration) {
        triggerScrollAdjust(true);
        super.onConfigurationChanged(configuration);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (bodyView != null) {
            removeOnScrollListener(bodyView);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent motionEvent) {
        if (touchEventIntercept != null && touchEventIntercept.onInterceptTouchEvent(motionEvent)) {
            EmailLog.e("EmailRichEditor_RichEditorScrollView", "SV  onInterceptTouchEvent");
            return true;
        }
        return super.onInterceptTouchEvent(motionEvent);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // super.onLayout runs while the adjust flag is still set, so scroll positions applied
        // during layout can be corrected toward the cursor. Clearing the flag afterward limits
        // that correction to one layout.
        triggerScrollAdjust(false);
    }

    @Override
    protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
        if (scrollState != 1) {
            setScrollState(2);
        }
    }

    @Override
    protected void onScrollChanged(int left, int top, int oldLeft, int oldTop) {
        super.onScrollChanged(left, top, oldLeft, oldTop);
        // The body's selection is updated only when the position really changed. Listeners are
        // told on every call.
        if (!(left == oldLeft && top == oldTop)) {
            RichEditor richEditor = bodyView;
            if (richEditor != null) {
                richEditor.updateSelectionByScroll();
            }
        }
        scrollOffset += top - oldTop;
        if (scrollListeners != null) {
            for (OnScrollListener listener : scrollListeners) {
                // Each listener receives the running offset since idle and whether a finger is
                // down.
                listener.onScrolled(this, left, top, oldLeft, oldTop, scrollOffset, isTouching());
            }
        }
    }

    @Override
    protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        // Only shrinking, such as a keyboard taking space, arms the cursor adjustment.
        if (oldHeight > height) {
            triggerScrollAdjust(true);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (touchEventIntercept != null) {
            touchEventIntercept.onTouchEvent(this, event);
        }
        if (toolboxController != null) {
            toolboxController.onBeforeTouchEvent(this, event);
        }
        try {
            // Up and cancel end the drag state and move is treated as dragging. A down event
            // leaves the scroll state as it was.
            handleEditorTouch(event);
            int action = event.getAction();
            if (action == 1) {
                isTouching = false;
                setScrollState(0);
            } else if (action == 2) {
                isTouching = true;
                setScrollState(1);
            } else if (action == 3) {
                isTouching = false;
                setScrollState(0);
            }
            return super.onTouchEvent(event);
        } finally {
            if (toolboxController != null) {
                toolboxController.onAfterTouchEvent(this, event);
            }
        }
    }

    public void removeOnScrollListener(OnScrollListener listener) {
        if (scrollListeners != null) {
            scrollListeners.remove(listener);
        }
    }

    public void scrollToBottom() {
        // This needs a child at index 0, or getChildAt returns null.
        smoothScrollTo(0, getChildAt(0).getBottom() - getHeight());
    }

    @Override
    public boolean requestChildRectangleOnScreen(View child, Rect rectangle, boolean immediate) {
        // The caller's rect is changed in place, from the child's scrolled coordinates into this
        // view's content coordinates, before the delta is computed.
        rectangle.offset(child.getLeft() - child.getScrollX(), child.getTop() - child.getScrollY());
        return scrollToChildRect(rectangle, immediate);
    }

    public void sendScrollRequest(int scrollDirection, Runnable scrollAction) {
        if (!isScrollAllowed(scrollDirection)) {
            EmailLog.e("EmailRichEditor_RichEditorScrollView", "sendScrollRequest: scroll is not allowed, " + scrollDirection);
            return;
        }
        // A later request replaces an earlier one that has not run yet.
        scrollRequestPending = true;
        pendingScrollAction = scrollAction;
    }

    @Override
    public void scrollTo(int x, int y) {
        int scrollY = getScrollY();
        if (bodyView != null) {
            View findFocus = findFocus();
            // The adjustment applies only when the body has focus, the adjust flag is armed, the
            // requested y equals the current y and y is above 0. That means a re-application of
            // the same position.
            if (findFocus != null && findFocus.getId() == R.id.body && needAdjustScroll && scrollY == y && y > 0) {
                int selectionStart = bodyView.getSelectionStart();
                Layout layout = bodyView.getLayout();
                if (layout != null) {
                    int lineForOffset = layout.getLineForOffset(selectionStart);
                    if (lineForOffset >= 0) {
                        int lineTop = layout.getLineTop(lineForOffset);
                        int lineHeight = layout.getLineTop(lineForOffset + 1) - lineTop;
                        int top = contentView.getTop();
                        int visibleBottom = getHeight() + y;
                        // The cursor line's top and bottom are placed in scroll content
                        // coordinates by adding contentView's top to the layout line positions.
                        int cursorTop = top + lineTop;
                        int cursorBottom = cursorTop + lineHeight;
                        // Keep the line holding the cursor inside the visible area
                        if (cursorTop < y || cursorBottom > visibleBottom) {
                            // The line bottom is aligned with the visible bottom: with y 400 and
                            // height 800 (visible bottom 1200), a cursor bottom of 1300 gives 500.
                            // A positive vertical scroll range caps the result.
                            int adjustedY = (cursorBottom - visibleBottom) + y;
                            int computeVerticalScrollRange = computeVerticalScrollRange();
                            if (adjustedY > computeVerticalScrollRange && computeVerticalScrollRange > 0) {
                                adjustedY = computeVerticalScrollRange;
                            }
                            y = adjustedY;
                        }
                    }
                }
            }
        }
        super.scrollTo(x, y);
    }

    /**
     * An empty body means calls to this method never change the scroll position.
     */
    @Override
    public void scrollToDescendant(View child) {
    }

    public void setOnTouchEventIntercept(AIOnTouchEventIntercept aIOnTouchEventIntercept) {
        touchEventIntercept = aIOnTouchEventIntercept;
    }

    public void setScrollStrategy(int strategy) {
        scrollStrategy = strategy;
    }

    public void setScrollType(int type) {
        scrollType = type;
    }

    public boolean trySendScrollRequest(int scrollDirection, BooleanSupplier booleanSupplier) {
        if (!isScrollAllowed(scrollDirection)) {
            EmailLog.e("EmailRichEditor_RichEditorScrollView", "sendScrollRequest: scroll is not allowed, " + scrollDirection);
            return false;
        }
        // Unlike sendScrollRequest, the action runs at once, and its result is returned. A null
        // supplier returns false.
        return booleanSupplier != null && booleanSupplier.getAsBoolean();
    }

    public void stopSpeedScroll() {
        if (speedScroller.isFinished()) {
            return;
        }
        speedScroller.abortScroll();
        invalidate();
    }

    public void forceStopScroll() {
        scroller.forceFinished(true);
        invalidate();
    }

    public void computeRectInView(View view, View relativeTo, float left, float top, float right, float bottom, RectF outRect) {
        int[] viewLocation = new int[2];
        int[] targetLocation = new int[2];
        view.getLocationInWindow(viewLocation);
        relativeTo.getLocationInWindow(targetLocation);
        // The offset between the two views in window coordinates is added, then each view's scroll
        // is applied. For example, a view 50 px below relativeTo, with relativeTo scrolled by 200,
        // maps a top of 10 to 260.
        outRect.left = left + viewLocation[0] - targetLocation[0] + relativeTo.getScrollX() - view.getScrollX();
        outRect.top = top + viewLocation[1] - targetLocation[1] + relativeTo.getScrollY() - view.getScrollY();
        outRect.right = right + viewLocation[0] - targetLocation[0] + relativeTo.getScrollX() - view.getScrollX();
        outRect.bottom = bottom + viewLocation[1] - targetLocation[1] + relativeTo.getScrollY() - view.getScrollY();
    }

    /** The keyboard coming up shrinks the visible area; the cursor line is kept in view then. */
    public void setKeyboardShown(boolean shown) {
        triggerScrollAdjust(shown);
    }

    public void triggerScrollAdjust(boolean needAdjust) {
        EmailLog.e("EmailRichEditor_RichEditorScrollView", "triggerOneShotScrollAdjust isNeedAdjustScroll:" + needAdjust);
        // The flag stays set until the next onLayout clears it, or until this method is called
        // again with false.
        needAdjustScroll = needAdjust;
    }
}
