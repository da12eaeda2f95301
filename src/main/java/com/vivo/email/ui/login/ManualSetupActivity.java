/*
 * Lets the user enter or correct mail server settings for one of three protocols, IMAP, POP3 or
 * EAS, each on its own tab, and then starts a login through AccountSetupFragment. Each tab has its
 * own Account in mAccountMap under the key "imap", "pop3" or "eas". That account comes from the
 * intent, or is built from a provider lookup with default host names and ports, and is then copied
 * into the form fields. EditChangedListener writes each edit back into the HostAuth of the account
 * for the selected tab, and the security dialog changes its flags and default port. On Done,
 * isValidate checks that account before the fragment is shown, and onLoginCompleted returns the
 * outcome to the caller.
 */
package com.vivo.email.ui.login;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.viewbinding.ViewBinding;

import com.android.email.EmailApplication;
import com.android.email.databinding.ActivitySetupManualAccountServerBinding;
import com.android.email.mail.utils.Rom13FontWeightManager;
import com.android.email.utils.CardHelper;
import com.android.email.utils.SpaceSystemHelper;
import com.android.emailcommon.provider.Account;
import com.android.emailcommon.provider.ExtralProvider;
import com.android.emailcommon.provider.HostAuth;
import com.android.mail.utils.EmailLog;
import com.torviria.core.blur.OnScrollCalculatedListener;
import com.torviria.core.blur.VScrollViewScrollBlur;
import com.torviria.core.utils.VBlurUtils;
import com.torviria.core.utils.VPixelUtils;
import com.torviria.widget.components.switches.VMoveBoolButton;
import com.torviria.widget.dialog.VigourDialogBuilder;
import com.torviria.widget.edittext.VEditText;
import com.torviria.widget.tabs.internal.VTabLayoutInternal;
import com.vivo.email.EmailBaseActivity;
import com.vivo.email.R;
import com.vivo.email.common.request.LocaleRequest;
import com.vivo.email.dataProxy.AppDataFactory;
import com.vivo.email.lang.StringCompat;
import com.vivo.email.lang.StringEx;
import com.vivo.email.net.Network;
import com.vivo.email.net.NetworkConnectivity;
import com.vivo.email.util.InputControl;
import com.vivo.email.util.OsProperties;
import com.vivo.email.util.ViewProperties;
import com.vivo.email.utils.DataNwSwitchController;
import com.vivo.email.utils.EAddress;
import com.vivo.email.utils.InputManager;
import com.vivo.email.view.MyScrollView;
import com.vivo.email.widget.EVTabLayout;
import com.vivo.library.coroutinex.CContext;
import com.vivo.library.coroutinex.Callable;
import com.vivo.library.coroutinex.Consumer;
import com.vivo.library.coroutinex.Extensions;
import com.vivo.library.coroutinex.Publisher;
import com.vivo.library.coroutinex.jvm.MainDispatcher;

import java.util.HashMap;
import java.util.Map;

import kotlin.text.StringsKt;

/**
 * 账户手动配置服务器页面
 *
 */

public class ManualSetupActivity extends EmailBaseActivity implements AccountSetupFragment.Callback,OnScrollCalculatedListener {

    /**
     * Intent extra carrying the Account parcel read in onDecorViewReady. Its receive HostAuth
     * supplies the username and password, and the account supplies the email address, used to seed
     * the accounts that the load methods build.
     */
    public static final String EXTRA_ACCOUNT = "setup_account";
    /**
     * Optional intent extra naming the tab to open first, compared ignoring case: "pop3" opens tab
     * 1 and "eas" tab 2. When it is empty, the protocol of the EXTRA_ACCOUNT account is used
     * instead, and any other value opens the IMAP tab.
     */
    public static final String EXTRA_PROTOCOL = "setup_protocol";
    /**
     * Result code set by onLoginCompleted whether or not the login succeeded; the success flag
     * travels separately in the result_manual_login_auth extra.
     */
    public static final int RESULT_MANUAL_LOGIN_AUTH = 1008;

    /**
     * Holds three tabs added in onDecorViewReady: position 0 IMAP, 1 POP3, 2 EAS. getSelectTab
     * maps the selected position back to a protocol key, so the account that every watcher and
     * dialog acts on depends on this view's state.
     */
    EVTabLayout tabLayout;

    // Support for UI
    View imapLayout;
    /**
     * Incoming server fields of the layout that the IMAP and POP3 tabs share; both tabs reuse
     * these views, and fillImapPop3 refills them from whichever account is selected.
     */
    VEditText inServerEdit;
    VEditText inUserEdit;
    VEditText inPassEdit;
    ImageButton inEyeButton;
    VEditText inPortEdit;
    TextView inSecurityText;

    /**
     * Outgoing server fields. Their watchers write to the send HostAuth, while every other field
     * writes to the receive HostAuth.
     */
    VEditText outServerEdit;
    VEditText outUserEdit;
    VEditText outPassEdit;
    ImageButton outEyeButton;
    VEditText outPortEdit;
    TextView outSecurityText;

    /**
     * EAS layout and its fields. Every EAS setting read or written in this class lives in the
     * receive HostAuth of the "eas" account.
     */
    View easLayout;
    VEditText easServerEdit;
    VEditText easUserEdit;
    VEditText easPassEdit;
    ImageButton easEyeButton;
    VEditText easDomainEdit;
    VMoveBoolButton syncSwitch;
    TextView easSecurityText;
    /**
     * Scroll view of the IMAP/POP3 layout; the EAS layout has its own, reached through
     * binding.icEas.scrollView.
     */
    MyScrollView scrollView;

    /**
     * Credentials and address taken from the intent account. They stay empty when no account was
     * passed, and they are copied into every account that a load method creates from a provider
     * lookup.
     */
    private String username = "";
    private String password = "";
    private String emailAddress = "";
    /**
     * Protocol of the intent account, used as the first tab when EXTRA_PROTOCOL is empty. It stays
     * null when no account was passed, which leads to the IMAP tab.
     */
    private String defaultProtocol;

    /**
     * One Account per protocol key, created empty in onDecorViewReady. An entry is made once per
     * protocol and then reused on later tab switches, so edits on one tab survive switching away
     * and back.
     */
    public Map<String, Account> mAccountMap;

    /**
     * Default ports. fillImapPop3 uses the SSL ones when a HostAuth has no port, and
     * applySecuritySetting chooses among them when the security type changes.
     */
    public static final int DEFAULT_IMAP_SSL_PORT = 993;
    public static final int DEFAULT_IMAP_NO_SSL_PORT = 143;
    public static final int DEFAULT_POP3_SSL_PORT = 995;
    public static final int DEFAULT_POP3_NO_SSL_PORT = 110;
    public static final int DEFAULT_SMTP_SSL_PORT = 465;
    public static final int DEFAULT_SMTP_TLS_PORT = 587;
    public static final int DEFAULT_SMTP_NO_SSL_PORT = 25;

    /**
     * Default EAS ports stored by applySecuritySetting: 443 for flag values 1 and 9, 80 for any
     * other value.
     */
    public static final int DEFAULT_EAS_SSL_PORT = 443;
    public static final int DEFAULT_EAS_NO_SSL_PORT = 80;

    /**
     * Typed view binding, set in onViewBound. Every later setup and styling step reads views
     * through it.
     */
    private ActivitySetupManualAccountServerBinding binding;

    /**
     * Parallel arrays: securityLabels[i] is the text shown for security choice i, and
     * securityValues[i] is the HostAuth.flags value stored for it. onPreCreate replaces both with
     * five entries; the dialog works by index, HostAuth by value.
     */
    private String[] securityLabels = new String[5];
    private int[] securityValues = new int[5];
    /**
     * Maps a flag value to its label; filled from the two arrays in onPreCreate and read by
     * showSecurityLabel.
     */
    private final SparseArray<String> securityLabelMap = new SparseArray<>();

    /**
     * The security dialog currently or last shown. It is kept so that opening a new one dismisses
     * the old one, and so that onDestroy can close it.
     */
    private Dialog dialog;

    ///////////////////////////////////////////////////////////////////////////
    // UI support
    ///////////////////////////////////////////////////////////////////////////

