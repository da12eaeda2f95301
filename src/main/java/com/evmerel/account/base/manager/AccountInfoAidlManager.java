/*
 * Turns account data delivered over AIDL into a server-validated JSON result for registered
 * listeners. requestAccountInfo records the calling activity, switches to full-field mode and asks
 * AIDLManager to bind. onAccountInfoResult then posts the token to one of two validation
 * endpoints, and the HTTP handlers pass the reply body back to handleRemoteResponse. That method
 * branches on the body's "stat" field into success, token-invalid or failure results. Every
 * outcome ends in notifyRemoteResult, which hands a JSON string to each listener on the main
 * thread.
 */
package com.evmerel.account.base.manager;

import android.app.Activity;

import com.evmerel.account.base.BBKAccountManager;
import com.evmerel.account.base.OnAccountInfoRemouteResultListener;
import com.evmerel.account.base.common.AccountBaseLib;
import com.evmerel.account.base.net.HttpConnectManager;
import com.evmerel.account.base.net.HttpMethod;
import com.evmerel.account.base.utils.AccountLog;
import com.evmerel.account.base.utils.AccountUtils;
import com.evmerel.account.base.utils.MainThreadHandler;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

public class AccountInfoAidlManager implements AidlCallback {

    /**
     * The copy-on-write list lets a listener unregister itself inside its callback while
     * notifyRemoteResult is iterating, as the one-shot listener in VerifyPwdAidlManager does.
     */
    public CopyOnWriteArrayList<OnAccountInfoRemouteResultListener> listeners = new CopyOnWriteArrayList<>();

    /**
     * Shared instance set by AccountFbeUtils.getAccountInfoAidlManager, which may hold the
     * overseas subclass.
     */
    public static volatile AccountInfoAidlManager instance;

    /**
     * Weak, so this long-lived object does not keep the activity alive. It is read only to show
     * the password dialog when the token is reported invalid.
     */
    public WeakReference<Activity> activityRef;

    public boolean fromActivity;

    /**
     * When true, requests add externalapp=1 and a success result carries only username, openid and
     * opentoken. requestAccountInfo sets it to false, which switches results to the vivotoken,
     * phonenum, email and sk fields.
     */
    public boolean openTokenMode = true;

    /**
     * Registers with AIDLManager at construction, so creating an instance is enough to receive its
     * callbacks.
     */
    public AccountInfoAidlManager() {

        AIDLManager.getInstance().addListener(this);
    }

    /**
     * 返回时授权的账号信息
     */
    @Override
    public void onAccountInfoResult(String userName, String openId, String openToken, boolean openTokenInvalid) {

        AccountLog.debug("GetAccountInfoAidlManager", "##### onAccountInfoResult #####");


        // With no listener nobody would receive the result, so no network request is made.
        if (listeners.size() == 0) {
            return;
        }

        // An invalid open token is sent to validateToken as vivotoken together with the openid.
        // Otherwise the token is checked as access_token at validateSDKToken.
        if (openTokenInvalid) {

            AccountInfoRemoteRequest(openToken, openId, userName);

        } else {

            openTokenRemoteRequest(openToken, openId, userName);

        }
    }

    /**
     * servie 断开连接
     */
    @Override
    public void onServiceDisconnected() {
        AccountLog.debug("GetAccountInfoAidlManager", "##### onServiceDisConnected #####");
        // Listeners receive {"stat":-2,"msg":"service_disconnected"}.
        notifyRemoteFailed(-2, "service_disconnected");

    }

    @Override
    public void onAccountsChange(int i, String s, String s1) {

    }

    @Override
    public void onAccountVerifyResult(int i, String s, String s1) {

    }

    @Override
    public void onAccountTrustVerifyResult(int i, String s, String s1, String s2) {

    }


    /**
     * 请求验证 vivotoken
     */

    private void AccountInfoRemoteRequest(String oldtoken, String openid, final String userName) {

        AccountLog.debug("GetAccountInfoAidlManager", "##### AccountInfoRemoteNewTokenRequest run #####");

        String url = "https://account.example/login/validateToken";
        HashMap<String, String> params = new HashMap<>();
        params.put("vivotoken", oldtoken);
        params.put("openid", openid);
        if (openTokenMode) {
            params.put("externalapp", "1");
        }

        // The handler carries openid, userName and the sent token, so handleRemoteResponse can
        // build the result once the reply arrives.
        AccountInfoNewTokenHandler handler = new AccountInfoNewTokenHandler(this, openid, userName, oldtoken);

        HttpConnectManager.getInstance().sendRequest(HttpMethod.POST, url, params, true, handler);

    }

    /**
     * Decides on the body's JSON "stat" field, not on the HTTP status. A stat of 200 builds the
     * success result, 441 or 20002 takes the token-invalid path, and any other value is reported
     * with the body's "msg". A body that cannot be parsed is reported as stat 13 with a
     * network-error message.
     */
    public void handleRemoteResponse(String response, String openid, String userName, String oldtoken) {

        AccountLog.debug("GetAccountInfoAidlManager", "##### AccountInfoRemoteRequest respond #####");

        AccountLog.debug("GetAccountInfoAidlManager", "##### AccountInfoRemoteRequest respond success #####");
        JSONObject resultCodeObject;
        try {
            resultCodeObject = new JSONObject(response);
            // optInt yields 0 when "stat" is missing or not numeric, which falls into the generic
            // failure branch.
            int status_code = resultCodeObject.optInt("stat");

            if (status_code == 200) {

                callBackSuccess(resultCodeObject, openid, userName, oldtoken);

            } else if (status_code == 441 || status_code == 20002) {

                callbackForVivoTokenInvalid(response);

            } else {

                String errMsg = resultCodeObject.optString("msg");
                notifyRemoteFailed(status_code, errMsg);
            }
        } catch (Exception e) {
            AccountLog.error("GetAccountInfoAidlManager", "", e);
            notifyRemoteFailed(13, "网络连接错误");

        }


    }

