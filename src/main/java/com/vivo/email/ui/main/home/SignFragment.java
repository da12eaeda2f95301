/*
 * Shows the signature settings page: a WebView with scripts off renders the current signature
 * HTML, and a RecyclerView lists accounts, each with a checkbox. The presenter loads accounts and
 * calls back onAccountsLoaded. That method builds an id-to-Account map on a background job and
 * then gives the map and the cursor to the adapter. Tapping the signature opens SignListActivity.
 * Each resume, or a RefreshSignUIEvent, reloads the signature HTML. Scroll changes feed a blur
 * calculator, whose alphas come back through the OnScrollCalculatedListener callbacks to fade the
 * toolbar and bottom menu.
 */
package com.vivo.email.ui.main.home;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.android.email.databinding.FragmentHomeSignBinding;
import com.android.email.mail.utils.FontScaleHelper;
import com.android.email.mail.utils.Rom13FontWeightManager;
import com.android.email.utils.CardHelper;
import com.android.email.utils.SpaceSystemHelper;
import com.android.emailcommon.provider.Account;
import com.android.mail.content.ObjectCursor;
import com.torviria.core.blur.OnScrollCalculatedListener;
import com.torviria.core.blur.VScrollViewScrollBlur;
import com.torviria.core.utils.VPixelUtils;
import com.vivo.email.EmailBaseFragment;
import com.vivo.email.R;
import com.vivo.email.VivoPreferences;
import com.vivo.email.app.Signatures;
import com.vivo.email.base.annotation.MSplitFragment;
import com.vivo.email.data.events.RefreshSignUIEvent;
import com.vivo.email.data.events.SplitVisibilityChangeEvent;
import com.vivo.email.ui.main.HomePresenterImpl;
import com.vivo.email.ui.main.MainContract;
import com.vivo.email.util.OsProperties;
import com.vivo.email.util.ViewProperties;
import com.vivo.email.utils.ListItemBackgroundHelper;
import com.vivo.library.coroutinex.Callable;
import com.vivo.library.coroutinex.Consumer;
import com.vivo.library.coroutinex.JobExecutor;
import com.vivo.library.eventbus.EventBus;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;

@MSplitFragment(launchMode = 1)
public class SignFragment extends EmailBaseFragment<FragmentHomeSignBinding> implements MainContract.HomeView, OnScrollCalculatedListener {

    /**
     * Created in initView with no cursor; onAccountsLoaded swaps cursors into it, and onDestroy
     * releases its cursor by changing it to null.
     */
    SignFragmentRevAdapter adapter;
    VivoPreferences preferences;
    /**
     * Attached to this view in initView and detached in onDestroy; it delivers account cursors
     * through onAccountsLoaded.
     */
    HomePresenterImpl presenter;

    private FragmentHomeSignBinding signBinding;
    /**
     * Taken from the request intent's "email" extra and may be null, in which case
     * openProfileActivity starts the profile screen without an account.
     */
    private Account account;
    /**
     * Renders the signature preview; it is destroyed in onDestroy and reloaded by loadSignature.
     */
    WebView webView;

    /**
     * Gives the base fragment a factory that inflates the binding, which initView later fetches
     * with getBindingOrThrow.
     */
    public SignFragment() {
        super(new Function<LayoutInflater, FragmentHomeSignBinding>() {
            @Override
            public FragmentHomeSignBinding apply(LayoutInflater inflater) {
                return FragmentHomeSignBinding.inflate(inflater);
            }
        });
    }

    @Override
    protected void onPreCreate() {
        // The account read here is used only later, when the profile screen is opened.
        preferences = VivoPreferences.getInstance(getContext());
        account = getRequestIntent().getParcelableExtra("email");
    }

    @Override
    protected boolean isFullWindowUsed() {
        return true;
    }

