/*
 * Sends a pair of strings to a callback in another process over Binder. The proxy writes both
 * strings in order and transacts code 1. The abstract CheckSessionCallbackStub reads them back in
 * the same order and calls the subclass's onSessionChecked. asInterface decides whether a caller
 * talks to the local object or to a CheckSessionCallbackProxy, and a static fallback, settable
 * once, covers calls the remote does not handle.
 */
package com.vivo.connbase;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ICheckSessionCallback extends IInterface {
  void onSessionChecked(String first, String second) throws RemoteException;
  
  public static abstract class CheckSessionCallbackStub extends Binder implements ICheckSessionCallback {
    public static final String DESCRIPTOR = "com.vivo.connbase.ICheckSessionCallback";
    
    public static final int TRANSACTION_onSessionChecked = 1;
    
    public CheckSessionCallbackStub() {
      attachInterface(this, "com.vivo.connbase.ICheckSessionCallback");
    }
    
    public static ICheckSessionCallback asInterface(IBinder binder) {
      if (binder == null)
        return null; 
      // The lookup succeeds for a binder in this process that attached this descriptor, as the
      // stub constructor does. Otherwise the caller gets a proxy.
      IInterface iInterface = binder.queryLocalInterface("com.vivo.connbase.ICheckSessionCallback");
      if (iInterface != null && iInterface instanceof ICheckSessionCallback)
        return (ICheckSessionCallback)iInterface; 
      return new ICheckSessionCallback.CheckSessionCallbackStub.CheckSessionCallbackProxy(binder);
    }
    
    public static ICheckSessionCallback getDefaultImpl() {
      return (ICheckSessionCallback.CheckSessionCallbackStub.CheckSessionCallbackProxy.sDefaultImpl != null) ? ICheckSessionCallback.CheckSessionCallbackStub.CheckSessionCallbackProxy.sDefaultImpl : null;
    }
    
    public IBinder asBinder() {
      return this;
    }
    
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
      // Any code other than 1 or INTERFACE_TRANSACTION goes to Binder's own onTransact.
      if (code != 1) {
        if (code != IBinder.INTERFACE_TRANSACTION)
          return super.onTransact(code, data, reply, flags); 
        reply.writeString("com.vivo.connbase.ICheckSessionCallback");
        return true;
      } 
      data.enforceInterface("com.vivo.connbase.ICheckSessionCallback");
      // Arguments are evaluated left to right, so the first read supplies first and the second
      // supplies second, matching the proxy's write order. A null string written by the proxy
      // reads back as null.
      onSessionChecked(data.readString(), data.readString());
      reply.writeNoException();
      return true;
    }
    
    public static boolean setDefaultImpl(ICheckSessionCallback impl) {
      // Throws once a fallback is stored, even for a null argument, so the fallback cannot be
      // replaced.
      if (ICheckSessionCallback.CheckSessionCallbackStub.CheckSessionCallbackProxy.sDefaultImpl != null)
        throw new IllegalStateException("setDefaultImpl() called twice"); 
      if (impl != null) {
        ICheckSessionCallback.CheckSessionCallbackStub.CheckSessionCallbackProxy.sDefaultImpl = impl;
        return true;
      } 
      return false;
    }
    
    public static class CheckSessionCallbackProxy implements ICheckSessionCallback {
      public static ICheckSessionCallback sDefaultImpl;
      
      public IBinder mRemote;
      
      public CheckSessionCallbackProxy(IBinder remote) {
        this.mRemote = remote;
      }
      
      public IBinder asBinder() {
        return this.mRemote;
      }
      
      public String getInterfaceDescriptor() {
        return "com.vivo.connbase.ICheckSessionCallback";
      }
      
      public void onSessionChecked(String first, String second) throws RemoteException {
        Parcel parcel1 = Parcel.obtain();
        Parcel parcel2 = Parcel.obtain();
        try {
          parcel1.writeInterfaceToken("com.vivo.connbase.ICheckSessionCallback");
          parcel1.writeString(first);
          parcel1.writeString(second);
          // Falls back to the default implementation only when transact returns false and one is
          // set. The fallback then receives the same two strings.
          if (!this.mRemote.transact(1, parcel1, parcel2, 0) && ICheckSessionCallback.CheckSessionCallbackStub.getDefaultImpl() != null) {
            ICheckSessionCallback.CheckSessionCallbackStub.getDefaultImpl().onSessionChecked(first, second);
            return;
          } 
          parcel2.readException();
          return;
        } finally {
          // Both parcels are released in finally, whether the method returns normally, returns via
          // the fallback, or throws.
          parcel2.recycle();
          parcel1.recycle();
        } 
      }
    }
  }
  
  /**
   * Empty implementation whose asBinder returns null.
   */
  class CheckSessionCallbackDefaultImpl implements ICheckSessionCallback {
    public IBinder asBinder() {
      return null;
    }
    
    public void onSessionChecked(String first, String second) {}
  }
}
