/*
 * Defines a two-call Binder interface for process start and stop notifications across processes.
 * On the receiving side, the stub reads each incoming transaction code and calls the local
 * onProcessStarted or onProcessStopped. On the calling side, the proxy writes the interface token,
 * sends the matching code over the remote binder, and rethrows any exception carried back in the
 * reply. asInterface returns a same-process object directly and wraps any other binder in a proxy.
 * A process-wide default implementation, which can be set only once, receives a call when the
 * remote transact returns false.
 */
package com.vivo.connect.sdk.daemon;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ProcessObserver extends IInterface {
  void onProcessStarted() throws RemoteException;

  void onProcessStopped() throws RemoteException;

  public static abstract class ProcessObserverStub extends Binder implements ProcessObserver {
    /**
     * Both sides must use this exact descriptor: the stub registers and checks it, and the proxy
     * writes it as the token, so a mismatch makes enforceInterface throw.
     */
    public static final String DESCRIPTOR = "com.vivo.daemonService.easyshare.IProcessObserverService";

    /**
     * These codes are the wire contract with the other process; stopped is 1 and started is 2, so
     * swapping them would run the opposite callback remotely.
     */
    public static final int TRANSACTION_onProcessStopped = 1;
    public static final int TRANSACTION_onProcessStarted = 2;

    public ProcessObserverStub() {
      // attachInterface makes queryLocalInterface(DESCRIPTOR) on this binder return this object,
      // which is how asInterface avoids a proxy in the same process.
      attachInterface(this, DESCRIPTOR);
    }

    public static ProcessObserver asInterface(IBinder obj) {
      if (obj == null) {
        return null;
      }
      // A non-null result means the binder lives in this process, so calls go straight to the
      // object without parceling.
      IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
      if (iin != null && iin instanceof ProcessObserver) {
        return (ProcessObserver) iin;
      }
      return new ProcessObserver.ProcessObserverStub.ProcessObserverProxy(obj);
    }

    public static ProcessObserver getDefaultImpl() {
      return ProcessObserver.ProcessObserverStub.ProcessObserverProxy.sDefaultImpl;
    }

    @Override
    public IBinder asBinder() {
      return this;
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
        throws RemoteException {
      switch (code) {
        // INTERFACE_TRANSACTION is the framework's descriptor query; answering with DESCRIPTOR
        // tells a client what this binder implements.
        case INTERFACE_TRANSACTION: {
            reply.writeString(DESCRIPTOR);
            return true;
        }
        case TRANSACTION_onProcessStopped: {
            // Checks the token the proxy wrote first; this must come before reading anything else
            // from data.
            data.enforceInterface(DESCRIPTOR);
            onProcessStopped();
            // Writes the no-exception header that the proxy's readException consumes; without it
            // the caller would misread the reply.
            reply.writeNoException();
            return true;
        }
        case TRANSACTION_onProcessStarted: {
          data.enforceInterface(DESCRIPTOR);
          onProcessStarted();
          reply.writeNoException();
          return true;
        }
        default: {
            return super.onTransact(code, data, reply, flags);
        }
      }
    }

    public static boolean setDefaultImpl(ProcessObserver impl) {
      // Write-once: once a default is stored, any later call throws, even with null. A null first
      // call returns false and leaves the slot empty.
      if (ProcessObserver.ProcessObserverStub.ProcessObserverProxy.sDefaultImpl != null) {
        throw new IllegalStateException("setDefaultImpl() called twice");
      }
      if (impl != null) {
        ProcessObserver.ProcessObserverStub.ProcessObserverProxy.sDefaultImpl = impl;
        return true;
      }
      return false;
    }

    public static class ProcessObserverProxy implements ProcessObserver {
      public IBinder remote;

      /**
       * Static, so it is shared by every proxy in the process; it is read only when transact
       * reports that the code was not handled.
       */
      public static ProcessObserver sDefaultImpl;

      public ProcessObserverProxy(IBinder remote) {
        this.remote = remote;
      }
      @Override
      public IBinder asBinder() {
        return remote;
      }

      public String getInterfaceDescriptor() {
        return DESCRIPTOR;
      }

      @Override
      public void onProcessStopped() throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          // False means the remote side did not handle the code; if a default implementation
          // exists, it is called locally and the reply is never read.
          boolean _status = remote.transact(TRANSACTION_onProcessStopped, _data, _reply, 0);
          if (!_status && ProcessObserverStub.getDefaultImpl() != null) {
            ProcessObserverStub.getDefaultImpl().onProcessStopped();
            return;
          }
          // Rethrows an exception the stub recorded in the reply; after a normal stub call this
          // returns quietly.
          _reply.readException();
        } finally {
            _reply.recycle();
            _data.recycle();
        }
      }

      @Override
      public void onProcessStarted() throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          boolean _status = remote.transact(TRANSACTION_onProcessStarted, _data, _reply, 0);
          if (!_status && ProcessObserver.ProcessObserverStub.getDefaultImpl() != null) {
            ProcessObserver.ProcessObserverStub.getDefaultImpl().onProcessStarted();
            return;
          }
          _reply.readException();
        } finally {
          _reply.recycle();
          _data.recycle();
        }
      }
    }
  }

  /**
   * Null-object observer: both callbacks do nothing, and asBinder returns null, so there is no
   * binder to hand to another process.
   */
  class NoOpProcessObserver implements ProcessObserver {

    @Override
    public void onProcessStarted() {
    }

    @Override
    public IBinder asBinder() {
      return null;
    }

    @Override
    public void onProcessStopped() {
    }
  }
}
