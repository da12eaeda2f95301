/*
 * Turns the scroll position of a ListView into top and bottom blur percentages between 0 and 1 and
 * reports them to an OnScrollCalculatedListener. Both percentages ramp linearly over
 * criticalDistance: a gap of 0 gives 1, a gap of criticalDistance or more gives 0, and overlap (a
 * negative gap) gives 1. calculateScroll derives the top gap from an estimated scroll offset and
 * the bottom gap from the last row and the bottom view. calculateNestedScroll reuses the stored
 * top values, adds a scroll factor when toolbarFoldValue is positive and passes everything to
 * BaseScrollBlur.calculateScrollPercent. Fields carry values between calls, and when romCompatible
 * is set, reported percentages are snapped to 0 or 1.
 */
package com.torviria.core.blur;

import android.view.View;
import android.widget.ListView;

import com.torviria.core.utils.VLogUtils;
import com.torviria.core.utils.VPixelUtils;
import com.torviria.core.utils.VResUtils;
import com.torviria.core.utils.VRomVersionUtils;

public class VListViewScrollBlur {
    private float maxTopOffset = VPixelUtils.dp2Px(12.0f);
    /**
     * Width of the ramp, 6dp in pixels; for example 18 px at a density of 3.
     */
    private float criticalDistance = VPixelUtils.dp2Px(6.0f);
    /**
     * Fixed per instance; when true, reported percentages below 1 become 0.
     */
    private final boolean romCompatible = VRomVersionUtils.isOldRomVersion(VRomVersionUtils.getRomVersion());
    /**
     * Gap between the list content's top and the title bar; negative means overlap. Kept for
     * calculateNestedScroll.
     */
    private float topDistance = 0.0f;
    /**
     * The fold-aware branches of both calculate methods run only while this is above 0.
     */
    private float toolbarFoldValue = 0.0f;
    private float scrollFactor = 1.0f;
    private float bottomPadding = 0.0f;
    /**
     * Delta of the previous nested call; a zero delta right after a positive one gives
     * scrollFactor 0.
     */
    private float lastScrollDelta = 0.0f;
    private float topPercent = 0.0f;
    private float bottomPercent = 1.0f;

    /**
     * Maps topDistance onto topPercent, rounded to two decimals. With criticalDistance 18 and
     * distance 6, (18 - 6) / 18 = 0.666 gives 0.67; a negative distance gives 1 and one above 18
     * gives 0.
     */
    private void updateTopPercent() {
        float distance = this.topDistance;
        float percent = 1.0f;
        if (0.0f <= distance && distance <= this.criticalDistance) {
            percent = (float) (Math.round(((this.criticalDistance - distance) / this.criticalDistance) * 100.0d) / 100.0d);
            if (VLogUtils.debugEnabled) {
                VLogUtils.logDebug("VListViewScrollBlur", "Slide to the top, the spacing is between 0 and 6dp, topPercent:" + percent);
            }
        } else if (distance < 0.0f) {
            if (VLogUtils.debugEnabled) {
                VLogUtils.logDebug("VListViewScrollBlur", "the top of the RecyclerView has overlapped with the title bar, topPercent:1");
            }
        } else {
            percent = 0.0f;
            if (VLogUtils.debugEnabled) {
                VLogUtils.logDebug("VListViewScrollBlur", "the distance between RecyclerView and topView exceeds 6dp, topPercent:0");
            }
        }
        this.topPercent = percent;
    }

    // Rounds the value to four decimal places.
    private float roundPercent(double d) {
        return (float) (Math.round((d * 100.0d) * 100.0d) / 10000.0d);
    }

    /**
     * nested is true for nested scroll, where bottomPadding only changes when the last child ends above
     * the bottom view; otherwise it is recomputed every time.
     */
    private void updateBottomPercent(ListView listView, View view, boolean nested) {
        int lastVisiblePosition = listView.getLastVisiblePosition();
        View childAt = listView.getChildAt(lastVisiblePosition - listView.getFirstVisiblePosition());
        int top = view.getTop();
        // Needs an adapter, the last item visible, a bottom view below y 0 and an attached
        // last-visible child; otherwise bottomPercent falls back to 1.
        if (listView.getAdapter() != null && lastVisiblePosition >= listView.getAdapter().getCount() - 1 && top > 0 && childAt != null) {
            int bottom = listView.getChildAt(listView.getChildCount() - 1).getBottom();
            if (nested) {
                if (bottom < top) {
                    this.bottomPadding = top - bottom;
                }
            } else {
                // Gap between the last attached row's bottom and the bottom view's top; for
                // example top 1000 and bottom 991 give 9, which with criticalDistance 18 yields
                // 0.5.
                this.bottomPadding = top - bottom;
            }
            float padding = this.bottomPadding;
            if (0.0f <= padding && padding <= this.criticalDistance) {
                this.bottomPercent = (float) (Math.round(((this.criticalDistance - padding) / this.criticalDistance) * 100.0d) / 100.0d);
            } else if (padding < 0.0f) {
                this.bottomPercent = 1.0f;
            } else {
                this.bottomPercent = 0.0f;
            }
            if (VLogUtils.debugEnabled) {
                VLogUtils.logDebug("VListViewScrollBlur", "listView bottomPercent：" + this.bottomPercent);
            }
        } else {
            this.bottomPercent = 1.0f;
        }
    }

