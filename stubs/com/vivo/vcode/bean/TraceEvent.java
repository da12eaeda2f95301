/* Stand-in for the vcode event-reporting SDK's TraceEvent (analytics upload service): a traced event and its parameters. */
package com.vivo.vcode.bean;

import java.util.Map;

public final class TraceEvent {
    private final String eventId;
    private final Map<String, String> params;
    private Map<String, String> pierceParams;

    public TraceEvent(String eventId, Map<String, String> params) {
        this.eventId = eventId;
        this.params = params;
    }

    public void setPierceParams(Map<String, String> pierceParams) {
        this.pierceParams = pierceParams;
    }

    public String getEventId() {
        return eventId;
    }
}
