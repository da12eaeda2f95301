/*
 * Shows the screen where the user picks a mail provider to add an account, as a scrolling list of
 * fixed entries above a help link. Tapping an entry may first ask for the phone permission once;
 * otherwise it opens either GmailLoginActivity for a result or AccountSetupBasic with the entry's
 * domain. A result from GmailLoginActivity goes through onActivityResult: a network check, then a
 * duplicate-account lookup, then an AccountSetupFragment whose callback onLoginCompleted opens
 * LoginSuccessfulActivity and finishes. Views are captured in onViewBound and later used by
 * onDecorViewReady, setupScrollListeners and updateBottomTipsInset, so onViewBound must run before
 * them. Scroll listeners share one blur helper that sets the toolbar alpha and title divider.
 */
package com.vivo.email.ui.login;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.android.email.EmailApplication;
import com.android.email.activity.setup.DuplicateAccountDialogFragment;
import com.android.email.databinding.WelcomeChooseBinding;
import com.android.email.mail.app.AppPreferences;
import com.android.email.mail.utils.AppThemeUtil;
import com.android.email.mail.utils.FontScaleHelper;
import com.android.email.mail.utils.Rom13FontWeightManager;
import com.android.email.utils.CardHelper;
import com.android.email.utils.SpaceSystemHelper;
import com.android.email.utils.WindowHelper;
import com.android.emailcommon.provider.Account;
import com.android.emailcommon.utility.IntentUtilities;
import com.android.mail.utils.EmailLog;
import com.torviria.core.blur.OnScrollCalculatedListener;
import com.torviria.core.blur.VRecycleViewScrollBlur;
import com.torviria.core.utils.VViewUtils;
import com.torviria.widget.components.divider.VDivider;
import com.torviria.widget.privacycompliance.ClickableSpanTextView;
import com.torviria.widget.recyclerview.VRecyclerView;
import com.vivo.email.EmailBaseActivity;
import com.vivo.email.EmailStateChecker;
import com.vivo.email.R;
import com.vivo.email.StateCheckManager;
import com.vivo.email.app.PermissionManager;
import com.vivo.email.app.ViewEx;
import com.vivo.email.common.request.LocaleRequest;
import com.vivo.email.data.events.DeformerConfigChangedEvent;
import com.vivo.email.data.events.WelcomeChooseFinishEvent;
import com.vivo.email.net.Network;
import com.vivo.email.net.NetworkConnectivity;
import com.vivo.email.os.Android;
import com.vivo.email.ui.main.home.EmailFAQActivity;
import com.vivo.email.util.OsProperties;
import com.vivo.email.utils.DensityUtilKt;
import com.vivo.email.utils.ListItemBackgroundHelper;
import com.vivo.email.utils.ScreenZoomManager;
import com.vivo.library.coroutinex.Callable;
import com.vivo.library.coroutinex.Consumer;
import com.vivo.library.coroutinex.Publisher;
import com.vivo.library.eventbus.EventBus;
import com.vivo.springkit.nestedScroll.NestedScrollLayout;
import com.vivo.springkit.nestedScroll.NestedScrollListener;

import icepick.State;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kotlinx.coroutines.Dispatchers;

/**
 * Activity that lists the selectable mailbox providers and routes each choice to a login flow; it
 * also receives AccountSetupFragment's completion callback and receives toolbar alpha values from
 * the scroll blur helper.
 */
