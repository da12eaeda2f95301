/*
 * Hosts a WebView that walks the user through a mail provider's web pages to obtain an
 * authorization code, choosing the start page and a bundled JavaScript asset from the account type
 * in the launching Intent. Two maps keyed by URL without its query string drive the flow: the
 * WebViewClient looks in handlers when a page finishes or a request is made, and in
 * redirectHandlers when a navigation is about to start. Handlers inject the asset script through
 * javascript: URLs, and requests whose URL names an asset file are answered from the app's assets,
 * so the injected script runs inside the provider page. The button's label picks which
 * androidCall_ function runs in the page, and a JsCallJava object registered as "android" lets
 * page scripts reach the prompt and button. Cookies are cleared when the view is set up and again
 * on destroy, and the outcome returns to the caller as a RESULT_OAUTH code.
 */
package com.vivo.email.ui.login.guide;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.email.EmailApplication;
import com.android.mail.utils.LogUtils;
import com.google.android.mail.common.base.StringUtil;
import com.vivo.email.R;
import com.vivo.email.dialog.BrowserAlertDialog;
import com.vivo.email.libs.StringsKt;
import com.vivo.email.ui.BaseActivity;
import com.vivo.email.ui.login.AccountSetupFragment;
import com.vivo.email.ui.main.MainActivity;
import com.vivo.email.vivodata.TraceData;
import com.vivo.email.widget.CustomToolbar;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import vivo.util.VLog;

public class GuideToGetCode extends BaseActivity implements AccountSetupFragment.Callback {
    public static final String TAG = "GuideToGetCode";
    public static final String URL_163 = "https://smart.mail.163.com";
    public static final String URL_126 = "https://smart.mail.126.com";
    public static final String URL_YEAH = "https://smart.mail.yeah.net";
    public static final String URL_QQ = "https://xui.ptlogin2.qq.com/cgi-bin/xlogin?" +
            "appid=522005705&daid=4&s_url=https://mail.qq.com/cgi-bin/login?vt=passport" +
            "&vm=wpt&ft=loginpage&target=&style=25&low_login=1&proxy_url=https://mail.qq.com/proxy.html" +
            "&need_qr=0&hide_border=1&border_radius=0&self_regurl=http://zc.qq.com/chs/index.html?type=1" +
            "&app_id=11005?t=regist&pt_feedback_link=http://support.qq.com/discuss/350_1.shtml" +
            "&css=https://res.mail.qq.com/zh_CN/htmledition/style/ptlogin_input24e6b9.css";

    public static final String URL_163_QIYE = "https://qiye.163.com/m/login.htm";
    /**
     * Appended after the uid parameter when goConfig builds the code-settings URL; it starts with
     * '&' so it joins the existing query.
     */
    final String CODE_URL_TAIL = "&host=mail.163.com&ver=js6&fontface=yahei&style=7&skin=skyblue&color=064977";
    /**
     * Code-page prefixes, one per provider family; each ends in '?' so goConfig can append sid=
     * directly.
     */
    public final static String CODE_163_URL_HEAD = "https://config.mail.163.com/settings/freeAuthCodeIndex.jsp?";
    public final static String CODE_126_URL_HEAD = "https://config.mail.126.com/settings/freeAuthCodeIndex.jsp?";
    public final static String CODE_YEAH_URL_HEAD = "https://config.mail.yeah.net/settings/freeAuthCodeIndex.jsp?";
    /**
     * Selectors for getUtf8EncodedJsWebResourceResponse: ASSET_TXT yields text/javascript and
     * ASSET_IMG yields image/png.
     */
    public static int ASSET_TXT = 0;
    public static int ASSET_IMG = 1;
    /**
     * Any request URL containing one of these names is answered from the app's assets, and
     * appendScriptOnloadFinish uses the chosen one as a relative script src.
     */
    public final static String ASSET_NAME_GUIDE_QQ = "guide_qq.js";
    public final static String ASSET_NAME_GUIDE_163 = "guide_163.js";
    public final static String ASSET_NAME_GUIDE_126 = "guide_126.js";
    public final static String ASSET_NAME_GUIDE_163_QIYE = "guide_163_qiye.js";
    @BindView(R.id.webview)
    public WebView mWebview;
    @BindView(R.id.progress)
    public AnimatedProgressBar mProgressBar;
    @BindView(R.id.tv_prompt)
    public TextView mTv_prompt;
    @BindView(R.id.bt_do)
    public Button mBt_do;

