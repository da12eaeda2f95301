/*
 * Turns the bytes moved by one transfer into timed samples for BandwidthEvaluateManager. Each
 * sample is tagged with the network type read at construction, the channel and the identifier.
 * startMonitoring or startChunkMonitoring opens a window and starts a Timer. Every 1000 ms, while
 * stopped is false, that Timer posts bytesTransferred since lastReportTime and restarts the count.
 * addBytes, pause, stop, reset and finish set stopped and cancel the timer. stop, pause and reset
 * also post a sample at once. The timer task and these methods share state under lock.
 */
package com.vivo.network.okhttp3.vivo.networkquality;

import com.vivo.network.okhttp3.vivo.utils.NetEnvironmentParamsManager;

import java.util.Timer;
import java.util.TimerTask;

public class NetworkQualityHelper {

    /**
     * Stays 0 when the one-argument constructor is used.
     */
    int channel;

    String identifier;

    int netType = -1;

    //总共需要传输的数据量
    long totalBytesExpected = 0;

    //本次传输的数量
    long bytesTransferred = 0;

    //上次上报时间
    long lastReportTime = 0;

    //最近一次读取的数量
    long lastChunkBytes = 0;

    //最近一次读取数据的时间
    long lastActivityTime = 0;

    /**
     * Each start method creates a new Timer here. The stopping methods cancel whichever one this
     * field holds.
     */
    Timer timer;

    /**
     * Read by the timer task. Only the two start methods set it back to false.
     */
    boolean stopped = false;

    /**
     * When true, the next start method begins a new window by setting lastReportTime to now.
     */
    boolean firstSample = true;

    final Object lock = new Object();

    /**
     *
     * @param identifier 标识符
     */
    public NetworkQualityHelper(String identifier) {
        this.identifier = identifier;
        channel = 0;
        netType = NetEnvironmentParamsManager.getInstance().getNetworkType();
    }

    /**
     *
     * @param identifier 标识符
     * @param totalBytesExpected 总共需要传输的数据量
     */
    public NetworkQualityHelper(String identifier, int channel, long totalBytesExpected) {
        this.identifier = identifier;
        this.channel = channel;
        this.totalBytesExpected = totalBytesExpected;
        netType = NetEnvironmentParamsManager.getInstance().getNetworkType();
    }

    /**
     * Posts the window from lastReportTime to now. It does not reset any counters, so each caller
     * decides whether to clear them. With lastReportTime 0 the manager discards the sample.
     */
    private void reportBandwidth() {
        BandwidthEvaluateManager.getInstance().addTransferInfo(netType, channel, this.identifier, lastReportTime, System.currentTimeMillis(), bytesTransferred);
    }

    public void stop() {
        synchronized (lock) {
            stopped = true;
            reportBandwidth();
            if (timer != null) {
                timer.cancel();
                timer.purge();
            }
        }
    }

    /**
     * Unlike stop and pause, this clears the count and window after posting, so the next start
     * opens a fresh window.
     */
    public void reset() {
        synchronized (lock) {
            stopped = true;
            reportBandwidth();
            bytesTransferred = 0;
            lastReportTime = 0;
            firstSample = true;
            if (timer != null) {
                timer.cancel();
                timer.purge();
            }
        }
    }

    /**
     * Keeps bytesTransferred and lastReportTime after posting, so a later start can carry on from
     * them.
     */
    public void pause() {
        synchronized (lock) {
            stopped = true;
            reportBandwidth();
            if (timer != null) {
                timer.cancel();
                timer.purge();
            }
        }
    }

    /**
     * Only positive counts are added. Adding bytes also ends the current window by setting stopped
     * and cancelling the timer, so each new read needs another start call.
     */
    public void addBytes(long byteCount) {
        synchronized (lock) {
            if (byteCount > 0) {
                bytesTransferred += byteCount;
            }
            stopped = true;

            if (timer != null) {
                timer.cancel();
                timer.purge();
            }
        }
    }

    public void startMonitoring(long connectTime) {
        timer = new Timer();
        lastActivityTime = System.currentTimeMillis();
        stopped = false;

        // A gap of at least 50 ms since connectTime restarts sampling. For example, connectTime
        // 1000 and now 1080 give a gap of 80, which clears the count. connectTime 0 skips this
        // step.
        if (connectTime != 0 && lastActivityTime - connectTime >= 50) {
            bytesTransferred = 0;
            firstSample = true;//中间有间隔重新开始采样
        }

        // Applies only when the start comes within 50 ms of a nonzero connectTime and the open
        // window is at least 1000 ms old. For example, lastReportTime 5000 and now 6200 give 1200,
        // so the window is posted and reopened.
        if (lastActivityTime - connectTime < 50 && lastReportTime != 0 && lastActivityTime - lastReportTime >= 1000) {
            reportBandwidth();
            bytesTransferred = 0;
            lastReportTime = 0;
            firstSample = true;
        }

        if (firstSample) {
            lastReportTime = System.currentTimeMillis();
            firstSample = false;
        }

        // Runs first 1000 ms after the start and then every 1000 ms. Because addBytes cancels it,
        // it only fires for reads lasting over a second.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                synchronized (lock) {
                    if (!stopped) {
                        reportBandwidth();
                        bytesTransferred = 0;
                        lastReportTime = System.currentTimeMillis();
                    }
                }
            }
        }, 1000, 1000);
    }

    /**
     * Adds the chunk size saved by startChunkMonitoring. The final sample is posted and cleared
     * only when reportBytes + readSize equals totalBytesExpected, for example 3072 + 1024 = 4096.
     * Any other sum keeps the counters for the next chunk.
     */
    public void finish(long reportBytes, long readSize) {
        synchronized (lock) {
            stopped = true;
            bytesTransferred += lastChunkBytes;

            if (timer != null) {
                timer.cancel();
                timer.purge();
            }
        }

        if (reportBytes + readSize == totalBytesExpected) {
            reportBandwidth();
            bytesTransferred = 0;
            lastReportTime = 0;
            firstSample = true;
        }
    }

    /**
     * Saves byteCount so that finish can add it. There is no connectTime check here.
     */
    public void startChunkMonitoring(long byteCount) {
        timer = new Timer();
        lastActivityTime = System.currentTimeMillis();
        stopped = false;
        lastChunkBytes = byteCount;

        // A window at least 1000 ms old is posted and reopened before this chunk is counted.
        if (lastReportTime != 0 && lastActivityTime - lastReportTime >= 1000) {
            reportBandwidth();
            bytesTransferred = 0;
            lastReportTime = 0;
            firstSample = true;
        }

        if (firstSample) {
            lastReportTime = System.currentTimeMillis();
            firstSample = false;
        }

        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                synchronized (lock) {
                    if (!stopped) {
                        reportBandwidth();
                        bytesTransferred = 0;
                        lastReportTime = System.currentTimeMillis();
                    }
                }
            }
        }, 1000, 1000);
    }

}
