/* Stand-in for the vcode event-reporting SDK's PublicEvent (analytics upload service): an event of an app id. */
package com.vivo.vcode.bean;

import java.util.Map;

public final class PublicEvent {
    private final String appId;
    private final String eventId;
    private final Map<String, String> params;

    public PublicEvent(String appId, String eventId, Map<String, String> params) {
        this.appId = appId;
        this.eventId = eventId;
        this.params = params;
    }

    public String getEventId() {
        return eventId;
    }
}
