/*
 * Turns the scroll position of a NestedScrollView into top and bottom blur percentages between 0
 * and 1 and reports them to an OnScrollCalculatedListener. The top value ramps over
 * criticalDistance as the scroll position approaches topOffset and is 1 once it passes. The bottom
 * value ramps as the visible bottom edge, plus bottomOffset, reaches the end of the first child.
 * calculateScroll stores its results in the fields, while calculateNestedScroll works on scrollY
 * shifted by a pending delta, keeps its results local and reads the stored topPercent. When
 * romCompatible is set, reported values are snapped to 0 or 1.
 */
package com.torviria.core.blur;

import android.view.View;

import androidx.core.widget.NestedScrollView;

import com.torviria.core.utils.VLogUtils;
import com.torviria.core.utils.VPixelUtils;
import com.torviria.core.utils.VRomVersionUtils;

public class VNestScrollViewScrollBlur {
    private float maxTopOffset = VPixelUtils.dp2Px(12.0f);
    /**
     * Width of both ramps: 6dp in pixels.
     */
    private float criticalDistance = VPixelUtils.dp2Px(6.0f);
    private final boolean romCompatible = VRomVersionUtils.isOldRomVersion(VRomVersionUtils.getRomVersion());
    /**
     * Written only by calculateScroll; calculateNestedScroll reads it to stop early.
     */
    private float topPercent = 0.0f;
    private float bottomPercent = 1.0f;

    public void calculateNestedScroll(NestedScrollView nestedScrollView, int topOffset, int bottomOffset, View view, View view2, float f, OnScrollCalculatedListener onScrollCalculatedListener) {
        float topPercentTemp;
        float bottomPercentTemp;
        if (nestedScrollView == null) {
            VLogUtils.logDebug("VNestScrollViewScrollBlur", "scrollView is null");
            return;
        }
        // Scroll position after the pending delta f; for example scrollY 100 and f 20 give 80.
        float f4 = (-f) + nestedScrollView.getScrollY();
        int height = nestedScrollView.getHeight();
        // The first child's height is the content height; both methods read it, so the scroll view
        // must have a child.
        int height3 = nestedScrollView.getChildAt(0).getHeight();
        // Visible bottom edge in content coordinates; for example height 1000, position 80 and no
        // padding give 1080.
        int i4 = (int) (((height + f4) - nestedScrollView.getPaddingTop()) - nestedScrollView.getPaddingBottom());
        float f5 = 0.0f;
        if (view != null) {
            float topDistance = topOffset - f4;
            float f7 = this.topPercent;
            // Once calculateScroll has stored full top blur, that value is reported and the method
            // returns, skipping the bottom branch.
            if (f7 >= 1.0f) {
                onScrollCalculatedListener.onScrollTopCalculated(f7);
                return;
            }
            // At or above the top, or still more than criticalDistance before topOffset: no top
            // blur.
            if (f4 <= 0.0f || topDistance > this.criticalDistance) {
                if (onScrollCalculatedListener != null) {
                    onScrollCalculatedListener.onScrollTopCalculated(0.0f);
                }
                topPercentTemp = 0.0f;
            } else if (f4 <= topOffset && 0.0f <= topDistance && topDistance <= this.criticalDistance) {
                float f9 = this.criticalDistance;
                // For example topOffset 200 and position 191 give distance 9, which with
                // criticalDistance 18 yields 0.5.
                topPercentTemp = (float) (Math.round(((f9 - topDistance) / f9) * 100.0d) / 100.0d);
                if (VLogUtils.debugEnabled) {
                    VLogUtils.logDebug("VNestScrollViewScrollBlur", "the top sliding of NestScrollView is between 0-6dp, topPercentTemp:" + topPercentTemp);
                }
            } else {
                // Position past topOffset, where the distance is negative: full blur.
                topPercentTemp = 1.0f;
            }
            if (VLogUtils.debugEnabled) {
                VLogUtils.logDebug("VNestScrollViewScrollBlur", "NestScrollView calculateNestedScroll topPercentTemp：" + topPercentTemp);
            }
            if (onScrollCalculatedListener != null) {
                topPercentTemp = Math.min(topPercentTemp, 1.0f);
                if (this.romCompatible) {
                    if (topPercentTemp < 1.0f) {
                        topPercentTemp = 0.0f;
                    } else {
                        topPercentTemp = 1.0f;
                    }
                }
                onScrollCalculatedListener.onScrollTopCalculated(topPercentTemp);
            }
        }
        if (view2 != null) {
            // Distance left until the content's bottom reaches the visible bottom edge, offset by
            // bottomOffset; at or below criticalDistance the bottom blur ramps up.
            float bottomDistance = (bottomOffset + i4) - height3;
            float f11 = this.criticalDistance;
            if (bottomDistance > f11) {
                bottomPercentTemp = 0.0f;
            } else if (bottomDistance <= f11) {
                // Negative distances, where the content end is already above the edge, give values
                // above 1 here, e.g. -9 with 18 gives 1.5; the Math.min below brings them back to
                // 1.
                bottomPercentTemp = (float) (Math.round(((f11 - bottomDistance) / f11) * 100.0d) / 100.0d);
                if (VLogUtils.debugEnabled) {
                    VLogUtils.logDebug("VNestScrollViewScrollBlur", "the bottom sliding of NestScrollView is between 0-6dp, bottomPercentTemp:" + bottomPercentTemp);
                }
            } else {
                bottomPercentTemp = 1.0f;
            }
            if (VLogUtils.debugEnabled) {
                VLogUtils.logDebug("VNestScrollViewScrollBlur", "NestScrollView calculateNestedScroll bottomPercentTemp：" + bottomPercentTemp);
            }
            if (onScrollCalculatedListener != null) {
                float min = Math.min(bottomPercentTemp, 1.0f);
                // f5 is 0, so under romCompatible values below 1 become 0.
                onScrollCalculatedListener.onScrollBottomCalculated(this.romCompatible ? min < 1.0f ? f5 : 1.0f : min);
            }
        }
    }

