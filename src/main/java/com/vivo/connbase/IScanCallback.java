package com.vivo.connbase;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/** Binder callback for devices found (scan info as JSON) and lost. */
public interface IScanCallback extends IInterface {
    void onFound(String targetId, String info) throws RemoteException;

    void onLost(String targetId) throws RemoteException;

    /** Local side: the service end hands this binder out; a binder from another process is not spoken to. */
    abstract class Stub extends Binder implements IScanCallback {
        public static final String DESCRIPTOR = "com.vivo.connbase.IScanCallback";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IScanCallback asInterface(IBinder binder) {
            IInterface local = binder == null ? null : binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof IScanCallback ? (IScanCallback) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
