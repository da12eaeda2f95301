package com.vivo.network.okhttp3;

import java.io.IOException;

/** Receives the outcome of a call of the network library that was enqueued. */
public interface Callback {
    void onFailure(Call call, IOException e);

    void onResponse(Call call, Response response) throws IOException;
}
