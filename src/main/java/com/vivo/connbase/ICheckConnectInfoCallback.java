/*
 * Defines a binder callback that carries one boolean result, typically from another process. Stub
 * is the receiving side: it unpacks incoming transactions and calls onResult. Proxy2 is the
 * sending side: it packs the call into a Parcel and transacts it on the remote binder. asInterface
 * picks between the local object and a new Proxy2. A static default implementation, settable once,
 * takes the call whenever transact returns false.
 */
package com.vivo.connbase;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ICheckConnectInfoCallback extends IInterface {
    /**
     * The flag crosses the binder as an int, 1 for true and 0 for false.
     */
    void onResult(boolean hasInfo) throws RemoteException;

    /**
     * Local-side IPC implementation stub class.
     */
    abstract class Stub extends Binder implements ICheckConnectInfoCallback {
        /**
         * The proxy writes this as the interface token and onTransact checks it with
         * enforceInterface, so both sides must hold the identical string.
         */
        public static final String DESCRIPTOR = "com.vivo.connbase.ICheckConnectInfoCallback";

        /**
         * The code that both the proxy and onTransact use to identify the onResult call; a new
         * method would need a different code.
         */
        public static final int TRANSACTION_onResult = (IBinder.FIRST_CALL_TRANSACTION + 0);

        /**
         * Construct the stub and attach it to the interface.
         */
        public Stub() {
            // Registering the descriptor is what lets queryLocalInterface in asInterface return
            // this same object inside its own process.
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an com.vivo.connbase.ICheckConnectInfoCallback interface,
         * generating a proxy if needed.
         */
        public static ICheckConnectInfoCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // In the same process this finds the Stub itself, so calls stay plain Java calls;
            // otherwise it returns null and a proxy is built.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin != null && iin instanceof ICheckConnectInfoCallback) {
                return ((ICheckConnectInfoCallback) iin);
            }
            return new ICheckConnectInfoCallback.Stub.Proxy2(obj);
        }

        public static ICheckConnectInfoCallback getDefaultImpl() {
            return Stub.Proxy2.sDefaultImpl;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            final String descriptor = DESCRIPTOR;
            switch (code) {
                // Answers the standard descriptor query by returning the interface name.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(descriptor);
                    return true;
                }
                case TRANSACTION_onResult: {
                    // Throws SecurityException if the caller wrote a different interface token,
                    // before any argument is read.
                    data.enforceInterface(descriptor);
                    final boolean _arg0;
                    // Any nonzero int reads as true; 1 gives true and 0 gives false, matching what
                    // the proxy writes.
                    _arg0 = 0 != data.readInt();
                    this.onResult(_arg0);
                    // Marks success so the proxy's readException returns without throwing.
                    reply.writeNoException();
                    return true;
                }
                default: {
                    // Codes this interface does not define go to Binder's default handling.
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }

        /**
         * The check runs before the null test, so any call after a non-null impl is stored throws,
         * even one passing null. A null argument on the first call returns false and leaves
         * nothing set.
         */
        public static boolean setDefaultImpl13(ICheckConnectInfoCallback impl) {
            if (Stub.Proxy2.sDefaultImpl != null) {
                throw new IllegalStateException("setDefaultImpl() called twice");
            }
            if (impl != null) {
                Stub.Proxy2.sDefaultImpl = impl;
                return true;
            }
            return false;
        }

        public static class Proxy2 implements ICheckConnectInfoCallback {
            /**
             * Static, so one fallback is shared by every Proxy2 in the process.
             */
            public static ICheckConnectInfoCallback sDefaultImpl;
            public IBinder mRemote;

            public Proxy2(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public void onResult(boolean hasInfo) throws RemoteException {
                // Both parcels come from the platform pool and are returned in the finally block,
                // even when transact throws.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(((hasInfo) ? (1) : (0)));
                    // Flags 0 make this a two-way call that waits for the reply parcel to be
                    // filled.
                    boolean _status = mRemote.transact(Stub.TRANSACTION_onResult, _data, _reply, 0);
                    // A false return means the remote did not handle the code; the default impl
                    // then gets the call and the reply is not read.
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().onResult(hasInfo);
                        return;
                    }
                    // Rethrows an exception that the remote side wrote into the reply.
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }

    /**
     * A no-op fallback whose asBinder returns null, so it has no binder behind it.
     */
    class DefaultImpl implements ICheckConnectInfoCallback {
        @Override
        public IBinder asBinder() {
            return null;
        }

        @Override
        public void onResult(boolean hasInfo) {

        }
    }
}
