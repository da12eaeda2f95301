package com.vivo.email.ui.conversation_list.password;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.android.emailcommon.mail.exception.MessagingException;
import com.android.emailcommon.provider.Account;
import com.vivo.email.ui.login.IAccountSetupContract;

/**
 * Contract for handling an account whose stored password was rejected, from detecting the error to
 * fixing or ignoring it.
 */
public interface PasswordInvalidContract {
    interface Presenter extends IAccountSetupContract.IAccountSetupPresenter {

        /** Signs in again with the password just typed into the account. */
        void loginInputConfirm(Account account);

        /** The code or OAuth sign-in that the account's mail service offers. */
        void quickLogin(Account account);

        void cancel();

        /** Microsoft accounts sign in again through MSAL, which needs an activity. */
        void requestMsalRelogin(Activity activity, Account account);

        /** Copies the tokens of an OAuth sign-in into the account's host auths. */
        void applyRetryResults(Context context, Account account, Bundle resultsFromAuth);

        /**
         * Entry point for an authentication failure reported as a MessagingException for a given
         * account.
         */
        void onCheckSettingsError(MessagingException error, Account account);

        void startLogin(Account account, boolean checkSettings, boolean managedAutoDiscover,
                        boolean isSetAccount, boolean allowFallback);
    }

    interface View extends IAccountSetupContract.IAccountSetupView {

        void showLoggingInDialog();

        void showLoginMethodSelectionDialog(Account account);

        void quickLoginQQ(Account account);

        void quickLoginNetEase(Account account);

        void quickLoginGmail(Account account);

        void quickLoginMicrosoft(Account account);

        /**
         * failedType selects which error message is shown for the account.
         */
        void showLoginFailedDialog(int failedType, Account account);

        void loginWithMsal(Activity activity, Account account);

        void hideLoading();

        void onLoginException(MessagingException e);

        void showLoginFailedView(Account account);

        void handleOAuthResult(Account account, Bundle args);

        void refreshAccount(Account account);

        void updateAccount(Account account);

        void retryLogin(Account account);

        void startLogin(Account account, boolean checkSettings, boolean managedAutoDiscover,
                        boolean isSetAccount, boolean allowFallback);

        void clear();

        /**
         * The jump proxy lets the view hand navigation off instead of starting screens itself.
         */
        void setJumpProxy(ViewActivityJumpProxy jumpProxy);
    }
}
