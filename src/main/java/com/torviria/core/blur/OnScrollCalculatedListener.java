package com.torviria.core.blur;

/**
 * Told the blur levels a scroll works out for the bars above and below the content: 0 is fully
 * clear, 1 fully blurred.
 */
public interface OnScrollCalculatedListener {
    void onScrollTopCalculated(float percent);

    void onScrollBottomCalculated(float percent);
}
