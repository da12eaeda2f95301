/*
 * Runs the add-account login screen: the user types an address, which may be completed by a fixed
 * domain suffix in domainView, plus a password. Each edit reclassifies the address into an
 * EmailServiceType code in mAccountType. updateHint then picks loginStrategy (0 for credential
 * login, 1 for the OAuth or auth-code route) and redraws hints, tips, links and the protocol
 * selector. The login routes startAccountLogin, oauth, startMicrosoftOauth and
 * createAccountAndVerify each run the duplicate-account check first. Results come back through
 * onActivityResult or onLoginCompleted, which end in finishSetup.
 */
package com.vivo.email.ui.login;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.PathInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListPopupWindow;
import android.widget.MultiAutoCompleteTextView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.viewbinding.ViewBinding;

import com.android.email.EmailApplication;
import com.android.email.activity.setup.AccountSettingsUtils;
import com.android.email.activity.setup.DuplicateAccountDialogFragment;
import com.android.email.databinding.AccountSetupBasicOs20ActivityBinding;
import com.android.email.mail.app.AppPreferences;
import com.android.email.mail.utils.Rom13FontWeightManager;
import com.android.email.service.EmailServiceUtils;
import com.android.email.utils.CardHelper;
import com.android.email.utils.EmailOsProperties;
import com.android.email.utils.SpaceSystemHelper;
import com.android.email.utils.WindowHelper;
import com.android.emailcommon.provider.Account;
import com.android.emailcommon.provider.ExtralProvider;
import com.android.emailcommon.provider.HostAuth;
import com.android.emailcommon.utility.IntentUtilities;
import com.android.mail.utils.EmailLog;
import com.android.mail.utils.PhoneAppThemeUtil;
import com.microsoft.identity.client.AuthenticationCallback;
import com.microsoft.identity.client.IAuthenticationResult;
import com.microsoft.identity.client.exception.MsalException;
import com.torviria.core.blur.OnScrollCalculatedListener;
import com.torviria.core.blur.VScrollViewScrollBlur;
import com.torviria.core.utils.VPixelUtils;
import com.torviria.core.utils.VViewUtils;
import com.torviria.widget.button.VButton;
import com.torviria.widget.components.progress.VProgressBar;
import com.torviria.widget.dialog.VDialog;
import com.torviria.widget.dialog.VigourDialogBuilder;
import com.torviria.widget.edittext.VEditText;
import com.torviria.widget.privacycompliance.ClickableSpanTextView;
import com.torviria.widget.toolbar.VToolbar;
import com.vivo.email.EmailBaseActivity;
import com.vivo.email.EmailStateChecker;
import com.vivo.email.R;
import com.vivo.email.VivoPreferences;
import com.vivo.email.activity.GuidingAuthCodeActivity;
import com.vivo.email.app.AppUpgrade;
import com.vivo.email.app.PermissionManager;
import com.vivo.email.app.ViewEx;
import com.vivo.email.common.request.LocaleRequest;
import com.vivo.email.config.QQAuthCodeConfig;
import com.vivo.email.content.CommonPreferences;
import com.vivo.email.data.events.AccountLoginSuccessfulEvent;
import com.vivo.email.dataProxy.AppDataFactory;
import com.vivo.email.lang.EmailName;
import com.vivo.email.lang.StringEx;
import com.vivo.email.libs.DispositionKt;
import com.vivo.email.net.Network;
import com.vivo.email.net.NetworkConnectivity;
import com.vivo.email.os.Android;
import com.vivo.email.ui.conversation_list.password.PasswordInvalidHelper;
import com.vivo.email.ui.main.MainActivity;
import com.vivo.email.ui.main.home.EmailLoginHelpActivity;
import com.vivo.email.util.InputControl;
import com.vivo.email.util.OsProperties;
import com.vivo.email.util.ViewProperties;
import com.vivo.email.utils.Alpha;
import com.vivo.email.utils.Anime;
import com.vivo.email.utils.AnimeSet;
import com.vivo.email.utils.DataNwSwitchController;
import com.vivo.email.utils.DensityUtilKt;
import com.vivo.email.utils.EAddress;
import com.vivo.email.utils.FollowSystemUtils;
import com.vivo.email.utils.MSALHelp;
import com.vivo.email.utils.ReflectUtils;
import com.vivo.email.utils.Scale;
import com.vivo.email.utils.SoftKeyBoardListener;
import com.vivo.email.utils.TalkBackManager;
import com.vivo.email.utils.Translate;
import com.vivo.email.view.MyScrollView;
import com.vivo.email.view.SelectProtocolDialog;
import com.vivo.email.view.SpaceNavigationView;
import com.vivo.email.widget.EmailVToolbar;
import com.vivo.email.xm.NewGuidingActivity;
import com.vivo.email.xm.NtesLoginActivity;
import com.vivo.library.coroutinex.CContext;
import com.vivo.library.coroutinex.Callable;
import com.vivo.library.coroutinex.Consumer;
import com.vivo.library.coroutinex.Extensions;
import com.vivo.library.coroutinex.JobExecutor;
import com.vivo.library.coroutinex.Predicate;
import com.vivo.library.coroutinex.Publisher;
import com.vivo.library.coroutinex.jvm.MainDispatcher;
import com.vivo.library.eventbus.EventBus;
import com.vivo.upgradelibrary.UpgrageModleHelper;
import com.vivo.upgradelibrary.common.interfaces.OnExitApplicationCallback;

import icepick.State;

import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.Collections;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import kotlinx.coroutines.Dispatchers;

/**
 * OS 2.0端登录界面
 */
@EmailStateChecker
public class AccountSetupBasicOS2_0 extends EmailBaseActivity implements AccountSetupFragment.Callback, OnScrollCalculatedListener {
    /**
     * Values carried in EXTRA_FROM_PAGE and kept in fromPage. They are forwarded to
     * t010_001_02_018 as the page id, except EXTRA_FROM_CHECK (3), which is sent as 1.
     */
    public static final int EXTRA_FROM_PAGE_DEFAULT = 0;
    public static final int EXTRA_FROM_PAGE_WELCOME = 1;
    public static final int EXTRA_FROM_PAGE_SETTING = 2;
    public static final int EXTRA_FROM_PAGE_NAVIGATION = 4;
    public static final int EXTRA_FROM_PAGE_SYSTEM_ADD_ACCOUNT = 5;
    public static final int EXTRA_FROM_PAGE_SYSTEM_ADD_EXCHANGE_ACCOUNT = 6;
    public static final String EXTRA_FROM_PAGE = "from_page";
    /**
     * Shares the value 3 with EXTRA_FROM_CHECK, so once read into fromPage the two cannot be told
     * apart.
     */
    public static final int EXTRA_FROM_HANDOFFS = 3;
    public static final String LOG_TAG = "AccountSetupBasic";
    public static final String EXTRA_CHOSEN_DOMAIN = "CHOSEN_DOMAIN";
    public static final int EXTRA_FROM_CHECK = 3;

    /**
     * Flow modes arrive in EXTRA_FLOW_MODE and are stored in mFlowMode. NORMAL and
     * EXCHANGE_OAUTH_LOGIN get the email field focused with the keyboard raised on entry.
     */
    public static final int FLOW_MODE_NORMAL = 0;

    /**
     * In this mode finishSetup skips the login-success page, and the page id reported on entry
     * becomes 5, or 6 for an Exchange account type.
     */
    public static final int FLOW_MODE_ACCOUNT_MANAGER = 1;

    /**
     * Set by actionExchangeOauthLogin. Unknown address types then use strategy 1,
     * switchLoginBtnStatus turns on manual server entry, and finishSetup ends the whole task
     * affinity instead of one activity.
     */
    public static final int FLOW_MODE_EXCHANGE_OAUTH_LOGIN = 2;

    /**
     * Set by actionNoAccount together with from_compose. onDecorViewReady hides the logo header
     * and makes the toolbar back button call finishAffinity.
     */
    public static final int FLOW_MODE_NO_ACCOUNTS = 8;

    /**
     * EXTRA_FLOW_ACCOUNT_TYPE is compared by isExchangeFlow against the
     * account_manager_type_exchange string resource.
     */
    public static final String EXTRA_FLOW_MODE = "FLOW_MODE";
    public static final String EXTRA_FLOW_ACCOUNT_TYPE = "FLOW_ACCOUNT_TYPE";

    /**
     * Created in setupListeners and removed from emailInput in onDestroy. passwordTextWatcher
     * below follows the same lifecycle with passwordInput.
     */
    TextWatcher accountTextWatcher;

    TextWatcher passwordTextWatcher;

    /**
     * Raw EXTRA_FROM_PAGE value, defaulting to EXTRA_FROM_PAGE_DEFAULT, used only for event
     * reporting and the success page.
     */
    private int fromPage;

    /**
     * The "compose_intent" parcelable from the start intent. When fromCompose is set it is handed
     * back as the RESULT_OK data in finishSetup.
     */
    Intent composeIntent;

    /**
     * Carries an Account whose login must be redone. While it is present, checkAccountDuplicated
     * reports no duplicate and startAccountLogin builds a retry fragment from it.
     */
    public static final String EXTRA_INVALID_ACCOUNT = "EXTRA_INVALID_ACCOUNT";

    /**
     * Completes the local part typed in emailInput. Its suffix follows chosenDomain or is cleared
     * by the clear button, and updateEmailState feeds the adapter the text before the first '@'.
     */
    DropdownAccountsFilter accountsFilter;
    DropdownAccountsArrayAdapter<String> accountsAdapter;

    /**
     * Posted 200 ms after onCreate to show the region rules dialog. It is cancelled and nulled in
     * onDestroy, so it does not run for a destroyed screen.
     */
    private Runnable enterDialogRunnable;

    @State
    int mAccountType;
    // the type integer of user choose

    private Runnable focusRunnable;

    /**
     * Non-null only when the start intent had EXTRA_INVALID_ACCOUNT. It switches login to the
     * retry path and is forwarded to the guide activities.
     */
    private Account invalidAccount;

    /**
     * Extra key under which oauth() passes getSelectedProtocol() to the auth-code guide activity.
     */
    public static final String EXTRA_LOGIN_PROTOCOL = "login_protocol";

    /**
     * Spacer whose height is set to the keyboard height while the keyboard shows in full-screen
     * windows, and reset to 0 when it hides or the configuration changes.
     */
    private View keyboardAdjustView;

    ImageView logoView;

    TextView domainView;

    View dividerView;
    /**
     * Container that the OS 15 card styling and setLoginStrategy show or hide along with
     * oauthLayout.
     */
    View authContainerView;

    MyScrollView scrollView;

    ImageButton clearButton;

    /**
     * Root layout whose card background colour is chosen by OS version in animateEntrance and
     * onDecorViewReady.
     */
    ViewGroup pageContainer;

    //顶部logo和邮箱
    RelativeLayout optionLayout;
    /**
     * Shown when the entrance animation ends with the logo left invisible, hidden whenever the
     * logo layout is removed outright.
     */
    View optionDivider;

    //协议选择
    RelativeLayout protocolSelectLayout;

    TextView hintTextView;
    private SoftKeyBoardListener keyBoardListener;
    TextView protocolTextView;
    ImageView arrowImageView;
    /**
     * Holds the chosen protocol index that getSelectedProtocol maps to a name. selectDialog is the
     * dialog it created, shown by taps on protocolSelectLayout.
     */
    private SelectProtocolDialog protocolDialog;
    private Dialog selectDialog;
    EmailAccountAutoCompleteTextView emailInput;
    VEditText passwordInput;
    ImageButton passwordToggleButton;

    /**
     * Its text, sub text and enabled state are rewritten by setLoginStrategy, updateNextButton,
     * checkOffice365 and the MSAL start and quit helpers.
     */
    VButton loginButton;
    /**
     * Manual setup link. A tap runs createAccountAndVerify, and it is enabled only while the typed
     * address is a single valid address.
     */
    TextView nextTextView;

    RelativeLayout headerLayout;
    RelativeLayout oauthLayout;
    TextView topTipTextView;

    LinearLayout contentLayout;
    ClickableSpanTextView helpLinkTextView;

    LinearLayout formLayout;
    TextView oauthGuideTextView;
    ClickableSpanTextView oauthLinkTextView;
    /**
     * Found inside loginButton. It is visible while a provider lookup or an MSAL sign-in is in
     * progress.
     */
    VProgressBar loadingProgressBar;

    /**
     * Main-looper handler for the MSAL timeout. Message what=1 is posted 60 s after onMsalStart
     * and removed by onMsalQuit and onPause.
     */
    private Handler msalHandler;
    SpaceNavigationView navigationView;

    /**
     * Several checks compare this value with FLOW_MODE_ACCOUNT_MANAGER, whose value is also 1, so
     * those checks test for the OAuth strategy.
     */
    private int loginStrategy = 0; // account setup login strategy: 0 for general login flow, 1 for oauth login

    @State
    int mFlowMode = FLOW_MODE_NORMAL;
    /**
     * Never null after parseIntent. When non-empty it is shown as the domain suffix, hides the
     * protocol selector, limits the completion suffix and selects the code in getDomainCode.
     */
    private String chosenDomain = "";
    /**
     * Reset to "eas" on every address edit and replaced by the provider's receive protocol when
     * checkOffice365 matches. It is passed to the MSAL sign-in and the setup fragment.
     */
    private String protocolName = "eas";
    boolean fromCompose = false;
    /**
     * When true, onNext and onOAuth route both strategies to startMicrosoftOauth. It is set by
     * enableManualSetup and cleared by the other branches of switchLoginBtnStatus and
     * checkOffice365.
     */
    private boolean manualServerEntry = false;
    /**
     * Filled inside createAccountAndVerify's provider callback and read back to build the manual
     * setup intent.
     */
    private final SetupData setupData = new SetupData();
    MultiAutoCompleteTextView.Tokenizer emailTokenizer = new EmailAccountAutoCompleteTextView.EmailAccountTokenizer();

    /**
     * Assigned in onViewBound, so every method that touches binding relies on that call having
     * happened.
     */
    private AccountSetupBasicOs20ActivityBinding binding;
    /**
     * Created on first use by getInterpolator and shared by all 260 ms entrance animations.
     */
    private PathInterpolator interpolator;

