/*
 * Makes a CoordinatorLayout child behave as a draggable bottom sheet that rests at an expanded, a
 * half-expanded (state 6), a collapsed or a hidden top offset. onMeasureChild reads window insets,
 * decides floating mode and caps the child's width and height; onLayoutChild then derives
 * fitToContentsOffset, halfExpandedOffset and collapsedOffset and places the child for the current
 * state. Touches go through a ViewDragHelper, and nested scrolls come from the first
 * nested-scrolling descendant; on release or scroll stop a target top and state are chosen, and
 * startSettle moves the sheet there, with SettleRunnable driving frames until updateState records
 * the final state. Registered BottomSheetCallbacks receive state, slide, layout, scroll and hide
 * events, and SavedState carries the state and selected settings across recreation.
 */
package com.torviria.widget.sheet;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Outline;
import android.graphics.Path;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;
import android.provider.Settings;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.view.WindowInsets;
import android.view.WindowManager;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.math.MathUtils;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.customview.view.AbsSavedState;

import com.torviria.core.utils.G2CornerUtil;
import com.torviria.core.utils.VDeviceUtils;
import com.torviria.core.utils.VLogUtils;
import com.torviria.core.utils.VResUtils;
import com.torviria.core.utils.VRomVersionUtils;
import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.widget.responsive.ResponsiveState;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * An interaction behavior plugin for a child view of {@link CoordinatorLayout} to make it work as
 * a bottom sheet.
 */
public class VBottomSheetBehavior<V extends View> extends CoordinatorLayout.Behavior<V> {

  // The sheet states, numbered as the sheets and dialogs use them.
  public static final int STATE_DRAGGING = 1;
  public static final int STATE_SETTLING = 2;
  public static final int STATE_EXPANDED = 3;
  public static final int STATE_COLLAPSED = 4;
  /**
   * State 6 has no constant here but is used throughout as the half-expanded rest position at
   * halfExpandedOffset; updateState, setState and onLayoutChild treat it as stable alongside 3, 4
   * and 5 (5 only when hideable).
   */
  public static final int STATE_HIDDEN = 5;

  /**
   * An interface for listening to bottom sheet events.
   */
  public abstract static class BottomSheetCallback {

    /**
     * Called when the bottom sheet changes its state.
     */
    public abstract void onStateChanged(View bottomSheet, int newState);

    /**
     * Called when the bottom sheet is being dragged.
     */
    public abstract void onSlide(
        View bottomSheet, float slideOffset, int targetOffset, int expend);

    /**
     * Called by startSettle for each callback once a settle toward hidden (state 5) has begun and
     * the hiding flag is set, provided the sheet view is still referenced.
     */
    public abstract void onHideRequested();

    /**
     * Called on every onLayoutChild pass after the offsets are computed; canSheetHiding is true
     * only when the sheet is draggable and the content top lies strictly above the collapsed top,
     * so there is room to move between them.
     */
    public abstract void onLayoutCompleted(View bottomSheet, boolean canSheetHiding);

    /**
     * Receives whether the nested scrolling child can still scroll up, sent from scroll changes,
     * nested pre-scrolls and nested scroll stops.
     */
    public abstract void onScrollableChanged(boolean nestedScrollableTop);

    /**
     * Empty by default; it is invoked only through dispatchTransition.
     */
    public void onTransition(int state) {
    }
  }

  // Current state for the view.
  int state = 4;

  /**
   * Last resting state (3, 4, 6, or 5 when hideable); clampDrag releases and nested stops return
   * the sheet here, and startSettle compares the target against it to choose how to settle.
   */
  int lastStableState = 5;

  private boolean draggable = true;

  // Save flags to be restored in onRestoreInstanceState
  private int saveFlags = 0;

  /**
   * Pixels by which the measured height plus a top margin overflows the parent; computed in
   * onMeasureChild, subtracted from the height spec there, and used as a floor for the content,
   * expanded and half-expanded tops.
   */
  private int bottomInsetOffset = 0;

  /**
   * Validated by setHalfExpandedRatio to lie strictly between 0 and 1.
   */
  private float ratio = 0.5F;
  private boolean skipHalfExpanded = false;
  /**
   * Read from resources in the inflating constructor; calculatePeekHeight adds it to extraPeek
   * when that path applies.
   */
  private int minTouchTargetSize;

  // Bottom inset added to the peek height.
  private int peekBottomInset;

  // Minimum gap kept between the sheet and the top of the parent.
  private int minHeightGap;

  /**
   * Weak handle to the sheet, null until the first onLayoutChild and again after the behavior is
   * attached to or detached from layout params; many methods treat null as "not laid out yet" and
   * only store values.
   */
  WeakReference<V> viewRef;

  /**
   * Set once, on the first layout, to the first nested-scrolling-enabled view found depth first;
   * the reference itself may hold null.
   */
  WeakReference<View> nestedScrollingChildRef;

  // Callback interface for bottom sheet events.
  private final ArrayList<BottomSheetCallback> callbacks = new ArrayList<>();

  // True if the current touch started on the nested scrolling child.
  boolean touchingScrollingChild;
  private int pendingState = -1;
  /**
   * Optional; while null, isFloating answers false unless overridden, and calculateMaxHeight uses
   * the longer side of the real display.
   */
  private ResponsiveState responsiveState;

  /**
   * When true, calculatePeekHeight ignores extraPeek and uses peekHeight plus peekBottomInset.
   */
  private boolean peekOverride;
  /**
   * Gap kept under a floating sheet, 30 dp on tablets and 12 dp otherwise, converted to pixels;
   * onMeasureChild adds the navigation inset to it to form floatingPadding.
   */
  private int peekSpacing = VResUtils.intToPx(VDeviceUtils.isTablet() ? 30 : 12);

  private int minPeekHeight;
  private int peekHeight;
  private boolean peekHeightAuto;
  /**
   * Sheet top when collapsed, in parent coordinates; recomputed by calculateCollapsedOffset and
   * never above fitToContentsOffset.
   */
  int collapsedOffset;
  /**
   * A non-zero value lifts collapsedOffset by floatingPadding while floating; 2 selects a settle
   * velocity of 4000 instead of 6500 for drag releases.
   */
  private int flingMode = 0;
  private boolean useRomCornerRadius = true;
  private int extraPeek;

  boolean hideable;
  private boolean skipCollapsed;

  // Whether to float.
  private boolean floating;

  private boolean floatingDisabled = false;

  // this is for floating and small screen
  private int floatingPadding = 0;

  /**
   * When non-zero, replaces the 30 dp or 8 dp top margin in onMeasureChild's bottomInsetOffset
   * calculation.
   */
  int bottomOffsetOverride = 0;

  /**
   * Read on API 30 and later in onMeasureChild; a value of zero selects the larger 30 dp margin.
   */
  private int statusBarInset = 0;
  /**
   * Bottom navigation bar inset, read only after enableNavigationBarInset or
   * setForceNavigationInset; otherwise it stays zero.
   */
  private int navigationBarInset = 0;

  /**
   * Armed by setStateSkipSettle; the next startSettle toward a new non-hidden state jumps the view
   * instead of animating and then clears it.
   */
  private boolean skipSettleAnimation = false;

  // Whether the nested scrolling child can still scroll up.
  boolean nestedScrollableAtTop = false;

  // The last state passed to updateState.
  int lastState = 5;

  //弹性位移标识
  private boolean clampDrag = false;

  /**
   * With floatingOverrideSet, forces isFloating's answer once setFloatingOverride has been called;
   * nothing shown here clears floatingOverrideSet again.
   */
  private boolean floatingOverride = false;
  private boolean floatingOverrideSet = false;

  // Whether dragging may go slightly beyond the expanded offset.
  private boolean peekSlack = true;

  // Max height mode: 0 uses 150dp, 1 uses the default max height, others the computed max height.
  private int heightMode = -1;

  /**
   * True from the start of a settle toward hidden until updateState receives a state other than 2;
   * it blocks touches, nested scrolls and repeated hide requests through setState.
   */
  private boolean hiding = false;

  /**
   * Null for the no-argument constructor until onMeasureChild fills it from the parent.
   */
  private Context context;

  private boolean shortcutPeek;
  private boolean reservedFlag;
  private boolean reservedOption;
  /**
   * Set true in the inflating constructor; makes onLayoutChild treat a child leaving too little
   * gap as full parent height and makes getExpandedOffset use the maxHeight-based floor.
   */
  private boolean fillParent;
  /**
   * Cap, in pixels per second, passed to computeCurrentVelocity in getYVelocity.
   */
  private float maximumVelocity;
  /**
   * Set when onNestedPreScroll handled a step from the tracked child; onStopNestedScroll snaps the
   * sheet only while it is set.
   */
  private boolean nestedScrolled;
  private WindowManager windowManager;
  private boolean useNavigationBarInset = false;
  private boolean forceNavigationInset = false;
  /**
   * When the sheet is not floating, decides whether the navigation bar inset becomes the child's
   * bottom padding.
   */
  private boolean applyBottomPadding = true;

  /**
   * -1 means no width cap; otherwise getChildWidthMeasureSpec limits the child to it.
   */
  private int maxWidth = -1;

  /**
   * -1 means calculateMaxHeight derives maxHeight as 75% of a display height instead.
   */
  private int fixedMaxHeight = -1;

  /**
   * Height cap handed to getChildHeightMeasureSpec when heightMode is -1; getExpandedOffset also
   * reads it.
   */
  private int maxHeight = -1;
  /**
   * When not -1, the child is measured exactly at the smaller of this and the parent size, ahead
   * of every other height rule.
   */
  private int heightLimit = -1;
  /**
   * 340 dp on phones and 370 dp on tablets, in pixels; sets how far above the parent bottom the
   * half-expanded top sits and the distance at which hiding switches from 250 to 300.
   */
  private int defaultMaxHeight = VResUtils.intToPx(VDeviceUtils.isTablet() ? 370 : 340);

  /**
   * Captured from the parent on each onLayoutChild pass.
   */
  int parentWidth;

  int parentHeight;

  /**
   * Top at which the whole child is visible: parentHeight minus childHeight minus floatingPadding,
   * floored at bottomInsetOffset.
   */
  int fitToContentsOffset;

  int halfExpandedOffset;

  /**
   * When true, expanding means reaching fitToContentsOffset and state 6 is turned into state 3.
   */
  private boolean fitToContents = true;

  /**
   * Extra top gap read by getExpandedOffset only when fitToContents is false.
   */
  int expandedOffset;

