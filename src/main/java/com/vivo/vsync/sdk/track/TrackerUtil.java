/*
 * Static facade that turns connection, request, file transfer and disconnect outcomes into
 * tracking events. setTrackTool must run first: it stores the shared ITrackTool, falling back to a
 * VCodeTool when none is given, and initialises UserExperienceManager. Each track method returns
 * early unless a tool is set and the user has opted into the experience improvement plan.
 * Otherwise it starts a map from getBaseMap, adds its own fields, and passes the map with a fixed
 * event id to the tool's onSingleEvent.
 */
package com.vivo.vsync.sdk.track;

import android.app.Application;

import com.vivo.vsync.sdk.DeviceLinkManager;
import com.vivo.vsync.sdk.LinkLogger;

import java.util.HashMap;
import java.util.Map;

/**
 * 上报埋点：模块 "S699"，事件 ID 从 S699|10001 到 S699|10011
 */
public class TrackerUtil {

    private static final boolean LOG_DEBUG = true;
    private static final String MODULE_ID = "S699";
    private static final String TAG = "TrackerUtil";
    /**
     * Shared by every track method and set only by setTrackTool; while it is null, all track calls
     * return silently without logging.
     */
    private static ITrackTool trackTool = null;

    /**
     * Tracking is not initialised when the host application's package equals the one excluded
     * package named here, so setTrackTool then gets no fallback tool.
     */
    private static boolean canTrackInit() {
        return !getApplication().getPackageName().equals("com.vivo.phonehandoff");
    }

    /**
     * Checked on every event rather than cached: isUserExperienceImprovePlan reads the system
     * setting each time, so an opt-out takes effect on the next event. After release clears the
     * manager's context the read yields false, so events stop even though trackTool stays set.
     */
    private static boolean canUploadTrack() {
        if (!UserExperienceManager.getInstance().isUserExperienceImprovePlan()) {
            return false;
        }
        return true;
    }

    public static Application getApplication() {
        return DeviceLinkManager.getInstance().getApplication();
    }

    /**
     * Every event carries "businessid", the number mapped from the service id, e.g.
     * "com.evmerel.calendar.HANDOFFS" gives "2" and an unknown id gives "0".
     */
    private static Map<String, String> getBaseMap() {
        // Callers must have checked trackTool for null first, because getBusinessId is called on
        // it directly. A fresh map is built per event, so fields added for one event never carry
        // over to another.
        HashMap hashMap = new HashMap();
        hashMap.put("businessid", "" + trackTool.getBusinessId());
        return hashMap;
    }

    private static VCodeTool getTrackTool(String serviceId) {
        if (canTrackInit()) {
            return new VCodeTool(serviceId);
        }
        return null;
    }

    /**
     * Only stops observing the setting and drops the context; trackTool is kept, and calling
     * setTrackTool again re-initialises UserExperienceManager.
     */
    public static void release() {
        LinkLogger.w(TAG, "release");
        UserExperienceManager.getInstance().release();
    }

    public static void setTrackTool(String serviceId, ITrackTool iTrackTool) {
        LinkLogger.i(TAG, "setTrackTool:" + serviceId + "." + iTrackTool);
        try {
            // A null tool means the default VCodeTool is used; if canTrackInit refuses that too,
            // nothing changes and any previous trackTool stays in place.
            if (iTrackTool == null) {
                LinkLogger.e(TAG, "setTrackTool trackTool == null");
                iTrackTool = getTrackTool(serviceId);
                if (iTrackTool == null) {
                    LinkLogger.e(TAG, "setTrackTool trackTool == null:after getTrackTool");
                    return;
                }
            }
            // The manager gets the application context before the tool is stored, so the plan
            // check already has a context once events can flow.
            UserExperienceManager.getInstance().init(DeviceLinkManager.getInstance().getApplication());
            // Stored before initByComponent, so a tool whose init throws is still kept; its own
            // guard in onSingleEvent then decides whether anything is sent.
            trackTool = iTrackTool;
            iTrackTool.initByComponent(MODULE_ID, "1110", "1.2.3.1");
            LinkLogger.i(TAG, "setTrackTool business id:" + iTrackTool.getBusinessId());
        } catch (Exception unused) {
            LinkLogger.i(TAG, "setTrackTool:" + iTrackTool);
        }
    }

    public static void trackAssembleRequestFail(int failReason, int fileCount, int substring, int subdata) {
        if (trackTool == null) {
            return;
        }
        if (!canUploadTrack()) {
            LinkLogger.e(TAG, "trackAssembleRequestFail canUploadTrack false return");
            return;
        }
        Map baseMap = getBaseMap();
        baseMap.put("fail_reason", "" + failReason);
        baseMap.put("file_count", "" + fileCount);
        baseMap.put("substring", "" + substring);
        baseMap.put("subdata", "" + subdata);
        trackTool.onSingleEvent(MODULE_ID, "S699|10009", baseMap);
    }

