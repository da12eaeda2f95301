/*
 * Opens the account app's password-verification screen and reports its outcome to registered
 * listeners as a JSON string. verifyPassword launches the activity and then binds the AIDL
 * service, and the result comes back through onAccountVerifyResult. Both that result and early
 * failures go through dispatchVerifyResult. For stat -1 the result also carries a vivotoken, which
 * may need a round trip through AccountInfoAidlManager before listeners are told.
 */
package com.evmerel.account.base.manager;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.evmerel.account.base.OnAccountInfoRemouteResultListener;
import com.evmerel.account.base.OnPasswordInfoVerifyListener;
import com.evmerel.account.base.proxy.AccountLoginProxy;
import com.evmerel.account.base.utils.AccountLog;
import com.evmerel.account.base.utils.AccountUtils;
import com.evmerel.account.base.utils.MainThreadHandler;

import java.util.HashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import vivo.util.VLog;

public class VerifyPwdAidlManager implements AidlCallback {

    /**
     * Copy-on-write, so listeners can be added or removed while a notification is iterating.
     */
    public CopyOnWriteArrayList<OnPasswordInfoVerifyListener> listeners = new CopyOnWriteArrayList<>();

    public static volatile VerifyPwdAidlManager instance;

    public VerifyPwdAidlManager() {
        //添加aidl监听回调
        AIDLManager.getInstance().addListener(this);
    }

