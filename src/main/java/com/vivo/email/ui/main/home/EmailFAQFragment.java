/*
 * Hosts the help-and-feedback web page inside a FrameLayout, swapping between a CommonWebView and
 * a blank view with retry and settings buttons. initView sets up inset padding and the toolbar,
 * then either shows the offline view or calls loadFaqPage. loadFaqPage lazily creates and
 * configures the WebView and loads a URL chosen from night mode and split state. The WebView
 * client turns load and SSL errors into the error view, and the page's JS bridge can close the
 * fragment. The fields webView, container, currentUrl and errorView are shared by these paths, and
 * releaseWebView nulls webView so the next load builds a fresh one.
 */
package com.vivo.email.ui.main.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.android.email.databinding.FragmentFaqBinding;
import com.android.email.mail.utils.AppThemeUtil;
import com.android.email.mail.utils.FontScaleHelper;
import com.android.email.utils.EmailOsProperties;
import com.android.email.utils.SpaceSystemHelper;
import com.android.mail.utils.EmailLog;
import com.torviria.widget.blank.VBlankView;
import com.vivo.email.EmailBaseFragment;
import com.vivo.email.R;
import com.vivo.email.base.annotation.MSplitFragment;
import com.vivo.email.data.events.SplitVisibilityChangeEvent;
import com.vivo.email.net.NetworkConnectivity;
import com.vivo.email.ui.main.MainActivity;
import com.vivo.email.util.SystemUtils;
import com.vivo.email.widget.EmailVToolbar;
import com.vivo.ic.webview.CommonJsBridge;
import com.vivo.ic.webview.CommonWebView;
import com.vivo.ic.webview.HtmlWebChromeClient;
import com.vivo.ic.webview.HtmlWebViewClient;
import com.vivo.ic.webview.IBridge;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.function.Function;
import android.view.LayoutInflater;

/**
 * Email 帮助与反馈页面
 */
@MSplitFragment(launchMode = 1)
public class EmailFAQFragment extends EmailBaseFragment<FragmentFaqBinding> {

    /**
     * Root taken from the binding in initView; it holds either the WebView or the error view,
     * never both, because each swap calls removeAllViews first.
     */
    private FrameLayout container = null;
    /**
     * Null until loadFaqPage creates it and again after releaseWebView; a null value tells the
     * next load to build and configure a new instance.
     */
    private CommonWebView webView = null;
    /**
     * Built once on the first error, then rebuilt from itself on each later error so that only its
     * text changes.
     */
    private VBlankView errorView = null;
    /**
     * Set by initToolbar; loadFaqPage hides it while the page is shown, and showErrorView makes it
     * visible again.
     */
    private EmailVToolbar toolbar = null;
    private Context context;
    /**
     * URL last passed to loadUrl; onSplitVisibilityChanged compares it with a freshly built URL to
     * decide whether to reload.
     */
    private String currentUrl;

    public EmailFAQFragment() {
        super((Function<LayoutInflater, FragmentFaqBinding>) FragmentFaqBinding::inflate);
    }

    /**
     * WebView client for this page: it reports a signed-out user, supplies only the vaid
     * identifier, strips certain styles from the loaded page, and swaps load failures for the
     * error view.
     */
    private class MyHtmlWebViewClient extends HtmlWebViewClient {
        /**
         * Set only when the constructor's context is an Activity; initWebView passes
         * requireActivity().
         */
        private WeakReference<Activity> activityRef = null;

        MyHtmlWebViewClient(Context context, IBridge bridge, CommonWebView webView) {
            super(context, bridge, webView);
            if (context != null && context instanceof Activity) {
                activityRef = new WeakReference<>((Activity)context);
            }
        }

        @Override
        protected CommonJsBridge buildJsInterface() {
            // Bridge that page script calls into: exit closes this fragment, webViewFull hands the
            // activity to HtmlWebChromeClient.fullScreen with false and null, and login and share
            // do nothing.
            return new CommonJsBridge() {
                @Override
                public void webViewFull(final String json, final String cmd) {
                    Activity activity = activityRef.get();
                    if (activity != null) {
                        HtmlWebChromeClient.fullScreen(activity, false, null);
                    }
                }

                @Override
                public void login(final String json, final String cmd) {
                }

                @Override
                public void share(final String json, final String cmd) {
                }

                @Override
                public void exit(final String json, final String cmd) {
                    EmailLog.e("EmailFAQFragment", "onLeftIconButtonBackArrow click, finish");
                    finish();
                }
            };
        }

