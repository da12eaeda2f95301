/*
 * Loads the email rules of every account and turns them into the flat row list the rule screen
 * shows. It keeps that list current by re-running the load whenever the filter database reports a
 * change. Views must be attached through attachViewWithObserver so the ContentObserver gets
 * registered; detachView unregisters it and drops the reference. Each load queries the accounts,
 * then each account's rules, and delivers the result to the view on the main dispatcher.
 */
package com.vivo.email.ui.filter.email_rule;

import android.content.Context;
import android.database.ContentObserver;
import android.net.Uri;

import com.android.emailcommon.provider.Account;
import com.android.emailcommon.provider.EmailRule;
import com.google.gson.Gson;
import com.vivo.email.data.bean.item.EmailRuleAccountItem;
import com.vivo.email.data.bean.item.EmailRuleBaseItem;
import com.vivo.email.data.bean.item.EmailRuleItem;
import com.vivo.email.data.bean.item.EmailRuleLineItem;
import com.vivo.email.dataProxy.AppDataFactory;
import com.vivo.email.mvpbase.BaseRxMvpPresenter;
import com.vivo.library.coroutinex.Consumer;
import com.vivo.library.coroutinex.Function;
import com.vivo.library.coroutinex.Functions;
import com.vivo.library.coroutinex.Publisher;

import java.util.ArrayList;
import java.util.List;

import kotlinx.coroutines.Dispatchers;

public class EmailRuleListPresenterImpl extends BaseRxMvpPresenter<EmailRuleContract.EmailRuleListView> {

    EmailRuleObserver observer; //邮件规则目录监听，用于数据库发生变化时触发list的更新


    public EmailRuleListPresenterImpl(Context context) {
        super(context);
    }

    @Override
    public void detachView() {
        super.detachView();
        // The guard makes a second detach, or a detach without a registered observer, do nothing
        // beyond the base detach.
        if (observer != null) {
            AppDataFactory.getFilterDb().unregisterObserver(observer);
            observer = null;
        }
    }

    //查询邮件规则
    public void loadEmailRules() {

        AppDataFactory.getAccountDb()
                .queryAll()
                .flatMap(new Function<List<Account>, Publisher<List<EmailRuleBaseItem>>>() {
                    @Override
                    public Publisher<List<EmailRuleBaseItem>> apply(List<Account> accountList) {
                        // Rows are built in account order. With accounts A (no rules), B (2 rules)
                        // and C (1 rule): A adds nothing; B adds a heading and 2 rules but no
                        // separator, since data is still empty; C adds a separator, a heading and
                        // 1 rule.
                        List<EmailRuleBaseItem> data = new ArrayList<>();
                        int accountNum = accountList.size();
                        for (int i = 0; i < accountNum; i++) {
                            Account account = accountList.get(i);
                            // One rules query runs per account inside the flatMap, so all of them
                            // finish before the single emission.
                            List<EmailRule> rules = AppDataFactory.getFilterDb().queryByAccount(account.getId());
                            // An account whose query returns null or no rules adds no rows at all,
                            // not even a heading.
                            if (rules != null && rules.size() > 0) {
                                //account在多个的时候才需要显示分account的列表
                                if (accountNum > 1) {
                                    if (i > 0 && data.size() > 0) {
                                        data.add(new EmailRuleLineItem());
                                    }
                                    EmailRuleAccountItem accountItem = new EmailRuleAccountItem(account.getEmailAddress());
                                    data.add(accountItem);
                                }
                                Gson gson = new Gson();
                                for (EmailRule rule : rules) {
                                    // Each rule's stored condition JSON becomes the subtitle text
                                    // shown under that rule's row.
                                    Condition condition = Condition.fromJson(rule.getCondition(), gson);
                                    String conditionWord = condition.getConditionWithAnd();
                                    EmailRuleItem emailRuleItem = new EmailRuleItem(rule, conditionWord);
                                    data.add(emailRuleItem);
                                }
                            }
                        }
                        // An empty list is still emitted, so the view is told to show no rules.
                        return Publisher.just(data);
                    }
                })
                .withContext(Dispatchers.getMain())
                .subscribeWithError(new Consumer<List<EmailRuleBaseItem>>() {
                    @Override
                    public void accept(List<EmailRuleBaseItem> data) {
                        getMvpView().showEmailRules(data);
                    }
                }, Functions.errorConsumer());

    }


    // 邮件规则数据库变化时的监听类
    private class EmailRuleObserver extends ContentObserver {

        /**
         * With no Handler, onChange runs on the thread that delivers the notification; the reload
         * then hands its result to the main dispatcher.
         */
        EmailRuleObserver() {
            super(null);
        }

        @Override
        public void onChange(boolean selfChange, Uri uri) {
            super.onChange(selfChange, uri);
            //数据库变化时触发更新
            loadEmailRules();
        }
    }

    public void attachViewWithObserver(EmailRuleContract.EmailRuleListView view) {
        super.attachView(view);
        // The existing observer is reused across reattaches, but registration still happens on
        // every call.
        if (observer == null) {
            observer = new EmailRuleObserver();
        }
        AppDataFactory.getFilterDb().registerObserver(observer);
    }

    public void refresh() {
        loadEmailRules();
    }

}
