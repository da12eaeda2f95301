package com.vivo.handoff.trackerConfig;

import android.app.Application;

import com.vivo.core.logger.EasyLog;

/**
 * Handoff data events (sent, received) for the usage report. Nothing is uploaded here: the report
 * service is not part of this app, so the events are only written to the log.
 */
public class TrackerConfigHelperEx {
    private static final String TAG = "TrackerConfigHelperEx";
    private static final TrackerConfigHelperEx INSTANCE = new TrackerConfigHelperEx();
    private Application application;

    public static TrackerConfigHelperEx getInstance() {
        return INSTANCE;
    }

    public void init(Application application) {
        this.application = application;
    }

    public void release() {
        application = null;
    }

    public void trackOnHandoffDataSend(boolean success, String appId, long payloadId) {
        if (application != null) {
            EasyLog.debug(TAG, "send appId:" + appId + " payloadId:" + payloadId + " success:" + success);
        }
    }

    public void trackOnHandoffDataReceive(String appId, long payloadId) {
        if (application != null) {
            EasyLog.debug(TAG, "receive appId:" + appId + " payloadId:" + payloadId);
        }
    }
}
