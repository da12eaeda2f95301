/*
 * Defines the Binder interface through which clients pass TaskRequest objects to the process
 * implementing Stub. Its five calls, numbered 1 to 5, carry a request alone or together with a
 * callback or observer binder. On the client side, Proxy encodes each call, sends it synchronously
 * and rethrows any exception recorded in the reply. On the service side, Stub.onTransact decodes
 * the same layout and dispatches to the abstract methods. asInterface picks the local object when
 * the binder is in-process and a Proxy otherwise; Default makes every method a no-op.
 */
package com.vivo.ai.gptagent.taskmanager.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

public interface ITaskManagerService extends IInterface
{
  /**
   * Must match each descriptor literal in this file, since the token Proxy writes and the one
   * onTransact enforces are both taken from them.
   */
  String DESCRIPTOR = "com.vivo.ai.gptagent.taskmanager.aidl.ITaskManagerService";

  public abstract void sendRequest(TaskRequest request, ITaskManagerCallback callback);

  public abstract void registerObserver(TaskRequest request, ITaskManagerObserver observer);

  public abstract void unregisterObserver(TaskRequest request);

  /**
   * Only publish declares RemoteException; the other Proxy methods throw it unchecked through
   * sneakyThrow.
   */
  public abstract void publish(TaskRequest request)
    throws RemoteException;

  public abstract void send(TaskRequest request);

  public static abstract class Stub extends Binder implements ITaskManagerService
  {
    /**
     * These values match the literal codes in onTransact and Proxy, so change both places
     * together.
     */
    public static final int TRANSACTION_publish = 4;
    public static final int TRANSACTION_registerObserver = 2;
    public static final int TRANSACTION_send = 5;
    public static final int TRANSACTION_sendRequest = 1;
    public static final int TRANSACTION_unregisterObserver = 3;

    public Stub()
    {
      attachInterface(this, "com.vivo.ai.gptagent.taskmanager.aidl.ITaskManagerService");
    }

