package com.vivo.network.okhttp3;

/** The concrete route (address, proxy, socket address) a connection of the network library took, over okhttp's. */
public final class Route {
    final okhttp3.Route delegate;

    Route(okhttp3.Route delegate) {
        this.delegate = delegate;
    }

    @Override
    public String toString() {
        return delegate.toString();
    }
}
