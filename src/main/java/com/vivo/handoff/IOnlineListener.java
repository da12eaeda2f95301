/*
 * Reports online and offline changes across Binder: of a remote device, of one app on a remote
 * device, of a remote dock, and of the local device. Stub.asInterface returns the in-process
 * listener or an OnlineListenerProxy. The proxy packs the interface token, the fields and an
 * optional HandoffMsg into a Parcel and sends it one-way, and Stub.onTransact unpacks them in the
 * same order and calls the subclass method. The three remote callbacks carry a reason code, a
 * description and a nullable HandoffMsg behind a presence flag, while onLocalOffline sends only
 * the reason and the description. A static default implementation, set once, backs the proxy when
 * transact returns false.
 */
package com.vivo.handoff;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.vivo.handoff.service.aidl.HandoffMsg;

public interface IOnlineListener extends IInterface {
    /**
     * Token written first in every call and verified by enforceInterface on receipt; sender and
     * receiver must use the same string.
     */
    String DESCRIPTOR = "com.vivo.handoff.IOnlineListener";

    /**
     * 远端设备上/下线
     */
    void onRemoteDeviceOnOffline(String deviceId, int reason, String desc, HandoffMsg msg) throws RemoteException;

    /**
     * 指定app远端设备上/下线
     */
    void onRemoteAppOnOffline(String deviceId, String pkgName, int reason, String desc, HandoffMsg msg) throws RemoteException;

    /**
     * 远端电子档上/下线, 上/下线原因,业务数据
     */
    void onRemoteDockOnOffline(String deviceId, int reason, String desc, HandoffMsg msg) throws RemoteException;

    /**
     * 本地设备下线, 下线原因
     */
    void onLocalOffline(int reason, String desc) throws RemoteException;

    /**
     * Receiving side: the constructor registers this binder under DESCRIPTOR, and subclasses
     * supply the four callbacks.
     */
    public static abstract class Stub extends Binder implements IOnlineListener{

