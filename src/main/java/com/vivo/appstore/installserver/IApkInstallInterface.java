/*
 * Defines a Binder interface for asking a remote service to install one APK or a list of them, to
 * query or cancel a task by id, and to register or unregister a status callback. Stub.asInterface
 * gives callers either the object itself, when it lives in this process, or a proxy around the
 * remote binder. The proxy writes each call's arguments behind the interface token and sends them
 * under a fixed code, 1 to 8 in declaration order. Stub.onTransact checks the token, reads the
 * arguments back in the same order, calls the matching method and writes the result into the
 * reply.
 */
package com.vivo.appstore.installserver;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

/**
 * The methods declare no checked exceptions, so a Binder failure surfaces as a RemoteException
 * that the proxy rethrows unchecked.
 */
public interface IApkInstallInterface extends IInterface
{

    void installApk( ApkInfo apkInfo, boolean flag, int value) ;

    /**
     * The list must hold ApkInfo items, because the proxy writes it with writeTypedList and the
     * service rebuilds it with ApkInfo.CREATOR.
     */
    void installApks( List apkInfoList, boolean flag, int value) ;

    boolean isInstalling();


    boolean isTaskInstalling( int taskId) ;


    boolean cancelTask( int taskId) ;


    String getTaskStatus( int taskId) ;


    /**
     * The callback travels as a binder object, so the service gets a proxy through which it can
     * call back into this process.
     */
    void registerCallback( IApkInstallStatusCallback callback) ;


    void unregisterCallback( IApkInstallStatusCallback callback) ;




    /**
     * This is the service-side base: a subclass supplies the method bodies, and onTransact feeds
     * incoming calls to them.
     */
    abstract class Stub extends Binder implements IApkInstallInterface
    {



        /**
         * Returns null for a null binder. It returns the local object when the binder answers
         * queryLocalInterface for this descriptor, so same-process calls skip parceling, and
         * otherwise wraps the binder in a proxy.
         */
        public static IApkInstallInterface asInterface(IBinder binder)
        {
            if (binder == null) {
                return null;
            }
            IInterface localInterface = binder.queryLocalInterface("com.vivo.appstore.installserver.IApkInstallInterface");
            if ((localInterface != null) && ((localInterface instanceof IApkInstallInterface))) {
                return (IApkInstallInterface)localInterface;
            }
            return new InstallInterfaceProxy(binder);
        }

        // Rethrows a checked exception unchanged, since the interface methods declare none.
        private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
            throw (T) thrown;
        }


        /**
         * Client side of the interface. Each method obtains a request parcel and a reply parcel,
         * sends the request under its code, and recycles both parcels in finally even when the
         * call throws.
         */
        private static final class InstallInterfaceProxy implements IApkInstallInterface
        {
            private IBinder remote;


            InstallInterfaceProxy(IBinder binder)
            {
                this.remote = binder;
            }

            public final IBinder asBinder()
            {
                return this.remote;
            }

