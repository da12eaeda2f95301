/*
 * Reads an integer from the application meta-data of the installed package named by the literal.
 * It returns -1 when the context is null, the package is not found, it has no meta-data, or the
 * key is absent.
 */
package com.vivo.connect.sdk.util2;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.BaseBundle;

import com.vivo.connect.logger.EasyLog;

/**
 * 获取 connbase SDK 版本号的工具类，获取失败时返回 -1
 */
public class ConnbaseVersion {

    public static int getConnbaseVersion(Context context) {
        if (context == null) return -1;
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo("com.vivo.connbase", PackageManager.GET_META_DATA);
            if (info != null && info.metaData != null) {
                BaseBundle metaData = info.metaData;
                // getInt with a default also returns -1 when the key holds a value that is not an
                // int.
                return metaData.getInt("com.vivo.connbase.sdk.version", -1);
            }
        } catch (PackageManager.NameNotFoundException e) {
            EasyLog.i("connectSdkInfo", e.toString());
        }
        return -1;
    }
}