    @Override
    protected void onPreCreate() {
         // The order matters: these labels line up by index with securityValues below. The dialog,
         // indexOfSecurityType and the fallbacks in showSecurityLabel and fillImapPop3 all pick
         // labels by position: 0 is none, 1 SSL, 3 TLS.
         securityLabels = new String[]{
                 getString(R.string.account_setup_incoming_security_none_label),
                 getString(R.string.account_setup_incoming_security_ssl_label),
                 getString(R.string.account_setup_incoming_security_ssl_trust_certificates_label),
                 getString(R.string.account_setup_incoming_security_tls_label),
                 getString(R.string.account_setup_incoming_security_tls_trust_certificates_label)
         };
        // Paired with the labels by index: none 0, SSL 1, SSL trusting certificates 9, TLS 2, TLS
        // trusting certificates 10.
        securityValues = new int[]{0, 1, 9, 2, 10};

        // Builds a reverse lookup from stored flag value to label. showSecurityLabel can then show
        // the label for a saved HostAuth.flags directly, without searching the arrays.
        for (int i = 0; i < 5; i ++) {
            securityLabelMap.put(securityValues[i], securityLabels[i]);
        }
    }

    @Override
    protected void onViewBound(ViewBinding viewBinding) {
        // Caches every view the rest of the activity uses. Later methods read these fields without
        // looking them up again, so this binding step must come first.
        binding = (ActivitySetupManualAccountServerBinding) viewBinding;
        tabLayout = binding.tabIndicator;

        // Root views of the two included layouts. Each load method shows one of them and hides the
        // other.
        imapLayout = binding.icPopImap.getRoot();
        easLayout =  binding.icEas.getRoot();

        inServerEdit = binding.icPopImap.inServerInput;
        inUserEdit = binding.icPopImap.inAccountInput;
        inPassEdit = binding.icPopImap.inPassInput;
        inEyeButton = binding.icPopImap.inEyeButton;
        inPortEdit = binding.icPopImap.inPortInput;
        inSecurityText = binding.icPopImap.securityInType;

        outServerEdit = binding.icPopImap.outServerInput;
        outUserEdit = binding.icPopImap.outAccountInput;
        outPassEdit = binding.icPopImap.outPassInput;
        outEyeButton = binding.icPopImap.outEyeButton;
        outPortEdit = binding.icPopImap.outPortInput;
        outSecurityText = binding.icPopImap.securityOutType;

        easServerEdit = binding.icEas.easServerInput;
        easUserEdit = binding.icEas.easAccountInput;
        easPassEdit = binding.icEas.easPassInput;
        easEyeButton = binding.icEas.eyeButton;
        easDomainEdit = binding.icEas.easDomainInput;
        syncSwitch = binding.icEas.sslButton;
        easSecurityText = binding.icEas.securityExType;

        // Only the IMAP/POP3 scroll view is kept in a field; scrollToTarget and the first
        // bindScrollBlur call use it.
        scrollView = binding.icPopImap.scrollView;
    }

    /**
     * Click listener shared by the three eye buttons. It is created in onDecorViewReady and tells
     * the buttons apart by view id.
     */
    private View.OnClickListener eyeClickListener;

    /**
     * Ties a scroll view to the shared blur helper. Each scroll event recomputes the blur of the
     * top layout and the bottom bar, and the resulting alphas come back to this activity through
     * onScrollTopCalculated and onScrollBottomCalculated.
     */
    private void bindScrollBlur(MyScrollView scrollView, VScrollViewScrollBlur scrollBlur) {
        scrollView.setOnScrollListener(new MyScrollView.OnScrollListener() {
            @Override
            public void onScrolled(int scrollY) {
                // Recomputed on every scroll event, so the bar alphas follow the current scroll
                // position.
                scrollBlur.calculateBlurForScrollView(
                        scrollView,
                        binding.topLayout,
                        binding.spaceBottomMenuBar.getRoot(),
                        ManualSetupActivity.this
                );
            }
        });

        // Runs 50 ms later on the view's message queue, after the current setup pass, so the
        // padding and the first blur are computed outside the setup calls.
        scrollView.postDelayed(new Runnable() {
            @Override
            public void run() {
                // 根据系统栏调整内边距
                SpaceSystemHelper systemHelper = SpaceSystemHelper.INSTANCE;
                // Top padding is the system top inset plus the content top padding, bottom padding
                // is the navigation bar height, and start and end padding are kept. Content can
                // then scroll under both bars.
                systemHelper.applyScrollViewPaddingAndScroll(scrollView,
                        scrollView.getPaddingStart(),
                        systemHelper.getTopPadding() + systemHelper.getContentTopPadding(),
                        scrollView.getPaddingEnd(),
                        systemHelper.getNavBarHeight(),
                        true);
                // One initial blur pass, so the bars match the starting scroll position before any
                // scroll event arrives.
                scrollBlur.calculateBlurForScrollView(
                        scrollView,
                        binding.topLayout,
                        binding.spaceBottomMenuBar.getRoot(),
                        ManualSetupActivity.this
                );
            }
        },50);
    }

    /**
     * Shows the label for a stored flag value. Exact values come from securityLabelMap; any other
     * value falls back by bit: with bit 1 set the SSL label, otherwise with bit 2 set the TLS
     * label, otherwise none. Example: the provider fallbacks give SMTP flags 5, which is not in
     * the map; 5 & 1 is 1, so the SSL label is shown.
     */
    private void showSecurityLabel(int securityType, TextView textView) {
        String label = securityLabelMap.get(securityType);
        if (label == null) {
            if ((securityType & 1) != 0) {
                label = securityLabels[1];
            } else if ((securityType & 2) != 0) {
                label = securityLabels[3];
            } else {
                label = securityLabels[0];
            }
        }
        textView.setText(label);
    }

    /**
     * Applies a choice from the security dialog to the selected tab's account. protocolIndex 1 is
     * the outgoing server, 2 the IMAP/POP3 incoming server and 3 the EAS server, matching the
     * click handlers in onDecorViewReady. Nothing happens before content is attached, or while the
     * selected tab has no account yet, for example during a pending provider lookup.
     */
    private void applySecuritySetting(int protocolIndex, int value, String text) {
        if (!contentAttached) {
            return;
        }
        Account account = getSelectTabAccount();
        if (account == null) {
            return;
        }

        switch (protocolIndex) {
            case 1: {
                // Outgoing: values 1 and 9 select 465, values 2 and 10 select 587, and 0 selects
                // 25.
                HostAuth hostAuth = account.getOrCreateHostAuthSend(getApplicationContext());
                hostAuth.flags = value;
                if (value == 1 || value == 9) {
                    hostAuth.port = DEFAULT_SMTP_SSL_PORT;
                } else if (value == 2 || value == 10) {
                    hostAuth.port = DEFAULT_SMTP_TLS_PORT;
                } else {
                    hostAuth.port = DEFAULT_SMTP_NO_SSL_PORT;
                }
                // Setting the port text fires the port field's EditChangedListener, which parses
                // the text back into hostAuth.port. The value written above and the field
                // therefore stay in step.
                outPortEdit.setText(String.valueOf(hostAuth.port));
                outSecurityText.setText(text);
                break;
            }
            case 2: {
                HostAuth hostAuth = account.getOrCreateHostAuthRecv(getApplicationContext());
                hostAuth.flags = value;
                if (value == 1 || value == 9) {
                    // The port depends on the selected tab. Choosing value 9 on the IMAP tab gives
                    // 993, on the POP3 tab 995; values 0, 2 and 10 give 143 on IMAP or 110 on
                    // POP3.
                    hostAuth.port = getSelectTab().equalsIgnoreCase("imap") ? DEFAULT_IMAP_SSL_PORT : DEFAULT_POP3_SSL_PORT;
                } else {
                    hostAuth.port = getSelectTab().equalsIgnoreCase("imap") ? DEFAULT_IMAP_NO_SSL_PORT : DEFAULT_POP3_NO_SSL_PORT;
                }
                // As with the outgoing port, the field's watcher parses this text back into
                // hostAuth.port.
                inPortEdit.setText(String.valueOf(hostAuth.port));
                inSecurityText.setText(text);
                break;
            }
            // EAS: only the stored port changes, to 443 for values 1 and 9 and to 80 otherwise,
            // and the label text is updated.
            case 3: {
                HostAuth hostAuth = account.getOrCreateHostAuthRecv(getApplicationContext());
                hostAuth.flags = value;
                if (value == 1 || value == 9) {
                    hostAuth.port = DEFAULT_EAS_SSL_PORT;
                } else {
                    hostAuth.port = DEFAULT_EAS_NO_SSL_PORT;
                }
                easSecurityText.setText(text);
                break;
            }
        }
    }

