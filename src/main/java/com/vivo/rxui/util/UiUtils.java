/*
 * Holds view and window helpers that reach hidden or newer platform methods through reflection and
 * catch reflective failures. forbidAllForceDark combines the two dark-mode switches,
 * forbidForceDark and setNightMode. isWindowModeFreeForm picks one of three reflective lookups by
 * SDK level, with invokeMethodCustom serving the two older paths. A failed lookup leaves the view
 * unchanged or reports false.
 */
package com.vivo.rxui.util;

import android.app.Activity;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;

import java.lang.reflect.Method;
import java.util.Locale;

public class UiUtils {
    private static final String TAG = "UiUtils";

    /**
     * disable Google Force Dark
     */
    public static void forbidAllForceDark(View view) {
        forbidForceDark(view);
        setNightMode(view);
    }

    /**
     * disable Google Force Dark
     */
    public static void forbidForceDark(View view) {
        // setForceDarkAllowed exists only from API 29, so older devices skip the call entirely.
        if (Build.VERSION.SDK_INT >= 29) {
            try {
               Class viewClass = Class.forName("android.view.View");
               Method forceDarkAllowed = viewClass.getMethod("setForceDarkAllowed", boolean.class);
                forceDarkAllowed.invoke(view,false);
            }catch (Exception e){
                LogUtils.d(TAG, "forbidForceDark error="+e.toString());
            }
        }
    }

    /**
     * Calls a public no-argument method by name and returns its result. It returns null when the
     * class or method is missing or the call throws, so a null result cannot be told apart from a
     * failure.
     */
    private static Object invokeMethodCustom(Object object, String className, String methodName) {
        Object result = null;
        try {
            Class<?> aClass = Class.forName(className);
            //创建方法对象
            // String className 为方法所在类的路径
            Method method = aClass.getMethod(methodName);
            //执行该方法
            if (method != null) {
                method.setAccessible(true);
                result = method.invoke(object);
            }
        } catch (Exception exception) {
            exception.getMessage();
        }
        return result;
    }

    public static boolean isRtl() {
        // Judged from the default locale only, not from the layout direction of any view.
        return TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL;
    }

    public static boolean isWindowModeFreeForm(Activity activity) {
        if (activity == null) {
            return false;
        }
        boolean ret = false;
        // From API 30 the state comes from the window's controller callback. That callback is
        // found by scanning the declared methods of the window class's superclass for
        // getWindowControllerCallback.
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.R) {
            Window window = activity.getWindow();
            try {
                Class c = window.getClass();
                Method method = null;

                if (c.getSuperclass() != null) {
                    Method[] methods = c.getSuperclass().getDeclaredMethods();
                    for (Method item : methods) {
                        if (item != null && "getWindowControllerCallback".equals(item.getName())) {
                            method = item;
                        }
                    }
                }
                if (null != method) {
                    Object windowControllerCallback=method.invoke(window);
                    if(windowControllerCallback!=null) {
                        Method[] m = windowControllerCallback.getClass().getDeclaredMethods();
                        Method methodInVivoFreeformMode=method;
                        // isInVivoFreeformMode is searched on the callback's runtime class, and
                        // its boolean result is the answer.
                        for (Method item : m) {
                            if (item != null && "isInVivoFreeformMode".equals(item.getName())) {
                                methodInVivoFreeformMode = item;
                            }
                        }
                        ret = (boolean) methodInVivoFreeformMode.invoke(windowControllerCallback);
                    }
                } else {
                    LogUtils.e(TAG,
                        "<isWindowModeFreeForm> registerActivityObserver not implement in IActivityManager");
                }
            } catch (Exception e) {
                LogUtils.e(TAG,"<isWindowModeFreeForm> registerActivityObserver-e = ", e);
            }
        } else if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.P){
            // On API 28 and 29 the Activity itself is asked.
            Object result = invokeMethodCustom(activity, "android.app.Activity",  "isInVivoFreeformMode");
            if(result!=null) {
                ret = (boolean)result;
            }
        } else {
            // Below API 28 the stack id is read instead, and only the value 2 is treated as
            // free-form; a missing method leaves the result false.
            Object result = invokeMethodCustom(activity, "android.app.Activity",  "getWindowStackId");
            if(result!=null) {
                int windowingMode = (int) result;
                if (windowingMode == 2) {
                    ret = true;
                }
            }
        }
        LogUtils.d(TAG, "isWindowModeFreeForm" + "，ret = " + ret);
        return ret;
    }

    public static void setNightMode(View view) {
        try {
            Class clazz = Class.forName("android.os.FtBuild");
            Method method = clazz.getDeclaredMethod("getRomVersion");
            // The ROM version chooses which class declares setNightMode: View at 10 or above,
            // VivoBaseView below.
            Float result = (Float) method.invoke(null);
            Class viewClass;
            if (result >= 10) {
                viewClass = Class.forName("android.view.View");
            } else {
                viewClass = Class.forName("android.view.VivoBaseView");
            }
            Method setNightMode = viewClass.getDeclaredMethod("setNightMode", int.class);
            setNightMode.setAccessible(true);
            // Any reflective failure is silently ignored, so the view keeps its current setting.
            setNightMode.invoke(view, 0);
        }catch (Exception e){
        }
    }
}
