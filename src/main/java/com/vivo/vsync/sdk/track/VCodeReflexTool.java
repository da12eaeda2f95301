/*
 * Sends tracking events by calling the vcode tracker through reflection rather than direct calls.
 * initByComponent builds a ModuleInfo through its declared constructor and invokes
 * TrackerConfig.initByComponent. isInitSuccess becomes true only when every step succeeds, and
 * until then onSingleEvent drops events. On the first event, the Tracker method and the
 * SingleEvent constructor are looked up and cached in fields for later calls.
 */
package com.vivo.vsync.sdk.track;

import android.app.Application;

import com.vivo.vcode.Tracker;
import com.vivo.vcode.TrackerConfig;
import com.vivo.vcode.bean.ModuleInfo;
import com.vivo.vcode.bean.SingleEvent;
import com.vivo.vsync.sdk.DeviceLinkManager;
import com.vivo.vsync.sdk.LinkLogger;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Map;

public class VCodeReflexTool implements ITrackTool {

    private static final long DURATION = 1000;
    private static final String TAG = "VCodeReflexTool";
    private Method onSingleEventMethod = null;
    /**
     * Despite its name, holds the SingleEvent constructor that takes a module id, an event id, two
     * longs and a map.
     */
    private Constructor ModuleInfoConstructor = null;
    private String serviceId;
    /**
     * Set only at the end of a fully successful initByComponent; it stays false after any
     * exception.
     */
    private boolean isInitSuccess = false;

    public VCodeReflexTool(String serviceId) {
        this.serviceId = serviceId;
    }

    public Application getApplication() {
        return DeviceLinkManager.getInstance().getApplication();
    }

    @Override
    public int getBusinessId() {
        return VCodeTool.getServiceIdByService(this.serviceId);
    }

    @Override
    public void initByComponent(String moduleId, String versionCode, String versionName) {
        try {
            byte MODE_SCREEN = TrackerConfig.MODE_SCREEN;
            int TYPE_NET = ModuleInfo.TYPE_NET;
            Field declaredField = ModuleInfo.class.getDeclaredField("TYPE_NET");
            declaredField.setAccessible(true);
            // The field is static, so the receiver is null.
            int moduleInfoType = declaredField.getInt(null);
            Constructor declaredConstructor = ModuleInfo.class.getDeclaredConstructor(new Class[]{String.class, String.class, String.class, String.class, Integer.TYPE});
            declaredConstructor.setAccessible(true);
            // Arguments in constructor order: module id, version code, version name, the host
            // package name and the type read above.
            Object moduleInfo = declaredConstructor.newInstance(new Object[]{moduleId, versionCode, versionName, getApplication().getPackageName(), Integer.valueOf(moduleInfoType)});
            LinkLogger.i(TAG, "initByComponent moduleInfo:" + moduleInfo + ",moduleInfoType:" + moduleInfoType);
            Method declaredMethod = TrackerConfig.class.getDeclaredMethod("initByComponent", new Class[]{Application.class, Boolean.TYPE, ModuleInfo.class});
            Object[] objArr = new Object[3];
            objArr[0] = getApplication();
            objArr[1] = Boolean.FALSE;
            objArr[2] = moduleInfo;
            // The method is static, so the receiver is null; the false argument fills the Boolean
            // parameter.
            declaredMethod.invoke(null, objArr);
            this.isInitSuccess = true;
            LinkLogger.i(TAG, "initByComponent success");
        } catch (Exception e2) {
            e2.printStackTrace();
            LinkLogger.e(TAG, "initByComponent error:", e2);
        }
    }

    @Override
    public void onSingleEvent(String moduleId, String eventId, Map<String, String> map) {
        if (!this.isInitSuccess) {
            return;
        }
        try {
            // The lookups happen once; later events reuse the cached method and constructor.
            if (this.onSingleEventMethod == null) {
                String OPERATION_TYPE = Tracker.OPERATION_TYPE;
                this.onSingleEventMethod = Tracker.class.getDeclaredMethod("onSingleEvent", new Class[]{SingleEvent.class});
                Class<SingleEvent> cls = SingleEvent.class;
                Class[] clsArr = new Class[5];
                clsArr[0] = String.class;
                clsArr[1] = String.class;
                clsArr[2] = Long.TYPE;
                clsArr[3] = Long.TYPE;
                clsArr[4] = Map.class;
                this.ModuleInfoConstructor = cls.getDeclaredConstructor(clsArr);
                this.ModuleInfoConstructor.setAccessible(true);
            }
            Object[] objArr = new Object[1];
            // Each event is stamped with the current time and the fixed DURATION of 1000.
            objArr[0] = this.ModuleInfoConstructor.newInstance(new Object[]{moduleId, eventId, Long.valueOf(System.currentTimeMillis()), Long.valueOf(DURATION), map});
            this.onSingleEventMethod.invoke(null, objArr);
        } catch (Exception e2) {
            LinkLogger.e(TAG, "onSingleEvent error:", e2);
        }
    }
}
