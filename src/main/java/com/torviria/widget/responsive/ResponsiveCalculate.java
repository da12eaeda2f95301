/*
 * Builds ResponsiveState snapshots from an activity or a plain context. It measures the default
 * display, classifies the window mode and derives a device layout code. Activity states classify
 * the window through multi-window, freeform and size-ratio checks; context states use only
 * rotation and the device type. The device type is read from system sources through reflection and
 * cached in static fields that every layout-type lookup shares. Failures in these reflective and
 * settings lookups are caught and give false, null or an empty string instead of an exception.
 */
package com.torviria.widget.responsive;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Configuration;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Display;
import android.view.Surface;
import android.view.Window;
import android.view.WindowManager;

import java.lang.reflect.Method;

public class ResponsiveCalculate {
    /**
     * Cached device type. getDeviceType replaces it through initDeviceType before first use.
     */
    public static String deviceType = "phone";
    /**
     * Set by initDeviceType; getDeviceType checks it so later calls reuse the cached value instead
     * of repeating the reflective reads.
     */
    public static boolean initialized;


    /**
     * Reads the window size, real size and rotation of the activity's default display. The window
     * mode feeds both sizeType, via toDeviceCategory, and the split flag passed to
     * getActivityLayoutType.
     */
    public static ResponsiveState calculateActivityState(Activity activity) {
        Display display = getDefaultDisplay(activity);
        Point point = new Point();
        display.getSize(point);
        Point realPoint = new Point();
        display.getRealSize(realPoint);
        int rotation = display.getRotation();
        int screenRatio = 0;
        switch (display.getRotation()) {
            case Surface.ROTATION_0:
            case Surface.ROTATION_180:
                // For example, a window height of 2200 against a real height of 2400 gives 91.67;
                // adding 0.5 and truncating yields 92. Any other rotation value leaves the ratio
                // at 0.
                screenRatio = (int) (((point.y * 1.0) * 100 / (realPoint.y * 1.0)) + 0.5);
                break;
            case Surface.ROTATION_90:
            case Surface.ROTATION_270:
                screenRatio = (int) (((point.x * 1.0) * 100 / (realPoint.x * 1.0)) + 0.5);
                break;
        }
        int window = getWindowMode(display, activity);
        // Window modes 1, 2, 4, 8 and 15 give 1, and all others give 2. This includes 16, the mode
        // returned outside multi-window when not in portrait.
        int sizeType = toDeviceCategory(window);
        return new ResponsiveState()
                .setDisplay(display)
                .setScreenRatio(screenRatio)
                .setRotation(rotation)
                .setSizeType(sizeType)
                .setWindowWidth(point.x)
                .setWindowHeight(point.y)
                .setWindow(window)
                .setDevice(getActivityLayoutType(activity, isValidWindowMode(window)));
    }


    /**
     * Uses the same measurements as the activity path, but sizeType comes from rotation and the
     * device code from getContextLayoutType.
     */
    public static ResponsiveState calculateContextState(Context context) {
        Display display = getDefaultDisplay(context);
        Point point = new Point();
        display.getSize(point);
        Point realPoint = new Point();
        display.getRealSize(realPoint);
        int rotation = display.getRotation();
        int screenRatio = 0;
        switch (rotation) {
            case Surface.ROTATION_0:
            case Surface.ROTATION_180:
                screenRatio = (int) (((point.y * 1.0) * 100 / (realPoint.y * 1.0)) + 0.5);
                break;
            case Surface.ROTATION_90:
            case Surface.ROTATION_270:
                screenRatio = (int) (((point.x * 1.0) * 100 / (realPoint.x * 1.0)) + 0.5);
                break;
        }

        int sizeType = rotationToOrientation(rotation);

        return new ResponsiveState()
                .setDisplay(display)
                .setScreenRatio(screenRatio)
                .setRotation(rotation)
                .setSizeType(sizeType)
                .setWindowWidth(point.x)
                .setWindowHeight(point.y)
                .setWindow(Configuration.UI_MODE_TYPE_UNDEFINED)
                .setDevice(getContextLayoutType(context));
    }

    // 分屏或自由窗口模式
    public static boolean isValidWindowMode(int window) {
        // Returns true for the modes getWindowMode yields in multi-window or freeform cases (2, 4,
        // 8, 32, 64, 128, 256). Modes 1 and 16 are false.
        switch (window) {
            case 2:
            case 4:
            case 8:
            case 32:
            case 64:
            case 128:
            case 256:
                return true;
        }
        return false;
    }

