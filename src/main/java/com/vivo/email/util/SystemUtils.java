/*
 * Reads Android system properties and resolves device identifiers through reflection on hidden
 * platform classes. The static initializer reads the platform-solution property once and derives
 * isQcom, isMtk and isMultiSim, which getImei later uses to choose its reflective fallbacks. IMEI,
 * VAID and GUID are cached in static fields. They are looked up again only while the cache is
 * empty, or, for the IMEI, while it still holds the fixed fallback value. Reflective lookups catch
 * their failures and fall back to empty or default values.
 */
package com.vivo.email.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.IBinder;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.FtFeature;

import androidx.core.content.ContextCompat;

import com.android.mail.utils.EmailLog;
import com.vivo.email.os.Android;
import com.vivo.identifier.IdentifierManager;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class SystemUtils {
    private static String productSolution = null;

    private static String solutionProperty = "ro.vivo.product.solution";

    private static String qcomPlatform = "QCOM";

    private static String mtkPlatform = "MTK";

    /**
     * Set once in the static block below and never recomputed afterwards.
     */
    private static boolean isMtk = false;

    private static boolean isQcom = false;

    private static boolean isMultiSim = false;

    /**
     * Empty means unresolved, so the matching getter queries again on its next call.
     */
    private static String imei = "";

    private static String vaid = "";

    private static String guid = "";

    private static String emptyValue = "";

    private static final byte[] EMPTY_BYTES = new byte[0];

    /**
     * Loaded once at class init and null if the class is absent; getPropertyOrDefault then returns
     * its default through the caught exception.
     */
    private static final Class<?> systemPropertiesClass = loadSystemPropertiesClass();

    /**
     * True when the operator-entry property contains "CTCC"; getImei then asks the ITelephony
     * service before trying the multi-SIM paths.
     */
    private static final boolean isCtcc = getSystemProperty("ro.vivo.op.entry", "no").contains("CTCC");

    /**
     * True when the log-state property is "on" or the debug running property is "1"; evaluated
     * once at class load.
     */
    public static boolean logEnabled = getSystemProperty("persist.sys.vivolog.state", "off").equals("on") || "1".equals(getSystemProperty("debug.MB.running", "0"));

    private static boolean holeScreenSupported = false;

    static {
        // Runs after the field initializers above, so the constants are set; an unset property
        // leaves both platform flags false.
        productSolution = getSystemProperty(solutionProperty, emptyValue);
        isQcom = qcomPlatform.equals(productSolution);
        isMtk = mtkPlatform.equals(productSolution);
        isMultiSim = isMultiSimDevice();
    }

    public static String getDeviceModel() {
        String model = getSystemProperty("ro.product.model.bbk", "");
        if ("".equals(model)) {
            model = getSystemProperty("ro.vivo.product.model", Build.MODEL);
        }
        // Empty here only if both properties are unset and Build.MODEL is itself empty; otherwise
        // spaces are stripped, e.g. "X 9 Pro" becomes "X9Pro".
        if ("".equals(model)) {
            model = "unknown";
        } else {
            model = model.replace(" ", "");
        }
        return model;
    }

    public static String getGuid(Context context) {
        // A failure is logged and leaves guid empty, so the next call retries instead of caching
        // the failure.
        if (TextUtils.isEmpty(guid)) {
            try {
                guid = IdentifierManager.getGUID(context);
            } catch (Exception e) {
                EmailLog.i("SystemUtils", "getGUID error " + e.getMessage());
            }
        }
        return guid;
    }

    public static String getVaid(Context context) {
        // Same caching and retry rule as getGuid.
        if (TextUtils.isEmpty(vaid)) {
            try {
                vaid = IdentifierManager.getVAID(context);
            } catch (Exception e) {
                EmailLog.i("SystemUtils", "getVAID error " + e.getMessage());
            }
        }
        return vaid;
    }

    public static String getImei(Context context) {
        TelephonyManager tm;
        // Returns null without touching the cache when READ_PHONE_STATE is not granted or
        // Android.isImeiRestricted is set.
        if (PackageManager.PERMISSION_GRANTED != ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) || Android.isImeiRestricted) {
            return null;
        }
        tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        //首选FtTelephony
        if (TextUtils.isEmpty(imei) || "123456789012345".equals(imei)) {
            // Order of sources: slot 0 from FtTelephonyAdapter, then ITelephony on CTCC builds or
            // the platform multi-SIM manager, then TelephonyManager getImei, getDeviceId, an
            // updater property and finally the fixed value.
            imei = getFtImei(context);
            if (TextUtils.isEmpty(imei)) {
                if (isCtcc) {
                    imei = getImeiFromTelephony();
                } else if (isMultiSim) {
                    if (isMtk) {
                        imei = getMtkDeviceId(0);
                    } else {
                        imei = getMSimDeviceId(0);
                    }
                }
            }
            if (TextUtils.isEmpty(imei)) {
                // 无法确定为多卡时，回退到无参getImei
                boolean useSingleImei = true;
                try {
                    Method getPhoneCount = tm.getClass().getMethod("getPhoneCount");
                    // Each reflective call saves the accessibility flag and restores it
                    // afterwards.
                    boolean access = getPhoneCount.isAccessible();
                    getPhoneCount.setAccessible(true);
                    // The result is stringified and parsed; a null result parses as "null" and
                    // throws NumberFormatException, which is caught as IllegalArgumentException,
                    // leaving useSingleImei true.
                    int simCount = Integer.parseInt("" + getPhoneCount.invoke(tm));
                    getPhoneCount.setAccessible(access);
                    if (simCount > 1) {
                        // Once more than one slot is reported, the no-argument getImei is skipped
                        // even if getImei(int) then fails.
                        useSingleImei = false;
                        Method getImei = tm.getClass().getMethod("getImei", int.class);
                        access = getImei.isAccessible();
                        getImei.setAccessible(true);
                        imei = (String) getImei.invoke(tm, 0);
                        getImei.setAccessible(access);
                    }
                } catch (NoSuchMethodException e) {
                } catch (IllegalAccessException e) {
                } catch (IllegalArgumentException e) {
                } catch (InvocationTargetException e) {
                }
                // Also taken when getPhoneCount is missing or fails, because useSingleImei starts
                // true.
                if (useSingleImei) {
                    try {
                        Method getImei = tm.getClass().getMethod("getImei");
                        boolean access = getImei.isAccessible();
                        getImei.setAccessible(true);
                        imei = (String) getImei.invoke(tm);
                        getImei.setAccessible(access);
                    } catch (NoSuchMethodException e) {
                    } catch (IllegalAccessException e) {
                    } catch (IllegalArgumentException e) {
                    } catch (InvocationTargetException e) {
                    }
                }
            }
            if (TextUtils.isEmpty(imei)) {
                try {
                    // A SecurityException is swallowed so the chain continues to the property
                    // lookup.
                    imei = tm.getDeviceId();
                } catch (SecurityException e) {
                }
            }
            if (TextUtils.isEmpty(imei)) {
                imei = getPropertyOrDefault("persist.sys.updater.imei", null);
            }

            if (TextUtils.isEmpty(imei)) {
                imei = "123456789012345";
            }
        }
        return imei;
    }

    public static boolean isHoleScreen() {
        // Queries the feature on every call; the static field only mirrors the latest answer.
        holeScreenSupported = FtFeature.isFeatureSupport("vivo.hardware.holescreen");
        return holeScreenSupported;
    }
    private static Class<?> loadSystemPropertiesClass() {
        Class<?> classType = null;
        try {
            classType = Class.forName("android.os.SystemProperties");
        } catch (ClassNotFoundException e) {
        }
        return classType;
    }

    public static String getPropertyOrDefault(String key, String def) {
        String value = def;
        try {
            // The two-argument get lets the platform apply def; unlike getSystemProperty, an empty
            // returned value is kept as is.
            Method method = systemPropertiesClass.getMethod("get", String.class, String.class);
            value = (String) method.invoke(null, key, def);
        } catch (Exception e) {
        }
        return value;
    }

    private static boolean isMultiSimDevice() {
        boolean isMultiSim = false;
        try {
            // Only attempted below API 29; on newer releases this returns false.
            if (Build.VERSION.SDK_INT < 29) {
                Class<?> tmCls = Class.forName("android.telephony.TelephonyManager");
                Method method = tmCls.getMethod(("getDefault"));
                if (method != null) {
                    Object tm = method.invoke(null);
                    method = tmCls.getMethod(("isMultiSimEnabled"));
                    if (method != null) {
                        isMultiSim = (Boolean) method.invoke(tm);
                    }
                }
            }
        } catch (Exception e) {
        }
        return isMultiSim;
    }

    private static String getImeiFromTelephony() {
        String imei = emptyValue;
        try {
            // Fetches the telephony binder from ServiceManager and wraps it with
            // ITelephony.Stub.asInterface, so that its no-argument getImei can be invoked.
            Method buildLMethod = Class.forName("android.os.ServiceManager").getMethod("getService", String.class);
            Object buildL = buildLMethod.invoke(null, new Object[]{Context.TELEPHONY_SERVICE});
            Class<?> service = Class.forName("com.android.internal.telephony.ITelephony$Stub");
            //ITelephony.Stub#asInterface
            Method getImei = service.getMethod("asInterface", new Class[]{IBinder.class});
            Object huay = getImei.invoke(null, new Object[]{buildL});
            // asInterface yields null for a null binder, in which case the empty string is
            // returned.
            if (huay != null) {
                getImei = huay.getClass().getMethod("getImei", new Class[0]);
                imei = (String) getImei.invoke(huay);
            }
        } catch (IllegalArgumentException e) {
        } catch (ClassNotFoundException e) {
        } catch (NoSuchMethodException e) {
        } catch (IllegalAccessException e) {
        } catch (InvocationTargetException e) {
        }
        return imei;
    }

    private static String getMtkDeviceId(int simId) {
        String imei = emptyValue;
        try {
            // Calls getDeviceId(simId) on the object from TelephonyManagerEx.getDefault; any
            // failure yields the empty string.
            Class<?> tmex = Class.forName("com.mediatek.telephony.TelephonyManagerEx");
            Method method = tmex.getMethod(("getDefault"));
            if (method != null) {
                Object tmObject = method.invoke(null);
                method = tmex.getMethod("getDeviceId", new Class[]{int.class});
                if (method != null) {
                    imei = (String) method.invoke(tmObject, new Object[]{new Integer(simId)});
                }
            }
        } catch (Exception e) {
        }
        return imei;
    }

    private static String getMSimDeviceId(int simId) {
        String imei = emptyValue;
        try {
            // Same pattern as getMtkDeviceId, applied to MSimTelephonyManager.
            Class<?> tmex = Class.forName("android.telephony.MSimTelephonyManager");
            Method method = tmex.getMethod(("getDefault"));
            if (method != null) {
                Object tmObject = method.invoke(null);
                method = tmex.getMethod("getDeviceId", new Class[]{int.class});
                if (method != null) {
                    imei = (String) method.invoke(tmObject, new Object[]{new Integer(simId)});
                }
            }
        } catch (Exception e) {
        }
        return imei;
    }

    private static String getFtImei(Context context) {
        String imei = emptyValue;
        try {
            // Obtains the adapter object for this context and asks it for the IMEI of slot 0.
            Method ftMethod = Class.forName("android.telephony.FtTelephonyAdapter").getMethod("getFtTelephony", new Class[]{
                    Context.class});
            if (ftMethod != null) {
                Object ftObject = ftMethod.invoke(null, new Object[]{context});
                if (ftObject != null) {
                    Method imeiMethod = ftObject.getClass().getMethod(("getImei"), int.class);
                    if (imeiMethod != null) {
                        imei = (String) imeiMethod.invoke(ftObject, 0);
                    }
                }
            }
        } catch (Exception e) {
        }
        return imei;
    }

    public static String getSystemProperty(String key, String def) {
        String ret = null;
        try {
            // Loads the class on each call and uses the one-argument get, which returns an empty
            // string for unset keys.
            Class<?> systemProperties = Class.forName("android.os.SystemProperties");
            Method gsp = systemProperties.getMethod("get", new Class[]{String.class});
            ret = (String) gsp.invoke(null, new Object[]{key});
        } catch (Exception e) {
            ret = def;
        }
        // Null, empty and failed lookups all yield def; e.g. an unset key with def "no" returns
        // "no".
        return (ret == null || ret.length() == 0) ? def : ret;
    }
}
