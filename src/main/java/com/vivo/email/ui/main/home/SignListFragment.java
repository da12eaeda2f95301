/*
 * Shows the signature templates in a script-enabled WebView and lets the page choose one. The page
 * calls setSign on the object exposed as "android". setSign stores the chosen number on the
 * current user, persists it, and posts a RefreshSignUIEvent, the event SignFragment's
 * onRefreshSignUi takes. It then closes the screen on the main thread. WebView timers pause and
 * resume with the fragment, and blur callbacks drive the toolbar and bottom menu as in
 * SignFragment.
 */
package com.vivo.email.ui.main.home;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ScrollView;

import com.android.email.databinding.FragmentHomeSignListBinding;
import com.android.email.mail.utils.FontScaleHelper;
import com.android.email.utils.CardHelper;
import com.android.email.utils.SpaceSystemHelper;
import com.android.emailcommon.provider.User;
import com.torviria.core.blur.OnScrollCalculatedListener;
import com.torviria.core.blur.VScrollViewScrollBlur;
import com.vivo.email.EmailBaseFragment;
import com.vivo.email.R;
import com.vivo.email.app.Signatures;
import com.vivo.email.data.events.RefreshSignUIEvent;
import com.vivo.email.util.OsProperties;
import com.vivo.library.coroutinex.jvm.MainDispatcher;
import com.vivo.library.eventbus.EventBus;

import java.util.function.Function;

public class SignListFragment extends EmailBaseFragment<FragmentHomeSignListBinding> implements OnScrollCalculatedListener {

    /**
     * These three fields are set in initView, and every later callback here reads them.
     */
    WebView webView;
    ScrollView scrollView;
    FragmentHomeSignListBinding listBinding;

    public SignListFragment() {
        super(new Function<LayoutInflater, FragmentHomeSignListBinding>() {
            @Override
            public FragmentHomeSignListBinding apply(LayoutInflater inflater) {
                return FragmentHomeSignListBinding.inflate(inflater);
            }
        });
    }

    @Override
    protected boolean isFullWindowUsed() {
        return true;
    }

    @Override
    protected void initView(View root) {
        listBinding = getBindingOrThrow();
        scrollView = listBinding.scrollView;
        webView = listBinding.webView;
        loadTemplate();
        vToolbar.setTitleWithBack(getString(R.string.home_sign_template), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        vToolbar.bringToFront();
        final VScrollViewScrollBlur blur = new VScrollViewScrollBlur();
        scrollView.setOnScrollChangeListener(new View.OnScrollChangeListener() {//scroll blur background
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                blur.calculateBlurForScrollView(scrollView, vToolbar, listBinding.spaceBottomMenu.getRoot(), SignListFragment.this);
            }
        });
        SpaceSystemHelper.INSTANCE.applyScrollViewPadding(scrollView);
        // Scrolling one pixel down and back leaves the position unchanged but fires the scroll
        // listener, so the blur alphas are computed for the starting position before any user
        // scroll.
        scrollView.scrollBy(0, 1);
        scrollView.scrollBy(0, -1);
    }

    @Override
    public void onDestroyBinding() {
        webView.scrollTo(0, 0);
    }

    @Override
    protected void setupRootView(View root, FragmentHomeSignListBinding binding) {
        super.setupRootView(root, binding);
        // A transparent background lets the card page colour show through the template page.
        webView.setBackgroundColor(0);
        CardHelper.applyCardStyle(getContext(), vToolbar, binding.spaceBottomMenu.getRoot());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (webView != null) {
            webView.removeAllViews();
            webView.destroy();
        }
    }

    /**
     * pauseTimers and resumeTimers act on every WebView in the process, so the pause here pairs
     * with the resume in onResume.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (webView != null) {
            webView.pauseTimers();
            webView.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (webView != null) {
            webView.resumeTimers();
            webView.onResume();
        }
    }

    @Override
    public void onScrollBottomCalculated(float alpha) {
        listBinding.spaceBottomMenu.getRoot().setViewBlurAlpha(alpha);
    }

    @Override
    public void onScrollTopCalculated(float alpha) {
        if (vToolbar != null) {
            vToolbar.setTitleDividerVisibility(alpha > 0);
            vToolbar.setVToolBarAlpha(alpha);
        }
    }


    @SuppressLint("SetJavaScriptEnabled")
    public void loadTemplate() {
        final WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setAllowFileAccess(false);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setSupportZoom(false);
        settings.setBuiltInZoomControls(false);
        settings.setDisplayZoomControls(false);
        settings.setDomStorageEnabled(false);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setDatabaseEnabled(true);
        // Same text-zoom cap as the signature preview: a zoom above the level-6 scale is lowered
        // to it.
        float scale = FontScaleHelper.getInstance().getScaleForLevel(6);
        if (settings.getTextZoom() / 100.0f > scale) {
            settings.setTextZoom((int) (100 * scale));
        }
        settings.setMixedContentMode(0);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                webView.evaluateJavascript("(function() {" +
                        "var styleTags = document.querySelectorAll('style.vivo-black');" +
                        "for (var i = 0; i < styleTags.length; i++) {" +
                        "styleTags[i].parentNode.removeChild(styleTags[i]);" +
                        "}" +
                        "})();", null);
                webView.setVisibility(View.VISIBLE);
            }
        });
        // Page scripts reach JsCallJava under the name "android".
        webView.addJavascriptInterface(new JsCallJava(), "android");
        webView.setVerticalScrollBarEnabled(false);
        // Cache, history and form data are cleared before each load, so the list is built fresh
        // from listSignatures.
        webView.clearCache(true);
        webView.clearHistory();
        webView.clearFormData();
        String html = Signatures.listSignatures(OsProperties.isOs15OrLater());
        webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
    }

    private class JsCallJava {

        /**
         * Takes the integer after the first underscore; for example, "tpl_3" gives 3. Text with no
         * underscore throws ArrayIndexOutOfBoundsException, and a non-numeric part throws
         * NumberFormatException.
         */
        @JavascriptInterface
        public void setSign(String template) {
            int tag = Integer.parseInt(template.split("_")[1]);
            // The in-memory user is updated first, then the signature and an update time are
            // persisted.
            User.currentUser.signature = tag;
            ContentValues contentValues = new ContentValues();
            contentValues.put("signature", tag);
            contentValues.put("updateTime", System.currentTimeMillis());
            User.currentUser.update(getContext(), contentValues);
            EventBus.INSTANCE.post(new RefreshSignUIEvent(User.currentUser));
            // Bridge methods run on a thread other than the UI thread, so finishing is posted to
            // the main thread.
            MainDispatcher.launchOnMain(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            });
        }
    }

}
