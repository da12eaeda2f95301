/*
 * Shows a login help web page chosen by the domain id and anchor in the request intent, and falls
 * back to the FAQ activity when the id has no page. initView sets up the toolbar and the root,
 * then shows the offline view or calls loadHelpPage. loadHelpPage lazily builds the WebView,
 * registers LoginHelpInterface so page script can open the FAQ, and loads the URL from
 * buildHelpUrl. Load and SSL errors swap the page for a retry view, and onDestroy releases the
 * WebView.
 */
package com.vivo.email.ui.main.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.http.SslError;
import android.text.TextUtils;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.android.email.databinding.FragmentLoginHelpBinding;
import com.android.email.mail.utils.AppThemeUtil;
import com.android.email.mail.utils.FontScaleHelper;
import com.android.email.utils.EmailOsProperties;
import com.android.emailcommon.utility.IntentUtilities;
import com.android.mail.utils.EmailLog;
import com.torviria.widget.blank.VBlankView;
import com.vivo.email.EmailBaseFragment;
import com.vivo.email.R;
import com.vivo.email.base.annotation.MSplitFragment;
import com.vivo.email.net.NetworkConnectivity;
import com.vivo.email.widget.EmailVToolbar;
import com.vivo.ic.webview.CommonWebView;
import com.vivo.ic.webview.HtmlWebChromeClient;
import com.vivo.ic.webview.HtmlWebViewClient;
import com.vivo.ic.webview.IBridge;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.function.Function;
import android.view.LayoutInflater;

/**
 * Email 登陆帮助 H5页面
 */
@MSplitFragment(launchMode = 1)
public class EmailLoginHelpFragment extends EmailBaseFragment<FragmentLoginHelpBinding> implements LoginHelpInterface.Callback{

    /**
     * Holds either the WebView or the error view; each swap clears it first.
     */
    private FrameLayout container = null;
    /**
     * Created lazily by loadHelpPage, then destroyed and nulled in onDestroy.
     */
    private CommonWebView webView = null;
    /**
     * Built on the first error and rebuilt from itself afterwards so that only its text changes.
     */
    private VBlankView errorView = null;
    private Context context;
    private String currentUrl;

    public EmailLoginHelpFragment() {
        super((Function<LayoutInflater, FragmentLoginHelpBinding>) FragmentLoginHelpBinding::inflate);
    }

    /**
     * Reports a signed-out user with no identity values and swaps load and SSL failures for the
     * error view.
     */
    private class MyHtmlWebViewClient extends HtmlWebViewClient {
        private WeakReference<Activity> activityRef = null;

        MyHtmlWebViewClient(Context context,
            IBridge bridge, CommonWebView webView) {
            super(context, bridge, webView);
            if (context != null && context instanceof Activity) {
                activityRef = new WeakReference<>((Activity)context);
            }
        }

        @Override
        public String getValueForCookies(HashMap<String, String> hashMap) {
            return null;
        }

        @Override
        public boolean isLogin() {
            return false;
        }

        @Override
        public String getUfsid() {
            return null;
        }

        @Override
        public String getUserName() {
            return null;
        }

        @Override
        public String getToken() {
            return null;
        }

        @Override
        public String getImei() {
            return "";
        }

        @Override
        public String getOpenId() {
            return null;
        }

        @Override
        public String getElapsedtime() {
            return null;
        }

        @Override
        public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
            super.onReceivedError(webView, errorCode, description, failingUrl);
            // Code 1 gives the generic network-error title.
            showErrorView(1);
        }

