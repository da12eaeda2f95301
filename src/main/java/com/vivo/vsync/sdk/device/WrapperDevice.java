/*
 * Result envelope that pairs a device with an error code and, optionally, scan info, so one object
 * carries both the outcome and its data. The constructors set only the device and the error code.
 * scanInfo is filled only through its setter, and any field not given stays null.
 */
package com.vivo.vsync.sdk.device;

import com.vivo.vsync.sdk.ErrorCode;
import com.vivo.vsync.sdk.data.IParcelData;

public class WrapperDevice implements IParcelData {
    private IDevice device; //返回的设备信息
    private ErrorCode errorCode; //返回的错误码信息
    private VScanInfo scanInfo; //返回的扫描信息

    public WrapperDevice(){

    }

    public WrapperDevice(IDevice device){
        this.device=device;
    }

    public WrapperDevice(IDevice device, ErrorCode errorCode){
        this.device=device;
        this.errorCode=errorCode;
    }

    public IDevice getDevice() {
        return device;
    }

    public void setDevice(IDevice device) {
        this.device = device;
    }

    public ErrorCode getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(ErrorCode errorCode) {
        this.errorCode = errorCode;
    }

    @Override
    public String getObjectName() {
        // Returns the runtime class name, so a subclass reports its own name rather than
        // WrapperDevice.
        return this.getClass().getName();
    }

    public VScanInfo getScanInfo() {
        return scanInfo;
    }

    public void setScanInfo(VScanInfo scanInfo) {
        this.scanInfo = scanInfo;
    }

    @Override
    public String toString() {
        return "WrapperDevice{" +
                "device=" + device +
                ", errorCode=" + errorCode +
                ", scanInfo=" + scanInfo +
                '}';
    }
}
