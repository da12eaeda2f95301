package com.vivo.network.okhttp3;

/**
 * The network library's media type. It carries okhttp's own MediaType, which does the parsing (parse returns null
 * on a bad value, get throws).
 */
public final class MediaType {
    final okhttp3.MediaType delegate;

    private MediaType(okhttp3.MediaType delegate) {
        this.delegate = delegate;
    }

    static MediaType wrap(okhttp3.MediaType type) {
        return type == null ? null : new MediaType(type);
    }

    /** Returns null when the string is not a media type. */
    public static MediaType parse(String string) {
        return wrap(okhttp3.MediaType.parse(string));
    }

    public static MediaType get(String string) {
        return new MediaType(okhttp3.MediaType.get(string));
    }

    @Override
    public String toString() {
        return delegate.toString();
    }
}
