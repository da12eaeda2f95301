package com.evmerel.account.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/** Binder callback of the account service: verify, account info, trust verify and account change results. */
public interface IAccountCallBack extends IInterface {
    void onAccountVerifyResult(int code, String accessToken, String openId) throws RemoteException;

    void onAccountInfoResult(String openId, String userName, String token, boolean isLogin) throws RemoteException;

    void onAccountTrustVerifyResult(int code, String msg, String openId, String token) throws RemoteException;

    void onAccountsChange(int stat, String msg, String fromContext) throws RemoteException;

    /** Local side: the service end hands this binder out; a binder from another process is not spoken to. */
    abstract class Stub extends Binder implements IAccountCallBack {
        public static final String DESCRIPTOR = "com.evmerel.account.aidl.IAccountCallBack";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IAccountCallBack asInterface(IBinder binder) {
            IInterface local = binder == null ? null : binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof IAccountCallBack ? (IAccountCallBack) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
