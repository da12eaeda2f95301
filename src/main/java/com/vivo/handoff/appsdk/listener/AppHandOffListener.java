package com.vivo.handoff.appsdk.listener;

import com.vivo.handoff.appsdk.entity.AppHandOffInfo;

/** Handoff of the app with a remote device: connected, failed, disconnected, dock state. */
public interface AppHandOffListener {
    void onServiceDisconnectApp(int reason, String describe);

    void onDockStatusListener(String deviceId, int sequence, int dockStatus, String errorMsg);

    void onAppConnected(AppHandOffInfo handOffInfo);

    void onAppConnectFailed(AppHandOffInfo handOffInfo, int code, String errorMsg);

    void onAppDisconnected(AppHandOffInfo handOffInfo, int code, String errorMsg);
}
