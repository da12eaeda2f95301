/*
 * Runs the OAuth authorization-code sign-in in a WebView. onCreate resolves the provider, clears
 * cookies and loads an authorization URL built from the provider's endpoint and client data. The
 * WebViewClient sends every navigation to handleRedirect, which waits for the redirect uri. That
 * redirect either ends the screen with an error code or starts a single background token exchange.
 * exchangeCode posts the code, turns the JSON reply into the result Intent, and takes the address
 * from the id token through emailOf. The cancel result is set first and is replaced by success or
 * failure later.
 */
package com.vivo.email.ui.login;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.email.activity.setup.AccountSettingsUtils;
import com.android.email.databinding.ActivityGmailLoginBinding;
import com.android.emailcommon.VendorPolicyLoader;
import com.android.emailcommon.utility.IntentUtilities;
import com.android.mail.utils.EmailLog;
import com.vivo.email.EmailBaseActivity;
import com.vivo.email.R;
import com.vivo.email.view.ProgressImageView;
import com.vivo.library.coroutinex.JobExecutor;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Google OAuth2.0 登录：在 WebView 中打开 Google 授权页，拿到授权码后换取 token，
 * 以结果码 2 连同邮箱地址和 token 返回给调用方；用户取消返回 3，失败返回 4。
 */
public class GmailLoginActivity extends EmailBaseActivity {
    private static final String LOG_TAG = "GmailLoginActivity";
    public static final int RESULT_OAUTH_SUCCESS = 2;
    public static final int RESULT_OAUTH_USER_CANCELED = 3;
    public static final int RESULT_OAUTH_FAILURE = 4;
    private static final String EXTRA_EMAIL = "com.vivo.EXTRA_KEY_EMAIL_ADDRESS";

    // Views named by GmailLoginActivity_ViewBinding; this layout has only the web view.
    WebView mWv;
    RelativeLayout rl_error;
    TextView mtv_errorTitle;
    ProgressImageView load_progress;
    LinearLayout gmailBootLayout;

    private ActivityGmailLoginBinding binding;
    private VendorPolicyLoader.OAuthProvider provider;
    /**
     * Makes sure the code is exchanged at most once, even if the redirect is seen again.
     */
    private boolean tokenRequested;

