/*
 * Tries to lift hidden-API access restrictions for the app's own process on Android P only.
 * checkHiddenApiExemption checks the running SDK and the app's target SDK, then asks for an
 * exemption with the prefix "L" and logs the outcome. The exemption is requested by reflectively
 * calling VMRuntime.setHiddenApiExemptions on the runtime instance.
 */
package com.vivo.email.utils;

import android.content.Context;
import android.os.Build;

import com.android.mail.utils.EmailLog;

import java.lang.reflect.Method;

public class DeclaredHideMethodUtil {

    private static final String TAG = "DeclaredHideMethodUtil";

    /**
     * Returns false right away on any SDK other than P, and also on any reflective failure, which
     * is caught as Throwable and logged.
     */
    private static boolean exemptHiddenApis(String... signaturePrefixes) {
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.P) {
            try {
                // forName and getDeclaredMethod are obtained as Method objects and invoked, so
                // VMRuntime and its methods are resolved through those reflective calls rather
                // than looked up directly.
                Method forName = Class.class.getDeclaredMethod("forName", String.class);
                Method getDeclaredMethod = Class.class.getDeclaredMethod(
                        "getDeclaredMethod", String.class, Class[].class);

                // 2. 获取到vm VMRuntime 的类
                Class<?> vmRuntimeClass = (Class<?>) forName.invoke(null, "dalvik.system.VMRuntime");

                // 3. 根据类和方法明获取到某一个方法
                Method getRuntime = (Method) getDeclaredMethod.invoke(vmRuntimeClass, "getRuntime", null);

                // 4. 获取到需要反射调用的方法 "setHiddenApiExemptions"
                Method setHiddenApiExemptions = (Method) getDeclaredMethod.invoke(vmRuntimeClass,
                        "setHiddenApiExemptions", new Class[]{String[].class});

                // 5. 反射执行 getRuntime 方法得到运行时
                Object vmRuntime = getRuntime.invoke(null);
                // A null runtime or method means no exemption can be set, so this reports failure
                // instead of invoking.
                if (vmRuntime == null || setHiddenApiExemptions == null) {
                    return false;
                }
                // 6. 反射执行setHiddenApiExemptions方法
                setHiddenApiExemptions.invoke(vmRuntime, new Object[]{signaturePrefixes});
                return true;
            } catch (Throwable e) {
                EmailLog.i(TAG, "reflect bootstrap failed:", e);
                return false;
            }
        }
        return false;
    }

    private static boolean exemptHiddenApisDefault() {
        // Class descriptors in JVM signatures start with "L", so this single prefix covers members
        // of every class.
        return exemptHiddenApis("L");
    }

    /**
     * Exits without any attempt unless the device runs P and the app targets P or later; for
     * example, an app targeting an SDK below P skips it on a P device.
     */
    public static void checkHiddenApiExemption(Context ctx) {
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.P
                || ctx.getApplicationInfo().targetSdkVersion < Build.VERSION_CODES.P) {
            return;
        }
        boolean res = exemptHiddenApisDefault();
        if (res) {
            EmailLog.e(TAG, " declared hide method success");
        } else {
            EmailLog.e(TAG, " declared hide method failed");
        }
    }
}