    /**
     * Empty space under the last row when the last item is visible: list height minus that row's
     * bottom minus bottom padding, e.g. 1200 - 1100 - 40 = 60. It is 0 when the last item is not
     * visible, and results not above VResUtils.intToPx(1) are also returned as 0. Expects a
     * non-null adapter, which the caller checks first.
     */
    private int computeBottomPadding(ListView listView) {
        int lastVisiblePosition = listView.getLastVisiblePosition();
        View childAt = listView.getChildAt(lastVisiblePosition - listView.getFirstVisiblePosition());
        int lastPosition = listView.getAdapter().getCount() - 1;
        int computeBottom;
        if (lastVisiblePosition >= lastPosition && childAt != null) {
            int bottom = listView.getChildAt(listView.getChildCount() - 1).getBottom();
            computeBottom = listView.getHeight() - bottom - listView.getPaddingBottom();
            if (VLogUtils.debugEnabled) {
                VLogUtils.logDebug("VListViewScrollBlur", "listView childViewBottomPadding = " + computeBottom);
            }
        } else {
            computeBottom = 0;
        }
        if (computeBottom <= VResUtils.intToPx(1)) {
            return 0;
        }
        return computeBottom;
    }

    /**
     * Sets topDistance and topPercent from the title bar's bottom and the first row's top. When
     * the first row is not item 0 the top counts as 0, so any positive bar bottom gives overlap
     * and topPercent 1. A bar bottom at or below 0 leaves both fields unchanged, and an empty or
     * missing adapter sets topPercent to 0.
     */
    private void updateTopPercentFromList(ListView listView, View view, int firstVisiblePosition, View view2) {
        int top;
        int bottom = view.getBottom();
        if (bottom <= 0) {
            VLogUtils.logDebug("VListViewScrollBlur", "bottom <= 0");
        } else if (listView.getAdapter() != null && listView.getAdapter().getCount() != 0) {
            if (firstVisiblePosition <= 0 && view2 != null) {
                top = view2.getTop();
            } else {
                top = 0;
            }
            float distance = top - bottom;
            this.topDistance = distance;
            if (0.0f <= distance && distance <= this.criticalDistance) {
                float f3 = this.criticalDistance;
                this.topPercent = (float) (Math.round(((f3 - distance) / f3) * 100.0d) / 100.0d);
            } else if (distance > this.criticalDistance) {
                this.topPercent = 0.0f;
            } else {
                this.topPercent = 1.0f;
            }
            if (VLogUtils.debugEnabled) {
                VLogUtils.logDebug("VListViewScrollBlur", "listView topPercent:" + this.topPercent + ", topDistance:" + this.topDistance + ", top:" + top + ", bottom:" + bottom);
            }
        } else {
            this.topPercent = 0.0f;
        }
    }

    /**
     * Reports the stored topPercent from the last calculateScroll only in the fold branch,
     * refreshes bottomPercent in nested mode and forwards the stored distances and percentages
     * with scrollDelta to BaseScrollBlur. Does nothing without a listener.
     */
    public void calculateNestedScroll(ListView listView, int i, int i2, View view, View view2, float scrollDelta, OnScrollCalculatedListener onScrollCalculatedListener) {
        if (onScrollCalculatedListener == null) {
            return;
        }
        if (this.toolbarFoldValue > 0.0f) {
            if (listView.getAdapter() == null) {
                VLogUtils.logDebug("VListViewScrollBlur", "calculateNestedScroll: listView.getAdapter() == null");
                return;
            }
            // Recomputed from the layout on each call, so a nonzero value means empty space is
            // visible under the last row.
            this.bottomPadding = computeBottomPadding(listView);
            if (scrollDelta > 0.0f) {
                this.scrollFactor = 0.0f;
                // A positive delta gives a negative factor of 20% of the delta relative to the
                // fold value. For example, scrollDelta=50 with fold 100 gives -0.1.
                this.scrollFactor = -roundPercent((scrollDelta * 0.2f) / this.toolbarFoldValue);
            } else if (scrollDelta < 0.0f) {
                // With space under the last row, a negative delta gives a positive factor, e.g.
                // -50 with fold 100 gives 0.1; without that space the factor is 1.
                if (this.bottomPadding > 0.0f) {
                    this.scrollFactor = 0.0f;
                    this.scrollFactor = -roundPercent((scrollDelta * 0.2f) / this.toolbarFoldValue);
                } else {
                    this.scrollFactor = 1.0f;
                }
            } else if (this.bottomPadding > 0.0f) {
                this.scrollFactor = 0.0f;
            } else if (this.lastScrollDelta > 0.0f) {
                this.scrollFactor = 0.0f;
            } else {
                this.scrollFactor = 1.0f;
            }
            // Upper bound only; negative factors from positive deltas pass through.
            this.scrollFactor = Math.min(this.scrollFactor, 1.0f);
            onScrollCalculatedListener.onScrollTopCalculated(this.topPercent);
        }
        if (view2 != null) {
            updateBottomPercent(listView, view2, true);
        }
        BaseScrollBlur.calculateScrollPercent(this.topDistance, this.bottomPadding, scrollDelta, this.criticalDistance, this.topPercent, this.bottomPercent, onScrollCalculatedListener);
        // Saved after use so the next zero-delta call can see this direction.
        this.lastScrollDelta = scrollDelta;
    }

