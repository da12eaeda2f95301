/*
 * Gives the column order that TraceInfoReporter reads by index; reordering it breaks those reads.
 */
package com.vivo.email.traceinfo.tracemodel;

public interface ITraceInfoColumnData {
    String[] COLUMNS = {"id", "process", "m_state", "s_state", "extra", "ts",
                "offset"};

}