  // First loaded childHeight
  private int childHeight;

  /**
   * Created lazily in onLayoutChild and dropped with viewRef on attach or detach, so callers check
   * it for null.
   */
  ViewDragHelper viewDragHelper;

  /**
   * Set on ACTION_DOWN when the touch is neither on the scrolling child nor inside the sheet;
   * suppresses drag handling until UP or CANCEL.
   */
  private boolean ignoreTouch;

  /**
   * Last dy seen in onNestedPreScroll, positive for an upward finger move; onStopNestedScroll
   * picks its branch from it.
   */
  private int lastNestedDy;

  private VelocityTracker velocityTracker;

  /**
   * Pointer that went down over the scrolling child, or INVALID_POINTER_ID.
   */
  int activePointerId;

  /**
   * Y of the last ACTION_DOWN, used for touch-slop checks in both touch handlers.
   */
  private int initialY;

  /**
   * Created with the first settled child and reused afterwards, with only its target state
   * replaced.
   */
  private VBottomSheetBehavior<V>.SettleRunnable settleRunnable = null;

  private int cornerRadius;

  /** Default constructor for instantiating BottomSheetBehaviors. */
  public VBottomSheetBehavior() {}

  /** Default constructor for inflating BottomSheetBehaviors from layout. */
  public VBottomSheetBehavior(Context context, AttributeSet attrs) {
    super(context, attrs);
    this.context = context;
    minTouchTargetSize = context.getResources().getDimensionPixelSize(R.dimen.mtrl_min_touch_target_size);
    windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    setMaxWidth(VDeviceUtils.isTablet()
        ? context.getResources().getDimensionPixelOffset(R.dimen.bottom_sheet_dialog_max_width_pad)
        : context.getResources().getDimensionPixelOffset(R.dimen.bottom_sheet_dialog_max_width));

    // viewRef is still null here, so none of these setters lays out or settles anything; they only
    // seed the defaults.
    setFixedMaxHeight(-1);
    setPeekHeight(-1);
    setHideable(false);
    setPeekOverride(false);
    setFitToContents(true);
    setSkipCollapsed(false);
    setDraggable(true);
    setSaveFlags(0);
    setHalfExpandedRatio(0.5f);
    setExpandedOffset(0);

    //the value of rom cornerRadius
    cornerRadius = resolveCornerRadius();

    shortcutPeek = false;
    reservedFlag = false;
    reservedOption = false;
    fillParent = true;

    // Fling velocities read by getYVelocity are clamped to this value.
    maximumVelocity = ViewConfiguration.get(context).getScaledMaximumFlingVelocity();
  }

  /**
   * Starts from the level-1 radius and switches by corner level only when useRomCornerRadius is
   * set and the merged ROM version is at least 14; levels other than 0, 2 and 3 fall back to level
   * 1. It runs only from the constructor, so a later setUseRomCornerRadius call does not change
   * the stored radius, and onMeasureChild may replace it from a VCustomRoundRectLayout child.
   */
  private int resolveCornerRadius() {
    Resources resources = context.getResources();
    int cornerRadius = resources.getDimensionPixelOffset(
        R.dimen.torviria_sheet_corner_radius_leve1_rom13_5);
    if (useRomCornerRadius && VRomVersionUtils.getMergedRomVersion(context) >= 14.0F) {
      switch (VThemeIconUtils.getCornerLevel()) {
        case 0:
          cornerRadius = context.getResources().getDimensionPixelOffset(
              R.dimen.torviria_sheet_corner_radius_leve0_rom13_5);
          break;
        case 2:
          cornerRadius = context.getResources().getDimensionPixelOffset(
              R.dimen.torviria_sheet_corner_radius_leve2_rom13_5);
          break;
        case 3:
          cornerRadius = context.getResources().getDimensionPixelOffset(
              R.dimen.torviria_sheet_corner_radius_leve3_rom13_5);
          break;
        default:
          cornerRadius = context.getResources().getDimensionPixelOffset(
              R.dimen.torviria_sheet_corner_radius_leve1_rom13_5);
          break;
      }
    }

    return cornerRadius;
  }

  //强制指定是否浮动
  public void setFloatingOverride(boolean floating) {
    // Once set, isFloating returns this value ahead of every other rule; it takes effect at the
    // next measure.
    floatingOverride = floating;
    floatingOverrideSet = true;
  }

  // Behavior of the bottom sheet.
  private final ViewDragHelper.Callback dragCallback =
      new ViewDragHelper.Callback() {
        // Time of the last capture attempt; onViewReleased uses the elapsed time only on the
        // upward path where isHalfExpandable reports true.
        private long lastTouchTime;

        // Refuses capture while already dragging or while the touch began on the scrolling child;
        // when expanded with the recorded pointer, defers to content that can still scroll up.
        // Only the sheet itself may be captured.
        @Override
        public boolean tryCaptureView(View child, int pointerId) {
          if (state == 1) {
            return false;
          }
          if (touchingScrollingChild) {
            return false;
          }
          if (state == 3 && activePointerId == pointerId) {
            View scroll = nestedScrollingChildRef != null ? nestedScrollingChildRef.get() : null;
            if (scroll != null && scroll.canScrollVertically(-1)) {
              // Let the content scroll up
              return false;
            }
          }
          lastTouchTime = System.currentTimeMillis();
          return viewRef != null && viewRef.get() == child;
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
          // Above the expanded top, a floating sheet keeps its outline at the expanded size while
          // a docked sheet is stretched to the parent bottom so no gap shows beneath it; elsewhere
          // the outline follows the top unless a hide settle is running.
          dispatchOnSlide(top);
          if (top < getExpandedOffset()) {
            if (floating) {
              updateOutline(getExpandedOffset(), changedView);
            } else {
              changedView.layout(
                  changedView.getLeft(), changedView.getTop(), changedView.getRight(), parentHeight);
            }
          } else if (!hiding) {
            updateOutline(top, changedView);
          }
        }

        @Override
        public void onViewDragStateChanged(int state) {
          // Only helper state 1 is forwarded, as the sheet's dragging state, and only while
          // draggable; settled states reach updateState through startSettle and SettleRunnable.
          if (state == 1 && draggable) {
            updateState(1);
          }
        }

        private boolean isPastHalfway(View view) {
          // Example: parentHeight 2000 and an expanded top of 400 give a midpoint of 1200, so a
          // top of 1300 counts as past halfway.
          return view.getTop() > (parentHeight + getExpandedOffset()) / 2;
        }

        @Override
        public void onViewReleased(View releasedChild, float xVelocity, float yVelocity) {
          // Picks a target top and state from the release velocity and position, then hands both
          // to startSettle. Branches are tried in order: clampDrag, upward release, hide check,
          // still or sideways release, and downward release.
          int top;
          int targetState;

          if (clampDrag) {

            // In clampDrag mode the sheet either hides on a strong enough release or returns to
            // where it last rested.
            if (hideable && shouldHideByVelocity(releasedChild, yVelocity)) {
              top = parentHeight;
              targetState = 5;
            } else if (lastStableState == 4) {
              top = collapsedOffset;
              targetState = 4;
            } else if (lastStableState == 6) {
              top = halfExpandedOffset;
              targetState = 6;
            } else {
              top = getExpandedOffset();
              targetState = 3;
            }
          } else if (yVelocity < 0) { // Moving up
            // Upward release: with fitToContents the sheet expands to its content top whatever the
            // speed.
            if (fitToContents) {
              top = fitToContentsOffset;
              targetState = 3;
            } else {
              int currentTop = releasedChild.getTop();
              long currentTime = System.currentTimeMillis();
              long time = currentTime - lastTouchTime;
              // isHalfExpandable returns false in this class, so this path runs only when it
              // reports true; flingValue is the current top as a percent of parent height, e.g.
              // top 500 in 2000 gives 25.
              if (isHalfExpandable()) {
                boolean flingBySpeed = shouldFlingBySpeed(
                    time, ((currentTop * 100f) / parentHeight));
                if (flingBySpeed) {
                  top = expandedOffset;
                  targetState = 3;
                } else {
                  top = collapsedOffset;
                  targetState = 4;
                }
              } else {
                // Otherwise a sheet below the half-expanded top stops there and one above it
                // expands.
                if (currentTop > halfExpandedOffset) {
                  top = halfExpandedOffset;
                  targetState = 6;
                } else {
                  top = getExpandedOffset();
                  targetState = 3;
                }
              }
            }
          } else if (hideable && shouldHideByVelocity(releasedChild, yVelocity)) {
            // Hides when the release is mostly vertical and faster than 500 px/s downward, or the
            // sheet is past the midpoint; otherwise snaps to the nearer of expanded and
            // half-expanded, with ties going to half-expanded.
            if ((Math.abs(xVelocity) < Math.abs(yVelocity) && yVelocity > 500)
                || isPastHalfway(releasedChild)) {
              top = parentHeight;
              targetState = 5;
            } else if (fitToContents) {
              top = fitToContentsOffset;
              targetState = 3;
            } else {
              int distanceToExpand = Math.abs(releasedChild.getTop() - getExpandedOffset());
              int distanceToHalf = Math.abs(releasedChild.getTop() - halfExpandedOffset);
              if (distanceToExpand >= distanceToHalf) {
                top = halfExpandedOffset;
                targetState = 6;
              } else {
                top = getExpandedOffset();
                targetState = 3;
              }
            }
          } else if (yVelocity == 0.f || Math.abs(xVelocity) > Math.abs(yVelocity)) {
            // Still or mostly horizontal release: the sheet snaps by distance rather than
            // direction.
            int currentTop = releasedChild.getTop();
            if (fitToContents) {
              // Goes to the nearer of content top and collapsed top, with ties collapsing.
              // Example: content top 800, collapsed 1400, current 1050 gives 250 against 350, so
              // it expands.
              if (Math.abs(currentTop - fitToContentsOffset) < Math.abs(
                  currentTop - collapsedOffset)) {
                top = fitToContentsOffset;
                targetState = 3;
              } else {
                top = collapsedOffset;
                targetState = 4;
              }
            } else {
              // Above the half-expanded top, the sheet expands when currentTop is smaller than its
              // distance to collapsedOffset, e.g. top 300 with collapsed 1400 (300 < 1100)
              // expands; otherwise it goes half-expanded, or collapses when isHalfExpandable
              // reports true.
              if (currentTop < halfExpandedOffset) {
                if (currentTop < Math.abs(currentTop - collapsedOffset)) {
                  top = getExpandedOffset();
                  targetState = 3;
                } else if (isHalfExpandable()) {
                  top = collapsedOffset;
                  targetState = 4;
                } else {
                  top = halfExpandedOffset;
                  targetState = 6;
                }
              } else {
                // Below it, the nearer of half-expanded and collapsed wins, ties collapse, and
                // isHalfExpandable reporting true turns half-expanded into collapsed.
                if (Math.abs(currentTop - halfExpandedOffset) < Math.abs(
                    currentTop - collapsedOffset)) {
                  if (!isHalfExpandable()) {
                    top = halfExpandedOffset;
                    targetState = 6;
                  } else {
                    top = collapsedOffset;
                    targetState = 4;
                  }
                } else {
                  top = collapsedOffset;
                  targetState = 4;
                }
              }
            }
          } else { // Moving Down
            // Downward release that did not hide: fitToContents collapses, otherwise the sheet
            // takes the nearer of half-expanded and collapsed.
            if (fitToContents) {
              top = collapsedOffset;
              targetState = 4;
            } else {
              int currentTop = releasedChild.getTop();
              if (Math.abs(currentTop - halfExpandedOffset) < Math.abs(
                  currentTop - collapsedOffset)) {
                if (!isHalfExpandable()) {
                  top = halfExpandedOffset;
                  targetState = 6;
                } else {
                  top = collapsedOffset;
                  targetState = 4;
                }
              } else {
                top = collapsedOffset;
                targetState = 4;
              }
            }
          }
          // shouldAnimateSettle returns true here, so drag releases take the helper's
          // captured-view settle path in startSettle.
          boolean allowAsNeeded = shouldAnimateSettle();
          startSettle(releasedChild, targetState, top, allowAsNeeded);
        }

        @Override
        public int getViewVerticalDragRange(View child) {
          // Range the helper uses to scale drags: the full parent height when hideable, otherwise
          // up to the collapsed top.
          if (hideable) {
            return parentHeight;
          }
          return collapsedOffset;
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
          //禁止水平方向的偏移
          return child.getLeft();
        }

        @Override
        public int clampViewPositionVertical(View child, int top, int dy) {

          //配置clampDrag为true时可弹性拉动
          if (clampDrag) {
            // Resting collapsed, the collapsed top is the anchor: the sheet may rise at most 35 px
            // above it, and downward it stops at the collapsed top, or the parent bottom when
            // hideable.
            if (lastStableState == 4) {
              if (child.getTop() <= collapsedOffset) {
                int result = top;
                result -= dy;
                result += dy / (Math.abs(collapsedOffset - top) / 4 + 5);
                return MathUtils.clamp(result, collapsedOffset - 35,
                    hideable ? parentHeight : collapsedOffset);
              }
              return MathUtils.clamp(top, collapsedOffset - 35,
                  hideable ? parentHeight : collapsedOffset);
            }
            // At or above the anchor the proposed move is undone and replaced by dy divided by
            // (distance/4 + 5), so resistance grows with overshoot. Example: anchor 400, top 380
            // after dy -20 gives 400, then -20/(5+5) = -2, so 398. Integer division drops small
            // steps entirely.
            if (child.getTop() <= getExpandedOffset()) {
              int result = top;
              result -= dy;
              result += dy / (Math.abs(getExpandedOffset() - top) / 4 + 5);
              return MathUtils.clamp(result, getExpandedOffset() - (peekSlack ? 35 : 0),
                  hideable ? parentHeight : collapsedOffset);
            }
            return MathUtils.clamp(top, getExpandedOffset() - (peekSlack ? 35 : 0),
                hideable ? parentHeight : collapsedOffset);
          } else if (child.getTop() <= getExpandedOffset()) {
            // Outside clampDrag mode the same damping applies above the expanded top, with 35 px
            // of overshoot allowed only when peekSlack is set.
            int result = top;
            result -= dy;
            result += dy / (Math.abs(getExpandedOffset() - top) / 4 + 5);
            return MathUtils.clamp(result, getExpandedOffset() - (peekSlack ? 35 : 0),
                hideable ? parentHeight : collapsedOffset);
          } else {
            // A hideable sheet moves freely between the overshoot limit and the parent bottom.
            if (hideable) {
              return MathUtils.clamp(top, getExpandedOffset() - (peekSlack ? 35 : 0), parentHeight);
            } else {
              // A non-hideable sheet at or below its collapsed top is damped and may travel at
              // most 350 px past it; between expanded and collapsed it moves freely with 35 px of
              // slack at each end.
              if (child.getTop() >= collapsedOffset) {
                int result = top;
                result -= dy;
                // Only part of dy is applied: 30% at the collapsed top, shrinking linearly to
                // nothing 350 px below it. Example: 175 px below, dy 20 adds (1 - 0.5) * 20 * 0.3
                // = 3 px.
                result += getFlingOffset(dy, child.getTop() - collapsedOffset);
                return MathUtils.clamp(result,
                    getExpandedOffset() - (peekSlack ? 350 : 0),
                    collapsedOffset + 350);
              } else {
                return MathUtils.clamp(top, getExpandedOffset() - (peekSlack ? 35 : 0),
                    collapsedOffset + 35);
              }
            }
          }
        }
      };

