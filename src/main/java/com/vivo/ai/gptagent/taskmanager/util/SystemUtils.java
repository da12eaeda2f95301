package com.vivo.ai.gptagent.taskmanager.util;

import android.app.ActivityManager;
import android.app.ActivityThread;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.os.SystemProperties;

import com.vivo.identifier.IdentifierManager;

/**
 * Device facts the task manager puts into every request's headers.
 */
public class SystemUtils {

    /** The system's log switch: debug lines are written only when it says "yes". */
    public static boolean isBBkLogOpen() {
        return "yes".equals(SystemProperties.get("persist.sys.log.ctrl", "no"));
    }

    /** The device's VAID, asked with the process's application; "" when it has none. */
    public static String getVAID() {
        Context context = ActivityThread.currentApplication();
        if (context == null) return "";
        String vaid = IdentifierManager.getVAID(context);
        return vaid == null ? "" : vaid;
    }

    public static String getPlatformName() {
        String platform = SystemProperties.get("ro.board.platform", "");
        return platform.isEmpty() ? Build.HARDWARE : platform;
    }

    /** Total bytes of the data partition. */
    public static String getRomSize(Context context) {
        StatFs statFs = new StatFs(Environment.getDataDirectory().getPath());
        return String.valueOf(statFs.getTotalBytes());
    }

    /** Total bytes of memory the system reports. */
    public static String getRamSize(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) return "";
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(info);
        return String.valueOf(info.totalMem);
    }
}
