/*
 * Presenter for the rule detail screen. attach passes the view to attachView, and deleteRule
 * starts an asynchronous delete in the filter database. The delete is subscribed with a default
 * subscriber, so nothing is reported back to the view.
 */
package com.vivo.email.ui.filter.email_rule;

import android.content.Context;

import com.android.emailcommon.provider.EmailRule;
import com.vivo.email.dataProxy.AppDataFactory;
import com.vivo.email.mvpbase.BaseRxMvpPresenter;
import com.vivo.library.coroutinex.SubscriberBuild;

public class EmailRuleDetailPresenterImpl extends BaseRxMvpPresenter<EmailRuleContract.EmailRuleDetailView> {

    public EmailRuleDetailPresenterImpl(Context context) {
        super(context);
    }

    public void attach(EmailRuleContract.EmailRuleDetailView view) {
        super.attachView(view);
    }

    public void deleteRule(EmailRule rule) {
        AppDataFactory.getFilterDb().delete(rule).subscribeWith(SubscriberBuild.create());
    }

}
