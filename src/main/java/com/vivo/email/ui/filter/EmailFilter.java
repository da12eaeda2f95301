/*
 * Intercepts messages as they are stored, applying the black list and then per-account rules. It
 * routes moves into a dedicated mailbox and cleans up UI rows when messages are deleted. A single
 * lazily created instance registers itself as the message listener and watches the filter and
 * mailbox tables. Changes to those tables rebuild the in-memory rule list. onNewMessage and
 * reloadRules both synchronize on the instance, so a reload and a filtering pass do not
 * interleave. Rules are tried in list order, and the black list always takes precedence over them.
 */
package com.vivo.email.ui.filter;

import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;

import com.android.email.EmailApplication;
import com.android.emailcommon.provider.EmailContent;
import com.android.emailcommon.provider.EmailContent.Message;
import com.android.emailcommon.provider.EmailRule;
import com.android.emailcommon.provider.Mailbox;
import com.android.emailcommon.provider.MessageListener;
import com.android.emailcommon.provider.ProviderUnavailableException;
import com.android.mail.utils.ContentProviderTask;
import com.vivo.email.dataProxy.AppDataFactory;
import com.vivo.email.ui.filter.black_list.BlackInfo;
import com.vivo.email.ui.filter.email_rule.EmailRuleInfo;
import com.vivo.library.coroutinex.Consumer;
import com.vivo.library.coroutinex.Extensions;
import com.vivo.library.coroutinex.Functions;

import java.util.ArrayList;
import java.util.List;

public final class EmailFilter implements MessageListener {
    private static final String TAG = EmailFilter.class.getSimpleName();
    /**
     * Rebuilt wholesale by reloadRules; read by applyRules under the instance lock held by
     * onNewMessage.
     */
    List<EmailRuleInfo> rules = new ArrayList<>();
    /**
     * Single black-list filter; its condition consults the block-list table on every call, so it
     * needs no reload.
     */
    BlackInfo blackInfo = new BlackInfo();

    /**
     * Both observers are built with a null handler, so onChange is dispatched on a binder thread
     * rather than on a looper.
     */
    EmailRuleObserver ruleObserver = new EmailRuleObserver(null);
    MailboxObserver mailboxObserver = new MailboxObserver(null);
    /**
     * volatile so the double-checked read in getInstance never sees a half-constructed filter.
     */
    private static volatile EmailFilter instance;

    private EmailFilter() {
        Message.setMessageListener(this);
        // Rules are reloaded whenever the filter table changes; the app's start loads the stored
        // ones (EmailApplication).
        AppDataFactory.getFilterDb().registerObserver(ruleObserver);
        AppDataFactory.getMailboxDb().registerObserver(mailboxObserver);
    }

    /**
     * The account id is not consulted here, so the black list applies to messages of every
     * account.
     */
    private boolean applyBlackList(Message newMsg) {
        if (blackInfo.getCondition().filter(newMsg)) {
            blackInfo.getOperation().operate(newMsg);
            return true;
        }
        return false;
    }

    /**
     * Only the first rule whose account matches the message's account and whose condition holds is
     * applied; the break stops later rules, so two matching rules never both act.
     */
    private void applyRules(Message newMsg) {
        for (FilterInfo rule : rules) {
            if (newMsg.mAccountKey == rule.getAccountId() && rule.getCondition().filter(newMsg)) {
                // The flag is set before the operation runs, so the operation already sees the
                // message marked as rule-handled.
                newMsg.mRuleApplied = true;
                rule.getOperation().operate(newMsg);
                break;
            }
        }
    }

    /**
     * 单例类
     * @return 单例对象
     */
    public static EmailFilter getInstance() {
        // Double-checked locking: the lock is taken only on the first calls, while instance may
        // still be null.
        if (null == instance) {
            synchronized (EmailFilter.class) {
                if (null == instance) {
                    instance = new EmailFilter();
                }
            }
        }

        return instance;
    }

