/*
 * Draws a scrollbar thumb, a draggable fast-scroll thumb and a two-part popup label into a host
 * ViewGroup's overlay, and places them from the scroll range, extent and offset that a ViewHelper
 * reports. The constructor registers refresh() as the helper's scroll-change listener and
 * onInterceptTouchEvent() as its touch listener, so scroll changes re-run layout and touches can
 * become drags. refresh() decides whether either axis can scroll, shows the enabled thumbs,
 * restarts a delayed fade-out and lays out the thumbs and popup. Drags over the drag thumb turn
 * into scrollBy or scrollToPosition calls, chosen by host type and flags, while every show and
 * hide animation is delegated to an AnimationHelper.
 */
package com.torviria.widget.scrollbar;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.IntProperty;
import android.util.Property;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewGroupOverlay;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.util.Consumer;

import com.torviria.core.utils.TorviRiaDebugUtils;
import com.torviria.core.utils.VGlobalThemeUtils;
import com.torviria.core.utils.VLogUtils;
import com.torviria.core.utils.VReflectionUtils;
import com.torviria.core.utils.VSystemPropertiesUtils;
import com.torviria.resmap.ResMapManager;

import java.util.Objects;

public class VFastScroller {
    /**
     * Does every show and hide of the thumbs and popup, and decides whether thumbs fade out by
     * themselves and after what delay.
     */
    private final AnimationHelper animationHelper;
    /**
     * The one running popup-bounds animation; animatePopup cancels it before starting the next, so
     * two animators never write viewText's bounds at once.
     */
    private AnimatorSet animatorSet;
    private int bottomPadding;
    /**
     * Set on the first refresh that finds content scrollable, so the drag thumb background
     * (mirrored under RTL) is built only once.
     */
    private boolean dragThumbBackgroundSet;
    /**
     * Intrinsic drag-thumb size, checked non-negative in the constructor; it sets the drag track
     * length and where the popup sits beside the thumb.
     */
    private final int dragThumbHeight;
    private final View dragThumbView;
    private final int dragThumbWidth;
    private Context mContext;
    private final ViewHelper mHelper;
    /**
     * Optional fixed padding; when null, getPadding reads the host's current padding on every call
     * instead.
     */
    private Rect mPadding;
    private final ViewGroup mView;
    /**
     * Recomputed by updateScrollbarShown; while false, touches are not intercepted and no thumb or
     * popup layout happens.
     */
    private boolean scrollbarShown;
    private int thumbHeight;
    /**
     * Floor for the thumb length on both axes, set to twice the thumb width in the constructor.
     */
    private int thumbMinHeight;
    /**
     * Last drag-thumb top, in host coordinates without scroll, and -1 before the first layout;
     * layoutDragThumb uses it for the direction clamp and a drag uses it as its start.
     */
    private int thumbTop = -1;
    private int thumbWidth;
    private int topPadding;
    private final VPopupTextView viewSideText;
    private final VPopupTextView viewText;
    /**
     * False until viewText has been laid out once and again whenever track height or host width
     * changes; while true, updatePopup only shifts it by translationY and animates its bounds.
     */
    boolean viewTextLaidOut;
    /**
     * When true, layoutVerticalThumb keeps the stored left and right and recomputes only top and
     * bottom, and ListView hosts skip thumb layout in updateThumbVisibility.
     */
    private boolean thumbBoundsFixed;
    /**
     * Last bounds given to thumbView, with the host's scroll already added, reused when
     * thumbBoundsFixed is set.
     */
    private int thumbLayoutLeft;
    private int thumbLayoutRight;
    private int thumbLayoutTop;
    private int thumbLayoutBottom;
    /**
     * Last vertical thumb top, -1 before the first layout, used to stop the thumb moving against
     * the scroll direction.
     */
    private int verticalThumbTop = -1;
    /**
     * Thumb length cached from the proportional height; 0 means recompute on the next layout. It
     * is reset when track height or item count changes, and over-scroll shrinks or grows from this
     * value.
     */
    private int cachedThumbSize = 0;
    /**
     * Posted on the host by scheduleHide and removed by cancelHide, so at most one fade-out is
     * pending.
     */
    private final Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            VFastScroller.this.fadeOutThumbs();
        }
    };
    /**
     * Reused by getPadding, so a caller must read the returned Rect before calling getPadding
     * again.
     */
    private final Rect tempRect = new Rect();
    boolean bVerticalScrollable = false;
    boolean bHorizontalScrollable = false;
    /**
     * Thumb stretch from over-scroll; in the layout methods a positive value shortens the thumb,
     * and a negative one shortens it and pushes it toward the end of the track.
     */
    private int overScrollOffset;
    private boolean fastThumbEnabled = false;
    private boolean thumbEnabled = true;
    private boolean recyclerScrollEnabled = false;
    private boolean useDirectScroll = false;
    private boolean popupEnabled = false;
    private boolean thumbBackgroundSet = false;
    private boolean horizontalEnabled = true;
    /**
     * Written by both updatePopup and layoutVerticalThumb; a change in track height or width
     * resets the popup layout or the cached thumb size.
     */
    private int lastTrackHeight = -1;
    private int lastViewWidth = -1;
    /**
     * Holds the last value of getItemCount(), -1 until first read; a change resets cachedThumbSize
     * and scrollDeltaY.
     */
    private int lastScrollOffset = -1;
    private String TAG = "VFastScroller";
    /**
     * currentColor is customColor when that is non-zero, otherwise defaultColor; a customColor of
     * 0 counts as no custom color.
     */
    private int currentColor;
    private int defaultColor;
    private int customColor;
    private Drawable thumbDrawable;
    private Drawable dragThumbDrawable;
    private long lastScrollTime = 0;
    private boolean lraSupported = "1".equals(VSystemPropertiesUtils.getString("persist.vivo.support.lra", "0"));
    /**
     * Reused by getScrollRange so no array is allocated per touch move.
     */
    private final int[] scrollRangeBuffer = new int[2];
    /**
     * When popup text grows by more than this many characters the bounds animation is skipped; for
     * example going from 1 to 8 characters is a growth of 7 > 5, so the duration becomes 0.
     */
    private int textLengthThreshold = 5;
    private Vibrator vibrator;
    private float downX;
    private float downY;
    /**
     * Y of the previous touch event, used as the drag's starting point when a move past touch slop
     * begins a drag.
     */
    private float lastTouchY;
    /**
     * Finger Y of the last applied drag step; moveThumbTo measures each step from it.
     */
    private float lastDragY;
    private int dragStartOffset;
    private boolean dragging;
    /**
     * Duration for the next popup-bounds animation, chosen by updatePopup as 100 ms or 0.
     */
    private int animationDuration;
    private int scrollDeltaX;
    /**
     * Only the sign matters here: positive or negative stops the thumbs moving backward during a
     * scroll, and zero disables that clamp.
     */
    private int scrollDeltaY;
    /**
     * True when a global theme is active; then the host's context is kept, otherwise resources
     * come through ResMapManager.getRomBridge.
     */
    private boolean useOriginTheme;
    /**
     * Hit areas smaller than this are widened to this size by isInRange.
     */
    private final int minTouchTargetSize;
    private final int touchSlop;
    private final View thumbView;

    /**
     * Callbacks that animate the overlay views in and out; the scroller only says when, never how.
     */
    public interface AnimationHelper {
        void showDragThumb(View view);

        void hidePopup(View sideTextView, View textView);

        void showThumb(View view);

        void hideThumb(View view);

        void showPopup(View sideTextView, View textView);

        void hideDragThumb(View view);

        boolean isAutoHideEnabled();

        int getHideDelay();
    }

    /**
     * Adapter over the scrolling host: the scroller reads scroll metrics, scrolls content and
     * registers its listeners only through this.
     */
    public interface ViewHelper {
        /**
         * Returning null or empty makes updatePopup return early, so the popup keeps its last text
         * and position.
         */
        default CharSequence getPopupText() {
            return null;
        }

        /**
         * The default -1 reaches the position mapping in moveThumbTo, which then computes negative
         * positions.
         */
        default int getItemCount() {
            return -1;
        }

        // The older names the dialog's scroll helper implements.
        default CharSequence getLabel() {
            return getPopupText();
        }

        default int getPresetOffset() {
            return -1;
        }

        /**
         * The default registers nothing, so a helper that overrides neither listener method never
         * calls refresh on scroll.
         */
        default void addOnUpdateListener(Runnable listener) {
        }

        /**
         * Forwards to addOnUpdateListener, so a helper that implements either name receives the
         * constructor's listener.
         */
        default void addOnScrollChangedListener(Runnable listener) {
            addOnUpdateListener(listener);
        }

        int getVerticalScrollExtent();

        void scrollBy(int x, int y);

        int getHorizontalScrollOffset();

        ViewGroupOverlay getOverlay();

        int getVerticalScrollOffset();

        void addOnTouchEventListener(Predicate<MotionEvent> listener);

        int getHorizontalScrollExtent();

        int getVerticalScrollRange();

        int getHorizontalScrollRange();
    }

    /**
     * drawable2 must not be null and must report non-negative intrinsic sizes, otherwise
     * construction throws; a null drawable gets a built-in thumb in the default color.
     */
    public VFastScroller(ViewGroup viewGroup, ViewHelper viewHelper, Rect rect, Drawable drawable, Drawable drawable2, Consumer<TextView> consumer, AnimationHelper animationHelper) {
        VLogUtils.logDebug(this.TAG, "vscrollbar_5.0.2.1");
        this.minTouchTargetSize = viewGroup.getResources().getDimensionPixelSize(R.dimen.vfastscroll_min_touch_target_size);
        this.mContext = viewGroup.getContext();
        // The theme check runs before the context swap, so the swap happens only without a global
        // theme.
        this.useOriginTheme = VGlobalThemeUtils.isGlobalThemeActive(this.mContext);
        if (!this.useOriginTheme) {
            this.mContext = ResMapManager.getRomBridge(this.mContext);
        }
        this.touchSlop = ViewConfiguration.get(this.mContext).getScaledTouchSlop();
        this.mView = viewGroup;
        this.mHelper = viewHelper;
        this.mPadding = rect;
        this.animationHelper = animationHelper;
        int color = this.mContext.getResources().getColor(R.color.torviria_vscrollbar_thumbDrawable_color_rom13_5);
        this.defaultColor = color;
        this.currentColor = color;
        if (drawable != null) {
            this.thumbDrawable = drawable;
        } else {
            this.thumbDrawable = PopupStyles.createThumbDrawable(this.mContext, 0, color);
        }
        this.thumbView = new View(this.mContext);
        // Night mode and force-dark are turned off on the thumb so the color set through its
        // drawable is drawn unchanged.
        VReflectionUtils.setViewNightMode(this.thumbView, 0);
        if (Build.VERSION.SDK_INT >= 29) {
            this.thumbView.setForceDarkAllowed(false);
        }
        this.thumbWidth = this.thumbDrawable.getIntrinsicWidth();
        this.thumbHeight = this.thumbDrawable.getIntrinsicHeight();
        this.thumbView.setBackground(this.thumbDrawable);
        // A negative intrinsic height means the drawable has no height of its own, so the thumb
        // falls back to a square of its width.
        if (this.thumbHeight < 0) {
            this.thumbHeight = this.thumbWidth;
        }
        this.thumbMinHeight = this.thumbWidth * 2;
        // Each dimension is checked separately so the exception message names the one that failed.
        this.dragThumbWidth = checkNonNegative(drawable2.getIntrinsicWidth(), "dragThumbDrawable.getIntrinsicWidth() < 0");
        this.dragThumbHeight = checkNonNegative(drawable2.getIntrinsicHeight(), "dragThumbDrawable.getIntrinsicHeight() < 0");
        this.dragThumbView = new View(this.mContext);
        this.dragThumbDrawable = drawable2;
        this.viewSideText = createSideTextView(this.mContext);
        this.viewText = new VPopupTextView(this.mContext, 2);
        this.viewText.setLayoutParams(new FrameLayout.LayoutParams(-2, -2));
        // Lets the caller style the popup background view before it joins the overlay.
        consumer.accept(this.viewText);
        this.viewTextLaidOut = false;
        // Overlay children draw in the order added, so the side text ends up above the popup
        // background.
        ViewGroupOverlay overlay = viewHelper.getOverlay();
        overlay.add(this.thumbView);
        overlay.add(this.dragThumbView);
        overlay.add(this.viewText);
        overlay.add(this.viewSideText);
        // Starts the first fade-out timer so thumbs shown later still fade out without a scroll.
        scheduleHide();
        // Both popup views start transparent and appear only when a drag shows them.
        this.viewSideText.setAlpha(0.0f);
        this.viewText.setAlpha(0.0f);
        viewHelper.addOnScrollChangedListener(new Runnable() {
            @Override
            public void run() {
                VFastScroller.this.refresh();
            }
        });
        // Returns whether a drag is in progress, which lets the host stop handling those events
        // itself.
        viewHelper.addOnTouchEventListener(new Predicate<MotionEvent>() {
            @Override
            public boolean test(MotionEvent motionEvent) {
                return VFastScroller.this.onInterceptTouchEvent(motionEvent);
            }
        });
        if (viewHelper instanceof RecyclerViewHelper) {
            ((RecyclerViewHelper) viewHelper).setFastScroller(this);
        }
        // Runs after the host's current message-queue work, so the hide animations start once the
        // views are attached.
        viewGroup.post(new Runnable() {
            @Override
            public void run() {
                if (VFastScroller.this.thumbEnabled) {
                    VFastScroller.this.animationHelper.hideThumb(VFastScroller.this.thumbView);
                }
                VFastScroller.this.animationHelper.hideDragThumb(VFastScroller.this.dragThumbView);
            }
        });
        TorviRiaDebugUtils.showDebugLabel(this.thumbView, "5.0.2.1");
        TorviRiaDebugUtils.showDebugLabel(this.dragThumbView, "5.0.2.1");
        TorviRiaDebugUtils.showDebugLabel(this.viewText, "5.0.2.1");
        TorviRiaDebugUtils.showDebugLabel(this.viewSideText, "5.0.2.1");
        this.vibrator = this.mContext.getSystemService(Vibrator.class);
    }

    /**
     * Removes any pending hide first, so repeated calls push the fade-out back instead of stacking
     * runnables.
     */
    private void scheduleHide() {
        cancelHide();
        if (this.animationHelper.isAutoHideEnabled()) {
            this.mView.postDelayed(this.hideRunnable, this.animationHelper.getHideDelay());
        }
    }

    /**
     * Layout direction 1 is RTL; there the drawable is mirrored into a bitmap so the thumb faces
     * the other edge.
     */
    private void applyDragThumbBackground() {
        if (this.dragThumbBackgroundSet) {
            return;
        }
        this.dragThumbBackgroundSet = true;
        if (this.mView.getLayoutDirection() == 1) {
            BitmapDrawable drawable = PopupStyles.createMirroredDrawable(this.mView.getContext(), this.dragThumbDrawable);
            this.dragThumbView.setBackground(drawable);
        } else {
            this.dragThumbView.setBackground(this.dragThumbDrawable);
        }
    }

    /**
     * Only RTL rebuilds the drawable, for the current color; in LTR the constructor's drawable
     * stays.
     */
    private void applyThumbBackground() {
        if (this.thumbBackgroundSet) {
            return;
        }
        this.thumbBackgroundSet = true;
        int layoutDirection = this.mView.getLayoutDirection();
        if (layoutDirection == 1) {
            LayerDrawable drawable = PopupStyles.createThumbDrawable(this.mContext, layoutDirection, this.currentColor);
            this.thumbDrawable = drawable;
            this.thumbView.setBackground(drawable);
        }
    }

    private static int checkNonNegative(int value, String message) {
        if (value < 0) {
            throw new IllegalArgumentException(message);
        }
        return value;
    }

    /**
     * Maps a finger move to content pixels. Example: range [0,1000], drag thumb 100, no padding
     * gives a 900 px track; scroll range 5000 and extent 1000 give maxOffset 4000; a 45 px move
     * gives 45/900*4000 = 200. A result that would land outside [0, maxOffset) returns 0.
     */
    private int computeScrollDelta(float from, float to, int[] range, int scrollRange, int scrollOffset, int viewHeight) {
        int trackLength = range[1] - range[0] - this.dragThumbHeight - this.topPadding - this.bottomPadding;
        if (trackLength == 0) {
            return 0;
        }
        int maxOffset = scrollRange - this.mHelper.getVerticalScrollExtent();
        int delta = (int) ((to - from) / trackLength * maxOffset);
        int newOffset = scrollOffset + delta;
        if (newOffset < maxOffset && newOffset >= 0) {
            return delta;
        }
        return 0;
    }

    /**
     * Three paths by host: ListView moves the drag thumb by finger delta, recycler-scroll mode
     * maps y to an adapter position or a direct scroll, and the default scrolls by a proportional
     * delta and leaves thumb placement to the next refresh.
     */
    private void moveThumbTo(float y) {
        if (this.mView instanceof ListView) {
            boolean isRtl = this.mView.getLayoutDirection() == 1;
            int width = this.mView.getWidth();
            Rect padding = getPadding();
            // Moves the thumb by the finger's change since the last step, rounded, then keeps it
            // between the top and bottom padding.
            int top = Math.round(this.dragThumbView.getTop() + (y - this.lastDragY));
            int left = isRtl ? padding.left : width - padding.right - this.dragThumbWidth;
            if (top < this.topPadding) {
                top = this.topPadding;
            } else if (top > this.mView.getHeight() - this.dragThumbHeight - this.bottomPadding) {
                top = this.mView.getHeight() - this.dragThumbHeight - this.bottomPadding;
            }
            // The content is scrolled by the clamped thumb top itself, then the drag point
            // advances for the next step.
            this.mHelper.scrollBy(0, top);
            this.lastDragY = y;
            layoutView(this.dragThumbView, left, top, left + this.dragThumbWidth, top + this.dragThumbHeight);
            this.thumbTop = top;
            if (this.popupEnabled) {
                updatePopup(top);
            }
            return;
        }
        if (this.recyclerScrollEnabled && (this.mHelper instanceof RecyclerViewHelper)) {
            if (this.useDirectScroll) {
                this.mHelper.scrollBy(0, (int) y);
            } else {
                if (y <= this.topPadding) {
                    ((RecyclerViewHelper) this.mHelper).scrollToPosition(0);
                } else {
                    // Example: height 1100, drag thumb 100, no padding gives a 1000 px track; y
                    // 250 and 200 items map to position 50.
                    int offset = (int) y - this.topPadding;
                    // Skips scrolling when the track length is zero, which would divide by zero.
                    if (this.mView.getHeight() - getDragThumbViewHeight() - this.topPadding - this.bottomPadding != 0) {
                        int position = offset * this.mHelper.getItemCount() / (this.mView.getHeight() - getDragThumbViewHeight() - this.topPadding - this.bottomPadding);
                        ((RecyclerViewHelper) this.mHelper).scrollToPosition(position);
                    }
                }
            }
            boolean isRtl = this.mView.getLayoutDirection() == 1;
            int width = this.mView.getWidth();
            Rect padding = getPadding();
            // In this mode the thumb follows the finger directly, offset by top padding and
            // clamped like the ListView path.
            int top = (int) (padding.top + y);
            int left = isRtl ? padding.left : width - padding.right - this.dragThumbWidth;
            if (top < this.topPadding) {
                top = this.topPadding;
            } else if (top > this.mView.getHeight() - this.dragThumbHeight - this.bottomPadding) {
                top = this.mView.getHeight() - this.dragThumbHeight - this.bottomPadding;
            }
            layoutView(this.dragThumbView, left, top, left + this.dragThumbWidth, top + this.dragThumbHeight);
            this.thumbTop = top;
            if (this.popupEnabled) {
                updatePopup(top);
            }
            return;
        }
        int[] scrollRange = getScrollRange();
        // Keeps y inside [0, host height] before it is compared with the top padding or used for a
        // delta.
        float clampedY = Math.max(scrollRange[0], Math.min(scrollRange[1], y));
        // Reaching the top jumps straight to the start for recycler and ScrollView hosts instead
        // of scrolling by a computed delta.
        if (clampedY <= this.topPadding) {
            if (this.mHelper instanceof RecyclerViewHelper) {
                ((RecyclerViewHelper) this.mHelper).scrollToPosition(0);
                return;
            }
            if (this.mView instanceof ScrollView) {
                ((ScrollView) this.mView).scrollTo(0, 0);
                return;
            }
        }
        int scrollDelta = computeScrollDelta(this.lastDragY, clampedY, scrollRange, this.mHelper.getVerticalScrollRange(), this.mHelper.getVerticalScrollOffset(), this.mView.getHeight());
        if (scrollDelta != 0) {
            this.mHelper.scrollBy(0, scrollDelta);
        }
        // Stores the clamped value, so a finger beyond the host's edge resumes from the edge.
        this.lastDragY = clampedY;
    }

    /**
     * Calls with the current state do nothing. Starting a drag asks the parent not to intercept,
     * cancels the fade-out and shows the enabled views; ending it restarts the timer and hides the
     * popup.
     */
    private void setDragging(boolean dragging) {
        if (this.dragging == dragging) {
            return;
        }
        this.dragging = dragging;
        if (dragging) {
            this.mView.getParent().requestDisallowInterceptTouchEvent(true);
        }
        this.dragThumbView.setPressed(this.dragging);
        if (this.dragging) {
            cancelHide();
            if (this.thumbEnabled) {
                this.animationHelper.showThumb(this.thumbView);
            }
            if (this.fastThumbEnabled) {
                this.animationHelper.showDragThumb(this.dragThumbView);
            }
            if (this.popupEnabled) {
                this.animationHelper.showPopup(this.viewSideText, this.viewText);
            }
            return;
        }
        scheduleHide();
        this.animationHelper.hidePopup(this.viewSideText, this.viewText);
    }

    /**
     * Animates viewText's raw bounds toward rect for animationDuration, which updatePopup set just
     * before.
     */
    private void animatePopup(Rect rect) {
        AnimatorSet animatorSet = this.animatorSet;
        if (animatorSet != null) {
            animatorSet.cancel();
        }
        Animator rectAnimator = createRectAnimator(this.viewText, rect);
        rectAnimator.setDuration(this.animationDuration);
        this.animatorSet = new AnimatorSet();
        this.animatorSet.play(rectAnimator);
        this.animatorSet.start();
    }

    /**
     * Shown when either axis has more content than extent; for example range 1000 with extent 1000
     * on both axes hides it.
     */
    private void updateScrollbarShown() {
        if (this.mHelper.getVerticalScrollRange() <= this.mHelper.getVerticalScrollExtent() && this.mHelper.getHorizontalScrollRange() <= this.mHelper.getHorizontalScrollExtent()) {
            this.scrollbarShown = false;
        } else {
            this.scrollbarShown = true;
        }
        PopupStyles.logDebug(this.TAG, "mScrollbarShow = " + this.scrollbarShown + " verticalScrollRange = " + this.mHelper.getVerticalScrollRange() + " verticalScrollExtent = " + this.mHelper.getVerticalScrollExtent());
    }

    /**
     * Properties that write a view's left, top, right and bottom directly, so ObjectAnimator can
     * move the popup background without a layout pass.
     */
    private static Property<View, Integer> viewLeftProperty = new IntProperty<View>("left") {
        @Override
        public Integer get(View view) {
            return Integer.valueOf(view.getLeft());
        }

        @Override
        public void setValue(View view, int i) {
            view.setLeft(i);
        }
    };
    private static Property<View, Integer> viewTopProperty = new IntProperty<View>("top") {
        @Override
        public Integer get(View view) {
            return Integer.valueOf(view.getTop());
        }

        @Override
        public void setValue(View view, int i) {
            view.setTop(i);
        }
    };
    private static Property<View, Integer> viewRightProperty = new IntProperty<View>("right") {
        @Override
        public Integer get(View view) {
            return Integer.valueOf(view.getRight());
        }

        @Override
        public void setValue(View view, int i) {
            view.setRight(i);
        }
    };
    private static Property<View, Integer> viewBottomProperty = new IntProperty<View>("bottom") {
        @Override
        public Integer get(View view) {
            return Integer.valueOf(view.getBottom());
        }

        @Override
        public void setValue(View view, int i) {
            view.setBottom(i);
        }
    };

    private static Animator createRectAnimator(View view, Rect rect) {
        return ObjectAnimator.ofPropertyValuesHolder(view, PropertyValuesHolder.ofInt(viewLeftProperty, rect.left), PropertyValuesHolder.ofInt(viewTopProperty, rect.top), PropertyValuesHolder.ofInt(viewRightProperty, rect.right), PropertyValuesHolder.ofInt(viewBottomProperty, rect.bottom));
    }

    /**
     * Does nothing while dragging, so a pending hide cannot remove the thumb under the finger; the
     * popup is not touched here.
     */
    private void fadeOutThumbs() {
        if (this.dragging) {
            return;
        }
        if (this.thumbEnabled) {
            this.animationHelper.hideThumb(this.thumbView);
        }
        if (this.fastThumbEnabled) {
            this.animationHelper.hideDragThumb(this.dragThumbView);
        }
    }

    private void cancelHide() {
        this.mView.removeCallbacks(this.hideRunnable);
    }

    /**
     * The side text wraps its content (-2 is WRAP_CONTENT) and is right-aligned (gravity 5 is
     * Gravity.RIGHT).
     */
    private VPopupTextView createSideTextView(Context context) {
        VPopupTextView view = new VPopupTextView(context, 1);
        view.setLayoutParams(new FrameLayout.LayoutParams(-2, -2));
        view.setGravity(5);
        return view;
    }

    private Rect getPadding() {
        Rect rect = this.mPadding;
        if (rect != null) {
            this.tempRect.set(rect);
        } else {
            this.tempRect.set(this.mView.getPaddingLeft(), this.mView.getPaddingTop(), this.mView.getPaddingRight(), this.mView.getPaddingBottom());
        }
        return this.tempRect;
    }

    /**
     * Always the full host height from 0, written into the shared buffer.
     */
    private int[] getScrollRange() {
        int[] range = this.scrollRangeBuffer;
        range[0] = 0;
        range[1] = this.mView.getHeight();
        return this.scrollRangeBuffer;
    }

    public void setTextLengthThreshold(int threshold) {
        this.textLengthThreshold = threshold;
    }

    /**
     * Hit test along one axis. Example: a 20 px thumb at [100,120) with a 48 px target widens to
     * [86,134); with max 130 the end overflows, so the start shifts to 82 and the hit range
     * becomes [82,130).
     */
    private boolean isInRange(float position, int start, int end, int min, int max) {
        int size = end - start;
        int minSize = this.minTouchTargetSize;
        if (size >= minSize) {
            return position >= start && position < end;
        }
        // widen the hit area to the minimum touch target size, kept inside [min, max)
        int expandedStart = start - (minSize - size) / 2;
        if (expandedStart < min) {
            expandedStart = min;
        }
        int expandedEnd = expandedStart + minSize;
        if (expandedEnd > max) {
            int shiftedStart = max - minSize;
            if (shiftedStart >= min) {
                min = shiftedStart;
            }
        } else {
            min = expandedStart;
            max = expandedEnd;
        }
        return position >= min && position < max;
    }

    /**
     * Overlay views are placed with the host's scroll added by layoutView, so it is taken off here
     * to compare with touch coordinates.
     */
    private boolean isTouchOnView(View view, float x, float y) {
        int scrollX = this.mView.getScrollX();
        int scrollY = this.mView.getScrollY();
        ViewHelper viewHelper = this.mHelper;
        float touchY = viewHelper instanceof NestedScrollViewHelper ? y - viewHelper.getVerticalScrollOffset() : y;
        return isInRange(x, view.getLeft() - scrollX, view.getRight() - scrollX, 0, this.mView.getWidth())
                && isInRange(touchY, view.getTop() - scrollY, view.getBottom() - scrollY, 0, this.mView.getHeight());
    }

    /**
     * Positions the side text level with the drag thumb and sizes the popup background around it;
     * the side text is re-measured only when its text changes.
     */
    private void updatePopup(int thumbTop) {
        CharSequence text = this.mHelper.getPopupText();
        Rect padding = getPadding();
        boolean isRtl = this.mView.getLayoutDirection() == 1;
        int width = this.mView.getWidth();
        int height = this.mView.getHeight();
        // Computed before the empty check and used later to decide whether the background bounds
        // animate.
        boolean textChanged = !this.viewSideText.getText().equals(text);
        if (TextUtils.isEmpty(text)) {
            return;
        }
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) this.viewSideText.getLayoutParams();
        if (!Objects.equals(this.viewSideText.getText(), text)) {
            this.animationDuration = 100;
            if (text != null && this.viewSideText.getText() != null && text.length() - this.viewSideText.getText().length() > this.textLengthThreshold) {
                this.animationDuration = 0;
            }
            this.viewSideText.setText(text);
            // The side text is measured as wrap-content against the host width minus the drag
            // thumb, margins and padding; 1073741824 is MeasureSpec.EXACTLY.
            int childMeasureSpec = ViewGroup.getChildMeasureSpec(View.MeasureSpec.makeMeasureSpec(width - this.dragThumbView.getWidth(), 1073741824), padding.left + padding.right + this.dragThumbWidth + layoutParams.leftMargin + layoutParams.rightMargin, layoutParams.width);
            int childMeasureSpec2 = ViewGroup.getChildMeasureSpec(View.MeasureSpec.makeMeasureSpec(height, 1073741824), padding.top + padding.bottom + layoutParams.topMargin + layoutParams.bottomMargin, layoutParams.height);
            this.viewSideText.measure(childMeasureSpec, childMeasureSpec2);
        }
        int measuredWidth = this.viewSideText.getMeasuredWidth();
        int measuredHeight = this.viewSideText.getMeasuredHeight();
        int viewLeft;
        // With the helper's overlay being the host's own, RTL uses 0 and LTR subtracts the host's
        // left; with a different overlay the two cases swap.
        if (this.mHelper.getOverlay() != this.mView.getOverlay() ? !isRtl : isRtl) {
            viewLeft = 0;
        } else {
            viewLeft = this.mView.getLeft();
        }
        int textLeft;
        if (isRtl) {
            textLeft = padding.left + viewLeft + this.dragThumbWidth + layoutParams.leftMargin + this.viewText.getPaddingRight();
        } else {
            // In LTR the text sits just left of the drag thumb, right edge aligned against it.
            textLeft = this.mView.getRight() - padding.right - viewLeft - this.dragThumbWidth - layoutParams.rightMargin - measuredWidth - this.viewText.getPaddingLeft();
        }
        // Centers the text on the drag thumb; for example thumb height 100 and text height 40 put
        // the text 30 px below the thumb top.
        int textTop = thumbTop + (this.dragThumbHeight - measuredHeight) / 2;
        layoutView(this.viewSideText, textLeft, textTop, textLeft + measuredWidth, measuredHeight + textTop + this.viewText.getPaddingTop());
        int backgroundLeft = textLeft - this.viewText.getPaddingRight();
        int backgroundRight = measuredWidth + backgroundLeft + this.viewText.getPaddingRight() + this.viewText.getPaddingLeft();
        int backgroundBottom = thumbTop + this.dragThumbHeight;
        // A new track height or width forces a fresh layout of the popup background instead of a
        // translation.
        if (this.lastTrackHeight != height - this.topPadding - this.bottomPadding || this.lastViewWidth != width) {
            this.viewTextLaidOut = false;
            this.lastTrackHeight = height - this.topPadding - this.bottomPadding;
            this.lastViewWidth = width;
        }
        if (this.viewTextLaidOut) {
            // After the first layout the background keeps its layout position and only slides by
            // translation, so it animates smoothly.
            int translationY = thumbTop - this.viewText.getTop();
            this.viewText.setTranslationY(translationY);
            if (textChanged) {
                animatePopup(new Rect(backgroundLeft, this.viewText.getTop(), backgroundRight, this.viewText.getBottom()));
            }
            return;
        }
        layoutView(this.viewText, backgroundLeft, thumbTop, backgroundRight, backgroundBottom);
        this.viewTextLaidOut = true;
    }

    /**
     * Places the drag thumb and returns its top, or returns 0 when scroll range is 0. Example:
     * height 1000, no padding, range 5000, extent 1000, offset 2000 give offset 400, height 200,
     * dy = (200-100)*400/800 = 50, top 450; at offset 4000 the top reaches 900, the bottom limit.
     */
    private int layoutDragThumb() {
        int scrollRange = this.mHelper.getVerticalScrollRange();
        int scrollOffset = this.mHelper.getVerticalScrollOffset();
        boolean isRtl = this.mView.getLayoutDirection() == 1;
        int dy = 0;
        Rect padding = getPadding();
        if (scrollRange == 0) {
            return 0;
        }
        int viewLeft;
        if (this.mHelper.getOverlay() != this.mView.getOverlay() ? !isRtl : isRtl) {
            viewLeft = 0;
        } else {
            viewLeft = this.mView.getLeft();
        }
        int thumbLeft = isRtl ? padding.left + viewLeft : this.mView.getRight() - padding.right - viewLeft - this.dragThumbWidth;
        // The long cast keeps height times offset from overflowing int for long content.
        int thumbOffset = Math.round((long) (this.mView.getHeight() - this.bottomPadding - this.topPadding) * scrollOffset / scrollRange);
        int proportionalHeight = (this.mView.getHeight() - this.bottomPadding - this.topPadding) * this.mHelper.getVerticalScrollExtent() / scrollRange;
        int scrollHeight;
        if (this.overScrollOffset > 0) {
            scrollHeight = proportionalHeight - this.overScrollOffset;
            if (scrollHeight < this.thumbMinHeight) {
                scrollHeight = this.thumbMinHeight;
            }
        } else {
            scrollHeight = proportionalHeight + this.overScrollOffset;
            if (scrollHeight < this.thumbMinHeight) {
                scrollHeight = this.thumbMinHeight;
            }
            // A negative over-scroll pushes the thumb down, but no further than the end of the
            // track.
            thumbOffset -= this.overScrollOffset;
            if (thumbOffset > this.mView.getHeight() - scrollHeight - this.bottomPadding - this.topPadding) {
                thumbOffset = this.mView.getHeight() - scrollHeight - this.bottomPadding - this.topPadding;
            }
        }
        if (this.mView.getHeight() - scrollHeight - this.bottomPadding - this.topPadding != 0) {
            // dy shifts a thumb smaller than the proportional bar so it travels the whole track,
            // reaching the bottom exactly at full scroll.
            dy = (scrollHeight - this.dragThumbHeight) * thumbOffset / (this.mView.getHeight() - scrollHeight - this.bottomPadding - this.topPadding);
        }
        int candidateTop = padding.top + thumbOffset + dy + this.topPadding;
        int top = this.topPadding;
        if (candidateTop >= top) {
            if (candidateTop > this.mView.getHeight() - this.dragThumbHeight - this.bottomPadding) {
                top = this.mView.getHeight() - this.dragThumbHeight - this.bottomPadding;
            } else {
                top = candidateTop;
            }
        }
        // keep the thumb from moving against the scroll direction
        if (this.scrollDeltaY > 0) {
            if (top < this.thumbTop) {
                top = this.thumbTop;
            }
        } else if (this.scrollDeltaY < 0) {
            if (top > this.thumbTop) {
                top = this.thumbTop;
            }
        }
        // For NestedScrollView hosts the scroll offset is taken off, because layoutView adds the
        // host's scroll back.
        int thumbTop = this.mHelper instanceof NestedScrollViewHelper ? top - scrollOffset : top;
        PopupStyles.logDebug(this.TAG, "layoutDragThumbView... mThumbMinHeight=" + this.thumbMinHeight + ", mTopPadding=" + this.topPadding + ", mBottomPadding=" + this.bottomPadding + ", srollHeight=" + scrollHeight + ", mFastThumbHeight=" + this.dragThumbHeight + ", dy=" + dy + ", mThumbOffset=" + thumbOffset + " thumbTop=" + thumbTop + ", scrollRange=" + scrollRange + ", mViewHeight=" + this.mView.getHeight() + " scrollOffset=" + scrollOffset + ", isLayoutRtl=" + isRtl + " viewLeft=" + viewLeft + " thumbLeft=" + thumbLeft);
        layoutView(this.dragThumbView, thumbLeft, thumbTop, thumbLeft + this.dragThumbWidth, thumbTop + this.dragThumbHeight);
        this.thumbTop = thumbTop;
        return thumbTop;
    }

    /**
     * Sets bVerticalScrollable and bHorizontalScrollable; these are only ever set to true here.
     * Horizontal scroll takes precedence: it turns off the drag thumb and popup and draws a bottom
     * bar; otherwise the vertical thumb is laid out.
     */
    private void layoutHorizontalThumb() {
        this.mHelper.getVerticalScrollRange();
        this.mHelper.getVerticalScrollOffset();
        boolean isRtl = this.mView.getLayoutDirection() == 1;
        Rect padding = getPadding();
        if (this.mHelper.getOverlay() != this.mView.getOverlay() ? isRtl : !isRtl) {
            this.mView.getLeft();
        }
        if (!isRtl) {
            this.mView.getRight();
        }
        if (this.mHelper.getVerticalScrollRange() > this.mHelper.getVerticalScrollExtent()) {
            this.bVerticalScrollable = true;
        }
        int horizontalRange = this.mHelper.getHorizontalScrollRange();
        if (this.horizontalEnabled && horizontalRange > this.mHelper.getHorizontalScrollExtent()) {
            this.bHorizontalScrollable = true;
            this.fastThumbEnabled = false;
            this.popupEnabled = false;
        }
        if (!this.bVerticalScrollable && !this.bHorizontalScrollable) {
            return;
        }
        if (this.bHorizontalScrollable) {
            int horizontalOffset = this.mHelper.getHorizontalScrollOffset();
            // The horizontal bar sits along the bottom edge, one thumb-height tall.
            int top = padding.top + this.mView.getHeight() - this.thumbHeight;
            if (horizontalRange == 0) {
                return;
            }
            int length;
            int offset;
            if (this.overScrollOffset >= 0) {
                // Length is width squared over range; for example width 1000 and range 4000 give
                // 250, and horizontal offset 1500 gives a position of 375.
                length = this.mView.getWidth() * this.mView.getWidth() / horizontalRange - this.overScrollOffset;
                if (length < this.thumbMinHeight) {
                    length = this.thumbMinHeight;
                }
                offset = Math.round((long) this.mView.getWidth() * horizontalOffset / horizontalRange);
            } else {
                length = this.mView.getWidth() * this.mView.getWidth() / horizontalRange + this.overScrollOffset;
                if (length < this.thumbMinHeight) {
                    length = this.thumbMinHeight;
                }
                offset = Math.round((long) this.mView.getWidth() * horizontalOffset / horizontalRange - this.overScrollOffset);
                if (offset > this.mView.getWidth() - length) {
                    offset = this.mView.getWidth() - length;
                }
            }
            int left = padding.left + offset;
            // The bar's length is reduced by left and right padding after its start is placed.
            int thumbLength = length - (padding.left + padding.right);
            layoutView(this.thumbView, left, top, left + thumbLength, top + this.thumbHeight);
        } else {
            layoutVerticalThumb();
        }
    }

    /**
     * Places the plain vertical thumb. Example: track 1000, extent 1000, range 5000 give a 200 px
     * thumb; offset 2000 gives (1000-200)*2000/4000 = 400. With no padding realHeight equals
     * scrollHeight, so dy is 0 and the top is 400 plus top padding.
     */
    private void layoutVerticalThumb() {
        int scrollRange = this.mHelper.getVerticalScrollRange();
        int scrollOffset = this.mHelper.getVerticalScrollOffset();
        boolean isRtl = this.mView.getLayoutDirection() == 1;
        Rect padding = getPadding();
        if (scrollRange == 0) {
            return;
        }
        int viewLeft;
        if (this.mHelper.getOverlay() != this.mView.getOverlay() ? !isRtl : isRtl) {
            viewLeft = 0;
        } else {
            viewLeft = this.mView.getLeft();
        }
        int thumbLeft;
        if (isRtl) {
            thumbLeft = padding.left + viewLeft;
        } else {
            thumbLeft = this.mView.getRight() - padding.right - viewLeft - this.thumbWidth;
        }
        int extent = this.mHelper.getVerticalScrollExtent();
        int trackHeight = this.mView.getHeight() - this.topPadding - this.bottomPadding;
        // The rounded height sets the travel distance, while the truncated one is what gets cached
        // as the thumb length.
        int roundedHeight = Math.round((long) trackHeight * extent / scrollRange);
        int proportionalHeight = trackHeight * extent / scrollRange;
        if (this.lastTrackHeight != trackHeight) {
            this.cachedThumbSize = 0;
            this.lastTrackHeight = trackHeight;
        }
        try {
            if (this.lastScrollOffset != this.mHelper.getItemCount()) {
                this.cachedThumbSize = 0;
                this.lastScrollOffset = this.mHelper.getItemCount();
                this.scrollDeltaY = 0;
            }
        } catch (AbstractMethodError e) {
            // the helper implementation does not provide getItemCount()
        }
        if (this.cachedThumbSize == 0) {
            this.cachedThumbSize = proportionalHeight;
        }
        int cachedSize = this.cachedThumbSize;
        int thumbOffset = Math.round((long) (trackHeight - roundedHeight) * scrollOffset / (scrollRange - extent));
        int scrollHeight;
        int drawHeight;
        if (this.overScrollOffset > 0) {
            scrollHeight = proportionalHeight - this.overScrollOffset;
            drawHeight = this.thumbMinHeight;
            if (scrollHeight < drawHeight) {
                scrollHeight = drawHeight;
            }
            // Over-scroll at the top shrinks the drawn thumb from its cached length; for example
            // 200 with over-scroll 30 gives 170, but never below thumbMinHeight.
            int shrunkHeight = this.cachedThumbSize - this.overScrollOffset;
            if (shrunkHeight >= drawHeight) {
                drawHeight = shrunkHeight;
            }
        } else {
            int grownHeight = cachedSize + this.overScrollOffset;
            if (grownHeight < this.thumbMinHeight) {
                grownHeight = this.thumbMinHeight;
            }
            scrollHeight = proportionalHeight + this.overScrollOffset;
            if (scrollHeight < this.thumbMinHeight) {
                scrollHeight = this.thumbMinHeight;
            }
            thumbOffset -= this.overScrollOffset;
            if (thumbOffset > trackHeight - scrollHeight) {
                thumbOffset = trackHeight - scrollHeight;
            }
            drawHeight = grownHeight;
        }
        // The drawn length excludes the padding's top and bottom, so with padding the thumb is
        // shorter than the space reserved for it.
        int realHeight = drawHeight - (padding.top + padding.bottom);
        int availableOffset = this.mView.getHeight() - scrollHeight - this.bottomPadding - this.topPadding;
        int dy;
        if (availableOffset == 0) {
            dy = 0;
        } else {
            dy = (scrollHeight - realHeight) * thumbOffset / availableOffset;
        }
        int candidateTop = padding.top + thumbOffset + dy + this.topPadding;
        // keep the thumb from moving against the scroll direction
        if (this.scrollDeltaY > 0) {
            if (candidateTop <= this.verticalThumbTop) {
                candidateTop = this.verticalThumbTop;
            }
        } else if (this.scrollDeltaY < 0) {
            if (candidateTop >= this.verticalThumbTop) {
                candidateTop = this.verticalThumbTop;
            }
        }
        // Clamps the top between the top padding and the point where the thumb's bottom meets the
        // bottom padding.
        int top = this.topPadding;
        if (candidateTop >= top) {
            if (candidateTop > this.mView.getHeight() - realHeight - this.bottomPadding) {
                top = this.mView.getHeight() - realHeight - this.bottomPadding;
            } else {
                top = candidateTop;
            }
        }
        if (this.mHelper instanceof NestedScrollViewHelper) {
            top -= scrollOffset;
        }
        PopupStyles.logDebug(this.TAG, "layoutVerticalThumbView... mThumbMinHeight=" + this.thumbMinHeight + ", mTopPadding=" + this.topPadding + ", mBottomPadding=" + this.bottomPadding + ", srollHeight=" + scrollHeight + ", realHeight=" + realHeight + ", dy=" + dy + ", thumbViewAvailableOffset" + availableOffset + ", mThumbOffset=" + thumbOffset + " thumbTop=" + top + ", scrollRange=" + scrollRange + ", mViewHeight=" + this.mView.getHeight() + " extent=" + extent + ", isLayoutRtl=" + isRtl + " viewLeft=" + viewLeft + " thumbLeft=" + thumbLeft);
        // Stored bounds include the host's scroll, so thumbView.layout is called directly instead
        // of through layoutView.
        if (this.thumbBoundsFixed) {
            this.thumbLayoutTop = this.mView.getScrollY() + top;
            this.thumbLayoutBottom = this.mView.getScrollY() + top + realHeight;
            this.thumbView.layout(this.thumbLayoutLeft, this.thumbLayoutTop, this.thumbLayoutRight, this.thumbLayoutBottom);
        } else {
            this.thumbLayoutLeft = this.mView.getScrollX() + thumbLeft;
            this.thumbLayoutRight = this.mView.getScrollX() + thumbLeft + this.thumbWidth;
            this.thumbLayoutTop = this.mView.getScrollY() + top;
            this.thumbLayoutBottom = this.mView.getScrollY() + top + realHeight;
            layoutView(this.thumbView, thumbLeft, top, thumbLeft + this.thumbWidth, top + realHeight);
        }
        this.verticalThumbTop = top;
    }

    /**
     * Adds the host's scroll so callers can pass positions relative to the visible area;
     * isTouchOnView takes the same scroll off again.
     */
    private void layoutView(View view, int left, int top, int right, int bottom) {
        int scrollX = this.mView.getScrollX();
        int scrollY = this.mView.getScrollY();
        view.layout(left + scrollX, top + scrollY, right + scrollX, bottom + scrollY);
    }

    /**
     * With nothing to scroll, both popup views become INVISIBLE (4). Otherwise the thumb and drag
     * thumb are laid out, but the drag thumb is left alone while dragging in ListView and
     * recycler-scroll mode, because moveThumbTo places it then.
     */
    private void updateThumbVisibility() {
        updateScrollbarShown();
        if (!this.scrollbarShown) {
            this.viewSideText.setVisibility(4);
            this.viewText.setVisibility(4);
            return;
        }
        if (this.thumbEnabled) {
            if (this.mView instanceof ListView) {
                if (!this.thumbBoundsFixed) {
                    layoutHorizontalThumb();
                }
            } else {
                layoutHorizontalThumb();
            }
        }
        if (this.fastThumbEnabled) {
            if (this.mView instanceof ListView) {
                if (!this.dragging) {
                    int dragThumbTop = layoutDragThumb();
                    if (this.popupEnabled) {
                        updatePopup(dragThumbTop);
                    }
                }
            } else if (this.recyclerScrollEnabled && (this.mHelper instanceof RecyclerViewHelper)) {
                if (!this.dragging) {
                    int dragThumbTop = layoutDragThumb();
                    if (this.popupEnabled) {
                        updatePopup(dragThumbTop);
                    }
                }
            } else {
                int dragThumbTop = layoutDragThumb();
                if (this.popupEnabled) {
                    updatePopup(dragThumbTop);
                }
            }
        }
    }

    /**
     * Rebuilds themed parts: popup text colors when the popup is enabled, and the thumb drawable
     * from a freshly read default color unless a custom color is set.
     */
    public void handleDarkModeChanged() {
        if (this.popupEnabled) {
            VPopupTextView viewText = this.viewText;
            if (viewText != null) {
                viewText.refreshTheme();
                this.viewSideText.refreshTheme();
            }
        }
        if (this.thumbEnabled && this.thumbView != null) {
            this.defaultColor = this.mContext.getResources().getColor(R.color.torviria_vscrollbar_thumbDrawable_color_rom13_5);
            if (this.customColor != 0) {
                this.currentColor = this.customColor;
            } else {
                this.currentColor = this.defaultColor;
            }
            LayerDrawable drawable = PopupStyles.createThumbDrawable(this.mView.getContext(), this.mView.getLayoutDirection(), this.currentColor);
            this.thumbDrawable = drawable;
            this.thumbView.setBackground(drawable);
        }
    }

    /**
     * Only flips the flag; disabling hides the drag thumb now, but enabling waits for the next
     * refresh to show it.
     */
    public void setFastThumbEnabled(boolean enabled) {
        this.fastThumbEnabled = enabled;
        if (!enabled) {
            this.animationHelper.hideDragThumb(this.dragThumbView);
        }
    }

    /**
     * Like setFastThumbEnabled, but enabling also shows the drag thumb right away when content can
     * scroll, and restarts the fade-out.
     */
    public void setFastThumbInteractive(boolean enabled) {
        this.fastThumbEnabled = enabled;
        if (!enabled) {
            this.animationHelper.hideDragThumb(this.dragThumbView);
            return;
        }
        updateScrollbarShown();
        if (!this.scrollbarShown) {
            return;
        }
        this.animationHelper.showDragThumb(this.dragThumbView);
        scheduleHide();
        updateThumbVisibility();
    }

    /**
     * Scales the raw pull by 0.15, so 200 px becomes 30. Recycler hosts apply it only at the top
     * or bottom edge; elsewhere the previous value stays.
     */
    public void setOverScrollOffset(float offset) {
        ViewHelper viewHelper = this.mHelper;
        if (viewHelper instanceof RecyclerViewHelper) {
            if (viewHelper.getVerticalScrollOffset() == 0 || this.mHelper.getVerticalScrollOffset() + this.mHelper.getVerticalScrollExtent() >= this.mHelper.getVerticalScrollRange()) {
                this.overScrollOffset = (int) (offset * 0.15f);
                refresh();
            }
        } else {
            this.overScrollOffset = (int) (offset * 0.15f);
            refresh();
        }
    }

    public void setRecyclerScrollEnabled(boolean enabled) {
        this.recyclerScrollEnabled = enabled;
    }

    /**
     * The sign of dy drives the direction clamp in both thumb layouts; dx is only stored.
     */
    public void setScrollDelta(int dx, int dy) {
        this.scrollDeltaY = dy;
        this.scrollDeltaX = dx;
        refresh();
    }

    /**
     * Replaces the thumb drawable at once; the color survives later dark-mode changes unless it is
     * 0.
     */
    public void setThumbCustomColor(int color) {
        this.customColor = color;
        this.currentColor = color;
        LayerDrawable drawable = PopupStyles.createThumbDrawable(this.mView.getContext(), this.mView.getLayoutDirection(), color);
        this.thumbDrawable = drawable;
        this.thumbView.setBackground(drawable);
    }

    public void setThumbEnabled(boolean enabled) {
        this.thumbEnabled = enabled;
        if (!enabled) {
            this.animationHelper.hideThumb(this.thumbView);
        }
    }

    public void setThumbInteractive(boolean enabled) {
        this.thumbEnabled = enabled;
        if (!enabled) {
            this.animationHelper.hideThumb(this.thumbView);
            return;
        }
        updateScrollbarShown();
        if (!this.scrollbarShown) {
            return;
        }
        this.animationHelper.showThumb(this.thumbView);
        scheduleHide();
        updateThumbVisibility();
    }

    /**
     * Does not relayout; setVerticalPadding does the same and then refreshes.
     */
    public void setTopAndBottomPadding(int topPadding, int bottomPadding) {
        this.topPadding = topPadding;
        this.bottomPadding = bottomPadding;
    }

    /**
     * Consulted only in moveThumbTo's recycler-scroll path, where it turns the finger y into a
     * direct scrollBy.
     */
    public void setUseDirectScroll(boolean useDirectScroll) {
        this.useDirectScroll = useDirectScroll;
    }

    public void setViewTextEnabled(boolean enabled) {
        this.popupEnabled = enabled;
    }

    public void refresh() {
        updateScrollbarShown();
        if (!this.scrollbarShown) {
            // When nothing can scroll, enabled thumbs are made transparent at once as well as
            // handed to the hide animations.
            if (this.thumbEnabled) {
                this.thumbView.setAlpha(0.0f);
            }
            if (this.fastThumbEnabled) {
                this.dragThumbView.setAlpha(0.0f);
            }
            fadeOutThumbs();
            return;
        }
        if (this.thumbEnabled) {
            // Backgrounds are applied lazily here, once the host has a layout direction.
            applyThumbBackground();
            this.animationHelper.showThumb(this.thumbView);
        }
        if (this.fastThumbEnabled) {
            applyDragThumbBackground();
            this.animationHelper.showDragThumb(this.dragThumbView);
        }
        scheduleHide();
        updateThumbVisibility();
    }

    /**
     * Acts only when content can scroll and the drag thumb is enabled. Action 0 is DOWN, 1 UP, 2
     * MOVE and 3 CANCEL. A DOWN on the visible drag thumb starts a drag, but only recycler hosts
     * report the DOWN as consumed. Later MOVEs are consumed while dragging.
     */
    public boolean onInterceptTouchEvent(MotionEvent motionEvent) {
        if (this.scrollbarShown && this.fastThumbEnabled) {
            float x = motionEvent.getX();
            float y = motionEvent.getY();
            Rect padding = getPadding();
            int action = motionEvent.getAction();
            if (action == 0) {
                this.downX = x;
                this.downY = y;
                if (this.dragThumbView.getAlpha() > 0.0f && isTouchOnView(this.dragThumbView, x, y)) {
                    this.lastDragY = y;
                    this.dragStartOffset = this.thumbTop;
                    setDragging(true);
                    if (!(this.mHelper instanceof RecyclerViewHelper)) {
                        return false;
                    }
                }
            } else if (action == 1) {
                setDragging(false);
            } else if (action == 2) {
                // A drag can also start from a MOVE that began on the thumb once the vertical
                // travel passes touch slop; the drag then measures from the previous event's y.
                if (!this.dragging && isTouchOnView(this.dragThumbView, this.downX, this.downY) && Math.abs(y - this.downY) > this.touchSlop) {
                    if (isTouchOnView(this.dragThumbView, this.downX, this.downY)) {
                        this.lastDragY = this.lastTouchY;
                        this.dragStartOffset = this.thumbTop;
                    } else {
                        this.lastDragY = y;
                        this.dragStartOffset = (int) (y - padding.top - this.dragThumbHeight / 2.0f);
                        moveThumbTo(this.dragStartOffset);
                    }
                    setDragging(true);
                }
                if (this.dragging) {
                    moveThumbTo(y);
                }
            } else if (action == 3) {
                setDragging(false);
            }
            // Recorded for every event so the next MOVE can start a drag from the last known y.
            this.lastTouchY = y;
            return this.dragging;
        }
        return false;
    }

    /**
     * The laid-out height, 0 before the drag thumb is laid out; moveThumbTo's position mapping
     * uses it.
     */
    public int getDragThumbViewHeight() {
        View view = this.dragThumbView;
        if (view != null) {
            return view.getHeight();
        }
        return 0;
    }

    public int getThumbBottomSpacing() {
        return this.bottomPadding;
    }

    public int getThumbTopSpacing() {
        return this.topPadding;
    }

    // The names the scroll views and the dialog's scroller call.

    public void refreshThumbs() {
        refresh();
    }

    /** The host's own over-scroll in pixels (positive at the top), taken as it is. */
    public void updateOverScroll(float offset) {
        // Unlike setOverScrollOffset, the value is not scaled by 0.15 and is applied at any scroll
        // position.
        this.overScrollOffset = (int) offset;
        refresh();
    }

    public boolean handleTouchEvent(MotionEvent motionEvent) {
        return onInterceptTouchEvent(motionEvent);
    }

    public boolean onTouchEvent(MotionEvent motionEvent) {
        return onInterceptTouchEvent(motionEvent);
    }

    public void setDragThumbEnabled(boolean enabled) {
        setFastThumbEnabled(enabled);
    }

    /**
     * The animated variants go through the interactive setters, which also show the thumb right
     * away when content can scroll.
     */
    public void setDragThumbEnabledAnimated(boolean enabled) {
        setFastThumbInteractive(enabled);
    }

    public void setScrollBarEnabled(boolean enabled) {
        setThumbEnabled(enabled);
    }

    public void setThumbEnabledAnimated(boolean enabled) {
        setThumbInteractive(enabled);
    }

    public void setCustomColor(int color) {
        setThumbCustomColor(color);
    }

    public void setPopupEnabled(boolean enabled) {
        setViewTextEnabled(enabled);
    }

    /**
     * Stores the paddings and relays out at once, unlike setTopAndBottomPadding.
     */
    public void setVerticalPadding(int topPadding, int bottomPadding) {
        setTopAndBottomPadding(topPadding, bottomPadding);
        refresh();
    }

    public void updateBounds(int topPadding, int bottomPadding) {
        setVerticalPadding(topPadding, bottomPadding);
    }

    /** With horizontal scrolling off, only the vertical bar is drawn, whatever the width. */
    public void setHorizontalEnabled(boolean enabled) {
        this.horizontalEnabled = enabled;
    }

    /** The position is read back from the view helper; this only redraws the thumbs. */
    public void setPosition(float position) {
        refresh();
    }

    public void show() {
        refresh();
    }

    /**
     * Drops any pending timer and fades out now; during a drag this does nothing, and the popup is
     * left as it is.
     */
    public void hide() {
        cancelHide();
        fadeOutThumbs();
    }
}
