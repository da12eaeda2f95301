package com.torviria.core.blur;

import android.view.View;

import androidx.core.widget.NestedScrollView;

import com.torviria.core.utils.VLogUtils;
import com.torviria.core.utils.VPixelUtils;
import com.torviria.core.utils.VRomVersionUtils;

/**
 * Computes top and bottom blur percents for a NestedScrollView from scrollY, using a 6dp ramp.
 */
public class VNestScrollViewScrollBlur {
    private float maxTopOffset = VPixelUtils.dp2Px(12.0f);
    private float criticalDistance = VPixelUtils.dp2Px(6.0f);
    private final boolean romCompatible = VRomVersionUtils.isOldRomVersion(VRomVersionUtils.getRomVersion());
    private float topPercent = 0.0f;
    private float bottomPercent = 1.0f;

    public void calculateNestedScroll(NestedScrollView nestedScrollView, int i, int i2, View view, View view2, float f, OnScrollCalculatedListener onScrollCalculatedListener) {
        float f2;
        float f3;
        if (nestedScrollView == null) {
            VLogUtils.logDebug("VNestScrollViewScrollBlur", "scrollView is null");
            return;
        }
        // Predicted scroll position, equal to the current scrollY minus the pending delta f.
        float f4 = (-f) + nestedScrollView.getScrollY();
        int height = nestedScrollView.getHeight();
        // Assumes a first child exists; an empty scroll view throws here.
        int height3 = nestedScrollView.getChildAt(0).getHeight();
        int i4 = (int) (((height + f4) - nestedScrollView.getPaddingTop()) - nestedScrollView.getPaddingBottom());
        float f5 = 0.0f;
        if (view != null) {
            float f6 = i - f4;
            float f7 = this.topPercent;
            // Once the top is fully blurred, that state is kept for nested scrolls and the method
            // returns early, skipping the bottom calculation. The listener must not be null here.
            if (f7 >= 1.0f) {
                onScrollCalculatedListener.onScrollTopCalculated(f7);
                return;
            }
            if (f4 <= 0.0f || f6 > this.criticalDistance) {
                if (onScrollCalculatedListener != null) {
                    onScrollCalculatedListener.onScrollTopCalculated(0.0f);
                }
                f2 = 0.0f;
            } else if (f4 <= i && 0.0f <= f6 && f6 <= this.criticalDistance) {
                float f9 = this.criticalDistance;
                f2 = (float) (Math.round(((f9 - f6) / f9) * 100.0d) / 100.0d);
                if (VLogUtils.debugEnabled) {
                    VLogUtils.logDebug("VNestScrollViewScrollBlur", "the top sliding of NestScrollView is between 0-6dp, topPercentTemp:" + f2);
                }
            } else {
                f2 = 1.0f;
            }
            if (VLogUtils.debugEnabled) {
                VLogUtils.logDebug("VNestScrollViewScrollBlur", "NestScrollView calculateNestedScroll topPercentTemp：" + f2);
            }
            if (onScrollCalculatedListener != null) {
                f2 = Math.min(f2, 1.0f);
                if (this.romCompatible) {
                    if (f2 < 1.0f) {
                        f2 = 0.0f;
                    } else {
                        f2 = 1.0f;
                    }
                }
                onScrollCalculatedListener.onScrollTopCalculated(f2);
            }
        }
        if (view2 != null) {
            // Distance left until the content's bottom reaches the visible bottom edge, offset by
            // i2; at or below criticalDistance the bottom blur ramps up.
            float f10 = (i2 + i4) - height3;
            float f11 = this.criticalDistance;
            // The final else branch cannot be reached because the two conditions cover all non-NaN
            // values.
            if (f10 > f11) {
                f3 = 0.0f;
            } else if (f10 <= f11) {
                f3 = (float) (Math.round(((f11 - f10) / f11) * 100.0d) / 100.0d);
                if (VLogUtils.debugEnabled) {
                    VLogUtils.logDebug("VNestScrollViewScrollBlur", "the bottom sliding of NestScrollView is between 0-6dp, bottomPercentTemp:" + f3);
                }
            } else {
                f3 = 1.0f;
            }
            if (VLogUtils.debugEnabled) {
                VLogUtils.logDebug("VNestScrollViewScrollBlur", "NestScrollView calculateNestedScroll bottomPercentTemp：" + f3);
            }
            if (onScrollCalculatedListener != null) {
                float min = Math.min(f3, 1.0f);
                // Old ROMs collapse the value to 0 or 1.
                onScrollCalculatedListener.onScrollBottomCalculated(this.romCompatible ? min < 1.0f ? f5 : 1.0f : min);
            }
        }
    }

    public void calculateScroll(NestedScrollView nestedScrollView, int i, int i2, View view, View view2, OnScrollCalculatedListener onScrollCalculatedListener) {
        if (nestedScrollView == null) {
            VLogUtils.logDebug("VNestScrollViewScrollBlur", "scrollView is null");
            return;
        }
        int scrollY = nestedScrollView.getScrollY();
        int height = nestedScrollView.getHeight();
        View childView = nestedScrollView.getChildAt(0);
        int height2 = childView.getHeight();
        // The viewport's bottom in content coordinates, less the top and bottom padding.
        int paddingTop = (scrollY + height) - nestedScrollView.getPaddingTop();
        int paddingBottom = paddingTop - nestedScrollView.getPaddingBottom();
        if (view != null) {
            int i3 = i - scrollY;
            // No blur at the very top, or while the content is still more than criticalDistance
            // away from the top offset i.
            if (scrollY <= 0 || i3 > this.criticalDistance) {
                this.topPercent = 0.0f;
                if (onScrollCalculatedListener != null) {
                    onScrollCalculatedListener.onScrollTopCalculated(0.0f);
                }
            } else if (scrollY <= i && i3 >= 0 && i3 <= this.criticalDistance) {
                this.topPercent = (float) (Math.round(((this.criticalDistance - i3) / this.criticalDistance) * 100.0d) / 100.0d);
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
            float f = (i2 + paddingBottom) - height2;
            if (f > this.criticalDistance) {
                this.bottomPercent = 0.0f;
            } else if (f <= this.criticalDistance) {
                this.bottomPercent = (float) (Math.round(((this.criticalDistance - f) / this.criticalDistance) * 100.0d) / 100.0d);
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
                // This value is stored in bottomPercent, unlike the nested variant, which does not
                // keep its result.
                this.bottomPercent = this.romCompatible ? min2 < 1.0f ? 0.0f : 1.0f : min2;
                onScrollCalculatedListener.onScrollBottomCalculated(this.bottomPercent);
            }
        }
    }
}