    /**
     * The "other login" tip shows only outside the Exchange account flow and while the address
     * type is still UNKNOWN.
     */
    private void updateHintVisibility(final EmailServiceType serviceType) {
        final TextView view;
        view = binding.tvOtherLoginTip;
        Rom13FontWeightManager.getInstance().applyFontWeight(view, getResources().getInteger(R.integer.os_2_0_text_weight_55));
        final boolean fromExchangeEntry = isExchangeFlow();
        view.setVisibility(fromExchangeEntry || serviceType != EmailServiceType.UNKNOWN ? View.GONE : View.VISIBLE);
    }

    /**
     * Chooses the top tip by type. EAS with CN163, CN126 or YEAH shows a limitation note; CN139
     * and GMAIL show guidance with a "view help" span; any other case hides it.
     */
    private void updateTipText(final EmailServiceType serviceType, final TextView view) {
        Rom13FontWeightManager.getInstance().applyFontWeight(view, getResources().getInteger(R.integer.os_2_0_text_weight_65));
        if (isEasProtocol() && (serviceType == EmailServiceType.CN163 || serviceType == EmailServiceType.CN126 || serviceType == EmailServiceType.YEAH)) {
            view.setText(R.string.ntes_eas_limitation_tips);
            view.setVisibility(View.VISIBLE);
        } else if (serviceType == EmailServiceType.CN139) {
            final String str = getString(R.string.view_help);
            final String text = getString(R.string.str_139_login_guidance, str);
            final SpannableString spannableString = new SpannableString(text);
            // Only the help word inside the formatted guidance is made clickable, and it opens
            // openLoginHelp.
            ViewEx.setClickableSpans(view, spannableString, Arrays.asList(str), new Function0<Unit>() {
                @Override
                public Unit invoke() {
                    openLoginHelp();
                    return null;
                }
            });
            view.setVisibility(View.VISIBLE);
        } else if (serviceType == EmailServiceType.GMAIL) {
            String link = getString(R.string.view_help);
            String text = getString(R.string.gmail_vpn_requirement_guidance, link);
            SpannableString spannableString = new SpannableString(text);
            ViewEx.setClickableSpans(view, spannableString, Collections.singletonList(link), new Function0<Unit>() {
                @Override
                public Unit invoke() {
                    openLoginHelp();
                    return null;
                }
            });
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.GONE);
        }
        // On OS 15 and later, the login card's outline level is 0 while the tip is visible and 12
        // dp while it is hidden.
        if (OsProperties.isOs15OrLater()) {
            if (view.getVisibility() == View.VISIBLE)
                CardHelper.setViewOutlineLevel(0, binding.loginParentLayout);
            else
                CardHelper.setViewOutlineLevel(VPixelUtils.dp2Px(12f), binding.loginParentLayout);
        }
    }

    private void finishSetup() {
        if (fromCompose && composeIntent != null) {
            setResult(Activity.RESULT_OK, composeIntent);
        } else if (mFlowMode != FLOW_MODE_ACCOUNT_MANAGER){
            LoginSuccessfulActivity.startLoginSuccessfulActivity(this, fromPage);
        }
       if (mFlowMode == FLOW_MODE_EXCHANGE_OAUTH_LOGIN) {
           finishAffinity();
       } else {
           finish();
       }
    }

    private boolean isTaiwanRegion() {
        return OsProperties.isOverseaCode("TW");
    }

    /**
     * 中国台湾地区的安全服务器规则弹窗
     */
    private void showSecurityRulesDialog() {
        if (!isTaiwanRegion()) {
            return;
        }

        final SharedPreferences prefs = getSharedPreferences("secure_server_rules", MODE_PRIVATE);
        if (!prefs.getBoolean("show_enter_dialog", true)) {
            return;
        }

        if (isFinishing() || isDestroyed()) {
            return;
        }
        new VigourDialogBuilder(this, -1).setCancelable(false)
                .setTitleRes(R.string.tw_za_security_and_server_rules_title)
                .setMessageRes(R.string.tw_za_security_and_server_rules_msg)
                .setPositiveButtonRes(R.string.secure_rules_dialog_accept, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        prefs.edit().putBoolean("show_enter_dialog", false).apply();
                        if (!isFinishing() && !isDestroyed()) {
                            dialog.cancel();
                        }
                    }
                })
                .setNegativeButtonRes(R.string.dialog_exit, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        prefs.edit().putBoolean("show_enter_dialog", true).apply();
                        if (!isFinishing() && !isDestroyed()) {
                            onBackPressed();
                        }
                    }
                })
                .create().show();
    }


    /**
     * Strategy and layout are only touched once loginButton, oauthLayout and nextTextView exist;
     * before that loginStrategy keeps its old value. Any strategy other than 1 shows the password
     * row, the normal button text, a 28 dp margin and the manual link. Strategy 1 hides the row
     * and the link and uses the OAuth button text.
     */
    private void setLoginStrategy(int strategy) {
        if (loginButton != null && oauthLayout != null && nextTextView != null) {
            loginStrategy = strategy;
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) loginButton.getLayoutParams();
            if (loginStrategy != AccountSetupBasicOS2_0.FLOW_MODE_ACCOUNT_MANAGER) {
                oauthLayout.setVisibility(View.VISIBLE);
                if (OsProperties.isOs15OrLater()) CardHelper.setViewVisibility(this, View.VISIBLE, authContainerView);
                loginButton.setText(getString(R.string.account_setup_oauth_login_txt_normal));
                params.topMargin = getResources().getDimensionPixelOffset(R.dimen.common_28dp);
                loginButton.setLayoutParams(params);
                updateNextButton();
                nextTextView.setVisibility(View.VISIBLE);
            } else {
                oauthLayout.setVisibility(View.GONE);
                if (OsProperties.isOs15OrLater()) CardHelper.setViewVisibility(this, View.GONE, authContainerView);
                loginButton.setText(getString(R.string.oauth_gmail));
                // The 44 dp top margin is applied only before OS 15; on OS 15 and later the margin
                // set earlier stays.
                if (!OsProperties.isOs15OrLater()) {
                    params.topMargin = getResources().getDimensionPixelOffset(R.dimen.common_44dp);
                    loginButton.setLayoutParams(params);
                }
                updateNextButton();
                nextTextView.setVisibility(View.GONE);
            }
        }

        // After the layout change, a valid address containing "@gmail.com" typed with no fixed
        // domain outside the Exchange flow is reported. The page id is 5 for the account-manager
        // flow; otherwise it is fromPage, with 3 sent as 1.
        if (emailInput != null && domainView != null) {
            String emailAddress = emailInput.getText().toString().trim() + domainView.getText().toString().trim();
            if (!isExchangeFlow() && "".equals(chosenDomain) && !TextUtils.isEmpty(emailAddress) && EAddress.isValidSingleAddress(emailAddress) && emailAddress.contains("@gmail.com")) {
                LocaleRequest.getInstance(this).t010_001_02_018(
                        mFlowMode == FLOW_MODE_ACCOUNT_MANAGER ? 5 : (fromPage == AccountSetupBasicOS2_0.EXTRA_FROM_CHECK ? 1 : fromPage),
                        4
                );
            }
        }

    }

    /**
     * Returns at once when the logo layout is not visible. The card background is then set by OS
     * version and the toolbar made visible.
     */
    private void animateEntrance() {
        if (optionLayout.getVisibility() != View.VISIBLE) {
            return;
        }
        if (OsProperties.isOs15OrLater()) {
            CardHelper.setCardBackgroundColor(R.color.card_page_background_os5_default, pageContainer);
        } else {
            CardHelper.setCardBackgroundColor(R.color.white, pageContainer);
        }
        VToolbar toolbar = getToolbar();
        toolbar.setVisibility(View.VISIBLE);
        // The animated exit runs only for a flow mode outside NORMAL, ACCOUNT_MANAGER and
        // EXCHANGE_OAUTH_LOGIN. These three drop the logo layout and its divider straight away at
        // the end of the method.
        if (mFlowMode != FLOW_MODE_NORMAL && mFlowMode != FLOW_MODE_ACCOUNT_MANAGER && mFlowMode != FLOW_MODE_EXCHANGE_OAUTH_LOGIN) {
            // The toolbar fades in over 150 ms while the logo fades out over 130 ms, shrinks to
            // half size and rises 36 dp. Header, OAuth row and protocol row rise 114 dp over 260
            // ms.
            new AnimeSet()
                    .playTogether(createFadeInAnime(toolbar), createFadeOutAnime(optionLayout),
                            createScaleAnime(optionLayout, Scale.Gravity.X), createScaleAnime(optionLayout, Scale.Gravity.Y),
                            createTranslateAnime(optionLayout, Translate.Gravity.Y),
                            createHeaderTranslateAnime(), createOauthTranslateAnime(), createTipTranslateAnime())
                    .onEnd(new Function0<Unit>() {
                        @Override
                        public Unit invoke() {
                            // The logo becomes INVISIBLE rather than GONE, so it keeps its space
                            // and the moved views do not jump back. The divider is shown under it.
                            if (optionLayout != null) {
                                optionLayout.setVisibility(View.INVISIBLE);
                                optionDivider.setVisibility(View.VISIBLE);
                            }
                            return null;
                        }
                    })
                    .start();
            return;
        }
        optionLayout.setVisibility(View.GONE);
        optionDivider.setVisibility(View.GONE);
    }

    /**
     * Called from onDecorViewReady and onNewIntent. A missing chosen domain becomes "".
     * invalidAccount is only replaced when the extra is present, so a later intent without it
     * keeps the earlier account. composeIntent is read from the extras bundle.
     */
    private void parseIntent(Intent intent) {
        fromCompose = IntentUtilities.getBooleanExtra(intent, "from_compose", false);
        mFlowMode = IntentUtilities.getIntExtra(intent, EXTRA_FLOW_MODE, FLOW_MODE_NORMAL);
        fromPage = IntentUtilities.getIntExtra(intent, EXTRA_FROM_PAGE, EXTRA_FROM_PAGE_DEFAULT);
        chosenDomain = IntentUtilities.getStringExtra(intent, EXTRA_CHOSEN_DOMAIN);
        if (chosenDomain == null) {
            chosenDomain = "";
        }
        if (intent.hasExtra(EXTRA_INVALID_ACCOUNT)) {
            invalidAccount = IntentUtilities.getParcelableExtra(intent, EXTRA_INVALID_ACCOUNT, Account.class, this);
        }
        Bundle extras = intent.getExtras();
        if (extras != null) {
            composeIntent = (Intent) extras.getParcelable("compose_intent");
        }
    }

    private void setupListeners() {
        // Clears the local part and the suffix, hides the suffix view and itself, drops the end
        // padding reserved for the suffix and clears the completion suffix. chosenDomain keeps its
        // value, so getDomainCode and the protocol-selector rule still see it.
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                domainView.setText(null);
                emailInput.setText(null);
                emailInput.requestFocus();
                domainView.setVisibility(View.GONE);
                clearButton.setVisibility(View.GONE);
                emailInput.setPadding(0, 0, 0, 0);
                if (accountsFilter != null) {
                    accountsFilter.setSuffix("");
                }
            }
        });

        accountTextWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only the first edit after creation is reported. A valid address containing
                // "@gmail.com" is sent as 4; anything else is sent as getDomainCode().
                if (firstTextChange) {
                    firstTextChange = false;
                    //事件上报 选择账号名
                    String emailAddress = emailInput.getText().toString().trim() + domainView.getText().toString().trim();
                    if (!TextUtils.isEmpty(emailAddress) && EAddress.isValidSingleAddress(emailAddress) && emailAddress.contains("@gmail.com")) {
                        LocaleRequest.getInstance(AccountSetupBasicOS2_0.this).s018_10020(4);
                    } else {
                        LocaleRequest.getInstance(AccountSetupBasicOS2_0.this).s018_10020(getDomainCode());
                    }

                }
                // The keyboard stops resizing the window once text exists, unless the help link
                // below is visible and shows the default help hint, in which case resizing stays
                // on. Either way the state-hidden flag is kept.
                if (s.length() > 0 && (!getString(R.string.default_login_help_guidance_hint).equals(helpLinkTextView.getText().toString()) || helpLinkTextView.getVisibility() != View.VISIBLE)) {
                    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
                } else {
                    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                }

                // The suffix text is not trimmed here, unlike most other places that build the
                // address.
                String emailString = emailInput.getText().toString().trim() + domainView.getText().toString();
                nextTextView.setEnabled(EAddress.isValidSingleAddress(emailString));

                // updateEmailState may reclassify the address and redraw the strategy, so
                // updateNextButton runs after it and sees the final loginStrategy.
                updateEmailState();
                updateNextButton();
            }
        };


        // Password edits can change the button state, and checkEmailAndPass reclassifies first in
        // case the address type moved.
        passwordTextWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                checkEmailAndPass();
                updateNextButton();
            }
        };

        emailInput.addTextChangedListener(accountTextWatcher);
        // While the user drags the completion list and it is showing, the soft keyboard is hidden.
        accountsAdapter = new DropdownAccountsArrayAdapter<>(this, R.layout.account_setup_popup_list);
        accountsAdapter.setScrollListener(new DropdownAccountsArrayAdapter.ListPopupWindowsScrollListener() {
            @Override
            public void onTouchScroll(boolean touchScroll) {
                if (touchScroll && emailInput.isPopupShowing()) {
                    InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (inputMethodManager != null) {
                        inputMethodManager.hideSoftInputFromWindow(emailInput.getWindowToken(), 0);
                    }

                }
            }
        });

        // replacePopupWindow swaps the popup before setAdapter, so the adapter is installed on the
        // replacement popup.
        accountsFilter = new DropdownAccountsFilter(accountsAdapter);
        accountsAdapter.setFilter(accountsFilter);
        replacePopupWindow();
        emailInput.setAdapter(accountsAdapter);
        emailInput.setTokenizer(emailTokenizer);
        emailInput.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A pick from the list moves the password cursor to its end. After 100 ms the
                // password field takes focus, but not under strategy 1, where the password row is
                // hidden. Both steps stop if the content is detached or the activity is ending.
                if (!contentAttached || isFinishing() || isDestroyed()) {
                    return;
                }
                String inputStr = passwordInput.getText().toString();
                if (!TextUtils.isEmpty(inputStr)) {
                    passwordInput.setSelection(inputStr.length());
                }

                MainDispatcher.launchOnMainDelayed(100L, new Runnable() {
                    @Override
                    public void run() {
                        if (!contentAttached || isFinishing() || isDestroyed()) {
                            return;
                        }

                        if (loginStrategy != FLOW_MODE_ACCOUNT_MANAGER) {
                            passwordInput.requestFocus();
                        }
                    }
                });
            }
        });

        passwordInput.addTextChangedListener(passwordTextWatcher);
        emailInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // On focus loss with a valid address, checkQiyeMail runs and may switch the type
                // to NE_EP.
                if (!(v instanceof EmailAccountAutoCompleteTextView)) {
                    return;
                }
                if (!contentAttached) {
                    return;
                }
                if (!hasFocus) {
                    String emailAddress = ((EmailAccountAutoCompleteTextView) v).getText().toString().trim();
                    if (EAddress.isValidSingleAddress(emailAddress)) {
                        checkQiyeMail(emailAddress);
                    }
                }
            }
        });

        passwordInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (!contentAttached) {
                    return;
                }
                if (hasFocus) {
                    // When password focus arrives and the type is still UNKNOWN, checkOffice365
                    // looks the domain up. The window is then set to resize and the keyboard is
                    // shown for the password.
                    if (EmailServiceType.fromCode(mAccountType) == EmailServiceType.UNKNOWN) {
                        checkOffice365();
                    }

                    // 输入状态变为adjust_resize
                    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                    InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (inputMethodManager != null)
                        inputMethodManager.showSoftInput(passwordInput, 0);

                }
            }
        });
    }

    /**
     * Maps a type to a strategy. QQ, the three CN/YEAH types, NE_EP, GMAIL and VIVO use 1.
     * MICROSOFT_PERSONAL uses 0 in the Exchange account flow and 1 otherwise. Every other type
     * uses 1 only in EXCHANGE_OAUTH_LOGIN mode, for example an UNKNOWN address in NORMAL mode gets
     * 0.
     */
    private void updateLoginStrategy(final EmailServiceType serviceType) {
        switch (serviceType) {
            case QQ:
            case CN163:
            case CN126:
            case YEAH:
            case NE_EP:
            case GMAIL:
            case VIVO:
                setLoginStrategy(1);
                break;
            case MICROSOFT_PERSONAL:
                if (isExchangeFlow()) {
                    setLoginStrategy(0);
                } else {
                    setLoginStrategy(1);
                }
                break;
            default:
                if (mFlowMode == FLOW_MODE_EXCHANGE_OAUTH_LOGIN) {
                    setLoginStrategy(1);
                } else {
                    setLoginStrategy(0);
                }
        }
    }

    /**
     * Does nothing before content is attached or after destroy. The password hint is set per type
     * first. The strategy is then updated before switchLoginBtnStatus, because that method and the
     * views it refreshes read loginStrategy.
     */
    private void updateHint(int type) {
        if (!contentAttached || isDestroyed()) return;

        // update hint text for password label
        switch (EmailServiceType.fromCode(type)) {
            case QQ:
                passwordInput.setHint(R.string.hint_auth_code);
                break;
            case CN163:
            case CN126:
            case YEAH:
                passwordInput.setHint(R.string.hint_auth_code);
                break;
            case GMAIL:
                passwordInput.setHint(R.string.login_password_hint);
                break;
            case CN139:
                passwordInput.setHint(R.string.login_password_hint);
                break;
            default:
                passwordInput.setHint(R.string.login_163_password_hint);
                break;
        }

        updateLoginStrategy(EmailServiceType.fromCode(type));
        switchLoginBtnStatus(type);
    }

    private void fillEmailAddress(String emailAddress) {
        if (!TextUtils.isEmpty(emailAddress)) {
            if (chosenDomain != null && emailAddress.endsWith(chosenDomain)) {
                emailInput.setText(emailAddress.substring(0,
                        emailAddress.lastIndexOf(chosenDomain)));
            } else {
                emailInput.setText(emailAddress);
            }
            emailInput.setSelection(emailInput.getText().toString().length());
        }
    }

    /**
     * Routes onNext and onOAuth to startMicrosoftOauth and hides the protocol selector.
     */
    private void enableManualSetup() {
        manualServerEntry = true;
        protocolSelectLayout.setVisibility(View.GONE);
    }

    /**
     * Reads the extra from getIntent() on every call rather than from the fields filled by
     * parseIntent.
     */
    private boolean isExchangeFlow() {
        final String flowAccountType = IntentUtilities.getStringExtra(getIntent(), EXTRA_FLOW_ACCOUNT_TYPE);
        return getString(R.string.account_manager_type_exchange).equals(flowAccountType);
    }

    /**
     * False both when the selected index maps to null and when getSelectedProtocol returns "" on a
     * detached screen.
     */
    private boolean isEasProtocol() {
        return "eas".equals(getSelectedProtocol());
    }

    public static void actionAccountInvalid(Activity activity, Account invalidAccount, int accountType) {
        Intent startIntent = new Intent();
        startIntent.setClass(activity, AccountSetupBasicOS2_0.class);
        startIntent.putExtra(EXTRA_FLOW_MODE, FLOW_MODE_NORMAL);
        startIntent.putExtra(EXTRA_INVALID_ACCOUNT, invalidAccount);
        if (accountType == 1 && !TextUtils.isEmpty(invalidAccount.getEmailAddress()) && invalidAccount.getEmailAddress().contains("@")) {
            String chosenDomain = invalidAccount.getEmailAddress();
            startIntent.putExtra(EXTRA_CHOSEN_DOMAIN, chosenDomain.substring(chosenDomain.lastIndexOf("@")));
        }
        activity.startActivity(startIntent);
    }

    /**
     * Starts the Exchange OAuth flow in this class on OS 13 and later, and in AccountSetupBasic
     * before that.
     */
    public static void actionExchangeOauthLogin(Context context) {
        Intent intent = new Intent(context, OsProperties.isOs13OrLater() ? AccountSetupBasicOS2_0.class : AccountSetupBasic.class);
        intent.putExtra(EXTRA_FLOW_MODE, FLOW_MODE_EXCHANGE_OAUTH_LOGIN);
        context.startActivity(intent);
    }

    /**
     * Opens the no-accounts flow for a compose request. The pending compose intent travels in the
     * extras so finishSetup can hand it back.
     */
    public static void actionNoAccount(Activity activity, Intent compose) {
        Intent intent = new Intent();
        intent.setClass(activity, OsProperties.isOs13OrLater() ? AccountSetupBasicOS2_0.class : AccountSetupBasic.class);
        intent.putExtra(EXTRA_FLOW_MODE, FLOW_MODE_NO_ACCOUNTS);
        intent.putExtra("from_compose", true);
        Bundle bundle = new Bundle();
        bundle.putParcelable("compose_intent", compose);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    /**
     * onDoEye posts this 100 ms after changing the toggle's content description, and it sends a
     * hover-enter accessibility event from the toggle.
     */
    private void announcePasswordToggle() {
        passwordToggleButton.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_HOVER_ENTER);
    }

    /**
     * A null address or callback is logged and nothing else happens. The lookup result arrives on
     * the main dispatcher, and a re-login with invalidAccount set never counts as a duplicate. A
     * duplicate shows DuplicateAccountDialogFragment without running the callback; a failure to
     * show it is logged.
     */
    private void checkAccountDuplicated(final String email, final Runnable callback) {
        if (email == null || callback == null) {
            EmailLog.warn(LOG_TAG, "email or callback is null , return");
            return;
        }

        Publisher.fromCallable(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                if (invalidAccount != null) {
                    EmailLog.info(LOG_TAG, "checkAccountDuplicated: re-login for domain " + invalidAccount.getEmailAddress());
                    return false;
                }
                return Account.findByEmailAddress(AccountSetupBasicOS2_0.this, email) != null;
            }
        })
                .withContext(Dispatchers.getMain())
                .subscribeNext(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean isDuplicated) {
                        if (isDuplicated) {
                            final DialogFragment fragment = DuplicateAccountDialogFragment.newInstance(email, isEasProtocol());
                            try {
                                fragment.show(AccountSetupBasicOS2_0.this.getFragmentManager(), "DuplicateAccountDialogFragment");
                            } catch (Exception e) {
                                EmailLog.warn(LOG_TAG, "checkAccountDuplicated: duplicate account check error: " + e.getMessage());
                            }
                        } else {
                            callback.run();
                        }
                    }
                });
    }


    private void updateEmailState() {
        // The clear button and suffix view are shown exactly when the combined text is non-empty.
        String emailAddress = emailInput.getText().toString() + domainView.getText();
        boolean visibility = !emailAddress.isEmpty();
        if (visibility) {
            clearButton.setVisibility(View.VISIBLE);
            domainView.setVisibility(View.VISIBLE);
        } else {
            clearButton.setVisibility(View.GONE);
            domainView.setVisibility(View.GONE);
        }

        // Any OFFICE365 sub text and protocol from an earlier lookup are dropped, since the
        // address they were found for has changed.
        loginButton.setSubText(null);
        protocolName = "eas";
        if (accountsAdapter != null) {
            // The completion prefix is the text before the first '@'; for example "bob@q" gives
            // "bob". Typing only "bob" gives the whole text.
            String[] userArray = emailAddress.split("@");
            if (userArray.length > 0) {
                accountsAdapter.setUserPrefix(userArray[0]);
            }
        }

        checkEmailAndPass();
    }

    /**
     * The network check and the firewall popup come first and either stops the flow. Then the
     * duplicate check runs on the typed address before MSAL or the personal login page is used.
     */
    private void startMicrosoftOauth() {
        // 检查网络是否可用
        if (!Network.isConnected(EmailApplication.appContext)) {
            NetworkConnectivity.showNetworkUnavailable(this);
            return;
        }
        //取消firewall弹窗
        if (DataNwSwitchController.cancelFirewallPopup(EmailApplication.appContext)) {
            return;
        }

        final String email = emailInput.getText().toString().trim() + domainView.getText().toString().trim();
        checkAccountDuplicated(email, new Runnable() {
            @Override
            public void run() {
                // using MSAL method to login
                boolean isExchangeLogin = (!TextUtils.isEmpty(email) && EAddress.isValidSingleAddress(email)) ?
                        EmailServiceType.fromAddress(email) != EmailServiceType.MICROSOFT_PERSONAL : mFlowMode == FLOW_MODE_EXCHANGE_OAUTH_LOGIN;
                InputControl.hideSoftInput(AccountSetupBasicOS2_0.this);
                EmailLog.info(LOG_TAG, "oauthMicrosoft isExchangeLogin : %b", isExchangeLogin);
                if (isExchangeLogin) {
                    // Cached MSAL accounts are cleared, the loading state and 60 s timeout start,
                    // and sign-in gets the typed address as a hint, or "" when the local part is
                    // empty. The last argument is true while protocolName is "eas".
                    MSALHelp.getInstance().clearAccounts();
                    onMsalStart();
                    MSALHelp.getInstance().signIn(TextUtils.isEmpty(emailInput.getText().toString().trim())?"":email, AccountSetupBasicOS2_0.this, new AuthenticationCallback() {
                        @Override
                        public void onSuccess(IAuthenticationResult authenticationResult) {
                            MSALHelp.getInstance().onLoginSuccess();
                            onMsalQuit();
                            // The address the token belongs to is checked for duplicates again,
                            // since it can differ from what was typed.
                            final String emailAddress = authenticationResult.getAccount().getUsername();
                            final String accessToken = MSALHelp.getInstance().getAccessToken(authenticationResult);
                            final Bundle oauthBundle = MSALHelp.getInstance().toOAuthBundle(authenticationResult);
                            checkAccountDuplicated(emailAddress, new Runnable() {
                                @Override
                                public void run() {
                                    AccountSetupFragment.newInstanceWithDisplayName(emailAddress, accessToken, "", protocolName, oauthBundle).show(getFragmentManager(), emailAddress, AccountSetupBasicOS2_0.this);
                                    EmailLog.info("MSALHelp", "%s oauth login success", protocolName);

                                }
                            });
                        }

                        @Override
                        public void onCancel() {
                            EmailLog.info("MSALHelp", "%s oauth login cancel", protocolName);
                            MSALHelp.getInstance().onLoginCancel();
                            onMsalQuit();
                        }

                        @Override
                        public void onError(MsalException exception) {
                            MSALHelp.getInstance().onLoginError();
                            onMsalQuit();
                            // Errors that MSALHelp.handleError does not handle bring up the
                            // network error dialog with the value 3.
                            if (exception != null) {
                                EmailLog.error("MSALHelp", protocolName + " oauth login error, err: " + exception.getMessage());
                                EmailLog.error("MSALHelp", protocolName + " oauth login error, errCode: " + exception.getErrorCode());
                                if (!MSALHelp.getInstance().handleError(exception.getMessage(), exception.getErrorCode())) {
                                    NetworkConnectivity.showNetworkErrorDialog(AccountSetupBasicOS2_0.this, 3);
                                }
                            }
                        }
                    }, "eas".equals(protocolName));
                } else {
                    //个人模式下，进入新的登录页面登录
                    Intent intent = new Intent(AccountSetupBasicOS2_0.this, MicrosoftPersonalLoginActivity.class);
                    // The personal page returns through request code 17, which onActivityResult
                    // handles.
                    intent.putExtra("com.vivo.EXTRA_KEY_EMAIL_ADDRESS", TextUtils.isEmpty(emailInput.getText().toString().trim())?"":email);
                    intent.putExtra("provider", "microsoftPersonal");
                    startActivityForResult(intent, 17);
                }
            }
        });

    }


    private void updateNextButton() {
        if (loginStrategy != FLOW_MODE_ACCOUNT_MANAGER) {
            loginButton.setEnabled(!(!EAddress.isValidSingleAddress(emailInput.getText().toString().trim() + domainView.getText().toString().trim()) || passwordInput.getText().length() <= 0));
        } else {
            loginButton.setEnabled(true);
        }
    }


    /**
     * Only code 1 counts as success, and a failure makes onLoginCompleted return without doing
     * anything.
     */
    private void handleNtesLoginResult(int code) {
        if (code == 1) {
            onLoginCompleted(true);
        } else {
            onLoginCompleted(false);
        }
    }

    /**
     * check help
     */
    private void openLoginHelp() {
        // After reporting and hiding the keyboard, the type is mapped to the help page's value:
        // CN126 2, CN163 3, CN139 4, GMAIL 5, any other type 1. The initial 4 is always
        // overwritten.
        String emailHelpAddress = emailInput.getText().toString().trim() + domainView.getText().toString().trim();
        LocaleRequest.getInstance(this).t001_002_01_018(
                StringEx.toEmailName(emailHelpAddress).getDomain(), 4);
        InputControl.hideSoftInput(this);
        EmailServiceType emailServiceType = EmailServiceType.fromCode(mAccountType);
        int mailDomainProp = 4;
        if( emailServiceType == EmailServiceType.CN126){
            mailDomainProp = 2;
        }else if( emailServiceType == EmailServiceType.CN163){
            mailDomainProp = 3;
        }else if( emailServiceType == EmailServiceType.CN139){
            mailDomainProp = 4;
        }else if( emailServiceType == EmailServiceType.GMAIL){
            mailDomainProp = 5;
        }else{
            mailDomainProp = 1;
        }
        startActivity(EmailLoginHelpActivity.onCreateIntent(this,mailDomainProp));
    }

    /**
     * check office 365 and init
     */
    private void checkOffice365() {
        // Needs text after an '@' and uses the part after the first one. The button shows a
        // loading state until the lookup answers. A failed or empty lookup becomes a blank
        // provider, which falls into the restoring branch.
        String mailIme = emailInput.getText().toString() + domainView.getText();
        String[] userArray = mailIme.split("@");
        if (userArray.length > 1) {
            loadingProgressBar.setVisibility(View.VISIBLE);
            loginButton.setText(getResources().getString(R.string.load_more_loading));
            loginButton.setEnabled(false);
            Extensions.asPublisher(AppDataFactory.getConnectProviderAccess().findProvider(userArray[1].trim(), null,true))
                    .onErrorReturn(new ExtralProvider())
                    // a domain known nowhere is no Office 365 one either: the button is restored
                    .defaultIfEmpty(new ExtralProvider())
                    // the answer shows on the screen's views, which only the main thread may touch
                    .withContext(CContext.main())
                    .subscribeNext(new Consumer<ExtralProvider>() {
                        @Override
                        public void accept(ExtralProvider extralProvider) {
                            // A receive host containing the OFFICE365 host string shows the OAuth
                            // row, re-enables the button with a sub text and sets the type to
                            // OFFICE365. It also takes the provider's receive protocol and turns
                            // on manual server entry. No match clears manual entry and lets
                            // updateHint redraw the normal state.
                            if (extralProvider.recvAddress != null && extralProvider.recvAddress.contains("outlook.office365.com")) {
                                oauthLayout.setVisibility(View.VISIBLE);
                                authContainerView.setVisibility(View.VISIBLE);
                                loginButton.setText(getResources().getString(R.string.oauth_gmail));
                                loginButton.setEnabled(true);
                                loginButton.setSubText(getResources().getString(R.string.load_office365_mail_subtext));
                                loginButton.setSubTextColor(getColor(R.color.gray_text_888888));
                                nextTextView.setVisibility(View.VISIBLE);
                                final int type = EmailServiceType.OFFICE365.getTypeCode();
                                if (type != mAccountType) {
                                    mAccountType = type;
                                }
                                protocolName = extralProvider.recvProtocol;
                                EmailLog.debug(LOG_TAG, "CheckOffice365AndInit success, service type is office365, reciver protocol is " + protocolName);
                                enableManualSetup();
                            } else {
                                manualServerEntry = false;
                                updateHint(mAccountType);
                            }
                            loadingProgressBar.setVisibility(View.GONE);
                        }
                    });
        } else {
            EmailLog.warn(LOG_TAG, "CheckOffice365AndInit failed, email address is invalid");
        }
    }

    /**
     * start account login onclick
     */
    private void startAccountLogin() {
        // Reports first, then continues only when checkPhonePermission returns true. NE_EP logs in
        // over imap, and CN126, CN163 and YEAH also use imap when EAS is selected. Every other
        // case uses the selected protocol. The network and firewall checks come before the
        // duplicate check.
        final String emailAddress = emailInput.getText().toString().trim() + domainView.getText().toString().trim();
        LocaleRequest.getInstance(this).t001_002_01_018(StringEx.toEmailName(emailAddress).getDomain(), 3);
        if (checkPhonePermission()) {
            // IME处理
            InputControl.hideSoftInput(this);
            final String password = passwordInput.getText().toString().trim();
            String initProType = null;
            if (mAccountType == EmailServiceType.NE_EP.getTypeCode()) {
                initProType = "imap";
            } else if ((mAccountType == EmailServiceType.CN126.getTypeCode() || mAccountType == EmailServiceType.CN163.getTypeCode() || mAccountType == EmailServiceType.YEAH.getTypeCode()) && isEasProtocol()) {
                initProType = "imap";
            } else {
                initProType = getSelectedProtocol();
            }
            // 检查网络是否可用
            if (!Network.isConnected(EmailApplication.appContext)) {
                NetworkConnectivity.showNetworkUnavailable(this);
                return;
            }
            //取消firewall弹窗
            if (DataNwSwitchController.cancelFirewallPopup(EmailApplication.appContext)) {
                return;
            }
            final String protocol = initProType;

            checkAccountDuplicated(emailAddress, new Runnable() {
                @Override
                public void run() {
                    // With invalidAccount set, the retry fragment is built from that account and
                    // the new password, and the typed address and protocol are not passed to it.
                    AccountSetupFragment setupFragment = (invalidAccount != null) ? AccountSetupFragment.newInstanceForRetry(invalidAccount, password, false) : AccountSetupFragment.newInstanceWithCredentials(emailAddress, password, protocol, null);
                    setupFragment.show(getFragmentManager(), emailAddress, AccountSetupBasicOS2_0.this);
                }
            });
        }
    }

    private Anime<?> createFadeOutAnime(View view) {
        return new Alpha().fadeOut(view, 130L, new LinearInterpolator());
    }


    /**
     * Restores the button through updateHint, hides the loading bar and drops the pending timeout
     * message. Any exception is logged and swallowed.
     */
    private void onMsalQuit() {
        try {
            updateHint(mAccountType);
            loadingProgressBar.setVisibility(View.GONE);
            if (msalHandler != null) {
                msalHandler.removeMessages(1);
            }
        } catch (Exception exception) {
            EmailLog.warn(LOG_TAG, "onQuitMSAL: err = " + exception.getMessage());
        }
    }


    /**
     * Shrinks from full to half size around the view's horizontal centre at its top edge, over 260
     * ms.
     */
    private Anime<?> createScaleAnime(View view, Scale.Gravity gravity) {
        return new Scale().setValues(1.0F, 0.5F).scale(view, view.getMeasuredWidth() / 2.0F, 0.0F, gravity, 260L, getInterpolator());
    }

    /**
     * Moves the view up by 36 dp over 260 ms on the shared curve.
     */
    private Anime<?> createTranslateAnime(View view, Translate.Gravity gravity) {
        return new Translate().upOrLeft(view, gravity, DispositionKt.dpToPx(36.0F), 260L, getInterpolator());
    }

    private Anime<?> createOauthTranslateAnime() {
        return new Translate().upOrLeft(oauthLayout, Translate.Gravity.Y, DispositionKt.dpToPx(114.0F), 260L, getInterpolator());
    }

    /**
     * Shows loading and disables the button. The 60 s timeout is queued only when no sign-in is
     * already pending, so a repeated start does not queue a second timer.
     */
    private void onMsalStart() {
        try {
            loadingProgressBar.setVisibility(View.VISIBLE);
            loginButton.setText(getResources().getString(R.string.load_more_loading));
            loginButton.setEnabled(false);
            if (!MSALHelp.getInstance().isSignInPending() && msalHandler != null) {
                Message message = new Message();
                message.what = 1;
                //60s没有返回，主动退出
                msalHandler.sendMessageDelayed(message, (long) 60 * 1000);
            }
        } catch (Exception e) {
            EmailLog.warn(LOG_TAG, "onStartMSAL: err = " + e.getMessage());
        }
    }

    private Anime<?> createTipTranslateAnime() {
        return new Translate().upOrLeft(protocolSelectLayout, Translate.Gravity.Y, DispositionKt.dpToPx(114.0F), 260L, getInterpolator());
    }

    /**
     * 通过反射替换emailInput的mPopup（ListPopupWindow），以设置下拉列表的高度和垂直偏移
     */
    private void replacePopupWindow() {
        // The replacement popup copies the original popup's item click listener so list picks
        // still reach the text view. It only happens when that listener is found, and it sets a
        // 330 dp height and a 12 dp offset. Any reflection failure is logged and the original
        // popup stays.
        try {
            Object mItemClickListener = ReflectUtils.wrap(emailInput).field("mPopup").field("mItemClickListener").get();
            if (mItemClickListener instanceof AdapterView.OnItemClickListener) {
                ListPopupWindow listPopupWindows = new ListPopupWindow(this);
                listPopupWindows.setHeight(DensityUtilKt.dp2px(this, 330f));
                listPopupWindows.setOnItemClickListener((AdapterView.OnItemClickListener) mItemClickListener);
                listPopupWindows.setVerticalOffset(DensityUtilKt.dp2px(this, 12f));
                ReflectUtils.wrap(emailInput).set("mPopup", listPopupWindows);
            }
        } catch (Exception e) {
            EmailLog.warn(LOG_TAG, "reflectorEdPopupWindow, error: " + e.getMessage());
        }
    }

    private Boolean checkPhonePermission() {
        // Returns true at once when the skip flag is set. Otherwise the phone permission is
        // requested while PHONE_PERMISSION_AGAIN is false, and the callback sets the flag whatever
        // value it receives. The method returns the flag as read after the request call, so the
        // result is false until that callback has run.
        if (Android.skipPhonePermission) {
            return true;
        } else {
            final PermissionManager permissionManager = getPermissionManager();
            if (AppPreferences.INSTANCE.getBoolean("PHONE_PERMISSION_AGAIN", false)== false) {
                permissionManager.requestPhonePermission(this, PermissionManager.PhoneSceneType.ENTER_MAIN, new Function1<Boolean, Unit>() {
                    @Override
                    public Unit invoke(Boolean aBoolean) {
                        //记录状态
                        AppPreferences.INSTANCE.putBoolean("PHONE_PERMISSION_AGAIN", true);
                        return null;
                    }
                });
            }
            return AppPreferences.INSTANCE.getBoolean("PHONE_PERMISSION_AGAIN", false);
        }
    }

    private Anime<?> createFadeInAnime(View view) {
        return new Alpha().fadeIn(view, 150L, new LinearInterpolator());
    }

    private Anime<?> createHeaderTranslateAnime() {
        return new Translate().upOrLeft(headerLayout, Translate.Gravity.Y, DispositionKt.dpToPx(114.0F), 260L, getInterpolator());
    }

    private void adjustHelpPadding() {
        if (helpLinkTextView != null) {
            // Bottom padding is 32 dp when the docked side equals 2, and the navigation bar height
            // plus 32 dp otherwise.
            if (WindowHelper.INSTANCE.getDockedSide(this) == 2) {
                helpLinkTextView.setPadding(helpLinkTextView.getPaddingStart(), helpLinkTextView.getPaddingTop(), helpLinkTextView.getPaddingEnd(), getResources().getDimensionPixelSize(R.dimen.common_32dp));
            } else {
                helpLinkTextView.setPadding(helpLinkTextView.getPaddingStart(), helpLinkTextView.getPaddingTop(), helpLinkTextView.getPaddingEnd(), SpaceSystemHelper.INSTANCE.getNavigationBarHeight() + getResources().getDimensionPixelSize(R.dimen.common_32dp));
            }
        }
    }

    private Interpolator getInterpolator() {
        if (interpolator == null) {
            // Cubic curve with control points (0.28, 0.85) and (0.36, 1.0), built once and reused.
            interpolator = new PathInterpolator(0.28F, 0.85F, 0.36F, 1.0F);
        }

        return interpolator;
    }

    /**
     * Applies only on OS 15 and later, and expects the views to be bound, which is why onViewBound
     * calls it last. It restyles the form and protocol rows as cards with shadow, stroke, padding
     * and width levels, hides the divider and swaps the arrow icon.
     */
    private void applyOs5Cards() {
        if (OsProperties.isOs15OrLater()) {
            CardHelper.clearBackground(scrollView, contentLayout);
            CardHelper.setRoundCardStyle(binding.loginInfoLayout, protocolSelectLayout);
            CardHelper.setViewShadowLevel(VPixelUtils.dp2Px(20), binding.loginInfoLayout, protocolSelectLayout);

            CardHelper.setViewStrokeLevel(VPixelUtils.dp2Px(14), authContainerView);
            CardHelper.setPaddingVertical(VPixelUtils.dp2Px(14), protocolSelectLayout);

            LinearLayout.LayoutParams params;
            params = (LinearLayout.LayoutParams) protocolSelectLayout.getLayoutParams();
            params.width = LinearLayout.LayoutParams.MATCH_PARENT;
            protocolSelectLayout.setLayoutParams(params);

            CardHelper.setViewShadowLevel(VPixelUtils.dp2Px(14), headerLayout, oauthLayout);
            CardHelper.setViewVisibility(this, View.GONE, dividerView);
            CardHelper.applyCardStyle(this, vToolbar, binding.spaceNavigation.getRoot());
            CardHelper.setViewOutlineLevel(VPixelUtils.dp2Px(14), binding.tvManualSetup);
            arrowImageView.setImageResource(R.drawable.ic_arrow_right_os5);
            CardHelper.addVerticalPadding(VPixelUtils.dp2Px(4), binding.loginInfoLayout);
            CardHelper.setViewWidth(VPixelUtils.dp2Px(46), headerLayout, oauthLayout);
            CardHelper.setTextSizeLevel(ContextCompat.getColor(this, R.color.compose_label_color_os5_0), emailInput);
            CardHelper.setHintTextColor(ContextCompat.getColor(this, R.color.compose_label_hint_color_os5_0), emailInput);
            Rom13FontWeightManager.getInstance().applyFontWeight(emailInput, getResources().getInteger(R.integer.os_2_0_text_weight_50));
        }
    }

    private int getDomainCode() {
        if (isExchangeFlow() || mFlowMode == FLOW_MODE_EXCHANGE_OAUTH_LOGIN) {// exchange email
            return 6;
        } else {// normal email
            switch (chosenDomain) {
                case "@qq.com":
                    return 1;
                case "@163.com":
                    return 2;
                case "@126.com":
                    return 3;
                case "@outlook.com":
                    return 5;
            }
            return 7;
        }
    }

    private void updateOauthGuide(EmailServiceType type, TextView textView, ClickableSpanTextView spanTextView) {
        Rom13FontWeightManager.getInstance().applyFontWeight(textView, getResources().getInteger(R.integer.os_2_0_text_weight_55));
        Rom13FontWeightManager.getInstance().applyFontWeight(spanTextView, getResources().getInteger(R.integer.os_2_0_text_weight_55));
        // For CN163, CN126 and YEAH, the guide text is shown and the link depends on the strategy.
        // Under strategy 0 the link starts onOAuth. Under strategy 1 it offers the "already have a
        // code" path, which switches to strategy 0 and redraws. Other strategy values leave the
        // link as it was.
        if (type == EmailServiceType.CN163 || type == EmailServiceType.CN126 || type == EmailServiceType.YEAH) {
            textView.setText(R.string.account_setup_oauth_login_guide_wangyi);
            textView.setVisibility(View.VISIBLE);
            switch (loginStrategy) {
                case 0:
                    String str = getString(R.string.get_code_action_authorization);
                    SpannableString spannbleString = new SpannableString(str);
                    ViewEx.setUnderlinedClickableSpans(spanTextView, spannbleString, Arrays.asList(str), new Function0<Unit>() {
                        @Override
                        public Unit invoke() {
                            String emailAddress = emailInput.getText().toString().trim() + domainView.getText().toString().trim();
                            LocaleRequest.getInstance(AccountSetupBasicOS2_0.this).t001_002_01_018(StringEx.toEmailName(emailAddress).getDomain(), 6);
                            onOAuth();
                            return null;
                        }
                    });
                    spanTextView.setVisibility(View.VISIBLE);
                    break;
                case 1:
                    String alreadyClicked = getString(R.string.has_auth_code_span);
                    str = getString(R.string.str_click_next_get_auth_code_tips, alreadyClicked);
                    spannbleString = new SpannableString(str);
                    ViewEx.setUnderlinedClickableSpans(spanTextView, spannbleString, Arrays.asList(alreadyClicked), new Function0<Unit>() {
                        @Override
                        public Unit invoke() {
                            String emailAddress = emailInput.getText().toString().trim() + domainView.getText().toString().trim();
                            LocaleRequest.getInstance(AccountSetupBasicOS2_0.this).t001_002_01_018(StringEx.toEmailName(emailAddress).getDomain(), 2);
                            // The strategy changes before switchLoginBtnStatus so the redraw shows
                            // the password row and the strategy-0 link.
                            setLoginStrategy(0);
                            switchLoginBtnStatus(mAccountType);
                            return null;
                        }
                    });
                    spanTextView.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }
        } else if (type == EmailServiceType.QQ) {
            // QQ repeats the same two link variants with its own guide text.
            textView.setText(R.string.account_setup_oauth_login_guide_qq);
            textView.setVisibility(View.VISIBLE);
            switch (loginStrategy) {
                case 0:
                    String str = getString(R.string.get_code_action_authorization);
                    SpannableString spannbleString = new SpannableString(str);
                    ViewEx.setUnderlinedClickableSpans(spanTextView, spannbleString, Arrays.asList(str), new Function0<Unit>() {
                        @Override
                        public Unit invoke() {
                            String emailAddress = emailInput.getText().toString().trim() + domainView.getText().toString().trim();
                            LocaleRequest.getInstance(AccountSetupBasicOS2_0.this).t001_002_01_018(StringEx.toEmailName(emailAddress).getDomain(), 6);
                            onOAuth();
                            return null;
                        }
                    });
                    spanTextView.setVisibility(View.VISIBLE);
                    break;
                case 1:
                    String alreadyClicked = getString(R.string.has_auth_code_span);
                    str = getString(R.string.str_click_next_get_auth_code_tips, alreadyClicked);
                    spannbleString = new SpannableString(str);
                    ViewEx.setUnderlinedClickableSpans(spanTextView, spannbleString, Arrays.asList(alreadyClicked), new Function0<Unit>() {
                        @Override
                        public Unit invoke() {
                            String emailAddress = emailInput.getText().toString().trim() + domainView.getText().toString().trim();
                            LocaleRequest.getInstance(AccountSetupBasicOS2_0.this).t001_002_01_018(StringEx.toEmailName(emailAddress).getDomain(), 2);
                            setLoginStrategy(0);
                            switchLoginBtnStatus(mAccountType);
                            return null;
                        }
                    });
                    spanTextView.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }
            // QQ's auth-code configuration is loaded once on the job executor when it is not yet
            // initialized, so the first tap does not wait for it on the main thread.
            if (!QQAuthCodeConfig.isInitialized()) {
                JobExecutor.run(new Runnable() {
                    @Override
                    public void run() {
                        QQAuthCodeConfig.init();
                    }
                });
            }
        } else {
            // Every other type hides both the guide text and its link.
            textView.setVisibility(View.GONE);
            spanTextView.setVisibility(View.GONE);
        }
    }

    /**
     * Holds the activity weakly, so the upgrade library keeping this callback does not keep a
     * finished screen alive. On exit it finishes the activity only if it is still alive and not
     * already finishing.
     */
    private static class OnExitAppCallback implements OnExitApplicationCallback {
        private final WeakReference<Activity> activityRef;

        OnExitAppCallback(final Activity activity) {
            this.activityRef = new WeakReference<Activity>(activity);
        }

        @Override
        public void onExitApplication() {
            final Activity activity = activityRef.get();
            if (activity != null && !activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    /**
     * Builds a draft account from the typed address and password and hides the keyboard. It then
     * loads provider settings for the domain and opens ManualSetupActivity under request code
     * 1008, which returns its flag to onLoginCompleted. Both callbacks are delivered on
     * CContext.io().
     */
    private void createAccountAndVerify() {
        String email = emailInput.getText().toString().trim() + domainView.getText().toString().trim();
        String password = passwordInput.getText().toString().trim();
        final EmailName emailName = EmailName.of(email);
        final String local = emailName.getUserName();
        final String domain = emailName.getDomain();
        Account account = new Account();
        HostAuth hostAuthIn = account.getOrCreateHostAuthRecv(this);
        hostAuthIn.setLogin(email, password);
        account.setEmailAddress(email);

        String protocol;
        // NE_EP uses imap, OFFICE365 uses the protocol found by checkOffice365, and every other
        // type uses the selected protocol.
        if (mAccountType == EmailServiceType.NE_EP.getTypeCode()) {
            protocol = "imap";
        } else if (mAccountType == EmailServiceType.OFFICE365.getTypeCode()) {
            protocol = protocolName;
        } else {
            protocol = getSelectedProtocol();
        }

        View view = getCurrentFocus();
        if (view != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (inputMethodManager != null) {
                inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }

        Extensions.asPublisher(AppDataFactory.getConnectProviderAccess().loadProvider(domain, protocol))
                .defaultIfEmpty(new ExtralProvider())
                .withContext(CContext.io())
                .subscribe(new Consumer<ExtralProvider>() {
                    @Override
                    public void accept(ExtralProvider extralProvider) {
                        // The provider's receive protocol wins over the chosen one, and the chosen
                        // one is used only when the provider gives none.
                        if (extralProvider.recvProtocol != null) {
                            setupData.setFlowProtocol(getApplicationContext(), extralProvider.recvProtocol);
                        } else {
                            setupData.setFlowProtocol(getApplicationContext(), protocol);
                        }

                        EmailLog.info(LOG_TAG, extralProvider.recvAddress);

                        Account account = setupData.getAccount();
                        HostAuth hostAuthIn = account.getOrCreateHostAuthRecv(getApplicationContext());
                        // The login name comes from the provider's username template, expanded
                        // with the full address and the local part. Credentials are nulled so the
                        // password login is used.
                        final String username = AccountSettingsUtils.expandUsername(extralProvider.recvUsername, email, local, false);
                        hostAuthIn.setLogin(username, password);
                        hostAuthIn.credential = null;
                        hostAuthIn.setConnection(extralProvider.recvProtocol, extralProvider.recvAddress, extralProvider.recvPort, extralProvider.recvFlags);

                        EmailServiceUtils.EmailServiceInfo info = setupData.getIncomingServiceInfo(getApplicationContext());
                        // Outgoing server settings are filled only when the incoming service uses
                        // SMTP.
                        if (info != null && info.usesSmtp) {
                            HostAuth hostAuthOut = account.getOrCreateHostAuthSend(getApplicationContext());
                            hostAuthOut.credential = null;
                            hostAuthOut.setLogin(username, password);
                            hostAuthOut.setConnection(extralProvider.sendProtocol, extralProvider.sendAddress, extralProvider.sendPort, extralProvider.sendFlags);
                        }

                        account.setEmailAddress(email);

                        Intent intent = new Intent(AccountSetupBasicOS2_0.this, ManualSetupActivity.class);
                        intent.putExtra("setup_account", setupData.getAccount());
                        intent.putExtra("setup_protocol", setupData.getIncomingProtocol());
                        startActivityForResult(intent, 1008);

                        LocaleRequest.getInstance(AccountSetupBasicOS2_0.this).t001_002_01_018(EmailName.of(email).getDomain(), 5);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        EmailLog.exception("AccountSetupBasic", throwable, "throwable ");

                        // On a lookup error the draft account, holding only the address and
                        // receive login, is still sent to manual setup with the chosen protocol.
                        Intent intent = new Intent(AccountSetupBasicOS2_0.this, ManualSetupActivity.class);
                        intent.putExtra("setup_account", account);
                        intent.putExtra("setup_protocol", protocol);
                        startActivityForResult(intent, 1008);

                        LocaleRequest.getInstance(AccountSetupBasicOS2_0.this).t001_002_01_018(EmailName.of(email).getDomain(), 5);
                    }
                });


    }

    /**
     * Fills the bottom help link. For QQ, CN163 and CN126 it shows the default help hint, which
     * the account text watcher compares against when picking the keyboard mode. It also turns on
     * resizing, sets the colour by the colour mode and opens openLoginHelp on tap. GMAIL hides the
     * link.
     */
    private void updateOauthLink(EmailServiceType type, ClickableSpanTextView clickableSpanTextView) {
        Rom13FontWeightManager.getInstance().applyFontWeight(clickableSpanTextView, getResources().getInteger(R.integer.os_2_0_text_weight_55));
        if (type == EmailServiceType.QQ || type == EmailServiceType.CN163 || type == EmailServiceType.CN126) {
            clickableSpanTextView.setVisibility(View.VISIBLE);
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            clickableSpanTextView.setTextColor(FollowSystemUtils.isDefaultColorMode() ? getColor(PhoneAppThemeUtil.getButtonTextColorRes()) : getColor(R.color.follow_system_primary_color));
            String str = getString(R.string.default_login_help_guidance_hint);
            SpannableString spannableString = new SpannableString(str);
            ViewEx.setUnderlinedClickableSpans(clickableSpanTextView, spannableString, Collections.singletonList(str), new Function0<Unit>() {
                @Override
                public Unit invoke() {
                    openLoginHelp();
                    return null;
                }
            });
        } else if (type == EmailServiceType.GMAIL) {
            clickableSpanTextView.setVisibility(View.GONE);
        } else if ((isEasProtocol() && type != EmailServiceType.YEAH) || "@outlook.com".equals(chosenDomain) || (type == EmailServiceType.MICROSOFT_PERSONAL && mFlowMode != FLOW_MODE_EXCHANGE_OAUTH_LOGIN)) {
            clickableSpanTextView.setTextColor(getColor(R.color.gray_text_888888));
            clickableSpanTextView.setVisibility(View.VISIBLE);
            String str;
            final String link;
            // Without EAS the whole tip is the link. With EAS the link is embedded in the
            // exchange_oauth_login_tip sentence.
            if (!isEasProtocol()) {
                str = getString(R.string.microsoft_oauth_login_clickable_tip);
                link = str;
            } else {
                str = getString(R.string.exchange_oauth_login_clickable_tip);
                link = str;
            }
            final String tip = isEasProtocol() ? getString(R.string.exchange_oauth_login_tip, link) : str;
            SpannableString spannableString = new SpannableString(tip);
            ViewEx.setClickableSpans(clickableSpanTextView, spannableString, Collections.singletonList(link), new Function0<Unit>() {
                @Override
                public Unit invoke() {
                    // A non-EAS tap reports, then runs the network and firewall checks. It falls
                    // back to the personal login page (request code 17) when MSAL's
                    // multiple-account app is null, and otherwise acquires a token from that app.
                    if (!isEasProtocol()) {
                        String emailOffice365 = "";
                        if (!TextUtils.isEmpty(emailInput.getText().toString().trim())) {
                            emailOffice365 = emailInput.getText().toString().trim() + domainView.getText().toString().trim();
                        }
                        try {
                            LocaleRequest.getInstance(AccountSetupBasicOS2_0.this).t001_002_01_018(
                                    StringEx.toEmailName(domainView.getText().toString().trim()).getDomain(), 7);
                        } catch (Exception e) {
                            EmailLog.exception("AccountSetupBasic", e, "event code upload failed");
                        }
                        // 检查网络是否可用
                        if (!Network.isConnected(EmailApplication.appContext)) {
                            NetworkConnectivity.showNetworkUnavailable(AccountSetupBasicOS2_0.this);
                            return null;
                        }
                        //取消firewall弹窗
                        if (DataNwSwitchController.cancelFirewallPopup(EmailApplication.appContext)) {
                            return null;
                        }

                        if (MSALHelp.getInstance().isMultipleAppNull()) {
                            EmailLog.warn("AccountSetupBasic", "MSAL multipleAppIsNull");
                            Intent intent = new Intent(AccountSetupBasicOS2_0.this, MicrosoftPersonalLoginActivity.class);
                            intent.putExtra("com.vivo.EXTRA_KEY_EMAIL_ADDRESS", emailOffice365);
                            intent.putExtra("provider", "microsoftPersonal");
                            startActivityForResult(intent, 17);
                        } else {
                            MSALHelp.getInstance().clearAccounts();
                            MSALHelp.getInstance().acquireTokenByMultipleApp(AccountSetupBasicOS2_0.this, new AuthenticationCallback() {
                                @Override
                                public void onSuccess(IAuthenticationResult authenticationResult) {
                                    MSALHelp.getInstance().onLoginSuccess();
                                    final Bundle oauthBundle = MSALHelp.getInstance().toOAuthBundle(authenticationResult);
                                    final String accessToken = MSALHelp.getInstance().getAccessToken(authenticationResult);
                                    final String emailAddress = authenticationResult.getAccount().getUsername();
                                    checkAccountDuplicated(emailAddress, new Runnable() {
                                        @Override
                                        public void run() {
                                            // This path always creates the account with "imap",
                                            // whatever protocol is selected.
                                            AccountSetupFragment.newInstanceWithDisplayName(emailAddress, accessToken, "", "imap", oauthBundle).show(getFragmentManager(), emailAddress, AccountSetupBasicOS2_0.this);
                                            EmailLog.info("MSALHelp", "office365 getTokenByMultipleApp onSuccess");
                                        }
                                    });
                                }

                                @Override
                                public void onError(MsalException exception) {
                                    MSALHelp.getInstance().onLoginError();
                                    if (exception != null) {
                                        EmailLog.error("MSALHelp", "office365 getTokenByMultipleApp onError: err: " + exception.getMessage());
                                        EmailLog.error("MSALHelp", "office365 getTokenByMultipleApp onError: errCode: " + exception.getErrorCode());
                                        if (!MSALHelp.getInstance().handleError(exception.getMessage(), exception.getErrorCode())) {
                                            NetworkConnectivity.showNetworkErrorDialog(AccountSetupBasicOS2_0.this, 3);
                                        }
                                    }
                                }

                                @Override
                                public void onCancel() {
                                    EmailLog.info("MSALHelp", "office365 getTokenByMultipleApp onCancel");
                                    MSALHelp.getInstance().onLoginCancel();
                                }
                            });
                        }
                    } else {
                        // An EAS tap reports twice and opens a new instance of this screen in
                        // EXCHANGE_OAUTH_LOGIN mode.
                        String emailAddress = emailInput.getText().toString().trim() + domainView.getText().toString().trim();
                        LocaleRequest.getInstance(AccountSetupBasicOS2_0.this).t001_002_01_018(StringEx.toEmailName(emailAddress).getDomain(), 8);
                        LocaleRequest.getInstance(AccountSetupBasicOS2_0.this).t018_37_1_10();

                        actionExchangeOauthLogin(AccountSetupBasicOS2_0.this);
                    }
                    return null;
                }
            });
        } else {
            clickableSpanTextView.setVisibility(View.GONE);
        }
    }

    public void checkEmailAndPass() {
        // Reclassifies the combined address and redraws through updateHint only when the type code
        // changes, so edits that keep the same type cause no redraw.
        String emailAddress = emailInput.getText().toString().trim() + domainView.getText().toString().trim();
        EmailServiceType type = EmailServiceType.fromAddress(emailAddress);
        if (type.getTypeCode() != mAccountType) {
            mAccountType = type.getTypeCode();
            updateHint(mAccountType);
        }
    }

    /**
     * Checks whether the address belongs to an enterprise (qiye) mailbox and switches the account type if so.
     *
     * @param emailAddress the address to check
     */
    public void checkQiyeMail(String emailAddress) {
        // Returns when the address is null or has nothing after an '@', and uses the part after
        // the first '@'. Only providers marked as qiye pass the filter. On the main context a
        // match switches the type to NE_EP and redraws, unless it already is NE_EP. Lookup errors
        // are only logged.
        if (emailAddress == null) return;
        String[] domainArray = emailAddress.split("@");
        if (domainArray.length <= 1) return;
        final String domain = domainArray[1].trim();
        final String initProType;
        if (mAccountType == EmailServiceType.NE_EP.getTypeCode()) {
            initProType = "imap";
        } else {
            initProType = getSelectedProtocol();
        }
        Extensions.asPublisher(AppDataFactory.getConnectProviderAccess().findProvider(domain, initProType, false))
                .filter(new Predicate<ExtralProvider>() {
                    @Override
                    public boolean test(ExtralProvider extralProvider) {
                        return extralProvider.isQiye();
                    }
                })
                .withContext(CContext.main())
                .subscribe(new Consumer<ExtralProvider>() {
                    @Override
                    public void accept(ExtralProvider extralProvider) {
                        final int type = EmailServiceType.NE_EP.getTypeCode();
                        if (type != mAccountType) {
                            mAccountType = type;
                            updateHint(mAccountType);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        EmailLog.warn(LOG_TAG, "checkQiyeMail exception : " + throwable.getMessage());
                    }
                });
    }


    public String getSelectedProtocol() {
        // Returns "" before content is attached or while the activity is ending. Index 1 maps to
        // imap, 2 to pop3 and 3 to eas; index 0 or any other value gives null.
        if (!contentAttached || isFinishing() || isDestroyed()) {
            return "";
        }
        int selectItem = protocolDialog.getSelectedIndex();
        String selected = null;
        switch (selectItem) {
            case 1:
                selected = "imap";
                break;
            case 2:
                selected = "pop3";
                break;
            case 3:
                selected = "eas";
                break;
        }
        return selected;
    }

    @Override
    protected void onPreCreate() {
        // Starts every creation with type code 0 before the rest of the setup runs.
        mAccountType = 0;
    }

    /**
     * In a landscape one-third split window, the button gets 24 dp side margins and full width,
     * and the form margins are left alone. Pads get 100 dp form and tip margins and a 264 dp
     * button. Phones use 100 dp margins in landscape and 24 dp in portrait, each with a 264 dp
     * button and a 28 dp top margin.
     */
    protected void updateLayoutMargins(final Configuration newConfig) {
        if (formLayout == null || loginButton == null) {
            return;
        }

        ViewGroup.MarginLayoutParams params = (LinearLayout.LayoutParams) formLayout.getLayoutParams();
        LinearLayout.LayoutParams btnParams = (LinearLayout.LayoutParams) loginButton.getLayoutParams();
        ViewGroup.MarginLayoutParams tipParams = (LinearLayout.LayoutParams) binding.tvOtherLoginTip.getLayoutParams();

        // 分屏时Window占窗口1/3，那么界面就是小窗口的样式
        if (WindowHelper.getWindowStateIndex(this) == WindowHelper.ActivityWindowState.LANDSCAPE_ONE_THIRD.ordinal()) {
            btnParams.setMargins(getResources().getDimensionPixelOffset(R.dimen.common_24dp), getResources().getDimensionPixelOffset(R.dimen.common_28dp), getResources().getDimensionPixelOffset(R.dimen.common_24dp), 0);
            btnParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
        } else {
            if (EmailOsProperties.isPad(this)) {
                int mag = getResources().getDimensionPixelOffset(R.dimen.common_100dp);
                params.setMarginStart(getResources().getDimensionPixelOffset(R.dimen.common_100dp));
                params.setMarginEnd(getResources().getDimensionPixelOffset(R.dimen.common_100dp));
                tipParams.setMarginStart(mag);
                tipParams.setMarginEnd(mag);
                btnParams.setMargins(0, getResources().getDimensionPixelOffset(R.dimen.common_28dp), 0, 0);
                btnParams.width = getResources().getDimensionPixelOffset(R.dimen.button_width_264dp);
            } else {
                int orientation = newConfig.orientation;
                if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    int dp100 = getResources().getDimensionPixelOffset(R.dimen.common_100dp);
                    params.setMarginStart(dp100);
                    params.setMarginEnd(dp100);
                    btnParams.setMargins(0, getResources().getDimensionPixelOffset(R.dimen.common_28dp), 0, 0);

                    tipParams.setMarginStart(dp100);
                    tipParams.setMarginEnd(dp100);
                    btnParams.width = getResources().getDimensionPixelOffset(R.dimen.button_width_264dp);
                } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                    params.setMarginStart(getResources().getDimensionPixelOffset(R.dimen.common_24dp));
                    params.setMarginEnd(getResources().getDimensionPixelOffset(R.dimen.common_24dp));
                    tipParams.setMarginStart(getResources().getDimensionPixelOffset(R.dimen.common_24dp));
                    tipParams.setMarginEnd(getResources().getDimensionPixelOffset(R.dimen.common_24dp));
                    btnParams.setMargins(0, getResources().getDimensionPixelOffset(R.dimen.common_28dp), 0, 0);
                    btnParams.width = getResources().getDimensionPixelOffset(R.dimen.button_width_264dp);
                }
            }
        }

        formLayout.setLayoutParams(params);
        loginButton.setLayoutParams(btnParams);
        binding.tvOtherLoginTip.setLayoutParams(tipParams);
    }

    @Override
    protected void onViewBound(final ViewBinding binding) {
        // Caches every view from the binding, wires the click handlers and accessibility labels,
        // sets margins and font weights, and applies OS 15 card styling last.
        final AccountSetupBasicOs20ActivityBinding viewBinding = (AccountSetupBasicOs20ActivityBinding)binding;
        this.binding = viewBinding;
        emailInput = viewBinding.accountEmail;
        clearButton = viewBinding.accountEmailDelete;
        oauthLayout = viewBinding.rlPass;
        headerLayout = (RelativeLayout) viewBinding.logoLayoutTopDiv;
        passwordInput = viewBinding.accountPassword;
        domainView = viewBinding.emailType;
        logoView = viewBinding.logoMail;

        dividerView = viewBinding.vPassDivider;
        authContainerView = viewBinding.vLayoutParentDivider;

        scrollView = viewBinding.myScrollView;
        pageContainer = viewBinding.rootLayout;
        optionLayout = viewBinding.rlLogo;
        optionDivider = viewBinding.logoDiv;

        //协议选择
        protocolSelectLayout = viewBinding.rlAccountProtocol;
        hintTextView = viewBinding.tvSelectProtocolTip;
        protocolTextView = viewBinding.tvSelectedProtocol;
        arrowImageView = viewBinding.ivArrow;
        contentLayout = viewBinding.flLoginTipParent;
        passwordToggleButton = viewBinding.eyeButton;

        nextTextView = viewBinding.tvManualSetup;

        helpLinkTextView = viewBinding.tvBottomTip;
        topTipTextView = viewBinding.tvTopTip;

        formLayout = viewBinding.layoutAfterBtn;
        oauthGuideTextView = viewBinding.tvTipAfterBtn;
        oauthLinkTextView = viewBinding.tvClickableTipAfterBtn;

        loginButton = viewBinding.btNext;
        loadingProgressBar = loginButton.findViewById(R.id.loading_icon);
        navigationView = viewBinding.spaceNavigation.getRoot();
        keyboardAdjustView = viewBinding.spaceView;

        // Shows the protocol dialog created in onDecorViewReady, and hands a VDialog instance back
        // to protocolDialog so it can manage it.
        protocolSelectLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LocaleRequest.getInstance(AccountSetupBasicOS2_0.this).s018_10037();
                selectDialog.show();
                if (selectDialog instanceof VDialog) {
                    protocolDialog.setVDialog((VDialog) selectDialog);
                }
            }
        });

        passwordToggleButton.setContentDescription(getString(R.string.talkback_show_password));
        TalkBackManager.getInstance().setButtonAccessibility(nextTextView, null, false);
        // The manual link takes the theme's button text colour in the default colour mode and the
        // system-following selector otherwise.
        ColorStateList colorRes = getColorStateList(FollowSystemUtils.isDefaultColorMode() ? PhoneAppThemeUtil.getButtonTextColorRes() : R.color.follow_system_text_color_selector);
        nextTextView.setTextColor(colorRes);

        nextTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Manual setup starts only when checkPhonePermission returns true.
                if (checkPhonePermission()) {
                    createAccountAndVerify();
                }
            }
        });

        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // In the Exchange OAuth flow, every tap reports the typed domain, or "INVALID"
                // when the address is not valid, before onNext runs.
                if (mFlowMode == FLOW_MODE_EXCHANGE_OAUTH_LOGIN) {
                    String mailIme = emailInput.getText().toString().trim() + domainView.getText().toString().trim();
                    String domain = EAddress.isValidSingleAddress(mailIme) ? EmailName.of(mailIme).getDomain() : "INVALID";
                    LocaleRequest.getInstance(AccountSetupBasicOS2_0.this).s018_10034(domain);
                }
                onNext(v);
            }
        });

        TalkBackManager.getInstance().setButtonAccessibility(passwordToggleButton, null, false);
        passwordToggleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onDoEye(view);
            }
        });

        updateLayoutMargins(getResources().getConfiguration());

        Rom13FontWeightManager.getInstance().applyFontWeight(emailInput, getResources().getInteger(R.integer.os_2_0_text_weight_60));
        Rom13FontWeightManager.getInstance().applyFontWeight(passwordInput, getResources().getInteger(R.integer.os_2_0_text_weight_60));
        Rom13FontWeightManager.getInstance().applyFontWeight(domainView, getResources().getInteger(R.integer.os_2_0_text_weight_60));
        Rom13FontWeightManager.getInstance().applyFontWeight(hintTextView, getResources().getInteger(R.integer.os_2_0_text_weight_60));
        Rom13FontWeightManager.getInstance().applyFontWeight(protocolTextView, getResources().getInteger(R.integer.os_2_0_text_weight_55));

        ViewProperties.rotateForLayoutDirection(arrowImageView);
        adjustHelpPadding();

        // apply OS 5 UI changes
        applyOs5Cards();
    }

    /**
     * The firewall popup may end the flow. Then the keyboard is hidden and the duplicate check
     * runs before any guide opens. NE_EP and QQ open the auth-code guide under request code 1000,
     * and QQ also sets the override flag. CN126, CN163 and YEAH open their guide without a request
     * code, GMAIL opens its login page under code 1, and other types open nothing.
     */
    public void oauth() {
        //取消firewall弹窗
        if (DataNwSwitchController.cancelFirewallPopup(EmailApplication.appContext)) {
            return;
        }
        // IME处理
        InputControl.hideSoftInput(AccountSetupBasicOS2_0.this);
        final String email = emailInput.getText().toString().trim() + domainView.getText();
        checkAccountDuplicated(email, new Runnable() {
            @Override
            public void run() {
                if (EmailServiceType.fromCode(mAccountType) == EmailServiceType.NE_EP) {
                    Intent intent = new Intent(getApplicationContext(), GuidingAuthCodeActivity.class);
                    intent.putExtra("extra_account_domain_type", mAccountType);
                    intent.putExtra("extra_account_username", email);
                    intent.putExtra("extra_account_password", passwordInput.getText().toString().trim());
                    intent.putExtra(EXTRA_LOGIN_PROTOCOL, getSelectedProtocol());
                    if (invalidAccount != null) {
                        intent.putExtra("info_account_domain_type", invalidAccount);
                    }
                    startActivityForResult(intent, 1000);
                } else if (EmailServiceType.fromCode(mAccountType) == EmailServiceType.QQ) {
                    EmailLog.logWithAccount(LOG_TAG, "QQ OAuth button click", AccountSetupBasicOS2_0.this, email, 65792);
                    QQAuthCodeConfig.setOverrideFlag(true);
                    Intent intent = new Intent(getApplicationContext(), GuidingAuthCodeActivity.class);
                    intent.putExtra("extra_account_domain_type", mAccountType);
                    intent.putExtra("extra_account_username", email);
                    intent.putExtra("extra_account_password", passwordInput.getText().toString().trim());
                    intent.putExtra(EXTRA_LOGIN_PROTOCOL, getSelectedProtocol());
                    if (invalidAccount != null) {
                        intent.putExtra("info_account_domain_type", invalidAccount);
                    }
                    startActivityForResult(intent, 1000);
                } else if (EmailServiceType.fromCode(mAccountType) == EmailServiceType.CN126 || EmailServiceType.fromCode(mAccountType) == EmailServiceType.CN163 || EmailServiceType.fromCode(mAccountType) == EmailServiceType.YEAH) {
                    Intent intent = new Intent(getApplicationContext(), NewGuidingActivity.class);
                    intent.putExtra("extra_account_domain_type", mAccountType);
                    intent.putExtra("extra_account_username", email);
                    intent.putExtra("extra_account_password", passwordInput.getText().toString().trim());
                    if (invalidAccount != null) {
                        intent.putExtra("info_account_domain_type", invalidAccount);
                    }
                    intent.setPackage(getPackageName());
                    startActivity(intent);
                    EmailLog.logWithAccount(LOG_TAG, "NTES OAuth button click", AccountSetupBasicOS2_0.this, email, 131328);
                } else if (EmailServiceType.fromCode(mAccountType) == EmailServiceType.GMAIL) {
                    Intent returnIntent = new Intent(AccountSetupBasicOS2_0.this, GmailLoginActivity.class);
                    returnIntent.putExtra("com.vivo.EXTRA_KEY_EMAIL_ADDRESS", email);
                    returnIntent.putExtra("provider", "google");
                    startActivityForResult(returnIntent, 1);
                }
            }
        });

    }

    /**
     * Limits the s018_10020 report to the first address edit after creation.
     */
    private boolean firstTextChange = true;
    /**
     * Set when an OAuth result from request code 1 or 17 arrives. onResume then hides the keyboard
     * instead of raising it, and clears the flag.
     */
    private boolean returnedFromOauth = false; // return true if the result is fetched from oauth login

    @Override // from android.app.Activity
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 with result 2 packs the returned tokens into a provider bundle and, when
        // the network is up, shows the setup fragment with the typed credentials. Results 3 and 4
        // are only logged.
        if (requestCode == 1) {
            if (resultCode == 2 && data != null) {
                returnedFromOauth = true;
                String accessToken = IntentUtilities.getStringExtra(data, "accessToken");
                String refreshToken = IntentUtilities.getStringExtra(data, "refreshToken");
                int expiresInSeconds = IntentUtilities.getIntExtra(data, "expiresInSeconds", 0);
                Bundle bundle = new Bundle(4);
                bundle.putString("provider", "google");
                bundle.putString("accessToken", accessToken);
                bundle.putString("refreshToken", refreshToken);
                bundle.putInt("expiresInSeconds", expiresInSeconds);
                if (!Network.isConnected(EmailApplication.appContext)) {
                    NetworkConnectivity.showNetworkUnavailable(this);
                    return;
                }
                final String email = emailInput.getText().toString().trim() + domainView.getText();
                AccountSetupFragment.newInstanceWithCredentials(email, passwordInput.getText().toString().trim(), getSelectedProtocol(), bundle)
                        .show(getFragmentManager(), email, AccountSetupBasicOS2_0.this);
            } else if (resultCode == 4 || resultCode == 3) {
                EmailLog.info(LOG_TAG, "Result from oauth %d", resultCode);
            } else {
                EmailLog.notice(LOG_TAG, "Unknown result code from OAUTH: %d", resultCode);
            }
        } else if (requestCode == 1000) {
            // Result 1 from the auth-code guide is success. Result 4 falls back to password login
            // through strategy 0. Anything else is reported as failure.
            if (resultCode == 1) {
                onLoginCompleted(true);
            } else if (resultCode == 4) {
                setLoginStrategy(0);
                switchLoginBtnStatus(mAccountType);
            } else {
                onLoginCompleted(false);
            }
        } else if (requestCode == 1008) {
            // Manual setup results without data are ignored.
            if (data != null) {
                onLoginCompleted(IntentUtilities.getBooleanExtra(data, "result_manual_login_auth", false));
            }
        } else if (requestCode == 17) {
            // Result 0 with data runs the duplicate check on the returned "mail" address before
            // the tokens are packed and the fragment is created with "imap".
            if (resultCode == 0 && data != null) {
                final String username = IntentUtilities.getStringExtra(data, "mail");
                returnedFromOauth = true;
                checkAccountDuplicated(username, new Runnable() {
                    @Override
                    public void run() {
                        final String accessToken = IntentUtilities.getStringExtra(data, "accessToken");
                        final String refreshToken = IntentUtilities.getStringExtra(data, "refreshToken");
                        final String primaryAddress = IntentUtilities.getStringExtra(data, "primaryAddress");
                        int expiresInSeconds = IntentUtilities.getIntExtra(data, "expiresInSeconds", 0);
                        Bundle bundle = new Bundle(4);
                        bundle.putString("provider", "microsoftPersonal");
                        bundle.putString("accessToken", accessToken);
                        bundle.putString("refreshToken", refreshToken);
                        bundle.putInt("expiresInSeconds", expiresInSeconds);
                        if (!Network.isConnected(EmailApplication.appContext)) {
                            NetworkConnectivity.showNetworkUnavailable(AccountSetupBasicOS2_0.this);
                            return;
                        }
                        AccountSetupFragment.newInstanceWithDisplayName(
                                username, primaryAddress, "", "imap", bundle)
                                .show(getFragmentManager(), username, AccountSetupBasicOS2_0.this);
                    }
                });
            }
        } else {
            EmailLog.warn(LOG_TAG, "Unknown request code for onActivityResult in AccountSetupBasics: %d", requestCode);
        }
    }

    /**
     * Reports the back action, then ends the task affinity for a compose flow or returns
     * composeIntent as RESULT_OK and finishes. If finishAffinity throws, it is retried after
     * setting RESULT_CANCELED. super.onBackPressed still runs in every case.
     */
    @Override
    public void onBackPressed() {
        try {
            String emailAddress = emailInput.getText().toString().trim() + domainView.getText().toString().trim();
            LocaleRequest.getInstance(this).t001_002_01_018(StringEx.toEmailName(emailAddress).getDomain(), 9);
        } catch (Exception e) {
            EmailLog.exception(LOG_TAG, e, "login page onBackPressed event code upload failed");
        }
        if (fromCompose && composeIntent != null) {
            try {
                finishAffinity();
            } catch (Exception e) {
                EmailLog.warn(LOG_TAG, "AccountSetupBasic====> onBackPressed Exception : " + e.getMessage());
                if (!isFinishing()) {
                    setResult(Activity.RESULT_CANCELED, null);
                    finishAffinity();
                }
            }
        } else {
            setResult(Activity.RESULT_OK, composeIntent);
            finish();
        }

        super.onBackPressed();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // The completion list is dismissed before the new margins are applied.
        if (emailInput != null) {
            emailInput.dismissDropDown();
        }

        updateLayoutMargins(newConfig);
        super.onConfigurationChanged(newConfig);
        // The keyboard spacer is reset to 0 height after a configuration change, and the help
        // padding is recomputed.
        if (keyboardAdjustView != null) {
            VViewUtils.setLayoutHeight(keyboardAdjustView, 0);
        }
        adjustHelpPadding();
    }

    @Override // from android.app.Activity
    public void onCreate(final Bundle savedInstanceState) {
        // OS 15 and later switch to the OS 5 window theme before the content is set up.
        super.onCreate(savedInstanceState);
        if (OsProperties.isOs15OrLater()) {
            setTheme(R.style.AppTheme_windowPreview_OS5);
        }
        setupContent(AccountSetupBasicOs20ActivityBinding.class);
        // FLAG_SECURE blocks screenshots and non-secure displays of this window, and autofill is
        // excluded for the whole view tree.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        getWindow().getDecorView().setImportantForAutofill(View.IMPORTANT_FOR_AUTOFILL_NO_EXCLUDE_DESCENDANTS);
        getResources().getIdentifier("vigourNewBuildActivity", "style", "android");

        keyBoardListener = new SoftKeyBoardListener();
        keyBoardListener.setListener(new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void onKeyboardShowing() {
            }

            @Override
            public void onKeyboardHiding(int keyboardHeight) {
                // The spacer follows the keyboard only in full-screen windows: it takes the
                // keyboard height when shown and drops to 0 when hiding. A hidden keyboard
                // restores the hidden-and-resize input mode.
                if (keyboardAdjustView != null && WindowHelper.isFullScreen(AccountSetupBasicOS2_0.this)) {
                    VViewUtils.setLayoutHeight(keyboardAdjustView, 0);
                }
            }

            @Override
            public void onKeyboardHidden(int keyboardHeight) {
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            }

            @Override
            public void onKeyboardShown(int keyboardHeight) {
                if (keyboardAdjustView != null && WindowHelper.isFullScreen(AccountSetupBasicOS2_0.this)) {
                    VViewUtils.setLayoutHeight(keyboardAdjustView, keyboardHeight);
                }
            }
        });

        // The runnable holds the activity weakly and checks that it is alive before showing the
        // rules dialog.
        final WeakReference<Activity> activityRef = new WeakReference<>(this);
        enterDialogRunnable = new Runnable() {
            @Override
            public void run() {
                final Activity activity = activityRef.get();
                if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
                    showSecurityRulesDialog();
                }
            }
        };

        MainDispatcher.postDelayed(200L, enterDialogRunnable);

        msalHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message message) {
                super.handleMessage(message);
                // When the 60 s message arrives and a sign-in is still pending, it restores the
                // button, tells MSALHelp about the timeout and shows a retry toast. A finished
                // sign-in makes the message do nothing.
                if (message.what == 1 && MSALHelp.getInstance().isSignInPending()) {
                    onMsalQuit();
                    MSALHelp.getInstance().onLoginTimeout();
                    Toast.makeText(AccountSetupBasicOS2_0.this, R.string.retry_later_tips, Toast.LENGTH_SHORT).show();
                }
            }
        };
    }

    @Override
    protected void onDestroy() {
        // Removes the text watchers, cancels both delayed runnables, releases the keyboard
        // listener and stops the upgrade query. Any failure is logged, and super.onDestroy still
        // runs.
        try {
            if (accountTextWatcher != null) {
                emailInput.removeTextChangedListener(accountTextWatcher);
            }
            if (passwordTextWatcher != null) {
                passwordInput.removeTextChangedListener(passwordTextWatcher);
            }


            if (enterDialogRunnable != null) {
                MainDispatcher.cancelCallbacks(enterDialogRunnable);
                enterDialogRunnable = null;
            }

            if (focusRunnable != null) {
                MainDispatcher.cancelCallbacks(focusRunnable);
                focusRunnable = null;
            }

            if (keyBoardListener != null) {
                keyBoardListener.release();
            }

            UpgrageModleHelper.getInstance().onMainActivityDestroy();
            UpgrageModleHelper.getInstance().doStopQuery();
        } catch (Exception exception) {
            EmailLog.warn(LOG_TAG, "onDestroy failed, can't remove listener.");
        }
        super.onDestroy();
    }

    /**
     * Does nothing unless checkPhonePermission returns true. The selected state decides between
     * visible and masked password input. The cursor is put back at the end after the input type
     * change, and the font weight is reapplied.
     */
    public void onDoEye(View v) {
        if (checkPhonePermission()) {
            v.setSelected(!v.isSelected());
            passwordToggleButton.postDelayed(this::announcePasswordToggle, 100);
            if (v.isSelected()) {
                passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                String password = passwordInput.getText().toString();
                passwordInput.setSelection(password.length());
                passwordToggleButton.setContentDescription(getString(R.string.talkback_hide_password));
            } else {
                String password = passwordInput.getText().toString();
                passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                passwordInput.setSelection(password.length());
                passwordToggleButton.setContentDescription(getString(R.string.talkback_show_password));
            }
            Rom13FontWeightManager.getInstance().applyFontWeight(passwordInput, getResources().getInteger(OsProperties.isOs15OrLater() ? R.integer.os_2_0_text_weight_50 : R.integer.os_2_0_text_weight_60));
            // TalkBack reports the toggle as a plain button that is never selected. The shown or
            // hidden state comes from the content description instead.
            passwordToggleButton.setAccessibilityDelegate(new View.AccessibilityDelegate() {
                @Override
                public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
                    super.onInitializeAccessibilityNodeInfo(host, info);
                    info.setClassName(Button.class.getName());
                    info.setSelected(false);
                }
            });
        }
    }

    /**
     * 网易邮箱登录成功回调
     */
    public void onLogin(NtesLoginActivity.NtesLoginEvent ntesLoginEvent) {
        // The sticky event is removed first, so it is not delivered again to a later subscriber.
        EventBus.INSTANCE.removeStickyEvent(NtesLoginActivity.NtesLoginEvent.class);
        final int result = ntesLoginEvent.getCode();
        handleNtesLoginResult(result);
    }

    /**
     * 登录完成回调
     */
    @Override
    public void onLoginCompleted(boolean success) {

        // Failures return without any change. A retry login that left an account in the sticky
        // event updates PasswordInvalidHelper, opens the main screen and finishes. An EAS account
        // first goes through the Exchange sync permission request, and finishSetup runs whatever
        // that callback receives.
        if (!success) {
            return;
        }
        AccountLoginSuccessfulEvent accountLoginSuccessfulEvent = EventBus.INSTANCE.getStickyEvent(AccountLoginSuccessfulEvent.class);
        if (accountLoginSuccessfulEvent != null && accountLoginSuccessfulEvent.isRetryLogin() && accountLoginSuccessfulEvent.getAccount() != null) {

            Intent data = new Intent();
            data.putExtra("info_account_domain_type", accountLoginSuccessfulEvent.getAccount());
            PasswordInvalidHelper.getInstance().handleAccountUpdate(true, data);
            MainActivity.actionStartMainActivity(this);
            finish();
            return;
        }

        if (accountLoginSuccessfulEvent != null &&
                accountLoginSuccessfulEvent.getAccount() != null &&
                "eas".equalsIgnoreCase(accountLoginSuccessfulEvent.getAccount().getProtocol(getApplicationContext()))) {

            getPermissionManager().requestExchangeSyncPermission(this, accountLoginSuccessfulEvent.getAccount().getEmailAddress(), new Function1<Boolean, Unit>() {
                @Override
                public Unit invoke(Boolean isUserGuide) {
                    finishSetup();
                    return null;
                }
            });

        } else {
            finishSetup();
        }
    }


    /**
     * Only the intent fields are refreshed; the views and login state are not redrawn.
     */
    @Override // from android.app.Activity
    protected void onNewIntent(Intent i) {
        super.onNewIntent(i);
        parseIntent(i);
    }

    public void onNext(View v) {
        EmailLog.debug(LOG_TAG, "onNext: loginStrategy = " + loginStrategy);
        // Strategy 0 goes to startMicrosoftOauth when manual server entry is on and to
        // startAccountLogin otherwise. Strategy 1 reports and starts onOAuth. Any other value does
        // nothing.
        switch (loginStrategy) {
            case 0:
                if (manualServerEntry) {
                    startMicrosoftOauth();
                } else {
                    startAccountLogin();
                }
                break;
            case 1:
                String mailIme = emailInput.getText().toString().trim() + domainView.getText().toString().trim();
                LocaleRequest.getInstance(this).t001_002_01_018(StringEx.toEmailName(mailIme).getDomain(), 1);
                onOAuth();
        }
    }

    public void onOAuth() {
        // Nothing starts unless checkPhonePermission returns true. Manual server entry routes to
        // startMicrosoftOauth, and every other case goes to oauth().
        if (checkPhonePermission()) {
            if (manualServerEntry) {
                startMicrosoftOauth();
            } else {
                oauth();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The pending MSAL timeout is dropped whenever the screen pauses.
        if (msalHandler != null) {
            msalHandler.removeMessages(1);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // After an OAuth result the keyboard is hidden 100 ms later. Otherwise it is raised 100 ms
        // later for the focused password field, or for emailInput after making it focusable and
        // focusing it.
        if (returnedFromOauth) {
            MainDispatcher.launchOnMainDelayed(100L, new Runnable() {
                @Override
                public void run() {
                    InputControl.hideSoftInput(AccountSetupBasicOS2_0.this);
                }
            });
        } else {
            if (passwordInput != null && passwordInput.hasFocus()) {

                MainDispatcher.launchOnMainDelayed(100L, new Runnable() {
                    @Override
                    public void run() {
                        InputControl.showSoftInput(passwordInput);
                    }
                });
            } else if (emailInput != null) {
                emailInput.setFocusable(true);
                emailInput.setFocusableInTouchMode(true);
                emailInput.requestFocus();
                MainDispatcher.launchOnMainDelayed(100L, new Runnable() {
                    @Override
                    public void run() {
                        InputControl.showSoftInput(emailInput);
                    }
                });
            }
        }
        returnedFromOauth = false;
    }

    /**
     * Scroll blur callbacks fade the bottom navigation and the toolbar by the alpha computed from
     * the scroll position.
     */
    @Override
    public void onScrollBottomCalculated(float alpha) {
        navigationView.setViewBlurAlpha(alpha);
    }

    @Override
    public void onScrollTopCalculated(float alpha) {
        vToolbar.setVToolBarAlpha(alpha);
    }

    public void switchLoginBtnStatus(int type) {
        // Redraws the top tip, OAuth guide, help link and other-login tip for the type. Before OS
        // 15 the header top margin is 0 while the top tip shows and 20 dp otherwise.
        EmailServiceType serviceType = EmailServiceType.fromCode(type);
        updateTipText(serviceType, topTipTextView);
        updateOauthGuide(serviceType, oauthGuideTextView, oauthLinkTextView);
        updateOauthLink(serviceType, helpLinkTextView);
        updateHintVisibility(serviceType);

        if (!OsProperties.isOs15OrLater()) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) headerLayout.getLayoutParams();
            params.topMargin = topTipTextView.getVisibility() == View.VISIBLE ? 0 : getResources().getDimensionPixelOffset(R.dimen.common_20dp);
            headerLayout.setLayoutParams(params);
        }
        String emailAddress = emailInput.getText().toString().trim() + domainView.getText().toString();
        nextTextView.setEnabled(EAddress.isValidSingleAddress(emailAddress));

        // Decides the protocol selector and manual entry in order. OAuth-type mailboxes under
        // strategy 1, and GMAIL, hide the selector. MICROSOFT_PERSONAL outside the Exchange
        // account flow, VIVO, OFFICE365 or EXCHANGE_OAUTH_LOGIN mode turn manual entry on. Apart
        // from EXCHANGE_OAUTH_LOGIN mode, either the stored type or the typed address can match.
        if ((serviceType == EmailServiceType.QQ || serviceType == EmailServiceType.CN163 || serviceType == EmailServiceType.CN126 || serviceType == EmailServiceType.YEAH)
                && loginStrategy == FLOW_MODE_ACCOUNT_MANAGER) {
            protocolSelectLayout.setVisibility(View.GONE);
            manualServerEntry = false;
        } else if (serviceType == EmailServiceType.GMAIL) {
            protocolSelectLayout.setVisibility(View.GONE);
            manualServerEntry = false;
        } else if (!isExchangeFlow() && (serviceType == EmailServiceType.MICROSOFT_PERSONAL || EmailServiceType.fromAddress(emailAddress) == EmailServiceType.MICROSOFT_PERSONAL)) {
            enableManualSetup();
        } else if (serviceType == EmailServiceType.VIVO || EmailServiceType.fromAddress(emailAddress) == EmailServiceType.VIVO) {
            enableManualSetup();
        } else if (serviceType == EmailServiceType.OFFICE365 || EmailServiceType.fromAddress(emailAddress) == EmailServiceType.OFFICE365) {
            enableManualSetup();
        } else if (mFlowMode == FLOW_MODE_EXCHANGE_OAUTH_LOGIN) {
            enableManualSetup();
        } else {
            // In the remaining case the selector shows only for non-NE_EP types with no Exchange
            // account flow and no fixed domain; for example an UNKNOWN address typed freely shows
            // it.
            if (serviceType != EmailServiceType.NE_EP && !isExchangeFlow() && TextUtils.isEmpty(chosenDomain)) {
                protocolSelectLayout.setVisibility(View.VISIBLE);
            } else {
                protocolSelectLayout.setVisibility(View.GONE);
            }
            manualServerEntry = false;
        }
    }

    /**
     * 进入登录页面
     *
     */
    @Override
    protected void onDecorViewReady(View contentView) {
        // Parses the intent before anything reads the flow fields. The entry page id is 6 or 5 in
        // the account-manager flow (Exchange or not), and fromPage otherwise with 3 sent as 1.
        logoView.setImageResource(R.mipmap.ic_launcher_mail);
        parseIntent(getIntent());
        int pageId;
        if (mFlowMode == FLOW_MODE_ACCOUNT_MANAGER) {
            pageId = isExchangeFlow() ? 6 : 5;
        } else {
            pageId = fromPage == AccountSetupBasicOS2_0.EXTRA_FROM_CHECK ? 1 : fromPage;
        }
        LocaleRequest.getInstance(this).t010_001_02_018(pageId, getDomainCode());
        if (mFlowMode == FLOW_MODE_EXCHANGE_OAUTH_LOGIN) {
            LocaleRequest.getInstance(this).s018_10033();
        }

        VViewUtils.applyDefaultTouchAnimation(clearButton);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            emailInput.setTextCursorDrawable(FollowSystemUtils.isDefaultColorMode() ? PhoneAppThemeUtil.getCursorDrawableRes() : R.drawable.edittext_cursor);
        }

        Rom13FontWeightManager.getInstance().applyFontWeight(nextTextView, getResources().getInteger(R.integer.os_2_0_text_weight_55));

        // 检查应用升级
        VivoPreferences vivoPreferences = VivoPreferences.getInstance(this);
        long checkUpdataTime = vivoPreferences.getCheckUpdateTime();
        long currentTime = System.currentTimeMillis();
        // Checks for upgrades when more than 24 h have passed since the last check, in either
        // direction, or when AppUpgrade asks for it, unless upgrades are disabled. For example a
        // check 25 h ago gives 90,000,000 ms, above the 86,400,000 ms limit.
        if ((Math.abs(currentTime - checkUpdataTime) > 24 * 60 * 60 * 1000 || AppUpgrade.shouldCheckUpgrade())) {
            if (!CommonPreferences.isUpgradeDisabled(this)) {
                AppUpgrade.checkForUpgrade(1, new OnExitAppCallback(this), null);
                vivoPreferences.setCheckUpdateTime(currentTime);
                vivoPreferences.resetCheckUpdateCurrentAppVersionCode();
            }
        }

        // AccountSetupBasic header setting
        final EmailVToolbar toolbar = getToolbar();
        // some of the views are hidden
        if (mFlowMode == FLOW_MODE_NO_ACCOUNTS) {
            // The no-accounts flow drops the logo header and ends the whole task affinity on back.
            // Other flows run the entrance animation and finish only this screen.
            this.optionLayout.setVisibility(View.GONE);
            this.optionDivider.setVisibility(View.GONE);
            toolbar.setTitleWithBack(getString(R.string.guide_title_new), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String emailAddress = emailInput.getText().toString().trim() + domainView.getText().toString().trim();
                    LocaleRequest.getInstance(AccountSetupBasicOS2_0.this).t001_002_01_018(StringEx.toEmailName(emailAddress).getDomain(), 9);
                    finishAffinity();
                }
            });
        } else {
            animateEntrance();
            toolbar.setTitleWithBack(getString(R.string.add_account_title), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String emailAddress = emailInput.getText().toString().trim() + domainView.getText().toString().trim();
                    LocaleRequest.getInstance(AccountSetupBasicOS2_0.this).t001_002_01_018(StringEx.toEmailName(emailAddress).getDomain(), 9);
                    finish();
                }
            });
        }


        CardHelper.setPaddingAll(0, SpaceSystemHelper.INSTANCE.getTopPadding(), 0, 0, scrollView);

        if (OsProperties.isOs15OrLater()) {
            CardHelper.setCardBackgroundColor(R.color.card_page_background_os5_default, pageContainer);
            CardHelper.setViewOutlineLevel(VPixelUtils.dp2Px(12), binding.loginParentLayout);
        } else {
            CardHelper.setCardBackgroundColor(R.color.white, pageContainer);
        }
        // The toolbar starts fully transparent. Scrolling more than 10 px shows its divider, and
        // the scroll blur recomputes both bars' alpha.
        toolbar.bringToFront();
        toolbar.setVToolBarAlpha(0);
        final VScrollViewScrollBlur scrollBlur = new VScrollViewScrollBlur();
        scrollView.setOnScrollListener(new MyScrollView.OnScrollListener() {
            @Override
            public void onScrolled(int scrollY) {
                toolbar.setTitleDividerVisibility(scrollY > 10);
                scrollBlur.calculateBlurForScrollView(scrollView, toolbar, navigationView, AccountSetupBasicOS2_0.this);
            }
        });

        emailInput.setHint(R.string.account_setup_basics_email_label);
        // Listeners are wired after the views are bound and before the first reclassification
        // below.
        setupListeners();

        // protocolDialog has to exist before updateEmailState and updateHint below, because
        // getSelectedProtocol reads it. Picking a protocol reports its index plus one, shows its
        // title and redraws through switchLoginBtnStatus.
        protocolDialog = new SelectProtocolDialog(this, new Function1<SelectProtocolDialog.SelectProtocolItemData, Unit>() {
            @Override
            public Unit invoke(SelectProtocolDialog.SelectProtocolItemData protocolItemData) {
                String emailAddress = emailInput.getText().toString().trim() + domainView.getText().toString().trim();
                final String domain = EAddress.isValidSingleAddress(emailAddress) ? EmailName.of(emailAddress).getDomain() : "";
                LocaleRequest.getInstance(AccountSetupBasicOS2_0.this).s018_10038(protocolDialog.getSelectedIndex() + 1, domain);
                protocolTextView.setText(protocolItemData.getTitle());
                switchLoginBtnStatus(mAccountType);
                return null;
            }
        });
        boolean exchangeFlow = isExchangeFlow();
        // The Exchange account flow preselects index 3, which maps to eas, and hides the selector.
        // Other flows start at index 0, which getSelectedProtocol maps to null.
        if (exchangeFlow) {
            protocolDialog.setSelectedIndex(3);
            protocolSelectLayout.setVisibility(View.GONE);
        } else {
            protocolDialog.setSelectedIndex(0);
        }
        protocolTextView.setText(protocolDialog.getSelectedTitle());
        selectDialog = protocolDialog.create();
        selectDialog.setCanceledOnTouchOutside(true);

        // 手动打开软键盘
        if (mFlowMode == FLOW_MODE_NORMAL || mFlowMode == FLOW_MODE_EXCHANGE_OAUTH_LOGIN) {
            if (emailInput != null) {
                emailInput.requestFocus();
            }

            // With a fixed domain, the selector is hidden and the suffix is shown. emailInput gets
            // end padding equal to the suffix width, measured in a posted runnable after layout,
            // and the completion list is limited to that suffix.
            if (!TextUtils.isEmpty(chosenDomain)) {
                protocolSelectLayout.setVisibility(View.GONE);
                domainView.setText(chosenDomain);
                emailInput.setSelection(0, 0);
                domainView.post(new Runnable() {
                    @Override
                    public void run() {
                        emailInput.setPaddingRelative(0, 0, domainView.getWidth(), 0);
                    }
                });

                if (accountsFilter != null) {
                    accountsFilter.setSuffix(chosenDomain);
                }
                updateEmailState();
            }
            // The keyboard is raised 60 ms later if the activity is still alive. The runnable is
            // kept so onDestroy can cancel it.
            MainDispatcher.postDelayed(60L, focusRunnable = new Runnable() {
                @Override
                public void run() {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        if (emailInput != null && !isFinishing() && !isDestroyed()) {
                            imm.showSoftInput(emailInput, 0);
                        }
                    }
                }
            });

        }

        // The initial type comes from whatever text is present, and updateHint runs even when the
        // type is unchanged so the first render happens. A re-login account then fills its
        // address, which triggers the text watcher again.
        EmailServiceType type = EmailServiceType.fromAddress(emailInput.getText().toString().trim() + domainView.getText().toString().trim());
        if (type.getTypeCode() != mAccountType) {
            mAccountType = type.getTypeCode();
        }
        updateHint(mAccountType);
        if (invalidAccount != null) {
            fillEmailAddress(invalidAccount.getEmailAddress());
        }
    }
}