    /**
     * 需要适配ROM13.0字重的控件
     */
    private void applyFontWeights() {
        // 标题使用60字重
        Rom13FontWeightManager.getInstance().applyFontWeight(binding.icPopImap.securityInTitle, getResources().getInteger(R.integer.os_2_0_text_weight_60));
        // Each call reads its weight from integer resources. The method is called once from
        // onDecorViewReady, and togglePasswordVisibility applies the 55 weight again to a password
        // field after its input type changes.
        Rom13FontWeightManager.getInstance().applyFontWeight(binding.icPopImap.securityOutTitle, getResources().getInteger(R.integer.os_2_0_text_weight_60));
        Rom13FontWeightManager.getInstance().applyFontWeight(binding.icEas.securityExTitle, getResources().getInteger(R.integer.os_2_0_text_weight_60));
        Rom13FontWeightManager.getInstance().applyFontWeight(binding.icPopImap.inServerTipText, getResources().getInteger(R.integer.os_2_0_text_weight_60));

        // 输入框标题使用60字重
        Rom13FontWeightManager.getInstance().applyFontWeight(binding.icPopImap.inAccountTipText, getResources().getInteger(R.integer.os_2_0_text_weight_60));
        Rom13FontWeightManager.getInstance().applyFontWeight(binding.icPopImap.inPassTipText, getResources().getInteger(R.integer.os_2_0_text_weight_60));
        Rom13FontWeightManager.getInstance().applyFontWeight(binding.icPopImap.inPortTipText, getResources().getInteger(R.integer.os_2_0_text_weight_60));
        Rom13FontWeightManager.getInstance().applyFontWeight(binding.icPopImap.outServerTipText, getResources().getInteger(R.integer.os_2_0_text_weight_60));
        Rom13FontWeightManager.getInstance().applyFontWeight(binding.icPopImap.outAccountTipText, getResources().getInteger(R.integer.os_2_0_text_weight_60));
        Rom13FontWeightManager.getInstance().applyFontWeight(binding.icPopImap.outPassTipText, getResources().getInteger(R.integer.os_2_0_text_weight_60));
        Rom13FontWeightManager.getInstance().applyFontWeight(binding.icPopImap.outPortTipText, getResources().getInteger(R.integer.os_2_0_text_weight_60));
        Rom13FontWeightManager.getInstance().applyFontWeight(binding.icEas.serverTipText, getResources().getInteger(R.integer.os_2_0_text_weight_60));
        Rom13FontWeightManager.getInstance().applyFontWeight(binding.icEas.accountTipText, getResources().getInteger(R.integer.os_2_0_text_weight_60));
        Rom13FontWeightManager.getInstance().applyFontWeight(binding.icEas.passTipText, getResources().getInteger(R.integer.os_2_0_text_weight_60));
        Rom13FontWeightManager.getInstance().applyFontWeight(binding.icEas.portTipText, getResources().getInteger(R.integer.os_2_0_text_weight_60));
        Rom13FontWeightManager.getInstance().applyFontWeight(binding.icPopImap.emailAddressTipText, getResources().getInteger(R.integer.os_2_0_text_weight_60));
        Rom13FontWeightManager.getInstance().applyFontWeight(binding.icEas.emailAddressTipText, getResources().getInteger(R.integer.os_2_0_text_weight_60));

        // 正文使用55字重
        Rom13FontWeightManager.getInstance().applyFontWeight(binding.icPopImap.inServerInput, getResources().getInteger(R.integer.os_2_0_text_weight_55));
        Rom13FontWeightManager.getInstance().applyFontWeight(binding.icPopImap.inAccountInput, getResources().getInteger(R.integer.os_2_0_text_weight_55));
        Rom13FontWeightManager.getInstance().applyFontWeight(binding.icPopImap.inPassInput, getResources().getInteger(R.integer.os_2_0_text_weight_55));
        Rom13FontWeightManager.getInstance().applyFontWeight(binding.icPopImap.inPortInput, getResources().getInteger(R.integer.os_2_0_text_weight_55));

        Rom13FontWeightManager.getInstance().applyFontWeight(binding.icPopImap.outServerInput, getResources().getInteger(R.integer.os_2_0_text_weight_55));
        Rom13FontWeightManager.getInstance().applyFontWeight(binding.icPopImap.outAccountInput, getResources().getInteger(R.integer.os_2_0_text_weight_55));
        Rom13FontWeightManager.getInstance().applyFontWeight(binding.icPopImap.outPassInput, getResources().getInteger(R.integer.os_2_0_text_weight_55));
        Rom13FontWeightManager.getInstance().applyFontWeight(binding.icPopImap.outPortInput, getResources().getInteger(R.integer.os_2_0_text_weight_55));
        Rom13FontWeightManager.getInstance().applyFontWeight(binding.icPopImap.securityInType, getResources().getInteger(R.integer.os_2_0_text_weight_55));
        Rom13FontWeightManager.getInstance().applyFontWeight(binding.icPopImap.securityOutType, getResources().getInteger(R.integer.os_2_0_text_weight_55));
        Rom13FontWeightManager.getInstance().applyFontWeight(binding.icEas.easPassInput, getResources().getInteger(R.integer.os_2_0_text_weight_55));
        Rom13FontWeightManager.getInstance().applyFontWeight(binding.icPopImap.emailAddressInput, getResources().getInteger(R.integer.os_2_0_text_weight_55));
        Rom13FontWeightManager.getInstance().applyFontWeight(binding.icEas.emailAddressInput, getResources().getInteger(R.integer.os_2_0_text_weight_55));
    }


