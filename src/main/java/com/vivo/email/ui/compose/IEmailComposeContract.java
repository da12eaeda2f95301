/*
 * Declares the callbacks a compose screen's view receives: one once a message is loaded, together
 * with the account count, and one once the valid accounts are checked.
 */
package com.vivo.email.ui.compose;

import com.android.mail.providers.Account;
import com.android.mail.providers.Message;
import com.vivo.email.mvpbase.IMvpView;

import java.util.List;

public interface IEmailComposeContract {
    interface IEmailComposeView extends IMvpView {
        void onLoadMessageFinish(Message message, int accountSize);
        void onCheckValidAccountsDone(List<Account> validAccounts);
    }
}
