package com.vivo.ai.gptagent.taskmanager.util;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemProperties;

/**
 * App, device and protocol-version facts. The agent app tells its protocol version in its manifest
 * meta-data; the host app may tell the lowest agent version it accepts in its own.
 */
public class Utils {
    private static final String AGENT_PACKAGE = "com.vivo.ai.gptagent";
    private static final String META_AGENT_PROTOCOL = "gptagent_protocol_version";
    private static final String META_MIN_AGENT_PROTOCOL = "gptkit_min_agent_protocol_version";
    /** The protocol version this kit speaks; shortcut results need agents of version 4. */
    private static final int GPT_KIT_PROTOCOL_VERSION = 4;

    private static Bundle metaData(Context context, String packageName) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            return info.metaData;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static String getStringMetaData(Context context, String packageName, String key, String def) {
        Bundle meta = metaData(context, packageName == null || packageName.isEmpty() ? context.getPackageName() : packageName);
        if (meta == null || meta.get(key) == null) return def;
        return String.valueOf(meta.get(key));
    }

    /** The agent's protocol version, or -1 when the agent is not installed or does not tell it. */
    public static int getAgentProtocolMetaVersion(Context context) {
        Bundle meta = metaData(context, AGENT_PACKAGE);
        return meta == null ? -1 : meta.getInt(META_AGENT_PROTOCOL, -1);
    }

    public static int getMinGptAgentProtocolVersion(Context context) {
        Bundle meta = metaData(context, context.getPackageName());
        return meta == null ? 1 : meta.getInt(META_MIN_AGENT_PROTOCOL, 1);
    }

    public static boolean isLowMinGptAgentProtocolVersion(Context context) {
        return getAgentProtocolMetaVersion(context) < getMinGptAgentProtocolVersion(context);
    }

    public static boolean isAgentProtocolVersionOver3(Context context) {
        return getAgentProtocolMetaVersion(context) > 3;
    }

    public static boolean isAgentSupport(Context context, int version) {
        return getAgentProtocolMetaVersion(context) >= version;
    }

    public static int getCurGptKitProtocolVersion(Context context) {
        return GPT_KIT_PROTOCOL_VERSION;
    }

    public static String getVersionName(Context context) {
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static String getAppProcessName(Context context) {
        String name = Application.getProcessName();
        return name == null ? context.getPackageName() : name;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    /** The vivo OS build name when the system has one, else the build's display id. */
    public static String getSystemVersion() {
        String version = SystemProperties.get("ro.vivo.os.build.display.id", "");
        return version.isEmpty() ? Build.DISPLAY : version;
    }

    public static String getProduct() {
        return Build.PRODUCT;
    }

    public static int getAndroidVersion() {
        return Build.VERSION.SDK_INT;
    }
}
