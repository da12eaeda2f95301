package com.vivo.springkit.utils;

/** Arithmetic for springs. */
public class SpringUtil {

    /** Maps a value from one range onto another, linearly: mapValueFromRangeToRange(0.5, 0, 1, 10, 20) is 15. */
    public static double mapValueFromRangeToRange(double value, double fromLow, double fromHigh, double toLow, double toHigh) {
        double fromRangeSize = fromHigh - fromLow;
        double toRangeSize = toHigh - toLow;
        double valueScale = (value - fromLow) / fromRangeSize;
        return toLow + (valueScale * toRangeSize);
    }
}
