/*
 * Stand-in for the vcode event-reporting SDK's SingleEvent (analytics upload service): one event with its time,
 * duration and parameters. The four-argument form is the app's own module (event id, start time, duration as text).
 */
package com.vivo.vcode.bean;

import java.util.Map;

public final class SingleEvent {
    private final String moduleId;
    private final String eventId;
    private final long startTime;
    private final long duration;
    private final Map<String, String> params;

    public SingleEvent(String moduleId, String eventId, long startTime, long duration, Map<String, String> params) {
        this.moduleId = moduleId;
        this.eventId = eventId;
        this.startTime = startTime;
        this.duration = duration;
        this.params = params;
    }

    public SingleEvent(String eventId, String startTime, String duration, Map<String, String> params) {
        this(null, eventId, Long.parseLong(startTime), Long.parseLong(duration), params);
    }

    public String getEventId() {
        return eventId;
    }

    public Map<String, String> getParams() {
        return params;
    }
}