    /**
     * Applies the card look, called from onDecorViewReady only when OsProperties.isOs15OrLater()
     * is true. Each field group becomes a rounded card with a shadow; divider visibility, corners,
     * stroke, text size and color are then set, and each card row gets an alpha level. All sizes
     * are dp values converted to pixels through VPixelUtils.dp2Px.
     */
    private void setupCards() {
        CardHelper.setCardBackground(binding.getRoot());
        CardHelper.setViewVisibility(this,
                8,
                binding.tabVDivider);

        //邮箱账号布局
        LinearLayout  emailAddressLayout = binding.icPopImap.emailAddressLayout;
        // Email address card of the IMAP/POP3 layout. The EAS layout has its own copy below, and
        // both are styled because either layout can be shown.
        CardHelper.setRoundCardStyle(emailAddressLayout);
        CardHelper.setViewShadowLevel(VPixelUtils.dp2Px(20f),
                emailAddressLayout);

        LinearLayout easEmailAddressLayout =  binding.icEas.emailAddressLayout;
        CardHelper.setRoundCardStyle(easEmailAddressLayout);
        CardHelper.setViewShadowLevel(VPixelUtils.dp2Px(20f),
                easEmailAddressLayout);



        ViewGroup manualLayout = binding.icPopImap.manualLayout;
        CardHelper.setRoundCardStyle(manualLayout);
        CardHelper.setViewShadowLevel(VPixelUtils.dp2Px(20f),
                manualLayout);
        CardHelper.setViewVisibility(this,
                0,
                binding.icPopImap.serverDivider,
                binding.icPopImap.accountDivider,
                binding.icPopImap.passDivider,
                binding.icPopImap.portDivider);
        CardHelper.setViewVisibility(this,
                8,
                binding.icPopImap.partitionDivider);

        CardHelper.setViewOutlineLevel(VPixelUtils.dp2Px(8f),
                binding.icPopImap.serverOutManualSubtitle);
        ViewGroup manualOutLayout = binding.icPopImap.manualOutLayout;
        CardHelper.setRoundCardStyle(manualOutLayout);
        CardHelper.setViewShadowLevel(VPixelUtils.dp2Px(20f),
                manualOutLayout);
        CardHelper.setViewVisibility(this,
                0,
                binding.icPopImap.outServerDivider,
                binding.icPopImap.outAccountDivider,
                binding.icPopImap.outPassDivider,
                binding.icPopImap.outPortDivider);

        ViewGroup easLayout = binding.icEas.easLayout;
        CardHelper.setRoundCardStyle(easLayout);
        CardHelper.setViewShadowLevel(VPixelUtils.dp2Px(20f),
                easLayout);
        CardHelper.setViewVisibility(this,
                0,
                binding.icEas.serverDivider,
                binding.icEas.accountDivider,
                binding.icEas.passDivider,
                binding.icEas.portDivider);


        CardHelper.setViewStrokeLevel(VPixelUtils.dp2Px(14f),
                binding.icPopImap.emailAddressTipText,
                binding.icPopImap.inServerTipText,
                binding.icPopImap.inAccountTipText,
                binding.icPopImap.inPassTipText,
                binding.icPopImap.inPortTipText,
                binding.icPopImap.securityInTitle,
                binding.icPopImap.outServerTipText,
                binding.icPopImap.outAccountTipText,
                binding.icPopImap.outPassTipText,
                binding.icPopImap.outPortTipText,
                binding.icPopImap.securityOutTitle,
                binding.icEas.emailAddressTipText,
                binding.icEas.serverTipText,
                binding.icEas.serverTipText,
                binding.icEas.accountTipText,
                binding.icEas.passTipText,
                binding.icEas.portTipText,
                binding.icEas.securityExTitle);

        CardHelper.setViewCornerLevel(VPixelUtils.dp2Px(14f),
                binding.icPopImap.emailAddressInput,
                inServerEdit,
                inUserEdit,
                inEyeButton,
                inPortEdit,
                inSecurityText,
                outServerEdit,
                outUserEdit,
                outEyeButton,
                outPortEdit,
                outSecurityText,
                easServerEdit,
                easUserEdit,
                easEyeButton,
                binding.icEas.emailAddressInput,
                easDomainEdit,
                easSecurityText
                );

        // Styles the toolbar, the bottom menu bar and the tab strip to match the cards.
        CardHelper.applyCardStyle(this, vToolbar, binding.spaceBottomMenuBar.getRoot(), tabLayout);

        CardHelper.setTextStyle(R.dimen.common_font_size_16sp,
                binding.icPopImap.inServerTipText,
                binding.icPopImap.emailAddressTipText,
                binding.icEas.emailAddressTipText,
                binding.icPopImap.inAccountTipText,
                binding.icPopImap.inPassTipText,
                binding.icPopImap.inPortTipText,
                binding.icPopImap.securityInTitle,
                binding.icPopImap.outServerTipText,
                binding.icPopImap.outAccountTipText,
                binding.icPopImap.outPassTipText,
                binding.icPopImap.outPortTipText,
                binding.icPopImap.securityOutTitle,
                binding.icEas.serverTipText,
                binding.icEas.serverTipText,
                binding.icEas.accountTipText,
                binding.icEas.passTipText,
                binding.icEas.portTipText,
                binding.icEas.securityExTitle);

        CardHelper.setTextSizeLevel(ContextCompat.getColor(this, R.color.compose_label_color_os5_0),
                binding.icPopImap.inServerTipText,
                binding.icPopImap.emailAddressTipText,
                binding.icEas.emailAddressTipText,
                binding.icPopImap.inAccountTipText,
                binding.icPopImap.inPassTipText,
                binding.icPopImap.inPortTipText,
                binding.icPopImap.securityInTitle,
                binding.icPopImap.outServerTipText,
                binding.icPopImap.outAccountTipText,
                binding.icPopImap.outPassTipText,
                binding.icPopImap.outPortTipText,
                binding.icPopImap.securityOutTitle,
                binding.icEas.serverTipText,
                binding.icEas.serverTipText,
                binding.icEas.accountTipText,
                binding.icEas.passTipText,
                binding.icEas.portTipText,
                binding.icEas.securityExTitle);

        CardHelper.setTextSizeLevel(ContextCompat.getColor(this, R.color.compose_label_color_os5_0),
                binding.icPopImap.inServerInput,//收件服务器
                binding.icPopImap.inAccountInput,//收件账号
                binding.icPopImap.inPortInput,//SSL端口
                binding.icPopImap.outServerInput,//发件服务器
                outPortEdit,
                easPassEdit,
                outPassEdit,
                inPassEdit,
                binding.icPopImap.emailAddressInput,
                binding.icEas.emailAddressInput,
                binding.icPopImap.outAccountInput,//发件账号
                binding.icEas.easServerInput,//Eas服务器
                binding.icEas.easAccountInput,//Eas账号
                binding.icEas.easDomainInput);//域

        CardHelper.setTextStyle(R.dimen.common_font_size_16sp,
                binding.icPopImap.inServerInput,//收件服务器
                binding.icPopImap.emailAddressInput,
                binding.icEas.emailAddressInput,
                binding.icPopImap.inAccountInput,//收件账号
                binding.icPopImap.inPortInput,//SSL端口
                binding.icPopImap.outServerInput,//发件服务器
                binding.icPopImap.outAccountInput,//发件账号
                binding.icEas.easServerInput,//Eas服务器
                outPortEdit,
                easPassEdit,
                outPassEdit,
                inPassEdit,
                binding.icEas.easAccountInput,//Eas账号
                binding.icEas.easDomainInput);//域


        CardHelper.addVerticalPadding(VPixelUtils.dp2Px(4f),manualLayout,manualOutLayout,easLayout);
        // Only direct LinearLayout children, the rows of each card, get the alpha level; children
        // of other types are skipped. The same loop runs for the outgoing and EAS cards below.
        for (int i = 0; i < manualLayout.getChildCount(); i++) {
            if (manualLayout.getChildAt(i) instanceof LinearLayout) {
                LinearLayout linearLayout = (LinearLayout) manualLayout.getChildAt(i);
                CardHelper.setViewAlphaLevel(VPixelUtils.dp2Px(CardHelper.toolbarHeightDp),
                linearLayout );
            }
        }

        for (int i = 0; i < manualOutLayout.getChildCount(); i++) {
            if (manualOutLayout.getChildAt(i) instanceof LinearLayout) {
                LinearLayout linearLayout = (LinearLayout) manualOutLayout.getChildAt(i);
                CardHelper.setViewAlphaLevel(VPixelUtils.dp2Px(CardHelper.toolbarHeightDp),
                linearLayout );
            }
        }

        for (int i = 0; i < easLayout.getChildCount(); i++) {
            if (easLayout.getChildAt(i) instanceof LinearLayout) {
                LinearLayout linearLayout = (LinearLayout) easLayout.getChildAt(i);
                CardHelper.setViewAlphaLevel(VPixelUtils.dp2Px(CardHelper.toolbarHeightDp),
                linearLayout );
            }
        }
    }


    /**
     * Shows the EAS layout and fills it from the cached "eas" account, or creates that account
     * first. Without a cached account the provider lookup runs for the domain; if it emits
     * nothing, a default with port 443, flags 1 and host "ex." plus the domain is used, or the
     * hint text when the domain is empty. The last emitted provider arrives on the main context
     * and becomes a new Account with the intent credentials and address, which is cached and
     * shown.
     */
    private void loadEasAccount(String address, String defaultName) {
        easLayout.setVisibility(View.VISIBLE);
        imapLayout.setVisibility(View.GONE);
        String incomeHint = getResources().getString(R.string.tab_server_eas_income_hint);

        Account account = mAccountMap.get("eas");
        if (account == null) {
            Extensions.toPublisher(
                    AppDataFactory.getConnectProviderAccess().findProvider(address, "eas"))
                    .switchIfEmpty(Publisher.fromCallable(new Callable<ExtralProvider>() {
                            @Override
                            public ExtralProvider call() {
                                ExtralProvider extra = new ExtralProvider();
                                extra.recvProtocol = "eas";
                                extra.recvPort = 443;
                                extra.recvFlags = 1;
                                // Example: domain example.com gives ex.example.com.
                                extra.recvAddress = TextUtils.isEmpty(address) ? getResources().getString(R.string.tab_server_eas_income_hint) : "ex." + address;

                                extra.sendProtocol = "eas";
                                extra.sendPort = 443;
                                extra.sendFlags = 1;
                                // The send side gets the EAS hint text as its address; fillEas and
                                // the EAS branch of isValidate read only the receive HostAuth.
                                extra.sendAddress = incomeHint;
                                return extra;
                            }
                        })).last().withContext(CContext.getMain()).subscribeWithError(
                    new Consumer<ExtralProvider>() {
                        @Override
                        public void accept(ExtralProvider extraProvider) {
                            // Built on the main context. Both directions get the credentials from
                            // the intent account, so they start with the same login and password.
                            Account mSetupData = new Account();
                            mSetupData.mEmailAddress = emailAddress;

                            HostAuth inhostAuth = mSetupData.getOrCreateHostAuthRecv(getApplicationContext());
                            inhostAuth.setLogin(username, password);
                            inhostAuth.setConnection(extraProvider.recvProtocol, extraProvider.recvAddress, extraProvider.recvPort, extraProvider.recvFlags);

                            HostAuth sendhost = mSetupData.getOrCreateHostAuthSend(getApplicationContext());
                            sendhost.setLogin(username, password);
                            sendhost.setConnection(extraProvider.sendProtocol, extraProvider.sendAddress, extraProvider.sendPort, extraProvider.sendFlags);

                            // Cached before filling, so the watchers that fillEas fires find this
                            // account through getSelectTabAccount while the EAS tab is selected.
                            mAccountMap.put("eas", mSetupData);
                            fillEas(mSetupData, defaultName);
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) {
                            // Errors are only logged. No account is cached, so selecting the tab
                            // again repeats the lookup.
                            EmailLog.logThrowable("AccountServerActivity", throwable, "throwable ");
                        }
                    });
        } else {
            fillEas(account, defaultName);
        }
    }

