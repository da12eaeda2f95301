/*
 * Rewrites the update level sent by the server into the level this device will act on, then fixes
 * the download file name and the silent flag. check is the chain step. Unless the checkByUser flag
 * or flag 8 is set in the thread's RequestHandler.flags, it first hands the info to
 * AppRequestManager and the task. It then calls adjustUpdateLevel, reports a statistics event, and
 * derives filename and isSlient from the result. adjustUpdateLevel decides using the user check,
 * network type, ignored version, install permission and overseas compliance, and passes the
 * low-mode levels to adjustLowModeLevel. modeName only feeds log lines.
 */
package com.vivo.upgradelibrary.common.check.chain;

import android.text.TextUtils;

import com.vivo.upgradelibrary.common.check.QueryTask;
import com.vivo.upgradelibrary.common.check.app.AppRequestManager;
import com.vivo.upgradelibrary.common.log.Logger;
import com.vivo.upgradelibrary.common.modulebridge.FlagsManager;
import com.vivo.upgradelibrary.common.modulebridge.ModuleBridge;
import com.vivo.upgradelibrary.common.net.RequestHandler;
import com.vivo.upgradelibrary.common.upgrademode.UpgradeHandler;
import com.vivo.upgradelibrary.common.utils.DeviceUtils;
import com.vivo.upgradelibrary.common.utils.NetworkUtils2;
import com.vivo.upgradelibrary.common.utils.UpgradeUtils;
import com.vivo.upgradelibrary.upmode.appdialog.AppUpdateInfo;

import java.util.HashMap;
import java.util.Map;

public final class UpdateLevelAdjuster implements ChainHandler {
    private static final String TAG = "ResponseChain";

    /**
     * Always returns true and changes info in place (level, filename, isSlient). The argument must
     * be an AppUpdateInfo, or the cast throws ClassCastException.
     */
    @Override
    public final boolean check(Object update, final QueryTask task) {
        final AppUpdateInfo info = (AppUpdateInfo) update;
        ThreadLocal<Integer> flags = RequestHandler.flags;
        // These calls run while info.level still holds the server's value. info is the same object
        // that adjustUpdateLevel changes right afterwards.
        if (!FlagsManager.hasFlags(flags.get(), Integer.valueOf(67108864)) && !FlagsManager.hasFlags(flags.get(), Integer.valueOf(8))) {
            AppRequestManager.getInstance().setInfo(info);
            task.onResult();
            task.setNetworkType(DeviceUtils.getNetworkType(ModuleBridge.getInstance().getContext()));
        }
        adjustUpdateLevel(info);
        Map<String, String> mapParams = new HashMap<>();
        mapParams.put("d_param1", ModuleBridge.getInstance().getDeviceParam());
        // d_param2 carries originalLevel, while the level argument of the report is info.level,
        // already adjusted. d_param4 is "0" without a patch and "2" with one.
        mapParams.put("d_param2", String.valueOf(info.originalLevel));
        mapParams.put("d_param4", TextUtils.isEmpty(info.patch) ? "0" : "2");
        UpgradeUtils.reportStatistics("00022|165", String.valueOf(info.vercode), String.valueOf(info.level), UpgradeUtils.getReportParam(info), String.valueOf(info.originalLevel), mapParams);
        Logger.info(TAG, "adjustUpdateLevel original doDownload filename is " + info.filename);
        // A non-empty patch gives the name a .patch suffix, otherwise .apk. appendSuffix skips a
        // suffix the name already ends with, so running check twice does not double it.
        if (!TextUtils.isEmpty(info.patch)) {
            info.filename = appendSuffix(info.filename, ".patch");
        } else {
            info.filename = appendSuffix(info.filename, ".apk");
        }
        Logger.info(TAG, "adjustUpdateLevel adjust doDownload filename is " + info.filename);
        Logger.info(TAG, "adjustUpdateLevel original doDownload is isSlient " + info.isSlient);
        int level = info.level;
        // isSlient follows the adjusted level, not the server's. For example, server level 7 on
        // Wi-Fi with a connection becomes 1 in adjustLowModeLevel, so isSlient ends false. It is
        // true only for adjusted levels 7, 2, 8 and 9, and 2 is also the fallback for an
        // exit-install level that cannot install silently.
        info.isSlient = (level == 7 || level == 2 || level == 8 || level == 9);
        Logger.info(TAG, "adjustUpdateLevel adjust doDownload is isSlient " + info.isSlient);
        return true;
    }

