package com.vivo.upgradelibrary.common.utils;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Build;
import android.text.TextUtils;

import com.vivo.upgradelibrary.UpgradeModleBuilder;
import com.vivo.upgradelibrary.common.log.Logger;
import com.vivo.upgradelibrary.common.interfaces.OnExitApplicationCallback;
import com.vivo.upgradelibrary.common.modulebridge.ModuleBridge;
import com.vivo.upgradelibrary.common.upgrademode.UpgradeInfo;
import com.vivo.upgradelibrary.upmode.appdialog.AppUpdateInfo;

import java.util.Locale;
import java.util.Map;

/** Helpers of the update check: connection, region rules, ignored versions and event reports. */
public final class UpgradeUtils {
    static final String PREFS = "vivo_upgrade_prefs";

    private UpgradeUtils() {
    }

    private static Context context() {
        return ModuleBridge.getInstance().getContext();
    }

    public static boolean isWifiConnected() {
        return DeviceUtils.getNetworkType(context()) == 1;
    }

    /** A metered Wi-Fi (a phone's hotspot) counts as restricted: no patch or large download over it. */
    public static boolean isWifiRestricted() {
        Context context = context();
        ConnectivityManager cm = context == null ? null : (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm != null && cm.isActiveNetworkMetered();
    }

    /** Phones sold outside mainland China. */
    public static boolean isOverseas() {
        return !"CN".equalsIgnoreCase(Locale.getDefault().getCountry());
    }

    /** Outside mainland China an update may only be offered (level 1), never forced or installed silently. */
    public static boolean checkOverSeaCompliance(AppUpdateInfo info) {
        return info != null && isOverseas() && info.level != 1 && info.level != -1;
    }

    public static boolean isOverSeaLevelCompliance(AppUpdateInfo info) {
        return checkOverSeaCompliance(info);
    }

    public static boolean hasSilentPermission(Context context) {
        return context != null && context.checkCallingOrSelfPermission(Manifest.permission.INSTALL_PACKAGES)
                == PackageManager.PERMISSION_GRANTED;
    }

    /** Android 10 and later keep the download in the app's own storage. */
    public static boolean isNewStoragePolicy() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }

    /** The check found the app up to date: the ignored version, if any, no longer applies. */
    public static void onLatestVersion(boolean checkByUser) {
        Logger.info("UpgradeUtils", "latest version, checked by user: " + checkByUser);
        Context context = context();
        if (context != null) {
            context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().remove(VersionIgnoreChecker.KEY).apply();
        }
    }

    /** Level 9 was turned down to level 1 for the given reason; recorded with the time. */
    public static void CurrentStateSilentIntervalCompliance(AppUpdateInfo info, int reason) {
        Context context = context();
        if (context != null) {
            context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                    .putLong("vivo_upgrade_silent_down_time", System.currentTimeMillis())
                    .putInt("vivo_upgrade_silent_down_reason", reason).apply();
        }
    }

    /** "2" for a patch update, "0" for a full one, as the reports expect. */
    public static String getReportParam(AppUpdateInfo info) {
        return info == null || TextUtils.isEmpty(info.patch) ? "0" : "2";
    }

    public static void reportEvent(String eventId, String product, String versionCode, String levelCode, String packageName,
            Map<String, String> params) {
        ModuleBridge.getInstance().getReporter().reportEvent(eventId, product, versionCode, levelCode, packageName, params);
    }

    public static void reportStatistics(String eventId, String product, String versionCode, String levelCode, String packageName,
            Map<String, String> params) {
        ModuleBridge.getInstance().getReporter().reportUpgrade(eventId, product, versionCode, levelCode, packageName, params);
    }

    /** An event about this update, labelled with its version, level, kind and original level. */
    public static void reportEvent(String eventId, AppUpdateInfo info, Map<String, String> params) {
        if (info == null) {
            return;
        }
        reportEvent(eventId, String.valueOf(info.vercode), String.valueOf(info.level), getReportParam(info),
                String.valueOf(info.originalLevel), params);
    }

    /** An event about the upgrade under way. */
    public static void reportEvent(String eventId, UpgradeInfo upgrade) {
        reportEvent(eventId, upgrade, new java.util.HashMap<String, String>());
    }

    public static void reportEvent(String eventId, UpgradeInfo upgrade, Map<String, String> params) {
        reportEvent(eventId, upgrade == null ? null : upgrade.getAppupdateInfo(), params);
    }

    /** The size of the whole apk, downloaded after a patch failed, kept for the reports after it. */
    public static void recordPackageSize(long size) {
        Context context = context();
        if (context != null) {
            context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                    .putLong("vivo_upgrade_package_size", size).apply();
        }
    }