        /**
         * Identity and cookie callbacks return null or empty so the page sees no signed-in user;
         * getVaid is the only one that returns a real value.
         */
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
        public String getOaid() {
            return "";
        }

        @Override
        public String getAaid() {
            return "";
        }

        @Override
        public String getVaid() {
            // Read through SystemUtils using the client's own context field.
            return SystemUtils.getVaid(mContext);
        }

        @Override
        public String getElapsedtime() {
            return null;
        }

        @Override
        public void onPageFinished(WebView webView, String url) {
            super.onPageFinished(webView, url);
            // 删除页面中指定的 style 标签
            String script = "(function() {" +
                    "var styleTags = document.querySelectorAll('style.vivo-black');" +
                    "for (var i = 0; i < styleTags.length; i++) {" +
                    "styleTags[i].parentNode.removeChild(styleTags[i]);" +
                    "}" +
                    "})();";
            // Evaluated with no result callback, so nothing further happens once the matching
            // style elements are removed.
            EmailFAQFragment.this.webView.evaluateJavascript(script , null);
        }

        @Override
        public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
            super.onReceivedError(webView, errorCode, description, failingUrl);
            // Code 1 selects the generic network-error title; code 0 is kept for the offline check
            // at start.
            showErrorView(1);
        }

        @Override
        public void onReceivedSslError(WebView webView, SslErrorHandler handler, SslError sslError) {
            super.onReceivedSslError(webView, handler, sslError);
            // SSL failures are handled like load errors: once the superclass has run, the page is
            // replaced by the error view with the generic title.
            showErrorView(1);
        }
    }

    @Override
    protected void onAttachContext(Context context) {
        super.onAttachContext(context);
        // Kept for creating the WebView and its chrome client, both of which happen after attach.
        this.context = context;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        container = getBindingOrThrow().faqRoot;
        // On API 30 and above, pads the root with the status bar height on top and the navigation
        // bar inset at the bottom; older versions get no padding here. The insets are returned
        // unconsumed, so children still receive them.
        container.setOnApplyWindowInsetsListener(new View.OnApplyWindowInsetsListener() {
            @Override
            public WindowInsets onApplyWindowInsets(View v, WindowInsets insets) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    int bottomHeight = insets.getInsets(WindowInsets.Type.navigationBars()).bottom;
                    container.setPadding(0, SpaceSystemHelper.INSTANCE.getStatusBarHeight(), 0, bottomHeight);
                }
                return insets;
            }
        });
        // The toolbar must exist before either branch runs, because loadFaqPage hides it and
        // showErrorView shows it.
        initToolbar();
        // Being offline at creation shows code 0, the unable-to-connect title, instead of
        // attempting a load.
        if (!NetworkConnectivity.isConnected()) {
            showErrorView(0);
        } else {
            loadFaqPage();
        }
    }

    @Override
    public void onDestroyBinding() {
        if(webView != null) {
            webView.smoothscrollToTop();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        webView.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onBackPressed() {
        // Back walks the WebView's history first and is consumed while there is a page to return
        // to; default handling runs only from the first page.
        if (webView != null) {
            if (webView.canGoBack()) {
                webView.goBack();
                return true;
            }
        }
        return super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only when hosted by MainActivity, the window resizes for the soft keyboard while this
        // page exists; onDestroy sets it back to ADJUST_NOTHING.
        if (requireActivity() instanceof MainActivity) {
            requireActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Frees the WebView before the keyboard mode is reset.
        releaseWebView();
        if (requireActivity() instanceof MainActivity) {
            requireActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        }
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

    /**
     * Reloads only when a page exists, the user has not navigated inside it, and the URL would
     * change. For example, showing the split view adds hideArrow=true, so the two URLs differ and
     * a fresh WebView loads the new one. currentUrl is non-null here because loadFaqPage sets it
     * in the same call that creates webView.
     */
    public void onSplitVisibilityChanged(SplitVisibilityChangeEvent event) {
        if (event == null) {
            return;
        }
        String nextUrl = buildFaqUrl();
        if (webView != null && !webView.canGoBack()) {
            if (!currentUrl.equals(nextUrl)) {
                // Release nulls webView, so loadFaqPage builds a new one instead of reusing the
                // old instance and its history.
                releaseWebView();
                loadFaqPage();
            }
        }
    }

    private void onRetryClick(View view) {
        retryLoad();
    }

    private void onSettingsClick(View view) {
        NetworkConnectivity.openNetworkSettings(getContext());
    }

    private void initWebView() {
        // Called only from loadFaqPage right after webView is created, so webView is non-null
        // here.
        webView.initWebSettings(null);
        webView.setScrollbarFadingEnabled(true);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        //禁止将滚动事件转换到箭头键
        webView.setMapTrackballToArrowKeys(false);
        //关闭越界滚动效果
        webView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // The WebView is passed as both the bridge and the target view of the client.
        MyHtmlWebViewClient webViewClient = new MyHtmlWebViewClient(requireActivity(), webView, webView);
        // Font scaling follows the user's current font level, with level 7's scale passed as the
        // third argument.
        webViewClient.setFontMultiple(true, FontScaleHelper.getInstance().getLevelScale(FontScaleHelper.getInstance().getCurrentLevel()),
            FontScaleHelper.getInstance().getScaleForLevel(7));
        webView.setWebViewClient(webViewClient);
        webView.setWebChromeClient(new HtmlWebChromeClient(context));
        webView.enableCookie(true);
    }

    private void initToolbar() {
        toolbar = getVToolbar();
        // Raised to the top of its parent's drawing order.
        toolbar.bringToFront();
        // The back arrow closes the fragment directly, unlike onBackPressed, which first walks the
        // WebView history.
        toolbar.setTitleWithBack(getString(R.string.help_and_feedback_v1), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EmailFAQFragment.this.finish();
            }
        });

    }

    private void retryLoad() {
        // Still offline, so the error view stays as it is and nothing reloads.
        if (!NetworkConnectivity.isConnected()) {
            EmailLog.e("EmailFAQFragment", "onRefreshBtnClick: still disconnected, ignore!");
            return;
        }
        loadFaqPage();
    }

    private void loadFaqPage() {
        // The first load, or the first one after releaseWebView, builds and configures a new
        // WebView; later calls reuse it.
        if (webView == null) {
            webView = new CommonWebView(context);
            initWebView();
        }
        // 隐藏ToolBar
        toolbar.setVisibility(View.GONE);
        // Removes the error view, if it is shown, before the WebView is added.
        container.removeAllViews();
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        container.addView(webView, params);
        String url = buildFaqUrl();
        // Recorded before loading so onSplitVisibilityChanged can compare against it.
        currentUrl = url;
        webView.loadUrl(url);
    }

    private String buildFaqUrl() {
        String url;
        // Night mode picks the base with skin=night, and split display appends hideArrow=true; for
        // example, night mode in split view gives the night URL followed by &hideArrow=true.
        if (EmailOsProperties.isNightMode()) {
           url = "https://faq.example/faqstatic/index.html?appCode=VEmail&skin=night";
        } else {
            url = "https://faq.example/faqstatic/index.html?appCode=VEmail";
        }

        if (isSplitShow()) {
            url += "&hideArrow=true";
        }

        return url;
    }

    private void showErrorView(int errCode) {
        // The first call builds the view with an icon, a retry button and a network-settings
        // button; later calls reuse it.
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
        // Shown again so the title and back arrow are available while the page is gone.
        toolbar.setVisibility(View.VISIBLE);
        // Code 0 is the offline-at-start case; any other code uses the network error title.
        String title = errCode == 0 ? getString(R.string.unable_to_conneect_v1) : getString(R.string.network_error_dialog_title);
        // Rebuilding from the existing view changes only the text and keeps the buttons and icon.
        errorView = new VBlankView.Builder(errorView).setBlankText(title).build();
        container.removeAllViews();
        container.addView(errorView);
        // Deferred by 50 ms so the view is attached before showImmediately() runs.
        errorView.postDelayed(new Runnable() {
            @Override
            public void run() {
                errorView.showImmediately();
            }
        }, 50);

    }

    private void releaseWebView() {
        // Clears cache, history, form data and SSL choices, then destroys the WebView and nulls
        // the field so later null checks see no WebView.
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

        // The container is cleared even when there was no WebView, so an error view is removed as
        // well.
        if (container != null) {
            container.removeAllViews();
        }
    }
}
