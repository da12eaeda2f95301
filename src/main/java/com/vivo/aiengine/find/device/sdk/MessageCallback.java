/*
 * Carries one Bundle result back to a caller over Binder, either within the process or across
 * processes. asInterface hands a caller the local object when the binder lives in the same
 * process, and otherwise wraps it in a proxy. The proxy writes the interface token, a presence
 * flag and the Bundle into a Parcel, then sends transaction 1 as a one-way call. The receiving
 * stub checks the token, rebuilds the Bundle and calls onComplete. A process-wide fallback, set at
 * most once, is called by the proxy when the binder reports the transaction as not handled.
 */
package com.vivo.aiengine.find.device.sdk;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface MessageCallback
  extends IInterface
{
  void onComplete(Bundle paramBundle)
    throws RemoteException;
  
  public static abstract class MessageCallbackStub
    extends Binder
    implements MessageCallback
  {
    public static final String DESCRIPTOR = "com.vivo.aiengine.find.device.sdk.MessageCallback";
    public static final int TRANSACTION_onComplete = 1;
    
    public MessageCallbackStub()
    {
      attachInterface(this, "com.vivo.aiengine.find.device.sdk.MessageCallback");
    }
    
    /**
     * A null binder gives null. A binder already owned by this process returns its local object,
     * so calls skip marshalling; any other binder gets a new proxy.
     */
    public static MessageCallback asInterface(IBinder paramIBinder)
    {
      if (paramIBinder == null) {
        return null;
      }
      IInterface localIInterface = paramIBinder.queryLocalInterface("com.vivo.aiengine.find.device.sdk.MessageCallback");
      if ((localIInterface != null) && ((localIInterface instanceof MessageCallback))) {
        return (MessageCallback)localIInterface;
      }
      return new MessageCallbackStub.MessageCallbackProxy(paramIBinder);
    }
    
    public static MessageCallback getDefaultImpl()
    {
      return MessageCallbackStub.MessageCallbackProxy.defaultImpl;
    }
    
    public IBinder asBinder()
    {
      return this;
    }
    
    public boolean onTransact(int paramInt1, Parcel paramParcel1, Parcel paramParcel2, int paramInt2)
      throws RemoteException
    {
      // Only code 1 is onComplete; INTERFACE_TRANSACTION is the interface-query transaction, which replies
      // with the descriptor.
      if (paramInt1 != 1)
      {
        if (paramInt1 != IBinder.INTERFACE_TRANSACTION) {
          return super.onTransact(paramInt1, paramParcel1, paramParcel2, paramInt2);
        }
        paramParcel2.writeString("com.vivo.aiengine.find.device.sdk.MessageCallback");
        return true;
      }
      // Rejects a parcel whose leading token does not match the descriptor, before any payload is
      // read.
      paramParcel1.enforceInterface("com.vivo.aiengine.find.device.sdk.MessageCallback");
      Bundle localBundle;
      // The proxy writes 1 when a Bundle follows and 0 for null, so a null argument arrives as
      // null rather than as an empty Bundle.
      if (paramParcel1.readInt() != 0) {
        localBundle = Bundle.CREATOR.createFromParcel(paramParcel1);
      } else {
        localBundle = null;
      }
      onComplete(localBundle);
      return true;
    }
    
    /**
     * The fallback can be installed only once; a second call while one is set throws. Passing null
     * leaves it unset and returns false.
     */
    public static boolean setDefaultImpl(MessageCallback paramMessageCallback)
    {
      if (MessageCallbackStub.MessageCallbackProxy.defaultImpl != null) {
        throw new IllegalStateException("setDefaultImpl() called twice");
      }
      if (paramMessageCallback != null)
      {
        MessageCallbackStub.MessageCallbackProxy.defaultImpl = paramMessageCallback;
        return true;
      }
      return false;
    }
    
    public static class MessageCallbackProxy
      implements MessageCallback
    {
      public static MessageCallback defaultImpl;
      public IBinder remote;
      
      public MessageCallbackProxy(IBinder paramIBinder)
      {
        this.remote = paramIBinder;
      }
      
      public IBinder asBinder()
      {
        return this.remote;
      }
      
      public String getInterfaceDescriptor()
      {
        return "com.vivo.aiengine.find.device.sdk.MessageCallback";
      }
      
      public void onComplete(Bundle paramBundle)
        throws RemoteException
      {
        // Parcels come from a shared pool, so this one must be recycled after use.
        Parcel localParcel = Parcel.obtain();
        try
        {
          localParcel.writeInterfaceToken("com.vivo.aiengine.find.device.sdk.MessageCallback");
          if (paramBundle != null)
          {
            localParcel.writeInt(1);
            paramBundle.writeToParcel(localParcel, 0);
          }
          else
          {
            localParcel.writeInt(0);
          }
          // Flag 1 is FLAG_ONEWAY: the call returns without waiting for the remote side, which is
          // why no reply parcel is passed.
          boolean bool = this.remote.transact(1, localParcel, null, 1);
          // The fallback runs only when transact returns false, for example when the remote does
          // not handle code 1.
          if ((!bool) && (MessageCallback.MessageCallbackStub.getDefaultImpl() != null))
          {
            MessageCallback.MessageCallbackStub.getDefaultImpl().onComplete(paramBundle);
            return;
          }
          return;
        }
        finally
        {
          localParcel.recycle();
        }
      }
    }
  }
  
  /**
   * Discards every result and has no binder to expose.
   */
  public static class MessageCallbackNoOp
    implements MessageCallback
  {
    public IBinder asBinder()
    {
      return null;
    }
    
    public void onComplete(Bundle paramBundle)
    {
    }
  }
}
