package com.vivo.connbase;

import android.os.ParcelFileDescriptor;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/** Binder callback for received payloads (JSON), files and transfer updates. */
public interface IPayloadCallback extends IInterface {
    void onPayloadReceived(String targetId, String payloadJson) throws RemoteException;

    void onFileReceived(String targetId, String payloadJson, ParcelFileDescriptor fd) throws RemoteException;

    void onPayloadTransferUpdate(String targetId, String payloadTransferUpdateJson) throws RemoteException;

    /** Local side: the service end hands this binder out; a binder from another process is not spoken to. */
    abstract class Stub extends Binder implements IPayloadCallback {
        public static final String DESCRIPTOR = "com.vivo.connbase.IPayloadCallback";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IPayloadCallback asInterface(IBinder binder) {
            IInterface local = binder == null ? null : binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof IPayloadCallback ? (IPayloadCallback) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
