package com.vivo.connbase;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/** Binder callback for a touched NFC tag. */
public interface ITagTouchedCallback extends IInterface {
    void onTouched() throws RemoteException;

    /** Local side: the service end hands this binder out; a binder from another process is not spoken to. */
    abstract class Stub extends Binder implements ITagTouchedCallback {
        public static final String DESCRIPTOR = "com.vivo.connbase.ITagTouchedCallback";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static ITagTouchedCallback asInterface(IBinder binder) {
            IInterface local = binder == null ? null : binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof ITagTouchedCallback ? (ITagTouchedCallback) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
