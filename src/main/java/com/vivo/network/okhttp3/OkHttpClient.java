/*
 * Configures and builds an okhttp client behind the library's own client type. The Builder
 * forwards timeouts, hostname verification and cache to an okhttp builder, and it also keeps an
 * Android Context and an enabled flag that okhttp never sees. newBuilder copies the okhttp
 * settings together with the context and flag, so a changed client can be derived from an existing
 * one. newCall pairs the built okhttp client with a Request.
 */
package com.vivo.network.okhttp3;

import android.content.Context;

import java.util.concurrent.TimeUnit;

/**
 * The network library's HTTP client. Requests go out through okhttp's client. The Builder's setEnabled turns the
 * library's extensions (http dns, monitoring) on or off.
 */
public class OkHttpClient {
    final okhttp3.OkHttpClient delegate;
    final Context context;
    final boolean enabled;

    public OkHttpClient() {
        this(new Builder());
    }

    /**
     * The okhttp client is built once here, from the Builder's okhttp builder.
     */
    OkHttpClient(Builder builder) {
        this.delegate = builder.builder.build();
        this.context = builder.context;
        this.enabled = builder.enabled;
    }

    public Call newCall(Request request) {
        return new Call(delegate, request);
    }

    public boolean isEnabled() {
        return enabled;
    }

    public Builder newBuilder() {
        Builder builder = new Builder(delegate.newBuilder());
        builder.context = context;
        builder.enabled = enabled;
        return builder;
    }

    public static class Builder {
        final okhttp3.OkHttpClient.Builder builder;
        Context context;
        /**
         * When it is never set, this stays false, so a client made with the plain constructor has
         * the library's extensions off.
         */
        boolean enabled;

        public Builder() {
            this(new okhttp3.OkHttpClient.Builder());
        }

        Builder(okhttp3.OkHttpClient.Builder builder) {
            this.builder = builder;
        }

        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        public Builder setEnabled(boolean enabled) {
            this.enabled = enabled;
            return this;
        }

        public Builder connectTimeout(long timeout, TimeUnit unit) {
            builder.connectTimeout(timeout, unit);
            return this;
        }

        public Builder hostnameVerifier(javax.net.ssl.HostnameVerifier verifier) {
            builder.hostnameVerifier(verifier);
            return this;
        }

        public Builder readTimeout(long timeout, TimeUnit unit) {
            builder.readTimeout(timeout, unit);
            return this;
        }

        /**
         * A null cache is passed on as null, which clears any cache the okhttp builder already
         * had.
         */
        public Builder cache(Cache cache) {
            builder.cache(cache == null ? null : cache.delegate);
            return this;
        }

        public OkHttpClient build() {
            return new OkHttpClient(this);
        }

    }
}
