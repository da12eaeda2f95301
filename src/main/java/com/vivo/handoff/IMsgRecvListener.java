/*
 * Delivers received business data to a listener across Binder, either as a raw byte array or as a
 * message type, task id and optional HandoffMsg. Stub.asInterface returns the local listener or a
 * MsgRecvListenerProxy. The proxy writes the interface token and the fields into a Parcel and
 * sends it one-way, and Stub.onTransact reads them back in the same order and calls the subclass.
 * The nullable HandoffMsg travels behind an int presence flag. A static default implementation,
 * set once, is used by the proxy when transact returns false.
 */
package com.vivo.handoff;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.vivo.handoff.service.aidl.HandoffMsg;

public interface IMsgRecvListener extends IInterface{
    String DESCRIPTOR = "com.vivo.handoff.IMsgRecvListener";

    /**
     * 业务数据字节流
     */
    void onBytesReceive(final String deviceId, final String pkgName, final byte[] msgBody) throws RemoteException;

    /**
     * 业务数据
     */
    void onMsgReceive(final String deviceId, final String pkgName, final int msgType, final String taskId,
                      final HandoffMsg msg) throws RemoteException;

    public static abstract class Stub extends Binder implements IMsgRecvListener {
        /**
         * onMsgReceive takes FIRST_CALL_TRANSACTION and onBytesReceive the next code, the reverse
         * of their declaration order. Both the switch and the proxy use these constants, so only
         * the constants decide the codes on the wire.
         */
        public static final int TRANSACTION_onMsgReceive = IBinder.FIRST_CALL_TRANSACTION;
        public static final int TRANSACTION_onBytesReceive = IBinder.FIRST_CALL_TRANSACTION + 1;

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Null gives null. An in-process listener registered under DESCRIPTOR is returned as is,
         * and any other binder is wrapped in a new proxy.
         */
        public static IMsgRecvListener asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            } else {
                IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
                return (iin != null && iin instanceof IMsgRecvListener) ? (IMsgRecvListener) iin :
                        new MsgRecvListenerProxy(obj);
            }
        }

        public static IMsgRecvListener getDefaultImpl() {
            return Stub.MsgRecvListenerProxy.sDefaultImpl;
        }

        /**
         * Sets the static fallback once. A second call throws, and a first call with null returns
         * false and leaves it unset.
         */
        public static boolean setDefaultImpl(IMsgRecvListener impl) {
            if (MsgRecvListenerProxy.sDefaultImpl != null) {
                throw new IllegalStateException("setDefaultImpl() called twice");
            } else if (impl != null) {
                MsgRecvListenerProxy.sDefaultImpl = impl;
                return true;
            } else {
                return false;
            }
        }

        public IBinder asBinder() {
            return this;
        }

        /**
         * The locals are declared once because the cases have no braces of their own, and each
         * case assigns them before use.
         */
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            String deviceId;
            String pkgName;
            int msgType;
            String taskId;
            HandoffMsg msg;
            switch (code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_onMsgReceive:
                    data.enforceInterface(DESCRIPTOR);
                    deviceId = data.readString();
                    pkgName = data.readString();
                    msgType = data.readInt();
                    taskId = data.readString();
                    // Presence flag: any nonzero value means a HandoffMsg body follows and is
                    // rebuilt by its CREATOR, and 0 means null with nothing further to read.
                    if (data.readInt() != 0) {
                        msg = HandoffMsg.CREATOR.createFromParcel(data);
                    } else {
                        msg = null;
                    }
                    onMsgReceive(deviceId, pkgName, msgType, taskId, msg);
                    return true;
                case TRANSACTION_onBytesReceive:
                    data.enforceInterface(DESCRIPTOR);
                    deviceId = data.readString();
                    pkgName = data.readString();
                    // createByteArray reads the length-prefixed array that writeByteArray wrote,
                    // so a null array from the sender arrives as null.
                    byte[] msgBody = data.createByteArray();
                    onBytesReceive(deviceId, pkgName, msgBody);
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        /**
         * Sending side: holds the peer's binder in mRemote and the shared static fallback in
         * sDefaultImpl.
         */
        public static final class MsgRecvListenerProxy implements IMsgRecvListener {
            public IBinder mRemote;
            public static IMsgRecvListener sDefaultImpl;

            public MsgRecvListenerProxy(IBinder remote) {
                this.mRemote = remote;
            }

            public final IBinder asBinder() {
                return this.mRemote;
            }

            public final void onBytesReceive(String deviceId, String pkgName, byte[] msgBody) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(deviceId);
                    _data.writeString(pkgName);
                    _data.writeByteArray(msgBody);
                    if(!mRemote.transact(TRANSACTION_onBytesReceive, _data, null,
                            IBinder.FLAG_ONEWAY) && sDefaultImpl != null) {
                        sDefaultImpl.onBytesReceive(deviceId, pkgName, msgBody);
                    }
                } finally {
                    _data.recycle();
                }
            }

            public final void onMsgReceive(String deviceId, String pkgName, int msgType, String taskId,
                                           HandoffMsg msg) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(deviceId);
                    _data.writeString(pkgName);
                    _data.writeInt(msgType);
                    _data.writeString(taskId);
                    // Writes 1 and then the message body, or only 0 for null, matching the flag
                    // check in onTransact; write flags of 0 request no special handling.
                    if (msg != null) {
                        _data.writeInt(1);
                        msg.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    // The call is one-way, so the caller does not wait for the receiver. The
                    // fallback runs only if transact returns false and a default is set.
                    if(!mRemote.transact(TRANSACTION_onMsgReceive, _data, null,
                            IBinder.FLAG_ONEWAY) && sDefaultImpl != null) {
                        sDefaultImpl.onMsgReceive(deviceId, pkgName, msgType, taskId, msg);
                    }
                } finally {
                    _data.recycle();
                }
            }
        }
    }
}