    /**
     * view is the title bar and view2 the bottom view; a null view skips that half. topDistance is
     * measured against marginTop.
     */
    public void calculateScroll(ListView listView, int marginTop, int i2, View view, View view2, OnScrollCalculatedListener onScrollCalculatedListener) {
        if (view != null) {
            float f = 0.0f;
            int firstVisiblePosition = listView.getFirstVisiblePosition();
            View childAt = listView.getChildAt(0);
            View childAt2 = listView.getChildAt(0);
            // Without rows the top reports 0 (romCompatible keeps 0, since 0 is below 1), and the
            // method returns before the bottom half runs.
            if (childAt2 == null) {
                VLogUtils.logDebug("VListViewScrollBlur", "firstVisibleItemView == null or size = 0");
                if (onScrollCalculatedListener != null) {
                    this.topPercent = 0.0f;
                    float min = Math.min(0.0f, 1.0f);
                    this.topPercent = min;
                    if (this.romCompatible) {
                        if (!(min < 1.0f)) {
                            f = 1.0f;
                        }
                        this.topPercent = f;
                    }
                    onScrollCalculatedListener.onScrollTopCalculated(this.topPercent);
                    return;
                }
                return;
            }
            int top = childAt2.getTop();
            // Estimated scroll offset, assuming every row is as tall as the first visible one:
            // with height 100, first position 3, list top padding 20 and first row top -30, offset
            // = 300 + 20 + 30 = 350.
            int paddingTop = (childAt2.getHeight() * firstVisiblePosition) + listView.getPaddingTop();
            float f3 = 1.0f;
            int scrollOffset = paddingTop - top;
            this.scrollFactor = 1.0f;
            float foldValue = this.toolbarFoldValue;
            if (foldValue > 0.0f) {
                this.topDistance = (marginTop - scrollOffset) + foldValue;
                // Still inside the fold: no top blur, and scrollFactor is the folded fraction,
                // e.g. offset 40 with fold 100 gives 0.4.
                if (scrollOffset <= foldValue) {
                    if (VLogUtils.debugEnabled) {
                        VLogUtils.logDebug("VListViewScrollBlur", "scrollOffset <= mToolbarFoldValue");
                    }
                    int abs = Math.abs(scrollOffset);
                    float f4 = this.toolbarFoldValue;
                    this.topPercent = 0.0f;
                    this.scrollFactor = (float) (Math.round((abs / f4) * 100.0d) / 100.0d);
                } else {
                    if (VLogUtils.debugEnabled) {
                        VLogUtils.logDebug("VListViewScrollBlur", "scrollOffset <= ToolbarFoldValue + mCritical");
                    }
                    // Past the fold, the title bar's bottom and the first row's top decide the
                    // value.
                    updateTopPercentFromList(listView, view, firstVisiblePosition, childAt);
                }
            } else {
                // Without a fold, for example marginTop 360 and offset 350 leave a gap of 10 for
                // updateTopPercent.
                int i4 = marginTop - scrollOffset;
                this.topDistance = i4;
                if (VLogUtils.debugEnabled) {
                    VLogUtils.logDebug("VListViewScrollBlur", "marginTop = " + marginTop + ", topDistance = " + this.topDistance + ", scrollOffset = " + scrollOffset);
                }
                updateTopPercent();
            }
            if (onScrollCalculatedListener != null) {
                // Clamped to 1, then snapped to 0 or 1 when romCompatible is set.
                float min2 = Math.min(this.topPercent, 1.0f);
                this.topPercent = min2;
                if (this.romCompatible) {
                    if (min2 < 1.0f) {
                        f3 = 0.0f;
                    }
                    this.topPercent = f3;
                }
                onScrollCalculatedListener.onScrollTopCalculated(this.topPercent);
            }
        }
        if (view2 != null) {
            // Non-nested mode recomputes bottomPadding on every call.
            updateBottomPercent(listView, view2, false);
            if (onScrollCalculatedListener != null) {
                float min3 = Math.min(this.bottomPercent, 1.0f);
                this.bottomPercent = min3;
                if (this.romCompatible) {
                    float f5 = 0.0f;
                    if (!(min3 < 1.0f)) {
                        f5 = 1.0f;
                    }
                    this.bottomPercent = f5;
                }
                onScrollCalculatedListener.onScrollBottomCalculated(this.bottomPercent);
            }
        }
    }
}
