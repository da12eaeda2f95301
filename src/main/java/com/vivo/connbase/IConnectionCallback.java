package com.vivo.connbase;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/** Binder callback for connection requests, results, disconnects and transfer layer switches (JSON payloads). */
public interface IConnectionCallback extends IInterface {
    void onConnectionRequest(String targetId, String connectionInfo) throws RemoteException;

    void onConnectionResult(String targetId, String connectionResult) throws RemoteException;

    void onDisconnect(String targetId, String serviceId, int reason) throws RemoteException;

    void onTransferLayerSwitched(String targetId, String switchLayerResult) throws RemoteException;

    /** Local side: the service end hands this binder out; a binder from another process is not spoken to. */
    abstract class Stub extends Binder implements IConnectionCallback {
        public static final String DESCRIPTOR = "com.vivo.connbase.IConnectionCallback";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IConnectionCallback asInterface(IBinder binder) {
            IInterface local = binder == null ? null : binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof IConnectionCallback ? (IConnectionCallback) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
