package com.vivo.responsivecore.rxuiattrs.api;

import com.vivo.responsivecore.DeviceInfo;

/**
 * Decides from the device description whether views should respond at all; ResponseStrategy wraps
 * one of these.
 */
public interface IDeviceStrategy {

    /**
     * if true, set the view Response
     *
     * @return
     */
    boolean checkResponse(DeviceInfo deviceInfo);

}