    public static int getWindowMode(Display display, Activity activity) {
        // Null input yields 1. Above API 34, freeform is checked before the multi-window test, so
        // a freeform window returns 256 even when not in multi-window mode.
        if (activity == null || display == null) return 1;
        if (Build.VERSION.SDK_INT > 34) {
            if (isFreeformWindow(activity)) return 256;
        }
        if (!activity.isInMultiWindowMode()) {
            // Outside multi-window, only orientation decides: portrait gives 1 and anything else
            // gives 16.
            return (activity.getResources().getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT)
                    ? 16 : 1;
        }
        if (isFreeformWindow(activity)) {
            return 256;
        }
        // The absolute bounds come from the real display size, and the window size comes from the
        // activity's display metrics. displayRect is only logged.
        Rect appBounds = new Rect();
        Point displayPoint = new Point();
        display.getRealSize(displayPoint);
        appBounds.set(0, 0, displayPoint.x, displayPoint.y);
        Point point = new Point();
        display.getSize(point);
        Rect displayRect = new Rect();
        displayRect.set(0,0, point.x, point.y);
        int mAbsHeight = appBounds.height();
        int mAbsWidth = appBounds.width();
        int windowHeight = activity.getResources().getDisplayMetrics().heightPixels;
        int windowWidth = activity.getResources().getDisplayMetrics().widthPixels;
        VLogUtils.logInfo("ResponsiveCalculate","calculateResponsiveState mAbsHeight:" + mAbsHeight + " ,mAbsWidth:" + mAbsWidth + " ,windowHeight: " + windowHeight
                + " ,windowWidth: " + windowWidth + " ,displayHeight: " + displayRect.height()
                + " ,displayWidth: " + displayRect.width() + " , responsive_5.0.0.1");
        int splitMode;
        // A window smaller in both dimensions is treated as freeform (256), but only when the
        // freeform system setting is on.
        if (windowWidth < mAbsWidth && windowHeight < mAbsHeight && isFreeformEnabled(activity)) {
            splitMode = 256;
        } else {
            // When the width is at least 95% of the real width, the height share picks the mode:
            // (20, 40] gives 8, (40, 55] gives 4, (55, 80) gives 2. For example, 1100 of 2400 is
            // 45.8, which gives 4. Shares outside these bands fall back to 4 in multi-window mode.
            if (windowWidth == mAbsWidth || windowWidth >= mAbsWidth * .95 ) {
                double scaleHeight = ((float) windowHeight / (float) mAbsHeight) * 100;
                if (scaleHeight > 20 && scaleHeight <= 40) {
                    splitMode = 8;
                } else if (scaleHeight > 40 && scaleHeight <= 55) {
                    splitMode = 4;
                } else if (scaleHeight > 55 && scaleHeight < 80) {
                    splitMode = 2;
                } else if (activity.isInMultiWindowMode()) {
                    splitMode = 4;
                } else {
                    splitMode = 1;
                }
            } else {
                // Otherwise the width share picks the mode: (20, 40] gives 128, (40, 55] gives 64,
                // (55, 80) gives 32. For example, 600 of 1200 is 50, which gives 64. Out-of-band
                // shares fall back to 64 in multi-window mode.
                double scaleWidth = ((float) windowWidth / (float) mAbsWidth) * 100;
                if (scaleWidth > 20 && scaleWidth <= 40) {
                    splitMode = 128;
                } else if (scaleWidth > 40 && scaleWidth <= 55) {
                    splitMode = 64;
                } else if (scaleWidth > 55 && scaleWidth < 80) {
                    splitMode = 32;
                } else if (activity.isInMultiWindowMode()) {
                    splitMode = 64;
                } else {
                    splitMode = 1;
                }
            }
        }
        return splitMode;
    }

    public static Activity unwrapActivity(Context cont) {
        // Follows getBaseContext through the wrappers until it reaches an Activity. A chain ending
        // in a non-wrapper that is not an Activity returns null.
        while (!(cont instanceof Activity) && cont instanceof ContextWrapper) {
            cont = ((ContextWrapper) cont).getBaseContext();
        }
        return cont instanceof Activity ? (Activity) cont : null;
    }

