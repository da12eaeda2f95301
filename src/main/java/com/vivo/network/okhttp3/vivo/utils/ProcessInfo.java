/*
 * Lazily created singleton that reports this process's package name, process name and the suffix
 * that distinguishes a secondary process, used to prefix tags. Its context comes from BaseLib when
 * the instance is built, so BaseLib.init must run before the first getInstance, or the package
 * name and the process-list fallback stay empty for good. The process name is tried from
 * Application.getProcessName, then by reflection on ActivityThread, then by matching the process's
 * own pid; the first non-empty result is cached, and an empty result is retried on the next call.
 */
package com.vivo.network.okhttp3.vivo.utils;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.List;

public final class ProcessInfo {
    private static ProcessInfo instance;
    /**
     * Captured once at construction; a later BaseLib.init does not reach an existing instance.
     */
    private final Context context = BaseLib.getContext();
    private final Object lock = new Object();
    private int processFlag = 0;
    private String packageName = "";
    private String processName = "";

    public static ProcessInfo getInstance() {
        if (instance == null) {
            synchronized (ProcessInfo.class) {
                if (instance == null) {
                    instance = new ProcessInfo();
                }
            }
        }
        return instance;
    }

    /**
     * Scans the running-process list for an entry with this process's pid and returns its name; ""
     * if none matches, the list or manager is missing, or anything throws.
     */
    private static String getProcessNameFromActivityManager(Context context) {
        String str;
        if (context == null) {
            return "";
        }
        try {
            int myPid = android.os.Process.myPid();
            ActivityManager activityManager = (ActivityManager) context.getSystemService("activity");
            if (activityManager != null) {
                List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = activityManager.getRunningAppProcesses();
                if (runningAppProcesses != null) {
                    Iterator<ActivityManager.RunningAppProcessInfo> it = runningAppProcesses.iterator();
                    while (true) {
                        if (!it.hasNext()) {
                            str = "";
                            break;
                        }
                        ActivityManager.RunningAppProcessInfo next = it.next();
                        if (next.pid == myPid) {
                            str = next.processName;
                            break;
                        }
                    }
                    return !TextUtils.isEmpty(str) ? str : "";
                }
            }
        } catch (Throwable unused) {
        }
        return "";
    }

    private static String getProcessNameReflect() {
        String str = "";
        try {
            // Passing false loads the class without running its static initializers.
            Class<?> cls = Class.forName("android.app.ActivityThread", false, Application.class.getClassLoader());
            Method declaredMethod = cls.getDeclaredMethod("currentProcessName", new Class[0]);
            // Makes the call possible even if the method is not public; any failure along the way
            // yields "".
            declaredMethod.setAccessible(true);
            Object invoke = declaredMethod.invoke(null, new Object[0]);
            if (invoke instanceof String) {
                str = (String) invoke;
            }
            return !TextUtils.isEmpty(str) ? str : "";
        } catch (Throwable unused) {
            return "";
        }
    }

    private static String getProcessNameFromApi() {
        // Application.getProcessName exists only from API 28, so older devices go straight to the
        // fallbacks.
        if (Build.VERSION.SDK_INT < 28) {
            return "";
        }
        try {
            String processName = Application.getProcessName();
            return !TextUtils.isEmpty(processName) ? processName : "";
        } catch (Throwable unused) {
            return "";
        }
    }

    /**
     * In process "com.app:push", tag "net" becomes "push-net"; in the main process the tag is
     * returned unchanged.
     */
    public String withProcessSuffix(String tag) {
        String processSuffix = getProcessSuffix();
        if (TextUtils.isEmpty(processSuffix)) {
            return tag;
        }
        return processSuffix + "-" + tag;
    }

    /**
     * The main process, whose name equals the package, gives "". Otherwise the text after the
     * first colon is returned, so "com.app:remote" gives "remote"; a name with no colon, or with a
     * colon at index 0 such as ":x", is returned whole.
     */
    public String getProcessSuffix() {
        String packageName = getPackageName();
        String processName = getProcessName();
        if (packageName.equals(processName)) {
            return "";
        }
        int indexOf = processName.indexOf(":");
        return indexOf > 0 ? processName.substring(indexOf + 1) : processName;
    }

    /**
     * Only a non-empty package name is cached, so a missing context leaves "" and the lookup is
     * retried on each call.
     */
    public String getPackageName() {
        Context context;
        if (TextUtils.isEmpty(this.packageName) && (context = this.context) != null) {
            String packageName = context.getPackageName();
            if (!TextUtils.isEmpty(packageName)) {
                this.packageName = packageName;
            }
        }
        return this.packageName;
    }

    public String getProcessName() {
        if (TextUtils.isEmpty(this.processName)) {
            // The lock lets only one thread run the lookups at a time; a thread that waited
            // repeats them rather than rechecking the cached name.
            synchronized (this.lock) {
                String processNameFromApi = getProcessNameFromApi();
                if (TextUtils.isEmpty(processNameFromApi)) {
                    processNameFromApi = getProcessNameReflect();
                }
                if (TextUtils.isEmpty(processNameFromApi)) {
                    processNameFromApi = getProcessNameFromActivityManager(this.context);
                }
                if (!TextUtils.isEmpty(processNameFromApi)) {
                    this.processName = processNameFromApi;
                }
            }
        }
        return this.processName;
    }
}
