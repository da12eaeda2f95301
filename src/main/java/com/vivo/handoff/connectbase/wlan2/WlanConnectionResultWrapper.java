/*
 * Guards one WLAN connection attempt with a 40-second timeout on the main thread. Constructing the
 * wrapper registers it as the connect object's result listener. startTimeout marks the start and
 * posts the timeout task. A real result within the window cancels the task and is passed to
 * handleConnectionResult. If the window expires first, the task passes a failure result with
 * status 208 instead, and real results that come later are dropped.
 */
package com.vivo.handoff.connectbase.wlan2;

import android.os.Handler;
import android.os.Looper;

import com.vivo.connect.ConnectionResult;
import com.vivo.easy.logger.L;
import com.vivo.handoff.connectbase.callback.ConnectResultListener;
import com.vivo.handoff.connectbase.connect.device.wlan.IWlanConnect;
import com.vivo.handoff.connectbase.connect.device.wlan.WlanConnectImpl;

//ConnectClient回调超时类
public final class WlanConnectionResultWrapper implements ConnectResultListener {
    public final WlanConnectImpl connect;

    public final String deviceId;

    public final Handler handler;

    /**
     * Window start in milliseconds, zero until startTimeout or stopTimeout assigns it. A result
     * arriving before either is therefore judged late.
     */
    public long mCurrentTime;

    private static final long TIME_OUT_INTERVAL = 1000 * 40;

    public final TimeoutRunnable timeoutTask = new TimeoutRunnable();

    public WlanConnectionResultWrapper(String deviceId, IWlanConnect connect) {
        this.deviceId = deviceId;
        // The cast fails with ClassCastException unless the IWlanConnect is a WlanConnectImpl.
        this.connect = (WlanConnectImpl) connect;
        this.connect.setConnectResultLister(this);

        this.handler = new Handler(Looper.getMainLooper());
    }

    @Override
    public final void onConnectionResult(final String deviceId, final ConnectionResult result) {


        logDebug("timeOut: System.currentTimeMillis() - mCurrentTime %s ", (System.currentTimeMillis() - mCurrentTime));

        // Example: started at t=0, a result at t=39999 gives 39999 and is forwarded. At t=40000
        // the difference equals the interval, so that result is dropped, even if the task has not
        // yet run.
        if (System.currentTimeMillis() - mCurrentTime >= TIME_OUT_INTERVAL) {
            logDebug("onConnectionResult is timeOut , so ignore");
            return;
        }

        logDebug("handlerConnectionResult: deviceId %s", deviceId);
        // 已收到结果, 取消超时任务
        handler.removeCallbacks(timeoutTask);
        connect.handleConnectionResult(deviceId, result);
        // Restarting the window after a result lets a further result within 40 seconds through
        // too.
        mCurrentTime = System.currentTimeMillis();
    }

    public final void startTimeout() {
        logDebug("startRunnable....  WlanConnectionResultWrapper %s", new Object[]{this});
        mCurrentTime = System.currentTimeMillis();
        // The handler uses the main looper, so the timeout task runs on the main thread.
        handler.postDelayed(timeoutTask, TIME_OUT_INTERVAL);
    }

    public final void stopTimeout() {
        logDebug("stopRunnable....  WlanConnectionResultWrapper %s", new Object[]{this});
        // Restarting the timer on stop keeps results within the next 40 seconds acceptable, while
        // no timeout failure will follow.
        mCurrentTime = System.currentTimeMillis();
        this.handler.removeCallbacks(timeoutTask);
    }

    private final class TimeoutRunnable implements Runnable {
        @Override
        public final void run() {
            ConnectionResult failureResult = new ConnectionResult();
            failureResult.setStatus(208);

            logDebug("onConnectionResult is timeOut , so execute runnable");

            handlerConnectionResult(deviceId, failureResult);
        }
    }

    public final void handlerConnectionResult(String deviceId, ConnectionResult result) {
        logDebug("handlerConnectionResult: deviceId %s", deviceId);
        // Cancelling the task from inside its own run is harmless. mCurrentTime is not updated, so
        // after a timeout later real results remain dropped.
        this.handler.removeCallbacks(this.timeoutTask);

        connect.handleConnectionResult(deviceId, result);
    }


    public final void logDebug(String format, Object... args) {
        L.log("WlanConnectionResultWrapper", String.format(format, args));

    }

}
