package com.vivo.network.okhttp3;

import java.io.File;

/** The network library's HTTP response cache in a directory, kept by okhttp's disk cache. */
public final class Cache implements java.io.Closeable {
    final okhttp3.Cache delegate;

    public Cache(File directory, long maxSize) {
        delegate = new okhttp3.Cache(directory, maxSize);
    }

    @Override
    public void close() throws java.io.IOException {
        delegate.close();
    }
}
