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

        void showError(MessagingException e);

        /** The account signed in; its options (sync calendar, contacts ...) come next. */
        void showAccountOptions(Account account, boolean checkMail, boolean syncCalendar,
                                boolean syncContacts, boolean notification);

        void onLoginSuccess(Account account);

        void onAccountAdded(Account account);

        void onAccountAddFailed();

        void dismiss();
    }

    interface IAccountSetupPresenter {
        /**
         * Saves the account and adds it to the system; flags in order: check mail, sync contacts,
         * sync calendar, notifications.
         */
        void addAccount(Account account, boolean checkMail, boolean isContacts, boolean isCalendar,
                        boolean isNotification);
    }
}
