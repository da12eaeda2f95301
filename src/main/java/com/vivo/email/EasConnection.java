/*
 * Defines a Binder interface with one call, onLocaleChanged, together with its stub and proxy.
 * asInterface returns the local object when the binder lives in the same process and otherwise
 * wraps it in Proxy. Proxy writes the interface token and sends transaction code 1. On the
 * receiving side, Stub.onTransact checks the token, runs the local implementation and writes an
 * empty success reply.
 */
package com.vivo.email;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface EasConnection extends IInterface {
    void onLocaleChanged() throws RemoteException;

    public abstract static class Stub extends Binder implements EasConnection {
        /**
         * Must equal the literal code that Proxy.onLocaleChanged sends; changing one without the
         * other breaks dispatch.
         */
        static final int TRANSACTION_onLocaleChanged = 1;

        public Stub() {
            // Registers this object under the descriptor so that queryLocalInterface finds it
            // within the same process.
            this.attachInterface(this, "com.vivo.email.EasConnection");
        }

        public static EasConnection asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            } else {
                IInterface iin = obj.queryLocalInterface("com.vivo.email.EasConnection");
                // The instanceof check guards against a different interface registered under the
                // same descriptor.
                return iin != null && iin instanceof EasConnection ? (EasConnection) iin : new Proxy(obj);
            }
        }

        public static EasConnection getDefault() {
            return Proxy.sDefaultImpl;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case TRANSACTION_onLocaleChanged -> {
                    // Throws SecurityException when the token the caller wrote differs from this
                    // descriptor.
                    data.enforceInterface("com.vivo.email.EasConnection");
                    this.onLocaleChanged();
                    reply.writeNoException();
                    return true;
                }
                // Answers the standard descriptor query, then reaches the shared return true
                // below.
                case IBinder.INTERFACE_TRANSACTION -> reply.writeString("com.vivo.email.EasConnection");
                default -> {
                    return super.onTransact(code, data, reply, flags);
                }
            }
            return true;
        }

        private static class Proxy implements EasConnection {
            public static EasConnection sDefaultImpl;
            private IBinder mRemote;

            Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            @Override
            public void onLocaleChanged() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken("com.vivo.email.EasConnection");
                    boolean _status = this.mRemote.transact(1, _data, _reply, 0);
                    // transact returns false when the remote side did not handle the code. Only
                    // then, and only if a default is set, is the call redirected to the default.
                    // Otherwise readException rethrows any exception the remote side wrote.
                    if (_status || Stub.getDefault() == null) {
                        _reply.readException();
                        return;
                    }

                    Stub.getDefault().onLocaleChanged();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

            }

            @Override
            public IBinder asBinder() {
                return this.mRemote;
            }
        }
    }
}
