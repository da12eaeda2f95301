/*
 * Sends tracking events through direct calls to the vcode Tracker and TrackerConfig.
 * getServiceIdByService turns a service id string into the numeric business id that every event
 * carries. initByComponent enables the tool once the TrackerConfig class is found, and
 * onSingleEvent logs each event but forwards it only after that.
 */
package com.vivo.vsync.sdk.track;

import android.app.Application;

import com.vivo.vcode.Tracker;
import com.vivo.vcode.TrackerConfig;
import com.vivo.vcode.bean.ModuleInfo;
import com.vivo.vcode.bean.SingleEvent;
import com.vivo.vsync.sdk.DeviceLinkManager;
import com.vivo.vsync.sdk.LinkLogger;

import java.util.Map;

public class VCodeTool implements ITrackTool {

    private static final long DURATION = 1000;
    private static final String SDK_MODULE_ID = "S699";
    private static final String SERVICE_ID_BROWSER = "com.vivo.browser.SERVICE";
    private static final String SERVICE_ID_CALENDAR = "com.evmerel.calendar.HANDOFFS";
    private static final String SERVICE_ID_EMAIL = "com.android.email.HANDOFFS";
    private static final String SERVICE_ID_NOTE = "com.android.notes.SYNERGY";
    private static final String SERVICE_ID_SHAREHOTSPOT = "com.android.settings.SHAREHOTSPOT";
    private static final String SERVICE_ID_SMS = "com.android.mms.NEARBY_SMS_OTP";
    private static final String SERVICE_ID_VIDEO = "com.vivo.videowidgetmix.SERVICE";
    private static final String SERVICE_ID_VSYNC = "com.vivo.devicelinksdk.BASE_SERVICE";
    private static final String TAG = "VCodeTool";
    private boolean canUse = false;
    /**
     * Evaluated before the constructor body, so DeviceLinkManager must already hold an application
     * when a VCodeTool is created.
     */
    private String pkgName = getApplication().getPackageName();
    private String serviceId;

    public VCodeTool(String serviceId) {
        this.serviceId = serviceId;
    }

    /**
     * serviceId must not be null, since a switch on a null String throws NullPointerException. The
     * base service maps to -1 and any unlisted id to 0; for example, the email handoff id gives 3.
     */
    public static int getServiceIdByService(String serviceId) {
        switch (serviceId) {
            case SERVICE_ID_VSYNC:
                return -1;
            case SERVICE_ID_VIDEO:
                return 5;
            case SERVICE_ID_SMS:
                return 6;
            case SERVICE_ID_BROWSER:
                return 7;
            case SERVICE_ID_SHAREHOTSPOT:
                return 4;
            case SERVICE_ID_CALENDAR:
                return 2;
            case SERVICE_ID_NOTE:
                return 1;
            case SERVICE_ID_EMAIL:
                return 3;
            default:
                return 0;
        }
    }

    public static boolean isPresent(String className) {
        try {
            // Loads the class by name; only ClassNotFoundException is turned into false.
            Class.forName(className);
            return true;
        } catch (ClassNotFoundException unused) {
            return false;
        }
    }

    public Application getApplication() {
        return DeviceLinkManager.getInstance().getApplication();
    }

    @Override
    public int getBusinessId() {
        return getServiceIdByService(this.serviceId);
    }

    @Override
    public void initByComponent(String moduleId, String versionCode, String versionName) {
        try {
            if (!isPresent("com.vivo.vcode.TrackerConfig")) {
                LinkLogger.e(TAG, "initByComponent TrackerConfig not exist");
                return;
            }
            // Set before the two calls below, so an exception from them still leaves the tool
            // enabled.
            this.canUse = true;
            TrackerConfig.setIdentifier(SDK_MODULE_ID, 251);
            // Registration uses this class's fixed module id, version strings and package rather
            // than the arguments passed in.
            TrackerConfig.initByComponent(DeviceLinkManager.getInstance().getApplication(), false, new ModuleInfo(SDK_MODULE_ID, "1.2.3.1", "1.2.3.1", "com.vivo.vsync.sdk", 1));
        } catch (Exception e) {
            LinkLogger.e(TAG, "initByComponent exception:", e);
        }
    }

    @Override
    public void onSingleEvent(String moduleId, String eventId, Map<String, String> map) {
        // Logged before the canUse check, so events are logged even when nothing is sent.
        LinkLogger.i(TAG, eventId + "," + map);
        if (!this.canUse) {
            return;
        }
        try {
            // The duration is the literal 1000, the same value as DURATION.
            Tracker.onSingleEvent(new SingleEvent(moduleId, eventId, System.currentTimeMillis(), 1000, map));
        } catch (Exception e) {
            LinkLogger.e(TAG, "onSingleEvent exception:", e);
        }
    }
}
