package com.vivo.vsync.sdk;

import com.vivo.vsync.sdk.data.Response;

/** Receives the responses to requests this side sent. */
public interface IResponseReceiver {
    void onReceiveData(Response response);
}
