/*
 * Defines the Binder callback through which the install service calls back into a client:
 * onRegisterJoin takes no arguments, and the other two methods each carry a string id and two
 * ints. A client subclasses Stub, whose constructor attaches it under the descriptor, and passes
 * it to registerCallback. The service then obtains a proxy for it through asInterface. Proxy
 * methods write their arguments behind the interface token and send them under codes 1 to 3, and
 * onTransact reads them back in that order and calls the matching method.
 */
package com.vivo.appstore.installserver;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public  interface IApkInstallStatusCallback extends IInterface
{

    void onRegisterJoin();

    void onInstallStatusChanged( String id, int code, int extra)
            ;


    void onInstallError( String id, int code, int extra)
            ;


    /**
     * This is the client-side base: a subclass implements the three methods, and the object itself
     * is the binder sent to the service.
     */
    abstract class Stub extends Binder implements IApkInstallStatusCallback
    {


        /**
         * Returning this lets registerCallback's writeStrongBinder pass this very object as the
         * binder.
         */
        public IBinder asBinder()
        {
            return this;
        }

        // Rethrows a checked exception unchanged, since the interface methods declare none.
        private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
            throw (T) thrown;
        }

        /**
         * Used by whichever process holds the callback's binder to call the client. Each call
         * blocks until the client's onTransact replies, and both parcels are recycled in finally.
         */
        private static final class StatusCallbackProxy implements IApkInstallStatusCallback
        {
            private IBinder remote;

            StatusCallbackProxy(IBinder binder)
            {
                this.remote = binder;
            }

            public final IBinder asBinder()
            {
                return this.remote;
            }

            public final void onRegisterJoin() {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.vivo.appstore.installserver.IApkInstallStatusCallback");
                    // Sends only the token under code 1, since the method takes no arguments.
                    this.remote.transact(1, data, reply, 0);
                    reply.readException();
                } catch (RemoteException e) {
                    throw sneakyThrow(e);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public final void onInstallStatusChanged( String id, int code, int extra) {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.vivo.appstore.installserver.IApkInstallStatusCallback");
                    // The order id, code, extra must match the reads in case 2 of onTransact.
                    data.writeString(id);
                    data.writeInt(code);
                    data.writeInt(extra);
                    this.remote.transact(2, data, reply, 0);
                    reply.readException();
                } catch (RemoteException e) {
                    throw sneakyThrow(e);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public final void onInstallError( String id, int code, int extra) {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.vivo.appstore.installserver.IApkInstallStatusCallback");
                    data.writeString(id);
                    data.writeInt(code);
                    data.writeInt(extra);
                    // Same layout as onInstallStatusChanged, but under code 3.
                    this.remote.transact(3, data, reply, 0);
                    reply.readException();
                } catch (RemoteException e) {
                    throw sneakyThrow(e);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }



        public Stub()
        {
            // Registering under the descriptor makes queryLocalInterface return this object, so
            // asInterface in the same process skips the proxy.
            attachInterface(this, "com.vivo.appstore.installserver.IApkInstallStatusCallback");
        }






        /**
         * A null binder gives null, a local Stub is returned as is, and any other binder is
         * wrapped in a proxy.
         */
        public static IApkInstallStatusCallback asInterface(IBinder binder)
        {
            if (binder == null) {
                return null;
            }
            IInterface localInterface = binder.queryLocalInterface("com.vivo.appstore.installserver.IApkInstallStatusCallback");
            if ((localInterface != null) && ((localInterface instanceof IApkInstallStatusCallback))) {
                return (IApkInstallStatusCallback)localInterface;
            }
            return new StatusCallbackProxy(binder);
        }


        public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
        {


            switch (code) {
                case 1:
                    data.enforceInterface("com.vivo.appstore.installserver.IApkInstallStatusCallback");
                    onRegisterJoin();
                    reply.writeNoException();
                    return true;
                case 2:
                    data.enforceInterface("com.vivo.appstore.installserver.IApkInstallStatusCallback");
                    // Arguments are evaluated left to right, so the string, code and extra are
                    // read in the order the proxy wrote them.
                    onInstallStatusChanged(data.readString(), data.readInt(), data.readInt());
                    reply.writeNoException();
                    return true;
                case 3:
                    data.enforceInterface("com.vivo.appstore.installserver.IApkInstallStatusCallback");
                    onInstallError(data.readString(), data.readInt(), data.readInt());
                    reply.writeNoException();
                    return true;
                // Answers the descriptor query without checking a token.
                case IBinder.INTERFACE_TRANSACTION:
                    reply.writeString("com.vivo.appstore.installserver.IApkInstallStatusCallback");
                    return true;
            }
            // Other codes fall back to Binder's default handling, and any RemoteException it
            // throws is rethrown unchecked.
            try {
                return super.onTransact(code, data, reply, flags);
            } catch (RemoteException e) {
                throw sneakyThrow(e);
            }
        }
    }
}