    /**
     * Null is ignored. Otherwise update.level is overwritten with the level to act on, or with -1,
     * which modeName logs as NOT_HANDLE.
     */
    public static void adjustUpdateLevel(AppUpdateInfo update) {
        if (update == null) {
            return;
        }
        Logger.info(TAG, "adjustUpdateLevel original upgrade level is " + modeName(update.level));
        ThreadLocal<Integer> flags = RequestHandler.flags;
        boolean checkByUser = FlagsManager.hasFlags(flags.get(), Integer.valueOf(67108864));
        int installLevel = 2;
        int adjustedLevel;
        // A user-started check forces level 1 and skips the network, ignored-version and -1 checks
        // below. Only the install gate and the overseas check can still change it.
        if (checkByUser) {
            Logger.info(TAG, "adjustUpdateLevel  check by user");
            adjustedLevel = 1;
        } else {
            int networkType = DeviceUtils.getNetworkType(ModuleBridge.getInstance().getContext());
            // On Wi-Fi (type 1), forced levels 3 and 6 become 3, the low-mode levels 1, 7, 2, 8
            // and 9 go through adjustLowModeLevel, and anything else, such as 5, becomes -1. Every
            // other network type starts from -1.
            if (networkType == 1) {
                Logger.info(TAG, "adjustUpdateLevel network is TYPE_WIFI");
                int level = update.level;
                Logger.info(TAG, "wifiLevelAdjust: " + level);
                if (level == 3 || level == 6) {
                    adjustedLevel = 3;
                } else if (level == 1 || level == 7 || level == 2 || level == 8 || level == 9) {
                    adjustedLevel = adjustLowModeLevel(update);
                } else {
                    adjustedLevel = -1;
                }
            } else {
                adjustedLevel = -1;
            }
            // Mobile (type 0) replaces the -1 set above: 1, 6 and 2 become 1, while 3, 8 and 9 go
            // through adjustLowModeLevel, which returns 3 unchanged. So server level 6 ends as 1
            // on mobile but as 3 on Wi-Fi.
            if (networkType == 0) {
                Logger.info(TAG, "adjustUpdateLevel network is TYPE_MOBILE");
                int level = update.level;
                Logger.info(TAG, "mobileNetWorkLevelAdjust: " + level);
                if (level != 1 && level != 6 && level != 2) {
                    if (level != 3 && level != 8 && level != 9) {
                        adjustedLevel = -1;
                    } else {
                        adjustedLevel = adjustLowModeLevel(update);
                    }
                } else {
                    adjustedLevel = 1;
                }
            }
            int level = update.level;
            // An ignored version drops only the low-mode levels to -1, so forced levels 3 and 6
            // still apply. A server level of -1 ends at -1 here whatever the network branch chose.
            if (UpgradeUtils.VersionIgnoreChecker.isIgnored(update)
                    && (level == 1 || level == 7 || level == 2 || level == 8 || level == 9)) {
                Logger.debug(TAG, "Ignore Version , change level to " + -1);
                adjustedLevel = -1;
            } else if (-1 == update.level) {
                adjustedLevel = -1;
            }
        }
        // Exit-install level falls back to level 2 unless silent install is possible
        if (adjustedLevel != 7
                || UpgradeUtils.hasSilentPermission(ModuleBridge.getInstance().getContext())
                || ModuleBridge.getInstance().getInstaller() != null
                && ModuleBridge.getInstance().getInstaller().canInstallSilently()) {
            // && binds tighter than ||, so the gate opens when the level is not 7, or silent
            // permission is held, or an installer exists and reports it can install silently.
            // Inside the gate, level 9 without silent permission cancels every registered silent
            // timing and falls back to 1.
            if (adjustedLevel == 9 && !UpgradeUtils.hasSilentPermission(ModuleBridge.getInstance().getContext())) {
                Logger.info(TAG, "has no SilentInstallPermission LEVEL_SILENT_UPGRADE_IN_INTERNAL -> LEVEL_NORMAL_UPGRADE");
                UpgradeHandler.unRegisterAllSilentTiming();
                installLevel = 1;
            } else {
                installLevel = adjustedLevel;
            }
        }
        update.level = installLevel;
        // Flag 8 turns a -1 result into 1. The overseas compliance check after it can still set -1
        // again, and it returns before the final log line.
        if (FlagsManager.hasFlags(flags.get(), Integer.valueOf(8)) && update.level == -1) {
            update.level = 1;
        }
        if (UpgradeUtils.checkOverSeaCompliance(update)) {
            Logger.info(TAG, "OverSeaLevelCompliance : from" + modeName(update.level) + " to " + -1);
            update.level = -1;
            return;
        }
        Logger.info(TAG, "adjustUpdateLevel adjust upgrade level is " + modeName(update.level) + " level: " + update.level);
    }

