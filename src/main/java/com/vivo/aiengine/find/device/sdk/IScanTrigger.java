/*
 * Client proxy for the scan service's three calls. asInterface returns a local object or wraps the
 * binder in Proxy. Each Proxy method builds a Parcel through start, which writes the token and
 * then the package, appends its own arguments, and sends it with call. The calls are synchronous:
 * call waits for the reply, and readException rethrows an exception the service wrote into it.
 */
package com.vivo.aiengine.find.device.sdk;

import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The phone's scan service as TriggerImpl binds it (AIDL): start or stop a scan for a package, and configuration
 * requests answered through a MessageCallback. Only the client side lives here; the service is the system's.
 */
public interface IScanTrigger extends IInterface {
    void triggerScan(String pkg, int type, long timeout, MessageCallback callback) throws RemoteException;

    void quitScan(String pkg, MessageCallback callback) throws RemoteException;

    void request(String pkg, String action, Bundle args, MessageCallback callback) throws RemoteException;

    abstract class Stub extends android.os.Binder implements IScanTrigger {
        static final String DESCRIPTOR = "com.vivo.aiengine.find.device.sdk.IScanTrigger";
        /**
         * These codes must match the service's numbering: triggerScan first, then quitScan, then
         * request.
         */
        static final int TRANSACTION_triggerScan = FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_quitScan = FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_request = FIRST_CALL_TRANSACTION + 2;

        public static IScanTrigger asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof IScanTrigger ? (IScanTrigger) local : new Proxy(binder);
        }

        private static final class Proxy implements IScanTrigger {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            /**
             * call owns data and recycles both Parcels, so callers must not touch data afterwards.
             * Flag 0 blocks until the service returns.
             */
            private void call(int code, Parcel data) throws RemoteException {
                Parcel reply = Parcel.obtain();
                try {
                    remote.transact(code, data, reply, 0);
                    // Rethrows an exception the service reported in the reply; otherwise it
                    // returns normally.
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Every transaction starts with the token and the package, so the service reads the
             * package first.
             */
            private static Parcel start(String pkg) {
                Parcel data = Parcel.obtain();
                data.writeInterfaceToken(DESCRIPTOR);
                data.writeString(pkg);
                return data;
            }

            @Override
            public void triggerScan(String pkg, int type, long timeout, MessageCallback callback) throws RemoteException {
                // Wire order: package, type, timeout, callback binder.
                Parcel data = start(pkg);
                data.writeInt(type);
                data.writeLong(timeout);
                // A null callback is sent as a null binder.
                data.writeStrongBinder(callback == null ? null : callback.asBinder());
                call(TRANSACTION_triggerScan, data);
            }

            @Override
            public void quitScan(String pkg, MessageCallback callback) throws RemoteException {
                Parcel data = start(pkg);
                data.writeStrongBinder(callback == null ? null : callback.asBinder());
                call(TRANSACTION_quitScan, data);
            }

            @Override
            public void request(String pkg, String action, Bundle args, MessageCallback callback) throws RemoteException {
                // Wire order: package, action, Bundle, callback binder.
                Parcel data = start(pkg);
                data.writeString(action);
                data.writeBundle(args);
                data.writeStrongBinder(callback == null ? null : callback.asBinder());
                call(TRANSACTION_request, data);
            }
        }
    }
}
