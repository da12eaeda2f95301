/*
 * Shows a non-cancelable "logging in" dialog while AccountSetupPresenterImpl logs an account in,
 * then routes the presenter's results to success or error handling. A factory method packs either
 * an Account or an email with password and protocol into the arguments. onCreate builds the
 * presenter and attaches this view, and onActivityCreated unpacks the arguments and starts the
 * login. Success on a retry finishes at once; otherwise the presenter first creates the account.
 * Completion posts events, notifies a weakly held Callback and dismisses, while errors close this
 * dialog and open CheckSettingsErrorDialogFragment.
 */
package com.vivo.email.ui.login;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;

import com.android.email.EmailApplication;
import com.android.email.activity.setup.CheckSettingsErrorDialogFragment;
import com.android.email.mail.utils.NotificationUtils;
import com.android.emailcommon.mail.exception.MessagingException;
import com.android.emailcommon.mail.exception.MessagingExceptionBundle;
import com.android.emailcommon.provider.Account;
import com.android.emailcommon.provider.HostAuth;
import com.android.mail.utils.EmailLog;
import com.torviria.widget.dialog.VigourDialogBuilder;
import com.vivo.email.R;
import com.vivo.email.common.request.LocaleRequest;
import com.vivo.email.common.request.ffpm.FFPMLocaleRequest;
import com.vivo.email.data.events.AccountLoginSuccessfulEvent;
import com.vivo.email.data.events.EventTarget;
import com.vivo.email.data.events.WelcomeChooseFinishEvent;
import com.vivo.email.lang.StringCompat;
import com.vivo.email.lang.StringEx;
import com.vivo.email.util.Require;
import com.vivo.library.eventbus.EventBus;

import java.lang.ref.WeakReference;

