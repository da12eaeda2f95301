/*
 * Drives the re-login UI for an account whose stored sign-in stopped working. It shows one dialog
 * at a time (method choice, code or password entry, logging-in and failure prompts), starts
 * sign-in activities through a weakly held jump proxy, and forwards user choices to the presenter
 * it creates for itself. Each method that builds a dialog first calls dismiss, so the dialog field
 * points at the dialog on screen or is null. When the presenter or a sign-in activity reports
 * success, updateAccount saves the account settings and then its server records and credentials.
 * It then switches to the main dispatcher, broadcasts the re-login and closes the dialog.
 */
package com.vivo.email.ui.conversation_list.password;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.android.email.databinding.DialogInputPasswordLayoutBinding;
import com.android.emailcommon.mail.exception.MessagingException;
import com.android.emailcommon.provider.Account;
import com.android.emailcommon.provider.Credential;
import com.android.emailcommon.provider.HostAuth;
import com.android.mail.utils.EmailLog;
import com.torviria.widget.button.VButton;
import com.torviria.widget.dialog.VDialog;
import com.torviria.widget.dialog.VigourDialogBuilder;
import com.torviria.widget.edittext.VEditText;
import com.vivo.email.R;
import com.vivo.email.activity.GuidingAuthCodeActivity;
import com.vivo.email.dataProxy.AppDataFactory;
import com.vivo.email.ui.login.EmailServiceType;
import com.vivo.email.ui.login.GmailLoginActivity;
import com.vivo.email.ui.login.ManualSetupActivity;
import com.vivo.email.ui.login.MicrosoftPersonalLoginActivity;
import com.vivo.email.util.OsProperties;
import com.vivo.email.xm.NewGuidingActivity;
import com.vivo.library.coroutinex.Function;
import com.vivo.library.coroutinex.Publisher;

import java.lang.ref.WeakReference;

import kotlinx.coroutines.Dispatchers;

/**
 * Describe: 密码失效弹窗UI（创建Dialog, 销毁对话框，触发重新登录)
 */
public class PasswordInvalidDialogViewImp implements PasswordInvalidContract.View {
    private static final String TAG = "PasswordInvalidHelper";
    /**
     * Held weakly so this view does not keep the jumping activity alive. It stays null until
     * setJumpProxy receives a non-null proxy, and every jump checks both the reference and its
     * target before use.
     */
    private WeakReference<ViewActivityJumpProxy> proxyRef;
    /**
     * Built in the constructor with this view passed as both constructor arguments; every button
     * action other than a plain close ends in a call on it.
     */
    private PasswordInvalidContract.Presenter presenter;
    /**
     * Set to null by clear; the dialog builders that check it return early afterwards.
     */
    private Context context;
    /**
     * The single dialog currently shown, or null once dismiss has closed it.
     */
    private Dialog dialog;
    /**
     * Account the latest selection, input or failure dialog acts on. Button callbacks and
     * onLoginException read this field, not the argument that was passed when the dialog was
     * shown.
     */
    private Account account;

    public PasswordInvalidDialogViewImp(Context appContext) {
        this.context = appContext;
        this.presenter = new PasswordInvalidPresenterImp(this, this);
    }

