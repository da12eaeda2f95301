/*
 * Immutable dimension states, each pairing a level from 0 to 10 with a notified flag. Every kind
 * has an unnotified and a notified variant at consecutive levels, except the max pair, which
 * shares level 10. next() moves an unnotified state to its notified partner, and isAtMost() orders
 * states by level.
 */
package com.torviria.widget.smartrefresh.constant;

/**
 * 表示尺寸的状态
 * Dimension status
 */
public class DimensionStatus {
    /** 默认的 */
    public static final DimensionStatus defaultUnNotify = new DimensionStatus(0, false);
    public static final DimensionStatus defaultNotify = new DimensionStatus(1, true);
    /** 固定的 */
    public static final DimensionStatus fixedUnNotify = new DimensionStatus(2, false);
    public static final DimensionStatus fixedNotify = new DimensionStatus(3, true);
    /** 精确的 */
    public static final DimensionStatus exactUnNotify = new DimensionStatus(4, false);
    public static final DimensionStatus exactNotify = new DimensionStatus(5, true);
    /** 占满父容器的 */
    public static final DimensionStatus matchUnNotify = new DimensionStatus(6, false);
    public static final DimensionStatus matchNotify = new DimensionStatus(7, true);
    /** 自适应的 */
    public static final DimensionStatus wrapUnNotify = new DimensionStatus(8, false);
    public static final DimensionStatus wrapNotify = new DimensionStatus(9, true);
    public static final DimensionStatus maxUnNotify = new DimensionStatus(10, false);
    public static final DimensionStatus maxNotify = new DimensionStatus(10, true);

    /**
     * Each entry sits at the index equal to its level, so ALL[level + 1] is the next entry;
     * maxNotify is the one exception, at index 11 with level 10.
     */
    public static final DimensionStatus[] ALL = new DimensionStatus[]{defaultUnNotify, defaultNotify, fixedUnNotify, fixedNotify, exactUnNotify, exactNotify, matchUnNotify, matchNotify, wrapUnNotify, wrapNotify, maxUnNotify, maxNotify};

    public final int level;
    public final boolean notified;

    private DimensionStatus(int level, boolean notified) {
        this.level = level;
        this.notified = notified;
    }

    public boolean isAtMost(DimensionStatus dimension) {
        // True for any lower level; at equal level only when this state is unnotified or is
        // wrapNotify. Example: wrapNotify.isAtMost(wrapNotify) is true, while
        // matchNotify.isAtMost(matchNotify) is false.
        return this.level < dimension.level
                || ((!this.notified || wrapNotify == this) && this.level == dimension.level);
    }

    public DimensionStatus next(){
        if (!notified) {
            // Example: defaultUnNotify (level 0) gives ALL[1], defaultNotify; maxUnNotify (level
            // 10) gives ALL[11], maxNotify.
            return ALL[level + 1];
        }
        return this;
    }
}