    public void fillEas(Account account, String defaultName) {
        HostAuth inhostAuth = account.getOrCreateHostAuthRecv(this);
        if (!TextUtils.isEmpty(inhostAuth.address)) {
            easServerEdit.setText(inhostAuth.address);
        } else {
            easServerEdit.setText(defaultName);
        }
        // 账号中含反斜杠分隔符时，拆分出账号和域
        if (!TextUtils.isEmpty(inhostAuth.login)) {
            String login = inhostAuth.login;
            if (login.contains("\\")) {
                // The contains check above ensures the separator is present, so the "" passed as
                // the missing-value result is not used here.
                inhostAuth.login = StringsKt.substringAfter(login, "\\", "");
                inhostAuth.domain = StringsKt.substringBefore(login, "\\", "");
            }
        }
        binding.icEas.emailAddressInput.setText(account.getEmailAddress());
        easUserEdit.setText(inhostAuth.login);
        easPassEdit.setText(inhostAuth.password);
        easDomainEdit.setText(inhostAuth.domain);
        // Flag values without an exact label are shown through the bit fallback in
        // showSecurityLabel.
        showSecurityLabel(inhostAuth.flags, easSecurityText);
    }

    /**
     * Copies an IMAP or POP3 account into the shared incoming and outgoing fields. Empty or null
     * addresses fall back to defaultDomainName. A port of -1 counts as unset: the field then shows
     * the SSL default (993 for index 0, 995 for index 1, 465 outgoing) with the SSL label; any
     * other port is shown with the label for its flags.
     */
    private void fillImapPop3(Account account, String defaultDomainName, String incomeHint, int index) {
        HostAuth inhostAuth = account.getOrCreateHostAuthRecv(this);

        // Temporary; the end of this method replaces it with the hint resource for the selected
        // tab.
        inServerEdit.setHint(incomeHint);
        if (inhostAuth.address != null && !inhostAuth.address.isEmpty()) {
            inServerEdit.setText(inhostAuth.address);
        } else {
            inServerEdit.setText(defaultDomainName);
        }
        binding.icPopImap.emailAddressInput.setText(account.getEmailAddress());
        inUserEdit.setText(inhostAuth.login);
        inPassEdit.setText(inhostAuth.password);
        // -1 is what the port watcher stores for an empty field, so it is treated here as no port.
        if (inhostAuth.port != -1) {
            inPortEdit.setText(String.valueOf(inhostAuth.port));
            showSecurityLabel(inhostAuth.flags, inSecurityText);
        } else {
            inPortEdit.setText(String.valueOf(index == 0 ? DEFAULT_IMAP_SSL_PORT : DEFAULT_POP3_SSL_PORT));
            inSecurityText.setText(securityLabels[1]);
        }

        HostAuth sendhost = account.getOrCreateHostAuthSend(this);
        if (sendhost.address != null && !sendhost.address.isEmpty()) {
            outServerEdit.setText(sendhost.address);
        } else {
            outServerEdit.setText(defaultDomainName);
        }
        outUserEdit.setText(sendhost.login);
        outPassEdit.setText(sendhost.password);
        if (sendhost.port != -1) {
            outPortEdit.setText(String.valueOf(sendhost.port));
            showSecurityLabel(sendhost.flags, outSecurityText);
        } else {
            outPortEdit.setText(String.valueOf(DEFAULT_SMTP_SSL_PORT));
            outSecurityText.setText(securityLabels[1]);
        }
        if ("pop3".equals(getSelectTab())) {
            inServerEdit.setHint(R.string.server_config_et_hint_pop3);
        } else {
            inServerEdit.setHint(R.string.server_config_et_hint_imap);
        }
    }

    /**
     * Reverse lookup from a displayed label to its index in securityLabels, used to preselect the
     * current choice in the dialog. Text that matches no label, such as an empty field, gives 0,
     * the first choice. type must not be null, since equals is called on it; callers pass TextView
     * text converted with toString.
     */
    private int indexOfSecurityType(String type) {
        for (int i = 0; i < securityLabels.length; i ++) {
            if (type.equals(securityLabels[i])) {
                return i;
            }
        }

        return 0;
    }

    /**
     * Same flow as loadEasAccount for the "imap" key. The fallback receives at imap.<domain> on
     * 993 with flags 1 and sends through smtp.<domain> on 465 with flags 5, or uses the hint
     * strings when the domain is empty.
     */
    private void loadImapAccount(String address, String defaultName) {
        easLayout.setVisibility(View.GONE);
        imapLayout.setVisibility(View.VISIBLE);

        String incomeHint = getResources().getString(R.string.tab_server_imap_income_hint);
        Account account = mAccountMap.get("imap");
        if (account == null) {
            Extensions.toPublisher(AppDataFactory.getConnectProviderAccess().findProvider(address, "imap")).switchIfEmpty(Publisher.fromCallable(new Callable<ExtralProvider>() {
                @Override
                public ExtralProvider call() {
                    ExtralProvider extra = new ExtralProvider();
                    extra.recvProtocol = "imap";
                    extra.recvPort = 993;
                    extra.recvFlags = 1;
                    extra.recvAddress = TextUtils.isEmpty(address) ? getResources().getString(R.string.tab_server_imap_income_hint) : "imap." + address;

                    extra.sendProtocol = "smtp";
                    extra.sendPort = 465;
                    extra.sendFlags = 5;
                    extra.sendAddress = TextUtils.isEmpty(address) ? getResources().getString(R.string.tab_server_smtp_income_hint) : "smtp." + address;

                    return extra;
                }
            })).last().withContext(CContext.getMain()).subscribeWithError(new Consumer<ExtralProvider>() {
                @Override
                public void accept(ExtralProvider extraProvider) {
                    Account mSetupData = new Account();
                    mSetupData.mEmailAddress = emailAddress;

                    HostAuth inhostAuth = mSetupData.getOrCreateHostAuthRecv(getApplicationContext());
                    inhostAuth.setLogin(username, password);
                    inhostAuth.setConnection(extraProvider.recvProtocol, extraProvider.recvAddress, extraProvider.recvPort, extraProvider.recvFlags);

                    HostAuth sendhost = mSetupData.getOrCreateHostAuthSend(getApplicationContext());
                    sendhost.setLogin(username, password);
                    sendhost.setConnection(extraProvider.sendProtocol, extraProvider.sendAddress, extraProvider.sendPort, extraProvider.sendFlags);

                    mAccountMap.put("imap", mSetupData);
                    // Index 0 makes fillImapPop3 show the IMAP SSL port 993 when the receive port
                    // is unset.
                    fillImapPop3(mSetupData, defaultName, incomeHint, 0);
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) {
                    EmailLog.logThrowable("AccountServerActivity", throwable, "throwable ");
                }
            });
        } else {
            fillImapPop3(account, defaultName, incomeHint, 0);
        }
    }

    /**
     * Target offset for scrollToTarget; scrollRunnable is one fixed Runnable instance wrapping
     * that call.
     */
    private int scrollTargetY = 0;
    private final Runnable scrollRunnable = () -> scrollToTarget();

    /**
     * Smooth-scrolls by the difference from the current position, so the view ends at
     * scrollTargetY wherever it starts: from 300 to a target of 120 it scrolls by -180.
     */
    private void scrollToTarget() {
        if (scrollView != null) {
            scrollView.smoothScrollBy(0, scrollTargetY - scrollView.getScrollY());
        }
    }

