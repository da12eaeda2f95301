/*
 * Runs one Request through an okhttp client, either on the caller's thread with execute or in the
 * background with enqueue. Each okhttp Response is wrapped as the library's Response and paired
 * with the same Request object, and cancellation goes straight to the okhttp call.
 */
package com.vivo.network.okhttp3;

import java.io.IOException;

/** One request of the network library ready to run, through okhttp's call. */
public final class Call {
    private final Request request;
    private final okhttp3.Call delegate;

    Call(okhttp3.OkHttpClient client, Request request) {
        this.request = request;
        // The okhttp call is made at once, so each Call maps to exactly one okhttp call, which
        // okhttp lets run only once.
        this.delegate = client.newCall(request.delegate);
    }

    public Request request() {
        return request;
    }

    public Response execute() throws IOException {
        return new Response(delegate.execute(), request);
    }

    public void enqueue(final Callback callback) {
        delegate.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(okhttp3.Call call, IOException e) {
                // Callbacks hand back this wrapper rather than the okhttp call, so callers only
                // ever see library types.
                callback.onFailure(Call.this, e);
            }

            @Override
            public void onResponse(okhttp3.Call call, okhttp3.Response response) throws IOException {
                callback.onResponse(Call.this, new Response(response, request));
            }
        });
    }

    public void cancel() {
        delegate.cancel();
    }

    public boolean isCanceled() {
        return delegate.isCanceled();
    }
}
