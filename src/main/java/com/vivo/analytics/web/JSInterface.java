package com.vivo.analytics.web;

/** What a page's script calls on the SDK: a local command, or an event to report. */
public interface JSInterface {
    void invokeLocal(String functionName, String jsonParameter);

    String processEvent(String eventName, int isActiveReport, boolean canImmediateNotify, boolean inWorker, String eventData);
}
