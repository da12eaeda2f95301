package com.vivo.vsync.sdk;

import com.vivo.vsync.sdk.data.Response;

/** Answer of an asynchronous call. */
public interface Callback {
    void onResponse(Response response);
}