            public final void installApk( ApkInfo apkInfo, boolean flag, int value) {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    // The token must come first, because the service's enforceInterface reads and
                    // checks it before any argument.
                    data.writeInterfaceToken("com.vivo.appstore.installserver.IApkInstallInterface");
                    // A 1 or 0 marker tells onTransact whether ApkInfo fields follow or whether to
                    // pass null. For example, a null apkInfo sends just 0, then flag and value.
                    if (apkInfo != null) {
                        data.writeInt(1);
                        apkInfo.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // Booleans travel as ints, with true as 1 and false as 0, and the receiving
                    // side treats any nonzero value as true.
                    data.writeInt(flag ? 1 : 0);
                    data.writeInt(value);
                    // A flags value of 0 makes this a two-way call that blocks until the service
                    // has written its reply.
                    this.remote.transact(1, data, reply, 0);
                    // Throws, in this thread, any exception the service recorded in the reply. It
                    // must run before any result is read.
                    reply.readException();
                } catch (RemoteException e) {
                    // A RemoteException, such as one from a dead service process, is rethrown as
                    // is despite the missing throws clause.
                    throw sneakyThrow(e);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public final void installApks( List apkInfoList, boolean flag, int value) {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.vivo.appstore.installserver.IApkInstallInterface");
                    // Writes the element count and then each element behind a non-null marker. A
                    // null list is written as count -1 and comes back as null from
                    // createTypedArrayList.
                    data.writeTypedList(apkInfoList);
                    data.writeInt(flag ? 1 : 0);
                    data.writeInt(value);
                    this.remote.transact(2, data, reply, 0);
                    reply.readException();
                } catch (RemoteException e) {
                    throw sneakyThrow(e);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public final boolean isInstalling() {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.vivo.appstore.installserver.IApkInstallInterface");
                    this.remote.transact(3, data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0;
                } catch (RemoteException e) {
                    throw sneakyThrow(e);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public final boolean isTaskInstalling( int taskId) {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.vivo.appstore.installserver.IApkInstallInterface");
                    data.writeInt(taskId);
                    this.remote.transact(4, data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0;
                } catch (RemoteException e) {
                    throw sneakyThrow(e);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public final boolean cancelTask( int taskId) {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.vivo.appstore.installserver.IApkInstallInterface");
                    data.writeInt(taskId);
                    this.remote.transact(5, data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0;
                } catch (RemoteException e) {
                    throw sneakyThrow(e);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public final String getTaskStatus( int taskId) {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.vivo.appstore.installserver.IApkInstallInterface");
                    data.writeInt(taskId);
                    this.remote.transact(6, data, reply, 0);
                    reply.readException();
                    return reply.readString();
                } catch (RemoteException e) {
                    throw sneakyThrow(e);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public final void registerCallback( IApkInstallStatusCallback callback) {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.vivo.appstore.installserver.IApkInstallInterface");
                    // Sends the callback's binder rather than its data. A null callback arrives at
                    // the service as null from asInterface.
                    data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    this.remote.transact(7, data, reply, 0);
                    reply.readException();
                } catch (RemoteException e) {
                    throw sneakyThrow(e);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public final void unregisterCallback( IApkInstallStatusCallback callback) {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.vivo.appstore.installserver.IApkInstallInterface");
                    // Marshalled exactly as in registerCallback, but under code 8.
                    data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    this.remote.transact(8, data, reply, 0);
                    reply.readException();
                } catch (RemoteException e) {
                    throw sneakyThrow(e);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }

        /**
         * Each case checks the token, reads the arguments in the order the proxy wrote them and
         * runs the method. It then writes a no-exception header followed by any result.
         */
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) {



            switch (code) {
                case 1:
                    data.enforceInterface("com.vivo.appstore.installserver.IApkInstallInterface");
                    // Java evaluates arguments left to right, so the reads take the marker, the
                    // ApkInfo fields, flag and value in the proxy's order.
                    installApk(data.readInt() != 0 ? (ApkInfo)ApkInfo.CREATOR.createFromParcel(data) : null, data.readInt() != 0, data.readInt());
                    // The proxy's readException expects this header before any result, so it must
                    // be written first.
                    reply.writeNoException();
                    return true;
                case 2:
                    data.enforceInterface("com.vivo.appstore.installserver.IApkInstallInterface");
                    installApks(data.createTypedArrayList(ApkInfo.CREATOR), data.readInt() != 0, data.readInt());
                    reply.writeNoException();
                    return true;
                case 3:
                    data.enforceInterface("com.vivo.appstore.installserver.IApkInstallInterface");
                    boolean result = isInstalling();
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                case 4:
                    data.enforceInterface("com.vivo.appstore.installserver.IApkInstallInterface");
                    result = isTaskInstalling(data.readInt());
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                case 5:
                    data.enforceInterface("com.vivo.appstore.installserver.IApkInstallInterface");
                    result = cancelTask(data.readInt());
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                case 6:
                    data.enforceInterface("com.vivo.appstore.installserver.IApkInstallInterface");
                    String status = getTaskStatus(data.readInt());
                    reply.writeNoException();
                    reply.writeString(status);
                    return true;
                case 7:
                    data.enforceInterface("com.vivo.appstore.installserver.IApkInstallInterface");
                    registerCallback(IApkInstallStatusCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case 8:
                    data.enforceInterface("com.vivo.appstore.installserver.IApkInstallInterface");
                    unregisterCallback(IApkInstallStatusCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                // Answers the framework's descriptor query without a token check.
                case IBinder.INTERFACE_TRANSACTION:
                    reply.writeString("com.vivo.appstore.installserver.IApkInstallInterface");
                    return true;
            }
            try {
                // Other codes go to Binder's default handling, which returns false for codes it
                // does not know.
                return super.onTransact(code, data, reply, flags);
            } catch (RemoteException e) {
                // Binder.onTransact declares RemoteException and this override does not, so the
                // exception is rethrown unchecked.
                throw sneakyThrow(e);
            }
        }
    }
}
