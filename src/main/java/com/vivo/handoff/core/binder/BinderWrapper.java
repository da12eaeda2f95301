/*
 * Wraps a raw IBinder in an IInterface, so code that expects an interface gets the same binder
 * back from asBinder.
 */
package com.vivo.handoff.core.binder;

import android.os.IBinder;
import android.os.IInterface;

/**
 * Minimal IInterface that only wraps a binder.
 */
public final class BinderWrapper implements IInterface {
    public IBinder binder;

    public BinderWrapper(IBinder binder) {
        super();
        this.binder = binder;
    }

    @Override
    public final IBinder asBinder() {
        return binder;
    }
}
