package com.vivo.handoff;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import com.vivo.handoff.service.aidl.HandoffMsg;

/**
 * Binder interface of the phone's handoff service an app logs in to. Calls answer a result code,
 * 0 for success.
 */
public interface IServiceManager extends IInterface {
    int initApp(String appId, String handoffAppJson) throws RemoteException;

    int exitApp(String appId) throws RemoteException;

    int requestAppHandoff(String appId, String deviceId) throws RemoteException;

    int disconnectHandoff(String appId) throws RemoteException;

    int sendMsg(String appId, int msgType, String msg, HandoffMsg handoffMsg) throws RemoteException;

    int sendSingleMsg(String appId, String deviceId, int msgType, String msg, HandoffMsg handoffMsg) throws RemoteException;

    int sendBytes(String appId, byte[] bytes) throws RemoteException;

    String getOnlineDeviceList() throws RemoteException;

    void setMsgCallback(String appId, IMsgRecvListener listener) throws RemoteException;

    void setAppConnectedCallback(String appId, IAppConnectedListener listener) throws RemoteException;

    void setOnlineCallback(String appId, IOnlineListener listener) throws RemoteException;

    /** Local side: the service end hands this binder out; a binder from another process is not spoken to. */
    abstract class Stub extends Binder implements IServiceManager {
        public static final String DESCRIPTOR = "com.vivo.handoff.IServiceManager";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IServiceManager asInterface(IBinder binder) {
            IInterface local = binder == null ? null : binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof IServiceManager ? (IServiceManager) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
