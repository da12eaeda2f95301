package com.vivo.analytics.listener;

/** Receives the id of the current trace. */
public interface TraceIdCallback {
    void onTraceId(String traceId);
}
