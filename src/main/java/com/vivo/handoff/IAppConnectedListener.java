/*
 * Carries app connection events (connected, disconnected and connect failure, each keyed by device
 * id and package name) across a Binder boundary. A holder of an IBinder calls Stub.asInterface,
 * which returns the listener itself when it lives in the same process and otherwise wraps the
 * binder in AppConnectedListenerProxy. The proxy writes DESCRIPTOR, a transaction code and the
 * fields into a Parcel and sends it one-way. Stub.onTransact on the receiving side reads the
 * fields back in the same order and calls the matching method on the concrete subclass. A static
 * default implementation, set at most once, is the proxy's fallback when transact returns false.
 */
package com.vivo.handoff;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * App连接和断开的监听
 */
public interface IAppConnectedListener extends IInterface {
    /**
     * Interface token that every proxy call writes first and enforceInterface checks, so both
     * sides must use the same string or every transaction is rejected.
     */
    String DESCRIPTOR = "com.vivo.handoff.IAppConnectedListener";

    void onAppConnected(String deviceId, String packageName) throws RemoteException;

    void onAppDisconnected(String deviceId, String packageName, int code, String reason) throws RemoteException;

    void onAppConnectFail(String deviceId, String packageName, int reason, String desc) throws RemoteException;

    /**
     * Receiving side: subclasses implement the three callbacks and hand this Binder to the sender,
     * and the constructor registers it under DESCRIPTOR so that queryLocalInterface can find it in
     * the same process.
     */
    public static abstract class Stub extends Binder implements IAppConnectedListener {
        /**
         * Codes are positional from FIRST_CALL_TRANSACTION, and the proxy and the switch in
         * onTransact must agree on them, so reordering or inserting a code breaks peers built with
         * the old numbering.
         */
        public static final int TRANSACTION_onAppConnected = IBinder.FIRST_CALL_TRANSACTION;
        public static final int TRANSACTION_onAppDisconnected = IBinder.FIRST_CALL_TRANSACTION + 1;
        public static final int TRANSACTION_onAppConnectFail = IBinder.FIRST_CALL_TRANSACTION + 2;

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * A null binder gives null. A local object registered under DESCRIPTOR is returned
         * directly with no parceling, and any other binder gets a new proxy on each call.
         */
        public static IAppConnectedListener asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            } else {
                IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
                return (iin != null && iin instanceof IAppConnectedListener) ? (IAppConnectedListener) iin
                        : new AppConnectedListenerProxy(obj);
            }
        }

        public static IAppConnectedListener getDefaultImpl() {
            return Stub.AppConnectedListenerProxy.sDefaultImpl;
        }

        /**
         * The fallback is static and shared by every proxy of this interface. Once it is set, any
         * further call throws, even with null; a null passed while none is set is ignored and
         * returns false.
         */
        public static boolean setDefaultImpl(IAppConnectedListener impl) {
            if (AppConnectedListenerProxy.sDefaultImpl != null) {
                throw new IllegalStateException("setDefaultImpl() called twice");
            } else if (impl != null) {
                AppConnectedListenerProxy.sDefaultImpl = impl;
                return true;
            } else {
                return false;
            }
        }

        public IBinder asBinder() {
            return this;
        }

        /**
         * Reads must mirror the proxy's writes field for field; onAppDisconnected, for example,
         * reads deviceId, packageName, the int code and then reason. The callback cases write
         * nothing to reply because the proxy sends them one-way with a null reply parcel.
         */
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                // Answers the framework's query for the interface name.
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_onAppConnected: {
                    // Rejects the parcel unless its leading token is DESCRIPTOR, before any field
                    // is read.
                    data.enforceInterface(DESCRIPTOR);
                    String deviceId = data.readString();
                    String packageName = data.readString();
                    this.onAppConnected(deviceId, packageName);
                    return true;
                }
                case TRANSACTION_onAppDisconnected: {
                    data.enforceInterface(DESCRIPTOR);
                    String deviceId = data.readString();
                    String packageName = data.readString();
                    int disconnectCode = data.readInt();
                    String reason = data.readString();
                    this.onAppDisconnected(deviceId, packageName, disconnectCode, reason);
                    return true;
                }
                case TRANSACTION_onAppConnectFail: {
                    data.enforceInterface(DESCRIPTOR);
                    String deviceId = data.readString();
                    String packageName = data.readString();
                    int reason = data.readInt();
                    String desc = data.readString();
                    this.onAppConnectFail(deviceId, packageName, reason, desc);
                    return true;
                }
                default:
                    // Other codes go to Binder, which returns false for codes it does not handle.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        /**
         * Sending side: mRemote is the peer's binder, and sDefaultImpl is the static fallback
         * installed through Stub.setDefaultImpl.
         */
        public static final class AppConnectedListenerProxy implements IAppConnectedListener {
            public IBinder mRemote;
            public static IAppConnectedListener sDefaultImpl;

            public AppConnectedListenerProxy(IBinder remote) {
                this.mRemote = remote;
            }

            public final IBinder asBinder() {
                return this.mRemote;
            }

            public final void onAppConnected(String deviceId, String packageName) throws RemoteException {
                // Pooled parcel; the finally block returns it to the pool even when transact
                // throws RemoteException.
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(deviceId);
                    _data.writeString(packageName);
                    // FLAG_ONEWAY with a null reply returns without waiting for the peer to run
                    // the callback. The default implementation runs only when transact returns
                    // false and one has been set.
                    if(!mRemote.transact(TRANSACTION_onAppConnected, _data, null,
                            IBinder.FLAG_ONEWAY) && sDefaultImpl !=null) {
                        sDefaultImpl.onAppConnected(deviceId, packageName);
                    }
                } finally {
                    _data.recycle();
                }
            }

            public final void onAppDisconnected(String deviceId, String packageName, int code,
                                                String reason) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(deviceId);
                    _data.writeString(packageName);
                    // The int sits between the two strings, and onTransact reads it as the third
                    // field.
                    _data.writeInt(code);
                    _data.writeString(reason);
                    if(!mRemote.transact(TRANSACTION_onAppDisconnected, _data, null,
                            IBinder.FLAG_ONEWAY) && sDefaultImpl !=null) {
                        sDefaultImpl.onAppDisconnected(deviceId, packageName, code, reason);
                    }
                } finally {
                    _data.recycle();
                }
            }

            public final void onAppConnectFail(String deviceId, String packageName, int reason,
                                               String desc) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(deviceId);
                    _data.writeString(packageName);
                    // The failure reason is an int in the same third slot, followed by the
                    // description string.
                    _data.writeInt(reason);
                    _data.writeString(desc);
                    if(!mRemote.transact(TRANSACTION_onAppConnectFail, _data, null,
                            IBinder.FLAG_ONEWAY) && sDefaultImpl !=null) {
                        sDefaultImpl.onAppConnectFail(deviceId, packageName, reason, desc);
                    }
                } finally {
                    _data.recycle();
                }
            }
        }
    }
}
