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

        void loadAccount();

        /**
         * Decides from the activity and account how to react to an invalid password.
         */
        void handleInvalidPassword(Activity activity, Account account);

        void startPasswordFix(Context context, Account account, Bundle extras);

        /**
         * Entry point for an authentication failure reported as a MessagingException for a given
         * account.
         */
        void onAuthError(MessagingException e, Account account);

        void checkPassword(Account account);

        void resetPassword(Account account);
    }

    interface View extends IAccountSetupContract.IAccountSetupView {

        void showLoading();

        void showAccount(Account account);

        void showAccountWithExtras(Account account, Bundle extras);

        void navigateTo(Activity activity, Account account);

        /**
         * The jump proxy lets the view hand navigation off instead of starting screens itself.
         */
        void setJumpProxy(ViewActivityJumpProxy jumpProxy);

        /**
         * errorType selects which error message is shown for the account.
         */
        void showErrorCode(int errorType, Account account);

        void dismissDialog();

        void showPasswordDialog(Account account);

        void showAccountSettings(Account account);

        void showServerSettings(Account account);

        void showSignIn(Account account);

        void showRetry(Account account);

        void showIgnore(Account account);
    }
}
