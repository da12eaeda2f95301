package com.vivo.springkit.utils.converter;

/** Damping ratio and duration of a spring given by stiffness and damping (unit mass). */
public class AfterEffectValueConversion {

    /** c / (2 * sqrt(k)): 1 is critical, below 1 it bounces. */
    public static double computeDampingRatio(double stiffness, double damping) {
        return damping / (2 * Math.sqrt(stiffness));
    }

    /**
     * In seconds: one damped period 2 * pi / (w0 * sqrt(1 - ratio^2)) for a bouncing spring,
     * else the time to settle within 2%, 4 / (ratio * w0).
     */
    public static double computeDuration(double stiffness, double dampingRatio) {
        double w0 = Math.sqrt(stiffness);
        if (dampingRatio < 1) {
            return 2 * Math.PI / (w0 * Math.sqrt(1 - dampingRatio * dampingRatio));
        }
        return 4 / (dampingRatio * w0);
    }
}
