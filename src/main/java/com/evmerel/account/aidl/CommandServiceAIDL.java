package com.evmerel.account.aidl;

import android.os.Bundle;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/** Binder interface of the account command service. */
public interface CommandServiceAIDL extends IInterface {
    void registerCommandCallBack(String packageName, CommandCallBack callback) throws RemoteException;

    void doCommand(String packageName, Bundle extras) throws RemoteException;

    /** Local side: the service end hands this binder out; a binder from another process is not spoken to. */
    abstract class Stub extends Binder implements CommandServiceAIDL {
        public static final String DESCRIPTOR = "com.evmerel.account.aidl.CommandServiceAIDL";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static CommandServiceAIDL asInterface(IBinder binder) {
            IInterface local = binder == null ? null : binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof CommandServiceAIDL ? (CommandServiceAIDL) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
