package com.vivo.vsync.sdk;

import com.vivo.vsync.sdk.data.Notification;
import com.vivo.vsync.sdk.data.Request;
import com.vivo.vsync.sdk.data.Response;

/** Sends requests and notifications to the linked device. */
public interface IClient {
    void callAsync(Request request, Callback callback);

    Response callSync(Request request);

    void notify(Notification notification);
}
