/*
 * Install mode that needs silent-install permission and runs the installation on a pool thread.
 * install records mode "1" through notifyStart and queues a SlientInstallTask. The task reports
 * failures back through reportSilentResult.
 */
package com.vivo.upgradelibrary.common.upgrademode.install;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.upgradelibrary.common.log.Logger;
import com.vivo.upgradelibrary.common.modulebridge.ModuleBridge;
import com.vivo.upgradelibrary.common.utils.UpgradeUtils;
import com.vivo.upgradelibrary.upmode.appdialog.AppUpdateInfo;
import com.vivo.upgradelibrary.utils.ThreadPool;

import java.util.HashMap;
import java.util.Map;

public final class SlientInstall extends BaseInstall {
    public SlientInstall(Context context, AppUpdateInfo info) {
        super(context, info);
    }

    @Override
    public final boolean install(String apkPath, int module) {
        // Stays false for an empty path, an unusable mode or a null info; unlike
        // InstallManagerInstall, no exit step runs in that case.
        boolean result = false;
        if (!TextUtils.isEmpty(apkPath)) {
            if (!canUse()) {
                Logger.debug("SlientInstall", "can not use this mode!");
            } else if (this.info != null) {
                notifyStart("1", module);
                ThreadPool.getExecutor().execute(new SlientInstallTask(this, apkPath));
                // True means the task was queued, not that the package is installed.
                result = true;
            }
        }

        return result;
    }

    public static void reportSilentResult(AppUpdateInfo info, int silentCode) {
        // Nothing is sent without a reporter or an info; the code goes in d_param1 next to the
        // version code, level and original level.
        if (ModuleBridge.getInstance().getReporter() != null && info != null) {
            Map<String, String> param = new HashMap<String, String>();
            param.put("d_param1", String.valueOf(silentCode));
            UpgradeUtils.reportEvent("00015|165", String.valueOf(info.vercode), String.valueOf(info.level), UpgradeUtils.getReportParam(info), String.valueOf(info.originalLevel), param);
        }
    }

    @Override
    public final boolean isAvailable() {
        return UpgradeUtils.hasSilentPermission(context);
    }
}
