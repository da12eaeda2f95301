/*
 * Binder interface with a single call, onReceive, that delivers a TaskResponse to an observer in
 * another process. When the binder belongs to another process, Stub.asInterface returns a Proxy,
 * which packs the token and response, sends transaction 1 and blocks for the reply. On the
 * observer side, Stub.onTransact validates the token, unpacks the response through _Parcel and
 * calls onReceive. When the binder is local, asInterface returns the object itself and nothing is
 * parceled; Default does nothing.
 */
package com.vivo.ai.gptagent.taskmanager.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

public interface ITaskManagerObserver extends IInterface
{
  /**
   * Kept equal to every descriptor literal in this file; a mismatch makes enforceInterface reject
   * incoming calls.
   */
  String DESCRIPTOR = "com.vivo.ai.gptagent.taskmanager.aidl.ITaskManagerObserver";

  void onReceive(TaskResponse taskResponse) throws RemoteException;

  public static abstract class Stub extends Binder implements ITaskManagerObserver
  {
    public static final int TRANSACTION_onReceive = 1;

    public Stub() {
      attachInterface(this, "com.vivo.ai.gptagent.taskmanager.aidl.ITaskManagerObserver");
    }

    public static ITaskManagerObserver asInterface(IBinder binder) {
      if (binder == null) {
        return null;
      }
      IInterface iin = binder.queryLocalInterface("com.vivo.ai.gptagent.taskmanager.aidl.ITaskManagerObserver");
      if (((iin != null) && (iin instanceof ITaskManagerObserver))) {
        return (ITaskManagerObserver)iin;
      }
      return new Proxy(binder);
    }

    public IBinder asBinder()
    {
      return this;
    }

    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException
    {
      boolean _result;
      // Only user transaction codes, 1 through LAST_CALL_TRANSACTION (0xFFFFFF), carry a token to
      // verify. INTERFACE_TRANSACTION lies above that range and is answered with the descriptor.
      if ((code >= 1) && (code <= 16777215)) {
        data.enforceInterface("com.vivo.ai.gptagent.taskmanager.aidl.ITaskManagerObserver");
      }
      switch (code)
      {
      case IBinder.INTERFACE_TRANSACTION:
        reply.writeString("com.vivo.ai.gptagent.taskmanager.aidl.ITaskManagerObserver");
        _result = true;
        break;
      case 1:
        // The response is read in the same layout Proxy wrote it, and a 0 flag delivers null.
        onReceive(ITaskManagerObserver._Parcel.readTypedObject(data, TaskResponse.CREATOR));
        reply.writeNoException();
        _result = true;
        break;
      default:
        _result = super.onTransact(code, data, reply, flags);
      }

      return _result;
    }

    public static class Proxy implements ITaskManagerObserver
    {
      private IBinder mRemote;

      public Proxy(IBinder binder) {
        this.mRemote = binder;
      }

      public IBinder asBinder() {
        return this.mRemote;
      }

      public String getInterfaceDescriptor() {
        return "com.vivo.ai.gptagent.taskmanager.aidl.ITaskManagerObserver";
      }

      public void onReceive(TaskResponse response) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          data.writeInterfaceToken("com.vivo.ai.gptagent.taskmanager.aidl.ITaskManagerObserver");
          ITaskManagerObserver._Parcel.writeTypedObject(data, response, 0);
          this.mRemote.transact(1, data, reply, 0);
          // Rethrows any exception the observer side wrote into the reply; the finally block
          // returns both parcels to the pool either way.
          reply.readException();
        } finally {
          reply.recycle();
          data.recycle();
        }
      }
    }
  }

  public static class Default
    implements ITaskManagerObserver
  {
    public void onReceive(TaskResponse response)
    {
    }

    public IBinder asBinder()
    {
      return null;
    }
  }

  public static class _Parcel
  {
    private static <T> T readTypedObject(Parcel parcel, Parcelable.Creator<T> c)
    {
      // Reads the int flag first. Nonzero means the creator parses the object that follows; 0
      // means null.
      if (parcel.readInt() != 0)
        return c.createFromParcel(parcel);

      return null;
    }

    private static <T extends Parcelable> void writeTypedObject(Parcel parcel, T parcelable, int parcelableFlags)
    {
      if (parcelable != null) {
        parcel.writeInt(1);
        parcelable.writeToParcel(parcel, parcelableFlags);
      } else {
        parcel.writeInt(0);
      }
    }
  }
}
