/*
 * Lists packed state 0x504 (main 5, sub 4) as valid for sync traces, and builds their cache key
 * from an account id.
 */
package com.vivo.email.traceinfo.tracemodel;

import java.util.HashSet;

public class ImapSyncTraceInfo implements ITraceInfo {
    public static final HashSet<Integer> validStates;

    static {
        validStates = new HashSet();
        validStates.add(0x504);
    }

    public static String buildImapSyncKey(String accountId) {
        return "ImapSyncTrace" + accountId;
    }
}
