package com.android.mail.analytics;

import android.os.SystemClock;

import com.google.common.collect.Maps;

import java.util.Map;

/**
 * Helper class to log how long a task took
 */
public final class AnalyticsTimer {
    private static final AnalyticsTimer instance = new AnalyticsTimer();
    private final Map<String, Long> startTimes = Maps.newHashMap();

    private AnalyticsTimer() {}

    public static AnalyticsTimer getInstance() {
        return instance;
    }

    /**
     * Records now as the start time of the task with this id, for a later log or tryLog
     */
    public void trackStart(String id) {
        startTimes.put(id, SystemClock.uptimeMillis());
    }

    /**
     * Same as log but ignores an id for which no start time was registered
     */
    public void tryLog(String id, boolean remove, String section, String action, String label) {
        try {
            log(id, remove, section, action, label);
        } catch (IllegalStateException e) {
            // No start time registered for this id
        }
    }

    /**
     * @return the delta between start and now
     */
    public long log(String id, boolean remove, String section, String action, String label) {
        // With remove true the start time is consumed, so a second log for the same id throws;
        // with remove false one start time can serve several logs.
        final Long startTime = remove ? startTimes.remove(id) : startTimes.get(id);

        if (startTime == null) {
            throw new IllegalStateException("Trying to log id that doesn't exist: " + id);
        }

        // The delta is only meaningful if start times are SystemClock.uptimeMillis values, which
        // do not advance during deep sleep.
        final long delta = SystemClock.uptimeMillis() - startTime;
        Analytics.getInstance().trackTiming(section, delta, action,
                label);
        return delta;
    }
}