    /**
     * 当邮件信箱中的邮件删除时,清除信箱对应的uimessage
     * @param msg 邮件
     */
    @Override
    public boolean onMessageDeleted(Message msg) {
        // Builds a URI of the form CONTENT_URI/uimessage/<id>, so a message with id 42 deletes
        // CONTENT_URI/uimessage/42.
        final Uri uri = Uri.parse(EmailContent.CONTENT_URI + "/uimessage")
                .buildUpon().appendEncodedPath(String.valueOf(msg.getId())).build();
        new ContentProviderTask.DeleteTask().run(EmailApplication.INSTANCE.getContentResolver(),
                uri, null, null);
        // Always false, whatever the delete did.
        return false;
    }

    /**
     * 同步邮件进行拦截或者规则过滤
     * @param newMsg 邮件
     * @return true 正常归档到收件箱  false 该邮件被拦截
     */
    @Override
    public synchronized boolean onNewMessage(Message newMsg) {
        // A message whose mailbox no longer exists is passed through unfiltered and reported as
        // normal.
        if (!AppDataFactory.getMailboxDb().existsMailboxById(newMsg.mMailboxKey)) {
            return true;
        }

        // A black-listed message is handled by the black-list operation and reported as
        // intercepted; rules are skipped for it.
        if (applyBlackList(newMsg)) {
            return false;
        }

        // Rules never stop normal filing; they only mark and act on the message, so the result
        // stays true.
        applyRules(newMsg);
        return true;
    }

    /**
     * 将邮件移入拦截信箱
     * @param updatedMessages 邮件更新列表
     * @return false
     */
    @Override
    public boolean onMessagesUpdated(List<Message> updatedMessages) {
        // Each message is handled on its own, so a failed mailbox lookup for one does not stop the
        // rest.
        for (Message msg : updatedMessages) {
            // Type 6 is used as it stands; when no mailbox of that type exists, the message is
            // left where it is.
            Mailbox mailbox;
            // A provider failure skips this message only.
            try {
                mailbox = AppDataFactory.getMailboxDb().getMailboxByAccountIdAndType(msg.mAccountKey, 6);
            } catch (ProviderUnavailableException e) {
                continue;
            }
            // The stored copy is looked up by server id and that copy is the one moved; lookup
            // errors are ignored.
            AppDataFactory.getMessageDb().queryByServerId(msg.mServerId).subscribe(new Consumer<Message>() {
                @Override
                public void accept(Message msg) {
                    AppDataFactory.getMessageDb().move(msg, mailbox.getId())
                            .subscribe(Functions.logFormat("block list message move result: %s", TAG),
                                    Functions.ignoreError());
                }
            }, Functions.ignoreError());
        }
        // Always false, whatever the moves did.
        return false;
    }

    public synchronized void reloadRules() {
        // Clearing first means that, until the query has delivered, the list holds none of the old
        // rules.
        rules.clear();
        Extensions.fromIterable(AppDataFactory.getFilterDb().getAllRules())
                .subscribe(new Consumer<EmailRule>() {
                    @Override
                    public void accept(EmailRule emailRule) {
                        // Each add holds the class lock, while the method as a whole holds the
                        // instance lock.
                        synchronized (EmailFilter.class) {
                            rules.add(new EmailRuleInfo(emailRule));
                        }
                    }
                }, Functions.ignoreError());
    }

    /**
     * Any change to the filter table triggers a full reload, regardless of the URI.
     */
    class EmailRuleObserver extends ContentObserver {
        EmailRuleObserver(Handler handler) {
            super(handler);
        }

        @Override
        public void onChange(boolean selfChange, Uri uri) {
            super.onChange(selfChange, uri);
            reloadRules();
        }
    }

    /**
     * Mailbox changes reload rules only for deletions.
     */
    class MailboxObserver extends ContentObserver {
        MailboxObserver(Handler handler) {
            super(handler);
        }

        @Override
        public void onChange(boolean selfChange, Uri uri) {
            super.onChange(selfChange, uri);
            // The match is a plain substring test on the notification URI, and a null URI causes
            // no reload.
            if (uri != null && uri.toString().contains("delete")) {
                reloadRules();
            }
        }
    }
}
