/*
 * Defines the binder interface for an email service, together with the stub and proxy pair that
 * carries each call between processes. A client gets an IEmailService from Stub.asInterface. That
 * returns the local object when the binder lives in the same process, and otherwise wraps the
 * binder in Proxy. Proxy writes the interface token and the arguments into a Parcel and calls
 * transact with a TRANSACTION_ code. On the other side, Stub.onTransact switches on that code,
 * reads the arguments back in the same order and calls the concrete method; for two-way calls it
 * then writes a no-exception marker and any result. Both sides must agree on argument order, on
 * the nullable-object flags and on the code numbers, because nothing else identifies a call.
 */
package com.android.emailcommon.service;

import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IEmailService extends IInterface {

    /**
     * Server-side base class. A concrete service extends Stub, implements the interface methods
     * and is handed out as an IBinder; incoming transactions reach it through onTransact.
     */
    public static abstract class Stub extends android.os.Binder implements IEmailService {

        /**
         * Client-side implementation used when the binder belongs to another process. Every method
         * except asBinder and getConfig marshals its arguments and forwards them through remote.
         */
        private static class Proxy implements IEmailService {
            /**
             * Fallback implementation shared by every Proxy instance, read through
             * Stub.getDefaultImpl. It is used only when transact returns false, which the binder
             * framework does when the remote side does not handle the code. It is public and
             * assigned nowhere in this interface, so it stays null until some caller sets it.
             */
            public static IEmailService sDefaultImpl;
            /**
             * Binder of the remote service; every transaction goes through it, and asBinder
             * returns it.
             */
            private android.os.IBinder remote;

            Proxy(android.os.IBinder remote) {
                this.remote = remote;
            }

            @Override
            public void cancelLoad(long messageId) throws RemoteException {
                // This is a one-way call, so only a data parcel is obtained: FLAG_ONEWAY returns
                // without waiting, and there is no reply to read.
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeLong(messageId);

                    // A true result means the remote handled the code, and with no default
                    // implementation there is nothing else to do, so both cases return. Only a
                    // false result with a default set falls through to a local call.
                    if (remote.transact(Stub.TRANSACTION_cancelLoad, data, null,
                            IBinder.FLAG_ONEWAY) ||
                            Stub.getDefaultImpl() == null) {
                        return;
                    }
                    Stub.getDefaultImpl().cancelLoad(messageId);
                } finally {
                    // Recycling in finally returns the parcel to the pool even when transact
                    // throws.
                    data.recycle();
                }
            }

            @Override
            public void cancelSync(long mailboxId) throws RemoteException {
                Parcel data = Parcel.obtain();
                // This is a two-way call with a reply parcel even though it returns nothing. The
                // caller blocks until the service finishes, and readException rethrows any
                // exception the server wrote.
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeLong(mailboxId);

                    if (remote.transact(Stub.TRANSACTION_cancelSync, data, reply, 0)
                            || Stub.getDefaultImpl() == null) {
                        // The server writes the no-exception marker before any result, so this
                        // read must come first; skipping it would misalign every later read.
                        reply.readException();
                        return;
                    }
                    // Reached only when the remote did not handle the code and a fallback exists;
                    // the fallback receives the same arguments.
                    Stub.getDefaultImpl().cancelSync(mailboxId);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public Bundle autoDiscover(HostAuthCompat hostAuth) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Nullable parcelable convention: an int 1 followed by the object, or a lone 0
                    // for null. onTransact reads the same flag before deciding whether to call
                    // HostAuthCompat.CREATOR.
                    if (hostAuth != null) {
                        data.writeInt(1);
                        hostAuth.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    if (remote.transact(Stub.TRANSACTION_autoDiscover, data, reply, 0)
                            || Stub.getDefaultImpl() == null) {
                        reply.readException();
                        // The reply holds a flag and then, if the flag is non-zero, the Bundle; a
                        // 0 flag yields null.
                        return reply.readInt() != 0 ? Bundle.CREATOR.createFromParcel(reply) :
                            null;
                    }
                    return Stub.getDefaultImpl().autoDiscover(hostAuth);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public IBinder asBinder() {
                // Returns the remote binder, not the proxy, so callers can pass it on or wrap it
                // again.
                return remote;
            }

            @Override
            public Bundle getConfig(String protocol, String section) {
                return new Bundle();
            }

            @Override
            public int getApiVersion() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    // The request carries only the interface token; the reply carries the marker
                    // and then one int.
                    data.writeInterfaceToken(DESCRIPTOR);

                    if (remote.transact(Stub.TRANSACTION_getApiVersion, data, reply, 0)
                            || Stub.getDefaultImpl() == null) {
                        reply.readException();
                        return reply.readInt();
                    }
                    return Stub.getDefaultImpl().getApiVersion();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void registerCallback(IEmailServiceCallback cb, long acctId, long mailboxId,
                    boolean operationPending)
                            throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Callbacks travel as binders, and a null cb is sent as a null binder.
                    // onTransact turns the binder back into an IEmailServiceCallback through that
                    // interface's asInterface, which returns null for null.
                    data.writeStrongBinder((cb != null ? cb.asBinder() : null));
                    data.writeLong(acctId);
                    data.writeLong(mailboxId);
                    // Booleans go over the wire as ints, 1 for true and 0 for false; the server
                    // treats any non-zero value as true.
                    data.writeInt(operationPending ? 1 : 0);

                    // One-way: this returns once the transaction is sent, so the service may not
                    // have run registerCallback yet when the method returns.
                    if (remote.transact(Stub.TRANSACTION_registerCallback, data, null,
                            IBinder.FLAG_ONEWAY) ||
                            Stub.getDefaultImpl() == null) {
                        return;
                    }
                    Stub.getDefaultImpl().registerCallback(cb, acctId, mailboxId, operationPending);
                } finally {
                    data.recycle();
                }
            }

            @Override
            public int searchMessages(long accountId, SearchParams searchParams,
                    long destMailboxId) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeLong(accountId);
                    // Same nullable flag as in autoDiscover, here for SearchParams.
                    if (searchParams != null) {
                        data.writeInt(1);
                        searchParams.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // destMailboxId is written after the optional SearchParams, and onTransact
                    // reads it in the same position; reordering either side breaks the call.
                    data.writeLong(destMailboxId);

                    if (remote.transact(Stub.TRANSACTION_searchMessages, data, reply, 0)
                            || Stub.getDefaultImpl() == null) {
                        reply.readException();
                        // The int written by the server after the marker is the value
                        // searchMessages returned there.
                        return reply.readInt();
                    }
                    return Stub.getDefaultImpl().searchMessages(
                            accountId, searchParams, destMailboxId);
                }
                finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void setAccountState(long acctId, int state) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeLong(acctId);
                    data.writeInt(state);

                    // One-way, so no reply parcel is obtained and any exception on the service
                    // side stays there.
                    if (remote.transact(Stub.TRANSACTION_setAccountState, data, null,
                            IBinder.FLAG_ONEWAY) ||
                            Stub.getDefaultImpl() == null) {
                        return;
                    }
                    Stub.getDefaultImpl().setAccountState(acctId, state);
                } finally {
                    data.recycle();
                }
            }

            @Override
            public void setLogLevel(int enable) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(enable);

                    // One-way, so the server writes nothing to the reply for this code.
                    if (remote.transact(Stub.TRANSACTION_setLogLevel, data, null,
                            IBinder.FLAG_ONEWAY) ||
                            Stub.getDefaultImpl() == null) {
                        return;
                    }
                    Stub.getDefaultImpl().setLogLevel(enable);
                } finally {
                    data.recycle();
                }
            }

            @Override
            public void setLogTag(String tag) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Unlike setLogLevel, this call is two-way, so the caller waits until
                    // setLogTag has run on the service side.
                    data.writeString(tag);

                    if (remote.transact(Stub.TRANSACTION_setLogTag, data, reply, 0)
                            || Stub.getDefaultImpl() == null) {
                        reply.readException();
                        return;
                    }
                    Stub.getDefaultImpl().setLogTag(tag);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void stopSync(long accountId) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeLong(accountId);

                    if (remote.transact(Stub.TRANSACTION_stopSync, data, reply, 0)
                            || Stub.getDefaultImpl() == null) {
                        reply.readException();
                        return;
                    }
                    Stub.getDefaultImpl().stopSync(accountId);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int syncAccountBundle(long accountId, Bundle bundle) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeLong(accountId);
                    // The bundle is an in-out argument: it goes in with the usual nullable flag
                    // and comes back in the reply, so the service's changes reach the caller.
                    if (bundle != null) {
                        data.writeInt(1);
                        bundle.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    if (remote.transact(Stub.TRANSACTION_syncAccountBundle, data, reply, 0)
                            || Stub.getDefaultImpl() == null) {
                        reply.readException();
                        // The reply carries the result code first, then a flag and the possibly
                        // changed bundle. A non-zero flag makes readFromParcel refill the caller's
                        // own Bundle object in place instead of returning a new one.
                        int result = reply.readInt();
                        if(reply.readInt() != 0) {
                            bundle.readFromParcel(reply);
                        }
                        // The result code is returned only after the bundle has been refilled, so
                        // the caller sees both together.
                        return result;
                    }
                    return Stub.getDefaultImpl().syncAccountBundle(accountId, bundle);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void updateAccount(long accountId, Bundle bundle) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeLong(accountId);
                    // Same in-out handling as syncAccountBundle.
                    if (bundle != null) {
                        data.writeInt(1);
                        bundle.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    if (remote.transact(Stub.TRANSACTION_updateAccount, data, reply, 0)
                            || Stub.getDefaultImpl() == null) {
                        reply.readException();
                        // Here the flag directly follows the marker, because updateAccount has no
                        // result code.
                        if(reply.readInt() != 0) {
                            bundle.readFromParcel(reply);
                        }
                        return;
                    }
                    Stub.getDefaultImpl().updateAccount(accountId, bundle);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void unregisterCallback(IEmailServiceCallback cb, long acctId, long mailboxId,
                    boolean operationPending)
                    throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Uses the same argument layout as registerCallback, so both server cases read
                    // cb, acctId, mailboxId and the pending flag in this order.
                    data.writeStrongBinder((cb != null ? cb.asBinder() : null));
                    data.writeLong(acctId);
                    data.writeLong(mailboxId);
                    data.writeInt(operationPending ? 1 : 0);

                    if (remote.transact(Stub.TRANSACTION_unregisterCallback, data, null,
                            IBinder.FLAG_ONEWAY) ||
                            Stub.getDefaultImpl() == null) {
                        return;
                    }
                    Stub.getDefaultImpl().unregisterCallback(cb, acctId, mailboxId,
                            operationPending);
                } finally {
                    data.recycle();
                }
            }
        }

        public Stub() {
            // attachInterface records this object under DESCRIPTOR, so queryLocalInterface on this
            // binder returns it and asInterface can skip the proxy in-process.
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an IEmailService interface, generating
         * a proxy if needed.
         */
        public static IEmailService asInterface(android.os.IBinder obj) {
            // A null binder gives a null service rather than a proxy around nothing.
            if(obj == null) {
                return null;
            }
            // queryLocalInterface finds an object registered under the same descriptor only when
            // the binder lives in this process; a remote binder returns null and is wrapped in a
            // new Proxy.
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if(iin != null && iin instanceof IEmailService) {
                return (IEmailService)iin;
            }
            return new Proxy(obj);
        }

        /**
         * Exposes the static fallback that Proxy consults when a transaction is not handled.
         */
        public static IEmailService getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }

        @Override
        public android.os.IBinder asBinder() {
            // The stub is itself the binder.
            return this;
        }

        @Override
        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags)
                throws android.os.RemoteException {
            // Each case must consume the parcel in exactly the order Proxy wrote it.
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    // Answers the framework's request for the interface name of this binder.
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_unregisterCallback: {
                    // enforceInterface checks the token written by writeInterfaceToken and throws
                    // SecurityException when it names another interface, so a mismatched parcel is
                    // rejected before any field is read.
                    data.enforceInterface(DESCRIPTOR);
                    IEmailServiceCallback cb =
                            IEmailServiceCallback.Stub.asInterface(data.readStrongBinder());
                    long acctId = data.readLong();
                    long mailboxId = data.readLong();
                    boolean operationPending = data.readInt() != 0;
                    unregisterCallback(cb, acctId, mailboxId, operationPending);
                    // One-way codes write nothing to reply, since the caller passed none.
                    return true;
                }
                case TRANSACTION_registerCallback: {
                    data.enforceInterface(DESCRIPTOR);
                    IEmailServiceCallback cb =
                            IEmailServiceCallback.Stub.asInterface(data.readStrongBinder());
                    long acctId = data.readLong();
                    long mailboxId = data.readLong();
                    boolean operationPending = data.readInt() != 0;
                    registerCallback(cb, acctId, mailboxId, operationPending);
                    return true;
                }
                case TRANSACTION_cancelSync: {
                    data.enforceInterface(DESCRIPTOR);
                    long accountId = data.readLong();
                    cancelSync(accountId);
                    // This is the marker Proxy.readException consumes. If cancelSync throws, this
                    // line is not reached.
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_updateAccount: {
                    data.enforceInterface(DESCRIPTOR);
                    long accountId = data.readLong();
                    Bundle bundle = null;
                    // A 0 flag leaves bundle null, so updateAccount receives null and the reply
                    // carries a 0 flag back.
                    if(data.readInt() != 0) {
                        bundle = Bundle.CREATOR.createFromParcel(data);
                    }
                    updateAccount(accountId, bundle);
                    reply.writeNoException();
                    if(bundle != null) {
                        reply.writeInt(1);
                        // Writes back the bundle as updateAccount left it, so the proxy can refill
                        // the caller's copy. The flag 1 is
                        // Parcelable.PARCELABLE_WRITE_RETURN_VALUE.
                        bundle.writeToParcel(reply, 1);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                case TRANSACTION_syncAccountBundle: {
                    data.enforceInterface(DESCRIPTOR);
                    long accountId = data.readLong();
                    Bundle bundle = null;
                    if(data.readInt() != 0) {
                        bundle = Bundle.CREATOR.createFromParcel(data);
                    }
                    int resultCode = syncAccountBundle(accountId, bundle);
                    reply.writeNoException();
                    // The result code is written before the bundle flag, matching the read order
                    // in Proxy.syncAccountBundle.
                    reply.writeInt(resultCode);
                    if(bundle != null) {
                        reply.writeInt(1);
                        bundle.writeToParcel(reply, 1);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                case TRANSACTION_stopSync: {
                    data.enforceInterface(DESCRIPTOR);
                    long accountId = data.readLong();
                    stopSync(accountId);
                    // Two-way: the caller is released only after stopSync returns here.
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_autoDiscover: {
                    data.enforceInterface(DESCRIPTOR);
                    HostAuthCompat inHostAuth = null;
                    if ((0 != data.readInt())) {
                        inHostAuth = HostAuthCompat.CREATOR.createFromParcel(data);
                    }

                    Bundle result = autoDiscover(inHostAuth);
                    reply.writeNoException();
                    // A null result is sent as a lone 0, which Proxy turns back into null.
                    if (result != null) {
                        reply.writeInt(1);
                        result.writeToParcel(reply, 1);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                case TRANSACTION_searchMessages: {
                    data.enforceInterface(DESCRIPTOR);
                    long accountId = data.readLong();
                    SearchParams searchParams = null;
                    if ((0 != data.readInt())) {
                        searchParams = SearchParams.CREATOR.createFromParcel(data);
                    }
                    // Read after the optional SearchParams, mirroring the write order in
                    // Proxy.searchMessages.
                    long destMailboxId = data.readLong();
                    int result = searchMessages(accountId, searchParams, destMailboxId);
                    reply.writeNoException();
                    // The int result follows the marker, where Proxy.searchMessages reads it.
                    reply.writeInt(result);
                    return true;
                }
                case TRANSACTION_setAccountState: {
                    data.enforceInterface(DESCRIPTOR);
                    long acctId = data.readLong();
                    int state = data.readInt();
                    setAccountState(acctId, state);
                    // One-way: setAccountState runs with no reply sent back.
                    return true;
                }
                // Handled for callers that send this code themselves; Proxy.getConfig never does.
                case TRANSACTION_getConfig: {
                    data.enforceInterface(DESCRIPTOR);
                    String protocol = data.readString();
                    String section = data.readString();
                    Bundle result = getConfig(protocol, section);
                    reply.writeNoException();
                    if (result != null) {
                        reply.writeInt(1);
                        result.writeToParcel(reply, 1);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                case TRANSACTION_setLogLevel: {
                    data.enforceInterface(DESCRIPTOR);
                    int level = data.readInt();
                    // The value read here is what Proxy passed as enable.
                    setLogLevel(level);
                    return true;
                }
                case TRANSACTION_setLogTag: {
                    data.enforceInterface(DESCRIPTOR);
                    String tag = data.readString();
                    setLogTag(tag);
                    // Written because setLogTag is two-way on the proxy side.
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getApiVersion: {
                    data.enforceInterface(DESCRIPTOR);
                    int protoVer = getApiVersion();
                    reply.writeNoException();
                    // The version int follows the marker, matching Proxy.getApiVersion.
                    reply.writeInt(protoVer);
                    return true;
                }
                case TRANSACTION_cancelLoad: {
                    data.enforceInterface(DESCRIPTOR);
                    long messageId = data.readLong();
                    // One-way, like the other calls that take no reply.
                    cancelLoad(messageId);
                    return true;
                }
            }
            // Codes not listed above fall through to Binder, which answers the framework's
            // built-in codes and returns false for the rest. That false makes Proxy use its
            // default implementation when one is set.
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * Interface token written at the start of every call and checked by enforceInterface; both
         * processes must use the same string.
         */
        private static final String DESCRIPTOR = "com.android.emailcommon.service.IEmailService";
        /**
         * Transaction codes are offsets from FIRST_CALL_TRANSACTION. The 14 codes use offsets 0
         * through 13, each once, and client and server must use the same values.
         */
        static final int TRANSACTION_autoDiscover = IBinder.FIRST_CALL_TRANSACTION + 6;
        static final int TRANSACTION_cancelLoad = IBinder.FIRST_CALL_TRANSACTION + 13;
        static final int TRANSACTION_cancelSync = IBinder.FIRST_CALL_TRANSACTION + 2;

        static final int TRANSACTION_getApiVersion = IBinder.FIRST_CALL_TRANSACTION + 12;
        static final int TRANSACTION_getConfig = IBinder.FIRST_CALL_TRANSACTION + 9;
        static final int TRANSACTION_registerCallback = IBinder.FIRST_CALL_TRANSACTION + 1;
        public static final int TRANSACTION_searchMessages = IBinder.FIRST_CALL_TRANSACTION + 7;
        static final int TRANSACTION_setAccountState = IBinder.FIRST_CALL_TRANSACTION + 8;
        static final int TRANSACTION_setLogLevel = IBinder.FIRST_CALL_TRANSACTION + 10;

        static final int TRANSACTION_setLogTag = IBinder.FIRST_CALL_TRANSACTION + 11;
        static final int TRANSACTION_stopSync = IBinder.FIRST_CALL_TRANSACTION + 5;

        public static final int TRANSACTION_syncAccountBundle = IBinder.FIRST_CALL_TRANSACTION + 4;
        static final int TRANSACTION_unregisterCallback = IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_updateAccount = IBinder.FIRST_CALL_TRANSACTION + 3;

    }

    public void cancelLoad(long messageId) throws RemoteException;

    public void cancelSync(long accountId) throws RemoteException;

    public Bundle autoDiscover(HostAuthCompat hostAuth) throws RemoteException;

    public int getApiVersion() throws RemoteException;

    public void registerCallback(IEmailServiceCallback cb, long acctId, long mailboxId,
            boolean operationPending)
            throws RemoteException;

    public int searchMessages(
            long accountId, SearchParams searchParams, long destMailboxId)
            throws RemoteException;

    public void setAccountState(long acctId, int state) throws RemoteException;

    public void setLogLevel(int enable) throws RemoteException;

    public void setLogTag(String tag) throws RemoteException;

    /**
     * Synchronous call to request a sync of the specified account.
     *
     * @param accountId account to be synchronized
     * @param bundle
     */
    public int syncAccountBundle(long accountId, Bundle bundle) throws RemoteException;

    public void stopSync(long accountId) throws RemoteException;

    public void unregisterCallback(IEmailServiceCallback cb, long acctId, long mailboxId,
            boolean operationPending)
            throws RemoteException;

    /**
     * The service may change bundle; through Proxy, those changes are copied back into the
     * caller's Bundle.
     */
    public void updateAccount(long accountId, Bundle bundle) throws RemoteException;

    /**
     * Unlike the other methods, this one declares no RemoteException.
     */
    public Bundle getConfig(final String protocol, final String name);
}