  /**
   * Scales yOffset by 0.3 and by how far the magnitude of mVelocity falls short of 350; 350 or
   * more yields 0. The float result is truncated toward zero, so tiny offsets vanish.
   */
  private int calculateFlingOffset(float yOffset, float mVelocity) {
    float r = 0.3f;
    float offset = 0;
    if(mVelocity == 0){
      offset = yOffset * r;
    }else if(Math.abs(mVelocity) < 350){
     offset = (1 - Math.abs(mVelocity)/350) * yOffset * r;
    }
    return (int) offset;
  }

  private int getFlingOffset(int dy, int distance) {
    // Forwards dy as yOffset and the distance below the collapsed top as calculateFlingOffset's
    // second argument.
    return calculateFlingOffset(dy, distance);
  }

  private int calculatePeekHeight() {
    // With auto peek the whole measured child plus peekBottomInset is the peek. Otherwise, unless
    // peekOverride or shortcutPeek is set, a positive extraPeek raises the peek to at least
    // extraPeek plus minTouchTargetSize without adding peekBottomInset; e.g. peekHeight 200,
    // extraPeek 100, target 48 gives 200.
    if (peekHeightAuto) {
      return childHeight + peekBottomInset;
    }
    return !peekOverride && !shortcutPeek && extraPeek > 0 ? Math.max(peekHeight,
        extraPeek + minTouchTargetSize)
        : peekHeight + peekBottomInset;
  }

  /**
   * Sets the height of the bottom sheet when it is collapsed.
   *
   * @param peekHeight The height of the collapsed bottom sheet in pixels, or -1 to use the
   *     content height.
   */
  public void setPeekHeight(int peekHeight) {
    setPeekHeightInternal(peekHeight, false);
  }

  /**
   * Only a real change (switching to auto, leaving auto, or a new explicit value) recomputes the
   * collapsed top; negative explicit values are stored as 0.
   */
  public final void setPeekHeightInternal(int peekHeight, boolean animate) {
    boolean layout;
    if (peekHeight == -1) {
      if (!peekHeightAuto) {
        peekHeightAuto = true;
        layout = true;
      } else {
        layout = false;
      }
    } else {
      if (peekHeightAuto || this.peekHeight != peekHeight) {
        peekHeightAuto = false;
        this.peekHeight = Math.max(0, peekHeight);
        layout = true;
      } else {
        layout = false;
      }
    }
    // 如果值被改变，重新赋值
    if (layout) {
      // With animate a collapsed sheet settles to its new top; otherwise it is simply laid out
      // again.
      refreshCollapsedOffset(animate);
    }
  }

  private void refreshCollapsedOffset(boolean animate) {
    // Before the first layout nothing is computed here, since onLayoutChild does it then; only a
    // collapsed sheet is moved.
    if (viewRef != null) {
      calculateCollapsedOffset();
      if (state == 4) {
        View view = viewRef.get();
        if (view != null) {
          if (animate) {
            settleWhenLaidOut(state);
          } else {
            view.requestLayout();
          }
        }
      }
    }
  }

  public void setResponsiveState(ResponsiveState responsiveState) {
    // Read by isFloating and calculateMaxHeight at the next measure.
    this.responsiveState = responsiveState;
  }

  public void setSaveFlags(int flags) {
    // Bits 1, 2, 4 and 8 restore peekHeight, fitToContents, hideable and skipCollapsed from
    // SavedState; -1 restores all of them and 0 none.
    saveFlags = flags;
  }

  public void addBottomSheetCallback(BottomSheetCallback callback) {
    // Duplicates by equals are ignored, so each callback is notified once per event.
    if (!callbacks.contains(callback)) {
      callbacks.add(callback);
    }
  }

  public void removeBottomSheetCallback(BottomSheetCallback callback) {
    callbacks.remove(callback);
  }

  /**
   * Sets whether this bottom sheet should skip the collapsed state when it is being hidden.
   *
   * @param skipCollapsed True if the bottom sheet should skip the collapsed state.
   */
  public void setSkipCollapsed(boolean skipCollapsed) {
    // When set, shouldHideByVelocity answers true, so any release that reaches the hide check
    // hides the sheet.
    this.skipCollapsed = skipCollapsed;
  }

  public void setExpandedOffset(int offset) {
    if (offset < 0) {
      throw new IllegalArgumentException("offset must be greater than or equal to 0");
    }
    // Read only by getExpandedOffset while fitToContents is false, at the next settle or layout.
    this.expandedOffset = offset;
  }

  public void setHeightLimit(int heightLimit) {
    this.heightLimit = heightLimit;
  }

  public void setHeightMode(int heightMode) {
    this.heightMode = heightMode;
  }

  public void setUseRomCornerRadius(boolean useRomCornerRadius) {
    this.useRomCornerRadius = useRomCornerRadius;
  }

  public void setPeekOverride(boolean peekOverride) {
    this.peekOverride = peekOverride;
  }

  public void setHalfExpandedRatio(float ratio) {
    // Rejects 0, 1 and anything outside that range; after the first layout it also recomputes the
    // half-expanded top.
    if (ratio <= 0.0F || ratio >= 1.0F) {
      throw new IllegalArgumentException("ratio must be a float value between 0 and 1");
    }
    this.ratio = ratio;
    if (viewRef != null) {
      calculateHalfExpandedOffset();
    }
  }

