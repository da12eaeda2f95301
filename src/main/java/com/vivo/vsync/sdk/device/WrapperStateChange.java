/*
 * Envelope for a device state change, carrying the device, an error code and a ConnAction. The
 * constructors set at most the device and the error code, so connAction stays null until
 * setConnAction is called, and any other field not given stays null too.
 */
package com.vivo.vsync.sdk.device;

import com.vivo.vsync.sdk.ErrorCode;
import com.vivo.vsync.sdk.data.IParcelData;

public class WrapperStateChange implements IParcelData {
    private IDevice device; //返回的设备信息
    private ErrorCode errorCode; //返回的错误码信息
    /**
     * No constructor takes this value; only setConnAction assigns it.
     */
    private ConnAction connAction;

    public WrapperStateChange(){

    }

    public WrapperStateChange(IDevice device){
        this.device=device;
    }

    public WrapperStateChange(IDevice device, ErrorCode errorCode){
        this.device=device;
        this.errorCode=errorCode;
    }

    public ConnAction getConnAction() {
        return connAction;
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
        // Uses getClass, so the reported name follows the runtime class, including any subclass.
        return this.getClass().getName();
    }

    public void setConnAction(ConnAction connAction) {
        this.connAction = connAction;
    }

    @Override
    public String toString() {
        return "WrapperDevice{" +
                "device =" + device +
                ", errorCode =" + errorCode +
                ", connAction =" + connAction +
                '}';
    }
}
