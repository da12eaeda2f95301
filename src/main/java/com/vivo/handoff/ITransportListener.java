/*
 * Passes a transport event, made up of a reason code and a message string, across Binder to a
 * listener. Unlike the one-way listeners, this call is two-way: TransportListenerProxy sends it
 * with flags 0 and a reply parcel. Stub.onTransact runs onTransport and then writes a no-exception
 * marker, and the proxy checks the reply with readException, which throws if the reply reports an
 * exception. Stub.asInterface returns the in-process object directly or wraps a remote binder in
 * the proxy.
 */
package com.vivo.handoff;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * 传输事件的监听
 */
public interface ITransportListener extends IInterface {
    String DESCRIPTOR = "com.vivo.handoff.ITransportListener";

    void onTransport(int reason, final String message) throws RemoteException;

    /**
     * Declared without public, but a class nested in an interface is implicitly public and static.
     */
    abstract class Stub extends Binder implements ITransportListener {
        /**
         * The single callback code; the proxy and onTransact must both use it.
         */
        public static final int TRANSACTION_onTransport = IBinder.FIRST_CALL_TRANSACTION;

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Null gives null. The local object is returned when it is registered in this process, and
         * otherwise a new proxy is made.
         */
        public static ITransportListener asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            } else {
                IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
                return (iin != null && iin instanceof ITransportListener) ? (ITransportListener) iin :
                        new TransportListenerProxy(obj);
            }
        }

        public static ITransportListener getDefaultImpl() {
            return TransportListenerProxy.sDefaultImpl;
        }

        /**
         * Installs the static fallback once. A second call throws, and a null on the first call
         * returns false.
         */
        public static boolean setDefaultImpl(ITransportListener impl) {
            if (TransportListenerProxy.sDefaultImpl != null) {
                throw new IllegalStateException("setDefaultImpl() called twice");
            } else if (impl != null) {
                TransportListenerProxy.sDefaultImpl = impl;
                return true;
            } else {
                return false;
            }
        }

        public IBinder asBinder() {
            return this;
        }

        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_onTransport:
                    data.enforceInterface(DESCRIPTOR);
                    int reason = data.readInt();
                    String message = data.readString();
                    onTransport(reason, message);
                    // Written after the callback returns, so the synchronous sender stays blocked
                    // until onTransport has finished.
                    reply.writeNoException();
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        /**
         * Sending side: wraps the receiver's binder, with sDefaultImpl as the shared static
         * fallback.
         */
        public static final class TransportListenerProxy implements ITransportListener {
            public IBinder mRemote;
            public static ITransportListener sDefaultImpl;

            public TransportListenerProxy(IBinder remote) {
                this.mRemote = remote;
            }

            public final IBinder asBinder() {
                return this.mRemote;
            }

            public final void onTransport(int reason, String message) throws RemoteException {
                Parcel _data = Parcel.obtain();
                // A reply parcel is needed because this call waits for the receiver's answer.
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(reason);
                    _data.writeString(message);
                    // Flags 0 make the call synchronous. If transact returns false and a default
                    // is set, the default runs instead; otherwise readException checks the reply
                    // and throws any exception it carries.
                    if(!mRemote.transact(TRANSACTION_onTransport, _data, _reply, 0) && sDefaultImpl != null) {
                        sDefaultImpl.onTransport(reason, message);
                    } else {
                        _reply.readException();
                    }
                } finally {
                    // Both pooled parcels go back in the finally block, after success or an
                    // exception.
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
