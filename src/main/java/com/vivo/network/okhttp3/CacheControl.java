/*
 * Wraps okhttp's CacheControl so callers of the network library can build cache directives without
 * touching okhttp types. The Builder forwards each setting to an okhttp builder, and the built
 * value reaches Request.Builder.cacheControl through the package-visible delegate.
 */
package com.vivo.network.okhttp3;

import java.util.concurrent.TimeUnit;

/** Cache-Control directives of a request of the network library. */
public final class CacheControl {
    final okhttp3.CacheControl delegate;

    CacheControl(okhttp3.CacheControl delegate) {
        this.delegate = delegate;
    }

    @Override
    public String toString() {
        return delegate.toString();
    }

    public static final class Builder {
        private final okhttp3.CacheControl.Builder builder = new okhttp3.CacheControl.Builder();

        public Builder maxAge(int maxAge, TimeUnit timeUnit) {
            builder.maxAge(maxAge, timeUnit);
            return this;
        }

        public CacheControl build() {
            return new CacheControl(builder.build());
        }
    }
}
