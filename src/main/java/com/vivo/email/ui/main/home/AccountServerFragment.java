/*
 * Lets the user review and edit the server settings of one existing mail account, then hands the
 * account to AccountSetupFragment to log in again. initView loads the Account from the request
 * intent and fills either the EAS form or the POP/IMAP form from the account's receive and send
 * HostAuth records. EditChangedListener copies every later edit back into those records, and the
 * security dialog writes flags and a default port into them through applySecuritySelection.
 * validateInputs reads only the HostAuth records, not the views, so the watchers must be attached
 * before Done can work. The Done button runs validation, a network check and the saved-state guard
 * before showing the setup dialog, and onLoginCompleted closes the screen on success.
 */
package com.vivo.email.ui.main.home;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.SparseArray;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.android.email.EmailApplication;
import com.android.email.databinding.FragmentHomeAccountServerBinding;
import com.android.email.databinding.ServerEasBinding;
import com.android.email.databinding.ServerPopImapBinding;
import com.android.email.mail.utils.Rom13FontWeightManager;
import com.android.email.utils.CardHelper;
import com.android.email.utils.SpaceSystemHelper;
import com.android.emailcommon.provider.Account;
import com.android.emailcommon.provider.HostAuth;
import com.torviria.core.blur.OnScrollCalculatedListener;
import com.torviria.core.blur.VScrollViewScrollBlur;
import com.torviria.core.utils.VPixelUtils;
import com.torviria.widget.dialog.VigourDialogBuilder;
import com.vivo.email.EmailBaseFragment;
import com.vivo.email.R;
import com.vivo.email.lang.StringCompat;
import com.vivo.email.net.Network;
import com.vivo.email.net.NetworkConnectivity;
import com.vivo.email.ui.login.AccountSetupFragment;
import com.vivo.email.ui.login.EmailServiceType;
import com.vivo.email.ui.main.MainActivity;
import com.vivo.email.util.InputControl;
import com.vivo.email.util.ViewProperties;
import com.vivo.email.widget.EmailVToolbar;
import com.vivo.library.coroutinex.jvm.MainDispatcher;

import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.function.Function;
import android.view.LayoutInflater;

