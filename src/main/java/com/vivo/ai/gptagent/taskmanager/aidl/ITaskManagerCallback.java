/*
 * Binder interface whose one call, onReceive, carries a TaskResponse between processes.
 * asInterface returns the same-process object when the binder has one and otherwise wraps the
 * binder in Proxy. Proxy writes the interface token and the response, sends transaction 1 and
 * waits for the reply. On the receiving side, Stub.onTransact checks the token, reads the response
 * back with _Parcel and calls onReceive; Default ignores the call.
 */
package com.vivo.ai.gptagent.taskmanager.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

public interface ITaskManagerCallback extends IInterface
{
  /**
   * Must equal each descriptor literal repeated below, because the token Proxy writes is checked
   * against them.
   */
  String DESCRIPTOR = "com.vivo.ai.gptagent.taskmanager.aidl.ITaskManagerCallback";

  void onReceive(TaskResponse taskResponse) throws RemoteException;

  public static abstract class Stub extends Binder implements ITaskManagerCallback
  {
    public static final int TRANSACTION_onReceive = 1;

    public Stub() {
      attachInterface(this, "com.vivo.ai.gptagent.taskmanager.aidl.ITaskManagerCallback");
    }

    public static ITaskManagerCallback asInterface(IBinder binder) {
      if (binder == null) {
        return null;
      }
      IInterface iin = binder.queryLocalInterface("com.vivo.ai.gptagent.taskmanager.aidl.ITaskManagerCallback");
      if (((iin != null) && (iin instanceof ITaskManagerCallback))) {
        return (ITaskManagerCallback)iin;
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
      // Codes from FIRST_CALL_TRANSACTION to LAST_CALL_TRANSACTION (1 to 0xFFFFFF) must start with
      // this interface's token, or enforceInterface throws. System codes such as
      // INTERFACE_TRANSACTION lie outside that range.
      if ((code >= 1) && (code <= 16777215)) {
        data.enforceInterface("com.vivo.ai.gptagent.taskmanager.aidl.ITaskManagerCallback");
      }
      switch (code)
      {
      case IBinder.INTERFACE_TRANSACTION:
        reply.writeString("com.vivo.ai.gptagent.taskmanager.aidl.ITaskManagerCallback");
        _result = true;
        break;
      case 1:
        // A leading 0 flag makes the response null, so onReceive must accept null.
        onReceive(ITaskManagerCallback._Parcel.readTypedObject(data, TaskResponse.CREATOR));
        reply.writeNoException();
        _result = true;
        break;
      default:
        _result = super.onTransact(code, data, reply, flags);
      }

      return _result;
    }

    public static class Proxy implements ITaskManagerCallback
    {
      private IBinder mRemote;

      public Proxy(IBinder binder) {
        this.mRemote = binder;
      }

      public IBinder asBinder() {
        return this.mRemote;
      }

      public String getInterfaceDescriptor() {
        return "com.vivo.ai.gptagent.taskmanager.aidl.ITaskManagerCallback";
      }

      public void onReceive(TaskResponse response) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          data.writeInterfaceToken("com.vivo.ai.gptagent.taskmanager.aidl.ITaskManagerCallback");
          ITaskManagerCallback._Parcel.writeTypedObject(data, response, 0);
          this.mRemote.transact(1, data, reply, 0);
          // readException rethrows any exception the receiving side recorded in the reply. The
          // finally block recycles both pooled parcels even when transact throws.
          reply.readException();
        } finally {
          reply.recycle();
          data.recycle();
        }
      }
    }
  }

  public static class Default
    implements ITaskManagerCallback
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
      if (parcel.readInt() != 0)
        return c.createFromParcel(parcel);

      return null;
    }

    /**
     * Each value is prefixed with an int, 1 when present and 0 for null, which readTypedObject
     * above checks before calling the creator.
     */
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
