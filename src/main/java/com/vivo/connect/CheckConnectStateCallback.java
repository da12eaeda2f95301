package com.vivo.connect;

/** Result of checking the session with a device. */
public interface CheckConnectStateCallback {
    void onConnectStateChecked(String targetId, CheckSessionResult result);
}
