/*
 * Re-signs in an existing account whose stored password was rejected, reusing the inherited
 * account setup flow instead of creating a new account. Manual login loads the account and runs
 * the setup login. Quick login sends NetEase-family and QQ addresses to provider-specific screens.
 * MSAL re-login gets a fresh token, copies the results into the account's host auths and refreshes
 * the view. Check-settings failures are reported and then mapped to a failure dialog or view by
 * provider. The password view is held weakly, and the setup view is attached at construction.
 */
package com.vivo.email.ui.conversation_list.password;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.android.email.EmailApplication;
import com.android.emailcommon.mail.exception.MessagingException;
import com.android.emailcommon.provider.Account;
import com.android.mail.utils.EmailLog;
import com.microsoft.identity.client.AuthenticationCallback;
import com.microsoft.identity.client.IAuthenticationResult;
import com.microsoft.identity.client.exception.MsalException;
import com.vivo.email.common.request.LocaleRequest;
import com.vivo.email.lang.StringEx;
import com.vivo.email.ui.login.AccountSetupPresenterImpl;
import com.vivo.email.ui.login.EmailServiceType;
import com.vivo.email.ui.login.IAccountSetupContract;
import com.vivo.email.utils.MSALHelp;
import com.vivo.library.coroutinex.Callable;
import com.vivo.library.coroutinex.Consumer;
import com.vivo.library.coroutinex.Publisher;

import java.lang.ref.WeakReference;

import kotlinx.coroutines.Dispatchers;

public class PasswordInvalidPresenterImp extends AccountSetupPresenterImpl implements PasswordInvalidContract.Presenter {

    private static final String TAG2 = PasswordInvalidPresenterImp.class.getSimpleName();

    @Override
    public void loginInputConfirm(Account account) {
        EmailLog.e("PasswordInvalidHelper", "loginInputConfirm");
        // The progress dialog opens first so it covers both steps. The account is loaded into the
        // inherited setup state before manual login runs on that state.
        viewRef2.get().showLoggingInDialog();
        loadFromAccount(account);
        doManualLogin();
    }

    @Override
    public void quickLogin(Account account) {
        if(account == null) {
            return;
        }
        EmailServiceType serviceType = EmailServiceType.fromAddress(account.getEmailAddress());
        EmailLog.e("PasswordInvalidHelper", "quickLogin " + serviceType);
        // Only 163, yeah and 126 addresses go to NetEase quick login, and QQ addresses go to QQ
        // quick login. Any other service type falls through and nothing happens.
        switch (serviceType) {
            case CN163:
            case YEAH:
            case CN126:
                viewRef2.get().quickLoginNetEase(account);
                break;
            case QQ:
                viewRef2.get().quickLoginQQ(account);
                break;
        }
    }



    @Override
    public void cancel() {
        // presently do nothing
    }

