/*
 * Holds one animation's settings: a type code, a start and end value, and the interpolator that
 * shapes the motion between them.
 */
package com.vivo.rxui.view.splitview.animate;

import android.view.animation.PathInterpolator;

public class AnimParam {
    private float start;
    private float end;

    private PathInterpolator pathInterpolator;

    /**
     * Values meant for type; the constructor stores any int without checking it against these.
     */
    public static int ENTER_CLOSE = 1;
    public static int ENTER_OPEN = 0;
    public static int EXIT_CLOSE = 3;
    public static int EXIT_OPEN = 2;

    public int type;
    public AnimParam(int type,float start, float end, PathInterpolator pathInterpolator) {
        this.type = type;
        this.start = start;
        this.end = end;
        this.pathInterpolator = pathInterpolator;
    }

    public float getStart() {
        return start;
    }

    public float getEnd() {
        return end;
    }

    /**
     * Distance between the two ends, whatever the direction, e.g. start 0.8 and end 0.2 give 0.6.
     */
    public float getFraction() {
            return Math.abs(end-start);
    }

    public PathInterpolator getPathInterpolator() {
        return pathInterpolator;
    }

    public int getType() {
        return type;
    }
}