    /**
     * Success variant of the assemble request event: duration takes the place of fail_reason, and
     * the other three counts are the same.
     */
    public static void trackAssembleRequestSuccess(long duration, int fileCount, int substring, int subdata) {
        if (trackTool == null) {
            return;
        }
        if (!canUploadTrack()) {
            LinkLogger.e(TAG, "trackAssembleRequestSuccess canUploadTrack false return");
            return;
        }
        Map baseMap = getBaseMap();
        baseMap.put("duration", "" + duration);
        baseMap.put("file_count", "" + fileCount);
        baseMap.put("substring", "" + substring);
        baseMap.put("subdata", "" + subdata);
        trackTool.onSingleEvent(MODULE_ID, "S699|10010", baseMap);
    }

    public static void trackBasicRequestFail(int failReason) {
        if (trackTool == null) {
            return;
        }
        if (!canUploadTrack()) {
            LinkLogger.e(TAG, "trackBasicRequestFail canUploadTrack false return");
            return;
        }
        Map baseMap = getBaseMap();
        baseMap.put("fail_reason", "" + failReason);
        trackTool.onSingleEvent(MODULE_ID, "S699|10002", baseMap);
    }

    public static void trackBasicRequestSuccess(long duration) {
        if (trackTool == null) {
            return;
        }
        if (!canUploadTrack()) {
            LinkLogger.e(TAG, "trackBasicRequestSuccess canUploadTrack false return");
            return;
        }
        Map baseMap = getBaseMap();
        baseMap.put("duration", "" + duration);
        trackTool.onSingleEvent(MODULE_ID, "S699|10001", baseMap);
    }

    public static void trackBleConnectFail(int failReason) {
        if (trackTool == null) {
            return;
        }
        if (!canUploadTrack()) {
            LinkLogger.e(TAG, "trackBleConnectFail canUploadTrack false return");
            return;
        }
        Map baseMap = getBaseMap();
        baseMap.put("fail_reason", "" + failReason);
        trackTool.onSingleEvent(MODULE_ID, "S699|10006", baseMap);
    }

    public static void trackBleConnectSuccess(long duration) {
        if (trackTool == null) {
            return;
        }
        if (!canUploadTrack()) {
            LinkLogger.e(TAG, "trackBleConnectSuccess canUploadTrack false return");
            return;
        }
        Map baseMap = getBaseMap();
        baseMap.put("duration", "" + duration);
        trackTool.onSingleEvent(MODULE_ID, "S699|10005", baseMap);
    }

    /**
     * Disconnect reuses the duration field of the success events, under its own event id.
     */
    public static void trackDisconnect(long duration) {
        if (trackTool == null) {
            return;
        }
        if (!canUploadTrack()) {
            LinkLogger.e(TAG, "trackDisconnect canUploadTrack false return");
            return;
        }
        Map baseMap = getBaseMap();
        baseMap.put("duration", "" + duration);
        trackTool.onSingleEvent(MODULE_ID, "S699|10011", baseMap);
    }

    public static void trackFileTransferFail(int failReason) {
        if (trackTool == null) {
            return;
        }
        if (!canUploadTrack()) {
            LinkLogger.e(TAG, "trackFileTransferFail canUploadTrack false return");
            return;
        }
        Map baseMap = getBaseMap();
        baseMap.put("fail_reason", "" + failReason);
        trackTool.onSingleEvent(MODULE_ID, "S699|10004", baseMap);
    }

    /**
     * For duration 1500 and fileSize 2048, the map sent under S699|10003 holds businessid,
     * duration "1500" and filesize "2048". Every value goes through string concatenation, so
     * numbers arrive as decimal text.
     */
    public static void trackFileTransferSuccess(long duration, long fileSize) {
        if (trackTool == null) {
            return;
        }
        if (!canUploadTrack()) {
            LinkLogger.e(TAG, "trackFileTransferSuccess canUploadTrack false return");
            return;
        }
        Map baseMap = getBaseMap();
        baseMap.put("duration", "" + duration);
        baseMap.put("filesize", "" + fileSize);
        trackTool.onSingleEvent(MODULE_ID, "S699|10003", baseMap);
    }

    public static void trackWifiConnectFail(int failReason) {
        if (trackTool == null) {
            return;
        }
        if (!canUploadTrack()) {
            LinkLogger.e(TAG, "trackWifiConnectFail canUploadTrack false return");
            return;
        }
        Map baseMap = getBaseMap();
        baseMap.put("fail_reason", "" + failReason);
        trackTool.onSingleEvent(MODULE_ID, "S699|10008", baseMap);
    }

    public static void trackWifiConnectSuccess(long duration) {
        if (trackTool == null) {
            return;
        }
        if (!canUploadTrack()) {
            LinkLogger.e(TAG, "trackWifiConnectSuccess canUploadTrack false return");
            return;
        }
        Map baseMap = getBaseMap();
        baseMap.put("duration", "" + duration);
        trackTool.onSingleEvent(MODULE_ID, "S699|10007", baseMap);
    }
}