    /**
     * Without a network connection the level comes back unchanged and nothing is reported, so 7
     * stays 7 and can reach the exit-install fallback in adjustUpdateLevel. When connected, 7 and
     * 2 become 1, 8 becomes -1, and 9 becomes 1 when sic is null or its condition holds. Each of
     * these reports a statistics event, with 8 and 9 sharing one event id. Other levels, and 9
     * with a false condition, come back as they are.
     */
    private static int adjustLowModeLevel(AppUpdateInfo update) {
        int level = update.level;
        int vercode = update.vercode;
        String originalLevelString = String.valueOf(update.originalLevel);
        if (!NetworkUtils2.isNetworkConnected(ModuleBridge.getInstance().getContext())) {
            return level;
        }
        if (level == 7) {
            UpgradeUtils.reportStatistics("00019|165", String.valueOf(vercode), String.valueOf(level), "", originalLevelString, null);
            Logger.info(TAG, "low mode exit_upgrade");
            return 1;
        }
        if (level == 2) {
            UpgradeUtils.reportStatistics("00018|165", String.valueOf(vercode), String.valueOf(level), "", originalLevelString, null);
            Logger.info(TAG, "low mode notify_upgrade");
            return 1;
        }
        if (level == 8) {
            UpgradeUtils.reportStatistics("00020|165", String.valueOf(vercode), String.valueOf(level), "", originalLevelString, null);
            Logger.info(TAG, "low mode slient_upgrade");
            return -1;
        }
        if (level == 9) {
            AppUpdateInfo.SilentInstallConfig config = update.sic;
            if (config == null || config.condition) {
                UpgradeUtils.reportStatistics("00020|165", String.valueOf(vercode), String.valueOf(level), "", originalLevelString, null);
                Logger.info(TAG, "low mode internal_silent_upgrade");
                // Before level 9 turns into 1, the update is marked with silentDownUpgradeReason 2
                // and passed to the silent-interval compliance step.
                update.silentDownUpgradeReason = 2;
                UpgradeUtils.CurrentStateSilentIntervalCompliance(update, 1);
                return 1;
            }
        }
        return level;
    }

    /**
     * A null or empty origin comes back as is, as does any origin when the suffix is empty. Only
     * an exact trailing match is skipped: "app.apk" stays as it is, "app" becomes "app.apk", and
     * "app.patch" with ".apk" becomes "app.patch.apk".
     */
    private static String appendSuffix(String origin, String suffixs) {
        Logger.info(TAG, "origin: " + origin + " , suffix: " + suffixs);
        if (TextUtils.isEmpty(origin) || TextUtils.isEmpty(suffixs)) {
            return origin;
        }
        if (origin.endsWith(suffixs)) {
            return origin;
        }
        return origin + suffixs;
    }

    /**
     * Used only for log text. -1, 4 and any other unlisted value map to NOT_HANDLE.
     */
    private static String modeName(int level) {
        if (1 == level) {
            return "NORMAL_MODE";
        }
        if (2 == level) {
            return "WIFI_SLIENTDOWLOAD_NOTIFYSETUP_MODE";
        }
        if (3 == level) {
            return "FORCE_MODE";
        }
        if (5 == level) {
            return "HAND_MODE";
        }
        if (6 == level) {
            return "WIFI_FORCE_MODE";
        }
        if (7 == level) {
            return "WIFI_SLIENTDOWLOAD_EXITSETUP_MODE";
        }
        if (8 == level) {
            return "SLIENT_DOWLOAD_SLIENT_INSTALL";
        }
        if (9 == level) {
            return "LEVEL_SILENT_UPGRADE_IN_INTERNAL";
        }
        return "NOT_HANDLE";
    }
}