    /**
     * Same rules as calculateNestedScroll applied to the current scrollY, storing the results in
     * topPercent and bottomPercent.
     */
    public void calculateScroll(NestedScrollView nestedScrollView, int topOffset, int bottomOffset, View view, View view2, OnScrollCalculatedListener onScrollCalculatedListener) {
        if (nestedScrollView == null) {
            VLogUtils.logDebug("VNestScrollViewScrollBlur", "scrollView is null");
            return;
        }
        int scrollY = nestedScrollView.getScrollY();
        int height = nestedScrollView.getHeight();
        View childView = nestedScrollView.getChildAt(0);
        int height2 = childView.getHeight();
        int paddingTop = (scrollY + height) - nestedScrollView.getPaddingTop();
        // Visible bottom edge in content coordinates: scroll position plus height minus both
        // paddings.
        int paddingBottom = paddingTop - nestedScrollView.getPaddingBottom();
        if (view != null) {
            int topDistance = topOffset - scrollY;
            // No blur at the very top, or while the content is still more than criticalDistance
            // away from topOffset.
            if (scrollY <= 0 || topDistance > this.criticalDistance) {
                this.topPercent = 0.0f;
                if (onScrollCalculatedListener != null) {
                    onScrollCalculatedListener.onScrollTopCalculated(0.0f);
                }
            } else if (scrollY <= topOffset && topDistance >= 0 && topDistance <= this.criticalDistance) {
                this.topPercent = (float) (Math.round(((this.criticalDistance - topDistance) / this.criticalDistance) * 100.0d) / 100.0d);
                if (VLogUtils.debugEnabled) {
                    VLogUtils.logDebug("VNestScrollViewScrollBlur", "the top sliding of NestScrollView is between 0-6dp, topPercent:" + this.topPercent);
                }
            } else {
                this.topPercent = 1.0f;
            }
            if (VLogUtils.debugEnabled) {
                VLogUtils.logDebug("VNestScrollViewScrollBlur", "NestScrollView calculateScroll topPercent：" + this.topPercent);
            }
            if (onScrollCalculatedListener != null) {
                float min = Math.min(this.topPercent, 1.0f);
                this.topPercent = min;
                if (this.romCompatible) {
                    this.topPercent = min < 1.0f ? 0.0f : 1.0f;
                }
                onScrollCalculatedListener.onScrollTopCalculated(this.topPercent);
            }
        }
        if (view2 != null) {
            // For example bottomOffset 0, edge 1080 and content 1089 give -9, which the ramp turns
            // into 1.5 before the clamp below.
            float bottomDistance = (bottomOffset + paddingBottom) - height2;
            if (bottomDistance > this.criticalDistance) {
                this.bottomPercent = 0.0f;
            } else if (bottomDistance <= this.criticalDistance) {
                this.bottomPercent = (float) (Math.round(((this.criticalDistance - bottomDistance) / this.criticalDistance) * 100.0d) / 100.0d);
                if (VLogUtils.debugEnabled) {
                    VLogUtils.logDebug("VNestScrollViewScrollBlur", "the bottom sliding of NestScrollView is between 0-6dp, bottomPercent:" + this.bottomPercent);
                }
            } else {
                this.bottomPercent = 1.0f;
            }
            if (VLogUtils.debugEnabled) {
                VLogUtils.logDebug("VNestScrollViewScrollBlur", "NestScrollView calculateScroll bottomPercent：" + this.bottomPercent);
            }
            if (onScrollCalculatedListener != null) {
                float min2 = Math.min(this.bottomPercent, 1.0f);
                this.bottomPercent = min2;
                // Clamped to 1, then snapped to 0 or 1 when romCompatible is set.
                this.bottomPercent = this.romCompatible ? min2 < 1.0f ? 0.0f : 1.0f : min2;
                onScrollCalculatedListener.onScrollBottomCalculated(this.bottomPercent);
            }
        }
    }
}
