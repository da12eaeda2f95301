/*
 * Reports the outcome of starting a Bluetooth LE advertisement across processes, either as success
 * with an AdvertiseSettings or as failure with an int error code. AdvertiseCallbackStub is the
 * receiving end: onTransact maps transaction 1 to onStartSuccess and transaction 2 to
 * onStartFailure, then calls the subclass. AdvertiseCallbackProxy is the sending end, writing the
 * arguments into a Parcel and transacting with the matching code. asInterface picks between the
 * local stub and a new proxy. Both proxy methods share one static fallback, used when the remote
 * side does not handle a code.
 */
package com.vivo.connbase;

import android.bluetooth.le.AdvertiseSettings;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IAdvertiseCallback extends IInterface {
    void onStartSuccess(AdvertiseSettings advertiseSettings) throws RemoteException;

    void onStartFailure(int errorCode) throws RemoteException;

    public static abstract class AdvertiseCallbackStub extends Binder implements IAdvertiseCallback {
        public static final String DESCRIPTOR = "com.vivo.connbase.IAdvertiseCallback";
        /**
         * Codes 1 and 2 must stay in step between onTransact and the proxy methods, which
         * hard-code the same numbers.
         */
        public static final int TRANSACTION_onStartSuccess = 1;
        public static final int TRANSACTION_onStartFailure = 2;

        public AdvertiseCallbackStub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IAdvertiseCallback asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface iInterfaceRemoteInterface = iBinder.queryLocalInterface(DESCRIPTOR);
            // Returns the in-process object when one was attached under DESCRIPTOR and implements
            // this interface. Otherwise it wraps the binder in a new proxy.
            return (iInterfaceRemoteInterface == null || !(iInterfaceRemoteInterface instanceof IAdvertiseCallback)) ? new AdvertiseCallbackProxy(iBinder) : (IAdvertiseCallback) iInterfaceRemoteInterface;
        }

        public static IAdvertiseCallback getDefaultImpl() {
            return AdvertiseCallbackProxy.sDefaultImpl != null ? AdvertiseCallbackProxy.sDefaultImpl : null;
        }

        @Override // android.os.IInterface
        public IBinder asBinder() {
            return this;
        }

        @Override // android.os.Binder
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == 1) {
                data.enforceInterface(DESCRIPTOR);
                // The leading int says whether settings follow: 0 yields null without reading
                // further, and any other value unmarshals an AdvertiseSettings from the bytes that
                // follow.
                onStartSuccess(data.readInt() != 0 ? AdvertiseSettings.CREATOR.createFromParcel(data) : null);
                reply.writeNoException();
                return true;
            }
            if (code == 2) {
                data.enforceInterface(DESCRIPTOR);
                onStartFailure(data.readInt());
                reply.writeNoException();
                return true;
            }
            // INTERFACE_TRANSACTION is answered with the descriptor, and every other code is left
            // to Binder's own onTransact.
            if (code != IBinder.INTERFACE_TRANSACTION) {
                return super.onTransact(code, data, reply, flags);
            }
            reply.writeString(DESCRIPTOR);
            return true;
        }

        public static class AdvertiseCallbackProxy implements IAdvertiseCallback {
            public IBinder mRemote;
            public static IAdvertiseCallback sDefaultImpl;

            public AdvertiseCallbackProxy(IBinder iBinder) {
                this.mRemote = iBinder;
            }

            @Override // android.os.IInterface
            public IBinder asBinder() {
                return this.mRemote;
            }

            public String getInterfaceDescriptor() {
                return AdvertiseCallbackStub.DESCRIPTOR;
            }

            @Override // com.vivo.connbase.IAdvertiseCallback
            public void onStartSuccess(AdvertiseSettings advertiseSettings) throws RemoteException {
                Parcel parcelObtain = Parcel.obtain();
                Parcel parcelObtain2 = Parcel.obtain();
                try {
                    parcelObtain.writeInterfaceToken(AdvertiseCallbackStub.DESCRIPTOR);
                    // Writes a presence marker before the settings so that a null argument can be
                    // sent. The stub reads this marker first.
                    if (advertiseSettings != null) {
                        parcelObtain.writeInt(1);
                        advertiseSettings.writeToParcel(parcelObtain, 0);
                    } else {
                        parcelObtain.writeInt(0);
                    }
                    // When the remote returns false for code 1 and a fallback exists, the fallback
                    // receives the same settings reference the caller passed, not one read from a
                    // parcel.
                    if (!this.mRemote.transact(1, parcelObtain, parcelObtain2, 0) && AdvertiseCallbackStub.getDefaultImpl() != null) {
                        AdvertiseCallbackStub.getDefaultImpl().onStartSuccess(advertiseSettings);
                    } else {
                        // Reached both on success and when no fallback is set. It rethrows an
                        // exception recorded by the remote stub.
                        parcelObtain2.readException();
                    }
                } finally {
                    parcelObtain2.recycle();
                    parcelObtain.recycle();
                }
            }

            @Override // com.vivo.connbase.IAdvertiseCallback
            public void onStartFailure(int errorCode) throws RemoteException {
                Parcel parcelObtain = Parcel.obtain();
                Parcel parcelObtain2 = Parcel.obtain();
                try {
                    parcelObtain.writeInterfaceToken(AdvertiseCallbackStub.DESCRIPTOR);
                    parcelObtain.writeInt(errorCode);
                    // Same fallback rule as onStartSuccess, under code 2.
                    if (!this.mRemote.transact(2, parcelObtain, parcelObtain2, 0) && AdvertiseCallbackStub.getDefaultImpl() != null) {
                        AdvertiseCallbackStub.getDefaultImpl().onStartFailure(errorCode);
                    } else {
                        parcelObtain2.readException();
                    }
                } finally {
                    parcelObtain2.recycle();
                    parcelObtain.recycle();
                }
            }
        }

        /**
         * Stores a process-wide fallback shared by every proxy. It can be set once, and any call
         * after that throws regardless of the argument.
         */
        public static boolean setDefaultImpl(IAdvertiseCallback iAdvertiseCallback) {
            if (AdvertiseCallbackProxy.sDefaultImpl != null) {
                throw new IllegalStateException("setDefaultImpl() called twice");
            }
            if (iAdvertiseCallback == null) {
                return false;
            }
            AdvertiseCallbackProxy.sDefaultImpl = iAdvertiseCallback;
            return true;
        }
    }

    /**
     * No-op implementation whose asBinder returns null.
     */
    class AdvertiseCallbackDefaultImpl implements IAdvertiseCallback {
        @Override // android.os.IInterface
        public IBinder asBinder() {
            return null;
        }

        @Override // com.vivo.connbase.IAdvertiseCallback
        public void onStartFailure(int errorCode) {}

        @Override // com.vivo.connbase.IAdvertiseCallback
        public void onStartSuccess(AdvertiseSettings advertiseSettings) {}
    }
}
