/*
 * Reads a StorageVolume's path and removable flag through reflection, taking the volume as a plain
 * Object so callers can pass reflective results. When the lookup in the static block fails,
 * getVolumePath returns "" and isRemovable returns false, so no volume is then picked as the SD
 * card.
 */
package com.vivo.email.utils;

import com.android.mail.utils.EmailLog;

import java.lang.reflect.Method;

public class StorageVolumeUtil {
    private static String TAG = "StorageVolumeUtil";
    private static boolean enabled = true;
    private static Class<?> storageVolumeClass;
    private static Method isRemovableMethod;
    private static Method getPathMethod;

    static {
        try {
            storageVolumeClass = Class.forName("android.os.storage.StorageVolume");
            isRemovableMethod = storageVolumeClass.getDeclaredMethod("isRemovable");
            getPathMethod = storageVolumeClass.getDeclaredMethod("getPath");
        } catch (Exception e) {
            enabled = false;
            EmailLog.logError(TAG, e, "StorageVolumeUtil failed");
        }
        EmailLog.e(TAG, "enable = " + enabled);
    }

    public static String getVolumePath(Object storageVolume) {
        if (enabled) {
            try {
                String path = (String) (getPathMethod.invoke(storageVolume));
                return path;
            } catch (Exception e) {
                EmailLog.logWarning(TAG, e, "getPath failed");
            }
        }
        // "" rather than null keeps callers' startsWith checks working.
        return "";
    }

    public static boolean isRemovable(Object storageVolume) {
        if (enabled) {
            try {
                boolean isRemovable = (boolean) (isRemovableMethod.invoke(storageVolume));
                return isRemovable;
            } catch (Exception e) {
                EmailLog.logWarning(TAG, e, "isRemovable failed");
            }
        }
        return false;
    }
}
