/*
 * Holds the valid packed state for this process, and builds its cache key as
 * "PopLoadMoreTraceInfo" followed by the account id.
 */
package com.vivo.email.traceinfo.tracemodel;

import java.util.HashSet;

public class PopLoadTraceInfo implements ITraceInfo {
    public static final HashSet<Integer> validStates;

    static {
        validStates = new HashSet();
        // 0x404 is main state 4, sub state 4.
        validStates.add(0x404);
    }

    public static String buildPopLoadMoreKey(String accountId) {
        return "PopLoadMoreTraceInfo" + accountId;
    }
}
