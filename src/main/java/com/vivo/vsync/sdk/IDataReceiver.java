package com.vivo.vsync.sdk;

import com.vivo.vsync.sdk.data.Notification;
import com.vivo.vsync.sdk.data.Request;

/** Receives the requests and notifications a remote device sends. */
public interface IDataReceiver {
    void onReceiveRequest(Request request);

    void onReceiveNotification(Notification notification);
}
