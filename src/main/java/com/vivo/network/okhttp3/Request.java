/*
 * Wraps okhttp's Request. The Builder forwards the url, headers, method and cache control to an
 * okhttp builder, and build wraps the result. The accessors read from the wrapped okhttp request,
 * and newBuilder starts a Builder from that request's current state, so a request can be copied
 * and changed.
 */
package com.vivo.network.okhttp3;

/**
 * An HTTP request of the network library, built over okhttp's Request.
 */
public final class Request {
    /**
     * Package-visible so that Call can hand it to okhttp's client.
     */
    final okhttp3.Request delegate;

    Request(okhttp3.Request delegate) {
        this.delegate = delegate;
    }

    public String url() {
        return delegate.url().toString();
    }

    public String method() {
        return delegate.method();
    }

    public String header(String name) {
        return delegate.header(name);
    }

    public Builder newBuilder() {
        return new Builder(delegate.newBuilder());
    }

    @Override
    public String toString() {
        return delegate.toString();
    }

    public static class Builder {
        private final okhttp3.Request.Builder builder;

        public Builder() {
            this(new okhttp3.Request.Builder());
        }

        Builder(okhttp3.Request.Builder builder) {
            this.builder = builder;
        }

        /**
         * okhttp parses the string here, and a string that is not an http or https URL makes it
         * throw IllegalArgumentException.
         */
        public Builder url(String url) {
            builder.url(url);
            return this;
        }

        /**
         * header replaces every value already stored under this name, while addHeader keeps those
         * values and adds another.
         */
        public Builder header(String name, String value) {
            builder.header(name, value);
            return this;
        }

        public Builder addHeader(String name, String value) {
            builder.addHeader(name, value);
            return this;
        }

        public Builder get() {
            builder.get();
            return this;
        }

        public Builder post(RequestBody body) {
            builder.post(body.delegate);
            return this;
        }

        public Builder cacheControl(CacheControl cacheControl) {
            builder.cacheControl(cacheControl.delegate);
            return this;
        }

        public Request build() {
            return new Request(builder.build());
        }
    }
}