    /**
     * Flips the eye button's selected state and switches the field between visible and masked
     * password input, with a matching accessibility description. The button starts unselected,
     * which is the masked state.
     */
    private void togglePasswordVisibility(ImageButton button, EditText editText) {
        // 切换 selected 初始状态默认文字不可见
        button.setSelected(!button.isSelected());
        // selected 切换后 显示文字
        if (button.isSelected()) {
            editText.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_CLASS_TEXT);
            // Places the caret after the last character once the input type has changed.
            editText.setSelection(editText.getText().toString().length());
            button.setContentDescription(getString(R.string.talkback_hide_password));
        } else {
            String inputPassword = editText.getText().toString();
            editText.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
            editText.setSelection(inputPassword.length());
            button.setContentDescription(getString(R.string.talkback_show_password));
        }
        // 恢复 Rom13.0 字重
        Rom13FontWeightManager.getInstance().applyFontWeight(editText, getResources().getInteger(R.integer.os_2_0_text_weight_55));
        // The delegate reports the button as not selected to accessibility services, so the toggle
        // is announced only through its content description. The hover event 100 ms later gives
        // those services a fresh event for the updated description.
        button.setAccessibilityDelegate(new View.AccessibilityDelegate() {
            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
                info.setSelected(false);
            }
        });
        button.postDelayed(new Runnable() {
            @Override
            public void run() {
                button.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_HOVER_ENTER);
            }
        }, 100);
    }

    /**
     * Same flow as loadImapAccount for the "pop3" key. The fallback receives at pop3.<domain> on
     * 995 with flags 1 and sends through smtp.<domain> on 465 with flags 5; index 1 makes
     * fillImapPop3 use the POP3 port 995.
     */
    private void loadPop3Account(String address, String defaultName) {
        easLayout.setVisibility(View.GONE);
        imapLayout.setVisibility(View.VISIBLE);
        String incomeHint = getResources().getString(R.string.tab_server_pop3_income_hint);

        Account account = mAccountMap.get("pop3");
        if (account == null) {
            Extensions.toPublisher(AppDataFactory
                    .getConnectProviderAccess().findProvider(address, "pop3"))
                    .switchIfEmpty(Publisher.fromCallable(new Callable<ExtralProvider>() {
                                    @Override
                                    public ExtralProvider call() {
                                        ExtralProvider extra = new ExtralProvider();
                                        extra.recvProtocol = "pop3";
                                        extra.recvPort = 995;
                                        extra.recvFlags = 1;
                                        extra.recvAddress = TextUtils.isEmpty(address) ? getResources().getString(R.string.tab_server_pop3_income_hint) : "pop3." + address;

                                        extra.sendProtocol = "smtp";
                                        extra.sendPort = 465;
                                        extra.sendFlags = 5;
                                        extra.sendAddress = TextUtils.isEmpty(address) ? getResources().getString(R.string.tab_server_smtp_income_hint) : "smtp." + address;
                                        return extra;
                                    }
                                })
                    )
                    .last()
                    .withContext(CContext.getMain())
                    .subscribeWithError(new Consumer<ExtralProvider>() {
                        @Override
                        public void accept(ExtralProvider extraProvider) {
                            Account mSetupData = new Account();
                            mSetupData.mEmailAddress = emailAddress;

                            HostAuth inhostAuth = mSetupData.getOrCreateHostAuthRecv(getApplicationContext());
                            inhostAuth.setLogin(username, password);
                            inhostAuth.setConnection(extraProvider.recvProtocol, extraProvider.recvAddress, extraProvider.recvPort, extraProvider.recvFlags);

                            HostAuth sendhost = mSetupData.getOrCreateHostAuthSend(getApplicationContext());
                            sendhost.setLogin(username, password);
                            sendhost.setConnection(extraProvider.sendProtocol, extraProvider.sendAddress, extraProvider.sendPort, extraProvider.sendFlags);

                            mAccountMap.put("pop3", mSetupData);
                            fillImapPop3(mSetupData, defaultName, incomeHint, 1);
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) {
                            EmailLog.logThrowable("AccountServerActivity", throwable, "throwable ");
                        }
                    });
        } else {
            fillImapPop3(account, defaultName, incomeHint, 1);
        }
    }

    /**
     * Text watcher that writes a field's text into the account for the selected tab, with the
     * field's view id deciding which HostAuth member changes. It works in afterTextChanged, so it
     * also runs for setText calls from the fill methods and from applySecuritySetting. Edits made
     * while the selected tab has no account are dropped.
     */
    class EditChangedListener implements TextWatcher {

        private final EditText editText;

        /**
         * Accepts only EditText views; any other view fails here, at construction, with
         * ClassCastException.
         */
        EditChangedListener(View editText) {
            if (editText instanceof EditText) {
                this.editText = (EditText) editText;
            } else {
                throw new ClassCastException("view must be an instance Of TextView");
            }
        }

        @SuppressLint("NonConstantResourceId")
        @Override
        public void afterTextChanged(Editable s) {
            // Looked up on every change, so the tab selected at that moment decides which account
            // receives the text. onTabSelectChange selects the tab before filling fields for this
            // reason.
            Account account = getSelectTabAccount();
            if (account == null) {
                return;
            }
            // Both HostAuths are fetched, and created if missing, before the switch, whichever
            // field changed.
            HostAuth hostAuth = account.getOrCreateHostAuthRecv(getApplicationContext());
            HostAuth outHostAuth = account.getOrCreateHostAuthSend(getApplicationContext());
            switch (editText.getId()) {
                case R.id.et_in_server:
                    hostAuth.address = s.toString();
                    break;
                case R.id.et_in_account:
                    hostAuth.login = s.toString();
                    break;
                case R.id.et_in_pass:
                    hostAuth.password = s.toString();
                    break;
                case R.id.et_in_port:
                    // Port rule: empty text gives -1, which isValidate reports as missing and the
                    // fill methods treat as unset. Digits give their int value, so "993" gives
                    // 993. Text that does not parse, such as a number above Integer.MAX_VALUE,
                    // gives -2.
                    hostAuth.port = -1;
                    if (!StringCompat.isNullOrEmpty(s.toString())) {
                        try {
                            hostAuth.port = Integer.parseInt(s.toString());
                        } catch (Exception e) {
                            hostAuth.port = -2;
                        }
                    }
                    break;
                case R.id.et_out_server:
                    outHostAuth.address = s.toString();
                    break;
                case R.id.et_out_account:
                    outHostAuth.login = s.toString();
                    break;
                case R.id.et_out_pass:
                    outHostAuth.password = s.toString();
                    break;
                case R.id.et_out_port:
                    outHostAuth.port = -1;
                    if (!StringCompat.isNullOrEmpty(s.toString())) {
                        try {
                            outHostAuth.port = Integer.parseInt(s.toString());
                        } catch (Exception e) {
                            outHostAuth.port = -2;
                        }
                    }
                    break;
                case R.id.et_email_address:
                    String address = s.toString();
                    if (TextUtils.isEmpty(address)) {
                        account.setEmailAddress("");
                    } else {
                        account.setEmailAddress(address.trim());
                    }
                    break;

                // The EAS fields write into the receive HostAuth, the same member the IMAP/POP3
                // incoming fields use, but of the "eas" account because the EAS tab is selected
                // while they are visible.
                case R.id.et_eas_server:
                    hostAuth.address = s.toString();
                    break;

                case R.id.et_eas_domain:
                    hostAuth.domain = s.toString();
                    break;


                case R.id.et_eas_pass:
                    hostAuth.password = (s.toString());
                    break;

                case R.id.et_eas_account:
                    hostAuth.login = (s.toString());
                    break;

            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }
    }

    /**
     * Shows the single-choice security dialog with index preselected and passes protocolIndex on
     * to applySecuritySetting (1 outgoing, 2 incoming, 3 EAS). Nothing happens when content is not
     * attached or the activity is finishing or destroyed. A dialog already showing is dismissed
     * first, so only one is open.
     */
    public void showSecurityTypeDialog(int index, final int protocolIndex) {
        if (!contentAttached || isFinishing() || isDestroyed()) {
            return;
        }
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }

        dialog = new VigourDialogBuilder(this, -4)
                .setTitle(getResources().getString(R.string.account_setup_incoming_security_label))
                .setSingleChoiceItems(securityLabels, index, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, final int which) {
                        // The setting is applied immediately. The dismiss is posted 150 ms later
                        // through MainDispatcher, so the dialog stays on screen with the new
                        // choice checked for that time.
                        applySecuritySetting(protocolIndex, securityValues[which], securityLabels[which]);
                        MainDispatcher.postDelayed(150L, new Runnable() {
                            @Override
                            public void run() {
                                dialog.dismiss();
                            }
                        });
                    }
                })
                .setNegativeButtonRes(R.string.cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create();
        dialog.show();
    }

    /**
     * Checks the selected tab's account before login and shows the first problem as a toast. EAS
     * needs a server, login and password in the receive HostAuth. IMAP and POP3 also need an
     * incoming port other than -1, an outgoing server and an outgoing port other than -1. The
     * account email must be one valid address. Returns false without a toast when the tab has no
     * account yet.
     */
    public boolean isValidate() {
        String protocolType = getSelectTab();
        Account account = this.mAccountMap.get(protocolType);
        if (account == null) return false;
        String error = "";
        if (protocolType.equalsIgnoreCase("eas")) {
            HostAuth inhost = account.getOrCreateHostAuthRecv(this);
            if (StringCompat.isNullOrEmpty(inhost.address)) {
                error = getResources().getString(R.string.please_enter_inbox_server);
            } else if (StringCompat.isNullOrEmpty(inhost.login)) {
                error = getResources().getString(R.string.please_enter_inbox_account);
            } else if (StringCompat.isNullOrEmpty(inhost.password)) {
                error = getResources().getString(R.string.please_enter_inbox_password);
            }
        } else {


            HostAuth outhost = account.getOrCreateHostAuthSend(this);
            HostAuth inhost = account.getOrCreateHostAuthRecv(this);

            if (StringCompat.isNullOrEmpty(inhost.address)) {
                error = getResources().getString(R.string.please_enter_inbox_server);
            } else if (StringCompat.isNullOrEmpty(inhost.login)) {
                error = getResources().getString(R.string.please_enter_inbox_account);
            } else if (StringCompat.isNullOrEmpty(inhost.password)) {
                error = getResources().getString(R.string.please_enter_inbox_password);
            } else if (inhost.port == -1) {
                error = getResources().getString(R.string.please_enter_inbox_port);
            } else if (StringCompat.isNullOrEmpty(outhost.address)) {
                error = getResources().getString(R.string.please_enter_outbox_server);
            } else if (outhost.port == -1) {
                error = getResources().getString(R.string.please_enter_outbox_port);
            }

            // Runs only after all required fields passed. Example: incoming login user1 with an
            // empty outgoing login leaves both HostAuths with user1. This changes the account that
            // is later handed to AccountSetupFragment.
            if (StringCompat.isNullOrEmpty(error)) {
                if (StringCompat.isNullOrEmpty(outhost.login)) {
                    outhost.login = inhost.login;
                }
                if (StringCompat.isNullOrEmpty(outhost.password)) {
                    outhost.password = inhost.password;
                }
            }
        }

        // The address is checked last, so a missing server or port is reported before a bad email
        // address.
        if (StringCompat.isNullOrEmpty(error)) {
            if (!EAddress.isValidSingleAddress(account.getEmailAddress())) {
                error = getResources().getString(R.string.please_enter_email_address);
            }
        }
        if (!StringCompat.isNullOrEmpty(error)) {
            Toast.makeText(this, error, Toast.LENGTH_SHORT).show();
            return false;
        }

        return true;

    }

    @Override
    public void onScrollTopCalculated(float alpha) {
        // The top alpha from the blur helper drives both the tab divider and the material alpha of
        // the top layout.
        tabLayout.setDividerAlpha(alpha);
        VBlurUtils.setMaterialAlpha(binding.topLayout, alpha);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupContent(ActivitySetupManualAccountServerBinding.class);
        // FLAG_SECURE keeps this window, which can show passwords in clear text, out of
        // screenshots and non-secure displays.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
    }

    @Override
    protected void onDestroy() {
        // Dismisses an open security dialog so it does not outlive the activity window.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
        super.onDestroy();
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void onLoginCompleted(boolean loginSuccess) {
        // Callback from AccountSetupFragment. It returns the login outcome and the selected tab's
        // account to the caller under RESULT_MANUAL_LOGIN_AUTH, then closes; the account extra is
        // null when that tab has no account.
        Intent intent = new Intent();
        intent.putExtra("result_manual_login_auth", loginSuccess);
        intent.putExtra("info_account_domain_type", getSelectTabAccount());
        setResult(RESULT_MANUAL_LOGIN_AUTH, intent);
        ManualSetupActivity.this.finish();
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    public String getSelectTab() {
        // A null tabLayout, or any position other than 1 or 2, gives "imap".
        if (tabLayout != null) {
            int pos = tabLayout.getSelectedTabPosition();
            if (pos == 2) {
                return "eas";
            }
            if (pos == 1) {
                return "pop3";
            }
        }
        return "imap";
    }

    public Account getSelectTabAccount() {
        // Returns null before onDecorViewReady creates the map, and for a tab whose account has
        // not been loaded yet.
        if (mAccountMap == null) return null;
        return mAccountMap.get(getSelectTab());
    }

    @Override
    public void onScrollBottomCalculated(float alpha) {
        // Bottom bar counterpart of onScrollTopCalculated, driven by the same blur helper.
        binding.spaceBottomMenuBar.getRoot().setViewBlurAlpha(alpha);

    }

    public void onTabSelectChange(int position) {

        // Switches the form to the tab at position and loads its account, but only once content is
        // attached. The tab is selected first so that getSelectTab, getSelectTabAccount and the
        // field watchers all agree on it.
        if (!contentAttached) {
            return;
        }

        tabLayout.setSelectTab(position);
        // Without an email address, defaultName is the generic default-content string and domain
        // stays empty, which makes the load methods use hint strings for host names. With an
        // address, both take the domain that StringEx.toEmailName returns.
        String defaultName = getResources().getString(R.string.tab_server_default_content);
        String domain = "";
        if (!TextUtils.isEmpty(emailAddress)) {
            defaultName = StringEx.toEmailName(emailAddress).getDomain();
            domain = defaultName;
        }

        //eas
        if (position == 2) {
            loadEasAccount(domain, defaultName);
        } else {
            if (position == 1) {
                loadPop3Account(domain, defaultName);
            } else {
                loadImapAccount(domain, defaultName);
            }
        }
    }

    @Override
    protected void onDecorViewReady(View decorView) {
        // Main setup, in an order the code relies on: the account map is created first, then the
        // toolbar and blur are set up and the intent account is cached. Next the tabs are added
        // and the first one is loaded; only then are the watchers and click listeners attached and
        // the styles applied.
        mAccountMap = new HashMap<>();


        // Cancel goes back. Done hides the keyboard and opens AccountSetupFragment for the
        // selected account, but only when isValidate passes, the network is available and
        // DataNwSwitchController.cancelFirewallPopup returns false.
        vToolbar.setupTitleAndButtons(getString(R.string.manual_action), getString(R.string.cancel), getString(R.string.done), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputControl.hideSoftInput(ManualSetupActivity.this);
                if (isValidate()) {
                    if (!Network.isAvailable(EmailApplication.appContext)) {
                        NetworkConnectivity.showNetworkUnavailable(ManualSetupActivity.this);
                        return;
                    }

                    if (DataNwSwitchController.cancelFirewallPopup(EmailApplication.appContext)) {
                        return;
                    }
                    Account setupData = getSelectTabAccount();
                    if (setupData != null) {
                        HostAuth hostAuth = setupData.getOrCreateHostAuthRecv(ManualSetupActivity.this);
                        // For EAS, domain and login are read from their fields again just before
                        // login, so the split made in fillEas and any later edits both end up in
                        // the HostAuth.
                        if ("eas".equals(getSelectTab())) {
                            hostAuth.domain = (easDomainEdit.getText().toString());
                            hostAuth.login = easUserEdit.getText().toString();
                        }

                        AccountSetupFragment DialogFragment = AccountSetupFragment.newInstance(setupData, null);
                        // Adds extra_login_from_manual to the fragment's arguments, making a new
                        // Bundle when newInstance set none.
                        Bundle args = DialogFragment.getArguments();
                        if (args == null) {
                            args = new Bundle(1);
                        }
                        args.putBoolean("extra_login_from_manual", true);
                        DialogFragment.setArguments(args);
                        DialogFragment.show(getFragmentManager(), hostAuth.login, ManualSetupActivity.this);
                        // Passes the domain of the receive login to LocaleRequest.
                        LocaleRequest.getInstance(ManualSetupActivity.this)
                                .s018_10019(StringEx.toEmailName(hostAuth.login).getDomain());
                    }
                }
            }
        });
        // One blur helper is shared by both scroll views; selecting a tab recomputes it for the
        // scroll view of the layout then shown.
        VScrollViewScrollBlur scrollBlur = new VScrollViewScrollBlur();
        bindScrollBlur(scrollView, scrollBlur);
        bindScrollBlur(binding.icEas.scrollView, scrollBlur);
        vToolbar.setEditMode(true);

        binding.topLayout.bringToFront();
        // The tab strip's material alpha starts at 0.
        VBlurUtils.setMaterialAlpha(tabLayout, 0.0f);

        // The intent account is cached under its own protocol, so that tab uses it directly
        // instead of a provider lookup. Its login, password and address seed the accounts built
        // for the other tabs.
        Account account = getIntent().getParcelableExtra(ManualSetupActivity.EXTRA_ACCOUNT);
        if (account != null) {
            HostAuth hostAuth = account.getOrCreateHostAuthRecv(this);
            defaultProtocol = account.getProtocol(this);
            username = hostAuth.login;
            password = hostAuth.password;
            emailAddress = account.mEmailAddress;

            mAccountMap.put(defaultProtocol, account);
        }
        // Drives the first tab chosen below: "pop3" gives 1, "eas" gives 2, and anything else,
        // null included, gives 0.
        String protocol = getIntent().getStringExtra(EXTRA_PROTOCOL);
        if (TextUtils.isEmpty(protocol)) {
            protocol = defaultProtocol;
        }

        // The password tip text depends on EmailServiceType for the login. When isDomestic is true
        // the alternate title is used and all three tip views switch to wrap_content width.
        if (!TextUtils.isEmpty(username)) {
            EmailServiceType serviceType = EmailServiceType.fromAddress(username);
            String title = getString(serviceType.isDomestic ? R.string.pwd_or_auth_code_content_title
                    : R.string.home_account_server_pass);
            binding.icPopImap.inPassTipText.setText(title);
            binding.icPopImap.outPassTipText.setText(title);
            binding.icEas.passTipText.setText(title);
            if(serviceType.isDomestic){
                android.view.ViewGroup.LayoutParams  layoutParams = binding.icPopImap.inPassTipText.getLayoutParams();
                layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                binding.icPopImap.inPassTipText.setLayoutParams(layoutParams);
                android.view.ViewGroup.LayoutParams  outPasslayoutParams = binding.icPopImap.outPassTipText.getLayoutParams();
                outPasslayoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                binding.icPopImap.outPassTipText.setLayoutParams(outPasslayoutParams);
                android.view.ViewGroup.LayoutParams  passTipTextlayoutParams = binding.icEas.passTipText.getLayoutParams();
                passTipTextlayoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                binding.icEas.passTipText.setLayoutParams(passTipTextlayoutParams);
            }
        }

        // Tab mode and gravity depend on the OS version check, the same check that gates
        // setupCards below.
        if(OsProperties.isOs15OrLater()){
            tabLayout.setTabMode(1);
            tabLayout.setTabGravity(0);
        }else{
            tabLayout.setTabMode(0);
        }

        tabLayout.setMoveType(1);
        // Tabs are added in the order getSelectTab expects: IMAP 0, POP3 1, EAS 2. They must exist
        // before onTabSelectChange selects one.
        tabLayout.addTab(tabLayout.newTab().setText(getString(R.string.spinner_protocol_imap)));
        tabLayout.addTab(tabLayout.newTab().setText(getString(R.string.spinner_protocol_pop3)));
        tabLayout.addTab(tabLayout.newTab().setText(getString(R.string.spinner_protocol_eas)));

        // The first load happens before the watchers below are attached, so a synchronous fill
        // from a cached account does not fire them.
        if ("pop3".equalsIgnoreCase(protocol)) {
            onTabSelectChange(1);
        } else if ("eas".equalsIgnoreCase(protocol)) {
            onTabSelectChange(2);
        } else {
            onTabSelectChange(0);
        }

        tabLayout.addOnTabSelectedListener(new VTabLayoutInternal.OnTabSelectedListener() {
            @Override
            public void onTabReselected(VTabLayoutInternal.Tab tab) {
                InputManager.INSTANCE.hideSoftInput(ManualSetupActivity.this);
            }

            // Switching tabs loads the new tab, then recomputes the blur for the scroll view of
            // the layout now shown, with position 2 using the EAS one.
            @Override
            public void onTabSelected(VTabLayoutInternal.Tab tab) {
                InputManager.INSTANCE.hideSoftInput(ManualSetupActivity.this);
                onTabSelectChange(tab.getPosition());
                MyScrollView myScrollView = tab.getPosition() == 2 ? binding.icEas.scrollView : scrollView;
                scrollBlur.calculateBlurForScrollView(myScrollView,
                        binding.topLayout,
                        binding.spaceBottomMenuBar.getRoot(),
                        ManualSetupActivity.this);
            }

            @Override
            public void onTabUnselected(VTabLayoutInternal.Tab tab) {

            }
        });

        // Each watcher is bound to one field; that field's view id selects which HostAuth member
        // it writes.
        outServerEdit.addTextChangedListener(new EditChangedListener(outServerEdit));
        outUserEdit.addTextChangedListener(new EditChangedListener(outUserEdit));
        outPassEdit.addTextChangedListener(new EditChangedListener(outPassEdit));
        outPortEdit.addTextChangedListener(new EditChangedListener(outPortEdit));
        outSecurityText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Security dialog for the outgoing server, preselecting the label currently shown.
                showSecurityTypeDialog(indexOfSecurityType(outSecurityText.getText().toString()), 1);
            }
        });
        ViewProperties.applyClickableStyle(outSecurityText);
        ViewProperties.applyClickableStyle(inSecurityText);
        ViewProperties.applyClickableStyle(outSecurityText);

        binding.icPopImap.emailAddressInput.addTextChangedListener(new EditChangedListener(binding.icPopImap.emailAddressInput));

        inServerEdit.addTextChangedListener(new EditChangedListener(inServerEdit));
        inUserEdit.addTextChangedListener(new EditChangedListener(inUserEdit));
        inPassEdit.addTextChangedListener(new EditChangedListener(inPassEdit));
        inPortEdit.addTextChangedListener(new EditChangedListener(inPortEdit));
        inSecurityText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Security dialog for the IMAP/POP3 incoming server, preselecting the label
                // currently shown.
                showSecurityTypeDialog(indexOfSecurityType(inSecurityText.getText().toString()), 2);
            }
        });

        easServerEdit.addTextChangedListener(new EditChangedListener(easServerEdit));
        easUserEdit.addTextChangedListener(new EditChangedListener(easUserEdit));
        easPassEdit.addTextChangedListener(new EditChangedListener(easPassEdit));
        easDomainEdit.addTextChangedListener(new EditChangedListener(easDomainEdit));
        binding.icEas.emailAddressInput.addTextChangedListener(new EditChangedListener(binding.icEas.emailAddressInput));
        easSecurityText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Security dialog for the EAS server, preselecting the label currently shown.
                showSecurityTypeDialog(indexOfSecurityType(easSecurityText.getText().toString()), 3);
            }
        });

        findViewById(R.id.tv_home_setting).setVisibility(View.GONE);

        applyFontWeights();

        // 点击监听
        if (eyeClickListener == null) {
            // Created only when not already set, then shared by all three eye buttons.
            eyeClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int i = v.getId();
                    if (i == R.id.eas_eye_button) {
                        togglePasswordVisibility(easEyeButton, easPassEdit);
                    } else if (i == R.id.in_eye_button) {
                        togglePasswordVisibility(inEyeButton, inPassEdit);
                    } else if (i == R.id.out_eye_button) {
                        togglePasswordVisibility(outEyeButton, outPassEdit);
                    }
                }
            };
        }

        outEyeButton.setOnClickListener(eyeClickListener);
        inEyeButton.setOnClickListener(eyeClickListener);
        easEyeButton.setOnClickListener(eyeClickListener);

        // Card styling applies only when OsProperties.isOs15OrLater() is true.
        if (OsProperties.isOs15OrLater()) {
            setupCards();
        }
        // Both scroll views turn off keyboard-driven auto scroll and reset their touch listeners.
        binding.icPopImap.scrollView.disableAutoScrollOnKeyboardShow();
        binding.icEas.scrollView.disableAutoScrollOnKeyboardShow();

        binding.icPopImap.scrollView.resetTouchListener();
        binding.icEas.scrollView.resetTouchListener();
    }

}