  public void setHideable(boolean hideable) {
    if (this.hideable != hideable) {
      this.hideable = hideable;
      // Turning hiding off while hidden brings the sheet back to collapsed through setState.
      if (!hideable && state == 5) {
        setState(4);
      }
    }
  }

  public void setFloatingDisabled(boolean floatingDisabled) {
    this.floatingDisabled = floatingDisabled;
  }

  public void setFixedMaxHeight(int fixedMaxHeight) {
    this.fixedMaxHeight = fixedMaxHeight;
  }

  public void setMaxWidth(int maxWidth) {
    this.maxWidth = maxWidth;
  }

  public void setApplyBottomPadding(boolean applyBottomPadding) {
    this.applyBottomPadding = applyBottomPadding;
  }

  public void setFlingMode(int flingMode) {
    this.flingMode = flingMode;
  }

  public void setDraggable(boolean draggable) {
    this.draggable = draggable;
  }

  public void setForceNavigationInset(boolean forceNavigationInset) {
    this.forceNavigationInset = forceNavigationInset;
  }

  /**
   * Both this and setForceNavigationInset make onMeasureChild read the navigation bar's bottom
   * inset; otherwise that inset stays zero.
   */
  public void enableNavigationBarInset() {
    useNavigationBarInset = true;
  }

  /**
   * Returns true if the system animator duration scale is set to 0.
   */
  private boolean isAnimationDisabled() {
    // A missing setting makes parseFloat throw, and any parse failure counts as animations being
    // on.
    String animationScale = Settings.Global.getString(context.getContentResolver(),
        Settings.Global.ANIMATOR_DURATION_SCALE);
    try {
      return Float.parseFloat(animationScale) == 0;
    } catch (Exception e) {
      return false;
    }
  }

  public void calculateCollapsedOffset() {
    // The collapsed top is parentHeight minus the peek, never above the content top. With
    // fitToContents and a stored peekHeight of zero or less, including auto peek while it is still
    // 0, collapsed equals the content top. Example: parent 2000, peek 300, content top 1200 gives
    // max(1700, 1200) = 1700. Floating sheets with a non-zero flingMode also subtract
    // floatingPadding.
    int peek = calculatePeekHeight();

    if (fitToContents) {
      if (peekHeight <= 0) {
        collapsedOffset = fitToContentsOffset;
      } else {
        collapsedOffset = Math.max(parentHeight - peek, fitToContentsOffset);
      }
    } else {
      collapsedOffset = Math.max(parentHeight - peek, fitToContentsOffset);
    }

    if (floating && flingMode != 0) {
      collapsedOffset = Math.max(parentHeight - peek - floatingPadding, fitToContentsOffset);
    }
  }

  /**
   * Sets whether the height of the expanded sheet is determined by the height of its contents.
   */
  public void setFitToContents(boolean fitToContents) {
    // An unchanged value returns early, so no state change is dispatched.
    if (this.fitToContents == fitToContents) {
      return;
    }

    this.fitToContents = fitToContents;

    // If sheet is already laid out, recalculate the collapsed offset based on new setting.
    // Otherwise, let onLayoutChild handle this later.
    if (viewRef != null) {
      calculateCollapsedOffset();
    }
    // Fix incorrect expanded settings depending on whether or not we are fitting sheet to contents.
    updateState(this.fitToContents && state == 6 ? 3 : state);
  }

  private float getYVelocity() {
    // Returns pixels per second for the recorded pointer, capped at maximumVelocity, or 0 when no
    // tracker exists.
    if (velocityTracker == null) {
      return 0;
    }
    velocityTracker.computeCurrentVelocity(1000, maximumVelocity);
    return velocityTracker.getYVelocity(activePointerId);
  }

  @SuppressWarnings("unchecked")
  public static <V extends View> VBottomSheetBehavior<V> from(V view) {
    // Throws when the view is not in a CoordinatorLayout or carries another behavior type; the
    // cast to V is unchecked.
    ViewGroup.LayoutParams params = view.getLayoutParams();
    if (!(params instanceof CoordinatorLayout.LayoutParams)) {
      throw new IllegalArgumentException("The view is not a child of CoordinatorLayout");
    }
    CoordinatorLayout.Behavior<?> behavior = ((CoordinatorLayout.LayoutParams) params).getBehavior();
    if (!(behavior instanceof VBottomSheetBehavior)) {
      throw new IllegalArgumentException("The view is not associated with VBottomSheetBehavior behavior="
          + behavior);
    }
    return (VBottomSheetBehavior<V>) behavior;
  }

  @Override
  public boolean onLayoutChild(CoordinatorLayout parent, V child, int layoutDirection) {

    // On the first pass binds the view, insets listener and drag helper. Each pass lets the parent
    // place the child, recomputes the three offsets, informs callbacks, then moves the child from
    // the parent-given position to the offset of its current state; while dragging or settling it
    // restores the top it had before the pass.
    if (ViewCompat.getFitsSystemWindows(parent) && !ViewCompat.getFitsSystemWindows(child)) {
      child.setFitsSystemWindows(true);
    }
    if (viewRef == null) {
      minPeekHeight = parent.getResources().getDimensionPixelSize(R.dimen.design_bottom_sheet_peek_height_min);
      setupWindowInsets(child);
      viewRef = new WeakReference<>(child);
      if (ViewCompat.getImportantForAccessibility(child) == ViewCompat.IMPORTANT_FOR_ACCESSIBILITY_AUTO) {
        ViewCompat.setImportantForAccessibility(child, ViewCompat.IMPORTANT_FOR_ACCESSIBILITY_YES);
      }
    }
    // Create the ViewDragHelper lazily here to ensure the Callback is correct.
    if (viewDragHelper == null) {
      viewDragHelper = ViewDragHelper.create(parent, dragCallback);
    }

    int savedTop = child.getTop();
    // First let the parent lay it out
    parent.onLayoutChild(child, layoutDirection);
    parentWidth = parent.getWidth();
    parentHeight = parent.getHeight();

    childHeight = child.getHeight();

    // A child leaving less than minHeightGap above it counts as full parent height when
    // fillParent, otherwise as parent height minus the gap; only this computed height changes, not
    // the view.
    if (parentHeight - childHeight < minHeightGap) {
      if (fillParent) {
        childHeight = parentHeight;
      } else {
        childHeight = parentHeight - minHeightGap;
      }
    }

    // Example: parent 2000, child 1200, no floating padding or inset offset gives a content top of
    // 800.
    fitToContentsOffset = Math.max(bottomInsetOffset, parentHeight - childHeight - floatingPadding);
    // Both helpers read fitToContentsOffset, so they run only after it is set.
    calculateHalfExpandedOffset();
    calculateCollapsedOffset();
    for (int a = 0; a < callbacks.size(); a++) {
      callbacks.get(a).onLayoutCompleted(viewRef.get(), draggable && (fitToContentsOffset < collapsedOffset));
    }
    // Offsets are relative to where the parent just placed the child.
    int currentState = state;
    if (currentState == 3) {
      ViewCompat.offsetTopAndBottom(child, getExpandedOffset());
      applyOutline(getExpandedOffset(), child);
    } else if (currentState == 6) {
      ViewCompat.offsetTopAndBottom(child, halfExpandedOffset);
      applyOutline(halfExpandedOffset, child);
    } else if (hideable && currentState == 5) {
      // A hidden sheet sits entirely below the parent and keeps its previous outline.
      ViewCompat.offsetTopAndBottom(child, parentHeight);
    } else if (currentState == 4) {
      ViewCompat.offsetTopAndBottom(child, collapsedOffset);
      lastStableState = 4;
      applyOutline(collapsedOffset, child);
    } else if (currentState == 1 || currentState == 2) {
      // Dragging or settling: move back by the difference so the sheet keeps its pre-layout top,
      // and stretch a docked sheet that is above the expanded top down to the parent bottom.
      ViewCompat.offsetTopAndBottom(child, savedTop - child.getTop());
      if (child.getTop() < getExpandedOffset() && !floating) {
        child.layout(child.getLeft(), child.getTop(), child.getRight(), parentHeight);
      }
    }

    if (child.getVisibility() == View.VISIBLE) {
      // Reports the drawn top, translation included, so callbacks match what is on screen.
      dispatchOnSlide(child.getTop() + (int) child.getTranslationY());
    }

    //Find the embedded scrolling view for the first time.
    if (nestedScrollingChildRef == null) {
      // Searched only once: a null result stays, because the reference object itself is no longer
      // null.
      nestedScrollingChildRef = new WeakReference<>(findScrollingChild(child));
    }

    View scrollingChild = nestedScrollingChildRef.get();
    if (scrollingChild != null) {
      // The listener is registered again on every layout pass, replacing any earlier registration.
      scrollingChild.getViewTreeObserver().removeOnScrollChangedListener(scrollListener);
      scrollingChild.getViewTreeObserver().addOnScrollChangedListener(scrollListener);
    }

    return true;
  }

  /**
   * On any scroll change in the scrolling child's view tree, reports to every callback whether
   * that child can still scroll up.
   */
  private final ViewTreeObserver.OnScrollChangedListener scrollListener =
      new ViewTreeObserver.OnScrollChangedListener() {
        @Override
        public void onScrollChanged() {
          View child = nestedScrollingChildRef != null ? nestedScrollingChildRef.get() : null;
          if (child == null) {
            return;
          }
          for (int a = 0; a < callbacks.size(); a++) {
            callbacks.get(a).onScrollableChanged(child.canScrollVertically(-1));
          }
        }
      };

