/*
 * Defines a one-method binder callback through which a service reports sync status to a client,
 * using the same stub and proxy pattern as the service interfaces. The client extends Stub and
 * passes it as a binder. The service side wraps that binder with asInterface and calls
 * onSyncStatus, which Proxy sends as a one-way transaction, so the service never waits on the
 * client.
 */
package com.android.emailcommon.service;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IEmailServiceCallback extends IInterface {

    public static abstract class Stub extends android.os.Binder implements
            IEmailServiceCallback {
        private static class Proxy implements IEmailServiceCallback {
            /**
             * Fallback shared by all proxies, used only when transact returns false; nothing in
             * this interface assigns it.
             */
            public static IEmailServiceCallback sDefaultImpl;
            private android.os.IBinder remote;

            Proxy(android.os.IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void onSyncStatus(long acctId, long mailboxId, int statusCode, int progress)
                    throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    // Arguments are written as two longs and then two ints, the order in which
                    // onTransact reads them.
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeLong(acctId);
                    data.writeLong(mailboxId);
                    data.writeInt(statusCode);
                    data.writeInt(progress);

                    // FLAG_ONEWAY with a null reply: the call returns without waiting for the
                    // client, and no exception from the client's handler comes back.
                    if (remote.transact(Stub.TRANSACTION_onSyncStatus, data, null,
                            IBinder.FLAG_ONEWAY) ||
                            Stub.getDefaultImpl() == null) {
                        return;
                    }
                    Stub.getDefaultImpl().onSyncStatus(acctId, mailboxId, statusCode, progress);
                } finally {
                    data.recycle();
                }
            }

        }

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns null for a null binder, the local Stub when the binder is in this process, and
         * otherwise a new Proxy.
         */
        public static IEmailServiceCallback asInterface(android.os.IBinder obj) {
            if(obj == null) {
                return null;
            }
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if(iin != null && iin instanceof IEmailServiceCallback) {
                return (IEmailServiceCallback)iin;
            }
            return new Proxy(obj);
        }

        public static IEmailServiceCallback getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }

        @Override
        public android.os.IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, android.os.Parcel data,
                android.os.Parcel reply, int flags)
                throws android.os.RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_onSyncStatus: {
                    data.enforceInterface(DESCRIPTOR);
                    long acctId = data.readLong();
                    long mailboxId = data.readLong();
                    int statusCode = data.readInt();
                    int progress = data.readInt();
                    onSyncStatus(acctId, mailboxId, statusCode, progress);
                    // No reply is written because the call is one-way.
                    return true;
                }
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static final String DESCRIPTOR =
                "com.android.emailcommon.service.IEmailServiceCallback";
        /**
         * The only code of this interface: offset 0 from FIRST_CALL_TRANSACTION.
         */
        static final int TRANSACTION_onSyncStatus = IBinder.FIRST_CALL_TRANSACTION + 0;

    }

    public void onSyncStatus(long acctId, long mailboxId, int statusCode, int progress)
            throws RemoteException;

}
