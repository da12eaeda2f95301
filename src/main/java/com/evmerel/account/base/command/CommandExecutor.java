/*
 * Runs a fire-and-forget event report: reportEvent builds a ReporterCommand and starts it through
 * the command layer.
 */
package com.evmerel.account.base.command;

import android.os.Bundle;

import com.evmerel.account.base.listener.UnRegisterble;
import com.evmerel.account.base.utils.AccountLog;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class CommandExecutor {

    /**
     * The pool runs at most one thread, which exits after 10 seconds idle. The queue holds 20
     * tasks, and when it is full the oldest queued task is dropped to make room.
     */
    public static final ThreadPoolExecutor executor = new ThreadPoolExecutor(0, 1, 10, TimeUnit.SECONDS,
            new LinkedBlockingQueue<Runnable>(20), new ThreadPoolExecutor.DiscardOldestPolicy());

    /**
     * Returns the started command so the caller can cancel it before it completes.
     */
    public static UnRegisterble reportEvent(String eventId, String startTime, String duration, Bundle singleParams) {
        AccountLog.d("CommandExecutor", "reporterEvents");
        AccountCommand requestCommand = new ReporterCommand(eventId, startTime, duration, singleParams);
        requestCommand.start();
        return requestCommand;
    }


}