public class AccountServerFragment extends EmailBaseFragment<FragmentHomeAccountServerBinding>
        implements AccountSetupFragment.Callback , OnScrollCalculatedListener {
    /**
     * View-binding objects; the two nested ones are taken from binding in initView and stay null
     * until then.
     */
    private FragmentHomeAccountServerBinding binding;
    private ServerPopImapBinding popImapBinding;
    private ServerEasBinding easBinding;


    /**
     * Roots of the two forms; initView shows exactly one of them, chosen by the account protocol.
     */
    View popImapContainer;
    View easContainer;

    EditText incomingServer;
    EditText incomingUsername;
    EditText incomingPassword;
    ImageButton incomingEyeButton;
    EditText incomingPort;
    TextView incomingSecurity;

    EditText outgoingServer;
    EditText outgoingUsername;
    EditText outgoingPassword;
    ImageButton outgoingEyeButton;
    EditText outgoingPort;
    TextView outgoingSecurity;

    EditText easServer;
    EditText easUsername;
    EditText easPassword;
    ImageButton easEyeButton;
    EditText easDomain;
    TextView easSecurity;

    /**
     * Password rows of each form, visible only when a password is already stored for the receive
     * record.
     */
    View incomingExtraRow;
    View outgoingExtraRow;
    View easExtraRow;

    /**
     * Parallel arrays: securityLabels[i] is the display text for securityTypes[i], and the
     * dialog's row index looks up both; onPreCreate replaces these five-slot placeholders with the
     * real values.
     */
    private String[] securityLabels = new String[5];
    private int[] securityTypes = new int[5];
    /**
     * Lookup from a masked security key to its label, filled once in onPreCreate and read by
     * setSecurityLabel.
     */
    private final SparseArray<String> securityLabelMap = new SparseArray<>();

    // check password
      private boolean hasPassword;

    /**
     * Hands the base class the method reference that inflates this screen's binding from a
     * LayoutInflater.
     */
    public AccountServerFragment() {
        super((Function<LayoutInflater, FragmentHomeAccountServerBinding>) FragmentHomeAccountServerBinding::inflate);
    }

    @Override
    protected boolean isFullWindowUsed() {
        return true;
    }

    /**
     * Account being edited; set once in initView from the intent, then changed in place through
     * its HostAuth records by the watchers and the security dialog.
     */
    Account account;     //由上个页面传递过来，一开始就有的变量
    /**
     * Set true in onSaveInstanceState and back to false in onResume and onViewStateRestored; while
     * true the Done button does not show the setup dialog.
     */
    private boolean isStateSaved = false;//判断Fragment销毁前状态
    // 滑动阴影
    private VScrollViewScrollBlur scrollBlur;
    /**
     * Created on the first initView and reused afterwards; one listener serves all three eye
     * buttons by switching on the clicked view's id.
     */
    private View.OnClickListener eyeClickListener;

    /**
     * Builds the security choices: labels and numeric types share an index, and the loop then maps
     * each type to its label, so the arrays and the loop bound of 5 must stay the same length and
     * order.
     */
    @Override
    protected void onPreCreate() {
        securityLabels = new String[]{
                getString(R.string.account_setup_incoming_security_none_label),
                getString(R.string.account_setup_incoming_security_ssl_label),
                getString(R.string.account_setup_incoming_security_ssl_trust_certificates_label),
                getString(R.string.account_setup_incoming_security_tls_label),
                getString(R.string.account_setup_incoming_security_tls_trust_certificates_label),
        };

        // Masked key for each label, in label order: 0 none, 1 SSL, 9 SSL with trusted
        // certificates, 2 TLS, 10 TLS with trusted certificates; each trust variant is its base
        // value plus 8.
        securityTypes = new int[] {
                0,
                1,
                9,
                2,
                10,
        };

        // Fills the key-to-label map; a repeated key would overwrite the earlier label, but the
        // five keys here are distinct.
        for (int i = 0; i < 5; i++) {
            securityLabelMap.put(securityTypes[i], securityLabels[i]);
        }
    }

    /**
     * Reads the Account, picks the EAS or POP/IMAP form, fills it from the HostAuth records and
     * wires watchers, security pickers, eye buttons and the scroll blur. When no Account can be
     * obtained it calls finish() and returns, leaving the remaining view fields unset.
     */
    @Override
    protected void initView(View view) {
        Activity subActivity = getHostActivity();
        // The resize input mode is set only when the host is MainActivity, so the window shrinks
        // above the keyboard and lower inputs stay reachable.
        if (subActivity instanceof MainActivity) {
            subActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
        binding = getBindingOrThrow();
        popImapBinding = binding.popImapServer;
        easBinding = binding.easServer;

        popImapContainer = popImapBinding.getRoot();
        easContainer = easBinding.getRoot();

        incomingServer = popImapBinding.inServerInput;
        incomingUsername = popImapBinding.inAccountInput;
        incomingPassword = popImapBinding.inPassInput;
        incomingPort = popImapBinding.inPortInput;
        incomingSecurity = popImapBinding.securityInType;

        outgoingServer = popImapBinding.outServerInput;
        outgoingUsername = popImapBinding.outAccountInput;
        outgoingPassword = popImapBinding.outPassInput;
        outgoingPort = popImapBinding.outPortInput;
        outgoingSecurity = popImapBinding.securityOutType;

        easServer = easBinding.easServerInput;
        easUsername = easBinding.easAccountInput;
        easPassword = easBinding.easPassInput;
        easDomain = easBinding.easDomainInput;
        easSecurity = easBinding.securityExType;
        easEyeButton = easBinding.eyeButton;
        incomingEyeButton = popImapBinding.inEyeButton;
        outgoingEyeButton = popImapBinding.outEyeButton;
        // All eye buttons start unselected, so their description starts as the hidden-password
        // text; togglePasswordVisibility swaps it on each press.
        easEyeButton.setContentDescription(getString(R.string.talkback_hide_password));
        incomingEyeButton.setContentDescription(getString(R.string.talkback_hide_password));
        outgoingEyeButton.setContentDescription(getString(R.string.talkback_hide_password));

        incomingExtraRow = popImapBinding.inPasswordLayout;
        outgoingExtraRow = popImapBinding.outPasswordLayout;
        easExtraRow = easBinding.passwordLayout;

        //获取相关的Intent中携带的数据
        final Intent intent = getRequestIntent();
        // With the origin-eas-failed flag the account is reloaded from storage by accountId,
        // defaulting to -1; otherwise it is read as the parcelable account extra. Any exception
        // while reading is swallowed and leaves account null.
        try {
            boolean restore = intent.getBooleanExtra("origin-eas-failed", false);
            if (restore) {
                long accountId = intent.getLongExtra("accountId", -1);
                account = Account.restoreAccountWithId(getContext(), accountId);
            } else {
                // Otherwise we (probably) have Account passed as extra
                account = intent.getParcelableExtra("account");
            }
        } catch (Exception e){
            //parcel 解析异常保护
        }
        // Without an account nothing can be shown or edited, so the screen closes and the rest of
        // setup is skipped.
        if(account == null){
            finish();
            return;
        }

        //创建账号预设置
        account.syncKey = null;
        // Together with syncKey above, clears both sync keys on this in-memory Account before it
        // can be passed to AccountSetupFragment.
        account.securitySyncKey = null;
        // Cancel closes the screen without saving anything; Done runs the checks below in order.
        vToolbar.setupEditModeButtons(getString(R.string.home_account_server), getString(R.string.cancel), getString(R.string.done),
                new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                }, new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Order matters: inputs are validated first, then the keyboard is hidden,
                        // then the network, saved-state and monkey checks run, and only then is
                        // the setup dialog shown; each failed check returns without creating
                        // anything.
                        if (validateInputs()) {
                            InputControl.hideSoftInput(getHostActivity());
                            if (!Network.isNetworkAvailable(EmailApplication.appContext)) {
                                NetworkConnectivity.notifyNoNetwork(getHostActivity());
                                return;
                            }
                            // Showing the DialogFragment after onSaveInstanceState would commit a
                            // fragment transaction after state was saved, which the
                            // FragmentManager rejects, so the click is ignored until the flag is
                            // cleared.
                            if(isStateSaved){
                                return;
                            }
                            // When not under a monkey test, AccountSetupFragment is shown with the
                            // email address and this fragment as callback, so its outcome arrives
                            // in onLoginCompleted.
                            if (ActivityManager.isUserAMonkey()) {
                                // monkey 测试下直接结束，不创建账号
                                finish();
                                return;
                            }
                            //创建账号
                            AccountSetupFragment.newInstance(account, null).show
                                    (getHostActivity().getFragmentManager(),account.getEmailAddress(),AccountServerFragment.this);
                        }
                    }
                });
        // Switches the toolbar to the Cancel and Done layout configured just above.
        vToolbar.setEditMode(true);

        //进行国内外皮肤资源控制
        EmailServiceType emailType = EmailServiceType.fromAddress(account.getEmailAddress());
        // For addresses classified as domestic, all three password titles use the
        // password-or-authorization-code text instead of the default.
        if (emailType.isDomestic) {
            String smsLabel = getString(R.string.pwd_or_auth_code_content_title);
            binding.popImapServer.inPassTipText.setText(smsLabel);
            binding.popImapServer.outPassTipText.setText(smsLabel);
            binding.easServer.passTipText.setText(smsLabel);
        }

        // The protocol match is case-insensitive here; any protocol other than eas gets the
        // POP/IMAP form.
        if("eas".equalsIgnoreCase(account.getProtocol(getContext()))){
            popImapContainer.setVisibility(View.GONE);
            easContainer.setVisibility(View.VISIBLE);
            // EAS settings live entirely in the receive HostAuth; this form has no send record and
            // no port field, and easAuth is final so the security click listener can read its
            // flags later.
            final HostAuth easAuth = account.getOrCreateHostAuthRecv(getContext());
            easServer.setText(easAuth.address);
            easUsername.setText(easAuth.login);

            binding.easServer.emailAddressInput.setText(account.getEmailAddress());
            // The email address is shown for reference only and cannot be edited.
            binding.easServer.emailAddressInput.setEnabled(false);
            easServer.setHint(R.string.server_config_et_hint_eas);

            // A blank saved password hides the password row; the same flag later decides divider
            // visibility in setupRootView.
            hasPassword = !TextUtils.isEmpty(easAuth.password);
            easExtraRow.setVisibility(hasPassword? View.VISIBLE : View.GONE);
            easPassword.setText(easAuth.password);
            easDomain.setText(easAuth.domain);
            setSecurityLabel(easAuth.flags, easSecurity);

            // The username is fixed; only password, server and domain get watchers, so those are
            // the only EAS values that reach the HostAuth.
            easUsername.setEnabled(false);
            easPassword.addTextChangedListener(new EditChangedListener(easPassword));
            easServer.addTextChangedListener(new EditChangedListener(easServer));
            easDomain.addTextChangedListener(new EditChangedListener(easDomain));

            // Flags are read from easAuth when the row is tapped; 3 selects the EAS case in
            // applySecuritySelection.
            easSecurity.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    showSecurityDialog(easAuth.flags, 3);
                }
            });

            // The blur helper is created once and shared by whichever form is shown.
            if (scrollBlur == null) {
                scrollBlur = new VScrollViewScrollBlur();
            }
            // On scroll the blur is recomputed only while full-screen mode is on; the direct call
            // below computes it once for the starting position regardless of that mode.
            vToolbar.bindScrollViewWithCallback(easBinding.scrollView, new EmailVToolbar.ScrollChangeCalBack() {
                @Override
                public void onScrollChange(View scrollView, int x, int y, int oldX, int oldY) {
                    if(SpaceSystemHelper.instance.isFullScreenEnabled()){
                        scrollBlur.calculateBlurForScrollView(easBinding.scrollView, vToolbar, binding.spaceBottomMenuBar.getRoot(), AccountServerFragment.this);
                    }
                }
            });
            // Applies the system padding to the EAS scroll view; onConfigurationChanged repeats
            // this for the visible form.
            SpaceSystemHelper.instance.applyScrollViewPadding(easBinding.scrollView);
            scrollBlur.calculateBlurForScrollView(easBinding.scrollView, vToolbar, binding.spaceBottomMenuBar.getRoot(), this);
        } else {
            popImapContainer.setVisibility(View.VISIBLE);
            easContainer.setVisibility(View.GONE);
            final HostAuth inHostAuth = account.getOrCreateHostAuthRecv(getContext());

            // Only the incoming password decides whether both the incoming and the outgoing
            // password rows are visible.
            hasPassword = !TextUtils.isEmpty(inHostAuth.password);
            incomingExtraRow.setVisibility(hasPassword ? View.VISIBLE : View.GONE);
            outgoingExtraRow.setVisibility(hasPassword ? View.VISIBLE : View.GONE);
            //初始化界面信息
            incomingServer.setText(inHostAuth.address);
            incomingUsername.setText(inHostAuth.login);
            // The incoming login is read-only and gets no watcher, so it never changes the receive
            // record.
            incomingUsername.setEnabled(false);

            // 邮箱地址
            binding.popImapServer.emailAddressInput.setText(account.getEmailAddress());
            binding.popImapServer.emailAddressInput.setEnabled(false);

            // The hint follows the protocol: pop3 gets the POP3 hint and every other non-EAS
            // protocol gets the IMAP hint.
            if ("pop3".equalsIgnoreCase(account.getProtocol(getContext()))) {
                incomingServer.setHint(R.string.server_config_et_hint_pop3);
            } else {
                incomingServer.setHint(R.string.server_config_et_hint_imap);
            }

            incomingPassword.setText(inHostAuth.password);
            incomingPassword.addTextChangedListener(new EditChangedListener(incomingPassword));

            // Ports are shown as plain numbers; the port watcher turns the text back into an int,
            // so -1 or -2 in the HostAuth later marks empty or unparseable text.
            incomingPort.setText(String.valueOf(inHostAuth.port));
            setSecurityLabel(inHostAuth.flags, incomingSecurity);

            final HostAuth outHostAuth = account.getOrCreateHostAuthSend(getContext());
            outgoingServer.setText(outHostAuth.address);
            outgoingUsername.setText(outHostAuth.login);
            // The outgoing login can be typed only when none is stored; once present it stays
            // read-only.
            outgoingUsername.setEnabled(StringCompat.isEmpty(outHostAuth.login));

            outgoingPassword.setText(outHostAuth.password);
            outgoingPort.setText(String.valueOf(outHostAuth.port));
            setSecurityLabel(outHostAuth.flags, outgoingSecurity);

            outgoingServer.addTextChangedListener(new EditChangedListener(outgoingServer));
            outgoingUsername.addTextChangedListener(new EditChangedListener(outgoingUsername));
            outgoingPassword.addTextChangedListener(new EditChangedListener(outgoingPassword));
            outgoingPort.addTextChangedListener(new EditChangedListener(outgoingPort));

            // valueType 1 selects the outgoing case in applySecuritySelection; 2 below selects the
            // incoming case.
            outgoingSecurity.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    showSecurityDialog(outHostAuth.flags, 1);
                }
            });

            incomingServer.addTextChangedListener(new EditChangedListener(incomingServer));
            incomingPort.addTextChangedListener(new EditChangedListener(incomingPort));

            incomingSecurity.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    showSecurityDialog(inHostAuth.flags, 2);
                }
            });

            if (scrollBlur == null) {
                scrollBlur = new VScrollViewScrollBlur();
            }

            // Same blur wiring as the EAS branch, bound to the POP/IMAP scroll view.
            vToolbar.bindScrollViewWithCallback(popImapBinding.scrollView, new EmailVToolbar.ScrollChangeCalBack() {
                @Override
                public void onScrollChange(View scrollView, int x, int y, int oldX, int oldY) {
                    if(SpaceSystemHelper.instance.isFullScreenEnabled()){
                        scrollBlur.calculateBlurForScrollView(popImapBinding.scrollView, vToolbar, binding.spaceBottomMenuBar.getRoot(), AccountServerFragment.this);
                    }
                }
            });
            SpaceSystemHelper.instance.applyScrollViewPadding(popImapBinding.scrollView);
            scrollBlur.calculateBlurForScrollView(popImapBinding.scrollView, vToolbar, binding.spaceBottomMenuBar.getRoot(), this);
        }
        // Font weights are applied to views of both forms, including the hidden one.
        applyFontWeights();

        // The null check keeps one listener across repeated initView calls; the id switch routes
        // each eye button to its own password field, and ids not listed are ignored.
        if (eyeClickListener == null) {
            eyeClickListener = new OnClickListener() {
                @Override
                public void onClick(View view) {
                    int id = view.getId();
                    if (id == R.id.eas_eye_button) {
                        togglePasswordVisibility(easEyeButton, easPassword);
                    } else if (id == R.id.in_eye_button) {
                        togglePasswordVisibility(incomingEyeButton, incomingPassword);
                    } else if (id == R.id.out_eye_button) {
                        togglePasswordVisibility(outgoingEyeButton, outgoingPassword);
                    }
                }
            };
        }
        outgoingEyeButton.setOnClickListener(eyeClickListener);
        incomingEyeButton.setOnClickListener(eyeClickListener);
        easEyeButton.setOnClickListener(eyeClickListener);

        // Styles the three security rows as tappable, matching their click listeners above.
        ViewProperties.applyClickableStyle(outgoingSecurity);
        ViewProperties.applyClickableStyle(incomingSecurity);
        ViewProperties.applyClickableStyle(easSecurity);
        // Applied to both scroll views regardless of which form is visible.
        binding.easServer.scrollView.disableAutoScrollOnKeyboardShow();
        binding.popImapServer.scrollView.disableAutoScrollOnKeyboardShow();
        binding.popImapServer.scrollView.resetTouchListener();
        binding.easServer.scrollView.resetTouchListener();
    }

    /**
     * Flips the eye button's selected state and makes the field match it: selected shows the text,
     * unselected masks it. Example: the first tap on a fresh button sets selected to true, so the
     * password becomes visible and the description becomes the show-password text.
     */
    private void togglePasswordVisibility(ImageButton eyeBtn, EditText passwordEdit){
        //更新按钮状态
        eyeBtn.setSelected(!eyeBtn.isSelected());
        if (eyeBtn.isSelected()) {
            //显示密码
            passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT |
                    InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD |
                    InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            // Moves the cursor to the end of the text after the input type change; the masking
            // branch below does the same.
            passwordEdit.setSelection(passwordEdit.getText().toString().length());
            eyeBtn.setContentDescription(getString(R.string.talkback_show_password));
        } else {
            String pwd = passwordEdit.getText().toString();
            passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            passwordEdit.setSelection(pwd.length());
            eyeBtn.setContentDescription(getString(R.string.talkback_hide_password));
        }
        // Reapplies the medium input weight after every switch, since a new input type can change
        // the field's typeface.
        Rom13FontWeightManager.getInstance().applyFontWeight(passwordEdit,
                getResources().getInteger(R.integer.os_2_0_text_weight_55));
    }

    /**
     * Opens a single-choice list of the five security labels with the entry matching flags
     * pre-checked, and passes the picked entry to applySecuritySelection together with valueType
     * (1 outgoing, 2 incoming, 3 EAS). Example: flags 13 masks to 9, which is found at index 2,
     * the SSL trusted-certificates entry.
     */
    public void showSecurityDialog(int flags, int valueType) {
        //使用上下文（activity）创建dialog。
        int checkId = -4;
        int securityKey = toSecurityKey(flags);
        // securityTypes is not sorted, so search it in order
        int index = -1;
        // Linear search because the types are not in ascending order; index stays -1 when the
        // masked key is 3, 8 or 11, the masked values with no entry.
        for (int i = 0; i < securityTypes.length; i++) {
            if (securityTypes[i] == securityKey) {
                index = i;
                break;
            }
        }
        VigourDialogBuilder builder = new VigourDialogBuilder(getContext(),checkId)
                .setTitle(getResources().getString(R.string.account_setup_incoming_security_label))
        .setSingleChoiceItems(securityLabels, index, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // which is the tapped row and indexes both parallel arrays; the HostAuth and the
                // label update at once, while the dialog closes 150 ms later.
                applySecuritySelection(valueType,securityTypes[which] , securityLabels[which]);
                // 延迟消失
                MainDispatcher.postDelayed(150L, new Runnable() {
                    @Override
                    public void run() {
                        dialog.dismiss();
                    }
                });
            }
        });
        // Cancel dismisses without changing any flags or ports.
        builder.setNegativeButtonRes(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * Keeps only bits 0, 1 and 3 of the flags (0xb is binary 1011) so the result can be compared
     * with securityTypes. Example: 10 stays 10, 14 (binary 1110) becomes 10, and 4 becomes 0.
     */
    private int toSecurityKey(int securityFlags) {
        return securityFlags & 0xb;
    }

    /**
     * Looks up the label for the masked flags; keys 3, 8 and 11 have no entry, so the map returns
     * null and the TextView is given null text.
     */
    private void setSecurityLabel(int securityFlags, TextView securityText) {
        String label = securityLabelMap.get(toSecurityKey(securityFlags));
        securityText.setText(label);
    }

    /**
     * Writes the chosen security value straight into the matching HostAuth flags, resets its port
     * to a default for that security, then updates the visible label. valueType 1 is the send
     * record, 2 the receive record, 3 the EAS receive record, and any other value does nothing. A
     * port the user typed earlier is overwritten.
     */
    private void applySecuritySelection(int valueType, int securityFlags , String label){
        switch (valueType) {
            case 1: {
                final HostAuth sendAuth = account.getOrCreateHostAuthSend(getContext());
                sendAuth.flags = securityFlags;
                // Defaults: 1 or 9 give 465, 2 or 10 give 587, and 0 or anything else gives 25;
                // the new port is also written into the outgoing port field.
                if (securityFlags == 1 || securityFlags == 9) {
                    sendAuth.port = 465;
                } else if (securityFlags == 2 || securityFlags == 10) {
                    sendAuth.port = 587;
                } else {
                    sendAuth.port = 25;
                }
                outgoingPort.setText(String.valueOf(sendAuth.port));
                outgoingSecurity.setText(label);
                break;
            }
            case 2: {
                final HostAuth recvAuth = account.getOrCreateHostAuthRecv(getContext());
                recvAuth.flags = securityFlags;

                // A null protocol always gets 143. Otherwise the imap comparison is case-sensitive
                // and any other protocol takes the second port: choosing 2 on a pop3 account gives
                // 110, choosing 9 on imap gives 993, and the TLS types share the plain ports.
                if (recvAuth.protocol == null){
                    recvAuth.port = 143;
                }else if (securityFlags == 1 || securityFlags == 9) {
                    recvAuth.port = "imap".equals(recvAuth.protocol) ? 993 : 995;
                } else {
                    recvAuth.port = "imap".equals(recvAuth.protocol) ? 143 : 110;
                }
                incomingPort.setText(String.valueOf(recvAuth.port));
                incomingSecurity.setText(label);
                break;
            }
            case 3: {
                final HostAuth easAuth = account.getOrCreateHostAuthRecv(getContext());
                easAuth.flags = securityFlags;
                // EAS gets 443 for 1 or 9 and 80 otherwise; this form has no port field, so only
                // the label changes on screen.
                if (securityFlags == 1 || securityFlags == 9) {
                    easAuth.port = 443;
                } else {
                    easAuth.port = 80;
                }
                easSecurity.setText(label);
                break;
            }
            default:break;
        }
    }

    /**
     * Sets the weight-60 resource on titles and labels and the weight-55 resource on input and
     * value views, across both forms.
     */
    private void applyFontWeights() {
        int boldWeight = getResources().getInteger(R.integer.os_2_0_text_weight_60);
        Rom13FontWeightManager.getInstance().applyFontWeight(binding.popImapServer.securityInTitle, boldWeight);
        Rom13FontWeightManager.getInstance().applyFontWeight(binding.popImapServer.securityOutTitle, boldWeight);
        Rom13FontWeightManager.getInstance().applyFontWeight(binding.easServer.securityExTitle, boldWeight);
        Rom13FontWeightManager.getInstance().applyFontWeight(binding.popImapServer.inServerTipText, boldWeight);
        Rom13FontWeightManager.getInstance().applyFontWeight(binding.popImapServer.inAccountTipText, boldWeight);
        Rom13FontWeightManager.getInstance().applyFontWeight(binding.popImapServer.inPassTipText, boldWeight);
        Rom13FontWeightManager.getInstance().applyFontWeight(binding.popImapServer.inPortTipText, boldWeight);
        Rom13FontWeightManager.getInstance().applyFontWeight(binding.popImapServer.outServerTipText, boldWeight);
        Rom13FontWeightManager.getInstance().applyFontWeight(binding.popImapServer.outAccountTipText, boldWeight);
        Rom13FontWeightManager.getInstance().applyFontWeight(binding.popImapServer.outPassTipText, boldWeight);
        Rom13FontWeightManager.getInstance().applyFontWeight(binding.popImapServer.outPortTipText, boldWeight);
        Rom13FontWeightManager.getInstance().applyFontWeight(binding.easServer.serverTipText, boldWeight);
        Rom13FontWeightManager.getInstance().applyFontWeight(binding.easServer.accountTipText, boldWeight);
        Rom13FontWeightManager.getInstance().applyFontWeight(binding.easServer.passTipText, boldWeight);
        Rom13FontWeightManager.getInstance().applyFontWeight(binding.easServer.portTipText, boldWeight);
        Rom13FontWeightManager.getInstance().applyFontWeight(binding.popImapServer.emailAddressTipText, boldWeight);
        Rom13FontWeightManager.getInstance().applyFontWeight(binding.easServer.emailAddressTipText, boldWeight);

        int mediumWeight = getResources().getInteger(R.integer.os_2_0_text_weight_55);
        Rom13FontWeightManager.getInstance().applyFontWeight(binding.popImapServer.inServerInput, mediumWeight);
        Rom13FontWeightManager.getInstance().applyFontWeight(binding.popImapServer.inAccountInput, mediumWeight);
        Rom13FontWeightManager.getInstance().applyFontWeight(binding.popImapServer.inPassInput, mediumWeight);
        Rom13FontWeightManager.getInstance().applyFontWeight(binding.popImapServer.inPortInput, mediumWeight);
        Rom13FontWeightManager.getInstance().applyFontWeight(binding.popImapServer.outServerInput, mediumWeight);
        Rom13FontWeightManager.getInstance().applyFontWeight(binding.popImapServer.outAccountInput, mediumWeight);
        Rom13FontWeightManager.getInstance().applyFontWeight(binding.popImapServer.outPassInput, mediumWeight);
        Rom13FontWeightManager.getInstance().applyFontWeight(binding.popImapServer.outPortInput, mediumWeight);
        Rom13FontWeightManager.getInstance().applyFontWeight(binding.popImapServer.securityInType, mediumWeight);
        Rom13FontWeightManager.getInstance().applyFontWeight(binding.popImapServer.securityOutType, mediumWeight);
        Rom13FontWeightManager.getInstance().applyFontWeight(binding.easServer.easPassInput, mediumWeight);
        Rom13FontWeightManager.getInstance().applyFontWeight(binding.popImapServer.emailAddressInput, mediumWeight);
        Rom13FontWeightManager.getInstance().applyFontWeight(binding.easServer.emailAddressInput, mediumWeight);
    }

    /**
     * Checks the HostAuth records rather than the views, so it relies on the watchers having
     * copied every edit. It stops at the first problem, shows it as a short toast and returns
     * false, or returns true when error stays empty.
     */
    public boolean validateInputs() {
        String error = "";

        final HostAuth sendAuth = account.getOrCreateHostAuthSend(getContext());
        final HostAuth inHostAuth = account.getOrCreateHostAuthRecv(getContext());
        // This protocol check is exact-case, unlike the case-insensitive one in initView. EAS
        // needs a server, and when the server has a dot after its first character, the text from
        // the last dot must not end at that dot and must contain no digits.
        if("eas".equals(inHostAuth.protocol)){
            if (StringCompat.isEmpty(inHostAuth.address)) {
                error = getResources().getString(R.string.please_enter_server);
            } else {
                int lindex = inHostAuth.address.lastIndexOf(".");
                if (lindex > 0) {
                    String tmp = inHostAuth.address.substring(lindex,inHostAuth.address.length());
                    if(lindex < inHostAuth.address.length()-1 && !containsDigits(tmp)){//纯英文.com ok ,带数字不ok
                        //do nothing
                    }else{
                        error = getResources().getString(R.string.server_format_error);
                    }
                }
            }
        }else{
            // POP/IMAP checks run in this order and the first failure wins: incoming server,
            // incoming port empty (-1) or unparseable (-2), then the same for outgoing. Only -1
            // and -2 are rejected, and a port that was never edited keeps its stored value.
            if (StringCompat.isEmpty(inHostAuth.address)) {
                error = getResources().getString(R.string.please_enter_inbox_server);
            } else if (inHostAuth.port == -1) {
                error = getResources().getString(R.string.please_enter_inbox_port);
            } else if (inHostAuth.port == -2) {
                error = getResources().getString(R.string.home_account_invalid_port);
            } else if (StringCompat.isEmpty(sendAuth.address)) {
                error = getResources().getString(R.string.please_enter_outbox_server);
            } else if (sendAuth.port == -1) {
                error = getResources().getString(R.string.please_enter_outbox_port);
            } else if (sendAuth.port == -2) {
                error = getResources().getString(R.string.home_account_invalid_port);
            }
        }
        if (StringCompat.isEmpty(error)) {
            return true;
        }
        Toast.makeText(getContext(), error, Toast.LENGTH_SHORT).show();
        return false;
    }

    /**
     * Returns false when StringCompat.isEmpty reports the text as empty, otherwise true when at
     * least one digit occurs anywhere, because the pattern has to match the whole string. Example:
     * .com gives false and .c0m gives true.
     */
    public boolean containsDigits(String str) {
        if(StringCompat.isEmpty(str)){
            return false;
        }else {
            Pattern p = Pattern.compile(".*\\d+.*");
            Matcher m = p.matcher(str);
            return m.matches();
        }
    }

    @Override
    public void onResume() {
        // Clears the saved-state flag so Done works again once the fragment is back in the
        // foreground.
        isStateSaved = false;
        super.onResume();
    }

    ///////////////////// 监听 ///////////////
    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyBinding() {
        // Scrolls the EAS scroll view back to the top when the binding is torn down; the POP/IMAP
        // scroll view is not touched.
        binding.easServer.scrollView.smoothScrollTo(0, 0);
    }

    /**
     * Reapplies the system scroll padding to the scroll view of the form initView chose, using the
     * same case-insensitive protocol test; it reads account, which initView set.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if("eas".equalsIgnoreCase(account.getProtocol(getContext()))){
            SpaceSystemHelper.instance.applyScrollViewPadding(easBinding.scrollView);
        }else {
            SpaceSystemHelper.instance.applyScrollViewPadding(popImapBinding.scrollView);
        }
    }

    /**
     * Callback from AccountSetupFragment: a successful login closes this screen, while a failed
     * one keeps it open so the settings can be corrected.
     */
    @Override
    public void onLoginCompleted(boolean isSuccess) {
        if (isSuccess) {
            finish();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Keeps Done from showing the setup dialog until onResume or onViewStateRestored clears
        // this.
        isStateSaved = true;
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // Cleared after restoring, so Done works on a fragment whose state was just restored.
        isStateSaved = false;
    }
    // 滑动阴影
    @Override
    public void onScrollBottomCalculated(float alpha) {
      // The blur helper's bottom fade is forwarded to the bottom menu bar as its blur alpha.
      binding.spaceBottomMenuBar.getRoot().setViewBlurAlpha(alpha);
    }

    @Override
    public void onScrollTopCalculated(float alpha) {
        // The top fade from the blur helper drives the toolbar alpha.
        vToolbar.setVToolBarAlpha(alpha);
    }

    /**
     * Copies each edit of one EditText into the Account's HostAuth records after the text changes,
     * choosing the target field by the EditText's view id. The constructor throws
     * ClassCastException for any view that is not an EditText, so a wrong view fails at creation
     * rather than on the first edit.
     */
    class EditChangedListener implements TextWatcher {
        private final EditText editText;

        EditChangedListener(View view) {
            if(view instanceof EditText){
                editText = (EditText) view;
            }else {
                throw new ClassCastException("view must be an instance Of TextView");
            }
        }

        @SuppressLint("NonConstantResourceId")
        @Override
        public void afterTextChanged(Editable s) {
            // sendAuth holds the receive record and recvAuth the send record: in, EAS and domain
            // fields go to the receive HostAuth, and out fields go to the send HostAuth. Both are
            // fetched again on every change.
            final HostAuth sendAuth = account.getOrCreateHostAuthRecv(getContext());
            final HostAuth recvAuth = account.getOrCreateHostAuthSend(getContext());
            switch (editText.getId()){
                case R.id.et_in_server:case  R.id.et_eas_server:
                    sendAuth.address = s.toString();
                    break;
                case R.id.et_out_server:
                    recvAuth.address = s.toString();
                    break;
                // Passwords are stored as typed, including an empty string when the field is
                // cleared.
                case R.id.et_in_pass: case R.id.et_eas_pass: sendAuth.password = s.toString();
                    break;
                case R.id.et_out_pass:
                    recvAuth.password = s.toString();
                    break;
                case R.id.et_in_account: case R.id.et_eas_account:
                    sendAuth.login = s.toString();
                    break;
                case R.id.et_out_account:
                    recvAuth.login = s.toString();
                    break;
                case R.id.et_eas_domain:
                    sendAuth.domain = s.toString();
                    break;
                // Port text becomes -1 when empty, the parsed number when it parses, and -2
                // otherwise; validateInputs turns these into its two port messages. Examples:
                // empty gives -1, 993 gives 993, 99a gives -2, and 3000000000 exceeds int range
                // and also gives -2.
                case R.id.et_in_port:
                    sendAuth.port= -1;
                    if(!StringCompat.isEmpty(s.toString())){
                        try {
                            sendAuth.port = Integer.parseInt(s.toString());
                        }catch (Exception e){
                            sendAuth.port = -2;
                        }
                    }
                    break;
                // Same encoding for the outgoing port, stored in the send record.
                case R.id.et_out_port:
                    recvAuth.port= -1;
                    if(!StringCompat.isEmpty(s.toString())){
                        try {
                            recvAuth.port = Integer.parseInt(s.toString());
                        }catch (Exception e){
                            recvAuth.port = -2;
                        }
                    }
                    break;
                // Any other id leaves both records unchanged.
                default:break;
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
     * Applies card styling, shadows, corner levels, dividers, text sizes and colors to both forms.
     * It reads popImapBinding, easBinding, the eye buttons, the password fields and hasPassword,
     * all set in initView, so it expects initView to have run first; binding here is the
     * parameter, which shadows the field of the same name.
     */
    @Override
    protected void setupRootView(final View containerView, final FragmentHomeAccountServerBinding binding) {
        super.setupRootView(containerView, binding);

        //pop/imap
        ViewGroup serverInconfigLayout = popImapBinding.manualLayout;
        CardHelper.setRoundCardStyle(serverInconfigLayout);
        CardHelper.setViewShadowLevel(VPixelUtils.dp2Px(20f), serverInconfigLayout);
        CardHelper.setViewVisibility(requireActivity(), View.VISIBLE, popImapBinding.serverDivider, popImapBinding.accountDivider, popImapBinding.portDivider);

        LinearLayout popImapEmailLayout = binding.popImapServer.emailAddressLayout;
        CardHelper.setRoundCardStyle(popImapEmailLayout);
        CardHelper.setViewShadowLevel(VPixelUtils.dp2Px(20f), popImapEmailLayout);

        LinearLayout easEmailLayout = binding.easServer.emailAddressLayout;
        CardHelper.setRoundCardStyle(easEmailLayout);
        CardHelper.setViewShadowLevel(VPixelUtils.dp2Px(20f), easEmailLayout);

        //pass
        CardHelper.setViewVisibility(requireActivity(), View.GONE,
                popImapBinding.partitionDivider);
        // Gives the outgoing password row an 8 dp outline level, separate from the 20 dp shadow
        // used on the cards.
        CardHelper.setViewOutlineLevel(VPixelUtils.dp2Px(8f), popImapBinding.outPasswordLayout);

        //smtp
        ViewGroup serverOutconfigLayout = popImapBinding.manualOutLayout;
        CardHelper.setRoundCardStyle(serverOutconfigLayout);
        CardHelper.setViewShadowLevel(VPixelUtils.dp2Px(20f), serverOutconfigLayout);
        CardHelper.setViewVisibility(requireActivity(), View.VISIBLE, popImapBinding.outServerDivider, popImapBinding.outAccountDivider, popImapBinding.outPortDivider);

        //eas
        ViewGroup serverEasLayout = easBinding.easLayout;
        CardHelper.setRoundCardStyle(serverEasLayout);
        CardHelper.setViewShadowLevel(VPixelUtils.dp2Px(20f), serverEasLayout);
        // EAS dividers are made visible here, but easBinding.passDivider is set again by the
        // hasPassword call that follows, and that later call decides its visibility.
        CardHelper.setViewVisibility(requireActivity(), View.VISIBLE, easBinding.serverDivider, easBinding.accountDivider, easBinding.passDivider, easBinding.portDivider);

        // pass
        CardHelper.setViewVisibility(requireActivity(), hasPassword ? View.VISIBLE : View.GONE,
                popImapBinding.passDivider, popImapBinding.outPassDivider, easBinding.passDivider);

        // 上下间距
        int textMarginMedium = VPixelUtils.dp2Px(14f);
        // Passes the same 14 dp value as the shadow level for every title view of both forms.
        CardHelper.setViewShadowLevel(textMarginMedium, binding.popImapServer.emailAddressTipText, binding.popImapServer.inServerTipText,
                binding.popImapServer.inAccountTipText, binding.popImapServer.inPassTipText,
                binding.popImapServer.inPortTipText, binding.popImapServer.securityInTitle, binding.popImapServer.outServerTipText,
                binding.popImapServer.outAccountTipText, binding.popImapServer.outPassTipText, binding.popImapServer.outPortTipText,
                binding.popImapServer.securityOutTitle,
                binding.easServer.emailAddressTipText,
                binding.easServer.serverTipText, binding.easServer.serverTipText,
                binding.easServer.accountTipText, binding.easServer.passTipText, binding.easServer.portTipText,
                binding.easServer.securityExTitle);

        // The 14 dp corner level covers input views, security values and eye buttons of both
        // forms.
        int textCornerMedium = VPixelUtils.dp2Px(14f);
        CardHelper.setViewCornerLevel(textCornerMedium,
                binding.popImapServer.emailAddressInput, binding.popImapServer.inServerInput, binding.popImapServer.inAccountInput,
                incomingEyeButton, binding.popImapServer.inPortInput, binding.popImapServer.securityInType,
                binding.popImapServer.outServerInput, binding.easServer.emailAddressInput, binding.popImapServer.outAccountInput,
                outgoingEyeButton, binding.popImapServer.outAccountInput, binding.popImapServer.securityOutType,
                binding.easServer.easServerInput, binding.easServer.easAccountInput, easEyeButton,
                binding.easServer.easDomainInput, binding.easServer.securityExType);

        // Styles the toolbar and the bottom menu bar together with the cards.
        CardHelper.applyCardStyle(getContext() , vToolbar, binding.spaceBottomMenuBar.getRoot());

        CardHelper.setTextStyle(R.dimen.common_font_size_16sp,
                binding.popImapServer.inServerTipText, binding.popImapServer.emailAddressTipText,
                binding.easServer.emailAddressTipText,
                binding.popImapServer.inAccountTipText, binding.popImapServer.inPassTipText,
                binding.popImapServer.inPortTipText, binding.popImapServer.securityInTitle, binding.popImapServer.outServerTipText,
                binding.popImapServer.outAccountTipText, binding.popImapServer.outPassTipText, binding.popImapServer.outPortTipText,
                binding.popImapServer.securityOutTitle, binding.easServer.serverTipText, binding.easServer.serverTipText,
                binding.easServer.accountTipText, binding.easServer.passTipText, binding.easServer.portTipText,
                binding.easServer.securityExTitle);

        final int compose_label_color = ContextCompat.getColor(requireActivity(), R.color.compose_label_color_os5_0);
        // The label color resource is passed to setTextSizeLevel for the title views; the block
        // below passes the same color resource for the input views.
        CardHelper.setTextSizeLevel(compose_label_color,
                binding.popImapServer.inServerTipText, binding.popImapServer.emailAddressTipText,
                binding.easServer.emailAddressTipText,
                binding.popImapServer.inAccountTipText, binding.popImapServer.inPassTipText,
                binding.popImapServer.inPortTipText, binding.popImapServer.securityInTitle, binding.popImapServer.outServerTipText,
                binding.popImapServer.outAccountTipText, binding.popImapServer.outPassTipText, binding.popImapServer.outPortTipText,
                binding.popImapServer.securityOutTitle, binding.easServer.serverTipText, binding.easServer.serverTipText,
                binding.easServer.accountTipText, binding.easServer.passTipText, binding.easServer.portTipText,
                binding.easServer.securityExTitle);

        final int compose_hint_color = ContextCompat.getColor(requireActivity(), R.color.compose_label_color_os5_0);
        CardHelper.setTextSizeLevel(compose_hint_color,
                binding.popImapServer.inServerInput, binding.popImapServer.inPortInput,
                binding.popImapServer.outServerInput, outgoingPort,
                easPassword, incomingPassword,
                outgoingPassword, binding.easServer.easServerInput,
                binding.easServer.easDomainInput);

        CardHelper.setTextStyle(R.dimen.common_font_size_16sp,
                binding.popImapServer.inServerInput, binding.popImapServer.emailAddressInput, binding.easServer.emailAddressInput,
                binding.popImapServer.inAccountInput, binding.popImapServer.inPortInput, binding.popImapServer.outServerInput,
                binding.popImapServer.outAccountInput, binding.easServer.easServerInput, outgoingPort,
                easPassword, incomingPassword,
                outgoingPassword, binding.easServer.easAccountInput,
                binding.easServer.easDomainInput);

        //最外层四边
        int levelOutside = VPixelUtils.dp2Px(4f);
        // Adds 4 dp vertical padding to the three card layouts.
        CardHelper.addVerticalPadding(levelOutside, serverInconfigLayout, serverOutconfigLayout, serverEasLayout);

        //上下两层间距
        for (int m = 0; m < serverInconfigLayout.getChildCount(); m++) {
            // Only direct LinearLayout children of the incoming card get the toolbar-height level;
            // other child types are skipped.
            if (serverInconfigLayout.getChildAt(m) instanceof LinearLayout) {
                LinearLayout innerLinearLayout = (LinearLayout) serverInconfigLayout.getChildAt(m);
                CardHelper.setViewAlphaLevel(VPixelUtils.dp2Px(CardHelper.toolbarHeightDp), innerLinearLayout);
            }
        }

        // Same pass over the direct LinearLayout children of the outgoing card.
        for (int n = 0; n < serverOutconfigLayout.getChildCount(); n++) {
            if (serverOutconfigLayout.getChildAt(n) instanceof LinearLayout) {
                LinearLayout innerLinearLayout = (LinearLayout) serverOutconfigLayout.getChildAt(n);
                CardHelper.setViewAlphaLevel(VPixelUtils.dp2Px(CardHelper.toolbarHeightDp), innerLinearLayout);
            }
        }

        // Same pass over the direct LinearLayout children of the EAS card.
        for (int s = 0; s < serverEasLayout.getChildCount(); s++) {
            if (serverEasLayout.getChildAt(s) instanceof LinearLayout) {
                LinearLayout innerLinearLayout = (LinearLayout) serverEasLayout.getChildAt(s);
                CardHelper.setViewAlphaLevel(VPixelUtils.dp2Px(CardHelper.toolbarHeightDp), innerLinearLayout);
            }
        }
    }
}