        @Override
        public void onReceivedSslError(WebView webView, SslErrorHandler handler, SslError sslError) {
            super.onReceivedSslError(webView, handler, sslError);
            // SSL failures get the same error view as load errors.
            showErrorView(1);
        }
    }

    @Override
    protected void onAttachContext(Context context) {
        super.onAttachContext(context);
        this.context = context;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        initToolbar();
        // The container must be set before either branch runs, since both replace its children.
        container = getBindingOrThrow().helpRoot;
        // Being offline at start shows code 0, the unable-to-connect title.
        if (!NetworkConnectivity.isConnected()) {
            showErrorView(0);
        } else {
            loadHelpPage();
        }
    }

    private void onRetryClick(View view) {
        retryLoad();
    }

    private void onSettingsClick(View view) {
        NetworkConnectivity.openNetworkSettings(getContext());
    }

    private void initWebView() {
        // Only called right after loadHelpPage creates webView.
        webView.initWebSettings(null);
        webView.setScrollbarFadingEnabled(true);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        //关闭越界滚动效果
        webView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        MyHtmlWebViewClient webViewClient = new MyHtmlWebViewClient(requireActivity(), webView, webView);
        webViewClient.setFontMultiple(true, FontScaleHelper.getInstance().getLevelScale(FontScaleHelper.getInstance().getCurrentLevel()),
            FontScaleHelper.getInstance().getScaleForLevel(7));
        webView.setWebViewClient(webViewClient);
        webView.setWebChromeClient(new HtmlWebChromeClient(context));

        // Page script reaches this object under the name android; its showEmailFAQ call ends in
        // showFaq below.
        webView.addJavascriptInterface(new LoginHelpInterface(this), "android");
        WebSettings webSettings = webView.getSettings();
        if (webSettings != null) {
            webSettings.setSupportZoom(true); //支持缩放
            webSettings.setBuiltInZoomControls(true); //启用内置缩放
            webSettings.setDisplayZoomControls(false); //隐藏原生的缩放控件
        }
    }

    private void initToolbar() {
        EmailVToolbar toolbar = getVToolbar();
        // The back arrow behaves like onBackPressed: it steps back in WebView history when it can
        // and closes the fragment only from the first page.
        toolbar.setTitleWithBack(getString(R.string.login_help_title), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (webView != null && webView.canGoBack()) {
                    webView.goBack();
                } else {
                    EmailLoginHelpFragment.this.finish();
                }
            }
        });
    }

    private void retryLoad() {
        // Still offline, so it logs and leaves the error view in place.
        if (!NetworkConnectivity.isConnected()) {
            EmailLog.e("EmailLoginHelpFragment", "onRefreshBtnClick: still disconnected, ignore!");
            return;
        }
        loadHelpPage();
    }

    private void loadHelpPage() {
        // The first load builds and configures the WebView; retries reuse it.
        if (webView == null) {
            webView = new CommonWebView(context);
            initWebView();
        }
        container.removeAllViews();
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        container.addView(webView, params);
        String url = buildHelpUrl();
        currentUrl = url;
        // An empty URL means the id matched no case; the WebView stays attached but loads nothing,
        // and the FAQ activity is started instead.
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        } else {
            startActivity(EmailFAQActivity.onCreateIntent(getContext()));
        }
    }

    private String buildHelpUrl() {
        final Intent intent = getRequestIntent();
        // 1 is passed as the default for a missing domain_id extra.
        int domainId = IntentUtilities.getIntExtra(intent, "domain_id", 1);
        String url = "";
        // Ids 1 to 5 each pick a page path, and ids 1 to 4 match the suffix table in
        // EmailLoginHelpActivity.getDomainIndexByAddress.
        switch (domainId) {
            case 1:
                url = "https://h5.example/rom/email-login/index.html#/qq/mobile-help";
                break;
            case 2:
                url = "https://h5.example/rom/email-login/index.html#/126/mobile-help";
                break;
            case 3:
                url = "https://h5.example/rom/email-login/index.html#/163/mobile-help";
                break;
            case 4:
                url = "https://h5.example/rom/email-login/index.html#/139/mobile-help";
                break;
            case 5:
                url = "https://h5.example/rom/email-login/index.html#/Gmail/mobile-help";
                break;
        }
        // An unknown id returns the empty URL here, so the caller falls back to the FAQ.
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        // The dark flag and the anchor are appended after the hash path; for example, id 1 in
        // night mode with anchor point3 gives the id-1 path, then ?isdark=true, then #point3.
        if (EmailOsProperties.isNightMode()) {
            url += "?isdark=true";
        }
        String anchor = IntentUtilities.getStringExtra(intent, "anchor");
        if (!TextUtils.isEmpty(anchor)) {
            url += "#" + anchor;
        }
        return url;
    }

    private void showErrorView(int errCode) {
        // The first error builds the view with an icon, a retry button and a network-settings
        // button.
        if (errorView == null) {
            errorView = new VBlankView.Builder(getContext())
                    .reset()
                    .setIconResId(R.drawable.ic_network_error)
                    .setBlankText(getString(R.string.unable_to_conneect_v1))
                    .setCenterButtonColor(getContext().getColor(AppThemeUtil.getThemeColorRes()))
                    .setCenterButtons(getString(R.string.retry), getString(R.string.connection_settings), this::onRetryClick, this::onSettingsClick)
                    .setPageCenterVertical(true)
                    .build();
        }
        // Code 0 is the offline-at-start case; any other code uses the network error title.
        String title = errCode == 0 ? getString(R.string.unable_to_conneect_v1) : getString(R.string.network_error_dialog_title);
        errorView = new VBlankView.Builder(errorView).setBlankText(title).build();
        container.removeAllViews();
        container.addView(errorView);
        // Shown at once, without the delayed post that the FAQ screen uses.
        errorView.showImmediately();
    }

    @Override
    public void onDestroy() {
        // Clears cache, history, form data and SSL choices, destroys the WebView and nulls it, all
        // before the superclass teardown.
        if (webView != null) {
            //释放资源
            webView.removeAllViews();
            webView.clearCache(true);
            webView.clearHistory();
            webView.clearFormData();
            webView.clearSslPreferences();
            webView.destroy();
            webView = null;
        }
        if (container != null) {
            container.removeAllViews();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pause and resume reach the WebView only once a page has been loaded.
        if (webView != null) {
            webView.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (webView != null) {
            webView.onResume();
        }
    }

    @Override
    public void showFaq() {
        startActivity(EmailFAQActivity.onCreateIntent(getContext()));
    }

    @Override
    public boolean onBackPressed() {
        // Back walks WebView history first; default handling runs only from the first page.
        if (webView != null) {
            if (webView.canGoBack()) {
                webView.goBack();
                return true;
            }
        }
        return super.onBackPressed();
    }
}