    /**
     * Actions for onDo, chosen by getBtnType from the button's current label; TYPE_DO_DEFAULT
     * means no label matched and nothing runs.
     */
    public static final int TYPE_DO_OPEN_IMAP = 0;
    public static final int TYPE_DO_CREATE_CODE = 1;
    public static final int TYPE_DO_SEND_MESSAGE = 2;
    public static final int TYPE_DO_RESET_CREATE_CODE = 3;
    public static final int TYPE_DO_DEFAULT = -1;

    private JsCallJava mJsCallJava = null;
    /**
     * Asset script for the current provider, set in onCreate; it stays empty for an account type
     * onCreate does not recognize.
     */
    private String mLocalAssetName = "";
    private String mName = "";
    /**
     * Password from the Intent; getParam may blank it in place.
     */
    private String mPass = "";
    /**
     * Account type from EXTRA_ACCOUNT_TYPE: 1, 2, 3, 4 and 7 select a start page and asset in
     * onCreate, and ChromeClient skips page notifications for 2, 3 and 4.
     */
    private int mAddressType = -1;

    public static final String EXTRA_ACCOUNT_NAME = "extra_account_name";
    public static final String EXTRA_ACCOUNT_PASS = "extra_account_pass";
    public static final String EXTRA_ACCOUNT_TYPE = "extra_account_type";
    public static final String EXTRA_CLEAR_TASK = "extra_clear_task";
    /**
     * When true, onLoginCompleted starts MainActivity with a cleared task before finishing.
     */
    private boolean clearTask = false;
    public static final int REQUEST_CODE_AUTH_CODE = 1000;
    /**
     * Set by onLoginCompleted and the back dialog's cancel button.
     */
    public static final int RESULT_OAUTH_SUCCESS = 1;
    public static final int RESULT_OAUTH_USER_CANCELED = 2;
    public static final int RESULT_OAUTH_FAILURE = 3;

    /**
     * Per-URL callbacks: onUrlLoaded runs once the page or redirect is seen, and onResponse may
     * supply a request's body; every handler registered in this class returns null from
     * onResponse, so the WebView fetches normally.
     */
    public interface LoadedUrlHandler {
        void onUrlLoaded(String url);

        WebResourceResponse onResponse(String url);
    }

    /**
     * Keys are URLs with any query removed at the last '?', and must match exactly, including
     * scheme and trailing slash; handlers is consulted in onPageFinished and
     * shouldInterceptRequest, redirectHandlers in shouldOverrideUrlLoading.
     */
    final HashMap<String, LoadedUrlHandler> handlers = new HashMap<>();
    final HashMap<String, LoadedUrlHandler> redirectHandlers = new HashMap<>();

    /**
     * Ratio of the latest zoom change, written by Client.onScaleChanged; it is static, so every
     * instance shares it.
     */
    public static float SCALE;

    static String appendScriptOnloadFinish(String url, String funcName) {
        return appendScriptOnloadFinish(url, funcName, null);
    }

    /**
     * Builds a javascript: URL that appends a script element to the page body whose src is url and
     * whose onload calls funcName with param placed verbatim between the parentheses. Because the
     * src is relative it resolves against the page URL, and shouldInterceptRequest then serves it
     * from assets. Example: guide_163.js, ConfigInit and a null param give a script that loads
     * guide_163.js and then calls ConfigInit().
     */
    static String appendScriptOnloadFinish(String url, String funcName, String param) {
        String js = "var newscript = document.createElement(\"script\");";
        js += "newscript.src=\"" + url + "\";";
        js += "newscript.onload=function(){" + funcName + "(";
        // param is raw JavaScript, so callers pass already-quoted arguments such as getParam's
        // output.
        if (!TextUtils.isEmpty(param)) {
            js += param;
        }
        js += ")};";
        js += "document.body.appendChild(newscript);";

        String errorScript = "var errorscript = document.createElement(\"script\");";
        errorScript += "errorscript.innerHTML =\"window.onerror = function(){console.log('html error');return true;}\";";
        errorScript += "document.head.appendChild(errorscript);";

        // The prefix makes WebView.loadUrl evaluate the text in the current page instead of
        // navigating away.
        js = "javascript:" + js;
        return js;
    }

    /**
     * Returns name and password as two single-quoted, escaped JavaScript string literals. When
     * withPass is false or the password is empty, mPass itself is set to "", so later calls also
     * send an empty password. Example: name a'b, password secret and withPass true give
     * 'a\'b','secret'.
     */
    public String getParam(boolean withPass) {
        if (StringUtil.isEmpty(mPass) || !withPass) {
            mPass = "";
        }
        return "'" + escapeJsString(mName) + "','" + escapeJsString(mPass) + "'";
    }