    @Override
    protected void initView(View root) {
        signBinding = getBindingOrThrow();
        presenter = new HomePresenterImpl(getContext());
        presenter.attachAndLoadAccounts(this);
        webView = signBinding.signWebView;
        // Starting with a null cursor means the first onAccountsLoaded call always takes the
        // rebuild path.
        adapter = new SignFragmentRevAdapter(null, getContext());
        signBinding.accountList.setLayoutManager(new LinearLayoutManager(getContext()));
        signBinding.accountList.setAdapter(adapter);
        signBinding.infoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openProfileActivity();
            }
        });
        Rom13FontWeightManager.getInstance().applyFontWeight(signBinding.promptText, getResources().getInteger(R.integer.os_2_0_text_weight_60));
        Rom13FontWeightManager.getInstance().applyFontWeight(signBinding.accountLabel, getResources().getInteger(R.integer.os_2_0_text_weight_60));
        vToolbar.setTitleWithBack(getString(R.string.home_sign), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // In split view the back arrow is removed; onSplitVisibilityChanged toggles navigation
        // afterwards.
        if (isSplitShow()) {
            vToolbar.setNavigationIcon(0);
        }
        vToolbar.bringToFront();
        SpaceSystemHelper.INSTANCE.applyScrollViewPadding(signBinding.scrollView);
        // The preview is display only: scripts, zoom and DOM storage are off, and nothing is
        // cached.
        final WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(false);
        settings.setLoadWithOverviewMode(true);
        settings.setSupportZoom(false);
        settings.setBuiltInZoomControls(false);
        settings.setDisplayZoomControls(false);
        settings.setDomStorageEnabled(false);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setDatabaseEnabled(true);
        // Text zoom is capped at the scale for font level 6; for example, with a cap of 1.15 and a
        // system zoom of 130, 1.3 > 1.15, so zoom becomes 115, while a zoom at or under the cap is
        // kept.
        float scale = FontScaleHelper.getInstance().getScaleForLevel(6);
        if (settings.getTextZoom() / 100.0f > scale) {
            settings.setTextZoom((int) (100 * scale));
        }
        webView.setVerticalScrollBarEnabled(false);
        // Returning true stops the WebView from following any link inside the signature.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return true;
            }
        });
        if (OsProperties.isOs15OrLater()) {
            CardHelper.setSelectorDrawable(requireActivity(), signBinding.infoLayout);
        } else {
            ListItemBackgroundHelper.INSTANCE.applyListItemBackground(signBinding.infoLayout);
        }
        // Paired with the unregister call in onDestroy.
        EventBus.INSTANCE.register(this);
        // Every scroll recomputes the blur and reports alphas back through onScrollTopCalculated
        // and onScrollBottomCalculated.
        final VScrollViewScrollBlur blur = new VScrollViewScrollBlur();
        signBinding.scrollView.setOnScrollChangeListener(new View.OnScrollChangeListener() {//scroll blur background
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                blur.calculateBlurForScrollView(signBinding.scrollView, vToolbar, signBinding.spaceBottomMenu.getRoot(), SignFragment.this);
            }
        });

        ViewProperties.resetNightMode(signBinding.recommendArrow);
    }

    @Override
    public void onDestroyBinding() {
        signBinding.scrollView.smoothScrollTo(0, 0);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        SpaceSystemHelper.INSTANCE.applyScrollViewPadding(signBinding.scrollView);
    }

    @Override
    public void onDestroy() {
        // Teardown destroys the WebView, releases the adapter's cursor, detaches the presenter and
        // then unregisters from the bus; each null check covers a fragment whose initView never
        // ran.
        super.onDestroy();
        if (webView != null) {
            webView.removeAllViews();
            webView.destroy();
        }
        if (adapter != null) {
            adapter.changeCursor(null);
        }
        if (presenter != null) {
            presenter.detachView();
        }
        EventBus.INSTANCE.unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume picks up a template chosen in SignListActivity once the user
        // comes back.
        loadSignature();
    }

    @Override
    public void onAccountsLoaded(final ObjectCursor<com.android.mail.providers.Account> cursor) {
        // The list is rebuilt only when the adapter has no cursor, the new cursor is null, or the
        // row count changed; for example, current 3 rows and new 3 rows does nothing, while new 4
        // reloads.
        if (adapter.getCursor() == null || cursor == null || adapter.getCursor().getCount() != cursor.getCount()) {
            // Provider lookups by id run on a background job; the consumer then updates the
            // adapter.
            JobExecutor.executeAsync(new Callable<Map<Long, Account>>() {
                @Override
                public Map<Long, Account> call() {
                    // Keyed by provider account id; accounts that cannot be restored are left out,
                    // and the adapter loads them itself when binding.
                    Map<Long, Account> cache = new HashMap<>();
                    // The do/while reads the first row before checking moveToNext, so a missing
                    // or empty cursor returns the empty map first.
                    if (cursor == null || !cursor.moveToFirst()) {
                        return cache;
                    }
                    do {
                        com.android.mail.providers.Account mailAccount = cursor.getModel();
                        if (mailAccount != null) {
                            Account emailAccount = Account.restoreAccountWithId(getContext(),
                                    mailAccount.getAccountId());
                            if (emailAccount != null) {
                                cache.put(emailAccount.getId(), emailAccount);
                            }
                        }
                    } while (cursor.moveToNext());
                    return cache;
                }
            }, new Consumer<Map<Long, Account>>() {
                @Override
                public void accept(Map<Long, Account> accountCache) {
                    // The incoming cursor is wrapped again with the account factory before the
                    // swap; a null cursor clears the list.
                    ObjectCursor<com.android.mail.providers.Account> objectCursor = cursor == null ? null : new ObjectCursor<>(cursor, com.android.mail.providers.Account.FACTORY);
                    adapter.replaceAccounts(accountCache);
                    // The replaced cursor is closed unless it is a wrapper around this same
                    // incoming cursor, which the new wrapper still reads.
                    Cursor oldcursor = adapter.swapCursor(objectCursor);
                    if (oldcursor != null) {
                        if (oldcursor instanceof ObjectCursor) {
                            ObjectCursor<?> oc = (ObjectCursor<?>) oldcursor;
                            if (!(oc.getWrappedCursor() == cursor)) {
                                oldcursor.close();
                            }
                        } else {
                            oldcursor.close();
                        }

                    }
                }
            });
        }
    }

    @Override
    public void onScrollBottomCalculated(float alpha) {
        // The bottom menu's blur follows the alpha from the blur calculator.
        signBinding.spaceBottomMenu.getRoot().setViewBlurAlpha(alpha);
    }

    @Override
    public void onScrollTopCalculated(float alpha) {
        if (vToolbar != null) {
            // The divider shows for any alpha above zero; the whole block is skipped while
            // vToolbar is null.
            vToolbar.setTitleDividerVisibility(alpha > 0);
            vToolbar.setVToolBarAlpha(alpha);
        }
    }

    private void openProfileActivity() {
        Intent intent = new Intent(getContext(), ProfileActivity.class);
        // The account is reloaded by id so the profile screen gets current provider data rather
        // than the intent's copy; without an account only "from_sign" is passed.
        if (account != null) {
            intent.putExtra("email", com.android.emailcommon.provider.Account.restoreAccountWithId(getContext(), account.getId()));
        }
        intent.putExtra("from_sign", true);
        startActivityWithSplit(intent, true);
    }

    @Override
    protected void setupRootView(View root, FragmentHomeSignBinding binding) {
        // Reads the signBinding and webView fields set in initView, so it needs initView to have
        // run; all sizes are in dp converted to pixels, and the 20dp value doubles as the shadow
        // level for the web view and account list.
        super.setupRootView(root, binding);
        int radius = VPixelUtils.dp2Px(12);
        CardHelper.setCardRadius(radius, signBinding.infoLayout);
        int padding = VPixelUtils.dp2Px(20);
        CardHelper.setViewBounds(padding, VPixelUtils.dp2Px(12), padding, VPixelUtils.dp2Px(8), signBinding.infoLayout);

        int depthRadius = VPixelUtils.dp2Px(14);
        CardHelper.setViewShadowLevel(depthRadius, signBinding.recommendTitle);
        CardHelper.setViewCornerLevel(depthRadius, signBinding.recommendArrow);
        CardHelper.setViewWidth(VPixelUtils.dp2Px(54), signBinding.recommendTitle);

        CardHelper.setViewOutlineLevel(VPixelUtils.dp2Px(8), signBinding.accountLabel);

        CardHelper.setRoundCardStyle(webView);
        CardHelper.setViewShadowLevel(padding, webView);
        CardHelper.setViewShadowLevel(padding, signBinding.accountList);
        CardHelper.setRoundCardStyle(signBinding.accountList);
        CardHelper.applyCardStyle(getContext(), vToolbar, binding.spaceBottomMenu.getRoot());
    }

    @SuppressLint("ClickableViewAccessibility")
    public void loadSignature() {
        String html = Signatures.buildCurrentSignature(true, false, OsProperties.isOs15OrLater());
        webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
        webView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (MotionEvent.ACTION_UP == event.getAction()) {
                    Intent intent = new Intent(getContext(), SignListActivity.class);
                    startActivityWithSplit(intent, true);
                }
                return false;
            }
        });
    }

    /**
     * Back navigation is hidden while the split pane is visible and shown otherwise; a null event
     * is ignored.
     */
    public void onSplitVisibilityChanged(SplitVisibilityChangeEvent splitVisibilityChangeEvent) {
        if (splitVisibilityChangeEvent != null) {
            updateNavigationVisibility(splitVisibilityChangeEvent.isVisible());
        }
    }

    /**
     * Rebuilds the preview after a template is chosen in SignListFragment.
     */
    public void onRefreshSignUi(RefreshSignUIEvent event) {
        loadSignature();
    }

    private void updateNavigationVisibility(boolean visible) {
        vToolbar.setNavigationVisible(!visible);
    }
}
