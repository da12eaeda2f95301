/*
 * Static helpers for the switch code: a global theme check, debug logging gated by a flag, a
 * screen-reader check, and a reflective call to setNightMode.
 */
package com.torviria.widget.components.switches;

import android.content.Context;
import android.view.accessibility.AccessibilityManager;

import com.torviria.core.utils.VGlobalThemeUtils;
import com.torviria.core.utils.VLogUtils;

import java.lang.reflect.Method;

public class MoveBoolButtonUtil {

    public static boolean isNightModeEnabled(Context context) {
        return VGlobalThemeUtils.isGlobalThemeActive(context);
    }


    public static void logDebug(String strTag, String strMsg) {
        // Logs only while VLogUtils.debugEnabled is set; otherwise the message is dropped.
        if (VLogUtils.debugEnabled) {
            VLogUtils.logDebug(strTag, strMsg);
        }
    }


    public static boolean isTalkBackEnabled(Context context) {
        AccessibilityManager accessibilityManager = (AccessibilityManager) context.getSystemService("accessibility");
        // True only when accessibility is on and touch exploration is enabled; a missing service
        // gives false.
        return (accessibilityManager != null && accessibilityManager.isEnabled() && accessibilityManager.isTouchExplorationEnabled());
    }


    public static void invokeSetNightMode(String classSimpleName, Object compt, int nightMode) {
        Method method = null;
        try {
            // The class name must be fully qualified for Class.forName to find it. Any lookup
            // failure leaves method null, so the call is skipped.
            method = Class.forName(classSimpleName).getMethod("setNightMode", Integer.TYPE);
        } catch (Exception ignore) {
        }
        if (method != null) {
            try {
                // The int is boxed to match the int parameter, and any invoke failure is
                // swallowed, so this method never throws.
                method.invoke(compt, new Object[]{nightMode});
            } catch (Exception ignore) {
            }
        }
    }
}