    public static Intent onCreateIntent(Context context, String emailAddress, String provider) {
        Intent intent = new Intent(context, GmailLoginActivity.class);
        intent.putExtra(EXTRA_EMAIL, emailAddress);
        intent.putExtra("provider", provider);
        return intent;
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The sign-in pages show credentials, so they are kept out of screenshots.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        binding = setupContent(ActivityGmailLoginBinding.class);
        // This default result means that leaving before any redirect reports a cancel to the
        // caller.
        setResult(RESULT_OAUTH_USER_CANCELED);
        String providerId = IntentUtilities.getStringExtra(getIntent(), "provider");
        // A missing or empty provider extra falls back to "google".
        provider = AccountSettingsUtils.findOAuthProvider(this, TextUtils.isEmpty(providerId) ? "google" : providerId);
        if (provider == null) {
            EmailLog.e(LOG_TAG, "no oauth provider, finish");
            setResult(RESULT_OAUTH_FAILURE);
            finish();
            return;
        }
        // A fresh sign-in every time, never a session left from an earlier login.
        CookieManager.getInstance().removeAllCookies(null);
        mWv = new WebView(this);
        binding.webviewRoot.addView(mWv);
        mWv.getSettings().setJavaScriptEnabled(true);
        // File access is turned off.
        mWv.getSettings().setAllowFileAccess(false);
        mWv.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // Returning true stops the WebView from loading the redirect uri itself.
                return handleRedirect(request.getUrl());
            }
        });
        mWv.loadUrl(buildAuthUrl(IntentUtilities.getStringExtra(getIntent(), EXTRA_EMAIL)));
    }

    private String buildAuthUrl(String email) {
        // access_type=offline asks the server for a refresh token next to the access token.
        Uri.Builder builder = Uri.parse(provider.authEndpoint).buildUpon()
                .appendQueryParameter("response_type", provider.responseType)
                .appendQueryParameter("client_id", provider.clientId)
                .appendQueryParameter("redirect_uri", provider.redirectUri)
                .appendQueryParameter("scope", provider.scope)
                .appendQueryParameter("access_type", "offline");
        // login_hint fills in the account the user typed, when there is one.
        if (!TextUtils.isEmpty(email)) {
            builder.appendQueryParameter("login_hint", email);
        }
        return builder.build().toString();
    }

    /**
     * The redirect to our redirect uri carries either the authorization code or an error; any
     * other page loads in the web view.
     */
    private boolean handleRedirect(Uri uri) {
        // This is a prefix match, so the redirect uri with any query string is caught. Other pages
        // return false and load normally.
        if (!uri.toString().startsWith(provider.redirectUri)) {
            return false;
        }
        String error = uri.getQueryParameter("error");
        String code = uri.getQueryParameter("code");
        // A redirect with no code counts as a failure even without an error. access_denied maps to
        // cancel, and any other error maps to failure.
        if (!TextUtils.isEmpty(error) || TextUtils.isEmpty(code)) {
            EmailLog.e(LOG_TAG, "oauth redirect error: " + error);
            setResult("access_denied".equals(error) ? RESULT_OAUTH_USER_CANCELED : RESULT_OAUTH_FAILURE);
            finish();
        } else if (!tokenRequested) {
            tokenRequested = true;
            requestToken(code);
        }
        return true;
    }

    private void requestToken(String code) {
        // The callback shows a toast and reports failure on a null result, or passes the data on
        // success. Both cases finish the screen.
        JobExecutor.executeAsync(() -> exchangeCode(code), result -> {
            if (result == null) {
                Toast.makeText(this, R.string.oauth_error_description, Toast.LENGTH_SHORT).show();
                setResult(RESULT_OAUTH_FAILURE);
            } else {
                setResult(RESULT_OAUTH_SUCCESS, result);
            }
            finish();
        });
    }

    /** Trades the code for tokens at the token endpoint; null when that fails. */
    private Intent exchangeCode(String code) {
        FormBody body = new FormBody.Builder()
                .add("code", code)
                .add("client_id", provider.clientId)
                .add("redirect_uri", provider.redirectUri)
                .add("grant_type", "authorization_code")
                .build();
        Request request = new Request.Builder().url(provider.tokenEndpoint).post(body).build();
        // The response is closed by try-with-resources. Any exception, including a JSON parse
        // error, returns null.
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            if (!response.isSuccessful() || response.body() == null) {
                EmailLog.e(LOG_TAG, "token request failed: " + response.code());
                return null;
            }
            JSONObject json = new JSONObject(response.body().string());
            Intent data = new Intent();
            data.putExtra(EXTRA_EMAIL, emailOf(json.optString("id_token"),
                    IntentUtilities.getStringExtra(getIntent(), EXTRA_EMAIL)));
            data.putExtra("provider", provider.id);
            // getString throws when access_token is absent, so that case fails. The other fields
            // are optional: optString gives "" and optInt gives 0.
            data.putExtra("accessToken", json.getString("access_token"));
            data.putExtra("refreshToken", json.optString("refresh_token"));
            data.putExtra("expiresInSeconds", json.optInt("expires_in"));
            return data;
        } catch (Exception e) {
            EmailLog.e(LOG_TAG, "token request failed: " + e.getMessage());
            return null;
        }
    }

    /** The address is the email claim of the id token; the address asked for when there is none. */
    private static String emailOf(String idToken, String fallback) {
        // An id token has header, payload and signature split by dots. Only the claims in the
        // middle part are read.
        String[] parts = idToken == null ? new String[0] : idToken.split("\\.");
        if (parts.length == 3) {
            try {
                // The payload uses base64url, hence URL_SAFE.
                String claims = new String(Base64.decode(parts[1], Base64.URL_SAFE), StandardCharsets.UTF_8);
                String email = new JSONObject(claims).optString("email");
                if (!TextUtils.isEmpty(email)) {
                    return email;
                }
            } catch (Exception e) {
                EmailLog.e(LOG_TAG, "bad id token: " + e.getMessage());
            }
        }
        // Used when there is no usable token or email claim. It may be null if no address was
        // passed in.
        return fallback;
    }

    @Override
    protected void onDestroy() {
        // mWv is null when onCreate finished early because the provider was missing.
        if (mWv != null) {
            mWv.destroy();
        }
        super.onDestroy();
    }
}
