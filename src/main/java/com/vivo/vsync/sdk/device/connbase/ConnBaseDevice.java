/*
 * Holds the state of one remote device: its id, service id, name, type, frame type, connection
 * details, function code and the data handler that performs the real connect and disconnect.
 * connSync and disconnect forward to that handler, so setDataHandler must run first. The
 * connection state changes in one of two ways. setConnState changes it quietly, while
 * updateConnState also tells DeviceLinkManager, but only when the value really changes. Equality
 * and hash rest on the device id alone.
 */
package com.vivo.vsync.sdk.device.connbase;

import com.vivo.handoff.appsdk.buffer.BufferUtil;
import com.vivo.vsync.sdk.DeviceLinkManager;
import com.vivo.vsync.sdk.ErrorCode;
import com.vivo.vsync.sdk.LinkLogger;
import com.vivo.vsync.sdk.device.ConnAction;
import com.vivo.vsync.sdk.device.ConnState;
import com.vivo.vsync.sdk.device.DeviceType;
import com.vivo.vsync.sdk.device.FrameType;
import com.vivo.vsync.sdk.device.IDataHandler;
import com.vivo.vsync.sdk.device.IDevice;
import com.vivo.vsync.sdk.device.VConnectionInfo;

import java.util.Objects;

public class ConnBaseDevice implements IDevice {
    private static final String TAG = "ConnBaseDevice";

    private String deviceId;
    private String name;
    private String baseServiceId;
    /**
     * Starts as DISCONNECTED, so a new device passes the state checks in connSync.
     */
    private ConnState connState = ConnState.DISCONNECTED;
    private DeviceType deviceType;
    private FrameType frameType;
    /**
     * Must be set before connSync, which otherwise returns DEVICE_NOT_INIT without touching
     * connState.
     */
    private IDataHandler dataHandler;

    private VConnectionInfo connectInfo;
    private int functionCode;

    /**
     * The device type, frame type, handler and connection details stay unset until their setters
     * run.
     */
    public ConnBaseDevice(String deviceId, String baseServiceId) {
        name = name;
        this.deviceId = deviceId;
        this.baseServiceId = baseServiceId;
    }

    public ConnBaseDevice() {
    }

    private String getDeviceDesc() {
        // Because hashCode depends only on the id, two devices with the same id print the same
        // prefix. A device with no id prints 31, from Objects.hash over a single null.
        return hashCode() + "," + getDeviceId() + ":";
    }

    @Override
    public synchronized ErrorCode connSync(String msg) {
        if (dataHandler == null) {
            LinkLogger.e(TAG, "connAsync dataHandler == null");
            return ErrorCode.DEVICE_NOT_INIT;
        }
        if (connState == ConnState.CONNECTED) {
            LinkLogger.e(TAG, "connAsync connState is CONNECTED ");
            return ErrorCode.SUCCESS;
        }
        if (connState == ConnState.CONNECTING) {
            LinkLogger.e(TAG, "connAsync connState is CONNECTING");
            return ErrorCode.SUCCESS;
        }
        // Other threads reading getConnState may see CONNECTING while the handler's blocking
        // connect runs.
        connState = ConnState.CONNECTING;

        // The state becomes whatever the handler returns, and the result code is SUCCESS either
        // way, so callers learn the outcome from getConnState.
        connState = dataHandler.connectSync(this, "");
        return ErrorCode.SUCCESS;
    }

    @Override
    public void disconnect() {
        // Only asks the handler to disconnect; connState is not changed here.
        if (dataHandler != null) {
            dataHandler.disconnectDevice(this);
        } else {
            LinkLogger.e(TAG, "disconnect dataHandler = null");
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        ConnBaseDevice that = (ConnBaseDevice) o;
        // A device with no id yet, for example after the no-argument constructor, equals only
        // another device with no id.
        return Objects.equals(deviceId, that.deviceId);
    }

    @Override
    public String getBaseServiceId() {
        return baseServiceId;
    }

    @Override
    public ConnState getConnState() {
        return connState;
    }

    @Override
    public VConnectionInfo getConnectInfo() {
        return connectInfo;
    }

    @Override
    public IDataHandler getDataHandler() {
        return dataHandler;
    }

    @Override
    public String getDeviceId() {
        return deviceId;
    }

    @Override
    public String getDeviceName() {
        return name;
    }

    @Override
    public DeviceType getDeviceType() {
        return deviceType;
    }

    @Override
    public FrameType getFrameType() {
        return frameType;
    }

    @Override
    public int getFunctionCode() {
        return functionCode;
    }

    @Override
    public int hashCode() {
        // Matches equals by hashing only the id. Changing the id with setDeviceId while the device
        // sits in a hash-based collection would leave it filed under its old hash.
        return Objects.hash(deviceId);
    }

    public void setBaseServiceId(String baseServiceId) {
        this.baseServiceId = baseServiceId;
    }

    @Override
    public void setConnState(ConnState state) {
        // Changes the state without notifying DeviceLinkManager; updateConnState is the path that
        // notifies.
        this.connState = state;
    }

    @Override
    public void setConnectInfo(VConnectionInfo info) {
        this.connectInfo = info;
    }

    @Override
    public void setDataHandler(IDataHandler handler) {
        LinkLogger.i(TAG, "setDataHandler:" + handler);
        this.dataHandler = handler;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    @Override
    public void setDeviceType(DeviceType deviceType) {
        this.deviceType = deviceType;
    }

    @Override
    public void setFrameType(FrameType frameType) {
        this.frameType = frameType;
    }

    @Override
    public void setFunctionCode(int functionCode) {
        LinkLogger.i(TAG, "setFunctionCode:" + functionCode);
        this.functionCode = functionCode;
    }

    @Override
    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer("ConnBaseDevice:");
        sb.append("name").append(":");
        BufferUtil.appendParts(sb, name, "||", "deviceId", ":");
        BufferUtil.appendParts(sb, deviceId, "||", "baseServiceId", ":");
        BufferUtil.appendParts(sb, baseServiceId, "||", "connState", ":");
        // connectInfo, dataHandler, frameType and functionCode are left out of the text.
        sb.append(connState).append("||").append("deviceType").append(":").append(deviceType).append("||");
        return sb.toString();
    }

    @Override
    public void updateConnState(ConnState connState, ErrorCode code, ConnAction action) {
        LinkLogger.i(TAG, getDeviceDesc() + connState);
        // A repeated report of the current state is logged above but not passed on, so listeners
        // hear each change once.
        if (this.connState != connState) {
            this.connState = connState;

            DeviceLinkManager.getInstance().onDeviceStateChange(this, code, action);
        }
    }
}
