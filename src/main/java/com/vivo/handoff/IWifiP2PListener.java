/*
 * Reports Wi-Fi P2P connection outcomes (connected, failed with a reason code, and disconnected),
 * each with a p2pFreq string, across Binder. Calls are two-way: WifiP2PListenerProxy sends with
 * flags 0 and waits for a reply, and Stub.onTransact runs the callback on the receiver before
 * writing a no-exception marker. The proxy then reads that marker through readException.
 * Stub.asInterface returns the in-process listener directly or wraps a remote binder in the proxy,
 * and a static default implementation, set once, is called when transact returns false.
 */
package com.vivo.handoff;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IWifiP2PListener extends IInterface{
    /**
     * Token written at the head of every call and checked by enforceInterface; both ends must use
     * the same string.
     */
    String DESCRIPTOR = "com.vivo.handoff.IWifiP2PListener";

    /**
     * WifiP2P 连接成功的回调
     */
    void onConnected(String p2pFreq) throws RemoteException;

    /**
     * WifiP2P 连接失败的回调
     */
    void onConnectedFailed(String p2pFreq, int reason) throws RemoteException;

    /**
     * WifiP2P 连接断开的回调
     */
    void onDisconnected(String p2pFreq) throws RemoteException;

    /**
     * Receiving side: the constructor attaches this binder under DESCRIPTOR, and subclasses
     * implement the three callbacks.
     */
    public static abstract class Stub extends Binder implements IWifiP2PListener {
        /**
         * Positional codes from FIRST_CALL_TRANSACTION that the proxy and this switch must share;
         * changing them breaks peers built with the old values.
         */
        public static final int TRANSACTION_onConnected = IBinder.FIRST_CALL_TRANSACTION;
        public static final int TRANSACTION_onConnectedFailed = IBinder.FIRST_CALL_TRANSACTION + 1;
        public static final int TRANSACTION_onDisconnected = IBinder.FIRST_CALL_TRANSACTION + 2;

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Null gives null. A same-process listener is used directly, and any other binder is
         * wrapped in a new proxy.
         */
        public static IWifiP2PListener asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            } else {
                IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
                return (iin != null && iin instanceof IWifiP2PListener) ? (IWifiP2PListener) iin :
                        new WifiP2PListenerProxy(obj);
            }
        }

        public static IWifiP2PListener getDefaultImpl() {
            return Stub.WifiP2PListenerProxy.sDefaultImpl;
        }

        /**
         * A second call throws whatever is passed, and a null on the first call is refused with
         * false.
         */
        public static boolean setDefaultImpl(IWifiP2PListener impl) {
            if (WifiP2PListenerProxy.sDefaultImpl != null) {
                throw new IllegalStateException("setDefaultImpl() called twice");
            } else if (impl != null) {
                WifiP2PListenerProxy.sDefaultImpl = impl;
                return true;
            } else {
                return false;
            }
        }

        public IBinder asBinder() {
            return this;
        }

        /**
         * Each case reads exactly what the proxy wrote: one string, plus an int reason in the
         * failure case. The no-exception marker follows the callback, so the sender sees
         * completion only after the callback returns.
         */
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_onConnected: {
                    data.enforceInterface(DESCRIPTOR);
                    String p2pFreq = data.readString();
                    this.onConnected(p2pFreq);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onConnectedFailed: {
                    data.enforceInterface(DESCRIPTOR);
                    String p2pFreq = data.readString();
                    int reason = data.readInt();
                    this.onConnectedFailed(p2pFreq, reason);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onDisconnected: {
                    data.enforceInterface(DESCRIPTOR);
                    String p2pFreq = data.readString();
                    this.onDisconnected(p2pFreq);
                    reply.writeNoException();
                    return true;
                }
                default:
                    // Codes not listed go to Binder, which returns false when it does not handle
                    // them.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        /**
         * Sending side: mRemote is the receiver's binder, and sDefaultImpl is the static fallback
         * shared by all instances.
         */
        public static final class WifiP2PListenerProxy implements IWifiP2PListener {
            public IBinder mRemote;
            public static IWifiP2PListener sDefaultImpl;

            public WifiP2PListenerProxy(IBinder remote) {
                this.mRemote = remote;
            }

            public final IBinder asBinder() {
                return this.mRemote;
            }

            public final void onConnected(String p2pFreq) throws RemoteException {
                Parcel _data = Parcel.obtain();
                // A reply parcel is required because these calls are synchronous and read a result
                // header.
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(p2pFreq);
                    // Flags 0 block until the receiver replies. A false result with a default set
                    // runs the default; every other outcome checks the reply through
                    // readException.
                    if(!mRemote.transact(TRANSACTION_onConnected, _data, _reply, 0) && sDefaultImpl != null) {
                        sDefaultImpl.onConnected(p2pFreq);
                    } else {
                        _reply.readException();
                    }
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public final void onConnectedFailed(String p2pFreq, int reason) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The string comes before the int, matching the read order in onTransact.
                    _data.writeString(p2pFreq);
                    _data.writeInt(reason);
                    if(!mRemote.transact(TRANSACTION_onConnectedFailed, _data, _reply, 0)
                            && sDefaultImpl != null) {
                        sDefaultImpl.onConnectedFailed(p2pFreq, reason);
                    } else {
                        _reply.readException();
                    }
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public final void onDisconnected(String p2pFreq) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(p2pFreq);
                    // Same pattern as onConnected, with only the transaction code changed.
                    if(!mRemote.transact(TRANSACTION_onDisconnected, _data, _reply, 0)
                            && sDefaultImpl != null) {
                    sDefaultImpl.onDisconnected(p2pFreq);
                    } else {
                        _reply.readException();
                    }
                } finally {
                    // Both parcels are recycled in the finally block whether the call succeeds or
                    // throws.
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
