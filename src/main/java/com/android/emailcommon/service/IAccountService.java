/*
 * Declares a Binder interface with three calls (an account's colour, configuration data for an
 * account type, and the device id) and a Stub that a service extends to answer them. onTransact
 * checks the interface token, reads the arguments in order, calls the matching method, then writes
 * the no-exception marker before the result, which is the reply layout a caller reads.
 */
package com.android.emailcommon.service;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/** Binder interface of the app's account service: account colours, configuration and device id. */
public interface IAccountService extends IInterface {
    String DESCRIPTOR = "com.android.emailcommon.service.IAccountService";
    /**
     * Codes count up from FIRST_CALL_TRANSACTION, and a caller must send the same numbers, so
     * renumbering breaks callers.
     */
    int TRANSACTION_getAccountColor = IBinder.FIRST_CALL_TRANSACTION;
    int TRANSACTION_getConfigurationData = IBinder.FIRST_CALL_TRANSACTION + 1;
    int TRANSACTION_getDeviceId = IBinder.FIRST_CALL_TRANSACTION + 2;

    int getAccountColor(long accountId) throws RemoteException;

    Bundle getConfigurationData(String accountType) throws RemoteException;

    String getDeviceId() throws RemoteException;

    abstract class Stub extends Binder implements IAccountService {
        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IAccountService asInterface(IBinder obj) {
            // Returns the implementation only when the binder lives in this process; any other
            // binder, including a remote one, gives null rather than a proxy.
            IInterface local = obj == null ? null : obj.queryLocalInterface(DESCRIPTOR);
            return local instanceof IAccountService ? (IAccountService) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case TRANSACTION_getAccountColor:
                    // enforceInterface throws SecurityException when the caller wrote a different
                    // descriptor.
                    data.enforceInterface(DESCRIPTOR);
                    int color = getAccountColor(data.readLong());
                    reply.writeNoException();
                    reply.writeInt(color);
                    return true;
                case TRANSACTION_getConfigurationData:
                    data.enforceInterface(DESCRIPTOR);
                    Bundle bundle = getConfigurationData(data.readString());
                    reply.writeNoException();
                    reply.writeBundle(bundle);
                    return true;
                case TRANSACTION_getDeviceId:
                    data.enforceInterface(DESCRIPTOR);
                    String id = getDeviceId();
                    reply.writeNoException();
                    reply.writeString(id);
                    return true;
                default:
                    // Unknown codes go to Binder, which answers system transactions such as
                    // interface queries.
                    return super.onTransact(code, data, reply, flags);
            }
        }
    }
}