    /**
     * Calls that arrive before AccountUtils' interval has elapsed are dropped with no result, and
     * so are calls with a null activity. An unsupported account version reports stat -4 instead.
     */
    public void verifyPassword(int verifyType, String pkgName, Activity fromContext, CharSequence tipMsg) {
        AccountLog.debug("VerifyPwdAidlManager", "@@@@@ verifyType:" + verifyType + "activity: " + fromContext + " @@@@@");
        if (!AccountUtils.isIntervalElapsed()) {
            VLog.d("VerifyPwdAidlManager", "call verifyPasswordInfo to fast!!!!!");
            return;
        }

        if (!isAccountAidlSupported()) {
            dispatchVerifyResult(-4, "帐户版本不支持", "帐户版本不支持");
            return;
        }

        if (fromContext == null) {
            AccountLog.warn("VerifyPwdAidlManager", "@@@@@ verifyPasswordInfo error, password is null @@@@@");
            return;
        }

        //这里开始直接调帐户远端的页面
        Intent intent = new Intent();
        // Verify type 1 marks the request as coming from an invalid token.
        if (verifyType == 1) {

            intent.putExtra("from", "tokeninvalid");
        }

        // For the package installer, its package name is passed along and the verify screen is
        // kept out of the history.
        if ("com.android.packageinstaller".equals(pkgName)) {
            intent.putExtra("pkgName", pkgName);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        }

        if (AccountUtils.needNewTaskFlag(fromContext)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        intent.putExtra("verifyType", verifyType);
        intent.putExtra("fromcontext", fromContext.toString());
        intent.putExtra("verifytips", tipMsg);
        intent.setClassName("com.evmerel.account", "com.evmerel.account.activity.AccountVerifyActivity");
        // If the activity cannot be started, the service is not bound and no result is dispatched.
        try {
            fromContext.startActivity(intent);
        } catch (Exception e) {
            AccountLog.error("VerifyPwdAidlManager", "", e);
            return;
        }

        //然后绑定aidl监听接口
        AIDLManager.getInstance().bindService2();
    }

    @Override
    public void onAccountVerifyResult(final int stat, final String msg, final String fromcontext) {
        AccountLog.debug("VerifyPwdAidlManager", "@@@@@ onAccountVerifyResult\t" + stat + "\t" + msg + "\t" + fromcontext + " @@@@@");
        dispatchVerifyResult(stat, msg, fromcontext);
    }

    /**
     * Stores stat, msg and fromcontext as strings, so a null msg becomes the text "null". Results
     * other than -1 are posted to the main thread right away.
     */
    public final void dispatchVerifyResult(final int stat, final String msg, final String fromcontext) {
        AccountLog.debug("VerifyPwdAidlManager", "@@@@@ callBack, size: " + listeners.size() + " @@@@@");
        final HashMap<String, String> params = new HashMap<>();
        params.put("stat", String.valueOf(stat));
        params.put("msg", String.valueOf(msg));
        params.put("fromcontext", fromcontext);
        // stat 为 -1 时附带 vivotoken，本地没有则先远程获取
        if (stat == -1) {

            // The value from getCountryCode is used as the vivotoken when it is present; only an
            // empty value triggers the remote lookup.
            String strValue = AccountLoginProxy.getInstance().getCountryCode();
            if (TextUtils.isEmpty(strValue)) {
                // The one-shot listener must be registered before requestAccountInfo, because
                // AccountInfoAidlManager skips the server call when it has no listeners. The
                // listener unregisters itself on the first result, which also unbinds the AIDL
                // service.
                AccountFbeUtils.getAccountInfoAidlManager().registerListener(new OnAccountInfoRemouteResultListener() {
                    @Override
                    public void onAccountInfoResult(String remoteInfo) {
                        AccountFbeUtils.getAccountInfoAidlManager().unregisterListener(this);
                        JSONObject jsonObject = null;
                        try {
                            jsonObject = new JSONObject(remoteInfo);
                            String vivotoken = "";
                            // Error results such as {"stat":13,...} contain no vivotoken, so an
                            // empty string is sent. Text that cannot be parsed leaves the key out
                            // entirely.
                            if (remoteInfo.contains("vivotoken")) {
                                vivotoken = jsonObject.getString("vivotoken");
                            }
                            params.put("vivotoken", vivotoken);
                            notifyVerifyListeners(VerifyPwdAidlManager.this, params, listeners);
                        } catch (JSONException e) {
                            notifyVerifyListeners(VerifyPwdAidlManager.this, params, listeners);
                        }
                    }
                });
                // Passing false and null means no dialog is shown for an invalid token. The call
                // also switches AccountInfoAidlManager to full-field mode, so a success result
                // includes vivotoken, and delivery still reaches the main thread through its post.
                AccountFbeUtils.getAccountInfoAidlManager().requestAccountInfo(false, null);
                return;
            } else {
                params.put("vivotoken", strValue);
            }
        }

        MainThreadHandler.getHandler().post(new Runnable() {
            @Override
            public void run() {
                notifyVerifyListeners(VerifyPwdAidlManager.this, params, listeners);
            }
        });
        AccountLog.debug("VerifyPwdAidlManager", "@@@@@ callBack, finish @@@@@");
    }

    /**
     * Static helper that serialises params again for each listener and passes the same JSON text
     * to all of them.
     */
    public static void notifyVerifyListeners(VerifyPwdAidlManager outer, HashMap<String, String> params, CopyOnWriteArrayList<OnPasswordInfoVerifyListener> listeners) {
        //遍历集合listeners回调
        if (listeners.size() > 0) {

            for (OnPasswordInfoVerifyListener onPasswordInfoVerifyListener : listeners) {
                onPasswordInfoVerifyListener.onPasswordVerified(AccountUtils.toJson(params).toString());
                AccountLog.info("VerifyPwdAidlManager", "--------onAccountsChange----------");
            }
        }
    }


    public void registerListener(OnPasswordInfoVerifyListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
        AccountLog.debug("VerifyPwdAidlManager", "@@@@@ registeOnPasswordInfoVerifyListener: " + listeners.size() + " @@@@@");
    }

    public void unregisterListener(OnPasswordInfoVerifyListener listener) {

        if (listener != null) {
            listeners.remove(listener);
        }

        AccountLog.debug("VerifyPwdAidlManager", "@@@@@ unRegistOnPasswordInfoVerifyListener.size(): " + listeners.size() + " @@@@@");

        // Unbinds the AIDL service on every call, even while other listeners remain.
        AIDLManager.getInstance().unBindService();
    }

    public boolean isAccountAidlSupported() {
        boolean isSupported = AccountUtils.isSupportAidlVerifyPassword();
        AccountLog.debug("VerifyPwdAidlManager", "supportaidl " + isSupported);
        return isSupported;
    }

    @Override
    public void onAccountInfoResult(String s, String s1, String s2, boolean b) {

    }

    @Override
    public void onAccountsChange(int i, String s, String s1) {

    }

    /**
     * Reports stat -2 with "service_disconnected" as both the message and the fromcontext.
     */
    @Override
    public void onServiceDisconnected() {
        if (listeners != null) {
            AccountLog.warn("VerifyPwdAidlManager", "@@@@@ onServiceDisconnected, onPasswordInfoVerifyListeners != null @@@@@");
            dispatchVerifyResult(-2, "service_disconnected", "service_disconnected");
        }
    }


    @Override
    public void onAccountTrustVerifyResult(int i, String s, String s1, String s2) {

    }

    @Override
    public int getListenerCount() {
        return listeners.size();
    }


}