    public static int getActivityLayoutType(Activity activity, boolean isSplit) {
        // tablet gives 2 and flip gives 16; other device types, and foldable cases that match no
        // branch, give 1.
        switch (getDeviceType()) {
            case "tablet":
                return 2;
            case "flip":
                return 16;
            case "foldable":
                if (activity != null) {
                    Configuration configuration = activity.getResources().getConfiguration();
                    if (configuration != null) {
                        // When not split, screenLayout masked with 48 decides: 32 gives 4, 16
                        // gives 8, and any other value breaks out to 1. When split,
                        // isFoldableByDisplay decides instead: true gives 4, false gives 8.
                        int longLayout = configuration.screenLayout & 48;
                        // 分屏时按屏幕比例判断，否则按长屏标志判断
                        if (isSplit) {
                            return !isFoldableByDisplay(activity) ? 8 : 4;
                        }
                        if (longLayout == 32) {
                            return 4;
                        }
                        if (longLayout == 16) {
                            return 8;
                        }
                    }
                }
                break;
        }
        return 1;
    }

    public static int getContextLayoutType(Context context) {
        switch (getDeviceType()) {
            case "tablet":
                return 2;
            case "foldable":
                // For foldable devices, isFoldableByDisplay true gives 4 and false gives 8; a null
                // context gives 1.
                return context != null ? isFoldableByDisplay(context) ? 4 : 8 : 1;
            case "flip":
                return 16;
        }
        return 1;
    }

    @SuppressWarnings("deprecation")
    public static Display getDefaultDisplay(Context context) {
        // Casts the window service to WindowManager; a null context throws NullPointerException
        // here.
        return ((WindowManager) context.getSystemService(
                Context.WINDOW_SERVICE)).getDefaultDisplay();
    }

    public static String getDeviceType() {
        // The first call triggers the reflective reads.
        if (!initialized) {
            initDeviceType();
        }
        return deviceType;
    }

    public static String readSystemDeviceType() {
        String result = "";
        // Calls the hidden android.os.SystemProperties.get(String) through reflection. Any
        // Throwable is swallowed and leaves the empty string.
        try {
            Class cls = Class.forName("android.os.SystemProperties");
            Method staticMethod = cls.getDeclaredMethod("get", new Class[]{String.class});
            result = (String) staticMethod.invoke(cls,  new Object[]{"ro.vivo.device.type"});
        } catch (Throwable e) {
        }

        return result;
    }

    public static String readFtDeviceType() {
        String result = "";
        try {
            Class cls = Class.forName("android.util.FtDeviceInfo");
            // Creates an android.util.FtDeviceInfo through its no-argument constructor and calls
            // getDeviceType on it. A missing class or any failure leaves the empty string.
            result = (String) cls.getDeclaredMethod("getDeviceType").invoke(cls.newInstance());
        } catch (Throwable e) {
        }
        return result;
    }

    public static void initDeviceType() {
        // Tries the system property first, then the second source, then "phone", so deviceType is
        // never left null or empty afterwards.
        deviceType = readSystemDeviceType();
        if (TextUtils.isEmpty(deviceType)) {
            deviceType = readFtDeviceType();
        }
        if (TextUtils.isEmpty(deviceType)) {
            deviceType = "phone";
        }
        initialized = true;
    }


    public static int toDeviceCategory(int window) {
        // Maps a window mode to the sizeType used by activity states.
        switch (window) {
            case 1:
            case 2:
            case 4:
            case 8:
            case 15:
                return 1;
            default:
                return 2;
        }
    }

    public static int rotationToOrientation(int rotation) {
        // Rotations 0 and 180 give 1; 90, 270 and any other value give 2.
        switch (rotation) {
            case Surface.ROTATION_0:
            case Surface.ROTATION_180:
                return 1;
            case Surface.ROTATION_90:
            case Surface.ROTATION_270:
                return 2;
        }
        return 2;
    }

    public static ResponsiveState buildActivityState(Activity activity) {
        // A null activity yields null, so BaseStateManager keeps a null currentState until its
        // callback supplies an activity.
        return activity != null ? calculateActivityState(activity) : null;
    }


    public static ResponsiveState buildState(Context context) {
        // Uses the activity path when the context wraps an Activity; otherwise uses the context
        // path. A null context yields null.
        if (context != null) {
            Activity activity = unwrapActivity(context);
            return activity != null ? buildActivityState(activity) : calculateContextState(context);
        }
        return null;
    }


