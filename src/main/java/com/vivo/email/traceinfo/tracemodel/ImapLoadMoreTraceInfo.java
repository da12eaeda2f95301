/*
 * Lists packed state 0x504 (main 5, sub 4) as valid for this process, and builds its cache key by
 * prefixing the account id.
 */
package com.vivo.email.traceinfo.tracemodel;

import java.util.HashSet;

public class ImapLoadMoreTraceInfo implements ITraceInfo {
    public static final HashSet<Integer> validStates;

    static {
        validStates = new HashSet();
        validStates.add(0x504);
    }

    public static String buildImapLoadMoreKey(String accountId) {
        return "ImapLoadMoreTrace" + accountId;
    }
}
