package com.vivo.connect.discovery;

/** Devices found and lost while scanning. */
public interface ScanCallback {
    void onFound(String deviceId, ScanInfo scanInfo);

    void onLost(String deviceId);
}
