/*
 * Receives the scan service's calls into the app. Stub registers itself under DESCRIPTOR, and
 * onTransact maps codes FIRST_CALL_TRANSACTION through FIRST_CALL_TRANSACTION + 4 to onEvent,
 * request, query, getSdkApiVersionCode and onDevice, in that order. It reads each call's arguments
 * in the order the caller wrote them. Subclasses supply the five methods; only query and the
 * version call put a result into the reply.
 */
package com.vivo.aiengine.find.device.sdk;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * What the phone's scan service calls in the app (AIDL) when it finds a device: the app's FoundDeviceService returns
 * a Stub of it. Stub unpacks each incoming call and hands it to the app's implementation.
 */
public interface IFoundDevice extends IInterface {
    void onEvent(String name, Bundle args) throws RemoteException;

    void request(String name, Bundle args, MessageCallback callback) throws RemoteException;

    Bundle query(String name, Bundle args) throws RemoteException;

    int getSdkApiVersionCode() throws RemoteException;

    void onDevice(Bundle info) throws RemoteException;

    abstract class Stub extends Binder implements IFoundDevice {
        static final String DESCRIPTOR = "com.vivo.aiengine.find.device.sdk.IFoundDevice";

        protected Stub() {
            // Registering under DESCRIPTOR lets queryLocalInterface find this object when the
            // caller is in the same process.
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // The interface query is answered with DESCRIPTOR alone.
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            // Any code outside the five handled calls falls to Binder's default handling.
            if (code < FIRST_CALL_TRANSACTION || code > FIRST_CALL_TRANSACTION + 4) {
                return super.onTransact(code, data, reply, flags);
            }
            // The token is checked before any argument is read, so a Parcel meant for another
            // interface is rejected.
            data.enforceInterface(DESCRIPTOR);
            // The offset picks the call; for example, FIRST_CALL_TRANSACTION + 2 gives case 2,
            // which is query.
            switch (code - FIRST_CALL_TRANSACTION) {
                case 0:
                    // Bundles are read with this class's loader so that Parcelables of this app's
                    // classes inside them can be unpacked.
                    onEvent(data.readString(), data.readBundle(getClass().getClassLoader()));
                    break;
                case 1:
                    request(data.readString(), data.readBundle(getClass().getClassLoader()),
                            MessageCallback.MessageCallbackStub.asInterface(data.readStrongBinder()));
                    break;
                case 2: {
                    Bundle result = query(data.readString(), data.readBundle(getClass().getClassLoader()));
                    // One-way callers pass no reply, so the result is written only when the caller
                    // waits for one.
                    if (reply != null) {
                        reply.writeNoException();
                        reply.writeBundle(result);
                    }
                    return true;
                }
                case 3:
                    if (reply != null) {
                        reply.writeNoException();
                        reply.writeInt(getSdkApiVersionCode());
                    }
                    return true;
                // Only offset 4 reaches this branch, because of the range check above.
                default:
                    onDevice(data.readBundle(getClass().getClassLoader()));
                    break;
            }
            // The void calls still write the no-exception header when a reply exists, as a waiting
            // caller expects.
            if (reply != null) {
                reply.writeNoException();
            }
            return true;
        }
    }
}
