package com.android.mail.analytics;

import com.android.mail.utils.EmailLog;

/**
 * The tracker the app reports to. No analytics service is set up, so the default tracker only
 * writes what it is given to the log.
 */
public final class Analytics {
    private static final String TAG = "Analytics";

    private static Tracker sInstance = new Tracker() {
        @Override
        public void trackScreen(String view) {
            EmailLog.d(TAG, "screen %s", view);
        }

        @Override
        public void trackValue(String category, int uniqueKey, String variable, long time) {
            EmailLog.d(TAG, "value %s/%d %s=%d", category, uniqueKey, variable, time);
        }

        @Override
        public void trackEvent(String category, String action, String label, long value) {
            EmailLog.d(TAG, "event %s/%s/%s=%d", category, action, label, value);
        }

        @Override
        public void trackTiming(String category, long time, String name, String label) {
            EmailLog.d(TAG, "timing %s/%s/%s %dms", category, name, label, time);
        }
    };

    private Analytics() {}

    public static Tracker getInstance() {
        return sInstance;
    }
}