    public static ITaskManagerService asInterface(IBinder binder) {
      if (binder == null) {
        return null;
      }
      IInterface iin = binder.queryLocalInterface("com.vivo.ai.gptagent.taskmanager.aidl.ITaskManagerService");
      if (((iin != null) && (iin instanceof ITaskManagerService))) {
        return (ITaskManagerService)iin;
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
      // The token check applies to user codes 1 to 0xFFFFFF (LAST_CALL_TRANSACTION); a wrong token
      // makes enforceInterface throw before any method runs.
      if ((code >= 1) && (code <= 16777215)) {
        data.enforceInterface("com.vivo.ai.gptagent.taskmanager.aidl.ITaskManagerService");
      }
      switch (code)
      {
      case IBinder.INTERFACE_TRANSACTION:
        reply.writeString("com.vivo.ai.gptagent.taskmanager.aidl.ITaskManagerService");
        _result = true;
        break;
      case 5:
        // Each case reads its arguments in the order Proxy wrote them: the flagged request first,
        // then any binder.
        send(ITaskManagerService._Parcel.readTypedObject(data, TaskRequest.CREATOR));
        reply.writeNoException();
        _result = true;
        break;
      case 4:
        publish(ITaskManagerService._Parcel.readTypedObject(data, TaskRequest.CREATOR));
        reply.writeNoException();
        _result = true;
        break;
      case 3:
        unregisterObserver(ITaskManagerService._Parcel.readTypedObject(data, TaskRequest.CREATOR));
        reply.writeNoException();
        _result = true;
        break;
      case 2:
        // The observer binder comes after the request. asInterface turns it into a local object or
        // a Proxy, and a null binder gives a null observer.
        registerObserver(ITaskManagerService._Parcel.readTypedObject(data, TaskRequest.CREATOR), ITaskManagerObserver.Stub.asInterface(data.readStrongBinder()));
        reply.writeNoException();
        _result = true;
        break;
      case 1:
        // The service receives an ITaskManagerCallback it can later call with a TaskResponse. When
        // the client is remote, that response travels back through the callback's own Proxy.
        sendRequest(ITaskManagerService._Parcel.readTypedObject(data, TaskRequest.CREATOR), ITaskManagerCallback.Stub.asInterface(data.readStrongBinder()));
        reply.writeNoException();
        _result = true;
        break;
      default:
        _result = super.onTransact(code, data, reply, flags);
      }

      return _result;
    }

    public static class Proxy implements ITaskManagerService
    {
      private IBinder mRemote;

      public Proxy(IBinder binder) {
        this.mRemote = binder;
      }

      public IBinder asBinder() {
        return this.mRemote;
      }

      public String getInterfaceDescriptor() {
        return "com.vivo.ai.gptagent.taskmanager.aidl.ITaskManagerService";
      }

      /**
       * The outer try catches every throwable, including RemoteException from transact or
       * readException, and rethrows it unchanged through sneakyThrow, so this method needs no
       * throws clause.
       */
      public void sendRequest(TaskRequest request, ITaskManagerCallback callback) {
        try {
          Parcel data = Parcel.obtain();
          Parcel reply = Parcel.obtain();
          try {
            data.writeInterfaceToken("com.vivo.ai.gptagent.taskmanager.aidl.ITaskManagerService");
            ITaskManagerService._Parcel.writeTypedObject(data, request, 0);
            // Writes the callback's binder, or a null binder when callback is null, for case 1 to
            // read with readStrongBinder.
            data.writeStrongInterface(callback);
            // Flag 0 makes the call synchronous, so this blocks until the service's onTransact
            // returns.
            this.mRemote.transact(1, data, reply, 0);
            reply.readException();
          } finally {
            // Recycled in finally so both pooled parcels are released even when transact throws.
            reply.recycle();
            data.recycle();
          }
        } catch (Throwable thrown) {
          throw sneakyThrow(thrown);
        }
      }

      public void registerObserver(TaskRequest request, ITaskManagerObserver observer) {
        try {
          Parcel data = Parcel.obtain();
          Parcel reply = Parcel.obtain();
          try {
            data.writeInterfaceToken("com.vivo.ai.gptagent.taskmanager.aidl.ITaskManagerService");
            ITaskManagerService._Parcel.writeTypedObject(data, request, 0);
            data.writeStrongInterface(observer);
            this.mRemote.transact(2, data, reply, 0);
            reply.readException();
          } finally {
            reply.recycle();
            data.recycle();
          }
        } catch (Throwable thrown) {
          throw sneakyThrow(thrown);
        }
      }

      public void unregisterObserver(TaskRequest request) {
        try {
          Parcel data = Parcel.obtain();
          Parcel reply = Parcel.obtain();
          try {
            data.writeInterfaceToken("com.vivo.ai.gptagent.taskmanager.aidl.ITaskManagerService");
            ITaskManagerService._Parcel.writeTypedObject(data, request, 0);
            // No binder is written; the request alone identifies what to unregister.
            this.mRemote.transact(3, data, reply, 0);
            reply.readException();
          } finally {
            reply.recycle();
            data.recycle();
          }
        } catch (Throwable thrown) {
          throw sneakyThrow(thrown);
        }
      }

      /**
       * Unlike its siblings, publish lets RemoteException propagate as its declared checked
       * exception.
       */
      public void publish(TaskRequest request) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          data.writeInterfaceToken("com.vivo.ai.gptagent.taskmanager.aidl.ITaskManagerService");
          ITaskManagerService._Parcel.writeTypedObject(data, request, 0);
          this.mRemote.transact(4, data, reply, 0);
          reply.readException();
        } finally {
          reply.recycle();
          data.recycle();
        }
      }

      public void send(TaskRequest request) {
        try {
          Parcel data = Parcel.obtain();
          Parcel reply = Parcel.obtain();
          try {
            data.writeInterfaceToken("com.vivo.ai.gptagent.taskmanager.aidl.ITaskManagerService");
            ITaskManagerService._Parcel.writeTypedObject(data, request, 0);
            this.mRemote.transact(5, data, reply, 0);
            reply.readException();
          } finally {
            reply.recycle();
            data.recycle();
          }
        } catch (Throwable thrown) {
          throw sneakyThrow(thrown);
        }
      }

      // Rethrows a checked exception without declaring it
      @SuppressWarnings("unchecked")
      private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Generics are erased, so the cast checks nothing and the original throwable leaves as-is.
        // The RuntimeException return type only lets callers write throw sneakyThrow(...).
        throw (T) thrown;
      }
    }
  }

  /**
   * No-op implementation whose asBinder returns null, so it has no remote side.
   */
  public static class Default
    implements ITaskManagerService
  {
    public void sendRequest(TaskRequest request, ITaskManagerCallback callback)
    {
    }

    public void registerObserver(TaskRequest request, ITaskManagerObserver observer)
    {
    }

    public void unregisterObserver(TaskRequest request)
    {
    }

    public void publish(TaskRequest request)
    {
    }

    public void send(TaskRequest request)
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
     * A request is preceded by an int flag, 1 when present and 0 for null. This lets a null
     * request survive the trip, and readTypedObject returns null without calling the creator.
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
