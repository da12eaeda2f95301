package com.vivo.email.ui.login;

import com.android.emailcommon.mail.exception.MessagingException;
import com.android.emailcommon.provider.Account;
import com.vivo.email.mvpbase.IMvpView;

/**
 * Contract between the account setup screen and its presenter; the view renders each stage and the
 * presenter drives the check.
 */
public interface IAccountSetupContract {

    interface IAccountSetupView extends IMvpView {

        void showAccountSetup(Account account, boolean isOutgoing, boolean checkAutoDiscover,
                              boolean checkServer, boolean replace);

        void showProgress();

        void showSetupError(MessagingException e);

        void onAccountSetupSuccess(Account account);

        void onAccountSetupFinished(Account account);

    }

    interface IAccountSetupPresenter {
        /**
         * Flags arrive in this order: incoming check, manual setup, autodiscover check, new
         * account.
         */
        void startAccountSetup(Account account, boolean checkIncoming,
                               boolean manualSetup, boolean checkAutoDiscover, boolean newAccount);
    }
}
