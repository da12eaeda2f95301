package com.vivo.network.okhttp3;

import java.io.IOException;
import java.io.InputStream;

/** The body of a response of the network library, read from okhttp's response body; M reads it as a string. */
public class ResponseBody implements java.io.Closeable {
    final okhttp3.ResponseBody delegate;

    ResponseBody(okhttp3.ResponseBody delegate) {
        this.delegate = delegate;
    }

    public MediaType contentType() {
        return MediaType.wrap(delegate.contentType());
    }

    public long contentLength() {
        return delegate.contentLength();
    }

    public InputStream byteStream() {
        return delegate.byteStream();
    }

    public byte[] bytes() throws IOException {
        return delegate.bytes();
    }

    public String string() throws IOException {
        return delegate.string();
    }

    @Override
    public void close() {
        delegate.close();
    }
}
