/*
 * Forwards analytics-style events from the app to a system binder service registered as "vcode",
 * after validating arguments locally. Every send method follows the same path. It checks ids and
 * payload and throws IllegalArgumentException on bad input, then looks the service up afresh and
 * makes one remote call. When the service is absent the event is dropped with a log line. A
 * RemoteException is logged and swallowed, so callers never see remote failures. One process-wide
 * instance is reached through getInstance.
 */
package com.vivo.vcodetransfer;

import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;

import java.lang.reflect.Method;
import java.util.Map;

import vivo.util.VLog;

public class EventTransfer {
    private static final String ASM_NAME_SEPARATOR = "-";
    /**
     * Upper byte limit for dataEvent payloads, 512 KiB; ASM_SIZE_MIN (128 KiB) is the largest
     * payload passed inline rather than through dataEventAShMem.
     */
    private static final int ASM_SIZE_MAX = 524288;
    private static final int ASM_SIZE_MIN = 131072;
    private static final String SERVICE_MANAGER = "android.os.ServiceManager";
    private static final String TAG = "VCode/EventTransfer";
    private static final int MODULE_ID_LEN_MAX = 10;
    private static final int ID_LEN_MIN = 2;
    private static final int EVENT_ID_LEN_MAX = 64;

    /**
     * The nested holder defers construction until the first getInstance call, and JVM class
     * initialization guarantees a single creation even with concurrent callers.
     */
    private static class Holder {
        private static final EventTransfer INSTANCE = new EventTransfer();
    }

    public static EventTransfer getInstance() {
        return Holder.INSTANCE;
    }

    private EventTransfer() {
    }

    /**
     * Runs on every send and is never cached, so a restarted service is used by the next event;
     * returns null when nothing is registered or reflection fails.
     */
    private IEventTransfer getService() {
        try {
            Class<?> clz = Class.forName(SERVICE_MANAGER);
            Method getService = clz.getDeclaredMethod("checkService", String.class);
            // checkService is called statically with the service name and returns null instead of
            // waiting when the service is not registered.
            Object o = getService.invoke(null, "vcode");
            if (o != null) {
                return EventTransferNative.asInterface((IBinder) o);
            }
        } catch (Exception e) {
            VLog.e(TAG, "vcodenot found, maybe crash or upgrading");
        }
        return null;
    }

    /**
     * Both ids are required; moduleId must be 2 to 10 characters and eventId 2 to 64, so "ab"
     * passes while "a" or an 11-character module id throws.
     */
    private void checkId(String moduleId, String eventId) {
        if (moduleId == null) {
            throw new IllegalArgumentException("moduleId is null");
        }
        if (eventId == null) {
            throw new IllegalArgumentException("eventId is null");
        }

        int moduleLen = moduleId.length();
        if (moduleLen > MODULE_ID_LEN_MAX || moduleLen < ID_LEN_MIN) {
            throw new IllegalArgumentException("moduleId length illegal");
        }
        int eventLen = eventId.length();
        if (eventLen > EVENT_ID_LEN_MAX || eventLen < ID_LEN_MIN) {
            throw new IllegalArgumentException("eventId length illegal");
        }
    }

    /**
     * Any map with at least one entry is accepted; null or empty throws before the service lookup.
     */
    private void checkMap(Map map) {
        if (map == null) {
            throw new IllegalArgumentException("map is null");
        }
        if (map.size() < 1) {
            throw new IllegalArgumentException("map length illegal");
        }
    }

    public boolean isEventEnabled(String eventId, String functionId, boolean defaultValue) {
        return defaultValue;
    }

    public void simpleEvent(String moduleId, String eventId, String jsonParams) {
        checkId(moduleId, eventId);
        // Null and "" both count as empty here.
        if (TextUtils.isEmpty(jsonParams)) {
            throw new IllegalArgumentException("params is a empty string");
        }
        IEventTransfer eventTransfer = getService();
        if (eventTransfer != null) {
            try {
                eventTransfer.simpleEvent(moduleId, eventId, jsonParams);
            } catch (RemoteException e) {
                VLog.e(TAG, "", e);
            }
        }
    }

    public void singleEvent(String moduleId, String eventId, long eventTime, long duration,
            Map params) {
        checkId(moduleId, eventId);
        checkMap(params);
        IEventTransfer eventTransfer = getService();
        if (eventTransfer != null) {
            try {
                eventTransfer.singleEvent(moduleId, eventId, eventTime, duration, params);
            } catch (RemoteException e) {
                VLog.e(TAG, "", e);
            }
        }
    }

    public void dispatchEvent(String moduleId, String eventId, Map params) {
        checkId(moduleId, eventId);
        checkMap(params);
        IEventTransfer eventTransfer = getService();
        if (eventTransfer != null) {
            try {
                eventTransfer.dispatchEvent(moduleId, eventId, params);
            } catch (RemoteException e) {
                VLog.e(TAG, "", e);
            }
        }
    }

    public void traceEvent(String moduleId, String eventId, Map params, Map constants) {
        checkId(moduleId, eventId);
        // Only constants is validated; params reaches the service unchecked.
        checkMap(constants);
        IEventTransfer eventTransfer = getService();
        if (eventTransfer != null) {
            try {
                eventTransfer.traceEvent(moduleId, eventId, params, constants);
            } catch (RemoteException e) {
                VLog.e(TAG, "", e);
            }
        }
    }

    public void dataEvent(String moduleId, String eventId, String jsonParams, byte[] data,
            int length) {
        checkId(moduleId, eventId);
        // data must be non-null and exactly length bytes long, with length in 1..524288; a 10-byte
        // array passed with length 12 throws.
        if (jsonParams == null || length <= 0 || length > ASM_SIZE_MAX
                || data == null || data.length != length) {
            throw new IllegalArgumentException("illegal parameters");
        }
        IEventTransfer eventTransfer = getService();
        if (eventTransfer != null) {
            try {
                // Example: 100000 bytes goes through dataEvent, while 200000 bytes (above 131072)
                // goes through dataEventAShMem.
                if (length <= ASM_SIZE_MIN) {
                    eventTransfer.dataEvent(moduleId, eventId, jsonParams, data, length);
                } else {
                    eventTransfer.dataEventAShMem(moduleId, eventId, jsonParams, data, length);
                }
            } catch (RemoteException e) {
                VLog.e(TAG, "", e);
            }
        }
    }

    /**
     * No local validation; the bundle is passed on as given.
     */
    public void traceActivityState(Bundle bundle) {
        IEventTransfer eventTransfer = getService();
        if (eventTransfer != null) {
            try {
                eventTransfer.traceActivityState(bundle);
            } catch (RemoteException e) {
                VLog.e(TAG, "", e);
            }
        }
    }
}
