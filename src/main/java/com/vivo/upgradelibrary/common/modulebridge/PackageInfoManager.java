/*
 * Caches the calling app's PackageInfo in a lazily created singleton so other code can read its
 * package name, APK source path, version name and version code. loadPackageInfo must succeed
 * first; until then each getter returns an empty string or zero instead of touching a null
 * PackageInfo.
 */
package com.vivo.upgradelibrary.common.modulebridge;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;

import com.vivo.upgradelibrary.common.log.Logger;

public final class PackageInfoManager {
    private PackageInfo packageInfo;

    static final class InstanceHolder {
        /**
         * The holder class delays creating the singleton until getInstance first runs, and JVM
         * class initialisation makes that creation happen once.
         */
        static PackageInfoManager instance = new PackageInfoManager((byte) 0);
    }

    PackageInfoManager(byte b) {
        this();
    }

    public static PackageInfoManager getInstance() {
        return InstanceHolder.instance;
    }

    private PackageInfoManager() {
    }

    public final boolean loadPackageInfo(Context context) {
        boolean loaded = true;
        if (context != null) {
            try {
                this.packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            } catch (Exception e) {
                Logger.error("PackageInfoManager", new StringBuilder("Exception:").append(e).toString(), e);
            }
        }
        // Checked after the try, so a null context or a failed lookup still reports true when an
        // earlier call already cached a PackageInfo.
        if (this.packageInfo == null) {
            loaded = false;
        }
        return loaded;
    }

    public final String getPackageName() {
        return this.packageInfo == null ? "" : this.packageInfo.packageName;
    }

    public final String getSourceDir() {
        return this.packageInfo == null ? "" : this.packageInfo.applicationInfo.sourceDir;
    }

    public final String getVersionName() {
        return this.packageInfo == null ? "" : this.packageInfo.versionName;
    }

    public final long getVersionCode() {
        if (this.packageInfo == null) {
            return 0;
        }
        // API 28 added the long version code; older releases only expose the int field.
        if (Build.VERSION.SDK_INT >= 28) {
            return this.packageInfo.getLongVersionCode();
        }
        return this.packageInfo.versionCode;
    }
}
