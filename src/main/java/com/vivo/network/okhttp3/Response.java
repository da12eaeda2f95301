package com.vivo.network.okhttp3;

/** An HTTP response of the network library over okhttp's Response; closing it closes the body. */
public final class Response implements java.io.Closeable {
    final okhttp3.Response delegate;
    private final Request request;

    Response(okhttp3.Response delegate, Request request) {
        this.delegate = delegate;
        this.request = request;
    }

    public Request request() {
        return request;
    }

    public int code() {
        return delegate.code();
    }

    public boolean isSuccessful() {
        return delegate.isSuccessful();
    }

    public String message() {
        return delegate.message();
    }

    public String header(String name) {
        return delegate.header(name);
    }

    public ResponseBody body() {
        okhttp3.ResponseBody body = delegate.body();
        return body == null ? null : new ResponseBody(body);
    }

    /** The response read from the cache, or null when the answer came from the network only. */
    public Response cacheResponse() {
        okhttp3.Response cached = delegate.cacheResponse();
        return cached == null ? null : new Response(cached, request);
    }

    @Override
    public void close() {
        delegate.close();
    }

    @Override
    public String toString() {
        return delegate.toString();
    }
}
