package com.vivo.email.ui.filter.email_rule;

import com.vivo.email.data.bean.item.BaseMailBoxItem;
import com.vivo.email.data.bean.item.ConditionItem;
import com.vivo.email.data.bean.item.EmailRuleAccountItem;
import com.vivo.email.data.bean.item.EmailRuleBaseItem;
import com.vivo.email.mvpbase.IMvpView;

import java.util.List;

public class EmailRuleContract {
    /**
     * Editing view for one mail rule: conditions, accounts, recipients and the rule type.
     */
    interface EmailRuleEditView extends IMvpView {
        void showConditions(List<ConditionItem> data);
        void showAccounts(List<EmailRuleAccountItem> accountItems);
        /**
         * Recipients are keyed by recipientId as well as name, so equal names stay apart.
         */
        void addRecipient(String name, long recipientId);
        void removeRecipient(String name, long recipientId);
        void setRecipient(String name, long recipientId);

        void onSaveRule();

        void setRuleType(int ruleType);
        void clearForm();
    }

    interface SelectMailboxView extends IMvpView {
        /**
         * Reports the chosen mailbox as id plus display name.
         */
        void onMailboxSelected(long mailboxId, String name);
        void showMailboxes(List<BaseMailBoxItem> items);
    }

    interface SelectMailboxPresenter {
        /**
         * Narrows the shown mailboxes by the entered name.
         */
        void filterMailboxes(String mailboxName);
    }

    interface EmailRuleListView extends IMvpView {
        void showRules(List<EmailRuleBaseItem> items);
    }

    interface EmailRuleDetailView extends IMvpView {

    }
}