public class AccountSetupFragment extends DialogFragment implements
        IAccountSetupContract.IAccountSetupView {
    private final static String TAG = "AccountSetupFragment";
    /**
     * Set only by show(). The completion path skips the callback when this is null or has been
     * cleared.
     */
    private WeakReference<Callback> callbackRef;
    /**
     * True between onSaveInstanceState and onViewStateRestored; dismiss() uses it to choose
     * dismissAllowingStateLoss.
     */
    private boolean stateSaved = false;
    /**
     * Read from the "extra_login_from_manual" argument. When true, a successful login also reports
     * the host settings.
     */
    private boolean fromManualSetup = false;
    /**
     * Makes onLoginSucceeded skip account creation, and is passed on in
     * AccountLoginSuccessfulEvent.
     */
    private boolean isRetryLogin = false;
    private boolean showAuthCode = false;

    private String protocol;
    private String email;
    private String password;
    private String displayName;
    private Account loginAccount;
    private Bundle credentials;

    /**
     * @param loginAccount 用于登录或者重新登录的邮箱账户对象
     * @param credentials 登录时附带的配置参数
     */
    public static AccountSetupFragment newInstance(Account loginAccount, Bundle credentials) {
        // Plain login with an existing account: not a retry, and no auth code is shown.
        return newInstanceWithAccount(loginAccount, credentials, false , false);
    }


    /**
     * Stores the account rather than an email. loadArguments reads the account only when the email
     * argument is empty.
     */
    public static AccountSetupFragment newInstanceWithAccount(Account loginAccount,
                                               Bundle credentials, boolean isRetryLogin, boolean showAuthCode) {
        Require.requireNotNullValue(loginAccount);
        AccountSetupFragment f = new AccountSetupFragment();
        Bundle b = new Bundle(3);
        b.putParcelable("extra_login_account", loginAccount);
        b.putBundle("extra_login_credentials", credentials);
        b.putBoolean("extra_is_retry_login", isRetryLogin);
        b.putBoolean("extra_login_successsful_is_show_auth_code", showAuthCode);
        f.setArguments(b);
        return f;
    }

    public static AccountSetupFragment newInstanceWithCredentials(String email,
                                     String password, String protocol, Bundle credentials) {
        return newInstanceWithEmail(email, password, protocol, credentials, false);
    }

    /**
     * The email must be non-null. A non-empty email makes loadArguments read the password and
     * protocol, and onActivityCreated then calls loginWithEmail.
     */
    public static AccountSetupFragment newInstanceWithEmail(String email,
            String password, String protocol, Bundle credentials, boolean showAuthCode) {
        Require.requireNotNullValue(email);
        AccountSetupFragment f = new AccountSetupFragment();
        Bundle b = new Bundle(3);
        b.putString("extra_login_email", email);
        b.putString("extra_login_pwd", password);
        b.putString("extra_login_protocol", protocol);
        b.putBoolean("extra_login_successsful_is_show_auth_code", showAuthCode);
        b.putBundle("extra_login_credentials", credentials);
        f.setArguments(b);
        return f;
    }

    /**
     * Same as the email path, but it also carries a display name for setLoginInfo. The auth-code
     * flag is not stored, so it reads back as false.
     */
    public static AccountSetupFragment newInstanceWithDisplayName(String email, String displayName,
                                                  String password, String protocol,
                                                  Bundle credentials) {
        Require.requireNotNullValue(email);
        AccountSetupFragment f = new AccountSetupFragment();
        Bundle b = new Bundle(3);
        b.putString("extra_login_email", email);
        b.putString("extra_login_displayname", displayName);
        b.putString("extra_login_pwd", password);
        b.putString("extra_login_protocol", protocol);
        b.putBundle("extra_login_credentials", credentials);
        f.setArguments(b);
        return f;
    }

    /**
     * Loads the stored receive and send HostAuth records through the application instance and
     * writes the new password into both. It attaches them to the account, then builds a retry
     * instance with no credentials bundle.
     */
    public static AccountSetupFragment newInstanceForRetry(Account currentAccount, String password,
                                                            boolean showAuthCode) {
        Require.requireNotNullValue(currentAccount);
        HostAuth receiveInfo = currentAccount.getHostAuthRecv(EmailApplication.getINSTANCE());
        HostAuth sendInfo = currentAccount.getHostAuthSend(EmailApplication.getINSTANCE());
        receiveInfo.password = password;
        sendInfo.password = password;
        currentAccount.receiveHostAuth = receiveInfo;
        currentAccount.sendHostAuth = sendInfo;
        return newInstanceWithAccount(currentAccount, null,
                true, showAuthCode);
    }

    /**
     * Created in onCreate and set to null in onDestroy; onCancel and onCheckSettingsError check
     * for null before using it.
     */
    AccountSetupPresenterImpl presenter;

    /**
     * Builds one text line from both host settings and reports it only when both are present. Each
     * side lists address, port and bits 1, 2 and 8 of flags, under the labels ssl, tls and all.
     * For flags 3 a side reads ssl='true'tls='true'all='false'.
     */
    private void reportHostAuths(Account account) {
        String dotRemark = "";
        HostAuth in = account.receiveHostAuth;
        HostAuth out = account.sendHostAuth;
        if (in != null && out != null) {
            dotRemark += "receive<address='" + in.address + "'port='" + in.port + "'ssl='" + ((in.flags & 1) > 0) + "'tls='" + ((in.flags & 2) > 0) + "'all='" + ((in.flags & 8) > 0) + "'>";
            dotRemark += "; ";
            dotRemark += "send<address='" + out.address + "'port='" + out.port + "'ssl='" + ((out.flags & 1) > 0) + "'tls='" + ((out.flags & 2) > 0) + "'all='" + ((out.flags & 8) > 0) + "'>";
            LocaleRequest.getInstance(getActivity()).s00023_018(dotRemark);
        }
    }

    public void onAccountSetupStopped() {}

    @Override
    public void showError(MessagingException e) {
        onCheckSettingsError(e);
    }

    @Override
    public void showAccountOptions(Account account, boolean checkMail, boolean syncCalendar,
                                   boolean syncContacts, boolean notification) {
        // Passes the presenter's flags on in the order shown; checkAccountSettings hands them to
        // presenter.addAccount unchanged.
        checkAccountSettings(account, checkMail, syncContacts, syncCalendar, notification);
    }

    @Override
    public void onLoginSuccess(Account account) {
        onLoginSucceeded(account);
    }

    @Override
    public void onAccountAdded(Account account) {
        // The presenter reports a finished account creation here, which runs the same completion
        // as a retry login.
        onAccountCreationComplete(account);
    }

    @Override
    public void onAccountAddFailed() {
        // Calls onAccountSetupStopped, which does nothing here.
        onAccountSetupStopped();
    }

    /**
     * Runs on success: posts AccountLoginSuccessfulEvent with the auth-code and retry flags and
     * resets the notification timestamp keyed by the account id. It then informs WelcomeChoose
     * through a targeted event, calls the callback with true and dismisses.
     */
    public void onAccountCreationComplete(Account account) {
        EventBus.INSTANCE.post(new AccountLoginSuccessfulEvent(account, showAuthCode, isRetryLogin));
        long timeStamp = System.currentTimeMillis();
        EmailLog.e(TAG, "onAccountCreationFragmentComplete, reset timeStamp:%s", String.valueOf(timeStamp));
        NotificationUtils.resetTimeStamp(getActivity() , String.valueOf(account.getId()) , timeStamp);

        EventTarget event = new WelcomeChooseFinishEvent();
        event.addIncludes(WelcomeChoose.class);
        EventBus.INSTANCE.postTarget(event);
        Callback callback = null;
        if (callbackRef != null) {
            callback = callbackRef.get();
        }
        if (callback != null) {
            callback.onLoginCompleted(true);
        }
        dismiss();
        // Host settings are reported only for logins marked as manual in the arguments.
        if (fromManualSetup) {
            reportHostAuths(account);
        }

        // Any exception from this report is logged and does not stop completion. The same call in
        // onCheckSettingsError passes the exception type where -1 stands here.
        try{
            LocaleRequest.getInstance(getActivity()).t011_000_58_018(StringEx.of(account.getEmailAddress()).getDomain(), -1, "success");
        } catch(Exception e) {
            EmailLog.i(TAG, "onAccountCreationFragmentComplete, dot error: " + e.getMessage());
        }
    }

    /**
     * Adds this fragment with commitAllowingStateLoss, so showing still works after the host has
     * saved its state. The commit runs asynchronously, so the callback reference is set before
     * onActivityCreated starts the login.
     */
    public void show(FragmentManager fm, String tag, Callback callback) {
        FragmentTransaction ft = fm.beginTransaction();
        ft.add(this, tag);
        ft.commitAllowingStateLoss();
        callbackRef = new WeakReference<>(callback);
    }
    public void checkAccountSettings(Account account,
            boolean checkIncoming, boolean checkOutgoing, boolean checkIsLogin,
            boolean checkCbyIsPop) {
        presenter.addAccount(account,checkIncoming, checkOutgoing, checkIsLogin, checkCbyIsPop);
    }

    /**
     * Fills the login fields from the arguments. A non-empty email selects the email path and
     * leaves loginAccount null; otherwise the account argument is read, and onActivityCreated
     * branches on that field.
     */
    public void loadArguments() {
        Bundle bundle = getArguments();
        if(bundle != null) {
            email = bundle.getString("extra_login_email");
            displayName = bundle.getString("extra_login_displayname");
            credentials = bundle.getBundle("extra_login_credentials");
            isRetryLogin = bundle.getBoolean("extra_is_retry_login", false);
            showAuthCode = bundle.getBoolean("extra_login_successsful_is_show_auth_code",
                    false);
            if(!StringCompat.isEmpty(email)) {
                password = bundle.getString("extra_login_pwd");
                protocol = bundle.getString("extra_login_protocol");
            } else {
                loginAccount = bundle.getParcelable("extra_login_account");
            }
            fromManualSetup = bundle.getBoolean("extra_login_from_manual", false);
        }
    }

    // Once the state is saved, dismiss with state loss allowed
    @Override
    public void dismiss() {
        // After onSaveInstanceState a normal dismiss would throw, so the state-loss variant is
        // used. Otherwise dismissal is skipped when the activity is gone or finishing.
        if (stateSaved) {
            dismissAllowingStateLoss();
        } else {
            Activity activity = getActivity();
            if (activity != null && !activity.isFinishing()) {
                super.dismiss();
            }
        }
    }

    @Override
    public void dismissAllowingStateLoss() {
        // Skipped when the fragment has no activity or the activity is finishing.
        Activity activity = getActivity();
        if (activity != null && !activity.isFinishing()) {
            super.dismissAllowingStateLoss();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Arguments must be loaded first because the branch below depends on loginAccount; the
        // presenter already exists from onCreate.
        loadArguments();
        if(loginAccount != null) {
            presenter.setAccount(loginAccount);
            if (credentials != null) {
                presenter.setCredentials(credentials);
            }
            presenter.loginWithAccount();
        } else {
            presenter.setLoginInfo(protocol, email, displayName, password);
            if (credentials != null) {
                presenter.setCredentials(credentials);
            }
            presenter.loginWithEmail();
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // After onDestroy the presenter is null; returning early keeps a late cancel from reaching
        // it.
        if (presenter == null) {
            return;
        }
        super.onCancel(dialog);
        presenter.cancelLogin();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new AccountSetupPresenterImpl(getActivity());
        presenter.attachView(this);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Activity activity = getActivity();
        // Back presses and outside taps do not cancel. The only way out is the button below, which
        // calls onCancel to stop the presenter's login.
        setCancelable(false);
        VigourDialogBuilder dialog = new VigourDialogBuilder(activity,
                -1);
        dialog.setMessageLink(getResources()
                .getString(R.string.logining));
        dialog.setPositiveButtonRes(R.string.cancel,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        EmailLog.log(TAG,"onCancel login");
                        onCancel(dialog);
                    }
                });
        return dialog.create();
    }

    @Override
    public void onDestroy() {
        // Detaches before dropping the presenter so that it no longer calls this view. Then it
        // clears the arguments and releases the weak callback reference.
        presenter.detachView();
        presenter = null;
        getArguments().clear();
        if (null != callbackRef) {
            callbackRef.clear();
        }
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EmailLog.log(TAG, "onDestroyView");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Marks that dismissal now needs state loss allowed; onViewStateRestored clears this when
        // the view returns.
        stateSaved = true;
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        stateSaved = false;
        super.onViewStateRestored(savedInstanceState);
    }

    public interface Callback{

        void onLoginCompleted(boolean isSuccessful);

    }

    public void onCheckSettingsError(MessagingException e) {
        // Returns early when detached, when there is no activity, or under an automated monkey
        // run, all before the dialog is closed.
        if (isDetached()) {
            return;
        }

        if (getActivity() == null) {
            return;
        }
    if (ActivityManager.isUserAMonkey()) {
        return;
    }
        // Closes the login dialog first; the error dialog is shown after the report.
        dismissAllowingStateLoss();
        if (presenter == null || presenter.getSetupData() == null) {
            return;
        }
        // The account's full email address goes through StringEx getDomain for the reports; an
        // absent account leaves an empty string.
        Account account = presenter.getSetupData().getAccount();
        String domain = account == null ? "" : account.emailAddress;

        try {
            LocaleRequest.getInstance(getActivity()).t011_000_58_018(StringEx.of(domain).getDomain(), e.getExceptionType(), e.getMessage());
            EmailLog.e(TAG, "onCheckSettingsError: domain = " + StringEx.of(domain).getDomain() + ", type = " + e.getExceptionType() + ", errMsg = " + e.getMessage());
        } catch(Exception err) {
            EmailLog.i(TAG, "onCheckSettingsError: dot error = " + err);
        } finally {
            // Placed in finally, so it runs whether or not the report threw. A
            // MessagingExceptionBundle whose int_login_config is 2, together with a non-empty
            // address, also sends an FFPM login-failed report.
            if (e.getExceptionData() != null && e.getExceptionData() instanceof MessagingExceptionBundle && ((MessagingExceptionBundle) e.getExceptionData()).getInt("int_login_config", 0) == 2) {
                if (!TextUtils.isEmpty(domain)) {
                    FFPMLocaleRequest.getInstance(getActivity()).onLoginFailed(2, StringEx.of(domain).getDomain(), null, e.getExceptionData().toString());
                }
            }
            // The error dialog needs the account; any failure while showing it is only logged.
            if (account != null) {
                try {
                    CheckSettingsErrorDialogFragment.newInstance
                            (getContext(), account, protocol, e)
                            .show(getFragmentManager(), "CheckSettingsErrorDialog");
                } catch (Exception error) {
                    EmailLog.i(TAG, "onCheckSettingsError: error = " + error.getMessage());
                }
            } else {
                EmailLog.i(TAG, "onCheckSettingsError: account is null");
            }

        }
    }

    public void onLoginSucceeded(Account account) {
        // A retry works on an account that already exists, so it completes directly. A new login
        // asks the presenter to create the account, which comes back through onAccountAdded.
        if (isRetryLogin) {
            onAccountCreationComplete(account);
        } else {
            presenter.createAccount();
        }
    }

}
