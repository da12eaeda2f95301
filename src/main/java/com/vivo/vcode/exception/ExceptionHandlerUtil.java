/*
 * Passes an uncaught thread failure to the IExceptionHandler obtained from ImplManager. The call
 * hands the work to the shared TaskExecutor and returns at once without waiting. If no handler is
 * available, the failure is only logged at debug level.
 */
package com.vivo.vcode.exception;

import androidx.annotation.Keep;

import com.vivo.vcode.impl.manager.ImplManager;
import com.vivo.vcode.interf.exception.IExceptionHandler;
import com.vivo.vcode.task.TaskExecutor;
import com.vivo.vcodecommon.RuleUtil;
import com.vivo.vcodecommon.StringUtil;
import com.vivo.vcodecommon.logcat.LogUtil;

/**
 * 异常信息处理工具类
 */
@Keep
public final class ExceptionHandlerUtil {
    private static final String TAG = RuleUtil.genTag(ExceptionHandlerUtil.class);

    public static void handle(final Thread thread, final Throwable throwable) {
        // Either argument being null makes the call a no-op, so no task is queued.
        if (thread == null || throwable == null) {
            return;
        }
        // Runs asynchronously, so the caller, possibly a crashing thread, is not blocked by
        // logging or handling.
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                LogUtil.d(TAG, StringUtil.concat("ExceptionHandlerUtil handle thread: ",
                        thread, ", throwable: ", throwable));
                IExceptionHandler exceptionHandler = ImplManager.getExceptionHandler();
                if (exceptionHandler != null) {
                    // The false argument is always passed from this entry point.
                    exceptionHandler.handle(thread, throwable, false);
                }
            }
        });
    }

}
