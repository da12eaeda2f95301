/*
 * Declares the tracking calls that analytics code makes: screen views, keyed values, events
 * carrying a number, and named timings.
 */
package com.android.mail.analytics;

public interface Tracker {
    /**
     * Logs a View (Screen)
     */
    void trackScreen(String view);

    void trackValue(String category, int uniqueKey, String variable, long time);

    void trackEvent(String category, String action, String label, long value);

    void trackTiming(String category, long time, String name, String label);
}
