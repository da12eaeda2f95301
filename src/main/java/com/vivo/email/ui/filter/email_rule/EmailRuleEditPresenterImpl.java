/*
 * Backs the rule edit screen. loadRuleData runs two separate chains: one builds an EmailRuleInfo
 * and sends its move folder and condition rows to the view; the other loads all accounts, picks
 * one as selected and may look up that account's first mailbox as the default folder.
 * createMailbox checks the existing mailbox names before inserting a local mailbox. saveNewRule
 * and updateRule write the condition and operation into the rule as JSON and send it to the filter
 * database without reporting back. View callbacks run on the UI context or the main dispatcher.
 */
package com.vivo.email.ui.filter.email_rule;

import android.content.ContentUris;
import android.content.Context;
import android.net.Uri;

import com.android.emailcommon.provider.Account;
import com.android.emailcommon.provider.EmailRule;
import com.android.emailcommon.provider.Mailbox;
import com.google.gson.Gson;
import com.vivo.email.R;
import com.vivo.email.common.request.ffpm.FFPMLocaleRequest;
import com.vivo.email.data.bean.item.EmailRuleAccountItem;
import com.vivo.email.dataProxy.AppDataFactory;
import com.vivo.email.mvpbase.BaseRxMvpPresenter;
import com.vivo.library.coroutinex.CContext;
import com.vivo.library.coroutinex.Callable;
import com.vivo.library.coroutinex.Consumer;
import com.vivo.library.coroutinex.Extensions;
import com.vivo.library.coroutinex.Function;
import com.vivo.library.coroutinex.Functions;
import com.vivo.library.coroutinex.JobExecutor;
import com.vivo.library.coroutinex.Publisher;
import com.vivo.library.coroutinex.SubscriberBuild;

import java.util.List;

import kotlin.collections.CollectionsKt;

import kotlinx.coroutines.Dispatchers;

public class EmailRuleEditPresenterImpl extends BaseRxMvpPresenter<EmailRuleContract.EmailRuleEditView> {

    public EmailRuleEditPresenterImpl(Context context) {
        super(context);
    }

    public void loadDefaultFolder(long accountId) {
        AppDataFactory.getMailboxDb().queryMailboxes(accountId).withContext(CContext.ui()).subscribeWithError(new Consumer<List<Mailbox>>() {
            @Override
            public void accept(List<Mailbox> mailboxes) {
                // A null or empty result gives onNoDefaultFolder. Otherwise the first mailbox, in
                // query order, becomes the default, passing its display name and id.
                if (mailboxes == null || mailboxes.size() == 0) {
                    getMvpView().onNoDefaultFolder();
                } else {
                    Mailbox item = mailboxes.get(0);
                    getMvpView().setDefaultFolder(item.mDisplayName, item.mId);
                }
            }
        }, Functions.errorConsumer());
    }

