/*
 * Defines the binder interface for a device-policy service and its stub and proxy pair. Proxy
 * writes the interface token and the arguments into a Parcel and calls transact; Stub.onTransact
 * reads them back by transaction code and calls the concrete method. applyPolicy and isAdminActive
 * return a boolean encoded as an int, updateAccountPolicy waits for completion, and wipeDevice is
 * one-way. In Proxy, setAccountHold and setPolicy have empty bodies and send nothing, though
 * onTransact still accepts their codes from other senders.
 */
package com.android.emailcommon.service;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.android.emailcommon.provider.Policy;

public interface IPolicyService extends IInterface {

    public static abstract class Stub extends android.os.Binder implements
            IPolicyService {
        private static class Proxy implements IPolicyService {
            /**
             * Fallback shared by every proxy, consulted only when transact returns false; it is
             * assigned nowhere in this interface.
             */
            public static IPolicyService sDefaultImpl;
            private android.os.IBinder remote;

            Proxy(android.os.IBinder remote) {
                this.remote = remote;
            }

            @Override
            public boolean applyPolicy(Policy policy) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // A Policy is sent as an int 1 followed by its parcel, or a lone 0 for null,
                    // matching the flag check in onTransact.
                    if (policy != null) {
                        data.writeInt(1);
                        policy.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }

                    // The condition is the inverse of the one in the email proxies: only a false
                    // transact with a default set goes to the local fallback, and every other
                    // outcome reads the reply.
                    if (!remote.transact(Stub.TRANSACTION_applyPolicy, data, reply, 0) &&
                            Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().applyPolicy(policy);
                    }
                    reply.readException();
                    // The boolean comes back as an int, and any non-zero value counts as true.
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public boolean isAdminActive() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);

                    // Same decision as applyPolicy, with no arguments written after the token.
                    if (!remote.transact(Stub.TRANSACTION_isAdminActive, data, reply, 0) &&
                            Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().isAdminActive();
                    }
                    reply.readException();
                    return reply.readInt() != 0;
                }
                finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Empty on the client side: no transaction is sent, so calling this through the proxy
             * does not reach the service.
             */
            @Override
            public void setAccountHold(long accountId, boolean onHold) {
            }

            /**
             * Also empty: the policy and password are not sent.
             */
            @Override
            public void setPolicy(long policyId, Policy policy, String password) {
            }

            @Override
            public void updateAccountPolicy(long accountId, Policy policy,
                String passwrod, boolean wipe) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeLong(accountId);
                    if (policy != null) {
                        data.writeInt(1);
                        policy.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }

                    // The string goes after the optional policy and before the wipe flag, matching
                    // the read order in the updateAccountPolicy case of onTransact.
                    data.writeString(passwrod);
                    data.writeInt(wipe ? 1 : 0);
                    if (!remote.transact(Stub.TRANSACTION_updateAccountPolicy, data, reply, 0) &&
                            Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().updateAccountPolicy(
                                accountId, policy, passwrod, wipe);
                        return;
                    }
                    // Rethrows any exception the service wrote; otherwise the call returns once
                    // the service has finished.
                    reply.readException();
                }
                finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void wipeDevice() throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);

                    // One-way: returns without waiting, so the wipe may still be pending when this
                    // method returns.
                    if (remote.transact(Stub.TRANSACTION_wipeDevice, data, null,
                            IBinder.FLAG_ONEWAY) ||
                            Stub.getDefaultImpl() == null) {
                        return;
                    }
                    Stub.getDefaultImpl().wipeDevice();
                } finally {
                    data.recycle();
                }
            }
        }

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }


        /**
         * Returns null for a null binder, the local object when one is registered under DESCRIPTOR
         * in this process, and otherwise a new Proxy.
         */
        public static IPolicyService asInterface(android.os.IBinder obj) {
            if(obj == null) {
                return null;
            }
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if(iin != null && iin instanceof IPolicyService) {
                return (IPolicyService)iin;
            }
            return new IPolicyService.Stub.Proxy(obj);
        }


        public static IPolicyService getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }

        @Override
        public android.os.IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags)
                throws android.os.RemoteException {
            // Each case reads fields in the order the matching Proxy method writes them; unknown
            // codes go to Binder.onTransact.
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_applyPolicy: {
                    data.enforceInterface(DESCRIPTOR);
                    Policy policy = null;
                    if ((0 != data.readInt())) {
                        policy = Policy.CREATOR.createFromParcel(data);
                    }

                    boolean _result = applyPolicy(policy);
                    reply.writeNoException();
                    // Encodes the boolean as 1 or 0 for Proxy to read with readInt.
                    reply.writeInt(((_result)?(1):(0)));
                    return true;
                }
                case TRANSACTION_isAdminActive: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _result = isAdminActive();
                    reply.writeNoException();
                    reply.writeInt(((_result)?(1):(0)));
                    return true;
                }
                case TRANSACTION_setAccountHold: {
                    data.enforceInterface(DESCRIPTOR);
                    long accountId = data.readLong();
                    boolean onHold = data.readInt() != 0;
                    setAccountHold(accountId, onHold);
                    // Proxy never sends this code, but a two-way sender still gets a no-exception
                    // marker.
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setPolicy: {
                    data.enforceInterface(DESCRIPTOR);
                    long policyId = data.readLong();
                    Policy policy = null;
                    // Same nullable flag as in applyPolicy, followed by the password string.
                    if((0 != data.readInt())) {
                        policy = Policy.CREATOR.createFromParcel(data);
                    }
                    String password = data.readString();
                    setPolicy(policyId, policy, password);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_updateAccountPolicy: {
                    data.enforceInterface(DESCRIPTOR);
                    long accountId = data.readLong();
                    Policy policy = null;
                    if((0 != data.readInt())) {
                        policy = Policy.CREATOR.createFromParcel(data);
                    }
                    String passwrod = data.readString();
                    // Any non-zero int means true, mirroring the 1 or 0 the proxy writes.
                    boolean wipe = data.readInt() != 0;
                    updateAccountPolicy(accountId, policy, passwrod, wipe);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_wipeDevice: {
                    data.enforceInterface(DESCRIPTOR);
                    // One-way: no reply is written.
                    wipeDevice();
                    return true;
                }
            }
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * Token checked by enforceInterface in every case; both processes must use the same
         * string.
         */
        private static final String DESCRIPTOR = "com.android.emailcommon.service.IPolicyService";
        /**
         * Offsets 0 through 5 from FIRST_CALL_TRANSACTION, each used once.
         */
        static final int TRANSACTION_applyPolicy = IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_isAdminActive = IBinder.FIRST_CALL_TRANSACTION + 5;
        static final int TRANSACTION_setAccountHold = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_setPolicy = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_updateAccountPolicy = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_wipeDevice = IBinder.FIRST_CALL_TRANSACTION + 4;
    }

    boolean applyPolicy(com.android.emailcommon.provider.Policy policy) throws RemoteException;
    boolean isAdminActive() throws RemoteException;
    /**
     * Unlike the other methods, these two declare no RemoteException.
     */
    void setAccountHold(long accountId, boolean onHold);
    void setPolicy(long policyId, Policy policy, String password);
    void updateAccountPolicy(long accountId, Policy policy,
                String passwrod, boolean wipe) throws RemoteException;
    void wipeDevice() throws RemoteException;

}
