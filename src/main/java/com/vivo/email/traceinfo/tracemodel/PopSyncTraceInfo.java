package com.vivo.email.traceinfo.tracemodel;

import java.util.HashSet;

/**
 * Sync states and the cache key built from the account id.
 */
public class PopSyncTraceInfo implements ITraceInfo {
    public static final HashSet<Integer> validStates;

    static {
        validStates = new HashSet();
        validStates.add(0x200804);
    }

    public static String buildPopSyncKey(String accountId) {
        return "PopSyncTraceInfo" + accountId;
    }
}
