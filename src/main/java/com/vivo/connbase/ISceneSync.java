package com.vivo.connbase;

import com.vivo.connbase.nfc.Scene;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/** Binder interface of the scene sync service. */
public interface ISceneSync extends IInterface {
    void localBtOn(boolean enabled) throws RemoteException;

    void setTagTouchedCallback(String tag, ITagTouchedCallback callback) throws RemoteException;

    void sync(Scene scene) throws RemoteException;

    /** Local side: the service end hands this binder out; a binder from another process is not spoken to. */
    abstract class Stub extends Binder implements ISceneSync {
        public static final String DESCRIPTOR = "com.vivo.connbase.ISceneSync";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static ISceneSync asInterface(IBinder binder) {
            IInterface local = binder == null ? null : binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof ISceneSync ? (ISceneSync) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
