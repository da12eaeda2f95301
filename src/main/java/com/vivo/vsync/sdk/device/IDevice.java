/*
 * Per-device contract: a device holds its identity, connection details and current ConnState, and
 * relies on an attached IDataHandler for transport. Devices made by DeviceCache get their handler
 * and FrameType right after construction; updateConnState records a state change with an ErrorCode
 * and a ConnAction reason.
 */
package com.vivo.vsync.sdk.device;

import com.vivo.vsync.sdk.ErrorCode;

public interface IDevice {

    String getDeviceId();

    String getDeviceName();

    void setName(String deviceName);

    void setDeviceType(DeviceType deviceType);

    DeviceType getDeviceType();

    VConnectionInfo getConnectInfo();

    void setConnectInfo(VConnectionInfo connInfo);

    String getBaseServiceId();

    /**
     * 获取连接状态
     */
    ConnState getConnState();

    void setConnState(ConnState busConnState);

    /**
     * 数据传输层
     */
    IDataHandler getDataHandler();

    void setDataHandler(IDataHandler dataHandler);

    FrameType getFrameType();

    void setFrameType(FrameType frameType);

    ErrorCode connSync(String serviceId);

    /**
     * 断开连接
     */
    void disconnect();

    /**
     * 更新connState
     *
     * @param action    连接变化的详细信息
     */
    void updateConnState(ConnState connState, ErrorCode code, ConnAction action);

    int getFunctionCode();

    void setFunctionCode(int functionCode);

}
