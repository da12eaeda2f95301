package com.vivo.email.animation.spring;

public class OrigamiValueConverter {
    /**
     * Zero stays zero; otherwise linear, e.g. tension 40 gives (40 - 30) * 3.62 + 194 = 230.2.
     */
    public static double convertOrigamiTension(double z) {
        return z == 0.0d ? 0.0d : ((z - 30.0d) * 3.62d) + 194.0d;
    }

    /**
     * Zero stays zero; otherwise linear, e.g. friction 7 gives (7 - 8) * 3 + 25 = 22.
     */
    public static double convertOrigamiFriction(double z) {
        return z == 0.0d ? 0.0d : (z - 8.0d) * 3.0d + 25.0d;
    }
}
