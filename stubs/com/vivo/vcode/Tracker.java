/*
 * Stand-in for the vcode event-reporting SDK's Tracker (analytics upload service, not available here): events are
 * checked against TrackerConfig's switch and kept in memory in the order sent; nothing leaves the device.
 */
package com.vivo.vcode;

import com.vivo.vcode.bean.PublicEvent;
import com.vivo.vcode.bean.SingleEvent;
import com.vivo.vcode.bean.TraceEvent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class Tracker {
    /** Parameter key naming the kind of operation an event records. */
    public static final String OPERATION_TYPE = "operation_type";
    /** Events accepted while tracking was on, oldest first. */
    public static final List<Object> SENT = Collections.synchronizedList(new ArrayList<>());

    private Tracker() {
    }

    private static boolean record(Object event) {
        if (event == null || !TrackerConfig.isTrackerEnabled()) {
            return false;
        }
        return SENT.add(event);
    }

    public static boolean onSingleEvent(SingleEvent event) {
        return record(event);
    }

    public static boolean onTraceEvent(TraceEvent event) {
        return record(event);
    }

    public static boolean onPublicEvent(PublicEvent event) {
        return record(event);
    }
}
