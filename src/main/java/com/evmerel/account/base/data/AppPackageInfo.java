/*
 * Provides a lazily created process-wide holder for package fields, and checks at runtime whether
 * the passport provider class can be loaded.
 */
package com.evmerel.account.base.data;

import android.content.Context;

import com.evmerel.account.base.utils.AccountLog;

/**
 * Package information of the host app.
 */
public class AppPackageInfo {
    public String packageName;
    public int versionCode;
    public String versionName;
    public int flags;
    public boolean isSigned;
    public boolean isDebug;
    public String channel;
    public int sdkVersion;
    public String sdkVersionName;
    public int sdkVersionCode;
    public boolean isSystemApp;
    public int passportSdkVersion;
    public Context context;

    /**
     * volatile makes the double-checked creation in getInstance publish a fully built object to
     * other threads.
     */
    public static volatile AppPackageInfo sInstance;

    public static AppPackageInfo getInstance() {
        if (sInstance == null) {
            synchronized (AppPackageInfo.class) {
                if (sInstance == null) {
                    sInstance = new AppPackageInfo();
                }
            }
        }
        return sInstance;
    }

    public boolean isPassportProviderPresent() {
        try {
            // Class.forName also initializes the class; any Throwable, including
            // NoClassDefFoundError, is logged and reported as absent.
            Class.forName("com.evmerel.account.base.passport.provider.AccountPassportProvider");
            return true;
        } catch (Throwable e) {
            AccountLog.error("AppPackageInfo", "", e);
        }
        return false;
    }
}
