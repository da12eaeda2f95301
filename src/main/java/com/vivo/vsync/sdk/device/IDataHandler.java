/*
 * Transport-layer contract behind devices: it reports the local device id and a base service id,
 * holds an init flag, takes a LinkCallback, connects and disconnects devices, and moves data and
 * files to a RemoteInfo target. DeviceCache reads getBaseServiceId to build each new device and
 * then attaches the handler to it.
 */
package com.vivo.vsync.sdk.device;

import com.vivo.vsync.sdk.ErrorCode;
import com.vivo.vsync.sdk.channel.OpCallback;
import com.vivo.vsync.sdk.channel.ProcessData;
import com.vivo.vsync.sdk.channel.ProcessFile;
import com.vivo.vsync.sdk.channel.RemoteInfo;

public interface IDataHandler {

    String getMyDeviceId();

    /**
     * 注册底层连接回调
     */
    void registerCallback(LinkCallback localCallback);

    void unregisterCallback();

    boolean isInit();

    void setInit(boolean init);

    String getBaseServiceId();


    /**
     * 获取设备/通道 的连接状态
     */
    ConnState connectSync(IDevice device, String serviceId);

    /**
     * 断开设备的所有连接和通道
     */
    void disconnectDevice(IDevice device);

    /**
     * 发送数据
     */
    ErrorCode sendData(RemoteInfo remoteInfo, ProcessData sentData);

    /**
     * 收到数据
     */
    void onReceiveData(RemoteInfo remoteInfo, byte[] recvData);

    /**
     * 发送文件
     */
    ErrorCode sendFile(RemoteInfo remoteInfo, ProcessFile processFile);

    void openFileChannel(IDevice device, OpCallback fileCallback);

    ErrorCode release();

}
