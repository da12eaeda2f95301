package com.vivo.connect.utils;

/** Argument checks of the connection SDK; a failed one throws with the given message. */
public final class Preconditions {
    private Preconditions() {
    }

    public static <T> T checkNotNull(T reference, Object message) {
        if (reference == null) {
            throw new NullPointerException(String.valueOf(message));
        }
        return reference;
    }

    public static void checkArgument(boolean expression, Object message) {
        if (!expression) {
            throw new IllegalArgumentException(String.valueOf(message));
        }
    }

    /** value must lie in [lower, upper]; name says which value in the message. */
    public static long checkArgumentInRange(long value, long lower, long upper, String name) {
        if (value < lower || value > upper) {
            throw new IllegalArgumentException(name + " is out of range of [" + lower + ", " + upper + "] (too low or too high)");
        }
        return value;
    }
}
