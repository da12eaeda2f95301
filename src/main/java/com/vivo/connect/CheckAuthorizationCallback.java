package com.vivo.connect;

/** Whether the user opened the authorization. */
public interface CheckAuthorizationCallback {
    void onResult(boolean isOk);
}