        /**
         * Four consecutive codes from FIRST_CALL_TRANSACTION in declaration order. The proxy and
         * this switch must keep the same mapping, or events arrive at the wrong callback.
         */
        public static final int TRANSACTION_onRemoteDeviceOnOffline = IBinder.FIRST_CALL_TRANSACTION;
        public static final int TRANSACTION_onRemoteAppOnOffline = IBinder.FIRST_CALL_TRANSACTION + 1;
        public static final int TRANSACTION_onRemoteDockOnOffline = IBinder.FIRST_CALL_TRANSACTION + 2;
        public static final int TRANSACTION_onLocalOffline = IBinder.FIRST_CALL_TRANSACTION + 3;

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Null gives null. A same-process listener is returned directly, and a remote binder is
         * wrapped in a new proxy.
         */
        public static IOnlineListener asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            } else {
                IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
                return (iin != null && iin instanceof IOnlineListener) ? (IOnlineListener) iin :
                        new OnlineListenerProxy(obj);
            }
        }

        public static IOnlineListener getDefaultImpl() {
            return Stub.OnlineListenerProxy.sDefaultImpl;
        }

        /**
         * The fallback is static and shared by all proxies. A second call throws, and a null on
         * the first call returns false.
         */
        public static boolean setDefaultImpl(IOnlineListener impl) {
            if (OnlineListenerProxy.sDefaultImpl != null) {
                throw new IllegalStateException("setDefaultImpl() called twice");
            } else if (impl != null) {
                OnlineListenerProxy.sDefaultImpl = impl;
                return true;
            } else {
                return false;
            }
        }

        public IBinder asBinder() {
            return this;
        }

        /**
         * Wire layouts: a device event is deviceId, reason, desc, flag and optional msg. An app
         * event adds pkgName after deviceId. A dock event matches the device layout, so only the
         * code tells the two apart. Local offline is reason and desc only.
         */
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            String deviceId;
            String pkgName;
            int reason;
            String desc;
            HandoffMsg msg;
            switch (code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_onRemoteDeviceOnOffline:
                    data.enforceInterface(DESCRIPTOR);
                    deviceId = data.readString();
                    reason = data.readInt();
                    desc = data.readString();
                    // A nonzero flag means a HandoffMsg follows and is read by its CREATOR, and 0
                    // yields null.
                    if (data.readInt() != 0) {
                        msg = HandoffMsg.CREATOR.createFromParcel(data);
                    } else {
                        msg = null;
                    }
                    onRemoteDeviceOnOffline(deviceId, reason, desc, msg);
                    return true;
                case TRANSACTION_onRemoteAppOnOffline:
                    data.enforceInterface(DESCRIPTOR);
                    deviceId = data.readString();
                    pkgName = data.readString();
                    reason = data.readInt();
                    desc = data.readString();
                    // Same flag rule, read after pkgName, reason and desc.
                    if (data.readInt() != 0) {
                        msg = HandoffMsg.CREATOR.createFromParcel(data);
                    } else {
                        msg = null;
                    }
                    onRemoteAppOnOffline(deviceId, pkgName, reason, desc, msg);
                    return true;
                case TRANSACTION_onRemoteDockOnOffline:
                    data.enforceInterface(DESCRIPTOR);
                    deviceId = data.readString();
                    reason = data.readInt();
                    desc = data.readString();
                    if (data.readInt() != 0) {
                        msg = HandoffMsg.CREATOR.createFromParcel(data);
                    } else {
                        msg = null;
                    }
                    onRemoteDockOnOffline(deviceId, reason, desc, msg);
                    return true;
                // This path carries no device id and no message, only the int and the string.
                case TRANSACTION_onLocalOffline:
                    data.enforceInterface(DESCRIPTOR);
                    reason = data.readInt();
                    desc = data.readString();
                    onLocalOffline(reason, desc);
                    return true;
                // Other codes fall to Binder, which returns false for codes it does not recognise.
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        /**
         * Sending side: mRemote is the receiver's binder, and sDefaultImpl is the static fallback
         * from Stub.setDefaultImpl.
         */
        public static final class OnlineListenerProxy implements IOnlineListener {
            public IBinder mRemote;
            public static IOnlineListener sDefaultImpl;

            public OnlineListenerProxy(IBinder remote) {
                this.mRemote = remote;
            }

            public final IBinder asBinder() {
                return this.mRemote;
            }

            /**
             * Example: deviceId "d", reason 1, desc "x" and a null msg are written as the token,
             * "d", 1, "x", 0, and the receiver reads the trailing 0 and passes msg as null.
             */
            public final void onRemoteDeviceOnOffline(String deviceId, int reason, String desc,
                                                      HandoffMsg msg) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(deviceId);
                    _data.writeInt(reason);
                    _data.writeString(desc);
                    if (msg != null) {
                        _data.writeInt(1);
                        msg.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    // One-way, so the caller does not block on the receiver. The default
                    // implementation is called only when transact returns false and one is set.
                    if(!mRemote.transact(TRANSACTION_onRemoteDeviceOnOffline, _data,
                            null, IBinder.FLAG_ONEWAY) && sDefaultImpl != null) {
                        sDefaultImpl.onRemoteDeviceOnOffline(deviceId, reason, desc, msg);
                    }
                } finally {
                    _data.recycle();
                }
            }

            /**
             * The parameter is named pkg, but it goes into the slot that onTransact reads as
             * pkgName, directly after deviceId.
             */
            public final void onRemoteAppOnOffline(String deviceId, String pkg, int reason,
                                                   String desc, HandoffMsg msg) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(deviceId);
                    _data.writeString(pkg);
                    _data.writeInt(reason);
                    _data.writeString(desc);
                    if (msg != null) {
                        _data.writeInt(1);
                        msg.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    if(!mRemote.transact(TRANSACTION_onRemoteAppOnOffline, _data,
                            null, IBinder.FLAG_ONEWAY) && sDefaultImpl != null) {
                        sDefaultImpl.onRemoteAppOnOffline(deviceId, pkg, reason, desc, msg);
                    }
                } finally {
                    _data.recycle();
                }
            }

            /**
             * The layout is identical to the device event, and only the transaction code differs.
             */
            public final void onRemoteDockOnOffline(String deviceId, int reason, String desc,
                                                    HandoffMsg msg) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(deviceId);
                    _data.writeInt(reason);
                    _data.writeString(desc);
                    if (msg != null) {
                        _data.writeInt(1);
                        msg.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    if(!mRemote.transact(TRANSACTION_onRemoteDockOnOffline, _data,
                            null, IBinder.FLAG_ONEWAY) && sDefaultImpl != null) {
                        sDefaultImpl.onRemoteDockOnOffline(deviceId, reason, desc, msg);
                    }
                } finally {
                    _data.recycle();
                }
            }

            /**
             * Sends only reason and desc; the TRANSACTION_onLocalOffline case must read the same
             * two fields in this order.
             */
            public final void onLocalOffline(int reason, String desc) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(reason);
                    _data.writeString(desc);
                    // The fallback applies here too, with the same condition as in the other
                    // calls.
                    if(!mRemote.transact(TRANSACTION_onLocalOffline,
                            _data, null, IBinder.FLAG_ONEWAY) && sDefaultImpl != null) {
                        sDefaultImpl.onLocalOffline(reason, desc);
                    }
                } finally {
                    _data.recycle();
                }
            }
        }
    }
}
