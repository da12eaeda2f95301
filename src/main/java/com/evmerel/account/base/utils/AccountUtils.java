/*
 * Static helpers the SDK uses to probe the device, the host app and the separate
 * "com.evmerel.account" package. Brand checks, package-manager lookups and meta-data reads feed
 * version gates such as getAccountVersionCode. Its -1 for a missing package or another brand makes
 * every at-least check false. Split-screen handling chains getDeviceType, isInSplitMode and
 * isSplitScreenActive into startActivityCompat, which picks how to launch a page. Several of these
 * reach framework classes by reflection and fall back to false, null or "phone" when that fails.
 * Shared state is the memoized deviceType, lastClickTime for tap throttling, and
 * RegionConfig.overseas, which getDefaultLocale rewrites.
 */
package com.evmerel.account.base.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.text.TextUtils;

import com.evmerel.account.base.common.AccountBaseLib;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONStringer;
import org.json.JSONTokener;

import vivo.util.VLog;

public class AccountUtils {

    /**
     * Millisecond time of the last isIntervalElapsed call. Starting at 0 makes the first call
     * always pass.
     */
    public static long lastClickTime = 0L;

    /**
     * Memo for getDeviceType. Once non-empty it is never recomputed, including the "phone"
     * fallback.
     */
    public static String deviceType;

    /**
     * Compares the package's uid signatures with the system uid. Any exception gives false.
     */
    public static boolean isSystemSignature(Context context, String pkgName) {
        try {
            PackageManager pm = context.getPackageManager();
            int sharedUid = getPackageUid(pm, pkgName);
            return (pm.checkSignatures(sharedUid, android.os.Process.SYSTEM_UID) == PackageManager.SIGNATURE_MATCH);
        } catch (Exception e) {
            VLog.d("Utils", "[isSystemSign], e = ", e);
            return false;
        }
    }

    public static boolean isVivoPhone() {
        // Compared case-insensitively, so "VIVO" or "BBK" also count.
        String mInitManufacturer = Build.MANUFACTURER;
        // 判断手机品牌是不是VIVO
        if ("vivo".equalsIgnoreCase(mInitManufacturer) || "bbk".equalsIgnoreCase(mInitManufacturer)) {
            return true;
        }
        return false;
    }

    /**
     * Recursively converts Map to JSONObject and ArrayList to JSONArray, building text with
     * JSONStringer and parsing it back; e.g. a map {"a": [1, 2]} becomes {"a":[1,2]}. Keys are
     * cast to String, so a non-String key throws, and any exception makes this call return null.
     * Other List types and scalars are returned unchanged.
     */
    public static Object toJson(Object object) {
        try {
            if (object instanceof Map) {
                Iterator iterator = ((Map) object).entrySet().iterator();
                JSONStringer jss = new JSONStringer().object();
                while (iterator.hasNext()) {
                    Map.Entry entry = (Map.Entry) iterator.next();
                    jss.key((String) entry.getKey()).value(toJson(entry.getValue()));
                }
                return new JSONObject(new JSONTokener(jss.endObject().toString()));
            }
            if (object instanceof ArrayList) {
                ArrayList list = (ArrayList) object;
                JSONStringer jss = new JSONStringer().array();
                for (int i = 0; i < list.size(); i++) {
                    jss.value(toJson(list.get(i)));
                }
                // Assigned rather than returned, so the array leaves through the shared return
                // below.
                object = new JSONArray(new JSONTokener(jss.endArray().toString()));
            }
            // 其他类型原样返回
            return object;
        } catch (Exception e) {
            AccountLog.logErrorWithThrowable("Utils", "", e);
            return null;
        }
    }

    /**
     * 是否在分屏段
     */
    public static boolean isSplitScreenActive(Activity activity) {
        // On foldables at system version 14 or above, account meta-data of 1 or more opts out of
        // split handling. A missing key reads as 0 and a missing package as -1, so both fall
        // through to the split check.
        if (isFoldable()
                && SystemVersion.getVersion() >= 14.0F) {
            int supportVal = AccountUtils.getAccountMetaInt(AccountBaseLib.getContext(), "com.evmerel.account.screen.split.support");
            if (supportVal >= 1) {
                return false;
            }
        }
        if (isTabletOrFoldable() && isInSplitMode(activity)) {
            return true;
        }
        return false;
    }

