package com.evmerel.account.aidl;

import android.os.Bundle;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/** Binder callback carrying a command's result bundle. */
public interface CommandCallBack extends IInterface {
    void onResult(String packageName, Bundle result) throws RemoteException;

    /** Local side: the service end hands this binder out; a binder from another process is not spoken to. */
    abstract class Stub extends Binder implements CommandCallBack {
        public static final String DESCRIPTOR = "com.evmerel.account.aidl.CommandCallBack";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static CommandCallBack asInterface(IBinder binder) {
            IInterface local = binder == null ? null : binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof CommandCallBack ? (CommandCallBack) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
