/*
 * Creates request bodies from a string, a byte array or a file by calling okhttp's matching
 * RequestBody.create and wrapping the result. MultipartBody extends this class, so both kinds can
 * go to Request.Builder.post.
 */
package com.vivo.network.okhttp3;

import java.io.File;

/** A request body of the network library, carrying okhttp's body that is written to the wire. */
public class RequestBody {
    final okhttp3.RequestBody delegate;

    RequestBody(okhttp3.RequestBody delegate) {
        this.delegate = delegate;
    }

    /**
     * Maps a null media type to null, so that create can be called without one.
     */
    private static okhttp3.MediaType type(MediaType contentType) {
        return contentType == null ? null : contentType.delegate;
    }

    public static RequestBody create(MediaType contentType, String content) {
        return new RequestBody(okhttp3.RequestBody.create(type(contentType), content));
    }

    public static RequestBody create(MediaType contentType, byte[] content) {
        return new RequestBody(okhttp3.RequestBody.create(type(contentType), content));
    }

    public static RequestBody create(MediaType contentType, File file) {
        return new RequestBody(okhttp3.RequestBody.create(type(contentType), file));
    }

    /**
     * The body is wrapped again on every call, so each call returns a new MediaType object, or
     * null when the body has none.
     */
    public MediaType contentType() {
        return MediaType.wrap(delegate.contentType());
    }

    public long contentLength() throws java.io.IOException {
        return delegate.contentLength();
    }
}
