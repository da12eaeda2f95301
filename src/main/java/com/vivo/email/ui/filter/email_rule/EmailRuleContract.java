/*
 * Groups the view and presenter interfaces for the e-mail rule screens: rule editing, mailbox
 * selection, the rule list and rule detail. All of them are package-private, so only code in this
 * package can implement them.
 */
package com.vivo.email.ui.filter.email_rule;

import com.vivo.email.data.bean.item.BaseMailBoxItem;
import com.vivo.email.data.bean.item.ConditionItem;
import com.vivo.email.data.bean.item.EmailRuleAccountItem;
import com.vivo.email.data.bean.item.EmailRuleBaseItem;
import com.vivo.email.mvpbase.IMvpView;

import java.util.List;

public class EmailRuleContract {
    interface EmailRuleEditView extends IMvpView {
        void setConditionItems(List<ConditionItem> items);
        void setAccountItems(List<EmailRuleAccountItem> accountItems);
        void onNoAccount();
        void setMoveToFolder(String name, long mailboxId);
        void setDefaultFolder(String name, long mailboxId);
        void onNoDefaultFolder();
        void onMailboxCreated(String name, long mailboxId);
        void showToast(int resId);
    }

    interface SelectMailboxView extends IMvpView {
        /**
         * Takes the mailbox id before the name, the reverse of EmailRuleEditView.onMailboxCreated.
         */
        void onMailboxCreated(long mailboxId, String name);
        void showMailboxes(List<BaseMailBoxItem> items);
    }

    /**
     * Unlike the views, this presenter interface extends nothing.
     */
    interface SelectMailboxPresenter {
        void createMailbox(String name);
    }

    interface EmailRuleListView extends IMvpView {
        void showEmailRules(List<EmailRuleBaseItem> items);
    }

    interface EmailRuleDetailView extends IMvpView {

    }
}
