/*
 * Maps an input in [0, 1] by linear interpolation between evenly spaced samples in a table
 * supplied by subclasses, clamping inputs outside that range to 0 and 1.
 */
package com.torviria.widget.tabs.animation;

import android.view.animation.Interpolator;

abstract class LookupTableInterpolator implements Interpolator {
    private final float step;
    private final float[] table;

    protected LookupTableInterpolator(float[] values) {
        table = values;
        step = 1f / (table.length - 1);
    }

    @Override
    public float getInterpolation(float input) {
        if (input >= 1f) {
            return 1f;
        }

        if (input <= 0f) {
            return 0f;
        }

        // For 5 values, input 0.6 gives position 2 and weight 0.4; min keeps position + 1 inside
        // the table.
        int position = Math.min((int) (input * (table.length - 1)), table.length - 2);
        float quantized = position * step;
        float difference = input - quantized;
        float weight = difference / step;

        return table[position] + weight * (table[position + 1] - table[position]);
    }
}
