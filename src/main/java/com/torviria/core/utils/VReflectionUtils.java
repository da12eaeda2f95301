/*
 * Wraps Java reflection for fields, methods, constructors and hidden platform calls. Field and
 * method lookups walk from a class up through its superclasses, stopping before Object, and most
 * helpers swallow failures and return null. Answers from OS name, ROM version and overseas queries
 * are kept in static fields, so later calls skip the lookup. The night-mode setters keep the
 * Method they found.
 */
package com.torviria.core.utils;

import android.graphics.Canvas;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * 描述：反射工具类
 */
public class VReflectionUtils {
    //设置view夜间模式的方法
    private static Method viewSetNightModeMethod;
    //获取rom版本号的方法
    private static Method romVersionMethod;
    /**
     * -1 means not yet read; any value above it, including a 0 fallback, is reused.
     */
    private static float cachedRomVersion = -1f;
    //设置canvas夜间模式的方法
    private static Method canvasSetNightModeMethod;
    //当前手机是否为国际版
    private static boolean overSeas;
    //是否已判断出当前手机是否为国际版
    private static boolean overSeasChecked;
    private static Method osNameMethod;
    /**
     * An empty or null name counts as not cached, so getOsName queries again on the next call.
     */
    private static String cachedOsName = "";

    /**
     * Returns null instead of throwing when the class cannot be loaded.
     */
    public static Class loadClassOrNull(String className) {
        try {
            return Class.forName(className);
        } catch (Exception e) {
            return null;
        }
    }


    public static Field findField(Object instance, String name) {
        if (instance == null) {
            return null;
        }
        Class<?> originClazz = instance.getClass();
        return findFieldInHierarchy(originClazz, name);
    }

    public static Field findFieldInHierarchy(Class<?> originClazz, String name) {
        Class<?> currentClazz = originClazz;
        // getDeclaredField sees only the current class, so a miss moves the search to the
        // superclass. The loop stops before Object, so fields declared there are never found.
        while (currentClazz != Object.class) {
            try {
                return currentClazz.getDeclaredField(name);
            } catch (Exception ignored) {
                currentClazz = currentClazz.getSuperclass();
            }
        }
        return null;
    }

    public static Object getFieldValue(Object object, String name) {
        Field field = findField(object, name);
        if (field != null) {
            field.setAccessible(true);
            Object value = null;
            try {
                value = field.get(object);
            } catch (Exception ignored) {
            }
            return value;
        }
        return null;
    }

    public static Method findMethod(Object object, String name, Class<?>... parameterTypes) {
        Class<?> originClazz = object.getClass();
        return findMethodInHierarchy(originClazz, name, parameterTypes);
    }

    public static Method findMethodInHierarchy(Class<?> originClazz, String name, Class<?>... parameterTypes) {
        Class<?> currentClazz = originClazz;
        while (currentClazz != Object.class) {
            try {
                // Parameter types must match the declaration exactly. The first class up the chain
                // that declares a match wins, so a subclass's override hides the parent's method.
                return currentClazz.getDeclaredMethod(name, parameterTypes);
            } catch (Exception ignored) {
                currentClazz = currentClazz.getSuperclass();
            }
        }
        return null;
    }


    public static String getOsName() {
        try {
            // A cached name is returned first. On any failure a fixed default name is cached
            // instead, so the platform is not asked again.
            if (!TextUtils.isEmpty(cachedOsName)) {
                return cachedOsName;
            }
            if (osNameMethod == null) {
                Class<?> forName = Class.forName("android.os.FtBuild");
                osNameMethod = forName.getDeclaredMethod("getOsName");
            }
            cachedOsName = (String) osNameMethod.invoke(null);
            return cachedOsName;
        } catch (Exception e) {
            VLogUtils.logError("ReflectionUtils", "getOsVersion failed: " + e.getMessage());
            cachedOsName = "Funtouch";
            return cachedOsName;
        }
    }

    public static float getRomVersion() {
        try {
            // On failure the version is parsed from system properties, and that result, even 0, is
            // cached.
            if (cachedRomVersion > -1f) {
                return cachedRomVersion;
            }
            if (romVersionMethod == null) {
                Class<?> forName = Class.forName("android.os.FtBuild");
                romVersionMethod = forName.getDeclaredMethod("getRomVersion");
            }
            cachedRomVersion = (float) romVersionMethod.invoke(null);
            return cachedRomVersion;
        } catch (Exception e) {
            VLogUtils.logError("ReflectionUtils", "getRomVersion failed: " + e.getMessage());
            cachedRomVersion = getRomVersionFromProps();
            return cachedRomVersion;
        }
    }

    private static float getRomVersionFromProps() {
        String versionName = VSystemPropertiesUtils.getString("ro.vivo.os.version", "");
        if (VStringUtils.isBlank(versionName)) {
            versionName = VSystemPropertiesUtils.getString("ro.vivo.rom.version", "");
        }
        if (VStringUtils.isBlank(versionName)) {
            return 0f;
        }
        // With at least two '_' parts the second one is parsed, so "x_13.5_y" gives 13.5;
        // otherwise the whole string is parsed, with 0 as the default for text that does not
        // parse.
        String[] versionSegments = versionName.split("_");
        float romVersion;
        if (VCollectionUtils.lengthOf(versionSegments) >= 2) {
            romVersion = VStringUtils.parseFloatOrDefault(versionSegments[1], 0f);
        } else {
            romVersion = VStringUtils.parseFloatOrDefault(versionName, 0f);
        }
        return romVersion;
    }

