/*
 * Listener the connection-management layer calls to report scan results, the course of a
 * connection, device presence changes and a few account and launch events; connect and disconnect
 * callbacks carry a ConnAction reason, and disconnects also carry an ErrorCode. An IDataHandler
 * receives one through registerCallback.
 */
package com.vivo.vsync.sdk.device;

import com.vivo.vsync.sdk.ErrorCode;

/**
 * 连接管理层回调接口
 */
public interface LinkCallback {
    /**
     * 扫描结果回调
     */
    void onScanCallback(IDevice device, VScanInfo scanInfo);

    /**
     * 设备连接中回调
     */
    void onDeviceConnecting(IDevice device, ConnAction action);

    /**
     * 设备连接成功回调
     *
     * @param device 连接的设备
     */
    void onDeviceConnected(IDevice device, ConnAction action);


    /**
     * 中断连接
     */
    void onInterceptConnect(IDevice device);

    /**
     * 断开连接回调
     *
     * @param device 断开连接的设备
     */
    void onDeviceDisConnected(IDevice device, ErrorCode errorCode, ConnAction action);


    /**
     * 账号变化的回调
     */
    void onAccountChange();


    void onDeviceLost(IDevice defaultDevice);

    void onDeviceOnline(IDevice defaultDevice);

    void onDeviceOffline(IDevice defaultDevice);

    /**
     * app通过Dock拉起时回调
     */
    void onAppPullUpByDock();


    void onGetDeviceIdSuccess();

}
