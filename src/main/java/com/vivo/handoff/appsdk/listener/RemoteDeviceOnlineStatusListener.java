package com.vivo.handoff.appsdk.listener;

import com.vivo.handoff.service.aidl.HandoffDevice;

import java.util.List;

/** Remote devices coming online or going offline for handoff. */
public interface RemoteDeviceOnlineStatusListener {
    void onRemoteDeviceOnlineListChange(List<HandoffDevice> onlineDeviceList);

    void onRemoteDeviceOnlineStatusChange(String handOffDeviceID, boolean isOnline, HandoffDevice handoffDevice);
}
