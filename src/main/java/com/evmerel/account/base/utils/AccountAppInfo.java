/*
 * Lazily built singleton holding the host app's package name, version name and version code, read
 * once from PackageManager and then served from public fields. A failed package lookup is logged
 * and leaves versionName null and versionCode 0. getPackageName runs outside the try, so a failure
 * there propagates out of getInstance.
 */
package com.evmerel.account.base.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.evmerel.account.base.common.AccountBaseLib;

public class AccountAppInfo {
    public static volatile AccountAppInfo instance;
    public String packageName;
    public String versionName;
    public int versionCode;

    public AccountAppInfo() {
        Context context = AccountBaseLib.getContext();
        packageName = context.getPackageName();
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo packageInfo = pm.getPackageInfo(packageName, 0);
            versionName = packageInfo.versionName;
            versionCode = packageInfo.versionCode;
        } catch (Exception e) {
            AccountLog.logErrorWithThrowable("AccountAppInfo", "", e);
        }
    }

    public static AccountAppInfo getInstance() {
        if (instance == null) {
            synchronized (AccountAppInfo.class) {
                if (instance == null) {
                    instance = new AccountAppInfo();
                }
            }
        }
        return instance;
    }

}
