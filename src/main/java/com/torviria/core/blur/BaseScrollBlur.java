/*
 * Turns a scroll offset into a top or bottom blur fraction between 0 and 1, rounded to two
 * decimals, and hands it to an OnScrollCalculatedListener. Both static methods split on the sign
 * of scrollY: zero or negative drives the top fraction, and positive drives the bottom one. They
 * share no state except a ROM flag fixed at class load; when that flag is set, fractions are
 * snapped to 0 or 1 before delivery. A null listener is allowed, and then values are only computed
 * and logged.
 */
package com.torviria.core.blur;

import com.torviria.core.utils.VLogUtils;
import com.torviria.core.utils.VRomVersionUtils;

public class BaseScrollBlur
{
    /**
     * Read once in the static block from the system ROM version; when true, any fraction below 1
     * is reported as 0 and 1 stays 1.
     */
    private static final boolean isRomVersionSupported;
    
    public static void calculateTopAndBottomScroll(float scrollY, final int bottomDistance, final float blurRange, final float topPercent, final float bottomPercent, final OnScrollCalculatedListener onScrollCalculatedListener) {
        if (scrollY <= 0.0f) {
            if (topPercent <= 1.0f) {
                // Example: scrollY -30, topPercent 0.5 and blurRange 100 give scrollY 80 and
                // newTopPercent 0.8, which the ROM flag would snap to 0; the min caps the result
                // at 1.
                scrollY = Math.abs(scrollY) + topPercent * blurRange;
                final float newTopPercent = (float)(Math.round(Math.min(Math.abs(scrollY), blurRange) / blurRange * 100.0) / 100.0);
                if (VLogUtils.debugEnabled) {
                    VLogUtils.debug("BaseScrollBlur", "\u9876\u90e8view\u6a21\u7cca\u767e\u5206\u6bd4\uff1a" + newTopPercent);
                }
                if (onScrollCalculatedListener != null) {
                    // on supported ROM versions the percentage is snapped to 0 or 1
                    onScrollCalculatedListener.onScrollTopCalculated(BaseScrollBlur.isRomVersionSupported ? (newTopPercent < 1.0f ? 0.0f : 1.0f) : newTopPercent);
                }
            }
            // scrollY was reassigned above, so when topPercent is at most 1 this fires only if the
            // original scrollY and topPercent*blurRange are both zero.
            if (bottomDistance > 0 && scrollY == 0.0f && onScrollCalculatedListener != null) {
                onScrollCalculatedListener.onScrollBottomCalculated(0.0f);
            }
        }
        else {
            // A non-positive bottomDistance logs and returns, so the listener hears nothing for
            // this scroll.
            if (bottomDistance <= 0) {
                VLogUtils.print("bottomDistance >= 0");
                return;
            }
            // coveredDistance equals scrollY minus bottomDistance. Example: bottomDistance 200,
            // scrollY 250 and blurRange 100 give remaining 50 and percent 0.5; scrollY above 300
            // gives 1, and below 200 gives 0.
            final float remainingDistance = bottomDistance - scrollY + blurRange;
            final float coveredDistance = blurRange - remainingDistance;
            float newBottomPercent;
            if (bottomDistance > 0 && 0.0f <= remainingDistance && remainingDistance <= blurRange) {
                newBottomPercent = (float)(Math.round(coveredDistance / blurRange * 100.0) / 100.0);
                if (VLogUtils.debugEnabled) {
                    VLogUtils.debug("BaseScrollBlur", "\u5e95\u90e8view\u6a21\u7cca\u767e\u5206\u6bd4\uff1a" + newBottomPercent);
                }
            }
            else if (remainingDistance < 0.0f) {
                newBottomPercent = 1.0f;
            }
            else {
                newBottomPercent = 0.0f;
            }
            if (onScrollCalculatedListener != null) {
                onScrollCalculatedListener.onScrollBottomCalculated(BaseScrollBlur.isRomVersionSupported ? (newBottomPercent >= 1.0f ? 1.0f : 0.0f) : newBottomPercent);
            }
        }
    }
    
    /**
     * Here the fraction rises as the gap to the edge shrinks below blurRange. topDistance and
     * bottomDistance are unboxed, so they must not be null; bottomPercent is the caller's current
     * value.
     */
    public static void calculateScrollPercent(final Float topDistance, final Float bottomDistance, final float scrollY, final float blurRange, final float topPercent, float bottomPercent, final OnScrollCalculatedListener onScrollCalculatedListener) {
        if (scrollY <= 0.0f) {
            if (topPercent <= 1.0f) {
                // Example: topDistance 50, scrollY -20 and blurRange 60 leave a gap of 30, so the
                // percent is (60 - 30) / 60 = 0.5. A negative gap gives 1, and a gap above 60
                // gives 0.
                final float topScrollY = topDistance - Math.abs(scrollY);
                float newTopPercent;
                if (0.0f <= topScrollY && topScrollY <= blurRange) {
                    final double percent = (blurRange - topScrollY) / blurRange;
                    newTopPercent = (float)(Math.round(percent * 100.0) / 100.0);
                    VLogUtils.debug("BaseScrollBlur", "Slide to the top, the spacing is between 0 and 6dp, blur percentage:" + percent);
                }
                else if (topScrollY < 0.0f) {
                    if (VLogUtils.debugEnabled) {
                        VLogUtils.debug("BaseScrollBlur", "At this point, the top of the RecyclerView has overlapped with the title bar, and the top blur percentage is:1");
                    }
                    newTopPercent = 1.0f;
                }
                else {
                    if (VLogUtils.debugEnabled) {
                        VLogUtils.debug("BaseScrollBlur", "At this time, the distance between RecyclerView and topView exceeds 6dp, The top blur percentage is:0");
                    }
                    newTopPercent = 0.0f;
                }
                VLogUtils.debug("ScrollBlurTest", "calculateScroll topPercent:" + newTopPercent);
                if (onScrollCalculatedListener != null) {
                    onScrollCalculatedListener.onScrollTopCalculated(BaseScrollBlur.isRomVersionSupported ? (newTopPercent >= 1.0f ? 1.0f : 0.0f) : newTopPercent);
                }
            }
        }
        else {
            // A bottom that is already fully blurred returns early without calling the listener.
            if (bottomPercent >= 1.0f) {
                VLogUtils.print("bottomPercent >= 1.0f");
                return;
            }
            // Example: bottomDistance 300, scrollY 260 and blurRange 60 leave 40, giving 20 / 60,
            // rounded to 0.33.
            final float bottomScrollY = bottomDistance - scrollY;
            VLogUtils.debug("ScrollBlurTest", "bottomDistance:" + bottomDistance + " , bottomScrollY:" + bottomScrollY);
            // A gap above blurRange matches neither branch, so the incoming bottomPercent is
            // reported unchanged.
            if (0.0f <= bottomScrollY && bottomScrollY <= blurRange) {
                bottomPercent = (float)(Math.round((blurRange - bottomScrollY) / blurRange * 100.0) / 100.0);
            }
            else if (bottomScrollY < 0.0f) {
                bottomPercent = 1.0f;
            }
            VLogUtils.debug("ScrollBlurTest", "bottomPercent: " + bottomPercent);
            if (onScrollCalculatedListener != null) {
                onScrollCalculatedListener.onScrollBottomCalculated(BaseScrollBlur.isRomVersionSupported ? (bottomPercent >= 1.0f ? 1.0f : 0.0f) : bottomPercent);
            }
        }
    }
    
    static {
        isRomVersionSupported = VRomVersionUtils.isSupportedRomVersion(VRomVersionUtils.getSystemRomVersion());
    }
}
