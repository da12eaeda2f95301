/*
 * Client proxy for a single one-way call. asInterface wraps a service binder, and Proxy.request
 * writes the interface token, name, Bundle and callback binder into a Parcel, then sends it
 * without waiting for a reply.
 */
package com.vivo.aiengine.find.device.sdk;

import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The scan service's own request channel (AIDL), handed to the app's ScanResultStub so the app can ask it things.
 * Only the client side lives here; the service is the system's.
 */
public interface IClientRequest extends IInterface {
    void request(String name, Bundle args, MessageCallback callback) throws RemoteException;

    abstract class Stub extends android.os.Binder implements IClientRequest {
        static final String DESCRIPTOR = "com.vivo.aiengine.find.device.sdk.IClientRequest";

        /**
         * Gives null for a null binder. It returns the local object directly when the service
         * lives in this process, and otherwise wraps the binder in a Proxy.
         */
        public static IClientRequest asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof IClientRequest ? (IClientRequest) local : new Proxy(binder);
        }

        private static final class Proxy implements IClientRequest {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void request(String name, Bundle args, MessageCallback callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(name);
                    data.writeBundle(args);
                    // A null callback is sent as a null binder, so the receiver reads null.
                    data.writeStrongBinder(callback == null ? null : callback.asBinder());
                    // With FLAG_ONEWAY and no reply Parcel, the call returns once the transaction
                    // is queued. Nothing the service does or throws comes back here.
                    remote.transact(FIRST_CALL_TRANSACTION, data, null, FLAG_ONEWAY);
                } finally {
                    // Recycling in finally returns the Parcel to the pool even when transact
                    // throws.
                    data.recycle();
                }
            }
        }
    }
}
