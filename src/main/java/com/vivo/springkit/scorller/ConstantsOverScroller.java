package com.vivo.springkit.scorller;

/** Limits of the over-scroller's flings and of the flywheel that adds repeated flings up. */
public class ConstantsOverScroller {
    /** Fling speeds are capped at this many px/s. */
    public static final int MAX_VELOCITY = 24000;
    /** A repeated fling adds the leftover speed only when it is above this (px/s) ... */
    public static final float FLYWHEEL_MIN_BUFFERED_VELOCITY = 2000f;
    /** ... and the new fling is faster than this (px/s). */
    public static final int FLYWHEEL_MIN_VELOCITY = 2000;
    /** The 8th fling in a row is scaled by this, the 9th to 13th by the next. */
    public static final float FLYWHEEL_SCALE_AT_8 = 1.1f;
    public static final float FLYWHEEL_SCALE_AT_9_TO_13 = 1.2f;
    /** Flings further apart than this (ms) do not add up. */
    public static final long MAX_WHEEL_FLING_INTERVAL = 500;
}