    /**
     * 切后台
     */
    public static void startActivityCompat(Activity activity, Intent intent) {
        // Null activity or intent is a silent no-op.
        if (activity == null || intent == null) {
            return;
        }
        if (isSplitScreenActive(activity)) {
            if (isAtLeastApi32()) {
                // setFlags replaces any flags the caller already put on the intent instead of
                // adding to them.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // With no Application the flags set above stay on the intent, and the plain start
                // below uses them.
                if (activity.getApplication() != null) {
                    // Starting from the Application context needs FLAG_ACTIVITY_NEW_TASK, which is
                    // why it is set first.
                    activity.getApplication().startActivity(intent);
                    // Uses the framework's own open animations, looked up by name in the "android"
                    // package.
                    activity.overridePendingTransition(activity.getResources()
                                    .getIdentifier("activity_open_enter", "anim", "android"),
                            activity.getResources().getIdentifier("activity_open_exit", "anim", "android"));
                    return;
                }
            } else {
                // Below API 32 the split is cancelled for this intent, and the normal start below
                // still runs.
                AccountUtils.cancelSplit(activity, intent);
            }
        }
        activity.startActivity(intent);
    }

    /**
     * Calls Activity's "canBeBreak" by reflection. Any failure, including the method being absent,
     * gives false.
     */
    public static boolean canBeBroken(Activity activity) {
        boolean status = false;
        try {
            Class<?> clazz = Class.forName("android.app.Activity");
            Method method = clazz.getDeclaredMethod("canBeBreak");
            method.setAccessible(true);
            Object obj = method.invoke(activity);
            status = (boolean) obj;
        } catch (Exception e) {
            VLog.d("Utils", "", e);
            return status;
        }
        return status;
    }

    /**
     * Reads Configuration's "windowConfiguration" field and calls isEmbedding on it by reflection.
     * Null activity or any failure gives false.
     */
    public static boolean isEmbedding(Activity activity) {
        if (activity == null) {
            return false;
        }

        boolean isEmbedding = false;
        try {
            Configuration globalConfig = activity.getResources().getConfiguration();
            Class<?> clazz = Class.forName("android.app.WindowConfiguration");
            Method method = clazz.getDeclaredMethod("isEmbedding");
            method.setAccessible(true);
            Field windowConfigurationField = globalConfig.getClass().getDeclaredField("windowConfiguration");
            windowConfigurationField.setAccessible(true);
            Object windowConfigurationObj = windowConfigurationField.get(globalConfig);
            Object obj = method.invoke(windowConfigurationObj);
            isEmbedding = (boolean) obj;
        } catch (Exception e) {
            VLog.d("Utils", "isEmbedding error", e);
        }
        return isEmbedding;
    }

    /**
     * getOrCreatePerfInstance returns null on failure, so invoking cancelBreak then throws, and
     * that is logged and swallowed here.
     */
    public static void cancelSplit(Activity activity, Intent intent) {
        try {
            Class<?> commonUtils = Class.forName("android.app.VivoActivitySplitterImpl");
            Method getInstanceMethod = commonUtils.getMethod("cancelBreak", Intent.class);
            Object perf = getOrCreatePerfInstance(commonUtils, activity);
            getInstanceMethod.invoke(perf, intent);
        } catch (Exception e) {
            AccountLog.logErrorWithThrowable("Utils", "cancelBreak error", e);
        }
    }

    /**
     * Reads an int from the account package's meta-data. -1 means the package or its meta-data
     * could not be read, while an absent key gives Bundle's default 0, so callers can tell the two
     * apart.
     */
    public static int getAccountMetaInt(Context context, String metaDataName) {
        try {
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo("com.evmerel.account", PackageManager.GET_META_DATA);
            return appInfo.metaData.getInt(metaDataName);
        } catch (Exception e) {
            AccountLog.logError("Utils", "getAccountMetaInt err");
            return -1;
        }
    }

    /**
     * -1 on other brands or when the account package is missing. Both proxies treat a negative
     * value as a reason to use their error presenter.
     */
    public static int getAccountVersionCode() {
        // 判断手机品牌是不是VIVO
        if (isVivoPhone()) {
            try {
                PackageManager pm = AccountBaseLib.getContext().getPackageManager();
                PackageInfo packageInfo = pm.getPackageInfo("com.evmerel.account", 0);
                int version = packageInfo.versionCode;
                AccountLog.logDebug("Utils", "getAccountAPKVersion APK Version=" + version);
                return version;
            } catch (Exception e) {
                AccountLog.logError("Utils", "getAccountVersion have no account apk");
                return -1;
            }
        } else {
            return -1;
        }
    }

