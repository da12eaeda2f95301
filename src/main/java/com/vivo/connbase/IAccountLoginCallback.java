/*
 * Carries a one-int login result between processes over Binder. AccountLoginCallbackStub is the
 * receiving side: subclasses implement onAccountLogin, and onTransact unpacks each incoming call
 * into it. asInterface gives callers either the local object itself or an
 * AccountLoginCallbackProxy, which packs the int into a Parcel and sends it as transaction 1. The
 * proxy uses a process-wide fallback implementation, which can be set once, when the remote side
 * does not handle the call.
 */
package com.vivo.connbase;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IAccountLoginCallback extends IInterface {
  void onAccountLogin(int result) throws RemoteException;
  
  public static abstract class AccountLoginCallbackStub extends Binder implements IAccountLoginCallback {
    public static final String DESCRIPTOR = "com.vivo.connbase.IAccountLoginCallback";
    
    public static final int TRANSACTION_onAccountLogin = 1;
    
    public AccountLoginCallbackStub() {
      // Registering under the descriptor lets queryLocalInterface in asInterface find this object
      // when caller and receiver share a process.
      attachInterface(this, "com.vivo.connbase.IAccountLoginCallback");
    }
    
    public static IAccountLoginCallback asInterface(IBinder binder) {
      if (binder == null)
        return null; 
      IInterface iInterface = binder.queryLocalInterface("com.vivo.connbase.IAccountLoginCallback");
      if (iInterface != null && iInterface instanceof IAccountLoginCallback)
        return (IAccountLoginCallback)iInterface; 
      // With no local match, calls are wrapped in a proxy that marshals them through the binder.
      return new IAccountLoginCallback.AccountLoginCallbackStub.AccountLoginCallbackProxy(binder);
    }
    
    public static IAccountLoginCallback getDefaultImpl() {
      return (IAccountLoginCallback.AccountLoginCallbackStub.AccountLoginCallbackProxy.sDefaultImpl != null) ? IAccountLoginCallback.AccountLoginCallbackStub.AccountLoginCallbackProxy.sDefaultImpl : null;
    }
    
    public IBinder asBinder() {
      return this;
    }
    
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
      if (code != 1) {
        if (code != IBinder.INTERFACE_TRANSACTION)
          return super.onTransact(code, data, reply, flags); 
        reply.writeString("com.vivo.connbase.IAccountLoginCallback");
        return true;
      } 
      // Checks the interface token that the proxy writes first, and throws instead of dispatching
      // if it does not match this descriptor.
      data.enforceInterface("com.vivo.connbase.IAccountLoginCallback");
      onAccountLogin(data.readInt());
      reply.writeNoException();
      return true;
    }
    
    public static boolean setDefaultImpl(IAccountLoginCallback impl) {
      // Once a fallback is stored, any later call throws, whatever its argument. Passing null
      // before then stores nothing and returns false.
      if (IAccountLoginCallback.AccountLoginCallbackStub.AccountLoginCallbackProxy.sDefaultImpl != null)
        throw new IllegalStateException("setDefaultImpl() called twice"); 
      if (impl != null) {
        IAccountLoginCallback.AccountLoginCallbackStub.AccountLoginCallbackProxy.sDefaultImpl = impl;
        return true;
      } 
      return false;
    }
    
    public static class AccountLoginCallbackProxy implements IAccountLoginCallback {
      public static IAccountLoginCallback sDefaultImpl;
      
      public IBinder mRemote;
      
      public AccountLoginCallbackProxy(IBinder remote) {
        this.mRemote = remote;
      }
      
      public IBinder asBinder() {
        return this.mRemote;
      }
      
      public String getInterfaceDescriptor() {
        return "com.vivo.connbase.IAccountLoginCallback";
      }
      
      public void onAccountLogin(int result) throws RemoteException {
        Parcel parcel1 = Parcel.obtain();
        Parcel parcel2 = Parcel.obtain();
        try {
          parcel1.writeInterfaceToken("com.vivo.connbase.IAccountLoginCallback");
          parcel1.writeInt(result);
          // Flags 0 makes a blocking call that waits for the reply. transact returns false when
          // the remote did not handle code 1, and only then, if a fallback is set, is the call
          // served locally.
          if (!this.mRemote.transact(1, parcel1, parcel2, 0) && IAccountLoginCallback.AccountLoginCallbackStub.getDefaultImpl() != null) {
            IAccountLoginCallback.AccountLoginCallbackStub.getDefaultImpl().onAccountLogin(result);
            return;
          } 
          // Rethrows any exception the remote onTransact recorded in the reply.
          parcel2.readException();
          return;
        } finally {
          // Both parcels go back to the pool on every path, including a thrown RemoteException.
          parcel2.recycle();
          parcel1.recycle();
        } 
      }
    }
  }
  
  class AccountLoginCallbackDefaultImpl implements IAccountLoginCallback {
    public IBinder asBinder() {
      return null;
    }
    
    public void onAccountLogin(int result) {}
  }
}
