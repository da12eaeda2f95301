/*
 * Passes a single yes-or-no authorization result from one process to another over Binder. A caller
 * holding a remote binder gets a CheckAuthorizationCallbackProxy from asInterface and calls
 * onResult, which writes the boolean as an int and sends transaction 1. On the receiving side, the
 * abstract CheckAuthorizationCallbackStub decodes that int and invokes the subclass's onResult. A
 * static fallback, stored once through setDefaultImpl, receives the call when the remote leaves it
 * unhandled.
 */
package com.vivo.connbase;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ICheckAuthorizationCallback extends IInterface {
  void onResult(boolean authorized) throws RemoteException;
  
  public static abstract class CheckAuthorizationCallbackStub extends Binder implements ICheckAuthorizationCallback {
    public static final String DESCRIPTOR = "com.vivo.connbase.ICheckAuthorizationCallback";
    
    public static final int TRANSACTION_onResult = 1;
    
    public CheckAuthorizationCallbackStub() {
      // Attaching itself under the descriptor lets asInterface return this object directly to
      // callers in the same process, with no marshalling.
      attachInterface(this, "com.vivo.connbase.ICheckAuthorizationCallback");
    }
    
    public static ICheckAuthorizationCallback asInterface(IBinder binder) {
      if (binder == null)
        return null; 
      IInterface iInterface = binder.queryLocalInterface("com.vivo.connbase.ICheckAuthorizationCallback");
      if (iInterface != null && iInterface instanceof ICheckAuthorizationCallback)
        return (ICheckAuthorizationCallback)iInterface; 
      return new ICheckAuthorizationCallback.CheckAuthorizationCallbackStub.CheckAuthorizationCallbackProxy(binder);
    }
    
    public static ICheckAuthorizationCallback getDefaultImpl() {
      return (ICheckAuthorizationCallback.CheckAuthorizationCallbackStub.CheckAuthorizationCallbackProxy.sDefaultImpl != null) ? ICheckAuthorizationCallback.CheckAuthorizationCallbackStub.CheckAuthorizationCallbackProxy.sDefaultImpl : null;
    }
    
    public IBinder asBinder() {
      return this;
    }
    
    /**
     * Transaction 1 is the result; INTERFACE_TRANSACTION returns the descriptor; other codes go to Binder.
     */
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
      if (code != 1) {
        if (code != IBinder.INTERFACE_TRANSACTION)
          return super.onTransact(code, data, reply, flags); 
        reply.writeString("com.vivo.connbase.ICheckAuthorizationCallback");
        return true;
      } 
      // The token check comes before the read, so a parcel from a different interface is rejected
      // before any data is consumed.
      data.enforceInterface("com.vivo.connbase.ICheckAuthorizationCallback");
      boolean bool;
      // Any nonzero int counts as authorized, while the proxy sends exactly 1 or 0.
      if (data.readInt() != 0) {
        bool = true;
      } else {
        bool = false;
      } 
      onResult(bool);
      reply.writeNoException();
      return true;
    }
    
    public static boolean setDefaultImpl(ICheckAuthorizationCallback impl) {
      if (ICheckAuthorizationCallback.CheckAuthorizationCallbackStub.CheckAuthorizationCallbackProxy.sDefaultImpl != null)
        throw new IllegalStateException("setDefaultImpl() called twice"); 
      // Only a non-null impl is stored. Null returns false and leaves the slot free.
      if (impl != null) {
        ICheckAuthorizationCallback.CheckAuthorizationCallbackStub.CheckAuthorizationCallbackProxy.sDefaultImpl = impl;
        return true;
      } 
      return false;
    }
    
    public static class CheckAuthorizationCallbackProxy implements ICheckAuthorizationCallback {
      public static ICheckAuthorizationCallback sDefaultImpl;
      
      public IBinder mRemote;
      
      public CheckAuthorizationCallbackProxy(IBinder remote) {
        this.mRemote = remote;
      }
      
      public IBinder asBinder() {
        return this.mRemote;
      }
      
      public String getInterfaceDescriptor() {
        return "com.vivo.connbase.ICheckAuthorizationCallback";
      }
      
      public void onResult(boolean authorized) throws RemoteException {
        Parcel parcel1 = Parcel.obtain();
        Parcel parcel2 = Parcel.obtain();
        try {
          parcel1.writeInterfaceToken("com.vivo.connbase.ICheckAuthorizationCallback");
          parcel1.writeInt(authorized ? 1 : 0);
          // A false return from transact means the remote did not handle code 1, and the fallback
          // then gets the original boolean. Without a fallback, execution continues to
          // readException.
          if (!this.mRemote.transact(1, parcel1, parcel2, 0) && ICheckAuthorizationCallback.CheckAuthorizationCallbackStub.getDefaultImpl() != null) {
            ICheckAuthorizationCallback.CheckAuthorizationCallbackStub.getDefaultImpl().onResult(authorized);
            return;
          } 
          // Surfaces an exception the remote wrote into the reply, and otherwise returns normally.
          parcel2.readException();
          return;
        } finally {
          // Recycled in finally, so the pooled parcels go back even if transact throws.
          parcel2.recycle();
          parcel1.recycle();
        } 
      }
    }
  }
  
  class CheckAuthorizationCallbackDefaultImpl implements ICheckAuthorizationCallback {
    public IBinder asBinder() {
      return null;
    }
    
    public void onResult(boolean authorized) {}
  }
}
