/*
 * Valid packed states for sending are 0x201 (main 2, sub 1) and 0x2002 (main 32, sub 2).
 */
package com.vivo.email.traceinfo.tracemodel;

import java.util.HashSet;

public class SendEmailTraceInfo implements ITraceInfo {
    public static final HashSet<Integer> validStates;

    static {
        validStates = new HashSet();
        validStates.add(0x201);
        validStates.add(0x2002);
    }
}