    /**
     * 显示登录中弹窗
     */
    @Override
    public void showLoggingInDialog() {
        // Replaces any dialog already on screen, so two prompts never stack.
        dismiss();
        VigourDialogBuilder dialogBuilder = new VigourDialogBuilder(context, -1);
        LayoutInflater inflater = LayoutInflater.from(context);
        dialogBuilder.setMessage(context.getString(R.string.logining));
        dialogBuilder.setNegativeButtonRes(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Cancel closes the dialog and also hands control back to the presenter through
                // cancel.
                presenter.cancel();
            }
        });
        this.dialog = dialogBuilder.create();
        dialog.show();
    }

    @Override
    public void showLoginMethodSelectionDialog(Account account) {
        // On newer OS versions no in-app dialog is built; the proxy opens the account activity
        // with 1 (retryLogin passes 2 on the same path). With no proxy, or one already collected,
        // nothing happens at all.
        if (OsProperties.isOs13OrLater()) {
            if (proxyRef == null) {
                return;
            }

            ViewActivityJumpProxy jumpProxy = proxyRef.get();
            if (jumpProxy == null) {
                return;
            }
            jumpProxy.startAccountActivity(account, 1);

            return;
        }

        dismiss();
        // Stored so the button callbacks below act on this account.
        this.account = account;
        VigourDialogBuilder dialogBuilder = new VigourDialogBuilder(context, -2);
        dialogBuilder.setTitleRes(R.string.login_select_dialog_title)
                .setPositiveButtonRes(R.string.get_code_action_authorization,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // Authorization choice: the presenter picks the quick-login flow,
                                // which ends in one of the quickLogin methods of this view.
                                presenter.quickLogin(PasswordInvalidDialogViewImp.this.account);
                            }
                        })
                .setNeutralButtonRes(R.string.account_setup_oauth_login_manual,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // Manual choice replaces this dialog with the code entry dialog,
                                // which reuses the shared input dialog builder.
                                showLoginInputCodeDialog(PasswordInvalidDialogViewImp.this.account);
                            }
                        })
                .setNegativeButtonRes(R.string.cancel, new DialogInterface.OnClickListener() {
                    // Cancel has no action of its own here; unlike the failure dialogs it does not
                    // call presenter.cancel.
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
        this.dialog = dialogBuilder.create();
        dialog.show();
        EmailLog.e(TAG, "loginMethodSelectionDialogShow");
    }

    /**
     *  登录失败弹窗，输入失败使用用户名和授权码换取的密码
     */
    public void showLoginInputCodeDialog(Account account) {
        // Same input dialog that retryLogin uses, but with the authorization code hint and title
        // instead of the password ones.
        EmailLog.e(TAG, "loginInputDialogShow");
        showLoginInputDialog(account,
                context.getString(R.string.hint_auth_code),
                context.getString(R.string.login_input_code_title));
    }

    /**
     * Builds the code or password input dialog. Context and account must be non-null and both
     * texts non-empty. Otherwise it logs and returns, after having already closed any earlier
     * dialog.
     */
    private void showLoginInputDialog(Account account, String loginInputHint, String loginInputTitle) {
        dismiss();
        if (context == null || account == null
                || TextUtils.isEmpty(loginInputHint) || TextUtils.isEmpty(loginInputTitle)) {
            EmailLog.i(TAG, "showLoginInputDialog error");
            return;
        }
        this.account = account;
        DialogInputPasswordLayoutBinding dialogInputPasswordLayoutBinding = DialogInputPasswordLayoutBinding.inflate(LayoutInflater.from(context));
        View inputPasswordView = dialogInputPasswordLayoutBinding.getRoot();
        TextView userEmailTv = inputPasswordView.findViewById(R.id.account_email_tv);
        VEditText passwordEdit = inputPasswordView.findViewById(R.id.account_password);
        View eyeButton = inputPasswordView.findViewById(R.id.eye_button);

        // Shows which account the password is for; the address is read-only here.
        userEmailTv.setText(account.getEmailAddress());
        passwordEdit.setHint(loginInputHint);

        // The eye button toggles between masked and plain text without touching the typed value.
        eyeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                togglePasswordVisibility(eyeButton, passwordEdit);
            }
        });

        VigourDialogBuilder dialogBuilder;
        dialogBuilder = new VigourDialogBuilder(context, -2);
        dialogBuilder.setView(inputPasswordView);
        dialogBuilder
                .setTitle(loginInputTitle)
                .setPositiveButtonRes(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, final int which) {
                        dialog.dismiss();
                        // Read at click time. OK is enabled only while the field has text on
                        // VDialog, and applyInputPassword ignores empty text anyway.
                        String password = passwordEdit.getText().toString();
                        applyInputPassword(PasswordInvalidDialogViewImp.this.account, password);
                    }
                })
                .setNegativeButtonRes(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
        this.dialog = dialogBuilder.create();
        // The window can be null; when present, the dialog resizes for the keyboard and asks for
        // the keyboard to be shown at once.
        Window window = dialog.getWindow();
        if (window != null) {
            window.getDecorView().setTag("vivoadjustanimations");
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
        dialog.show();
        // Runs after show so the positive button can be looked up. OK starts disabled and follows
        // the text: typing one character enables it, and deleting back to empty disables it again.
        // For any dialog that is not a VDialog, this whole block is skipped.
        if (dialog instanceof VDialog) {
            VButton vButton = ((VDialog)dialog).getButton(DialogInterface.BUTTON_POSITIVE);
            vButton.setEnabled(false);
            passwordEdit.requestFocus();
            passwordEdit.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable editable) {
                    vButton.setEnabled(editable.length() > 0);
                }
            });
            EmailLog.e(TAG, "showLoginInputDialog");
        }
    }

    /**
     * Flips the eye button's selected state and switches the input type to match: selected means
     * visible text, unselected means masked. The typeface is set again after each input type
     * change so both states use the same font. The cursor is moved to the end so it does not jump
     * back to the start.
     */
    private void togglePasswordVisibility(View eyeButton, EditText passwordEdit) {
        eyeButton.setSelected(!eyeButton.isSelected());
        if (eyeButton.isSelected()) {
            passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            passwordEdit.setTypeface(Typeface.DEFAULT);
            passwordEdit.setSelection(passwordEdit.getText().toString().length());
            // The talkback description changes together with the state, so screen readers announce
            // the current mode.
            eyeButton.setContentDescription(context.getString(R.string.talkback_show_password));
        } else {
            String pwd = passwordEdit.getText().toString();
            passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            passwordEdit.setTypeface(Typeface.DEFAULT);
            passwordEdit.setSelection(pwd.length());
            eyeButton.setContentDescription(context.getString(R.string.talkback_hide_password));
        }
    }

    /**
     * Writes the typed value as the password of each configured server setting, meaning each one
     * with a non-empty login, then asks the presenter to check the account. For example, with a
     * receive login set and an empty send login, only the receive password changes. A null account
     * or empty text returns without calling the presenter.
     */
    private void applyInputPassword(Account account, String pwd) {
        if (account == null || TextUtils.isEmpty(pwd)) {
            return;
        }
        HostAuth hostAuthRecv = this.account.getHostAuthRecv(context);
        HostAuth hostAuthSend = this.account.getHostAuthSend(context);

        // 只给已配置的收/发服务器设置新密码
        if (!TextUtils.isEmpty(hostAuthRecv.login)) {
            hostAuthRecv.password = pwd;
            // Assigned back so the account object carries the edited settings to the presenter.
            this.account.hostAuthRecv = hostAuthRecv;
        }

        if (!TextUtils.isEmpty(hostAuthSend.login)) {
            hostAuthSend.password = pwd;
            this.account.hostAuthSend = hostAuthSend;
        }

        EmailLog.e(TAG, "loginInputOK");
        presenter.loginInputConfirm(account);
    }

    /**
     * Opens the authorization code guide with the address, the service type code derived from the
     * address, and the whole account. Request code 1000 tags the result. The account travels under
     * the key that PasswordInvalidHelper later reads from the result intent. Without a live proxy
     * this method only logs.
     */
    @Override
    public void quickLoginQQ(Account account) {
        Intent intent = new Intent(context, GuidingAuthCodeActivity.class);
        intent.putExtra("extra_account_domain_type", EmailServiceType.fromAddress(account.getEmailAddress()).getTypeCode());
        intent.putExtra("extra_account_username", account.getEmailAddress());
        intent.putExtra("info_account_domain_type", account);
        if (proxyRef != null && proxyRef.get() != null) {
            EmailLog.e(TAG, "quickLoginQQ");
            proxyRef.get().startIntentActivity(intent, 1000);
        } else {
            EmailLog.i(TAG, "quickLoginQQ error mProxy null");
        }
    }

    /**
     * Same extras as quickLoginQQ but a different guide activity, with request code 1007.
     */
    @Override
    public void quickLoginNetEase(Account account) {
        Intent intent = new Intent(context, NewGuidingActivity.class);
        intent.putExtra("extra_account_domain_type", EmailServiceType.fromAddress(account.getEmailAddress()).getTypeCode());
        intent.putExtra("extra_account_username", account.getEmailAddress());
        intent.putExtra("info_account_domain_type", account);
        if (proxyRef != null && proxyRef.get() != null) {
            EmailLog.e(TAG, "quickLoginNetEase");
            proxyRef.get().startIntentActivity(intent, 1007);
        } else {
            EmailLog.i(TAG, "quickLoginNetEase error mProxy null");
        }
    }

    /**
     * A null account returns without doing anything. The address and the "google" provider are
     * passed, and the request code is 1. Unlike the QQ and NetEase paths, a missing proxy is not
     * logged.
     */
    @Override
    public void quickLoginGmail(Account account) {
        if (account == null) {
            return;
        }
        Intent intent = new Intent(context, GmailLoginActivity.class);
        final String address = account.getEmailAddress();
        intent.putExtra("com.vivo.EXTRA_KEY_EMAIL_ADDRESS", address);
        intent.putExtra("provider", "google");
        intent.putExtra("info_account_domain_type", account);

        if (proxyRef != null && proxyRef.get() != null) {
            proxyRef.get().startIntentActivity(intent, 1);
        }
    }

    /**
     * Passes the account and the "microsoftPersonal" provider with request code 1009; a null
     * account or a missing proxy does nothing.
     */
    @Override
    public void quickLoginMicrosoft(Account account) {
        if (account == null) {
            return;
        }
        Intent intent = new Intent(context, MicrosoftPersonalLoginActivity.class);
        intent.putExtra("info_account_domain_type", account);
        intent.putExtra("provider", "microsoftPersonal");

        if (proxyRef != null && proxyRef.get() != null) {
            proxyRef.get().startIntentActivity(intent, 1009);
        }
    }

    /**
     * 1 selects the prompt for a failed non-manual login, and 2 the prompt for a failed manually
     * entered password. Any other value only closes the current dialog and logs.
     */
    @Override
    public void showLoginFailedDialog(int failedType, Account account) {
        EmailLog.e(TAG, "loginFailedDialogShow type:" + failedType);
        if (failedType == 1) {
            showLoginFailedCodeDialog(account);
        } else if (failedType == 2) {
            showLoginFailedPasswordDialog(account);
        } else {
            dismiss();
            EmailLog.i(TAG, "loginFailedDialogShow type error");
        }
    }

    /**
     * 非手动登录失败的提示弹窗 type =1
     */
    private void showLoginFailedCodeDialog(Account account ) {
        dismiss();
        if (context == null || account == null) {
            return;
        }
        this.account = account;
        VigourDialogBuilder dialogBuilder = new VigourDialogBuilder(context, -2);
        dialogBuilder.setTitleRes(R.string.login_fail_title);
        dialogBuilder.setPositiveButtonRes(R.string.guide_title, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                presenter.quickLogin(PasswordInvalidDialogViewImp.this.account);
            }
        });
        dialogBuilder.setMessageRes(R.string.login_fail_dialog_message_code);
        dialogBuilder.setNegativeButtonRes(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                presenter.cancel();
            }
        });
        this.dialog = dialogBuilder.create();
        dialog.show();
    }

    /**
     * 手动输入密码后重试登录失败提示弹窗 type =2
     */
    private void showLoginFailedPasswordDialog(Account account ) {
        dismiss();
        if (context == null || account == null) {
            return;
        }
        this.account = account;
        VigourDialogBuilder dialogBuilder = new VigourDialogBuilder(context, -2);
        dialogBuilder.setTitleRes(R.string.login_fail_title);
        dialogBuilder.setPositiveButtonRes(R.string.manual_action, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                Intent intent = new Intent(context, ManualSetupActivity.class);
                intent.putExtra("setup_account", PasswordInvalidDialogViewImp.this.account);
                // The protocol is looked up with the context when the button is tapped, not when
                // the dialog is built.
                intent.putExtra("setup_protocol", PasswordInvalidDialogViewImp.this.account.getProtocol(context));
                if (proxyRef != null && proxyRef.get() != null) {
                    proxyRef.get().startIntentActivity(intent, 1008);
                }
            }
        });
        dialogBuilder.setMessageRes(R.string.login_fail_dialog_message_password);
        dialogBuilder.setNegativeButtonRes(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                presenter.cancel();
            }
        });
        this.dialog = dialogBuilder.create();
        dialog.show();
    }



    /**
     * Needs both an activity and an account; the presenter runs the MSAL re-login with that
     * activity.
     */
    @Override
    public void loginWithMsal(Activity activity, Account account) {
        if (activity == null || account == null) {
            return;
        }

        presenter.requestMsalRelogin(activity, account);
    }

    /**
     * Does nothing; the logging-in dialog is instead closed when a later dialog replaces it or
     * dismiss runs.
     */
    @Override
    public void hideLoading() {

    }

    /**
     * The error reaches the presenter only when an earlier dialog has stored an account; otherwise
     * it is dropped.
     */
    @Override
    public void onLoginException(MessagingException e) {
        if (presenter != null && account != null) {
            presenter.onCheckSettingsError(e, account);
        }
    }

    /**
     * Same buttons and message as the type 1 failure dialog, but it logs before the null checks.
     */
    @Override
    public void showLoginFailedView(Account account) {
        dismiss();
        EmailLog.e(TAG, "loginFailedViewShow");
        if (context == null || account == null) {
            return;
        }
        this.account = account;
        VigourDialogBuilder dialogBuilder = new VigourDialogBuilder(context, -2);
        dialogBuilder.setTitleRes(R.string.login_fail_title);
        dialogBuilder.setPositiveButtonRes(R.string.guide_title, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                presenter.quickLogin(PasswordInvalidDialogViewImp.this.account);
            }
        });
        dialogBuilder.setMessageRes(R.string.login_fail_dialog_message_code);
        dialogBuilder.setNegativeButtonRes(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                presenter.cancel();
            }
        });
        this.dialog = dialogBuilder.create();
        dialog.show();
    }

    /**
     * The bundle built by PasswordInvalidHelper holds the provider, the access and refresh tokens,
     * and the expiry in seconds.
     */
    @Override
    public void handleOAuthResult(Account account, Bundle args) {
        presenter.applyRetryResults(context, account, args);
    }

    @Override
    public void refreshAccount(Account account) {
        updateAccount(account);
    }

    /**
     * Commits the account settings first. Only if that succeeds are the receive and then the send
     * side written. On each side the credential is saved or updated before its server record, so
     * the credential id can be stored as the record's credentialKey before that record is saved.
     * The second step runs on the main dispatcher.
     */
    @Override
    public void updateAccount(Account accountSrc) {
        AppDataFactory.getAccountDb().commitSettings(accountSrc)
                .next(new Function<Publisher.Node<Boolean>, Boolean>() {
                    @Override
                    public Boolean apply(Publisher.Node<Boolean> target) {
                        boolean suc = target.getLastOrComplete();
                        EmailLog.format(TAG, "account update is success : %b", suc);
                        if (suc) {
                            Account account = accountSrc;
                            HostAuth hostAuthRecv = account.hostAuthRecv;
                            HostAuth hostAuthSend = account.hostAuthSend;
                            if (hostAuthRecv != null) {
                                Credential receiveCredential = hostAuthRecv.getCredential(context);
                                if (receiveCredential != null) {
                                    if (receiveCredential.isSaved()) {
                                        receiveCredential.update(context, receiveCredential.toContentValues());
                                    } else {
                                        receiveCredential.save(context);
                                    }
                                    hostAuthRecv.credentialKey = receiveCredential.id;
                                }
                                if (hostAuthRecv.isSaved()) {
                                    hostAuthRecv.update(context, hostAuthRecv.toContentValues());
                                } else {
                                    hostAuthRecv.save(context);
                                }
                            } else {
                                // No receive record: nothing more is written and the result is
                                // false, so no broadcast follows.
                                return Boolean.FALSE;
                            }

                            if (hostAuthSend != null) {
                                Credential sendCredential = hostAuthSend.getCredential(context);
                                if (sendCredential != null) {
                                    if (sendCredential.isSaved()) {
                                        sendCredential.update(context, sendCredential.toContentValues());
                                    } else {
                                        sendCredential.save(context);
                                    }
                                    hostAuthSend.credentialKey = sendCredential.id;
                                }
                                if (hostAuthSend.isSaved()) {
                                    hostAuthSend.update(context, hostAuthSend.toContentValues());
                                } else {
                                    hostAuthSend.save(context);
                                }
                            } else {
                                // No send record: the receive side is already written, but the
                                // result is still false and no broadcast is sent.
                                return Boolean.FALSE;
                            }

                        }
                        return suc;
                    }
                })
                .withContext(Dispatchers.getMain())
                .next(new Function<Publisher.Node<Boolean>, Boolean>() {
                    @Override
                    public Boolean apply(Publisher.Node<Boolean> target) {
                        boolean suc = target.getLastOrComplete();
                        EmailLog.format(TAG, "HostAuth and Credential updated success : %b", suc);
                        if (suc) {
                            sendReLoginBroadcast(accountSrc);
                        }
                        // Runs whatever the result, so a failed save still closes the dialog.
                        dismiss();
                        return null;
                    }
                })
                .subscribe();
    }

    /**
     * On newer OS versions this goes through the proxy with 2 instead of a dialog. Otherwise it
     * shows the shared input dialog with the password hint and the re-login title.
     */
    @Override
    public void retryLogin(Account account) {
        if (OsProperties.isOs13OrLater()) {
            if (proxyRef == null) {
                return;
            }
            ViewActivityJumpProxy jumpProxy = proxyRef.get();
            if (jumpProxy == null) {
                return;
            }
            jumpProxy.startAccountActivity(account, 2);

            return;
        }

        showLoginInputDialog(account,
                context.getString(R.string.login_input_password_hint),
                context.getString(R.string.re_login));
    }

    /**
     * Limited to this app's package and carrying the updated account; nothing is sent after clear
     * has dropped the context.
     */
    private void sendReLoginBroadcast(Account accountSrc) {
        if (context != null) {
            Intent intent = new Intent("com.vivo.email.action.RE_LOGIN_SUCCESS");
            intent.setPackage(context.getPackageName());
            intent.putExtra("account", accountSrc);
            context.sendBroadcast(intent);
        }
    }

    /**
     * Pass-through so the presenter can rerun the settings check with the given flags.
     */
    @Override
    public void startLogin(Account account, boolean checkSettings, boolean managedAutoDiscover, boolean isSetAccount, boolean allowFallback) {
        presenter.startLogin(account, checkSettings, managedAutoDiscover, isSetAccount, allowFallback);
    }

    /** The account setup presenter reports a failed check the way the password view handles it. */
    @Override
    public void showError(MessagingException e) {
        onLoginException(e);
    }

    /** The account passed the check again: it only needs its new sign-in stored. */
    @Override
    public void showAccountOptions(Account account, boolean checkMail, boolean syncCalendar,
                                   boolean syncContacts, boolean notification) {
        refreshAccount(account);
    }

    @Override
    public void onLoginSuccess(Account account) {
        refreshAccount(account);
    }

    /**
     * Adding a new account is not part of this flow, so both outcomes only close the dialog.
     */
    @Override
    public void onAccountAdded(Account account) {
        dismiss();
    }

    @Override
    public void onAccountAddFailed() {
        dismiss();
    }

    /**
     * 销毁弹窗
     */
    @Override
    public void dismiss() {
        if (dialog != null) {
            EmailLog.e(TAG, "dismiss mDialog");
            dialog.dismiss();
            dialog = null;
        }
    }

    /**
     * 清理(关闭弹窗并释放context)
     */
    @Override
    public void clear() {
        // The presenter and proxy reference are left in place; only the dialog and the context are
        // released.
        EmailLog.e(TAG, "view clear");
        dismiss();
        context = null;
    }

    /**
     * A null proxy is ignored and the previous reference is kept.
     */
    @Override
    public void setJumpProxy(ViewActivityJumpProxy proxy) {
        if (proxy != null) {
            this.proxyRef = new WeakReference<>(proxy);
        }
    }
}