    /** Installing when the app exits needs the right to install without asking. */
    public static boolean isExitInstallSupported() {
        return hasSilentPermission(context());
    }

    /** Bytes as the phone shows sizes, e.g. "12.3 MB". */
    public static String formatFileSize(long bytes) {
        return android.text.format.Formatter.formatFileSize(context(), bytes);
    }

    public static void closeQuietly(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (java.io.IOException ignored) {
            }
        }
    }

    /** Whether the phone's app store, which can install the download for us, is installed. */
    public static boolean isAppStoreAvailable(Context context) {
        try {
            return context != null && context.getPackageManager().getPackageInfo("com.evmerel.appstore", 0) != null;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** The progress service runs only when the host declares it in its manifest. */
    public static boolean canRunService(Context context) {
        return context.getPackageManager().resolveService(new android.content.Intent(context,
                com.vivo.upgradelibrary.common.upgrademode.download.DownloadService.class), 0) != null;
    }

    /** Remembers how this version is being installed ("3": the package installer), for the reports after it. */
    public static void recordInstallMode(AppUpdateInfo info, String mode) {
        Context context = context();
        if (context != null && info != null) {
            context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                    .putString("vivo_upgrade_install_mode_" + info.vercode, mode).apply();
        }
    }

    public static void reportInstallEvent(String eventId, AppUpdateInfo info, String mode, int module) {
        Map<String, String> params = new java.util.HashMap<>();
        params.put("install_mode", mode);
        params.put("module", String.valueOf(module));
        reportEvent(eventId, info, params);
    }

    /** Asks the host to exit, for a forced update refused or an install taking over. */
    public static void exitApplication(boolean forInstall, OnExitApplicationCallback callback) {
        Logger.info("UpgradeUtils", "exitApplication forInstall:" + forInstall);
        if (callback != null) {
            callback.onExitApplication();
        }
    }

    /** The version the user chose to skip is not offered again by an automatic check. */
    public static final class VersionIgnoreChecker {
        static final String KEY = "vivo_upgrade_ignore_version";

        private VersionIgnoreChecker() {
        }

        public static boolean isIgnored(AppUpdateInfo info) {
            Context context = context();
            if (info == null || context == null) {
                return false;
            }
            SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
            return prefs.getInt(KEY, -1) == info.vercode;
        }

        /** The box offering to skip a version is on the dialog of a normal update only; a forced one is not skipped. */
        public static boolean shouldShowIgnoreOption(AppUpdateInfo info) {
            return info != null && info.level == 1;
        }

        public static void setIgnored(AppUpdateInfo info, boolean ignored) {
            Context context = context();
            if (info == null || context == null) {
                return;
            }
            SharedPreferences.Editor editor = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit();
            if (ignored) {
                editor.putInt(KEY, info.vercode);
            } else {
                editor.remove(KEY);
            }
            editor.apply();
        }
    }

    /** The ROM styles the dialog follows, read from the phone's build (none on a plain Android phone). */
    public static boolean isVosSystem() {
        return "vos".equalsIgnoreCase(android.os.FtBuild.getOsName());
    }

    public static boolean isOs11() {
        float rom = android.os.FtBuild.getRomVersion();
        return rom >= 11f && rom < 12f;
    }

    public static boolean isOs20() {
        return android.os.FtBuild.getRomVersion() >= 12f;
    }

    public static boolean isMonsterUi() {
        return android.os.FtBuild.getOsName().toLowerCase(Locale.ROOT).contains("monster");
    }

    /** A build without the maker's ROM gets the plain dialog. */
    public static boolean isSpecialVersion() {
        return android.os.FtBuild.getRomVersion() <= 0f;
    }

    /** The ROM takes the wallpaper's colours from OS 12 on. */
    public static boolean isVivoSupportMaterialYou() {
        return DeviceUtils.isOs12();
    }

    /** The dialog activity takes the wallpaper's colours when the host asks for it and the phone has them. */
    public static boolean isDynamicColorEnabled() {
        return UpgradeModleBuilder.isSupportMaterialYou() && isVivoSupportMaterialYou()
                && Build.VERSION.SDK_INT >= Build.VERSION_CODES.S;
    }

    /** A start that fails (no such activity, a background start refused) is logged, not thrown. */
    public static boolean startActivitySafely(Context context, android.content.Intent intent) {
        try {
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            Logger.warn("UpgradeUtils", "startActivity failed: " + e);
            return false;
        }
    }
}
