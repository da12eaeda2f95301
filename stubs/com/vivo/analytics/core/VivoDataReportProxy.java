/*
 * Stand-in for the analytics SDK's reporting core (analytics upload; its server is not here). Events are kept in
 * memory in the order reported, per app id; immediate events and reports ask UploadManager to send, which drops
 * them as sent. Nothing leaves the device. setAppId / initBySDK name the app the plain calls report for.
 */
package com.vivo.analytics.core;

import android.content.Context;

import com.vivo.analytics.listener.PierceParamsCallback;
import com.vivo.analytics.listener.TraceIdCallback;
import com.vivo.analytics.listener.UploadErrorListener;
import com.vivo.analytics.single.SingleEvent;
import com.vivo.analytics.trace.TraceEvent;
import com.vivo.analytics.upload.UploadManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public final class VivoDataReportProxy {
    private static final Map<String, List<Object>> PENDING = Collections.synchronizedMap(new LinkedHashMap<>());
    private static final Map<String, String> CACHED_TRACES = Collections.synchronizedMap(new HashMap<>());
    private static volatile String sAppId = "";
    private static volatile boolean sOverseas;
    private static volatile String sWifiReport;
    private static UploadErrorListener sUploadErrorListener;

    private Context context;
    private String userTag;
    private final String traceId = UUID.randomUUID().toString();

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    public void initBySDK(Context context, String appId, String hash) {
        init(context);
        sAppId = appId;
    }

    public static void setAppId(String appId) {
        sAppId = appId;
    }

    public static void setAppOverseas(boolean overseas) {
        sOverseas = overseas;
    }

    public static void setWifiReport(String str) {
        sWifiReport = str;
    }

    public static void setOnUploadErrorListener(UploadErrorListener listener) {
        sUploadErrorListener = listener;
    }

    /** The events not sent yet, of every app id, oldest first. */
    public static List<Object> pending() {
        List<Object> all = new ArrayList<>();
        synchronized (PENDING) {
            for (List<Object> events : PENDING.values()) {
                all.addAll(events);
            }
        }
        return all;
    }

    /** Called by UploadManager: everything pending counts as sent. */
    public static void drain() {
        PENDING.clear();
    }

    private static void add(String appId, Object event) {
        if (event == null) {
            return;
        }
        synchronized (PENDING) {
            List<Object> events = PENDING.get(appId);
            if (events == null) {
                events = new ArrayList<>();
                PENDING.put(appId, events);
            }
            events.add(event);
        }
    }

    public void onSingleDelayEvent(SingleEvent event) { add(sAppId, event); }
    public void onSingleDelayEventBySDK(String appId, SingleEvent event) { add(appId, event); }
    public void onSingleImmediateEvent(SingleEvent event) { add(sAppId, event); manualReport(); }
    public void onSingleImmediateEventBySDK(String appId, SingleEvent event) { add(appId, event); manualReport(); }
    public void onMonitorDelayEvent(SingleEvent event) { add(sAppId, event); }
    public void onMonitorDelayEventBySDK(String appId, SingleEvent event) { add(appId, event); }
    public void onMonitorImmediateEvent(SingleEvent event) { add(sAppId, event); manualReport(); }
    public void onMonitorImmediateEventBySDK(String appId, SingleEvent event) { add(appId, event); manualReport(); }

    public void onTraceDelayEvent(List<TraceEvent> events) {
        for (TraceEvent event : events) add(sAppId, event);
    }

    public void onTraceDelayEventBySDK(String appId, List<TraceEvent> events) {
        for (TraceEvent event : events) add(appId, event);
    }

    public void onTraceImmediateEvent(List<TraceEvent> events) { onTraceDelayEvent(events); manualReport(); }
    public void onTraceImmediateEventBySDK(String appId, List<TraceEvent> events) { onTraceDelayEventBySDK(appId, events); manualReport(); }

    public void setUserTag(String tag) { userTag = tag; }
    public void manualReport() { UploadManager.getInstance().upload(1); }
    public void manualReportBySDK(String appId) { UploadManager.getInstance().upload(1); }
    public void onExit() { UploadManager.getInstance().upload(2); }
    public void setWifiReport() { sWifiReport = "1"; }
    public void refreshImei() { }

    public void getPierceParams(PierceParamsCallback callback) {
        callback.onPierceParams(Collections.<String, String>emptyMap());
    }

    public void getTraceId(TraceIdCallback callback) {
        callback.onTraceId(traceId);
    }

    /** A trace event kept by cacheTraceEvent is reported now. */
    public void popTraceEvent(String appId) {
        String content = CACHED_TRACES.remove(appId);
        if (content != null) {
            add(appId, content);
        }
    }

    public void cacheTraceEvent(String content, String appId) {
        CACHED_TRACES.put(appId, content);
    }
}