    // Escapes a value for use inside a single-quoted JavaScript string.
    private static String escapeJsString(String value) {
        if (value == null) {
            return null;
        }
        // Backslashes are doubled before quotes are escaped; the reverse order would double the
        // backslash added for each quote. Example: it's becomes it\'s.
        return value.replace("\\", "\\\\").replace("'", "\\'");
    }

    class Client extends WebViewClient {
        @Override
        public void onScaleChanged(WebView view, float oldScale, float newScale) {
            // Example: a zoom from 1.0 to 1.5 stores 1.5, and one from 2.0 to 1.0 stores 0.5.
            SCALE = newScale / oldScale;
            super.onScaleChanged(view, oldScale, newScale);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            VLog.i(TAG, "shouldOverrideUrlLoading  " + url);
            // The query is cut at the last '?', so ...main.jsp?sid=S is looked up as ...main.jsp.
            int index = url.lastIndexOf('?');
            String fullUrl = (-1 == index) ? url : url.substring(0, index);
            final LoadedUrlHandler redirectHandler = redirectHandlers.get(fullUrl);
            if (redirectHandler != null) {
                VLog.i(TAG, "redirect  " + url);
                redirectHandler.onUrlLoaded(url);
                // Returning true cancels this navigation; the handler's goConfig may load another
                // URL, and if it loads nothing the current page stays.
                return true;
            } else {
                VLog.w(TAG, "no redirectHandler found " + fullUrl);
                // false lets the WebView perform the navigation itself.
                return false;
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

            // The callback can arrive after the activity is destroyed, when mWebview must not be
            // used.
            if (isDestroyed()) {
                return;
            }

            // With the QQ asset the script is injected after every finished page, and
            // androidCall_init gets the name with an empty password; the handler lookup below
            // still runs.
            if (ASSET_NAME_GUIDE_QQ.equals(mLocalAssetName)) {
                mWebview.loadUrl(appendScriptOnloadFinish(mLocalAssetName, "androidCall_init", getParam(false)));
            } else {
                // Wide viewport starts off in initWebView and is switched on once a page finishes
                // for every non-QQ asset.
                mWebview.getSettings().setUseWideViewPort(true);
            }

            // For the qiye asset, injection takes the place of handler dispatch; none of the maps
            // holds a key for that provider.
            if (ASSET_NAME_GUIDE_163_QIYE.equals(mLocalAssetName)) {
                mWebview.loadUrl(appendScriptOnloadFinish(mLocalAssetName,
                        "androidCall_init", getParam(false)));

                return;
            }
            VLog.i(TAG, "onPageFinished  " + url);
            int index = url.lastIndexOf('?');
            String fullUrl = (-1 == index) ? url : url.substring(0, index);
            // Same query-stripped lookup as in shouldOverrideUrlLoading, but against handlers.
            final LoadedUrlHandler handler = handlers.get(fullUrl);
            if (handler != null) {
                handler.onUrlLoaded(url);
            } else {
                VLog.w(TAG, "no handler found " + fullUrl);
            }
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {

            // Runs for every request, including the relative asset script src. The URL is
            // lowercased before matching, and the response carries mLocalAssetName whichever asset
            // name the URL contained.
            if (isContainLocalAsset(url.toLowerCase())) {
                return getJsWebResourceResponseFromAsset(ASSET_TXT, mLocalAssetName);
            } else {
                int index = url.lastIndexOf('?');
                String fullUrl = (-1 == index) ? url : url.substring(0, index);
                final LoadedUrlHandler handler = handlers.get(fullUrl);
                // A null from onResponse tells the WebView to load the resource from the network.
                if (handler != null) {
                    return handler.onResponse(url);
                } else {
                    return super.shouldInterceptRequest(view, url);
                }
            }
        }

        private boolean isContainLocalAsset(String url) {
            return url.contains(ASSET_NAME_GUIDE_QQ) || url.contains(ASSET_NAME_GUIDE_126)
                    || url.contains(ASSET_NAME_GUIDE_163) || url.contains(ASSET_NAME_GUIDE_163_QIYE);
        }

        /**
         * An asset that cannot be opened yields null, so the WebView falls back to requesting the
         * URL from the network.
         */
        private WebResourceResponse getJsWebResourceResponseFromAsset(int mimiType, String assetName) {
            try {
                return getUtf8EncodedJsWebResourceResponse(mimiType, getAssets().open(assetName));
            } catch (IOException e) {
                return null;
            }
        }

        /**
         * Wraps the stream with the MIME type chosen by mimiType; any value other than ASSET_TXT
         * or ASSET_IMG returns null.
         */
        private WebResourceResponse getUtf8EncodedJsWebResourceResponse(int mimiType,
                InputStream data) {

            WebResourceResponse resourceResponse = null;
            if (mimiType == ASSET_TXT) {
                resourceResponse = new WebResourceResponse("text/javascript",
                        "UTF-8", data);
            } else if (mimiType == ASSET_IMG) {
                resourceResponse = new WebResourceResponse("image/png", "UTF-8", data);
            }
            return resourceResponse;

        }

    }

    /**
     * Wipes all WebView cookies so each guide session starts logged out, then persists the
     * removal: CookieSyncManager.sync below API 21 and CookieManager.flush from 21 on.
     * createInstance runs first because CookieSyncManager.getInstance throws if no instance
     * exists.
     */
    public static void clearWebViewCookie() {
        CookieSyncManager.createInstance(EmailApplication.INSTANCE.getApplicationContext());//清除cookie

        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.removeSessionCookie();// 移除
        cookieManager.removeAllCookie();
        if (Build.VERSION.SDK_INT < 21) {
            CookieSyncManager.getInstance().sync();
        } else {
            CookieManager.getInstance().flush();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.guide_qq);
        // Binding must follow setContentView so the @BindView fields find their views.
        ButterKnife.bind(this);
        // All four handler sets are registered whatever the account type; only URLs the chosen
        // start page leads to will match.
        init163Handlers();
        init126Handlers();
        initYeahHandlers();
        initQQHandlers();
        Intent intent = getIntent();
        mAddressType = intent.getIntExtra(EXTRA_ACCOUNT_TYPE, -1);
        mName = intent.getStringExtra(EXTRA_ACCOUNT_NAME);
        mPass = intent.getStringExtra(EXTRA_ACCOUNT_PASS);
        clearTask = intent.getBooleanExtra(EXTRA_CLEAR_TASK, false);

        // Example: type 4 loads URL_YEAH but reuses guide_163.js, and an unlisted type keeps
        // URL_QQ with an empty asset name.
        String mUrl = URL_QQ;
        switch (mAddressType) {
            case 2:
                mUrl = URL_163;
                mLocalAssetName = ASSET_NAME_GUIDE_163;
                break;
            case 3:
                mUrl = URL_126;
                mLocalAssetName = ASSET_NAME_GUIDE_126;
                break;
            case 4:
                mUrl = URL_YEAH;
                mLocalAssetName = ASSET_NAME_GUIDE_163;
                break;
            case 1:
                mUrl = URL_QQ;
                mLocalAssetName = ASSET_NAME_GUIDE_QQ;
                break;
            case 7:
                mUrl = URL_163_QIYE;
                mLocalAssetName = ASSET_NAME_GUIDE_163_QIYE;
                break;
        }
        // start data log
        String email = StringsKt.nonNull(mName);
        TraceData.INSTANCE.data012x001x02x018(StringsKt.findEmailAddressDomain(email));
        // Loading starts only after mLocalAssetName, mAddressType and the handler maps are set,
        // since callbacks read them as soon as pages arrive.
        initWebView(mUrl);
    }

    @Override
    protected void injectDependencies() {

    }

    @Override
    protected void setUpView() {

        // The toolbar's right-hand cancel button leads to the same confirmation as the back key.
        CustomToolbar toolbar = getCustomToolbar();
        if (toolbar != null) {
            toolbar.setTitle(R.string.guide_title);
            toolbar.addRightTextButton(R.id.save, R.string.cancel);
            toolbar.setOnRightButtonClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showBackDialog();
                }
            });
        }

    }

    /**
     * Asks before leaving: the positive button's listener has an empty body, so the guide stays
     * open, while the negative one returns RESULT_OAUTH_USER_CANCELED and finishes.
     */
    public void showBackDialog() {
        BrowserAlertDialog.Builder builder = new BrowserAlertDialog.Builder(GuideToGetCode.this);
        builder.setWindowAnimationType(2);
        builder.setTitle(getResources().getString(R.string.guide_prompt_dialog_title));
        builder.setMessage(getResources().getString(R.string.guide_prompt_dialog_content));
        builder.setPositiveButton(R.string.guide_prompt_dialog_retry, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.setNegativeButton(R.string.guide_prompt_dialog_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                setResult(RESULT_OAUTH_USER_CANCELED);
                finish();
            }
        });
        builder.show();
    }

    class ChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            if (mProgressBar != null) {
                mProgressBar.setProgress(newProgress);
            }
            // Types 2, 3 and 4 drive their flow from URL handlers only, so their pages never get
            // the progress notification.
            if (mAddressType == 3 || mAddressType == 4 || mAddressType == 2) {
                return;
            }
            // At 100 the page's androidCall_progressChanged gets progress and screen width in
            // pixels as strings, for example '100','1080' on a screen 1080 pixels wide.
            if (newProgress == 100) {

                int w = getResources().getDisplayMetrics().widthPixels;
                if (mWebview != null) {
                    mWebview.loadUrl("javascript:androidCall_progressChanged('" + newProgress + "'," + "'" + w + "');");
                }
            }
            super.onProgressChanged(view, newProgress);
        }

        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            // Sends page console output, including that of injected scripts, to the log with
            // level, source and line.
            VLog.d(TAG, "[" + consoleMessage.messageLevel() + "] " + consoleMessage.message() + "("
                    + consoleMessage.sourceId() + ":" + consoleMessage.lineNumber() + ")");
            return super.onConsoleMessage(consoleMessage);
        }
    }

    /**
     * Order matters: cookies are cleared and the JavaScript bridge and both clients are installed
     * before loadUrl, so the first page already sees window.android and reaches the handlers.
     */
    public void initWebView(String url) {
        clearWebViewCookie();

        WebSettings settings = mWebview.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setAllowFileAccess(false);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);
        // Off at first; Client.onPageFinished and the QQ login handler switch it on.
        settings.setUseWideViewPort(false);
        settings.setLoadWithOverviewMode(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);/*SINGLE_COLUMN把所有内容放不进宽度的单列中*/
        if (Build.VERSION.SDK_INT >= 21) {
            // Lets HTTPS provider pages load some HTTP subresources.
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE); //设置 https/http 混合模式
        }

        mJsCallJava = new JsCallJava(this, mWebview, mTv_prompt, mBt_do);
        // Exposed to page scripts as window.android.
        mWebview.addJavascriptInterface(mJsCallJava, "android");
        // Cached pages, history and form data from earlier sessions are dropped along with the
        // cookies.
        mWebview.clearCache(true);
        mWebview.clearHistory();
        mWebview.clearFormData();

        mWebview.setWebViewClient(new Client());
        mWebview.setWebChromeClient(new ChromeClient());

        mWebview.setVerticalScrollBarEnabled(false); //滚动条
        mWebview.setHorizontalScrollBarEnabled(false);
        mWebview.loadUrl(url);
    }

    @OnClick(R.id.bt_do)
    public void onDo(final View view) {
        // The action depends only on the button's current text, compared after trimming.
        int type = getBtnType(((Button) view).getText().toString().trim());
        String js = "";
        switch (type) {
            case TYPE_DO_CREATE_CODE:
                int w = getResources().getDisplayMetrics().widthPixels;
                js = "androidCall_createCode(" + w + ");";
                break;
            case TYPE_DO_OPEN_IMAP:
                js = "androidCall_openIMAP();";
                // View scaling is reset to 1 before the IMAP step.
                mWebview.setScaleX(1);
                mWebview.setScaleY(1);
                break;
            case TYPE_DO_SEND_MESSAGE:
                js = "androidCall_sendMessage();";
                break;
            // Same call as TYPE_DO_CREATE_CODE: the next label reruns code creation with the
            // current screen width.
            case TYPE_DO_RESET_CREATE_CODE:
                int w1 = getResources().getDisplayMetrics().widthPixels;
                js = "androidCall_createCode(" + w1 + ");";
                break;
            default:
                break;
        }
        // An unmatched label leaves js empty and nothing is sent to the page.
        if (!StringUtil.isEmpty(js)) {
            mWebview.loadUrl("javascript:" + js);
        }
    }

    /**
     * Compares s with four resource strings, each trimmed and matched ignoring case, in a fixed
     * order; the first match wins and no match gives TYPE_DO_DEFAULT. Example: a label equal to
     * the guide_bt_open_imap text returns TYPE_DO_OPEN_IMAP.
     */
    public int getBtnType(String s) {
        int type = TYPE_DO_DEFAULT;
        Context c = getApplicationContext();
        if (c.getString(R.string.guide_bt_create_code).trim().equalsIgnoreCase(s)) {
            type = TYPE_DO_CREATE_CODE;
        } else if (c.getString(R.string.guide_bt_open_imap).trim().equalsIgnoreCase(s)) {
            type = TYPE_DO_OPEN_IMAP;
        } else if (c.getString(R.string.guide_bt_send_message).trim().equalsIgnoreCase(s)) {
            type = TYPE_DO_SEND_MESSAGE;
        } else if (c.getString(R.string.next).trim().equalsIgnoreCase(s)) {
            type = TYPE_DO_RESET_CREATE_CODE;
        }
        return type;
    }

    @Override
    public void onLoginCompleted(boolean loginSuccess) {
        LogUtils.i(TAG, "onLoginCompleted " + loginSuccess + ", clearTask " + clearTask);
        if (loginSuccess) {
            setResult(RESULT_OAUTH_SUCCESS);
        } else {
            setResult(RESULT_OAUTH_FAILURE);
        }
        if (clearTask) {
            MainActivity.actionStartMainActivityClear(this);
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        if (mWebview != null) {
            // This session's cookies are removed again before the view is destroyed.
            clearWebViewCookie();
            mWebview.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void onBackPressed() {
        // Back never closes the screen directly; only the dialog's cancel choice does.
        showBackDialog();
    }

    /**
     * Registers one provider family's flow: the smart start page gets hideAD, the maildl login
     * page sets the prompt, each main.jsp redirect is cancelled and turned into goConfig with this
     * family's code-page prefix, secondauth gets PhoneValidInit, and the code settings page gets
     * ConfigInit. Every script call uses mLocalAssetName, so it relies on onCreate having picked
     * an asset.
     */
    void init163Handlers() {

        // The key ends in a slash, so the page must be reported with the trailing slash to match.
        handlers.put("https://smart.mail.163.com/", new LoadedUrlHandler() {
            @Override
            public void onUrlLoaded(String url) {

                mWebview.loadUrl(appendScriptOnloadFinish(mLocalAssetName, "hideAD"));
            }

            @Override
            public WebResourceResponse onResponse(String url) {
                return null;
            }
        });
        handlers.put("https://dl.reg.163.com/ydzj/maildl", new LoadedUrlHandler() {

            @Override
            public void onUrlLoaded(String url) {
                // Prompt text comes from JsCallJava index 1; no script is injected on this page.
                mTv_prompt.setText(mJsCallJava.getString(1));

            }

            @Override
            public WebResourceResponse onResponse(String url) {
                return null;
            }
        });
        // The three redirect keys use http and are exact: the hzwebmail, hwwebmail and bare mail
        // hosts.
        redirectHandlers.put("http://hzwebmail.mail.163.com/m/main.jsp", new LoadedUrlHandler() {

            @Override
            public void onUrlLoaded(String url) {
                goConfig(url, CODE_163_URL_HEAD);

            }

            @Override
            public WebResourceResponse onResponse(String url) {
                return null;
            }
        });
        redirectHandlers.put("http://hwwebmail.mail.163.com/m/main.jsp", new LoadedUrlHandler() {

            @Override
            public void onUrlLoaded(String url) {
                goConfig(url, CODE_163_URL_HEAD);

            }

            @Override
            public WebResourceResponse onResponse(String url) {
                return null;
            }
        });
        redirectHandlers.put("http://mail.163.com/m/main.jsp", new LoadedUrlHandler() {

            @Override
            public void onUrlLoaded(String url) {
                goConfig(url, CODE_163_URL_HEAD);

            }

            @Override
            public WebResourceResponse onResponse(String url) {
                return null;
            }
        });
        handlers.put("https://ssl.mail.163.com/secondauth/login_163.jsp", new LoadedUrlHandler() {

            @Override
            public void onUrlLoaded(String url) {
                mWebview.loadUrl(appendScriptOnloadFinish(mLocalAssetName, "PhoneValidInit"));
            }

            @Override
            public WebResourceResponse onResponse(String url) {
                return null;
            }
        });

        // Reached after goConfig loads CODE_163_URL_HEAD; the query is stripped before lookup, so
        // this key matches.
        handlers.put("https://config.mail.163.com/settings/freeAuthCodeIndex.jsp", new LoadedUrlHandler() {

            @Override
            public void onUrlLoaded(String url) {
                mWebview.loadUrl(appendScriptOnloadFinish(mLocalAssetName, "ConfigInit"));
            }

            @Override
            public WebResourceResponse onResponse(String url) {
                return null;
            }
        });
    }

    /**
     * Same five-stage flow as init163Handlers on the 126 hosts, sending redirects to
     * CODE_126_URL_HEAD.
     */
    void init126Handlers() {

        handlers.put("https://smart.mail.126.com/", new LoadedUrlHandler() {
            @Override
            public void onUrlLoaded(String url) {

                mWebview.loadUrl(appendScriptOnloadFinish(mLocalAssetName, "hideAD"));
            }

            @Override
            public WebResourceResponse onResponse(String url) {
                return null;
            }
        });
        handlers.put("https://passport.126.com/ydzj/maildl", new LoadedUrlHandler() {

            @Override
            public void onUrlLoaded(String url) {
                mTv_prompt.setText(mJsCallJava.getString(1));

            }

            @Override
            public WebResourceResponse onResponse(String url) {
                return null;
            }
        });
        redirectHandlers.put("http://hzwebmail.mail.126.com/m/main.jsp", new LoadedUrlHandler() {

            @Override
            public void onUrlLoaded(String url) {
                goConfig(url, CODE_126_URL_HEAD);

            }

            @Override
            public WebResourceResponse onResponse(String url) {
                return null;
            }
        });
        redirectHandlers.put("http://hwwebmail.mail.126.com/m/main.jsp", new LoadedUrlHandler() {

            @Override
            public void onUrlLoaded(String url) {
                goConfig(url, CODE_126_URL_HEAD);
            }

            @Override
            public WebResourceResponse onResponse(String url) {
                return null;
            }
        });
        redirectHandlers.put("http://mail.126.com/m/main.jsp", new LoadedUrlHandler() {

            @Override
            public void onUrlLoaded(String url) {
                goConfig(url, CODE_126_URL_HEAD);

            }

            @Override
            public WebResourceResponse onResponse(String url) {
                return null;
            }
        });

        // This key keeps the login_163.jsp path under the 126 host.
        handlers.put("https://ssl.mail.126.com/secondauth/login_163.jsp", new LoadedUrlHandler() {
            @Override
            public void onUrlLoaded(String url) {

                mWebview.loadUrl(appendScriptOnloadFinish(mLocalAssetName, "PhoneValidInit"));
            }

            @Override
            public WebResourceResponse onResponse(String url) {
                return null;
            }
        });
        handlers.put("https://config.mail.126.com/settings/freeAuthCodeIndex.jsp", new LoadedUrlHandler() {

            @Override
            public void onUrlLoaded(String url) {

                mWebview.loadUrl(appendScriptOnloadFinish(mLocalAssetName, "ConfigInit"));

            }

            @Override
            public WebResourceResponse onResponse(String url) {
                return null;
            }
        });

    }

    /**
     * Same five-stage flow on the yeah hosts, sending redirects to CODE_YEAH_URL_HEAD; onCreate
     * gives this type the guide_163.js asset.
     */
    void initYeahHandlers() {

        handlers.put("https://smart.mail.yeah.net/", new LoadedUrlHandler() {
            @Override
            public void onUrlLoaded(String url) {

                mWebview.loadUrl(appendScriptOnloadFinish(mLocalAssetName, "hideAD"));
            }

            @Override
            public WebResourceResponse onResponse(String url) {
                return null;
            }
        });
        handlers.put("https://passport.yeah.net/ydzj/maildl", new LoadedUrlHandler() {

            @Override
            public void onUrlLoaded(String url) {
                mTv_prompt.setText(mJsCallJava.getString(1));

            }

            @Override
            public WebResourceResponse onResponse(String url) {
                return null;
            }
        });
        redirectHandlers.put("http://hzwebmail.mail.yeah.net/m/main.jsp", new LoadedUrlHandler() {

            @Override
            public void onUrlLoaded(String url) {
                goConfig(url, CODE_YEAH_URL_HEAD);
            }

            @Override
            public WebResourceResponse onResponse(String url) {
                return null;
            }
        });
        redirectHandlers.put("http://hwwebmail.mail.yeah.net/m/main.jsp", new LoadedUrlHandler() {

            @Override
            public void onUrlLoaded(String url) {
                goConfig(url, CODE_YEAH_URL_HEAD);

            }

            @Override
            public WebResourceResponse onResponse(String url) {
                return null;
            }
        });
        redirectHandlers.put("http://mail.yeah.net/m/main.jsp", new LoadedUrlHandler() {

            @Override
            public void onUrlLoaded(String url) {
                goConfig(url, CODE_YEAH_URL_HEAD);

            }

            @Override
            public WebResourceResponse onResponse(String url) {
                return null;
            }
        });
        handlers.put("https://ssl.mail.yeah.net/secondauth/login_163.jsp", new LoadedUrlHandler() {
            @Override
            public void onUrlLoaded(String url) {

                mWebview.loadUrl(appendScriptOnloadFinish(mLocalAssetName, "PhoneValidInit"));
            }

            @Override
            public WebResourceResponse onResponse(String url) {
                return null;
            }
        });
        handlers.put("https://config.mail.yeah.net/settings/freeAuthCodeIndex.jsp", new LoadedUrlHandler() {

            @Override
            public void onUrlLoaded(String url) {

                mWebview.loadUrl(appendScriptOnloadFinish(mLocalAssetName, "ConfigInit"));

            }

            @Override
            public WebResourceResponse onResponse(String url) {
                return null;
            }
        });

    }

    /**
     * The QQ flow has one handler: once the mobile login page finishes, the view switches to wide
     * viewport, shows prompt index 12 and replaces the page with the bundled qqIndependent.html.
     */
    void initQQHandlers() {
        handlers.put("https://w.mail.qq.com/cgi-bin/loginpage", new LoadedUrlHandler() {

            @Override
            public void onUrlLoaded(String url) {
                mWebview.getSettings().setUseWideViewPort(true);
                mTv_prompt.setText(mJsCallJava.getString(12));
                mWebview.loadUrl("file:///android_asset/qqIndependent.html");
            }

            @Override
            public WebResourceResponse onResponse(String url) {
                return null;
            }
        });
    }

    /**
     * Parses the cookie header for url as name=value pairs split on ';' and on the first '=', so
     * values may contain '='. Returns null when there are no cookies or no pair named key; if the
     * name repeats, the last pair wins. Example: a=1; MAIL_PINFO=x|y=z with key MAIL_PINFO gives
     * x|y=z.
     */
    public String getCookie(String url, String key) {
        CookieManager cookieManager = CookieManager.getInstance();
        String cookiestring = cookieManager.getCookie(url);
        String result = null;
        if (cookiestring != null) {
            String value[] = cookiestring.split(";");
            for (String str : value) {
                String s[] = str.trim().split("=", 2);
                if (s.length == 2 && s[0].equals(key)) {
                    result = s[1];
                }
            }
        }

        return result;
    }

    /**
     * Reads the MAIL_PINFO cookie left by login and splits it on '|'. If the first field is an
     * email address, loads code_URL_HEAD with the redirect's sid value, that address as uid and
     * CODE_URL_TAIL. If the last field is an email address it replaces mName. With no cookie
     * nothing loads, and the cancelled redirect leaves the page as it was.
     */
    public void goConfig(String url, String code_URL_HEAD) {
        String str = getCookie(url, "MAIL_PINFO");
        VLog.i(TAG, "MAIL_PINFO " + str);
        if (TextUtils.isEmpty(str)) {
            return;
        }
        // With no '|' the array has one element, so arr[0] and arr[lastIndex] are the same field.
        String arr[] = str.split("\\|");
        int lastIndex = arr.length - 1;
        if (Patterns.EMAIL_ADDRESS.matcher(arr[0]).matches()) {
            String sid = Uri.parse(url).getQueryParameter("sid");
            // Example: cookie A|B|C with A an address and sid S gives code_URL_HEAD, then
            // sid=S&uid=A, then the tail.
            url = code_URL_HEAD + "sid=" + sid + "&uid=" + arr[0] + CODE_URL_TAIL;
            mWebview.loadUrl(url);
            VLog.i(TAG, "MAIL_PINFO arr[0] " + arr[0]);

        } else {
            VLog.i(TAG, "MAIL_PINFO arr[0] " + arr[0]);
        }
        if (Patterns.EMAIL_ADDRESS.matcher(arr[lastIndex]).matches()) {
            mName = arr[lastIndex];
            VLog.i(TAG, "MAIL_PINFO arr[lastIndex] " + arr[lastIndex]);
        } else {
            VLog.i(TAG, "MAIL_PINFO arr[lastIndex] " + arr[lastIndex]);
        }
    }

    /**
     * May differ from the Intent's name once goConfig has read an address from the cookie.
     */
    public String getName() {
        return mName;
    }
}