    public static Object getStaticFieldValue(String clazz, String field) {
        try {
            Class forName = Class.forName(clazz);
            Field declaredField = findFieldInHierarchy(forName, field);
            // A field that is not found leaves declaredField null; the exception that follows is
            // caught with the rest and gives null.
            declaredField.setAccessible(true);
            Object fieldObj = declaredField.get(null);
            return fieldObj;
        } catch (Exception e) {
            return null;
        }
    }

    public static Object invokeInstanceMethod(Object object, String methodName, Class<?>[] parameterTypes, Object[] paramsValue) {
        // The lookup starts at the object's runtime class. A missing method or a failed call gives
        // null, so null does not tell a void or null result from a failure.
        Method declaredMethod = findMethod(object, methodName, parameterTypes);
        if (declaredMethod != null) {
            try {
                declaredMethod.setAccessible(true);
                Object invoke = declaredMethod.invoke(object, paramsValue);
                return invoke;
            } catch (Exception e) {
                VLogUtils.logError("ReflectionUtils", "setFieldValue: " + e.getMessage());
            }
        }
        return null;
    }

    /**
     * Returns null, without logging, when the class or method is missing or the call throws.
     */
    public static Object invokeStaticMethod(String clazz, String methodName, Class<?>[] parameterTypes, Object[] paramsValue) {
        try {
            Class forName = Class.forName(clazz);
            Method declaredMethod = findMethodInHierarchy(forName, methodName, parameterTypes);
            if (declaredMethod == null) {
                return null;
            }
            declaredMethod.setAccessible(true);
            Object invoke = declaredMethod.invoke(null, paramsValue);
            return invoke;
        } catch (Exception e) {
            return null;
        }
    }

    public static boolean isOverSeas() {
        if (overSeasChecked) {
            return overSeas;
        }
        // overSeasChecked is set only after a successful call, so a failure returns false now and
        // is retried on the next call.
        try {
            Class<?> classFtBuild = Class.forName("android.os.FtBuild");
            Method methodIsOverSeas = classFtBuild.getDeclaredMethod("isOverSeas");
            overSeas = (boolean) methodIsOverSeas.invoke(null);
            VLogUtils.logInfo("ReflectionUtils", "isOverSeas sOverSeas : " + overSeas);
            overSeasChecked = true;
        } catch (Exception e) {
            VLogUtils.logError("ReflectionUtils", "isOverSeas failed: " + e.getMessage());
        }
        return overSeas;
    }

    /**
     * 通过构造方法创建实例
     *
     * @param clazz          类全称
     * @param paramType      参数类型
     * @param paramTypeValue 参数值
     * @return
     */
    public static Object newInstance(String clazz, Class<?>[] paramType, Object[] paramTypeValue) {
        Object obj = null;
        Class cl;
        try {
            cl = Class.forName(clazz);
            // Needs the exact parameter types. No setAccessible call is made, so a constructor
            // this class cannot access fails, is logged and gives null.
            Constructor ct = cl.getDeclaredConstructor(paramType);
            obj = ct.newInstance(paramTypeValue);
        } catch (Exception e) {
            VLogUtils.logErrorWithException("ReflectionUtils", "newInstance: ", e);
        }
        return obj;
    }

    public static void setCanvasNightMode(Canvas canvas, int mode) {
        try {
            // The Method is looked up once and kept; any failure, including a canvas without the
            // method, is ignored silently.
            if (null == canvasSetNightModeMethod) {
                Class<?> classAbstractCanvas = Class.forName("android.graphics.BaseCanvas");
                canvasSetNightModeMethod = classAbstractCanvas.getDeclaredMethod("setNightMode", int.class);
                canvasSetNightModeMethod.setAccessible(true);
            }
            canvasSetNightModeMethod.invoke(canvas, mode);
        } catch (Exception e) {
        }
    }

    /**
     * 设置视图View 的状态是否为NightMode
     *
     * @param view
     * @param mode
     */
    public static void setViewNightMode(View view, int mode) {
        try {
            if (null == viewSetNightModeMethod) {
                // From Android Q the method is looked up on View itself, and before that on a
                // platform base view class; the result is kept for later calls.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    Class<?> classView = Class.forName("android.view.View");
                    viewSetNightModeMethod = classView.getDeclaredMethod("setNightMode", int.class);
                } else {
                    Class<?> classView = Class.forName("android.view.VivoBaseView");
                    viewSetNightModeMethod = classView.getDeclaredMethod("setNightMode", int.class);
                }
                viewSetNightModeMethod.setAccessible(true);
            }
            viewSetNightModeMethod.invoke(view, mode);
        } catch (Exception e) {
            VLogUtils.logErrorWithCaller(e.getMessage());
        }
    }

    // The older names the widgets call: applyToCanvas/setCanvasMode set a canvas's night mode,
    // setViewMode a view's, invokeMethod calls an instance method.
    public static void applyToCanvas(Canvas canvas, int mode) {
        setCanvasNightMode(canvas, mode);
    }

    public static void setCanvasMode(Canvas canvas, int mode) {
        setCanvasNightMode(canvas, mode);
    }

    public static void setViewMode(View view, int mode) {
        setViewNightMode(view, mode);
    }

    public static Object invokeMethod(Object object, String methodName, Class<?>[] parameterTypes, Object[] paramsValue) {
        return invokeInstanceMethod(object, methodName, parameterTypes, paramsValue);
    }
}
