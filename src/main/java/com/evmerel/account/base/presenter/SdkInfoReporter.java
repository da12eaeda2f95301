/*
 * Sends a one-time SDK information event through CommandExecutor.reportEvent and marks it done in
 * the accountSdk_shared_info preferences so it is not repeated. Reporting happens only when the
 * account version is at least 5000, the device uses file-based encryption and the user is
 * unlocked. Each combination of package name, version code and SDK version is reported once.
 */
package com.evmerel.account.base.presenter;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.evmerel.account.base.command.CommandExecutor;
import com.evmerel.account.base.data.AppPackageInfo;
import com.evmerel.account.base.manager.AccountFbeUtils;
import com.evmerel.account.base.utils.AccountLog;
import com.evmerel.account.base.utils.AccountUtils;

/**
 * 上报sdk信息
 */
public class SdkInfoReporter {
    public Context context;
    public String reportKey;

    public SdkInfoReporter(Context context) {
        this.context = context;
    }

    public void report() {
        if (context == null) {
            return;
        }
        if (AccountUtils.isAccountVersionAtLeast5000() && AccountFbeUtils.isFbeCryptoType()
                && AccountFbeUtils.isFbeUserUnlocked(context)) {
            // The key joins package name, version code and SDK version with underscores. For
            // example, pkg, 12 and 3 give pkg_12_3, so a new app or SDK version reports again. The
            // key is also kept in the reportKey field.
            String tempKey = AppPackageInfo.getInstance().packageName + "_" +
                    AppPackageInfo.getInstance().versionCode + "_" +
                    AppPackageInfo.getInstance().sdkVersion;
            reportKey = new StringBuffer(tempKey).toString();
            boolean hasReported;
            // A failed read counts as not yet reported, so the event is sent rather than skipped.
            try {
                hasReported = context.getSharedPreferences("accountSdk_shared_info", 0)
                        .getBoolean(reportKey, false);
            } catch (Exception e) {
                AccountLog.w("AccountPreferencesHelper", "getBoolean failed key: " + reportKey);
                hasReported = false;
            }
            AccountLog.d("ReporterPresenter", "hasReported: " + hasReported);
            if (!hasReported) {
                Bundle bundle = new Bundle();
                bundle.putString("sdkAppPackage", AppPackageInfo.getInstance().packageName);
                bundle.putString("sdkAppVersionName", AppPackageInfo.getInstance().versionName);
                bundle.putString("sdkAppVersionCode", String.valueOf(AppPackageInfo.getInstance().versionCode));
                bundle.putString("accountSdkVersionCode", String.valueOf(AppPackageInfo.getInstance().sdkVersion));
                bundle.putString("passportSdkVersionCode", String.valueOf(AppPackageInfo.getInstance().flags));
                bundle.putString("sdkAppIsSystemApp", AppPackageInfo.getInstance().isSystemApp ?
                        "system" : "non-system");
                // The second argument is the current time in milliseconds, as a string.
                CommandExecutor.reportEvent("10122|011", String.valueOf(System.currentTimeMillis()), "0", bundle);
                // The flag is written only after the event call, and apply commits it
                // asynchronously. If the write fails, a later call to report sends the event
                // again.
                try {
                    SharedPreferences.Editor editor =
                            context.getSharedPreferences("accountSdk_shared_info", 0).edit();
                    editor.putBoolean(reportKey, true);
                    editor.apply();
                } catch (Exception e) {
                    AccountLog.w("AccountPreferencesHelper", "setBoolean failed key: " + reportKey);
                }
            }
        }
    }
}
