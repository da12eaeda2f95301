/*
 * Works out whether the app runs in a separate secondary user space by comparing the current user
 * id with a hidden UserHandle constant, both read by reflection. Results are kept in static
 * fields: the constant once it has been found, and the final yes-or-no answer after the first
 * check.
 */
package com.torviria.core.utils;

import android.content.Context;
import android.os.UserHandle;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class VXSpaceUtils {

    public static int invalidUserId = -1;
    public static int defaultUserId = 0;

    /**
     * Stays at invalidUserId until a lookup succeeds; xSpaceUserIdCached marks that it holds a
     * real value.
     */
    private static int cachedXSpaceUserId = VXSpaceUtils.invalidUserId;
    private static boolean xSpaceUserIdCached = false;
    private static boolean privacyFileManager = false;
    private static boolean privacyChecked = false;

    public static int getXSpaceUserId() {
        if (xSpaceUserIdCached) {
            VLogUtils.logDebug("VVXSpaceUtils", "getXSpaceUserId:" + cachedXSpaceUserId);
            return cachedXSpaceUserId;
        }

        int userId = VXSpaceUtils.invalidUserId;
        try {
            Field field = VReflectionUtils.findField(UserHandle.class, "XSPACE_USER_ID");
            if (null != field) {
                field.setAccessible(true);
                userId = (int) field.get(null);
            }
        } catch (Exception e) {
            VLogUtils.logError("VVXSpaceUtils", "getXSpaceUserId error:" + e.getMessage());
        }
        // A failed lookup is not cached, so the reflective read is tried again on the next call.
        if (userId != VXSpaceUtils.invalidUserId) {
            xSpaceUserIdCached = true;
            cachedXSpaceUserId = userId;
        }
        VLogUtils.logDebug("VVXSpaceUtils", "getXSpaceUserId:" + cachedXSpaceUserId);
        return userId;
    }

    private static Method myUserIdMethod;

    private static Integer getCurrentUserId() {
        Integer userId = null;
        try {
            if (myUserIdMethod == null) {
                myUserIdMethod = UserHandle.class.getDeclaredMethod("myUserId");
            }
            myUserIdMethod.setAccessible(true);
            Object obj = myUserIdMethod.invoke(null);
            // The method returns null when the method is missing or its result is not an Integer,
            // which sends the caller to its uid fallback.
            if (obj instanceof Integer) {
                userId = (Integer) obj;
            }
        } catch (Exception e) {
            VLogUtils.logErrorWithException("VVXSpaceUtils", "getUserId error = ", e);
        }
        VLogUtils.logDebug("VVXSpaceUtils", "getCurrentUserId:" + userId);
        return userId;
    }

    public static boolean isPrivacyFileManager(Context context) {
        // The answer is computed once per process; later calls return it whatever context they
        // pass.
        if (privacyChecked) {
            VLogUtils.logDebug("VVXSpaceUtils", "isPrivacyFileManager:" + privacyFileManager);
            return privacyFileManager;
        }
        int currentUser;
        Integer userId = getCurrentUserId();
        if (userId == null || userId == invalidUserId) {
            // 由应用uid推算当前用户id
            currentUser = Math.max(context.getApplicationInfo().uid / 100000, 0);
            VLogUtils.logInfo("VVXSpaceUtils", "==isPrivacyFileManager==currentUserId:" + currentUser);
        } else {
            currentUser = userId;
            VLogUtils.logInfo("VVXSpaceUtils", "==isPrivacyFileManager==currentUserId:" + currentUser);
        }
        // Both branches leave currentUser different from -1, so when the constant cannot be read
        // and getXSpaceUserId returns -1, the answer is false.
        privacyFileManager = currentUser == getXSpaceUserId();
        privacyChecked = true;
        VLogUtils.logDebug("VVXSpaceUtils", "isPrivacyFileManager:" + privacyFileManager);
        return privacyFileManager;
    }
}
