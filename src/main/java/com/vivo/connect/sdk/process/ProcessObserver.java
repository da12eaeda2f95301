/*
 * Defines a Binder callback contract for process and activity events. The stub receives incoming
 * transactions, checks the interface token, unpacks the arguments and dispatches to the abstract
 * callbacks. The proxy does the reverse: it writes the same arguments in the same order into a
 * Parcel and sends them one-way to the remote binder. If a transaction returns false, the proxy
 * falls back to a process-wide default implementation registered once through setDefaultImpl. The
 * adapter gives empty callbacks for local implementers.
 */
package com.vivo.connect.sdk.process;

import android.content.ComponentName;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ProcessObserver extends IInterface {


    /**
     * The values are distinct powers of two, so they can be ORed into one int mask; for example, 1
     * | 4 gives 5.
     */
    int i1001 = 1;
    int i1002 = 2;
    int i1004 = 4;
    int i1008 = 8;

    void notifyActivityChanged(int pid, int uid, boolean foreground, String processName, String packageName, ComponentName componentName) throws RemoteException;

    void notifyProcessEvent(int pid, int uid, int event, String processName, String packageName) throws RemoteException;

    void notifyProcessDied(int pid, int uid, String processName, String packageName) throws RemoteException;

    void notifyProcessChanged(int pid, int uid, String processName, String packageName) throws RemoteException;


    /**
     * The receiving side: extending it and implementing the four callbacks gives a binder that can
     * be handed to a remote sender.
     */
    abstract class ProcessObserverStub extends Binder implements ProcessObserver {

        /**
         * The proxy writes this string as the interface token and onTransact checks it with
         * enforceInterface, so both ends must use the same value.
         */
        public static final String DESCRIPTOR = "android.app.IVivoProcessObserver";
        /**
         * Codes are offsets from FIRST_CALL_TRANSACTION in declaration order. Proxy and stub must
         * agree on them, so renumbering breaks communication with peers built against the old
         * order.
         */
        public static final int TRANSACTION_notifyActivityChanged = (IBinder.FIRST_CALL_TRANSACTION + 0);
        public static final int TRANSACTION_notifyProcessEvent = (IBinder.FIRST_CALL_TRANSACTION + 1);
        public static final int TRANSACTION_notifyProcessDied = (IBinder.FIRST_CALL_TRANSACTION + 2);
        public static final int TRANSACTION_notifyProcessChanged = (IBinder.FIRST_CALL_TRANSACTION + 3);


        /**
         * Registering itself under DESCRIPTOR lets queryLocalInterface return this object directly
         * for callers in the same process.
         */
        public ProcessObserverStub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * A null binder gives null. A binder whose local interface is a ProcessObserver is
         * returned as-is with no marshalling. Any other binder is wrapped in a proxy that sends
         * transactions.
         */
        public static ProcessObserver asInterface(IBinder BinderD) {
            if (BinderD == null) {
                return null;
            } else {
                IInterface iin = BinderD.queryLocalInterface(DESCRIPTOR);
                if (iin != null && iin instanceof ProcessObserver) {
                    return (ProcessObserver) iin;
                } else {
                    return new ProcessObserver.ProcessObserverStub.ProcessObserverProxy(BinderD);
                }
            }
        }

        public static ProcessObserver getDefaultImpl() {
            return ProcessObserver.ProcessObserverStub.ProcessObserverProxy.sDefaultImpl;
        }

        /**
         * Only one registration is allowed. A second call after a successful one throws, even if
         * its argument is null. A null argument on the first call stores nothing and returns
         * false.
         */
        public static boolean setDefaultImpl(ProcessObserver processObserver) {
            if (ProcessObserver.ProcessObserverStub.ProcessObserverProxy.sDefaultImpl != null) {
                throw new IllegalStateException("setDefaultImpl() called twice");
            } else if (processObserver != null) {
                ProcessObserver.ProcessObserverStub.ProcessObserverProxy.sDefaultImpl = processObserver;
                return true;
            } else {
                return false;
            }
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flag) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_notifyActivityChanged:
                    data.enforceInterface(DESCRIPTOR);
                    // The boolean arrives as an int, where any nonzero value means true. The
                    // ComponentName is preceded by a 1/0 presence marker, and 0 yields null.
                    this.notifyActivityChanged(data.readInt(), data.readInt(), 0 != data.readInt(), data.readString(), data.readString(), 0 != data.readInt() ? ComponentName.CREATOR.createFromParcel(data) : null);
                    return true;
                case TRANSACTION_notifyProcessEvent:
                    data.enforceInterface(DESCRIPTOR);
                    this.notifyProcessEvent(data.readInt(), data.readInt(), data.readInt(), data.readString(), data.readString());
                    return true;
                case TRANSACTION_notifyProcessDied:
                    data.enforceInterface(DESCRIPTOR);
                    this.notifyProcessDied(data.readInt(), data.readInt(), data.readString(), data.readString());
                    return true;
                case TRANSACTION_notifyProcessChanged:
                    data.enforceInterface(DESCRIPTOR);
                    this.notifyProcessChanged(data.readInt(), data.readInt(), data.readString(), data.readString());
                    return true;
                default:
                    return super.onTransact(code, data, reply, flag);
            }
        }

        public static class ProcessObserverProxy implements ProcessObserver {

            /**
             * The remote endpoint every transaction is sent to; asBinder exposes it.
             */
            public IBinder mRemote;
            /**
             * A static field shared by all proxies; it is set only through setDefaultImpl.
             */
            public static ProcessObserver sDefaultImpl;

            public ProcessObserverProxy(IBinder remote) {
                this.mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.mRemote;
            }

            @Override
            public void notifyActivityChanged(int pid, int uid, boolean foreground, String processName, String packageName, ComponentName component) throws RemoteException {
                // The Parcel comes from Android's pool, and the finally block returns it on every
                // path, including early return and exceptions.
                Parcel data = Parcel.obtain();

                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(pid);
                    data.writeInt(uid);
                    data.writeInt(foreground ? 1 : 0);
                    data.writeString(processName);
                    data.writeString(packageName);
                    // The marker lets the receiver tell a null component from a written one before
                    // reading ComponentName fields.
                    if (component != null) {
                        data.writeInt(1);
                        component.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }

                    // Flag 1 is IBinder.FLAG_ONEWAY, so the reply is null and the caller does not
                    // wait. If transact returns false and a default implementation is registered,
                    // the same arguments are passed to it instead.
                    if (!this.mRemote.transact(ProcessObserver.ProcessObserverStub.TRANSACTION_notifyActivityChanged, data, null, 1) && ProcessObserver.ProcessObserverStub.getDefaultImpl() != null) {
                        ProcessObserver.ProcessObserverStub.getDefaultImpl().notifyActivityChanged(pid, uid, foreground, processName, packageName, component);
                        return;
                    }

                } finally {
                    data.recycle();
                }

            }

            @Override
            public void notifyProcessEvent(int pid, int uid, int event, String processName, String packageName) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(pid);
                    data.writeInt(uid);
                    data.writeInt(event);
                    data.writeString(processName);
                    data.writeString(packageName);
                    // Same one-way send and default fallback as the activity callback. The event
                    // int is written between uid and the strings, matching the stub's read order.
                    if (!this.mRemote.transact(ProcessObserver.ProcessObserverStub.TRANSACTION_notifyProcessEvent, data, null, 1) && ProcessObserver.ProcessObserverStub.getDefaultImpl() != null) {
                        ProcessObserver.ProcessObserverStub.getDefaultImpl().notifyProcessEvent(pid, uid, event, processName, packageName);
                        return;
                    }
                } finally {
                    data.recycle();
                }

            }

            @Override
            public void notifyProcessDied(int pid, int uid, String processName, String packageName) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(pid);
                    data.writeInt(uid);
                    data.writeString(processName);
                    data.writeString(packageName);
                    // The died and changed callbacks share one argument layout, pid, uid, then two
                    // strings, and differ only in transaction code.
                    if (!this.mRemote.transact(ProcessObserver.ProcessObserverStub.TRANSACTION_notifyProcessDied, data, null, 1) && ProcessObserver.ProcessObserverStub.getDefaultImpl() != null) {
                        ProcessObserver.ProcessObserverStub.getDefaultImpl().notifyProcessDied(pid, uid, processName, packageName);
                        return;
                    }
                } finally {
                    data.recycle();
                }

            }

            @Override
            public void notifyProcessChanged(int pid, int uid, String processName, String packageName) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(pid);
                    data.writeInt(uid);
                    data.writeString(processName);
                    data.writeString(packageName);
                    if (!this.mRemote.transact(ProcessObserver.ProcessObserverStub.TRANSACTION_notifyProcessChanged, data, null, 1) && ProcessObserver.ProcessObserverStub.getDefaultImpl() != null) {
                        ProcessObserver.ProcessObserverStub.getDefaultImpl().notifyProcessChanged(pid, uid, processName, packageName);
                        return;
                    }
                } finally {
                    data.recycle();

                }
            }

            /**
             * Returns the same literal as DESCRIPTOR; the two must stay identical.
             */
            public String getInterfaceDescriptor() {
                return "android.app.IVivoProcessObserver";
            }
        }


    }

    /**
     * All callbacks are empty, so an implementer can extend this and override only the events it
     * needs. asBinder returns null, so an adapter has no binder of its own to send across
     * processes.
     */
    class ProcessObserverAdapter implements ProcessObserver {

        @Override
        public IBinder asBinder() {
            return null;
        }

        @Override
        public void notifyActivityChanged(int pid, int uid, boolean foreground, String processName, String packageName, ComponentName component) {

        }

        @Override
        public void notifyProcessEvent(int pid, int uid, int event, String processName, String packageName) {

        }

        @Override
        public void notifyProcessDied(int pid, int uid, String processName, String packageName) {

        }

        @Override
        public void notifyProcessChanged(int pid, int uid, String processName, String packageName) {

        }

    }

}
