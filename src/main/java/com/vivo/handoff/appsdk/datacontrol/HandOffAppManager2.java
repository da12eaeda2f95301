/*
 * Declares the callbacks for handoff devices and apps coming online, going offline or failing to
 * connect, keyed by device id and service id. It also declares a listener registry keyed by
 * service id and lookups for each device's data I/O control and the Wi-Fi P2P control.
 */
package com.vivo.handoff.appsdk.datacontrol;

import android.content.Context;

import com.vivo.handoff.appsdk.device.io.IDataIoControl;
import com.vivo.handoff.appsdk.listener.AppHandOffListener;
import com.vivo.handoff.connectbase.connect.device.IDeviceControl;
import com.vivo.handoff.service.aidl.HandoffDevice;

import java.util.List;

public interface HandOffAppManager2 {
    void onHandOffDeviceOffline(HandoffDevice negotiateDevice);

    void onHandOffDeviceOnline(Context context, HandoffDevice negotiateDevice, String appPkg, String serviceId);

    void onHandOffAppOnline(String deviceId, String serviceId);

    void onHandOffAppOffline(String deviceId, String serviceId, int code, String msg);

    void onHandOffAppConnectFailed(String deviceId, String serviceId, int code, String msg);

    void addAppOnlineListener(String serviceId, AppHandOffListener l);

    /**
     * Removal takes only the service id, so entries added by addAppOnlineListener are addressed by
     * service id alone.
     */
    void removeAppOnlineListener(String serviceId);

    IDataIoControl getHandOffAppIoControlByDeviceId(String deviceId);

    List<IDataIoControl> getAllHandOffAppIoControl();

    IDeviceControl getWiFip2pControl();
}