    public static Object invokeMethod(Object obj, String className, String methodName) {
        Class objClass;
        Method method;
        Object result = null;
        try {
            // getMethod finds only public methods, inherited ones included. Any exception is
            // swallowed and the result stays null, so callers treat null as no answer.
            objClass = Class.forName(className);
            method = objClass.getMethod(methodName);
            if (method != null) {
                method.setAccessible(true);
                result = method.invoke(obj);
            }
        } catch (Exception e) {
            e.getMessage();
        }
        return result;
    }


    public static boolean isFoldableByDisplay(Context context) {
        // Compares the long side to the short side of the maximum window bounds. For example, 2400
        // x 1080 gives 2.22 and returns true, while 2200 x 1900 gives 1.16 and returns false.
        // Below API 30, or on any error, the result is false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            try {
                WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
                Rect mBound = windowManager.getMaximumWindowMetrics().getBounds();
                float height = (float) mBound.height();
                float width = (float) mBound.width();
                float ratio = height > width ? height / width : width / height;
                return ratio > 1.67f;
            } catch (Throwable ex) {
                VLogUtils.logError("ResponsiveCalculate", "isFolderByDisplay error : " + ex.getMessage());
                return false;
            }
        }
        return false;
    }


    public static boolean isFreeformEnabled(Context context) {
        try {
            // Reads an integer system setting that defaults to 0; only the value 1 counts as
            // enabled, and a failed read gives false.
            return Settings.System.getInt(context.getContentResolver(), "smartmultiwindow_freeform", 0) == 1;
        } catch (Exception e) {
            return false;
        }
    }

    // 通过反射判断当前 Activity 是否处于自由窗口模式
    public static boolean isFreeformWindow(Activity activity) {
        // Stays false for a null activity and for every failed lookup. Which reflective path runs
        // depends on the platform level.
        boolean isFreeformWindow = false;
        if (activity == null) {
            return isFreeformWindow;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            Window window = activity.getWindow();
            try {
                Class clazz = window.getClass();
                Method getWindowControllerCallbackMethod = null;
                if (clazz.getSuperclass() != null) {
                    // Searches only the declared methods of the window class's direct superclass,
                    // by name. If several share the name, the last one found is used.
                    for (Method ms : clazz.getSuperclass().getDeclaredMethods()) {
                        if (ms != null && "getWindowControllerCallback".equals(ms.getName())) {
                            getWindowControllerCallbackMethod = ms;
                        }
                    }
                }
                if (getWindowControllerCallbackMethod != null) {
                    Object windowControllerCallback = getWindowControllerCallbackMethod.invoke(window);
                    if (windowControllerCallback != null) {
                        Class windowControllerCallbackClazz = windowControllerCallback.getClass();
                        Method isInVivoFreeformModeMethod = null;
                        for (Method ms : windowControllerCallbackClazz.getDeclaredMethods()) {
                            if (ms != null && "isInVivoFreeformMode".equals(ms.getName())) {
                                isInVivoFreeformModeMethod = ms;
                            }
                        }
                        // If no method with this name exists, the invoke throws, and the catch
                        // below leaves the result false.
                        isFreeformWindow = (boolean) isInVivoFreeformModeMethod.invoke(windowControllerCallback);
                    }
                } else {
                    VLogUtils.logError("ResponsiveCalculate", "<isWindowModeFreeForm> registerActivityObserver not implement in IActivityManager");
                }
            } catch (Exception e) {
                VLogUtils.logException("ResponsiveCalculate", "<isWindowModeFreeForm> registerActivityObserver-e = ", e);
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // On API 28 and 29, the public Activity method is called through invokeMethod; a null
            // result keeps false.
            Object objResult = invokeMethod(activity, "android.app.Activity", "isInVivoFreeformMode");
            if (objResult != null) {
                isFreeformWindow = (boolean) objResult;
            }
        } else {
            Object objResult = invokeMethod(activity, "android.app.Activity", "getWindowStackId");
            if (objResult != null) {
                // On earlier levels, the result is true only when getWindowStackId returns 2.
                isFreeformWindow = ((int) objResult == 2);
            }
        }
        return isFreeformWindow;
    }
}