    /**
     * Returns "" in the same cases where getAccountVersionCode returns -1.
     */
    public static String getAccountVersionName() {
        // 判断手机品牌是不是VIVO
        if (isVivoPhone()) {
            try {
                PackageManager pm = AccountBaseLib.getContext().getPackageManager();
                PackageInfo packageInfo = pm.getPackageInfo("com.evmerel.account", 0);
                String version = packageInfo.versionName;
                AccountLog.logDebug("Utils", "getAccountAPKVersion APK VersionName=" + version);
                return version;
            } catch (Exception e) {
                AccountLog.logError("Utils", "getAccountVersionName have no account apk");
                return "";
            }
        } else {
            return "";
        }
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    /**
     * Version of the host app itself, -1 if it cannot be read.
     */
    public static int getAppVersionCode(Context context) {
        PackageManager pm = context.getPackageManager();
        try {
            PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionCode;
        } catch (Exception e) {
            AccountLog.logErrorWithThrowable("Utils", "", e);
            return -1;
        }
    }

    /**
     * null on failure, unlike getAccountVersionName, which returns "".
     */
    public static String getAppVersionName(Context context) {
        PackageManager pm = context.getPackageManager();
        try {
            PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), 0);
            String version = packageInfo.versionName;
            return version;
        } catch (Exception e) {
            AccountLog.logErrorWithThrowable("Utils", "", e);
            return null;
        }
    }

    public static boolean isNotEmpty(String text) {
        return !TextUtils.isEmpty(text);
    }

    /**
     * Asks FtDeviceInfo.getDeviceType statically through reflection. An empty answer or any
     * failure becomes "phone", and the result is memoized, so the reflection runs at most until a
     * value sticks.
     */
    public static String getDeviceType() {
        if (!TextUtils.isEmpty(deviceType)) {
            return deviceType;
        }
        try {
            Class<?> clz = Class.forName("android.util.FtDeviceInfo");
            Method method = clz.getDeclaredMethod("getDeviceType");
            method.setAccessible(true);
            String type = (String) method.invoke(null);
            if (!TextUtils.isEmpty(type)) {
                deviceType = type;
            } else {
                deviceType = "phone";
            }
        } catch (Exception e) {
            AccountLog.logDebug("Utils", "getDeviceType is not rom ");
            deviceType = "phone";
        }
        return deviceType;
    }

    public static boolean isFoldable() {
        return "foldable".equals(getDeviceType());
    }

    public static boolean isTabletOrFoldable() {
        String deviceType = getDeviceType();
        return "tablet".equals(deviceType) || "foldable".equals(deviceType);
    }

    /**
     * Invokes a static getOrCreateInstance(Activity, boolean) with true. null on any failure.
     */
    public static Object getOrCreatePerfInstance(Class commonUtilsClass, Activity activity) {
        Object mPerf = null;
        try {
            Method method = commonUtilsClass.getMethod("getOrCreateInstance", Activity.class, boolean.class);
            mPerf = method.invoke(null, activity, true);
            AccountLog.logDebug("Utils", "getOrCreateInstance(), mPerf:" + mPerf);
        } catch (Exception e) {
            AccountLog.logErrorWithThrowable("Utils", "addVivoFlags error", e);
        }
        return mPerf;
    }

    /**
     * Picks a probe by version: system version 14 or above uses isEmbedding; otherwise API 33 or
     * above uses isInMultiWindowMode, and older APIs use canBeBroken.
     */
    public static boolean isInSplitMode(Activity activity) {
        if (activity == null) {
            return false;
        }
        boolean isInMultiWindowMode = false;
        //兼容T及以下系统分屏
        if (SystemVersion.getVersion() >= 14.0F) {
            isInMultiWindowMode = isEmbedding(activity);
            VLog.i("Utils", "isInSplitMode above 14: " + isInMultiWindowMode);
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                isInMultiWindowMode = activity.isInMultiWindowMode();
                VLog.i("Utils", "isInSplitMode isInMultiWindowMode: " + isInMultiWindowMode);
            } else {
                isInMultiWindowMode = canBeBroken(activity);
                VLog.i("Utils", "isInSplitMode canBeBreak: " + isInMultiWindowMode);
            }
        }

        // Checked after the version branches, so it overrides whatever they returned.
        if ("com.android.settings".equals(activity.getPackageName())) {
            // 设置应用始终视为分屏
            isInMultiWindowMode = true;
        }
        return isInMultiWindowMode;
    }

    /**
     * -1 when the package is not installed.
     */
    public static int getPackageUid(PackageManager pm, String packageName) {
        try {
            ApplicationInfo info = pm.getApplicationInfo(packageName, 0);
            return info.uid;
        } catch (PackageManager.NameNotFoundException e) {
            VLog.d("Utils", "[getPackagesForUid], e = ", e);
            return -1;
        }
    }

    /**
     * Writes RegionConfig.overseas on every call as a side effect. Only the code "CN" gives
     * "zh_CN"; e.g. "SG" gives "en_US".
     */
    public static String getDefaultLocale() {
        String countryOrArea = EnvironmentUtils.getInstance().getCountryCode();
        RegionConfig.overseas = !TextUtils.equals(countryOrArea, "CN");
        AccountLog.logInfo("Device", "sIsOverSea=" + RegionConfig.overseas);
        if (!RegionConfig.overseas) {
            return "zh_CN";
        }
        return "en_US";
    }

    public static String getPid() {
        int pid = android.os.Process.myPid();
        AccountLog.logDebug("Utils", "PID is: " + pid);
        return String.valueOf(pid);
    }

    public static boolean isAtLeastApi32() {
        // S_V2 is API level 32.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.S_V2;
    }

    public static boolean isAccountVersionAtLeast24() {
        // A -1 from a missing account package or another brand fails this and the other at-least
        // checks.
        int versionCode = AccountUtils.getAccountVersionCode();
        return versionCode >= 24;
    }

    public static boolean isAccountVersionAtLeast5000() {
        int versionCode = AccountUtils.getAccountVersionCode();
        return versionCode >= 5000;
    }

    public static boolean isAccountVersionAtLeast5300() {
        int versionCode = AccountUtils.getAccountVersionCode();
        return versionCode >= 5300;
    }

    /**
     * E.g. a pid of 1234 gives "<package name>:1234". A null context gives "".
     */
    public static String getPkgAndProcess(Context context) {
        String pkgAndProcess = "";
        if (context != null) {
            String pid = AccountUtils.getPid();
            pkgAndProcess = context.getPackageName() + ":" + pid;
            AccountLog.logDebug("Utils", "pkgAndProcess is: " + pkgAndProcess);
        }
        return pkgAndProcess;
    }

    public static boolean isSupportAidlVerifyPassword() {
        AccountLog.logInfo("Utils", "isAccountSupportAIDLVerifyPassword");
        try {
            ApplicationInfo appInfo = AccountBaseLib.getContext().getPackageManager().getApplicationInfo("com.evmerel.account", PackageManager.GET_META_DATA);
            // A missing key gives null, which fails the "1st" comparison, so false.
            String accountLevel = appInfo.metaData.getString("com.evmerel.account.recovery");
            AccountLog.logInfo("Utils", "vivo account account_level :" + accountLevel);
            return "1st".equals(accountLevel);
        } catch (Exception e) {
            AccountLog.logErrorWithThrowable("Utils", "", e);
            return false;
        }
    }

    public static boolean isSupportExtras() {
        // Needs both the meta-data flag at exactly 1 and an account version code of at least
        // 6080215.
        int supportExtras = AccountUtils.getAccountMetaInt(AccountBaseLib.getContext(), "com.evmerel.account.database.support_extras");
        return supportExtras == 1 &&
                AccountUtils.getAccountVersionCode() >= 6080215;
    }

    public static boolean isDebuggable(Context context) {
        ApplicationInfo appInfo = context.getApplicationInfo();
        return (appInfo != null && (appInfo.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
    }

    /**
     * lastClickTime is updated even when the call is rejected, so taps every 300 ms keep failing.
     * E.g. calls at 1000, 1300 and 1900 ms give true, false, then true, because 1900 - 1300 = 600
     * ≥ 500.
     */
    public static boolean isIntervalElapsed() {
        long currentClickTime = System.currentTimeMillis();
        boolean isIntervalElapsed = currentClickTime - lastClickTime >= 500;
        lastClickTime = currentClickTime;
        return isIntervalElapsed;
    }

    /**
     * A page started from a context that is not an Activity needs a new task.
     */
    public static boolean needNewTaskFlag(Context context) {
        return !(context instanceof Activity);
    }

    /**
     * The account app says in its meta-data whether it takes logins through its launcher page.
     */
    public static boolean isLauncherLoginEnabled() {
        // A missing key (0) or unreadable package (-1) both give false.
        return getAccountMetaInt(AccountBaseLib.getContext(), "com.evmerel.account.launcher_login") == 1;
    }
}
