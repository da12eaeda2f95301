/*
 * Gives synchronous access to module configuration while keeping each lookup off the caller's
 * thread. Each method submits a Callable to the shared TaskExecutor that asks ImplManager for the
 * IModuleConfig, then waits at most 2 seconds for the answer. A missing config, any exception or a
 * timeout is logged and turned into a fixed fallback: false for the boolean check and null for the
 * lists. Callers must therefore treat null as "no answer" rather than as an empty permission list.
 */
package com.vivo.vcode.config;

import androidx.annotation.Keep;

import com.vivo.vcode.impl.manager.ImplManager;
import com.vivo.vcode.interf.config.IModuleConfig;
import com.vivo.vcode.task.TaskExecutor;
import com.vivo.vcodecommon.RuleUtil;
import com.vivo.vcodecommon.logcat.LogUtil;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * moduleConfig util
 */
@Keep
public final class ModuleConfigUtil {
    private static final String TAG = "ModuleConfigUtil";

    public static boolean hasUpdatedConfigOrIllegal(final String moduleId) {
        // An illegal id is reported as true at once, without queuing any task or waiting.
        if (!RuleUtil.isLegalModuleId(moduleId)) {
            return true;
        }
        Future<Boolean> future = TaskExecutor.getInstance().submit(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                IModuleConfig moduleConfig = ImplManager.getModuleConfig();
                if (moduleConfig != null) {
                    return moduleConfig.hasUpdatedConfigOrIllegal(moduleId);
                } else {
                    LogUtil.e(TAG, "moduleConfig null by fatal");
                }
                // A missing config yields false, the same value a timeout gives, so callers cannot
                // tell the two apart.
                return false;
            }
        });
        try {
            // Blocks the caller for up to 2 seconds. On timeout the submitted task is not
            // cancelled here and may still run to completion afterwards.
            return future.get(2L, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            LogUtil.e(TAG, "moduleConfig fatal", e);
        } catch (ExecutionException e) {
            // Logs the exception thrown inside the Callable rather than the ExecutionException
            // wrapper.
            LogUtil.e(TAG, "moduleConfig fatal", e.getCause());
        } catch (TimeoutException e) {
            LogUtil.e(TAG, "moduleConfig fatal", e);
        } catch (CancellationException e) {
            LogUtil.e(TAG, "moduleConfig fatal", e);
        } catch (Throwable e) {
            LogUtil.e(TAG, "moduleConfig fatal", e);
        }
        // Reached after any caught failure, not only a timeout, since every catch block falls
        // through to here.
        LogUtil.e(TAG, "hasUpdatedConfigOrIllegal fused by timeout");
        return false;
    }

    public static List<String> getPermittedEventIds(final String moduleId) {
        // Unlike hasUpdatedConfigOrIllegal, moduleId is passed on without a legality check.
        Future<List<String>> future = TaskExecutor.getInstance().submit(new Callable<List<String>>() {
            @Override
            public List<String> call() throws Exception {
                IModuleConfig moduleConfig = ImplManager.getModuleConfig();
                if (moduleConfig != null) {
                    return moduleConfig.getPermittedEventIds(moduleId);
                } else {
                    LogUtil.e(TAG, "moduleConfig null by fatal");
                }
                return null;
            }
        });
        try {
            return future.get(2L, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            LogUtil.e(TAG, "moduleConfig fatal", e);
        } catch (ExecutionException e) {
            LogUtil.e(TAG, "moduleConfig fatal", e.getCause());
        } catch (TimeoutException e) {
            LogUtil.e(TAG, "moduleConfig fatal", e);
        } catch (CancellationException e) {
            LogUtil.e(TAG, "moduleConfig fatal", e);
        } catch (Throwable e) {
            LogUtil.e(TAG, "moduleConfig fatal", e);
        }
        LogUtil.e(TAG, "ModuleConfig fused by timeout");
        // Null here means the lookup failed or timed out; null is also returned when the config
        // itself is missing.
        return null;
    }

    public static List<String> getPermittedApps() {
        // Same submit-and-wait pattern, with no argument. The result comes straight from
        // IModuleConfig.getPermittedApps.
        Future<List<String>> future = TaskExecutor.getInstance().submit(new Callable<List<String>>() {
            @Override
            public List<String> call() throws Exception {
                IModuleConfig moduleConfig = ImplManager.getModuleConfig();
                if (moduleConfig != null) {
                    return moduleConfig.getPermittedApps();
                } else {
                    LogUtil.e(TAG, "moduleConfig null by fatal");
                }
                return null;
            }
        });
        try {
            return future.get(2L, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            LogUtil.e(TAG, "moduleConfig fatal", e);
        } catch (ExecutionException e) {
            LogUtil.e(TAG, "moduleConfig fatal", e.getCause());
        } catch (TimeoutException e) {
            LogUtil.e(TAG, "moduleConfig fatal", e);
        } catch (CancellationException e) {
            LogUtil.e(TAG, "moduleConfig fatal", e);
        } catch (Throwable e) {
            LogUtil.e(TAG, "moduleConfig fatal", e);
        }
        LogUtil.e(TAG, "ModuleConfig fused by timeout");
        return null;
    }

}
