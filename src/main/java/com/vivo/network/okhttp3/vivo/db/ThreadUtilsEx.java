/*
 * Runs background work on one HandlerThread created when the class loads, so every task posted
 * with postToWorker runs in order, one at a time. createNamedRunnable wraps a task so that it
 * logs, renames the running thread and swallows any Throwable.
 */
package com.vivo.network.okhttp3.vivo.db;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import com.vivo.network.okhttp3.vivo.utils.LogUtils;

public class ThreadUtilsEx {

    public static  class Runnable implements java.lang.Runnable{

        protected String name;
        protected java.lang.Runnable task;

        protected Runnable(String name, java.lang.Runnable task){
            this.name = name;
            this.task = task;
        }

        protected void setThreadName(String name){
            // The main thread keeps its name. A worker thread keeps the new name after the task
            // ends, until the next named task renames it.
            if(Looper.myLooper() == Looper.getMainLooper()){
                return;
            }
            Thread.currentThread().setName(name);
        }

        @Override
        public final void run() {
            // Catching every Throwable keeps a failing task from escaping into the shared worker
            // looper, so later queued tasks still run.
            try{
                LogUtils.info("Runnable", "netWork_sdk_" + name + " is running");
                setThreadName("netWork_sdk_" + name);
                if(task != null) {
                    task.run();
                }
            }catch(Throwable e){
                LogUtils.errorException("Runnable", e);
            }
        }
    }

    private static Handler mainHandler = new Handler(Looper.getMainLooper());
    private static Handler workerHandler = null;

    static {
        HandlerThread handlerThread = new HandlerThread("netWork_sdk");
        handlerThread.start();
        workerHandler = new Handler(handlerThread.getLooper());
    }

    public static void postToWorker(java.lang.Runnable task){
        // A null task is logged and dropped rather than run.
        if(task == null || workerHandler == null){
            LogUtils.error("ThreadUtilsEx", "runnable or sWorkerHandler is null");
        }
        else{
            workerHandler.post(task);
        }
    }

    public static Runnable createNamedRunnable(String name, java.lang.Runnable runnable){
        return new Runnable(name, runnable);
    }
}
