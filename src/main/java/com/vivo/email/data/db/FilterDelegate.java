/*
 * Reads and writes email filter rules through the content resolver. Most methods wrap their work
 * in createObservable, so it runs on subscription. getRulesForAccount instead queries at once on
 * the caller's thread. Both list queries sort by updateTime descending, newest first, and share
 * readRules to turn the cursor into rule objects and close it.
 */
package com.vivo.email.data.db;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;

import com.android.emailcommon.provider.EmailRule;
import com.android.emailcommon.provider.ProviderUnavailableException;
import com.vivo.email.data.BaseDbDelegate;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class FilterDelegate extends BaseDbDelegate {

    public FilterDelegate(Context context) {
        super(context);
    }

    public Observable<List<EmailRule>> getRules() {
        return createObservable(new Callable<List<EmailRule>>() {
            @Override
            public List<EmailRule> call() throws Exception {
                Cursor cursor = getContext().getContentResolver().query(EmailRule.CONTENT_URI, EmailRule.PROJECTION, null, null,
                        "updateTime desc");
                return readRules(cursor);
            }
        });
    }

    /**
     * Synchronous; the account id is bound as a string argument, so 42 becomes "42" in the
     * selection.
     */
    public List<EmailRule> getRulesForAccount(long accountId) {
        String selection = "accountId = ?";
        String[] selectionArgs = {
                "" + accountId
        };
        Cursor cursor = getContext().getContentResolver().query(EmailRule.CONTENT_URI, EmailRule.PROJECTION,
                selection, selectionArgs, "updateTime desc");
        return readRules(cursor);
    }

    public Observable<Uri> getRuleUri(final EmailRule emailRule) {
        return createObservable(new Callable<Uri>() {
            @Override
            public Uri call() throws Exception {
                // Returns the uri that EmailRule.save reports for the stored rule.
                Uri uri = emailRule.save(getContext());
                return uri;
            }
        });

    }

    public Observable<Integer> deleteRule(final EmailRule emailRule) {
        return createObservable(new Callable<Integer>() {
            @Override
            public Integer call() throws Exception {
                // Emits the row count that EmailRule.delete reports.
                int delete = emailRule.delete(getContext());
                return delete;
            }
        });
    }

    public Observable<Integer> getRuleCount(final EmailRule emailRule) {
        return createObservable(new Callable<Integer>() {
            @Override
            public Integer call() throws Exception {
                // Counts the rows at the rule's own uri: 1 while the rule is stored, else 0.
                int result = EmailRule.count(getContext(), emailRule.getUri());
                return result;
            }
        });
    }

    /**
     * A null observer is ignored. Otherwise it is notified for the account rule uri and, since
     * descendants is true, for any uri below it.
     */
    public void registerRuleObserver(ContentObserver ruleObserver) {
        if(ruleObserver == null) {
            return;
        }
        getContext().getContentResolver().registerContentObserver(EmailRule.ACCOUNT_CONTENT_URI, true, ruleObserver);
    }

    public void unregisterRuleObserver(ContentObserver ruleObserver) {
        if(ruleObserver == null) {
            return;
        }
        getContext().getContentResolver().unregisterContentObserver(ruleObserver);
    }

    /**
     * A null cursor raises ProviderUnavailableException; an empty cursor gives an empty list. Each
     * row is built with EmailRule.getContent, and the cursor is closed even if that throws.
     */
    private List<EmailRule> readRules(Cursor cursor) {
        if (cursor == null) {
            throw new ProviderUnavailableException();
        }
        List<EmailRule> rules = new ArrayList<>();
        try {
            if (cursor.moveToFirst()) {
                do {
                    EmailRule emailRule = EmailRule.getContent(getContext(), cursor, EmailRule.class);
                    rules.add(emailRule);
                } while (cursor.moveToNext());
            }
        } finally {
            cursor.close();
        }
        return rules;
    }
}
