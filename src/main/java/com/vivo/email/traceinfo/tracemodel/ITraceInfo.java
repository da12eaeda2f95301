/*
 * Maps each process id to a display name and to its set of valid packed states. Each id is a
 * single bit above the low 16 bits of a trace code, from 65536 (1 << 16) to 4194304 (1 << 22).
 * Both maps use the same keys.
 */
package com.vivo.email.traceinfo.tracemodel;

import java.util.HashMap;
import java.util.HashSet;

public interface ITraceInfo {
    HashMap<Integer, String> processNames =
            new HashMap() {
                {
                    this.put(65536, "QQLogin");
                    this.put(131072, "NTESLogin");
                    this.put(262144, "SendEmailTrace");
                    this.put(524288, "ImapSyncTrace");
                    this.put(1048576, "ImapLoadMoreTrace");
                    this.put(2097152, "PopSyncTraceInfo");
                    this.put(4194304, "PopLoadMoreTraceInfo");
                }
            };


    /**
     * Values are the model classes' own validStates sets, so initialising this map initialises
     * each of those classes.
     */
    HashMap<Integer, HashSet<Integer>> stateMasks =
            new HashMap() {
                {
                    this.put(65536, QQLoginTraceInfo.validStates);
                    this.put(131072, NTESLoginTraceInfo.validStates);
                    this.put(262144, SendEmailTraceInfo.validStates);
                    this.put(524288, ImapSyncTraceInfo.validStates);
                    this.put(1048576, ImapLoadMoreTraceInfo.validStates);
                    this.put(2097152, PopSyncTraceInfo.validStates);
                    this.put(4194304, PopLoadTraceInfo.validStates);
                }
            };
}
