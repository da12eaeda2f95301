package com.vivo.handoff.connectbase.connect.device.ble;

import com.vivo.connect.discovery.ScanCallback;
import com.vivo.handoff.connectbase.marker.Marker;
import com.vivo.handoff.connectbase.connect.device.ble.entity.HandOffConnectInfo;
import com.vivo.handoff.connectbase.connect.device.ble.entity.RequestHandOffParams;
import com.vivo.handoff.connectbase.connect.device.io.IBleIoControl;

/**
 * 广播，连接
 */
public interface IBleConnect {

    /**
     * Request type passed to startBroadcast when asking a peer to hand off; callers pass this
     * constant as the requestType.
     */
    int TYPE_REQUEST_HANDOFF = 241;

    /**
     * Starts a connection and reports progress through the same listener callbacks used for
     * broadcasting.
     */
    void connect(BleConnectListener listener);

    /**
     * 开始广播
     *
     * @param requestType TYPE_REQUEST_HANDOFF
     * @param params      RequestHandOffParams
     */
    void startBroadcast(int requestType,
                        RequestHandOffParams params,
                        BleConnectListener listener);

    /**
     * 取消广播
     */
    void cancelBroadcast();

    /**
     * 开始扫描
     *
     * @param callback ScanCallback
     */
    void startScan(ScanCallback callback);

    /**
     * 取消扫描
     */
    void cancelScan();

    /**
     * 是否在扫描
     */
    boolean isScanning();

    /**
     * 广播状态
     */
    boolean isBroadcast();

    /**
     * 是否在连接中状态
     */
    boolean isConnecting();

    /**
     * 是否处于连接状态
     */
    boolean isConnected();

    /**
     * 释放
     */
    void release();

    /**
     * 断开连接
     */
    void disConnect();

    /**
     * 添加连接结果监听器
     *
     * @param listener ConnectResultListener
     */
    void setConnectResultLister(Marker listener);

    /**
     * @return IBleIoControl
     */
    IBleIoControl getIoControl();


    /**
     * Callbacks for broadcast lifecycle; onError carries the device and the failure code.
     */
    interface BleConnectListener {

        /**
         * 开始广播
         */
        void onStarted();

        /**
         * 停止广播
         */
        void onStopped();

        void onError(HandOffConnectInfo info);
    }
}
