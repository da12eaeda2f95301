/*
 * Keeps at most one module per process name and forwards lifecycle events to the module registered
 * for the process the code runs in. registerModule creates instances by reflection;
 * initModules(Context), initModules(Application) and startModules each look up the current process
 * name and call onContextAttached, onApplicationCreate or onStart on the matching module. All
 * three do nothing and return false in the process set with setProcessName. The manager does not
 * enforce any order among the three calls.
 */
package com.vivo.connect.sdk.lifecycle;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Process;
import android.text.TextUtils;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 模块生命周期管理
 */
public final class ModuleManager {

    public static ModuleManager instance;

    public final ConcurrentHashMap<String, ModuleLifecycle> modules = new ConcurrentHashMap<String, ModuleLifecycle>();
    public String processName;

    public static ModuleManager getInstance() {
        if (instance == null) {
            synchronized (ModuleManager.class) {
                if (instance == null) {
                    instance = new ModuleManager();
                }
            }
        }
        return instance;
    }

    /**
     * Matches Process.myPid against the running app processes from ActivityManager; returns an
     * empty string when no entry matches, which never equals a non-empty key.
     */
    public final String getCurrentProcessName(Context context) {
        String currentProcessName = "";
        int pid = Process.myPid();
        ActivityManager activityManager = (ActivityManager) context.getSystemService("activity");
        List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = activityManager.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo appProcess : runningAppProcesses) {
            if (appProcess.pid == pid) {
                currentProcessName = appProcess.processName;
                break;
            }
        }
        return currentProcessName;
    }

    public boolean isTargetProcess(Context context) {
        return isProcessMatch(this.processName, context);
    }

    public void setProcessName(String processName) {
        this.processName = processName;
    }

    public boolean startModules(Application application) {
        // When processName is null or empty, isTargetProcess is false, so no process is excluded.
        if (isTargetProcess(application)) {
            // 目标进程不需要调用
            return false;
        }

        boolean matchProcessFlag = false;
        // Keys are unique and compared for equality with one current name, so at most one module
        // runs per call; each hook runs in its own try, so a throwing module is only logged.
        for (Map.Entry<String, ModuleLifecycle> entry : modules.entrySet()) {
            if (isProcessMatch(entry.getKey(), application)) {
                matchProcessFlag = true;
                try {
                    entry.getValue().onStart();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return matchProcessFlag;
    }

    /**
     * Modules are keyed by process name, so a second registration for the same process is
     * ignored and the first module is kept.
     */
    public void registerModule(String processName, Class<? extends ModuleLifecycle> moduleLifecycleClass) {

        if (moduleLifecycleClass != null && processName != null && !modules.containsKey(processName)) {
            try {
                // newInstance needs an accessible no-argument constructor; if it fails, nothing is
                // stored, so a later registration for that process can still succeed.
                modules.put(processName, moduleLifecycleClass.newInstance());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public boolean initModules(Application application) {
        if (isTargetProcess(application)) {
            return false;
        }

        boolean matchProcessFlag = false;
        for (Map.Entry<String, ModuleLifecycle> entry : modules.entrySet()) {
            if (isProcessMatch(entry.getKey(), application)) {
                matchProcessFlag = true;
                try {
                    entry.getValue().onApplicationCreate(application);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return matchProcessFlag;
    }

    /**
     * Java picks overloads by static type, so an Application-typed argument runs
     * onApplicationCreate; only a Context-typed argument reaches onContextAttached.
     */
    public boolean initModules(Context context) {
        if (isTargetProcess(context)) {
            return false;
        }

        boolean matchProcessFlag = false;
        for (Map.Entry<String, ModuleLifecycle> entry : modules.entrySet()) {
            if (isProcessMatch(entry.getKey(), context)) {
                matchProcessFlag = true;
                try {
                    entry.getValue().onContextAttached(context);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return matchProcessFlag;
    }

    public final boolean isProcessMatch(String processName, Context context) {
        // A null or empty name and a null context both give false before any process lookup.
        if (!TextUtils.isEmpty(processName) && context != null) {
            return getCurrentProcessName(context).equals(processName);
        }
        return false;
    }
}