    /**
     * token 验证成功回调
     */
    public void callBackSuccess(JSONObject jsonObject,
                                String openid, String userName, String oldtoken) {

        AccountLog.debug("GetAccountInfoAidlManager", "##### callBackSuccess #####");

        HashMap<String, String> resultMap = new HashMap<String, String>();
        String email = jsonObject.optString("email");
        String phonenum = jsonObject.optString("phonenum");
        // The server's openid wins whenever the field is present, even if it is empty. Otherwise
        // the openid from the AIDL callback is kept.
        String openid2 = (jsonObject.has("openid")) ? jsonObject.optString("openid") : openid;
        String sk = jsonObject.optString("sk");
        String opentoken = jsonObject.optString("opentoken");

        resultMap.put("username", userName);
        resultMap.put("openid", openid2);
        if (openTokenMode) {
            resultMap.put("opentoken", opentoken);
        } else {
            // oldtoken is whatever token was sent, so on the validateSDKToken path this key holds
            // the access token.
            resultMap.put("vivotoken", oldtoken);
            resultMap.put("phonenum", phonenum);
            resultMap.put("email", email);
            resultMap.put("sk", sk);
        }

        String remoteInfo = AccountUtils.toJson(resultMap).toString();

        notifyRemoteResult(remoteInfo);

    }

    /**
     * Shows the password-verify dialog with type 1 only when the request came from an activity
     * that is still referenced and not finishing. Listeners receive the raw server body in either
     * case.
     */
    public final void callbackForVivoTokenInvalid(String response) {

        AccountLog.debug("GetAccountInfoAidlManager", "##### callbackForVivoTokenInvalid #####");
        if (fromActivity) {
            if (activityRef != null && activityRef.get() != null && !activityRef.get().isFinishing()) {

                BBKAccountManager.createInstance(AccountBaseLib.getContext())
                        .showPasswordVerifyDialog(1, AccountBaseLib.getContext().getPackageName(), activityRef.get(), null);
            }
        }

        notifyRemoteResult(response);
    }

    /**
     * 请求验证 access_token
     */
    private void openTokenRemoteRequest(String opentoken, String openid, String userName) {
        AccountLog.debug("GetAccountInfoAidlManager", "##### AccountInfoRemoteOldTokenRequest run #####");

        // Unlike the vivotoken request, no openid is sent here; the openid from the callback is
        // kept in the handler instead.
        String url = "https://account.example/login/user/validateSDKToken";
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("access_token", opentoken);
        if (openTokenMode) {
            params.put("externalapp", "1");
        }

        AccountInfoOldTokenHandler handler = new AccountInfoOldTokenHandler(this, openid, userName, opentoken);


        HttpConnectManager.getInstance().sendRequest(HttpMethod.POST, url, params, true, handler);

    }

    @Override
    public int getListenerCount() {
        return listeners.size();
    }

    /**
     * Wraps the values as {"stat":errno,"msg":errmsg}. Callers in this class pass -2 for a lost
     * service, 13 for network or parse errors, or the server's own stat.
     */
    public void notifyRemoteFailed(int errno, String errmsg) {
        AccountLog.debug("GetAccountInfoAidlManager", "##### getAccountInfoRemoteFailed  state: "
                + errno + ",failed: " + errmsg + " #####");

        try {
            JSONObject errorInfo = new JSONObject();
            errorInfo.put("stat", errno);
            errorInfo.put("msg", errmsg);

            String remoteInfo = errorInfo.toString();
            notifyRemoteResult(remoteInfo);
        } catch (Exception e) {
            AccountLog.error("GetAccountInfoAidlManager", "", e);
        }

    }

    /**
     * Unbinds the AIDL service on every call, even when other listeners remain or the listener was
     * never registered.
     */
    public void unregisterListener(OnAccountInfoRemouteResultListener listener) {
        AccountLog.info("GetAccountInfoAidlManager", "##### unRegistonAccountInfoRemouteResultListeners #####");

        if (listener != null) {
            listeners.remove(listener);
        }

        AIDLManager.getInstance().unBindService();
    }

    /**
     * Null and already-registered listeners are ignored, so a listener gets each result at most
     * once.
     */
    public void registerListener(OnAccountInfoRemouteResultListener listener) {
        AccountLog.info("GetAccountInfoAidlManager", "##### registeonAccountInfoRemouteResultListeners #####");

        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }

    }

    /**
     * 遍历listeners,回调结果
     */
    public void notifyRemoteResult(final String remoteResult) {

        // Posting moves delivery to the main thread whatever thread the HTTP or AIDL callback
        // arrived on. The list is read when the runnable runs, not when it is posted.
        MainThreadHandler.getHandler().post(new Runnable() {
            @Override
            public void run() {
                for (OnAccountInfoRemouteResultListener litener : listeners) {
                    litener.onAccountInfoResult(remoteResult);
                }
            }
        });

    }

    /**
     * A null activity leaves any earlier activityRef in place, while fromActivity is overwritten
     * on every call.
     */
    public void requestAccountInfo(boolean fromActivity,Activity activity) {
        AccountLog.info("GetAccountInfoAidlManager", "##### getAccountInfoRemote #####");
        this.fromActivity = fromActivity;
        if (activity != null) {
            activityRef = new WeakReference<Activity>(activity);
        }

        openTokenMode = false;

        AIDLManager.getInstance().bindAccountInfoService();
    }
}
