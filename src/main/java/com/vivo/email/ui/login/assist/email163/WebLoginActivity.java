/*
 * Hosts a WebView sign-in flow driven by WebLoginPresenter: the activity configures the WebView,
 * exposes the presenter to page scripts, and forwards URL overrides and page start and finish
 * events to it. The presenter steers back through the WebLoginView methods, loading pages, running
 * scripts, setting a numeric status and zoom, and finally opening the main screen. After each page
 * finishes, the status picks whether the second-auth or reset-auth panel is shown, and the title
 * and reset buttons both report through onClick.
 */
package com.vivo.email.ui.login.assist.email163;

import android.annotation.SuppressLint;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.email.databinding.WebLoginActivityBinding;
import com.vivo.email.R;
import com.vivo.email.ui.BaseActivity;
import com.vivo.email.ui.main.MainActivity;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.concurrent.Callable;

import vivo.util.VLog;

public class WebLoginActivity extends BaseActivity implements WebLogContract.WebLoginView {

    @BindView(R.id.web_login_title)
    RelativeLayout titleLayout;
    @BindView(R.id.web_login_view)
    WebView webView;

    @BindView(R.id.web_login_second_auth_layout)
    View secondAuthLayout;
    @BindView(R.id.web_login_title_button)
    Button titleButton;
    @BindView(R.id.web_login_title_edit)
    EditText titleInput;
    @BindView(R.id.web_login_notify)
    TextView titleText;

    @BindView(R.id.web_login_reset_auth_layout)
    View resetAuthLayout;

    /**
     * Created in injectDependencies before the WebView is set up, because initWebView hands it to
     * page scripts and the WebView clients call it.
     */
    WebLoginPresenter presenter;

    /**
     * Pending horizontal offset computed in setContentWidth and consumed by
     * ScrollSecondAuthToCenter.
     */
    private int scrollX;
    private int scrollY;
    /**
     * Scale factor derived from the percentage passed to setZoom; zero until setZoom runs.
     */
    private float zoom;
    private int webContentWidth;
    /**
     * Set by the presenter; 2 makes onClick send the typed code and changView show the second-auth
     * panel, 3 shows the reset-auth panel.
     */
    private int currentStatus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // EmailBaseActivity has no injectDependencies/setUpView hooks; run them here.
        injectDependencies();
        setupContent(WebLoginActivityBinding.class);
        // Binding has to come before setUpView, since initWebView reads the bound webView field.
        ButterKnife.bind(this);
        setUpView();
        presenter.onAttach(this);
        presenter.onInitView("");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.detachView();
        webView.destroy();
    }

    protected void injectDependencies() {
        presenter = new WebLoginPresenter(this);
    }

    protected void setUpView() {
        initWebView();
    }

    @OnClick({R.id.web_login_title_button, R.id.web_login_reset_auth_button})
    public void onClick(View view) {
        // Both buttons share this handler; only status 2 reads the input field, otherwise the
        // presenter receives null.
        if (currentStatus != 2) {
            presenter.onTitleButtonClick(null);
        } else {
            String code = titleInput.getText().toString();
            presenter.onTitleButtonClick(code);
        }
    }

    @SuppressLint("JavascriptInterface")
    private void initWebView() {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setAllowFileAccess(false);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setUseWideViewPort(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        settings.setLoadWithOverviewMode(true);
        settings.setLoadsImagesAutomatically(true);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);

        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);

        // Cookies and cached data are wiped so each login starts without an earlier session; the
        // cookie calls are guarded because setAcceptThirdPartyCookies needs API 21.
        if (Build.VERSION.SDK_INT >= 21) {
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.removeSessionCookie();
            cookieManager.removeAllCookie();
            cookieManager.setAcceptThirdPartyCookies(webView, false);
        }

        webView.clearCache(true);
        webView.clearHistory();
        webView.clearFormData();

        webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        // Remote WebView debugging is turned on only for debuggable builds on API 19 and up.
        if (Build.VERSION.SDK_INT >= 19
                && (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            WebView.setWebContentsDebuggingEnabled(true);
        }

        // Page scripts reach the presenter's exposed methods through the global object HTMLOUT.
        webView.addJavascriptInterface(presenter, "HTMLOUT");

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                Toast.makeText(WebLoginActivity.this, message, Toast.LENGTH_SHORT).show();
                // The alert text is shown as a toast, then the default alert handling still runs.
                return super.onJsAlert(view, url, message, result);
            }
        });

        webView.setWebViewClient(new WebViewClient() {
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                VLog.d("jsmith", "shouldOverrideUrlLoading = " + url);
                presenter.handlerOverrideUrlLoading(url);
                // Returning true stops the WebView from navigating on its own; the presenter
                // decides what to load next.
                return true;
            }

            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                presenter.onLoadStart(url);
            }
            public void onPageFinished(WebView view, String url) {
                VLog.d("jsmith", "onPageFinished = " + url);
                super.onPageFinished(view, url);
                presenter.onLoadFinish(url);
                // Runs after the presenter has handled the finished page, so a status it set there
                // is already reflected in the panels.
                changView();
            }
        });
    }

    @Override
    public void loadUrl(String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
        webView.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
    }

    @Override
    public void loadUrl(String url) {
        webView.loadUrl(url);
    }

    @Override
    public void setZoom(int zoom) {
        webView.setInitialScale(zoom);
        // setInitialScale takes a percentage, so setZoom(150) stores a factor of 1.5 for the
        // offset math in setContentWidth.
        this.zoom = zoom / 100f;
    }

    @Override
    public void setCurrentStatus(int status) {
        currentStatus = status;
    }

    @Override
    public int getCurrentStatus() {
        return currentStatus;
    }

    @Override
    public void evaluateJavascript(final String script, final ValueCallback<String> resultCallback) {
        // The callable is subscribed on the main thread so WebView.evaluateJavascript, which must
        // run on the UI thread, can be requested from other threads such as script interface
        // callbacks.
        Observable<Boolean> observable = Observable.fromCallable(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                webView.evaluateJavascript(script, resultCallback);
                return true;
            }
        }).subscribeOn(AndroidSchedulers.mainThread());
        observable.subscribe();
    }

    @Override
    public void ScrollSecondAuthToCenter() {
        // Applies the offset once; clearing scrollX keeps a repeated call from scrolling
        // horizontally again.
        if (scrollX != 0 || scrollY != 0) {
            webView.scrollBy(scrollX, scrollY);
            scrollX = 0;
        }
    }

    @Override
    public void startMainActivity() {
        MainActivity.actionStartMainActivity(this);
        this.finish();
    }

    @Override
    public void setContentWidth(int webContentWidth) {
        this.webContentWidth = webContentWidth;
        // Offset that puts the page's horizontal middle at the view's middle: content width 800,
        // zoom 1.5 and view width 600 give 400*1.5-300 = 300. Integer halving drops an odd pixel,
        // and before setZoom the zoom is 0, giving minus half the view width.
        scrollX = (int)((this.webContentWidth / 2) * zoom - (webView.getWidth() / 2));
    }

    private void changView() {
        // Statuses other than 2 and 3 leave the panels as they are.
        if (currentStatus == 2) {
            titleText.setVisibility(View.GONE);
            resetAuthLayout.setVisibility(View.GONE);
            secondAuthLayout.setVisibility(View.VISIBLE);
        }
        if (currentStatus == 3) {
            titleText.setVisibility(View.GONE);
            secondAuthLayout.setVisibility(View.GONE);
            resetAuthLayout.setVisibility(View.VISIBLE);
        }
    }
}
