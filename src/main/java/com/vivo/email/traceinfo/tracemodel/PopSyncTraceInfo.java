/*
 * Holds the valid packed state for this process, and builds its cache key as "PopSyncTraceInfo"
 * followed by the account id.
 */
package com.vivo.email.traceinfo.tracemodel;

import java.util.HashSet;

public class PopSyncTraceInfo implements ITraceInfo {
    public static final HashSet<Integer> validStates;

    static {
        validStates = new HashSet();
        // 0x804 is main state 8, sub state 4.
        validStates.add(0x804);
    }

    public static String buildPopSyncKey(String accountId) {
        return "PopSyncTraceInfo" + accountId;
    }
}