    public void createMailbox(String name, long accountId) {
        // The mailbox list is reduced to one Boolean: true if any display name equals name
        // exactly. String.equals is case-sensitive.
        AppDataFactory.getMailboxDb().queryMailboxes(accountId).flatMap(new Function<List<Mailbox>, Publisher<Boolean>>() {
            @Override
            public Publisher<Boolean> apply(List<Mailbox> mailboxes) {
                for (Mailbox mailbox : mailboxes) {
                    if (mailbox.mDisplayName.equals(name)) {
                        return Publisher.just(true);
                    }
                }
                return Publisher.just(false);
            }
        }).withContext(CContext.ui()).subscribeNext(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean exist) {
                // If "Work" exists and name is "work", the check gives false and a new mailbox is
                // inserted. If name is "Work", only a toast is shown.
                if (exist) {
                    getMvpView().showToast(R.string.toast_folder_is_exit);
                } else {
                    AppDataFactory.getMailboxDb().insertLocal(name, accountId).withContext(CContext.ui()).subscribeWithError(new Consumer<Uri>() {
                        @Override
                        public void accept(Uri uri) {
                            // ContentUris.parseId reads the new mailbox id from the last path
                            // segment of the returned Uri.
                            getMvpView().onMailboxCreated(name, ContentUris.parseId(uri));
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) {
                            // On a failed insert the user gets a toast, and the error is passed to
                            // FFPMLocaleRequest.
                            getMvpView().showToast(R.string.create_mailbox_failed);
                            FFPMLocaleRequest.from(getContext()).onCreatingLocaleMailboxFailed(throwable);
                        }
                    });
                }
            }
        });
    }

    public void loadRuleData(EmailRule emailRule) {
        JobExecutor.executeAsyncWithErrors(new Callable<EmailRuleInfo>() {
            @Override
            public EmailRuleInfo call() {
                // With no rule, the default info is used: an empty title condition and mark-read.
                return emailRule == null ? EmailRuleInfo.createDefault() : new EmailRuleInfo(emailRule);
            }
        }, new Consumer<EmailRuleInfo>() {
            @Override
            public void accept(EmailRuleInfo emailFilterInfo) {
                // Each part is sent to the view only when it was parsed, so a rule whose operation
                // JSON was empty leaves the view's folder as it was.
                Operation operation = emailFilterInfo.getOperation2();
                if (operation != null) {
                    getMvpView().setMoveToFolder(operation.getMoveToName(), operation.getMoveTo());
                }
                Condition condition = emailFilterInfo.getCondition2();
                if (condition != null) {
                    getMvpView().setConditionItems(condition.toItems());
                }
            }
        }, Functions.errorConsumer());

        // Each account from blockingQueryAll becomes an item holding its address and id, and the
        // items are collected into one list.
        Extensions.asPublisher(AppDataFactory.getAccountDb().blockingQueryAll()).map(new Function<Account, EmailRuleAccountItem>() {
            @Override
            public EmailRuleAccountItem apply(Account account) {
                return new EmailRuleAccountItem(account.getEmailAddress(), account.getId());
            }
        }).collect().flatMap(new Function<Iterable<EmailRuleAccountItem>, Publisher<List<EmailRuleAccountItem>>>() {
            @Override
            public Publisher<List<EmailRuleAccountItem>> apply(Iterable<EmailRuleAccountItem> emailFilterAccountItems) {
                // Selection rule, traced with account ids 3 and 7. A rule with account 7 selects
                // 7, and the default folder is not loaded. A rule with account 9 matches nothing,
                // so 3 is selected and loadDefaultFolder(3) runs. A new rule selects the default
                // UI account's item.
                boolean hasSetInitialAccount = false;
                long initialAccountId = -1;
                com.android.mail.providers.Account defaultAccount = AppDataFactory.getUiAccountDb().getDefaultAccount();
                // -1 is used when there is no default account.
                long defaultId = defaultAccount == null ? -1 : defaultAccount.getId();
                List<EmailRuleAccountItem> items = CollectionsKt.toList(emailFilterAccountItems);
                for (EmailRuleAccountItem item : items) {
                    // Once the rule has an account id of 0 or more, the default account is
                    // ignored, even when no item matches the rule's account.
                    if (emailRule != null && emailRule.getAccountId() >= 0) {
                        if (item.getAccountId() == emailRule.getAccountId()) {
                            initialAccountId = emailRule.getAccountId();
                            item.setSelected(true);
                            hasSetInitialAccount = true;
                        }
                    } else if (defaultId == item.getAccountId()) {
                        initialAccountId = item.getAccountId();
                        item.setSelected(true);
                        hasSetInitialAccount = true;
                    }
                }
                // Falls back to the first account when nothing matched. With no accounts,
                // initialAccountId stays -1.
                if (!hasSetInitialAccount && !items.isEmpty()) {
                    initialAccountId = items.get(0).getAccountId();
                    items.get(0).setSelected(true);
                }
                // The default folder is loaded for a new rule, a rule with no account, or a rule
                // whose account was not found. With no accounts at all, this calls
                // loadDefaultFolder(-1). An existing rule with a found account keeps the folder
                // from its operation.
                if (!hasSetInitialAccount || emailRule == null || emailRule.getAccountId() < 0) {
                    loadDefaultFolder(initialAccountId);
                }
                return Publisher.just(items);
            }
        }).withContext(Dispatchers.getMain()).subscribeWithError(new Consumer<List<EmailRuleAccountItem>>() {
            @Override
            public void accept(List<EmailRuleAccountItem> emailFilterAccountItems) {
                // An empty list leads to onNoAccount instead of setAccountItems.
                if (emailFilterAccountItems.size() < 1) {
                    getMvpView().onNoAccount();
                } else {
                    getMvpView().setAccountItems(emailFilterAccountItems);
                }
            }
        }, Functions.errorConsumer());
    }

    public void saveNewRule(EmailRule rule, Condition condition, Operation operation, long accountId) {
        Gson gson = new Gson();
        rule.setCondition(condition.toJsonString(gson));
        rule.setOperation(operation.toJsonString(gson));
        rule.setActive(1);
        rule.setAccountId(accountId);
        // moveTo is also copied from the operation into its own field, so it is stored next to the
        // JSON.
        rule.setMoveTo(operation.getMoveTo());
        AppDataFactory.getFilterDb().insert(rule).subscribeWith(SubscriberBuild.create());
    }

    public void updateRule(EmailRule rule, Condition condition, Operation operation, long accountId) {
        Gson gson = new Gson();
        rule.setCondition(condition.toJsonString(gson));
        rule.setOperation(operation.toJsonString(gson));
        // Writes the same fields as saveNewRule and marks the rule active again. The only
        // difference is that it calls update instead of insert.
        rule.setMoveTo(operation.getMoveTo());
        rule.setActive(1);
        rule.setAccountId(accountId);
        AppDataFactory.getFilterDb().update(rule).subscribeWith(SubscriberBuild.create());
    }
}
