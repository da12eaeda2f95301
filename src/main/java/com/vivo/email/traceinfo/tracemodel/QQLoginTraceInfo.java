/*
 * Valid packed states are 0x401 and 0x402 (main 4, subs 1 and 2) and 0x2002 (main 32, sub 2).
 */
package com.vivo.email.traceinfo.tracemodel;

import java.util.HashSet;

public class QQLoginTraceInfo implements ITraceInfo {
    public static final HashSet<Integer> validStates;

    static {
        validStates = new HashSet();
        validStates.add(0x401);
        validStates.add(0x402);
        validStates.add(0x2002);
    }
}
