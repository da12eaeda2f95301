package com.vivo.email.utils;

import android.app.Activity;
import android.os.Bundle;

import com.android.mail.utils.EmailLog;
import com.microsoft.identity.client.AuthenticationCallback;
import com.microsoft.identity.client.IAuthenticationResult;
import com.microsoft.identity.client.exception.MsalException;

/**
 * Microsoft (office365 / outlook) OAuth sign-in for the login and re-login screens. The Microsoft
 * Authentication Library is not served to this build (stubs/com/microsoft/identity/client holds
 * stand-ins of its types), so sign-in is a stand-in: every request ends at once in onError with
 * {@link #ERROR_UNAVAILABLE}, and no token is ever issued. The result helpers turn a real result
 * into the credential bundle the setup code reads ("provider", "accessToken", "refreshToken",
 * "expiresInSeconds").
 */
public class MSALHelp {
    private static final String TAG = "MSALHelp";
    public static final String ERROR_UNAVAILABLE = "msal_unavailable";
    private static final String ERROR_CANCELLED = "auth_cancelled_by_sdk";

    private static volatile MSALHelp instance;

    // True from a sign-in request until its result, error, cancel or timeout is reported.
    private volatile boolean signInPending;

    public static MSALHelp getInstance() {
        if (instance == null) {
            synchronized (MSALHelp.class) {
                if (instance == null) {
                    instance = new MSALHelp();
                }
            }
        }
        return instance;
    }

    public void signIn(String loginHint, Activity activity, AuthenticationCallback callback) {
        request("signIn", callback);
    }

    public void signIn(String loginHint, Activity activity, AuthenticationCallback callback, boolean isEas) {
        request(isEas ? "signIn eas" : "signIn", callback);
    }

    public void acquireToken(String loginHint, Activity activity, AuthenticationCallback callback) {
        acquireToken(loginHint, activity, callback, false);
    }

    public void acquireToken(String loginHint, Activity activity, AuthenticationCallback callback, boolean isEas) {
        request(isEas ? "acquireToken eas" : "acquireToken", callback);
    }

    public void acquireTokenByMultipleApp(Activity activity, AuthenticationCallback callback) {
        request("acquireTokenByMultipleApp", callback);
    }

    private void request(String what, AuthenticationCallback callback) {
        signInPending = true;
        EmailLog.info(TAG, "%s: MSAL is not available, no sign-in", what);
        signInPending = false;
        if (callback != null) {
            callback.onError(new MsalException(ERROR_UNAVAILABLE, "Microsoft sign-in is not available"));
        }
    }

    /** The multiple-account client is never created without the library. */
    public boolean isMultipleAppNull() {
        return true;
    }

    public boolean isSignInPending() {
        return signInPending;
    }

    /** No account is cached, so there is nothing to remove. */
    public void clearAccounts() {
        EmailLog.info(TAG, "clearAccounts");
    }

    public void signOut(String accountName) {
        EmailLog.info(TAG, "signOut %s", accountName);
    }

    public String getAccessToken(IAuthenticationResult result) {
        return result == null ? null : result.getAccessToken();
    }

    public Bundle toOAuthBundle(IAuthenticationResult result) {
        Bundle bundle = new Bundle(4);
        bundle.putString("provider", "office365");
        bundle.putString("accessToken", getAccessToken(result));
        // MSAL refreshes tokens itself and hands none out.
        bundle.putString("refreshToken", "");
        long expiresOn = result == null || result.getExpiresOn() == null ? 0L : result.getExpiresOn().getTime();
        bundle.putInt("expiresInSeconds", (int) Math.max(0L, (expiresOn - System.currentTimeMillis()) / 1000L));
        return bundle;
    }

    public Bundle toBundle(IAuthenticationResult result) {
        return toOAuthBundle(result);
    }

    public Bundle buildResultBundle(IAuthenticationResult result) {
        return toOAuthBundle(result);
    }

    /**
     * True when the error needs no further message: a sign-in the user cancelled. The callers show
     * their network error dialog for every other error.
     */
    public boolean handleError(String message, String errorCode) {
        EmailLog.warn(TAG, "sign-in error %s: %s", errorCode, message);
        return ERROR_CANCELLED.equals(errorCode);
    }

    public boolean handleLoginError(String message, String errorCode) {
        return handleError(message, errorCode);
    }

    // Sign-in progress events. They were reported to analytics, which is not uploaded here; each
    // end event closes the pending sign-in.
    public void reportLoginStart() { event("login start"); signInPending = true; }
    public void reportLoginSuccess() { end("login success"); }
    public void reportLoginError() { end("login error"); }
    public void reportLoginCancel() { end("login cancel"); }
    public void onLoginSuccess() { end("login success"); }
    public void onLoginError() { end("login error"); }
    public void onLoginCancel() { end("login cancel"); }
    public void onLoginTimeout() { end("login timeout"); }
    public void onReloginStart() { event("relogin start"); signInPending = true; }
    public void onReloginSuccess() { end("relogin success"); }
    public void onReloginError() { end("relogin error"); }
    public void onReloginCancel() { end("relogin cancel"); }

    private void end(String what) {
        signInPending = false;
        event(what);
    }

    private void event(String what) {
        EmailLog.info(TAG, what);
    }
}