  /**
   * Docked sheets get a path from G2CornerUtil on API 33 and later, or a round rect extended below
   * the view by the radius so its bottom corners fall outside. Floating sheets get a round rect
   * from the current top, no lower than collapsed, to the parent bottom minus floatingPadding.
   * Clipping to the outline is then enabled.
   */
  void applyOutline(int top, View child){
    if (child != null) {
      if (!floating) {
        child.setOutlineProvider(new ViewOutlineProvider() {
          @Override
          public void getOutline(View view, Outline outline) {
            int width = view.getWidth();
            int height = view.getHeight();
            if (width > 0 && height > 0) {
              if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                Path path = G2CornerUtil
                    .buildG2CornerPath(null, 0, 0, view.getWidth(), view.getHeight(), cornerRadius,
                        true, true, false, false);
                outline.setPath(path);
              } else {
                outline.setRoundRect(0, 0, width, height + cornerRadius, cornerRadius);
              }
            } else {
              // A view with no width or height gets a plain rect, as there is nothing to round.
              outline.setRect(0, 0, width, height);
            }
          }
        });
      } else {
        // Captured now, so later moves rely on updateOutline to refresh it. Example: parent 2000,
        // top 900, collapsed 1400, padding 100 gives an outline height of 1000.
        int tempTop = Math.min(top, collapsedOffset);
        int radius = cornerRadius;
        child.setOutlineProvider(new ViewOutlineProvider() {
          @Override
          public void getOutline(View view, Outline outline) {
            int width = view.getWidth();
            outline.setRoundRect(
                0,
                0,
                width,
                parentHeight - tempTop - floatingPadding,
                radius);
          }
        });
      }
      // Only a VCustomRoundRectLayout child has its blur clipping updated.
      if (child instanceof VCustomRoundRectLayout) {
        VCustomRoundRectLayout view = (VCustomRoundRectLayout) child;
        view.updateBlurAutoClip(floating);
      }
      child.setClipToOutline(true);
    }
  }

  void updateOutline(int top,View changedView){
    // Only floating sheets get a new outline here; docked sheets keep the provider from
    // applyOutline and just have clipping re-enabled. Unlike applyOutline, the radius is read when
    // the outline is queried.
    if (changedView != null) {
      if (floating) {
        int tempTop = top > collapsedOffset ? collapsedOffset : top;
        changedView.setOutlineProvider(new ViewOutlineProvider() {
          @Override
          public void getOutline(View view, Outline outline) {
            int width = view.getWidth();
            outline.setRoundRect(0,0, width, parentHeight - tempTop - floatingPadding,
                cornerRadius);
          }
        });
      }
      changedView.setClipToOutline(true);
    }
  }

  private void calculateHalfExpandedOffset() {
     // The half-expanded top sits defaultMaxHeight above the parent bottom, floored at
     // bottomInsetOffset and lifted by floatingPadding when floating; if that is not below the
     // content top, the content top is used. Example: parent 2000, defaultMaxHeight 1000, content
     // top 800 gives 1000; with a content top of 1200 it gives 1200.
     halfExpandedOffset = Math.max(
             Math.max(bottomInsetOffset, parentHeight - defaultMaxHeight),
             fitToContentsOffset
     );
     int temp2 = Math.max(bottomInsetOffset, parentHeight - defaultMaxHeight);
     if (temp2 > fitToContentsOffset) {
       int temp = Math.max(bottomInsetOffset, parentHeight - defaultMaxHeight);
       halfExpandedOffset = temp;
       if (floating){
           halfExpandedOffset = temp - floatingPadding;
       }
     } else {
       halfExpandedOffset = fitToContentsOffset;
     }
  }

  private void calculateMaxHeight() {
    // Uses fixedMaxHeight when set; otherwise 75% of a display height picked by responsiveState:
    // window value 256 uses the non-real height, other windows use the real height, taking the
    // longer side unless device value 8 or 2 matches. Example: real 2400 by 1080 gives 1800.
    if (fixedMaxHeight != -1) {
      maxHeight = fixedMaxHeight;
    } else {
      DisplayMetrics dm = new DisplayMetrics();
      int height;
      if (responsiveState != null) {
        if (responsiveState.getWindow() == 256) {
          windowManager.getDefaultDisplay().getMetrics(dm);
          height = dm.heightPixels;
        } else if (!responsiveState.matchesDevice(8) && !responsiveState.matchesDevice(2)) {
          windowManager.getDefaultDisplay().getRealMetrics(dm);
          height = Math.max(dm.heightPixels, dm.widthPixels);
        } else {
          windowManager.getDefaultDisplay().getRealMetrics(dm);
          height = dm.heightPixels;
        }
      } else {
        windowManager.getDefaultDisplay().getRealMetrics(dm);
        height = Math.max(dm.heightPixels, dm.widthPixels);
      }
      maxHeight = (int) (height * 0.75f);
    }
  }

  private int calculateHeightModeMaxHeight() {
    // Fixed heights for the exact-measure modes of getChildHeightMeasureSpec.
    switch (heightMode) {
      case 0:
        return VResUtils.intToPx(150);
      case 1:
        return defaultMaxHeight;
      default:
        return maxHeight;
    }
  }

  private int getChildHeightMeasureSpec(
      int parentMeasureSpec, int padding, int maxSize, int childDimension) {
    // heightLimit wins. With heightMode -1 the usual child spec is capped at maxSize unless that
    // is -1: non-exact specs become AT_MOST the smaller of size and maxSize, or maxSize when size
    // is 0. Any other heightMode measures exactly at its height, capped by the parent size.
    int parentSize = View.MeasureSpec.getSize(parentMeasureSpec);
    if (heightLimit != -1) {
      return View.MeasureSpec.makeMeasureSpec(Math.min(heightLimit, parentSize), View.MeasureSpec.EXACTLY);
    }
    if (heightMode == -1) {
      int result = ViewGroup.getChildMeasureSpec(parentMeasureSpec, padding, childDimension);
      if (maxSize == -1) {
        return result;
      }
      int mode = View.MeasureSpec.getMode(result);
      int size = View.MeasureSpec.getSize(result);
      if (mode != View.MeasureSpec.EXACTLY) {
        return View.MeasureSpec.makeMeasureSpec(
            size != 0 ? Math.min(size, maxSize) : maxSize, View.MeasureSpec.AT_MOST);
      }
      return View.MeasureSpec.makeMeasureSpec(Math.min(size, maxSize), View.MeasureSpec.EXACTLY);
    }
    return View.MeasureSpec.makeMeasureSpec(
        Math.min(calculateHeightModeMaxHeight(), parentSize), View.MeasureSpec.EXACTLY);
  }

  private int getChildWidthMeasureSpec(
      int parentMeasureSpec, int padding, int maxSize, int childDimension) {
    // Same capping as the height rule, without heightLimit or heightMode; e.g. match_parent in an
    // exact 1200 px parent with maxWidth 900 yields EXACTLY 900.
    int result = ViewGroup.getChildMeasureSpec(parentMeasureSpec, padding, childDimension);
    if (maxSize == -1) {
      return result;
    }
    int mode = View.MeasureSpec.getMode(result);
    int size = View.MeasureSpec.getSize(result);
    if (mode != View.MeasureSpec.EXACTLY) {
      return View.MeasureSpec.makeMeasureSpec(
          size != 0 ? Math.min(size, maxSize) : maxSize, View.MeasureSpec.AT_MOST);
    }
    return View.MeasureSpec.makeMeasureSpec(Math.min(size, maxSize), View.MeasureSpec.EXACTLY);
  }

  @Override
  public boolean onMeasureChild(
          CoordinatorLayout parent,
          V child,
          int parentWidthMeasureSpec,
          int widthUsed,
          int parentHeightMeasureSpec,
          int heightUsed) {

    // A behavior made in code has no context until its sheet is first measured.
    if (context == null) {
      // Measuring runs before layout and refreshes what the layout pass reads: insets, floating
      // mode and floatingPadding, bottom padding, corner radius, maxHeight and bottomInsetOffset.
      context = parent.getContext();
      windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    }

    // Insets are read only on API 30 and later, so earlier versions keep zero for both.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
      if (child.getRootWindowInsets() != null) {
        statusBarInset = child.getRootWindowInsets().getInsets(
                WindowInsets.Type.statusBars()).top;
        navigationBarInset = 0;
        if (useNavigationBarInset) {
          navigationBarInset = child.getRootWindowInsets().getInsets(
                  WindowInsets.Type.navigationBars()).bottom;
        }
        if (forceNavigationInset) {
          navigationBarInset = child.getRootWindowInsets().getInsets(
                  WindowInsets.Type.navigationBars()).bottom;
        }
      }
    }

    // Floating is decided on every measure, so a new responsive state takes effect at the next
    // one.
    floating = isFloating();
    if (floating) {
      floatingPadding = (peekSpacing + navigationBarInset);
    } else {
      floatingPadding = 0;
    }

    // Replaces all four paddings, so left, top and right become 0.
    child.setPadding(
        0,
        0,
        0,
        floating ? 0 : applyBottomPadding ? navigationBarInset : 0
    );

    if (child instanceof VCustomRoundRectLayout) {
      cornerRadius = ((VCustomRoundRectLayout) child).getSystemRadius();
    }
    calculateMaxHeight();

    ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) child.getLayoutParams();
    int childWidthMeasureSpec =
            getChildWidthMeasureSpec(
                    parentWidthMeasureSpec,
                    parent.getPaddingLeft()
                            + parent.getPaddingRight()
                            + lp.leftMargin
                            + lp.rightMargin
                            + widthUsed,
                    maxWidth,
                    lp.width);
    int childHeightMeasureSpec =
            getChildHeightMeasureSpec(
                    parentHeightMeasureSpec,
                    parent.getPaddingTop()
                            + parent.getPaddingBottom()
                            + lp.topMargin
                            + lp.bottomMargin
                            + heightUsed,
                    maxHeight,
                    lp.height);
    int hMeasureSpec = View.MeasureSpec.getSize(childHeightMeasureSpec);
    int height = View.MeasureSpec.getSize(parentHeightMeasureSpec);
    // bottomInsetOffset is how far the measured height plus a top margin (30 dp with no status bar
    // inset, 8 dp with one) exceeds the parent height, or 0. Example: parent 2000, spec size 1950,
    // margin 90 px gives 90 - 50 = 40.
    if (statusBarInset == 0) {
      if (VResUtils.intToPx(30) + hMeasureSpec < height) {
        bottomInsetOffset = 0;
      } else {
        bottomInsetOffset =  VResUtils.intToPx(30) - (height - hMeasureSpec);
      }
    } else {
      if (VResUtils.intToPx(8) + hMeasureSpec < height) {
        bottomInsetOffset = 0;
      } else {
        bottomInsetOffset =  VResUtils.intToPx(8) - (height - hMeasureSpec);
      }
    }

    // A non-zero bottomOffsetOverride replaces that margin.
    if (bottomOffsetOverride != 0) {
      if (hMeasureSpec + bottomOffsetOverride < height) {
        bottomInsetOffset = 0;
      } else {
        bottomInsetOffset =  bottomOffsetOverride - (height - hMeasureSpec);
      }
    }

    // Subtracting from the packed spec lowers its size field while keeping the mode bits.
    child.measure(childWidthMeasureSpec, childHeightMeasureSpec - bottomInsetOffset);
    return true;
  }

  @Override
  public boolean onInterceptTouchEvent(CoordinatorLayout parent, V child, MotionEvent event) {
    // Refuses hidden, non-draggable or hiding sheets and clampDrag sheets mid-settle, marking the
    // gesture ignored. Otherwise records velocity, notes whether DOWN landed on the scrolling
    // child and lets the helper decide; a move past touch slop outside the scrolling child is also
    // intercepted so a sheet that is not topmost can still be dragged.
    if (!child.isShown() || !draggable || hiding || (state == 2 && clampDrag)) {
      ignoreTouch = true;
      return false;
    }
    int action = event.getActionMasked();
    // Record the velocity
    if (action == MotionEvent.ACTION_DOWN) {
      resetVelocityTracker();
    }
    if (velocityTracker == null) {
      velocityTracker = VelocityTracker.obtain();
    }
    velocityTracker.addMovement(event);
    switch (action) {
      case MotionEvent.ACTION_DOWN:
        int initialX = (int) event.getX();
        initialY = (int) event.getY();
        View scroll = nestedScrollingChildRef != null ? nestedScrollingChildRef.get() : null;
        if (scroll != null && state != 2) {
          if (parent.isPointInChildBounds(scroll, initialX, initialY)) {
            activePointerId = event.getPointerId(event.getActionIndex());
            touchingScrollingChild = true;
          }
        }
        // resetVelocityTracker cleared the pointer id on this DOWN, so a touch off the scrolling
        // child and outside the sheet is ignored.
        ignoreTouch =
                activePointerId == MotionEvent.INVALID_POINTER_ID
                        && !parent.isPointInChildBounds(child, initialX, initialY);
        break;
      case MotionEvent.ACTION_CANCEL:
      case MotionEvent.ACTION_UP:
        touchingScrollingChild = false;
        activePointerId = MotionEvent.INVALID_POINTER_ID;
        // Reset the ignore flag
        if (ignoreTouch) {
          ignoreTouch = false;
          return false;
        }
        break;
      default:
        break;
    }
    if (!ignoreTouch && viewDragHelper != null && viewDragHelper.shouldInterceptTouchEvent(event)) {
      return true;
    }
    // We have to handle cases that the ViewDragHelper does not capture the bottom sheet because
    // it is not the top most view of its parent. This is not necessary when the touch event is
    // happening over the scrolling content as nested scrolling logic handles that case.
    View scroll = nestedScrollingChildRef != null ? nestedScrollingChildRef.get() : null;
    return action == MotionEvent.ACTION_MOVE
            && scroll != null
            && !ignoreTouch
            && state != 1
            && !parent.isPointInChildBounds(scroll, (int) event.getX(), (int) event.getY())
            && viewDragHelper != null
            && Math.abs(initialY - event.getY()) > viewDragHelper.getTouchSlop();
  }

  @Override
  public boolean onTouchEvent(CoordinatorLayout parent, V child, MotionEvent event) {
    // While dragging, a new DOWN is consumed at once. Events reach the helper before the tracker
    // is reset, and past touch slop the sheet is captured explicitly. Returns true unless
    // interception marked the gesture ignored.
    if (!child.isShown() || hiding || (state == 2 && clampDrag)) {
      return false;
    }
    int action = event.getActionMasked();
    if (state == 1 && action == MotionEvent.ACTION_DOWN) {
      return true;
    }
    if (canDragWithHelper()) {
      viewDragHelper.processTouchEvent(event);
    }
    // Record the velocity
    if (action == MotionEvent.ACTION_DOWN) {
      resetVelocityTracker();
    }
    if (velocityTracker == null) {
      velocityTracker = VelocityTracker.obtain();
    }
    velocityTracker.addMovement(event);
    // The ViewDragHelper tries to capture only the top-most View. We have to explicitly tell it
    // to capture the bottom sheet in case it is not captured and the touch slop is passed.
    if (canDragWithHelper() && action == MotionEvent.ACTION_MOVE && !ignoreTouch
        && Math.abs(initialY - event.getY()) > viewDragHelper.getTouchSlop()) {
      viewDragHelper.captureChildView(child, event.getPointerId(event.getActionIndex()));
    }
    return !ignoreTouch;
  }

  private boolean canDragWithHelper() {
    // Lets an active drag finish even if dragging was disabled meanwhile.
    return viewDragHelper != null && (draggable || state == 1);
  }

  public boolean shouldTrackNestedChild() {
    // Returns true here, so nested scrolling moves the sheet only for the tracked scrolling child.
    return true;
  }

  @Override
  public boolean onStartNestedScroll(
          CoordinatorLayout coordinatorLayout,
          V child,
          View directTargetChild,
          View target,
          int axes,
          int type) {
    // Resets the per-gesture dy and flag; accepts vertical scrolls unless hiding or settling in
    // clampDrag mode.
    lastNestedDy = 0;
    nestedScrolled = false;
    return (axes & ViewCompat.SCROLL_AXIS_VERTICAL) != 0 && !hiding && !(state == 2 && clampDrag);
  }

  @Override
  public void onStopNestedScroll(
      CoordinatorLayout coordinatorLayout,
      V child,
      View target,
      int type) {
    // At the expanded top this only records state 3. Otherwise it snaps only if the tracked child
    // moved the sheet during this gesture, choosing a target by lastNestedDy much as a drag
    // release does, but using the tracker's velocity for the hide check.
    nestedScrollableAtTop = target.canScrollVertically(-1);
    for (int a = 0; a < callbacks.size(); a++) {
      callbacks.get(a).onScrollableChanged(nestedScrollableAtTop);
    }
    int currentTop = child.getTop();
    int targetState;
    int top;
    if (currentTop == getExpandedOffset()) {
      updateState(3);
      return;
    }

    // shouldTrackNestedChild returns true here, so snapping needs the target to be the tracked
    // child and a handled pre-scroll.
    boolean shouldSnap =
        !shouldTrackNestedChild()
            || (nestedScrollingChildRef != null
            && target == nestedScrollingChildRef.get()
            && nestedScrolled);

    if (!shouldSnap) {
      return;
    }
    if (clampDrag) {
      if (hideable && shouldHideByVelocity(child, getYVelocity())) {
        top = parentHeight;
        targetState = 5;
      } else if (lastStableState == 4) {
        top = collapsedOffset;
        targetState = 4;
      } else if (lastStableState == 6) {
        top = halfExpandedOffset;
        targetState = 6;
      } else {
        top = getExpandedOffset();
        targetState = 3;
      }
    } else if(lastNestedDy > 0){
      // Last step was upward: expand, or stop at half-expanded from below it when not fitting
      // contents.
      if (fitToContents) {
        top = fitToContentsOffset;
        targetState = 3;
      } else {
        if (child.getTop() > halfExpandedOffset) {
          top = halfExpandedOffset;
          targetState = 6;
        } else {
          top = getExpandedOffset();
          targetState = 3;
        }
      }
    }else if (hideable && shouldHideByVelocity(child, getYVelocity())) {
      // Not upward and hideable: hide if the projected top lies far enough from collapsed.
      top = parentHeight;
      targetState = 5;
    } else if (lastNestedDy == 0) {
      // No last movement: snap by distance as a still drag release does, without the
      // isHalfExpandable check in the lower half.
      int currentTop2 = child.getTop();
      if (fitToContents) {
        if (Math.abs(currentTop2 - fitToContentsOffset) < Math.abs(
            currentTop2 - collapsedOffset)) {
          top = fitToContentsOffset;
          targetState = 3;
        } else {
          top = collapsedOffset;
          targetState = 4;
        }
      } else {
        if (currentTop2 < halfExpandedOffset) {
          if (currentTop2 < Math.abs(currentTop2 - collapsedOffset)) {
            top = getExpandedOffset();
            targetState = 3;
          } else if (isHalfExpandable()) {
            top = collapsedOffset;
            targetState = 4;
          } else {
            top = halfExpandedOffset;
            targetState = 6;
          }
        } else {
          if (Math.abs(currentTop2 - halfExpandedOffset) < Math.abs(
              currentTop2 - collapsedOffset)) {
            top = halfExpandedOffset;
            targetState = 6;
          } else {
            top = collapsedOffset;
            targetState = 4;
          }
        }
      }
    } else { // Moving Down
      if (fitToContents) {
        top = collapsedOffset;
        targetState = 4;
      } else {
        // Settle to the nearest correct height.
        int currentTop2 = child.getTop();
        if (Math.abs(currentTop2 - halfExpandedOffset) < Math.abs(
            currentTop2 - collapsedOffset)) {
          top = halfExpandedOffset;
          targetState = 6;
        } else {
          top = collapsedOffset;
          targetState = 4;
        }
      }
    }
    startSettle(child, targetState, top, false);
    // Cleared so a later stop without a new pre-scroll does nothing.
    nestedScrolled = false;
  }

  @Override
  public void onNestedPreScroll(
          CoordinatorLayout coordinatorLayout,
          V child,
          View target,
          int dx,
          int dy,
          int[] consumed,
          int type) {
    // Ignore fling here. The ViewDragHelper handles it.
    if (type == ViewCompat.TYPE_NON_TOUCH) {
      return;
    }
    // Moves the sheet with the child's pre-scroll before the child consumes it: upward until the
    // expanded top, downward only once the child is at its own top, stopping at collapsed when not
    // hideable. consumed[1] records what the sheet used so the child scrolls only the rest.
    View scrollingChild = nestedScrollingChildRef != null ? nestedScrollingChildRef.get() : null;
    if (!shouldTrackNestedChild() || target == scrollingChild) {
      for (int a = 0; a < callbacks.size(); a++) {
        callbacks.get(a).onScrollableChanged(target.canScrollVertically(-1));
      }
      int currentTop = child.getTop();
      int newTop = currentTop - dy;
      if (dy > 0) { // Upward
        // In clampDrag mode upward pre-scrolls are left entirely to the child.
        if(clampDrag){
          return;
        }
        if (newTop < getExpandedOffset()) {
          // Example: top 450, expanded 400, dy 80 consumes 50 and lands exactly on 400.
          consumed[1] = currentTop - getExpandedOffset();
          ViewCompat.offsetTopAndBottom(child, -consumed[1]);
          updateState(3);
          nestedScrollableAtTop = target.canScrollVertically(-1);
        } else {
          if (!draggable) {
            // Prevent dragging
            return;
          }
          consumed[1] = dy;
          ViewCompat.offsetTopAndBottom(child, -dy);
          updateState(1);
        }
      } else if (dy < 0) { // Downward
        // While the child can still scroll up, downward steps belong to it.
        if (!target.canScrollVertically(-1)) {
          if (newTop > collapsedOffset && !hideable) {
            if(clampDrag){
              return;
            }
            // Force stop at the collapsed position.
            consumed[1] = currentTop - collapsedOffset;
            ViewCompat.offsetTopAndBottom(child, -consumed[1]);
            updateState(4);
          } else {
            if (!draggable) {
              // Prevent dragging
              return;
            }

            // At the expanded top the sheet stays put when the last recorded check found the child
            // able to scroll up.
            if (currentTop == getExpandedOffset()
                && state == 3
                && nestedScrollableAtTop) {
              return;
            }
            consumed[1] = dy;
            ViewCompat.offsetTopAndBottom(child, -dy);
            updateState(1);
          }
        }
      }
      // Also reached when the sheet did not move (dy of 0, or the child still scrolling), so
      // nestedScrolled can be set without a move.
      int top = child.getTop();
      dispatchOnSlide(top);
      updateOutline(top, child);
      lastNestedDy = dy;
      nestedScrolled = true;
    }
  }

  /**
   * Leftover scroll is ignored; the sheet moves only in onNestedPreScroll.
   */
  @Override
  public void onNestedScroll(
          CoordinatorLayout coordinatorLayout,
          V child,
          View target,
          int dxConsumed,
          int dyConsumed,
          int dxUnconsumed,
          int dyUnconsumed,
          int type,
          int[] consumed) {
  }

  @Override
  public boolean onNestedPreFling(
          CoordinatorLayout coordinatorLayout,
          V child,
          View target,
          float velocityX,
          float velocityY) {
    // Claims the fling for the tracked child unless the sheet is expanded, where the base behavior
    // decides; a claimed pre-fling keeps the child from flinging.
    boolean shouldFling = shouldTrackNestedChild() &&
            nestedScrollingChildRef != null && target == nestedScrollingChildRef.get()
            && (state != 3 || super.onNestedPreFling(coordinatorLayout, child, target, velocityX, velocityY));
    return shouldFling;
  }

  @Override
  public void onRestoreInstanceState(CoordinatorLayout parent, V child, Parcelable state) {
    // Restores flagged settings first, then the state, with dragging or settling brought back as
    // collapsed; offsets are recomputed at the next layout.
    SavedState ss = (SavedState) state;
    super.onRestoreInstanceState(parent, child, ss.getSuperState());
    restoreSavedState(ss);

    // Intermediate states are restored as collapsed state
    if (ss.state == 1 || ss.state == 2) {
      this.state = 4;
      lastStableState = 4;
    } else {
      this.state = ss.state;
      lastStableState = ss.state;
    }
  }

  @Override
  public Parcelable onSaveInstanceState(CoordinatorLayout parent, V child) {
    return new SavedState(super.onSaveInstanceState(parent, child), this);
  }

  private void restoreSavedState(SavedState ss) {
    // -1 passes every check; otherwise each bit is tested, e.g. flags 5 restore peekHeight and
    // hideable.
    if (saveFlags == 0) {
      return;
    }
    if (saveFlags == -1 || (saveFlags & 1) == 1) {
      peekHeight = ss.peekHeight;
    }
    if (saveFlags == -1 || (saveFlags & 2) == 2) {
      fitToContents = ss.fitToContents;
    }
    if (saveFlags == -1 || (saveFlags & 4) == 4) {
      hideable = ss.hideable;
    }
    if (saveFlags == -1 || (saveFlags & 8) == 8) {
      skipCollapsed = ss.skipCollapsed;
    }
  }

  public void setState(int state) {
    // A hide request during a running hide is dropped. Before the first layout only stable states
    // are stored (hidden only when hideable) for onLayoutChild to apply; after it the sheet
    // settles, posted when a layout is pending so new offsets are used.
    if (isHiding() && state == 5) {
      return;
    }
    if (viewRef == null) {
      // The view is not laid out yet; modify state and let onLayoutChild handle it later
      if (state == 4 || state == 3 || state == 6 || (hideable && state == 5)) {
        this.state = state;
        lastStableState = state;
      }
      return;
    }
    settleWhenLaidOut(state);
  }

  public void setStateSkipSettle(int state) {
    // Arms the jump before the early returns, so it stays armed for the next startSettle toward a
    // new non-hidden state.
    skipSettleAnimation = true;
    if (state == this.state) {
      return;
    }
    if (viewRef == null) {
      if (state == 4 || state == 3 || state == 6 || (hideable && state == 5)) {
        this.state = state;
        lastStableState = state;
      }
      return;
    }
    settleWhenLaidOut(state);
  }

  public void setStableState(int state) {
    // Writes the state with no move, callback or layout; a running settle may overwrite it when it
    // ends.
    if (state == 4 || state == 3 || state == 6 || (hideable && state == 5)) {
      this.state = state;
      lastStableState = state;
    }
  }

  public int getState() {
    return state;
  }

  private void settleWhenLaidOut(int state) {
    // Callers check viewRef first; a cleared reference just ends here.
    View child = viewRef.get();
    if (child == null) {
      return;
    }
    // Start the animation; wait until a pending layout if there is one.
    ViewParent parent = child.getParent();
    if (parent != null && parent.isLayoutRequested() && ViewCompat.isAttachedToWindow(child)) {
      child.post(new Runnable() {
        @Override
        public void run() {
          performSettle(child, state);
        }
      });
    } else {
      performSettle(child, state);
    }
  }

  void updateState(int state) {
    // Any state but settling ends the hiding flag. lastState is recorded even for repeats;
    // callbacks fire only on a real change after the first layout, and lastStableState follows
    // stable values only.
    if (state != 2) {
      hiding = false;
    }
    lastState = state;
    if (this.state == state) {
      return;
    }
    this.state = state;
    if (state == 4 || state == 3 || state == 6 || (hideable && state == 5)) {
      lastStableState = state;
    }
    if (viewRef == null) {
      return;
    }
    View bottomSheet = viewRef.get();
    if (bottomSheet == null) {
      return;
    }
    for (int a = 0; a < callbacks.size(); a++) {
      callbacks.get(a).onStateChanged(bottomSheet, state);
    }
  }

  void dispatchStateChanged() {
    // Re-sends the current state to every callback without changing it.
    if (viewRef == null) {
      return;
    }
    View bottomSheet = viewRef.get();
    if (bottomSheet == null) {
      return;
    }
    for (int a = 0; a < callbacks.size(); a++) {
      callbacks.get(a).onStateChanged(bottomSheet, state);
    }
  }

  void performSettle(View child, int state) {
    // Maps a target state to its top; state 6 becomes expanded at the content top when
    // fitToContents and the half top is not below it. Other states, or hidden when not hideable,
    // only log. With system animations off the view jumps and callbacks receive the state
    // directly, leaving lastStableState and hiding untouched.
    int top;
    if (state == 4) {
      top = collapsedOffset;
    } else if (state == 6) {
      top = halfExpandedOffset;
      if (fitToContents && top <= fitToContentsOffset) {
        // Skip to the expanded state if we would scroll past the max height setting.
        state = 3;
        top = fitToContentsOffset;
      }
    } else if (state == 3) {
      top = getExpandedOffset();
    } else if (hideable && state == 5) {
      top = parentHeight;
    } else {
      VLogUtils.w("BottomSheetBehavior", "The bottom sheet may be in an invalid state. Ensure `hideable` is true when using `STATE_HIDDEN`.");
      return;
    }
    if(isAnimationDisabled()){
      ViewCompat.offsetTopAndBottom(child, top - child.getTop());
      updateOutline(top, child);
      this.state = state;
      for (int a = 0; a < callbacks.size(); a++) {
        View bottomSheet = viewRef.get();
        if (bottomSheet == null) {
          return;
        }
        callbacks.get(a).onStateChanged(bottomSheet, state);
      }
      return;
    }
    startSettle(child, state, top, false);
  }

  void startSettle(View child, int state, int top, boolean settleFromViewDragHelper) {
    // Starts the move and, if the helper reports motion, marks the sheet settling and posts
    // SettleRunnable to drive frames and record the target at the end; when nothing starts, the
    // target state is recorded at once. Drag releases use captured-view settles, programmatic ones
    // smooth slides.
    ViewDragHelper helper = viewDragHelper;
    if (helper != null) {
      boolean startedSettling;
      if (settleFromViewDragHelper) {
        // Hiding from a release flags hiding and asks each callback once per request.
        if (state == 5) {
          startedSettling = helper.settleCapturedViewAt(child.getLeft(), top, true);
          hiding = true;
          if (viewRef != null && viewRef.get() != null && !callbacks.isEmpty()) {
            for (int a = 0; a < callbacks.size(); a++) {
              callbacks.get(a).onHideRequested();
            }
          }
        } else if (state != lastStableState) {
          // Releasing above the expanded top slides back in settle mode 1; other new targets
          // settle at 4000 for flingMode 2, else 6500; returning to the same stable state passes
          // 0.
          if (child.getTop() < getExpandedOffset()) {
            viewDragHelper.setSettleMode(1);
            startedSettling = viewDragHelper.smoothSlideViewTo(child, child.getLeft(), top);
          } else {
            startedSettling = flingMode == 2
                ? viewDragHelper.settleCapturedViewAt(child.getLeft(), top, 4000)
                : viewDragHelper.settleCapturedViewAt(child.getLeft(), top, 6500);
          }
        } else {
          startedSettling = helper.settleCapturedViewAt(child.getLeft(), top, 0);
        }
      } else if (state == 5) {
        // A programmatic hide right after a drag slides normally; otherwise it uses settle mode 5
        // and passes 300 rather than 250 when the distance exceeds defaultMaxHeight.
        if (lastState == 1) {
          startedSettling = helper.smoothSlideViewTo(child, child.getLeft(), top);
          hiding = true;
          if (viewRef != null && viewRef.get() != null && !callbacks.isEmpty()) {
            for (int a = 0; a < callbacks.size(); a++) {
              callbacks.get(a).onHideRequested();
            }
          }
        } else {
          helper.setSettleMode(5);
          startedSettling = Math.abs(top - child.getTop()) > defaultMaxHeight
              ? viewDragHelper.smoothSlideViewTo(child, child.getLeft(), top, 300)
              : viewDragHelper.smoothSlideViewTo(child, child.getLeft(), top, 250);
          hiding = true;
          if (viewRef != null && viewRef.get() != null && !callbacks.isEmpty()) {
            for (int a = 0; a < callbacks.size(); a++) {
              callbacks.get(a).onHideRequested();
            }
          }
        }
      } else if (state != lastStableState) {
        // A jump armed by setStateSkipSettle moves the view now and reports the slide;
        // startedSettling stays false so the state is recorded below.
        if (skipSettleAnimation) {
          ViewCompat.offsetTopAndBottom(child, top - child.getTop());
          updateOutline(top, child);
          dispatchOnSlide(top);
          startedSettling = false;
          skipSettleAnimation = false;
        } else {
          startedSettling = helper.smoothSlideViewToInSettleMode(child, child.getLeft(), top);
        }
      } else {
        startedSettling = helper.smoothSlideViewToInSettleMode(child, child.getLeft(), top);
      }
      if (startedSettling) {
        updateState(2);
        // One runnable is reused; if already posted only its target changes, so a retargeted
        // settle still ends in the newest state.
        if (settleRunnable == null) {
          settleRunnable = new SettleRunnable(child, state);
        }
        if (!settleRunnable.isPosted) {
          VBottomSheetBehavior<V>.SettleRunnable runnable = settleRunnable;
          runnable.targetState = state;
          ViewCompat.postOnAnimation(child, runnable);
          settleRunnable.isPosted = true;
          return;
        }
        settleRunnable.targetState = state;
        return;
      }
    }
    updateState(state);
  }

  // Subclasses may override to decide whether a fast upward fling fully expands the sheet.
  public boolean shouldFlingBySpeed(long duration, float flingValue) {
    // Returns false here, so upward releases on the isHalfExpandable path collapse.
    return false;
  }

  boolean shouldHideByVelocity(View child, float yvel) {
    // Projects the top 0.1 s ahead at yvel and hides when that lies more than half a peek from the
    // collapsed top. Example: top 1500, collapsed 1400, yvel 2000, peek 300 gives 1700, and
    // 300/300 = 1.0 > 0.5 hides. Above collapsed nothing hides unless skipCollapsed.
    if (skipCollapsed) {
      return true;
    }
    if (child.getTop() < collapsedOffset) {
      // It should not hide, but collapse.
      return false;
    }
    int peek = calculatePeekHeight();
    final float newTop = child.getTop() + yvel * 0.1f;
    return Math.abs(newTop - collapsedOffset) / peek > 0.5f;
  }

  View findScrollingChild(View view) {
    // Depth first, returns the view itself or the first descendant with nested scrolling enabled,
    // else null.
    if (ViewCompat.isNestedScrollingEnabled(view)) {
      return view;
    }
    if (view instanceof ViewGroup) {
      ViewGroup group = (ViewGroup) view;
      for (int i = 0, count = group.getChildCount(); i < count; i++) {
        View scrollingChild = findScrollingChild(group.getChildAt(i));
        if (scrollingChild != null) {
          return scrollingChild;
        }
      }
    }
    return null;
  }

  void dispatchOnSlide(int top) {
    // slideOffset is 0 at collapsed, 1 at expanded and negative below collapsed, reaching -1 at
    // the parent bottom. Example: collapsed 1400, expanded 400, top 900 gives 0.5; top 1700 in a
    // 2000 parent gives -0.5. expend is the visible height above the parent bottom.
    View bottomSheet = viewRef != null ? viewRef.get() : null;
    if (bottomSheet != null && !callbacks.isEmpty()) {
      float slideOffset;
      if (top <= collapsedOffset && collapsedOffset != getExpandedOffset()) {
        slideOffset = (float) (collapsedOffset - top) / ((collapsedOffset - getExpandedOffset()));
      } else {
        slideOffset = (float) (collapsedOffset - top) / ((parentHeight - collapsedOffset));
      }
      int expend = parentHeight - top;
      for (int a = 0; a < callbacks.size(); a++) {
        callbacks.get(a).onSlide(bottomSheet, slideOffset ,top,expend);
      }
    }
  }

  /**
   * Notifies the callbacks of a state transition.
   *
   * @param state The new state to dispatch to all callbacks.
   */
  void dispatchTransition(int state) {
    if (!callbacks.isEmpty()) {
      for (int a = 0; a < callbacks.size(); a++) {
        callbacks.get(a).onTransition(state);
      }
    }
  }

  private void resetVelocityTracker() {
    // Dropping the tracker forgets the previous gesture's velocity; a fresh one is obtained on the
    // next event.
    activePointerId = MotionEvent.INVALID_POINTER_ID;
    if (velocityTracker != null) {
      velocityTracker.recycle();
      velocityTracker = null;
    }
  }

  @Override
  public void onAttachedToLayoutParams(CoordinatorLayout.LayoutParams lp) {
    super.onAttachedToLayoutParams(lp);
    // Clearing the view and helper makes the next onLayoutChild rebind and recreate them for the
    // new host.
    viewRef = null;
    viewDragHelper = null;
  }

  @Override
  public void onDetachedFromLayoutParams() {
    super.onDetachedFromLayoutParams();
    viewRef = null;
    viewDragHelper = null;
  }

  public int getExpandedOffset() {
    // With fitToContents this is the content top. Otherwise the largest of expandedOffset plus the
    // inset offset, the maxHeight-based top (or minHeightGap without fillParent), and the content
    // top. Example: parent 2000, maxHeight 1500, no padding or inset, expandedOffset 0, content
    // top 300 gives max(0, 500, 300) = 500.
    if (fitToContents) {
      return fitToContentsOffset;
    }
    return Math.max(
        Math.max(expandedOffset + bottomInsetOffset,
            fillParent ? parentHeight - maxHeight - floatingPadding + bottomInsetOffset : minHeightGap),
        fitToContentsOffset);
  }

  public boolean isHalfExpandable() {
    // Returns false here; the release and nested-stop paths that check it then prefer
    // half-expanded over collapsing.
    return false;
  }

  public boolean shouldAnimateSettle() {
    return true;
  }

  private void setupWindowInsets(View view) {
    // Installed once, on the first layout.
    ViewCompat.setOnApplyWindowInsetsListener(
            view,
            (v, insets) -> applyWindowInsets(view, v, insets));
  }

  private WindowInsetsCompat applyWindowInsets(View view,
                                               View v, WindowInsetsCompat insets) {
    // On API 30 and later, asks for a new layout when the system bars' bottom inset differs from
    // the stored navigation inset; the insets pass through unchanged.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
      int systemBarsBottom = view.getRootWindowInsets().getInsets(
              WindowInsets.Type.systemBars()).bottom;
      if (this.navigationBarInset != systemBarsBottom) {
        view.requestLayout();
      }
    }
    return insets;
  }

  /** Determines if the expanded sheet fits its contents. */
  public boolean isFit() {
    return fitToContents;
  }

  /** Determines whether this sheet should use floating layout or not. */
  public boolean isFloating() {
    // Override first, then the disabled flag and the foldable multi-window check; otherwise
    // floating needs responsiveState with device value 2 and window 1, 2, 16, 32 or 64, or device
    // value 8 and window 1 or 16.
    if (floatingOverrideSet) {
      return floatingOverride;
    }
    if (floatingDisabled) {
      return false;
    }
    if (isMultiWindowLandscape(context)) {
      return false;
    }
    return responsiveState != null && ((responsiveState.matchesDevice(2)
            && (responsiveState.getWindow() == 1
                    || responsiveState.getWindow() == 2
                    || responsiveState.getWindow() == 16
                    || responsiveState.getWindow() == 32
                    || responsiveState.getWindow() == 64
            )
    )
    || (responsiveState.matchesDevice(8)
            && (responsiveState.getWindow() == 1
                    || responsiveState.getWindow() == 16)
    ));
  }

  private boolean isMultiWindowLandscape(Context context) {
    // Only on foldables: true when the configuration's string form contains "multi-landscape" and
    // width over height is below 0.7, e.g. 600 by 1000 dp gives 0.6.
    if (!VDeviceUtils.isFoldable()) {
      return false;
    }
    if (context == null) {
      return false;
    }
    Configuration curconfig = context.getResources().getConfiguration();
    String configStr = curconfig.toString();
    boolean inMultiWindow = configStr.contains("multi-landscape");
    float ratio = curconfig.screenWidthDp * 1.0f / curconfig.screenHeightDp;
    if (inMultiWindow && ratio < 0.7f) {
      return true;
    }
    return false;
  }

  public boolean isHiding() {
    return hiding;
  }

  private class SettleRunnable implements Runnable {

    private final View view;

    private boolean isPosted;

    int targetState;

    SettleRunnable(View view, int targetState) {
      this.view = view;
      this.targetState = targetState;
    }

    @Override
    public void run() {
      ViewDragHelper helper = viewDragHelper;
      if (helper != null && helper.continueSettling(true)) {
        ViewCompat.postOnAnimation(view, this);
      } else {
        this.isPosted = false;
        updateState(targetState);
      }
    }
  }

  /** State persisted across instances */
  protected static class SavedState extends AbsSavedState {

    public static final Parcelable.Creator<SavedState> CREATOR =
        new Parcelable.ClassLoaderCreator<SavedState>() {
          @Override
          public SavedState createFromParcel(Parcel in, ClassLoader loader) {
            return new SavedState(in, loader);
          }

          @Override
          public SavedState createFromParcel(Parcel in) {
            return new SavedState(in, null);
          }

          @Override
          public SavedState[] newArray(int size) {
            return new SavedState[size];
          }
        };

    /**
     * Written and read in the same order: state, peekHeight, then three booleans as 1 or 0, so
     * both sides must stay in step.
     */
    final int state;
    int peekHeight;
    boolean fitToContents;
    boolean hideable;
    boolean skipCollapsed;

    public SavedState(Parcel source, ClassLoader loader) {
      super(source, loader);
      state = source.readInt();
      peekHeight = source.readInt();
      fitToContents = source.readInt() == 1;
      hideable = source.readInt() == 1;
      skipCollapsed = source.readInt() == 1;
    }

    public SavedState(Parcelable superState, VBottomSheetBehavior<?> behavior) {
      super(superState);
      // Snapshots the state even mid-drag; restoring maps dragging and settling to collapsed.
      this.state = behavior.state;
      this.peekHeight = behavior.peekHeight;
      this.fitToContents = behavior.fitToContents;
      this.hideable = behavior.hideable;
      this.skipCollapsed = behavior.skipCollapsed;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
      super.writeToParcel(out, flags);
      out.writeInt(state);
      out.writeInt(peekHeight);
      out.writeInt(fitToContents ? 1 : 0);
      out.writeInt(hideable ? 1 : 0);
      out.writeInt(skipCollapsed ? 1 : 0);
    }
  }
}