@EmailStateChecker
public class WelcomeChoose extends EmailBaseActivity implements OnScrollCalculatedListener,
        AccountSetupFragment.Callback {
    /**
     * Entry-scene values sent under KEY_FROM_SCEEN and passed on to LoginSuccessfulActivity and
     * AccountSetupBasic; they are not in numeric order by name, as widget is 4 and other app is 5.
     */
    public static final int SCEEN__FROM_NAVIGATION = 1;
    public static final int SCEEN_FROM_SETTING = 2;
    public static final int SCEEN_FROM_LAUNCHER = 3;
    public static final int SCEEN_FROM_OTHER_APP = 5;
    public static final int SCEEN_FROM_WIDGET = 4;
    /**
     * Keys read by reportEntryScreen; a missing scene extra reads back as INVALID_SCEEN and
     * suppresses the report.
     */
    public static final String KEY_FROM_SCEEN = "sceen";
    public static final String KEY_FROM_PACKAGE = "from_package";
    /**
     * Chooses the toolbar in onDecorViewReady: FLOW_MODE_NORMAL gets a title with a back action,
     * any other value gets a title only.
     */
    public static final String EXTRA_FLOW_MODE = "FLOW_MODE";
    public static final int FLOW_MODE_NO_ACCOUNTS = 0;
    public static final int FLOW_MODE_NORMAL = 1;
    /**
     * Default value. Used to check whether the sceen extra exists
     */
    public static final int INVALID_SCEEN = -1;

    /**
     * Domain hints handed to AccountSetupBasic for the chosen entry; DOMAIN_GMAIL is also compared
     * with equals in the click listener to pick the OAuth path instead. DOMAIN_OTHER marks the
     * catch-all entry.
     */
    public static final String DOMAIN_QQ = "@qq.com";
    public static final String DOMAIN_163 = "@163.com";
    public static final String DOMAIN_126 = "@126.com";
    public static final String DOMAIN_OTHER = "";
    public static final String DOMAIN_GMAIL = "@gmail.com";
    public static final String DOMAIN_OUTLOOK = "@outlook.com";

    /**
     * Saved by icepick across recreation, but onDecorViewReady reassigns it from the launch
     * intent, with FLOW_MODE_NORMAL as the default when the extra is absent.
     */
    @State
    int mFlowMode = FLOW_MODE_NORMAL;

    private MailboxChooseAdapter mailboxAdapter;
    private VRecyclerView recyclerView;
    private NestedScrollLayout nestedScrollLayout;
    private ClickableSpanTextView bottomTipsView;
    /**
     * Assigned from a string resource in onDecorViewReady.
     */
    private String loginOtherTip;

    /**
     * Scene passed to AccountSetupBasic when the launch intent is not marked fromCheck; read from
     * the "from_page" extra, defaulting to 1.
     */
    private int fromPage;

    /**
     * Starts this screen in normal flow; the caller's fromPage becomes the scene handed to
     * AccountSetupBasic unless the intent is later marked fromCheck.
     */
    public static void actionNewAccount(Activity fromActivity, int sceen, int fromPage) {
        Intent intent = new Intent();
        intent.setClass(fromActivity, WelcomeChoose.class);
        intent.putExtra(EXTRA_FLOW_MODE, FLOW_MODE_NORMAL);
        // Omitting the extra for INVALID_SCEEN makes reportEntryScreen read its default and skip
        // reporting.
        if (sceen != INVALID_SCEEN) {
            intent.putExtra(KEY_FROM_SCEEN, sceen);
        }
        intent.putExtra("from_page", fromPage);
        fromActivity.startActivity(intent);
    }

    /**
     * Starts this screen with only a title on the toolbar; no "from_page" extra is added, so
     * fromPage falls back to 1.
     */
    public static void actionNoAccount(Activity fromActivity, int sceen) {
        Intent intent = new Intent();
        intent.setClass(fromActivity, WelcomeChoose.class);
        intent.putExtra(EXTRA_FLOW_MODE, FLOW_MODE_NO_ACCOUNTS);
        if (sceen != INVALID_SCEEN) {
            intent.putExtra(KEY_FROM_SCEEN, sceen);
        }
        fromActivity.startActivity(intent);
    }

    @Override
    protected EmailBaseActivity.SetupSettings getSetupSettings() {
        // Hands back setup settings with setEnabled(false) applied.
        return EmailBaseActivity.SetupSettings.create(settings -> {
            settings.setEnabled(false);
        });
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    protected void onViewBound(ViewBinding binding) {
        super.onViewBound(binding);
        WelcomeChooseBinding viewBinding = (WelcomeChooseBinding) binding;
        nestedScrollLayout = viewBinding.nestedScrollLayout;
        recyclerView = viewBinding.recyclerView;
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        // Built once here; list order is display order and also decides which rows get the rounded
        // top and bottom backgrounds.
        mailboxAdapter = new MailboxChooseAdapter(this, buildMailboxLogos());
        recyclerView.setAdapter(mailboxAdapter);

        bottomTipsView = viewBinding.tvBottomTips;
        Rom13FontWeightManager.getInstance().applyFontWeight(bottomTipsView,
                getResources().getInteger(R.integer.os_2_0_text_weight_50));
        // The same string is inserted into the tips format and passed as the span target, so only
        // that inserted phrase becomes clickable.
        final String moreHelpText = getString(R.string.help_and_feedback_v1);
        final SpannableString formatText = new SpannableString(
                getString(R.string.welcome_choose_bottom_tips, moreHelpText));
        // The click first calls LocaleRequest.s018_10018, then opens EmailFAQActivity; the lambda
        // returns null because the callback type must return a value.
        ViewEx.setUnderlinedClickableSpans(bottomTipsView, formatText, Arrays.asList(moreHelpText),
                () -> {
                    LocaleRequest.getInstance(this).s018_10018();
                    startActivity(EmailFAQActivity.onCreateIntent(this));
                    return null;
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            // Result code 2 with data proceeds to account setup; codes 3 and 4 are logged at debug
            // level and any other code is logged as an error.
            if (resultCode == 2 && data != null) {
                final String email = IntentUtilities.getStringExtra(data,
                        "com.vivo.EXTRA_KEY_EMAIL_ADDRESS");
                final String accessToken = IntentUtilities.getStringExtra(data,
                        "accessToken");
                final String refreshToken = IntentUtilities.getStringExtra(data,
                        "refreshToken");
                final int expiresInSeconds = IntentUtilities.getIntExtra(data,
                        "expiresInSeconds", 0);
                // Sized for the four OAuth entries below; provider is fixed to "google" since only
                // the DOMAIN_GMAIL entry uses this request code.
                final Bundle oAuthAccData = new Bundle(4);
                oAuthAccData.putString("provider", "google");
                oAuthAccData.putString("accessToken", accessToken);
                oAuthAccData.putString("refreshToken", refreshToken);
                oAuthAccData.putInt("expiresInSeconds", expiresInSeconds);
                // The network is checked before the email address, so with no network an empty
                // address is not logged; both failures leave the screen as it is.
                if (!Network.isNetworkAvailable(EmailApplication.appContext)) {
                    NetworkConnectivity.showNetworkError(this);
                    return;
                }
                if (TextUtils.isEmpty(email)) {
                    EmailLog.e("WelcomeChoose", "welcomChoose Gmail login error, no email address");
                    return;
                }
                // Setup starts only when no stored account has this address; the empty password
                // and null argument leave the OAuth bundle as the credentials, and this activity
                // is the callback that receives onLoginCompleted.
                checkAccountDuplicated(email, () -> {
                    AccountSetupFragment
                            .newInstanceWithCredentials(email, "", null, oAuthAccData)
                            .show(getFragmentManager(), email, this);
                });
            } else if (resultCode != 4 && resultCode != 3) {
                EmailLog.e("WelcomeChoose", "Unknown result code from OAUTH: %d", resultCode);
            } else {
                EmailLog.debug("WelcomeChoose", "Result from oauth %d", resultCode);
            }
        }
    }

    @Override
    public void onBackPressed() {
        if (IntentUtilities.getBooleanExtra(getIntent(), "fromCheck", false)) {
            StateCheckManager.onGuideBackPressed(this);
        } else {
            finish();
            super.onBackPressed();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        updateBottomTipsInset();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupContent(WelcomeChooseBinding.class);

        EventBus.INSTANCE.register(this);
        handleWidgetIntent(getIntent());

        // Reported only at creation; onIntentChanged does not report again for a new intent.
        reportEntryScreen(getIntent());
    }

    /**
     * Rebinds every row so per-bind values such as the zoomed icon size from ScreenZoomManager are
     * recomputed; a null event or an adapter not yet created is ignored.
     */
    public void onDeformerConfigChanged(DeformerConfigChangedEvent event) {
        if (event != null && mailboxAdapter != null) {
            mailboxAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.INSTANCE.unregister(this);
        super.onDestroy();
    }

    @Override
    public void onLoginCompleted(boolean success) {
        if (!success) {
            return;
        }
        finishWithLoginSuccess();
    }

    /**
     * Acts only when the event lists this class; the isFinishing check avoids finishing twice when
     * onLoginCompleted already finished the activity.
     */
    public void onLoginSuccessful(WelcomeChooseFinishEvent event) {
        if (!event.isIncluded(this.getClass())) {
            return;
        }
        if (!isFinishing()) {
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onScrollBottomCalculated(float alpha) {
    }

    @Override
    public void onScrollTopCalculated(float alpha) {
        vToolbar.setVToolBarAlpha(alpha);
    }

    @Override
    protected void onIntentChanged(Intent newIntent) {
        super.onIntentChanged(newIntent);
        handleWidgetIntent(newIntent);
    }

    @Override
    protected void onDecorViewReady(View decorView) {
        mFlowMode = IntentUtilities.getIntExtra(getIntent(), EXTRA_FLOW_MODE, FLOW_MODE_NORMAL);
        fromPage = IntentUtilities.getIntExtra(getIntent(), "from_page", 1);

        if (mFlowMode == FLOW_MODE_NORMAL) {
            vToolbar.setTitleWithBack(this.getString(R.string.add_account_title), v -> {
                finish();
            });
        } else {
            vToolbar.setTitleOnly(getString(R.string.welcome_choose_email));
        }

        FontScaleHelper.getInstance().applyScaleToView(vToolbar.getTitleTextView(), 5);
        FontScaleHelper.getInstance().applyScaleToView(bottomTipsView, 5);

        loginOtherTip = getString(R.string.account_login_other_tip);
        setupScrollListeners();
        // On OS 15 or later the card page colours and toolbar card style are applied; earlier
        // versions only give the tips a solid background colour.
        if (OsProperties.isOs15OrLater()) {
            setTheme(R.style.AppTheme_windowPreview_OS5);
            int colorGray = getColor(R.color.gray_text_888888);
            bottomTipsView.setTextColor(colorGray);
            CardHelper.setCardBackgroundColor(R.color.card_page_background_os5_default, decorView, bottomTipsView);
            CardHelper.setToolbarCardStyle(this, vToolbar);
        } else {
            int backgroundColor = getResources().getColor(R.color.help_background_color);
            bottomTipsView.setBackgroundColor(backgroundColor);
        }
    }

    /**
     * The last argument is the login type passed to LocaleRequest.t022_002_01_018 on click; type 6
     * also makes the row show its label as a title. The final entry has icon 0, which puts it in
     * the text-only view type.
     */
    private List<MailBoxLogo> buildMailboxLogos() {

        List<MailBoxLogo> mailboxLogos = new ArrayList<>();
        mailboxLogos.add(new MailBoxLogo(DOMAIN_QQ, R.drawable.icon_qq_svg,
                getString(R.string.mailbox_login_qq), 1));
        mailboxLogos.add(new MailBoxLogo(DOMAIN_163, R.drawable.icon_163_svg,
                getString(R.string.mailbox_login_163), 3));
        mailboxLogos.add(new MailBoxLogo(DOMAIN_126, R.drawable.icon_126_svg,
                getString(R.string.mailbox_login_126), 4));
        mailboxLogos.add(new MailBoxLogo(DOMAIN_GMAIL, R.drawable.icon_gmail_svg,
                getString(R.string.mail_login_gmail), 2));
        mailboxLogos.add(new MailBoxLogo(DOMAIN_OUTLOOK, R.drawable.icon_outlook_svg,
                getString(R.string.mail_login_outlook), 5));
        mailboxLogos.add(new MailBoxLogo(getString(R.string.account_manager_type_exchange),
                R.drawable.icon_exchange_svg, getString(R.string.welcome_choose_exchange_login_tip),
                6));
        mailboxLogos.add(new MailBoxLogo(DOMAIN_OTHER, 0, getString(R.string.others_mail),
                7));
        return mailboxLogos;
    }

    /**
     * Looks up the address among stored accounts and, on the main dispatcher, either shows the
     * duplicate-account dialog or runs the callback; a null email or callback is logged and
     * nothing else happens.
     */
    private void checkAccountDuplicated(final String email, final Runnable runnable) {
        if (email == null || runnable == null) {
            EmailLog.i("WelcomeChoose", "email or callback is null , return");
            return;
        }
        Publisher.fromCallable(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return Account.findByEmailAddress(WelcomeChoose.this, email) != null;
            }
        }).withContext(Dispatchers.getMain()).subscribeNext(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean isDuplicate) {
                // Showing the dialog can throw, for example when the fragment manager rejects the
                // transaction; the exception is logged and the callback is not run, so setup does
                // not start.
                if (isDuplicate) {
                    DialogFragment fragment =
                            DuplicateAccountDialogFragment
                                    .newInstance(email, false);
                    try {
                        fragment.show(getFragmentManager(), "DuplicateAccountDialogFragment");
                    } catch (Exception e) {
                        EmailLog.i("WelcomeChoose", "checkAccountDuplicated: duplicate account check error: " + e.getMessage());
                    }
                } else {
                    runnable.run();
                }
            }
        });
    }

    /**
     * Only intents with "from_widget" set are passed on; missing widget extras default to 0 before
     * going to LocaleRequest.s018_10008.
     */
    private void handleWidgetIntent(Intent intent) {
        if (intent.getBooleanExtra("from_widget", false)) {
            int accountId = IntentUtilities.getIntExtra(intent, "widget_id", 0);
            int widgetType = IntentUtilities.getIntExtra(intent, "widget_type", 0);
            int sceen = IntentUtilities.getIntExtra(intent, "widget_bt_name", 0);
            String mailBoxName = IntentUtilities.getStringExtra(intent, "mailbox_name");
            LocaleRequest.getInstance(this).s018_10008(accountId, mailBoxName, widgetType, sceen);
        }
    }

    /**
     * The scene and package are logged on every call, but LocaleRequest.t022_001_02_018 runs only
     * when a scene extra was supplied.
     */
    private void reportEntryScreen(Intent intent) {
        if (intent == null) {
            return;
        }
        int sceen = IntentUtilities.getIntExtra(intent, KEY_FROM_SCEEN, INVALID_SCEEN);
        String packagename = IntentUtilities.getStringExtra(intent, KEY_FROM_PACKAGE);
        EmailLog.e("WelcomeChoose", "sceen : " + sceen + " packagename : " + packagename);
        if (sceen != INVALID_SCEEN) {
            LocaleRequest.getInstance(this).t022_001_02_018(sceen, packagename);
        }
    }

    /**
     * Passes SCEEN_FROM_LAUNCHER when the launch intent is marked fromCheck, otherwise
     * SCEEN__FROM_NAVIGATION, then closes this screen.
     */
    private void finishWithLoginSuccess() {
        LoginSuccessfulActivity.startLoginSuccessfulActivity(this, IntentUtilities.getBooleanExtra(getIntent(),
                "fromCheck", false) ? SCEEN_FROM_LAUNCHER : SCEEN__FROM_NAVIGATION);
        finish();
    }

    /**
     * Puts the toolbar above the list and starts it fully transparent; both listeners share one
     * blur helper, which feeds alpha back through onScrollTopCalculated.
     */
    private void setupScrollListeners() {
        vToolbar.bringToFront();
        vToolbar.setVToolBarAlpha(0);
        VRecycleViewScrollBlur blur = new VRecycleViewScrollBlur();
        nestedScrollLayout.setNestedListener(new NestedScrollListener() {
            @Override
            public void OnFlingOverScrollStart() {
            }

            @Override
            public void OnFlingOverScrollEnd() {
            }

            @Override
            public void OnTransContent(float trans) {
                // Runs while the nested layout translates its content during overscroll.
                int bottomCutoff = nestedScrollLayout.getChildBottomPadding();
                blur.calculateBlurForScroll(trans, bottomCutoff, WelcomeChoose.this);
                // At the top of the list the divider depends on the pull: trans -12 shows it,
                // trans -5 or any positive value hides it.
                if (!recyclerView.canScrollVertically(-1)) {
                    vToolbar.setTitleDividerVisibility(trans < -10f);
                }
            }

            @Override
            public void OnUserInterruptScroll() {
            }

            @Override
            public void OnScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                blur.calculateBlurForRecyclerViews(recyclerView, vToolbar, null, WelcomeChoose.this);
            }
        });
        // During normal scrolling the divider is visible whenever the list can still scroll
        // upward, that is whenever it is not at its top.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                boolean canScrollVertically = recyclerView.canScrollVertically(-1);
                vToolbar.setTitleDividerVisibility(canScrollVertically);
                blur.calculateBlurForRecyclerViews(WelcomeChoose.this.recyclerView,
                        WelcomeChoose.this.vToolbar, null, WelcomeChoose.this);
            }
        });

        // Applies the initial insets once the listeners are in place.
        updateBottomTipsInset();
    }

    /**
     * Pads the tips 18dp above and below, adding the navigation bar height below unless the docked
     * side is 2; for example 54 px of padding plus a 126 px bar gives 180 px bottom padding.
     */
    private void updateBottomTipsInset() {
        int extraBottom = (int) getResources().getDimension(R.dimen.common_18dp);
        if (bottomTipsView != null) {
            if (WindowHelper.INSTANCE.getDockedSide(this) == 2) {
                VViewUtils.setPaddingIfChanged(bottomTipsView, 0, extraBottom, 0, extraBottom);
            } else {
                VViewUtils.setPaddingIfChanged(bottomTipsView, 0, extraBottom, 0, extraBottom + SpaceSystemHelper.INSTANCE.getNavigationBarHeight());
            }

            // The list padding needs the tips height, which is known only after layout; each call
            // adds one listener, which removes itself after its first run.
            bottomTipsView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // Top padding is the system top padding plus 12dp on OS 15 or later, else the
                    // system top padding alone; bottom padding equals the tips height so the last
                    // row can scroll clear of the tips.
                    final int paddingTop = OsProperties.isOs15OrLater() ? (int) getResources().getDimension(R.dimen.common_12dp) : 0;
                    SpaceSystemHelper.INSTANCE.applyRecyclerPaddingAndScroll(
                            WelcomeChoose.this.recyclerView,0,
                            SpaceSystemHelper.INSTANCE.getTopPadding() + paddingTop,0,
                            WelcomeChoose.this.bottomTipsView.getHeight(), true);
                    bottomTipsView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            });
        }
    }

    /**
     * Binds the MailBoxLogo list to two row types and attaches the click routing that starts each
     * login flow.
     */
    private class MailboxChooseAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final List<MailBoxLogo> logos;
        private final LayoutInflater inflater;

        public MailboxChooseAdapter(Context context, List<MailBoxLogo> logos) {
            this.logos = logos;
            this.inflater = LayoutInflater.from(context);
        }

        @Override
        public int getItemCount() {
            return logos.size();
        }

        @Override
        public long getItemId(int position) {
            // Item ids equal the position, since the provider list is fixed for the adapter's
            // lifetime.
            return position;
        }

        @Override
        public int getItemViewType(int position) {
            // An entry without an icon (iconRes 0) becomes view type 1, the text-only row; every
            // other entry is type 0.
            return logos.get(position).iconRes == 0 ? 1 : 0;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            switch (viewType) {
                case 1:
                    View notInterestedAd = inflater.inflate(R.layout.welcome_choose_list_item_onlytext, parent, false);
                    RecyclerView.ViewHolder notInterestedAdvHolder = new WelcomeChooseListItemOnlytextHolder(notInterestedAd);
                    return notInterestedAdvHolder;
                case 0:
                default:
                    // Icon rows use the OS 15 layout when available; text-only rows use one layout
                    // on every version.
                    View mailboxChoose = OsProperties.isOs15OrLater()
                            ? inflater.inflate(R.layout.welcome_choose_list_item_os_5, parent, false)
                            : inflater.inflate(R.layout.welcome_choose_list_item, parent, false);
                    RecyclerView.ViewHolder mailboxHolder = new MailboxChooseHolder(mailboxChoose);
                    return mailboxHolder;
            }
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {

            if (holder == null) {
                return;
            }

            // The holder's own view type chooses the cast below, so it always matches the holder
            // created in onCreateViewHolder.
            int itemViewType = holder.getItemViewType();
            MailBoxLogo logo = logos.get(position);
            String domain = logo.domain;
            int loginType = logo.loginType;
            int iconRes = logo.iconRes;
            String label = logo.label;

            if (itemViewType == 0) {
                MailboxChooseHolder mailboxHolder = (MailboxChooseHolder) holder;
                applyItemBackground(position, mailboxHolder.itemView, mailboxHolder.titleView);
                mailboxHolder.iconView.setVisibility(View.VISIBLE);
                mailboxHolder.iconView.setImageResource(logo.iconRes);

                // Icon size is zoomed from 156dp by 36dp and written on every bind, which is why a
                // full rebind picks up a new zoom.
                int iconWidth = ScreenZoomManager.getInstance().getZoomedDimensionPixelOffset(R.dimen.common_156dp);
                int iconHeight = ScreenZoomManager.getInstance().getZoomedDimensionPixelOffset(R.dimen.common_36dp);

                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mailboxHolder.iconView.getLayoutParams();
                params.width = iconWidth;
                params.height = iconHeight;
                mailboxHolder.iconView.setLayoutParams(params);

                // The divider needs both an icon and a non-empty label.
                boolean shouldShowDivider = iconRes != 0 && !TextUtils.isEmpty(label);
                mailboxHolder.divider.setVisibility(shouldShowDivider ? View.VISIBLE : View.GONE);
                // Login type 6 is the entry from buildMailboxLogos whose label is a login tip; it
                // shows that label as a title and prefixes the accessibility description. Other
                // icon rows hide the title and use the label only as the description.
                if (loginType == 6) {
                    mailboxHolder.titleView.setVisibility(View.VISIBLE);
                    mailboxHolder.titleView.setText(label);
                    mailboxHolder.itemView.setContentDescription(getString(R.string.mail_login_exchange) + " " + label);
                    Rom13FontWeightManager.getInstance().applyFontWeight(mailboxHolder.titleView,
                            getResources().getInteger(R.integer.os_2_0_text_weight_55));
                } else {
                    mailboxHolder.titleView.setVisibility(View.GONE);
                    mailboxHolder.itemView.setContentDescription(label);
                }
            } else {
                WelcomeChooseListItemOnlytextHolder onlyText = (WelcomeChooseListItemOnlytextHolder) holder;
                applyItemBackground(position, onlyText.itemView, onlyText.titleView);
                // The text-only row takes the app theme colour so it reads as an action rather
                // than a provider logo.
                onlyText.titleView.setTextColor(AppThemeUtil.getThemeColor());
                onlyText.titleView.setText(label);
                Rom13FontWeightManager.getInstance().applyFontWeight(onlyText.titleView,
                        getResources().getInteger(R.integer.os_2_0_text_weight_65));
            }
            // domain and loginType are captured per bind, so a recycled holder always acts on the
            // entry it currently shows.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PermissionManager permissionManager = getPermissionManager();
                    // Until the "PHONE_PERMISSION_AGAIN" preference is set, a tap only requests
                    // the phone permission and does not open any login; the callback sets the
                    // preference, so the next tap proceeds. A null manager or the skip flag
                    // bypasses the request.
                    if (permissionManager != null && !AppPreferences.INSTANCE.getBoolean(
                            "PHONE_PERMISSION_AGAIN", false) && !Android.skipPhonePermission) {
                        permissionManager.requestPhonePermission(WelcomeChoose.this, PermissionManager.PhoneSceneType.ENTER_MAIN,
                                ret -> {
                                    AppPreferences.INSTANCE.putBoolean("PHONE_PERMISSION_AGAIN", true);
                                    return null;
                                });
                    } else {
                        if (DOMAIN_GMAIL.equals(domain)) {
                            // Request code 1 here is the one onActivityResult checks before
                            // reading the OAuth extras.
                            startActivityForResult(GmailLoginActivity
                                .onCreateIntent(WelcomeChoose.this, "", "google"),
                                1);
                        } else {
                            // A fromCheck intent forces SCEEN_FROM_LAUNCHER; otherwise the
                            // fromPage read in onDecorViewReady is passed.
                            AccountSetupBasic.actionNewAccount(WelcomeChoose.this, domain,
                                    IntentUtilities.getBooleanExtra(getIntent(), "fromCheck", false) ?
                                            SCEEN_FROM_LAUNCHER : fromPage);
                        }
                        // Runs for both paths, but only after a login screen was started, not on
                        // the permission-request tap.
                        LocaleRequest.getInstance(WelcomeChoose.this).t022_002_01_018(loginType);
                    }
                }
            });
        }

        /**
         * On OS 15 or later rows form one card: position 0 gets a rounded top, the last position a
         * rounded bottom and the rest a plain centre. With seven entries, 0 is top, 6 is bottom
         * and 1 to 5 are centre; a single-entry list would get only the top shape.
         */
        private void applyItemBackground(int position, View itemView, TextView onlyText) {
            if (OsProperties.isOs15OrLater()) {
                if (position == 0) {
                    itemView.setBackground(ContextCompat.getDrawable(itemView.getContext(), R.drawable.bg_card_round_top));
                } else if (position == getItemCount() - 1) {
                    itemView.setBackground(ContextCompat.getDrawable(itemView.getContext(), R.drawable.bg_card_round_bottom));
                    // The last row's title gets new full-width params with 16dp top and bottom
                    // margins; these replace its params, including any set by the layout.
                    LinearLayout.MarginLayoutParams params =
                            new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    int dp16 = DensityUtilKt.dpToPx(itemView.getContext(), 16f);
                    params.setMargins(0, dp16, 0, dp16);
                    onlyText.setLayoutParams(params);
                } else {
                    itemView.setBackground(ContextCompat.getDrawable(itemView.getContext(), R.drawable.bg_card_round_center));
                }
            } else {
                ListItemBackgroundHelper.INSTANCE.applyListItemBackground(itemView);
            }
        }
    }

    /**
     * Holder for the text-only row; its title is the only view bound.
     */
    private class WelcomeChooseListItemOnlytextHolder extends RecyclerView.ViewHolder {
        private TextView titleView;

        public WelcomeChooseListItemOnlytextHolder(View view) {
            super(view);
            titleView = view.findViewById(R.id.tv_title);
        }
    }

    /**
     * Holder for icon rows: a logo, an optional title and a divider whose visibility is set on
     * each bind.
     */
    private class MailboxChooseHolder extends RecyclerView.ViewHolder {
        private ImageView iconView;
        private TextView titleView;

        private VDivider divider;

        public MailboxChooseHolder(View view) {
            super(view);
            iconView = view.findViewById(R.id.iv_icon);
            titleView = view.findViewById(R.id.tv_title);
            divider = view.findViewById(R.id.welcome_choose_item_divider);
        }
    }

    /**
     * One list entry: the domain hint for setup, the icon (0 selects the text-only row), the label
     * used as title or accessibility text, and the login type passed to LocaleRequest, where 6
     * also turns on the title.
     */
    private static class MailBoxLogo {
        public String domain;
        public int iconRes;
        public String label;
        public int loginType;

        MailBoxLogo(String domain, int iconRes, String label, int loginType) {
            this.domain = domain;
            this.iconRes = iconRes;
            this.label = label;
            this.loginType = loginType;
        }
    }
}
