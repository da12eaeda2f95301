/*
 * Delivers a list of account strings plus one boolean from one process to another over Binder. The
 * abstract AccountsUpdateCallbackStub receives transaction 1, reads the list and the flag in the
 * order the proxy wrote them, and calls the subclass's onAccountsUpdated. asInterface returns the
 * local stub when the binder belongs to this process, and otherwise returns an
 * AccountsUpdateCallbackProxy around it. If the remote end leaves the transaction unhandled, the
 * proxy falls back to a shared default implementation set through setDefaultImpl.
 */
package com.vivo.connbase;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

public interface IAccountsUpdateCallback extends IInterface {
  void onAccountsUpdated(List<String> accounts, boolean flag) throws RemoteException;
  
  public static abstract class AccountsUpdateCallbackStub extends Binder implements IAccountsUpdateCallback {
    public static final String DESCRIPTOR = "com.vivo.connbase.IAccountsUpdateCallback";
    
    public static final int TRANSACTION_onAccountsUpdated = 1;
    
    public AccountsUpdateCallbackStub() {
      attachInterface(this, "com.vivo.connbase.IAccountsUpdateCallback");
    }
    
    public static IAccountsUpdateCallback asInterface(IBinder binder) {
      if (binder == null)
        return null; 
      // Finds the object the stub constructor attached under the descriptor when the binder is
      // in-process. The instanceof check makes an object of another type fall through to a new
      // proxy.
      IInterface iInterface = binder.queryLocalInterface("com.vivo.connbase.IAccountsUpdateCallback");
      if (iInterface != null && iInterface instanceof IAccountsUpdateCallback)
        return (IAccountsUpdateCallback)iInterface; 
      return new IAccountsUpdateCallback.AccountsUpdateCallbackStub.AccountsUpdateCallbackProxy(binder);
    }
    
    public static IAccountsUpdateCallback getDefaultImpl() {
      return (IAccountsUpdateCallback.AccountsUpdateCallbackStub.AccountsUpdateCallbackProxy.sDefaultImpl != null) ? IAccountsUpdateCallback.AccountsUpdateCallbackStub.AccountsUpdateCallbackProxy.sDefaultImpl : null;
    }
    
    public IBinder asBinder() {
      return this;
    }
    
    /**
     * Code INTERFACE_TRANSACTION answers the descriptor query; unknown codes fall through to Binder.
     */
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
      if (code != 1) {
        if (code != IBinder.INTERFACE_TRANSACTION)
          return super.onTransact(code, data, reply, flags); 
        reply.writeString("com.vivo.connbase.IAccountsUpdateCallback");
        return true;
      } 
      data.enforceInterface("com.vivo.connbase.IAccountsUpdateCallback");
      // Reads must mirror the proxy's write order: the list first, then the int flag, where any
      // nonzero value becomes true. A null list written by the proxy arrives as null.
      onAccountsUpdated(data.createStringArrayList(), (0 != data.readInt()));
      reply.writeNoException();
      return true;
    }
    
    public static boolean setDefaultImpl(IAccountsUpdateCallback impl) {
      if (IAccountsUpdateCallback.AccountsUpdateCallbackStub.AccountsUpdateCallbackProxy.sDefaultImpl != null)
        throw new IllegalStateException("setDefaultImpl() called twice"); 
      // A null impl leaves the slot empty and returns false, so a later non-null call can still
      // succeed.
      if (impl != null) {
        IAccountsUpdateCallback.AccountsUpdateCallbackStub.AccountsUpdateCallbackProxy.sDefaultImpl = impl;
        return true;
      } 
      return false;
    }
    
    public static class AccountsUpdateCallbackProxy implements IAccountsUpdateCallback {
      public static IAccountsUpdateCallback sDefaultImpl;
      
      /**
       * Every proxy call is sent through this remote binder, and asBinder returns it rather than
       * the proxy itself.
       */
      public IBinder mRemote;
      
      public AccountsUpdateCallbackProxy(IBinder remote) {
        this.mRemote = remote;
      }
      
      public IBinder asBinder() {
        return this.mRemote;
      }
      
      public String getInterfaceDescriptor() {
        return "com.vivo.connbase.IAccountsUpdateCallback";
      }
      
      public void onAccountsUpdated(List<String> accounts, boolean flag) throws RemoteException {
        Parcel parcel1 = Parcel.obtain();
        Parcel parcel2 = Parcel.obtain();
        try {
          parcel1.writeInterfaceToken("com.vivo.connbase.IAccountsUpdateCallback");
          parcel1.writeStringList(accounts);
          // The boolean travels as int 1 or 0, because the receiving side decodes it with readInt.
          parcel1.writeInt(flag ? 1 : 0);
          // Flags 0 makes this a blocking call that waits for the reply. A false return means code
          // 1 went unhandled remotely.
          if (!this.mRemote.transact(1, parcel1, parcel2, 0) && IAccountsUpdateCallback.AccountsUpdateCallbackStub.getDefaultImpl() != null) {
            IAccountsUpdateCallback.AccountsUpdateCallbackStub.getDefaultImpl().onAccountsUpdated(accounts, flag);
            return;
          } 
          parcel2.readException();
          return;
        } finally {
          parcel2.recycle();
          parcel1.recycle();
        } 
      }
    }
  }
  
  class AccountsUpdateCallbackDefaultImpl implements IAccountsUpdateCallback {
    public IBinder asBinder() {
      return null;
    }
    
    public void onAccountsUpdated(List<String> accounts, boolean flag) {}
  }
}
