package com.evmerel.account.aidl;

import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/** Binder interface of the account service an app registers its callback with. */
public interface ConnectServiceAIDL extends IInterface {
    void updateIntent(Intent intent) throws RemoteException;

    void registerCallBack(String packageName, String signature, IAccountCallBack callback) throws RemoteException;

    /** Local side: the service end hands this binder out; a binder from another process is not spoken to. */
    abstract class Stub extends Binder implements ConnectServiceAIDL {
        public static final String DESCRIPTOR = "com.evmerel.account.aidl.ConnectServiceAIDL";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static ConnectServiceAIDL asInterface(IBinder binder) {
            IInterface local = binder == null ? null : binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof ConnectServiceAIDL ? (ConnectServiceAIDL) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