    @Override
    public void requestMsalRelogin(final Activity activity, final Account account) {

        // The start signal is sent before the asynchronous protocol lookup. Each callback below
        // ends the attempt with a matching cancel, error or success signal.
        MSALHelp.getInstance().onReloginStart();

        final AuthenticationCallback authCallback = new AuthenticationCallback() {
            @Override
            public void onCancel() {
                EmailLog.info(TAG2, "requestMSALTK: act %d re login canceled", account.mId);
                MSALHelp.getInstance().onReloginCancel();
            }

            @Override
            public void onError(MsalException exception) {
                // A null exception still reports the error to the helper; only the log line is
                // skipped.
                if (exception != null) {
                    EmailLog.error(TAG2, "requestMSALTK: act " + account.mId + " re login error : " + exception.getMessage());
                }
                MSALHelp.getInstance().onReloginError();
            }

            @Override
            public void onSuccess(IAuthenticationResult authenticationResult) {
                // The token result becomes a Bundle and goes through applyRetryResults, the same
                // path other retry results take.
                Bundle tcBundle = MSALHelp.getInstance().toBundle(authenticationResult);
                applyRetryResults(activity, account, tcBundle);
                EmailLog.info(TAG2, "requestMSALTK: act %d re login success", account.mId);
                MSALHelp.getInstance().onReloginSuccess();
            }
        };

        // The protocol check becomes the EAS flag for the token request, and the consumer runs on
        // the main dispatcher because acquireToken is given the activity.
        Publisher.fromCallable(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "eas".equals(account.getProtocol(getContext()));
            }
        }).withContext(Dispatchers.getMain()).subscribeNext(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean isEas) {

                EmailLog.info(TAG2, "requestMSALTK: isEas = " + isEas);
                String loginHint = account.mEmailAddress;
                // If the address ends with the checked domain, in any letter case, the hint
                // becomes the receive host login. An empty address keeps the empty hint.
                if(!TextUtils.isEmpty(loginHint) && loginHint.toLowerCase().endsWith("@subbrand.example")) {
                    loginHint = account.mHostAuthRecv.login;
                    EmailLog.info(TAG2, "requestMSALTK: replace subbrand relogin to = " + loginHint);
                }
                MSALHelp.getInstance().acquireToken(loginHint, activity, authCallback, isEas);
            }
        });
    }
    @Override
    public void applyRetryResults(Context context, Account account, Bundle resultsFromAuth) {
        PasswordInvalidContract.View view = viewRef2.get();
        // If the view has been collected, the results are dropped and nothing is copied into the
        // account.
        if (view == null) {
            return;
        }

        view.showLoggingInDialog();
        // Copy interesting results into existing account object
        copyResultsToAuth(context, account.getOrCreateHostAuthRecv(context), resultsFromAuth);
        // The same auth results go to both the receive and the send host auth, each created if
        // absent, before the view refreshes with the updated account.
        copyResultsToAuth(context, account.getOrCreateHostAuthSend(context), resultsFromAuth);

        view.refreshAccount(account);
    }
    @Override
    public void onCheckSettingsError(MessagingException error, Account account) {
        // With a null account nothing is logged, reported or shown.
        if(account != null) {
            EmailServiceType serviceType = EmailServiceType.fromAddress(account.getEmailAddress());
            EmailLog.e("PasswordInvalidHelper", "onCheckSettingsError: serviceType = " + serviceType);
            try {
                //打点
                LocaleRequest.getInstance(getContext()).t011_000_58_018(StringEx.toEmailName(account.mEmailAddress).getDomain(), error.getExceptionType(), error.getMessage());
            } catch (Exception e) {
                EmailLog.i(TAG2, "onCheckSettingsError: dot error = " + e.getMessage());
            } finally {
                // The finally block shows the failure UI even if the report call throws. For
                // example, a 163 address gets dialog type 1, QQ gets the failure view, and an
                // unmatched service gets dialog type 2.
                switch (serviceType) {
                    case CN126:
                    case CN163:
                    case YEAH:
                        viewRef2.get().showLoginFailedDialog(1, account);
                        break;
                    case QQ:
                        viewRef2.get().showLoginFailedView(account);
                        break;
                    default:
                        viewRef2.get().showLoginFailedDialog(2, account);
                        break;
                }
            }
        }
    }

    /**
     * Only the account argument is used. The check, discovery, set-account and fallback flags are
     * ignored.
     */
    @Override
    public void startLogin(Account account, boolean checkSettings, boolean managedAutoDiscover, boolean isSetAccount, boolean allowFallback) {
        // Signs in again with the stored account and its settings.
        setAccount(account);
        loginWithAccount();
    }

    public PasswordInvalidPresenterImp(PasswordInvalidContract.View viewRef2, IAccountSetupContract.IAccountSetupView viewRef3) {
        // The setup base is built on the application instance, so it does not depend on an
        // activity's lifetime.
        super(EmailApplication.getINSTANCE());
        this.viewRef2 = new WeakReference<>(viewRef2);
        this.attachView(viewRef3);
    }

    private WeakReference<PasswordInvalidContract.View> viewRef2;
}
