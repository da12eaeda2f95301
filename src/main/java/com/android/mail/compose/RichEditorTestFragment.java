/*
 * A debug screen for the rich-text editor that takes HTML from the host intent's
 * "RICH_EDITOR_TEST_DATA" bundle and shows it in a WebView first. Pressing the button swaps that
 * WebView for a BodyView in the same container. The HTML and any embedded pictures are then
 * converted into spans, which replace the editor's text. Only one of the two views sits in
 * editorContainer at a time. The WebView is built once, follows the fragment's resume and pause
 * calls, and is destroyed in onDestroy.
 */
package com.android.mail.compose;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.android.email.databinding.FragmentDebugRicheditorBinding;
import com.android.mail.compose.utils.converter.EmailHtmlToSpanConverter;
import com.android.mail.utils.EmailLog;
import com.torviria.widget.button.VButton;
import com.vivo.email.EmailBaseFragment;
import com.vivo.email.ui.main.MainActivity;
import com.vivo.email.widget.EmailVToolbar;
import com.vivo.ic.webview.CommonWebView;
import com.vivo.ic.webview.HtmlWebChromeClient;
import com.vivo.library.coroutinex.JobExecutor;

import java.util.ArrayList;

public class RichEditorTestFragment extends EmailBaseFragment<FragmentDebugRicheditorBinding> {
    /**
     * Shared host for either the WebView or the BodyView; every swap clears it before adding the
     * other view.
     */
    private FrameLayout editorContainer = null;
    // 显示TextView的WebView
    private CommonWebView webView = null;
    private VButton debugButton;
    /**
     * Set in initContext; showWebView and configureWebView build the WebView from it, so it must
     * be set before initView runs.
     */
    private Context context;
    /**
     * Created on the first button press and reused on later presses.
     */
    private BodyView bodyView = null;

    private EmailVToolbar toolbar = null;

    public RichEditorTestFragment() {
        // The base fragment inflates the layout with this binding factory; getBinding() returns
        // the result used in initView.
        super(FragmentDebugRicheditorBinding::inflate);
    }

    @Override
    protected void initContext(Context context) {
        super.initContext(context);
        this.context = context;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        editorContainer = ((FragmentDebugRicheditorBinding) getBinding()).rootContainer;
        debugButton = ((FragmentDebugRicheditorBinding) getBinding()).toEditableButton;
        setupToolbar();
        showWebView();
        // Each press removes the current view, adds the BodyView and reloads the converted HTML
        // into it.
        debugButton.setOnClickListener(v -> {
            if (bodyView == null) {
                bodyView = new BodyView(getContext());
            }
            // Clear existing WebView/BodyView
            editorContainer.removeAllViews();

            // Write Html text to EditView
            LinearLayout.LayoutParams layoutParams =
                    new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT,
                            LinearLayout.LayoutParams.MATCH_PARENT);
            // The container is cleared first because adding a view that already has a parent
            // throws; pressing twice re-adds the same BodyView.
            editorContainer.addView(bodyView, layoutParams);
            // Load the html once the body view has been added to the container
            bodyView.post(this::loadHtmlContent);
        });
    }

    private void loadHtmlContent() {
        // The first lambda builds the converted text and the second receives it as o and writes it
        // into the editor.
        JobExecutor.execute(
                        () -> {
                            // Requires the host intent to carry the bundle; getBundleExtra returns
                            // null when it is absent and the chained getString would then throw.
                            String rawHtml =
                                    getHostIntent().getBundleExtra("RICH_EDITOR_TEST_DATA")
                                            .getString("html_content");

                            // Raw list read from the same bundle; it is null when the key is
                            // missing and is passed to the converter as is.
                            ArrayList pictures =
                                    getHostIntent().getBundleExtra("RICH_EDITOR_TEST_DATA")
                                            .getParcelableArrayList("EMBEDDED_PICTURES_DATA");

                            EmailLog.debug(
                                    "EmailRichEditor-RichEditorTestFragment", "htmlContent = " + rawHtml);
                            return new EmailHtmlToSpanConverter(getContext(), bodyView, pictures)
                                    .convertWithStyleCheck(rawHtml);
                        },
                        o -> {
                            // Replaces the existing text, so each button press shows the converted
                            // content once in the editor.
                            Editable editable = bodyView.getEditableText();
                            // The converter's result must be an Editable, or this cast fails.
                            editable.replace(0, editable.length(), (Editable) o);
                        });
    }

    private void configureWebView() {
        // Scrollbars overlay the content and overscroll glow is off, so the preview keeps its full
        // width.
        webView.initWebSettings(null);
        webView.setScrollbarFadingEnabled(true);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        webView.setMapTrackballToArrowKeys(false);
        webView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        webView.setWebChromeClient(new HtmlWebChromeClient(context));
        webView.enableCookie(true);
        WebSettings mWebSettings = webView.getSettings();
        mWebSettings.setLoadWithOverviewMode(true);
        mWebSettings.setSupportZoom(true);
        mWebSettings.setBuiltInZoomControls(true);
        // A fixed 100 percent text zoom stops the system font scale from changing how the HTML is
        // laid out.
        mWebSettings.setTextZoom(100);
    }

    private void setupToolbar() {
        this.toolbar = getToolbar();
        this.toolbar.setTitleAndBackListener("Rich Editor Debug", view -> navigateUp());
    }

    private void showWebView() {
        // Built and configured only once; later calls reuse the same WebView and just reload the
        // HTML.
        if (webView == null) {
            webView = new CommonWebView(context);
            configureWebView();
        }

        // 清除Container中的view：可能存在的BodyView/WebView
        editorContainer.removeAllViews();

        // add the web view to container
        LinearLayout.LayoutParams layoutParams =
                new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.MATCH_PARENT);
        editorContainer.addView(webView, layoutParams);

        String htmlString =
                getHostIntent().getBundleExtra("RICH_EDITOR_TEST_DATA").getString("html_content");

        // The empty base URL gives relative links and images in the HTML nothing to resolve
        // against; the content is read as UTF-8 HTML.
        webView.loadDataWithBaseURL("", htmlString, "text/html", "UTF-8", null);
    }

    private void releaseWebView() {
        if (webView != null) {
            webView.removeAllViews();
            webView.clearCache(true);
            webView.clearHistory();
            webView.clearFormData();
            webView.clearSslPreferences();
            webView.destroy();
            // Setting it to null makes onResume, onPause and onBackPressed skip the destroyed
            // view.
            webView = null;
        }
        if (editorContainer != null) {
            editorContainer.removeAllViews();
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
    public void onPause() {
        super.onPause();
        if (webView != null) {
            webView.onPause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        releaseWebView();

        // When the host is the main activity, its soft input mode is reset to ADJUST_NOTHING as
        // this screen goes away.
        if (getActivity() instanceof MainActivity) {
            getActivity()
                    .getWindow()
                    .setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        }
    }

    @Override
    public boolean onBackPressed() {
        // Back first steps through the WebView's own history and only leaves the screen when there
        // is none.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        }

        return super.onBackPressed();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        webView.onActivityResult(requestCode, resultCode, data);
    }
}
