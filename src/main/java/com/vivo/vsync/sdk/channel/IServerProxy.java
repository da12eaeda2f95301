/*
 * Adds the advertising side of a link to IDataHandler's data handling: advertising a service
 * starts and stops by config and service id, and a device asking to connect is accepted or
 * refused.
 */
package com.vivo.vsync.sdk.channel;

import com.vivo.vsync.sdk.ErrorCode;
import com.vivo.vsync.sdk.device.AdvertiseConfig;
import com.vivo.vsync.sdk.device.IDataHandler;
import com.vivo.vsync.sdk.device.IDevice;

/** The advertising side of a link. */
public interface IServerProxy extends IDataHandler {
    ErrorCode startAdvertise(AdvertiseConfig config);

    void stopAdvertise(String serviceId);

    void rejectConnect(IDevice device);

    void ensureConnect(IDevice device);
}
