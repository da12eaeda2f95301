/*
 * Loads an account's mailboxes, turns them into picker items with localized names for system
 * folders, and creates new local folders. loadMailboxes records the account id that createMailbox
 * and the content observer reuse, so it must run first. Results are delivered to the attached view
 * on the main context. The registered observer reloads the list whenever it is notified, until
 * detachView unregisters it.
 */
package com.vivo.email.ui.filter.email_rule;

import android.content.ContentUris;
import android.content.Context;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;

import com.android.email.mail.provider.EmailProvider;
import com.android.emailcommon.provider.Mailbox;
import com.android.mail.utils.EmailLog;
import com.vivo.email.R;
import com.vivo.email.data.bean.item.AddMailBoxItem;
import com.vivo.email.data.bean.item.BaseMailBoxItem;
import com.vivo.email.data.bean.item.SelectMailBoxItem;
import com.vivo.email.dataProxy.AppDataFactory;
import com.vivo.email.mvpbase.BaseRxMvpPresenter;
import com.vivo.library.coroutinex.CContext;
import com.vivo.library.coroutinex.Consumer;
import com.vivo.library.coroutinex.Extensions;
import com.vivo.library.coroutinex.Function;
import com.vivo.library.coroutinex.Functions;
import com.vivo.library.coroutinex.Publisher;
import com.vivo.library.coroutinex.jvm.MainDispatcher;

import java.util.List;

import kotlin.collections.CollectionsKt;

/**
 * Description: 选择邮箱页面的Presenter
 */
public class SelectMailboxPresenterImpl extends BaseRxMvpPresenter<EmailRuleContract.SelectMailboxView> implements EmailRuleContract.SelectMailboxPresenter {

    private static final String TAG = "SelectMailboxPresenterImpl";
    /**
     * Built with a null Handler, so notifications are not routed through any Handler.
     */
    MailboxObserver mailboxObserver = new MailboxObserver(null);
    /**
     * Set by loadMailboxes and read by createMailbox and the observer; it is 0 until the first
     * load.
     */
    long accountId;

    public SelectMailboxPresenterImpl(Context context) {
        super(context);
    }

    @Override
    public void detachView() {
        super.detachView();
        AppDataFactory.getMailboxDb().unregisterObserver(mailboxObserver);
    }

    class MailboxObserver extends ContentObserver {

        MailboxObserver(Handler handler) {
            super(handler);
        }

        /**
         * Reloads using the last loaded account id, and the reload delivers a fresh list through
         * showMailboxes.
         */
        @Override
        public void onChange(boolean selfChange, Uri uri) {
            super.onChange(selfChange, uri);
            loadMailboxes(accountId);

        }
    }

    /**
     * Maps the mailbox type's flag to a localized label for the ten system folder kinds listed,
     * and any other flag keeps the stored name. Example: a flag of 2 gives the inbox label, while
     * a user folder keeps its own displayName.
     */
    private String getMailboxDisplayName(int type, String name) {
        int resId;
        switch (EmailProvider.getMailboxTypeFlag(type)) {
            case 2: {
                resId = R.string.mailbox_name_display_inbox;
                break;
            }
            case 4: {
                resId = R.string.mailbox_name_display_drafts;
                break;
            }
            case 8: {
                resId = R.string.mailbox_name_display_outbox;
                break;
            }
            case 16: {
                resId = R.string.mailbox_name_display_sent;
                break;
            }
            case 32: {
                resId = R.string.mailbox_name_display_trash;
                break;
            }
            case 64: {
                resId = R.string.mailbox_name_display_junk;
                break;
            }
            case 128: {
                resId = R.string.mailbox_name_display_starred;
                break;
            }
            case 16384: {
                resId = R.string.mailbox_name_display_ad;
                break;
            }
            case 32768: {
                resId = R.string.mailbox_name_display_attachment;
                break;
            }
            case 2048: {
                resId = R.string.mailbox_name_display_unread;
                break;
            }
            default: return name;
        }
        return getContext().getString(resId);
    }

    /**
     * Creates a local folder only if no mailbox of the account already has exactly that
     * displayName; a duplicate shows a toast instead. A null current account ends the call early,
     * logging it with no feedback to the view.
     */
    @Override
    public void createMailbox(String name) {
        // The duplicate check and the creation both use the stored accountId.
        com.android.mail.providers.Account account =
                AppDataFactory.getUiAccountDb().getCurrentAccount();
        if (account == null) {
            EmailLog.v(TAG, "onCreateLocalFolder getCurrentAccount null");
            return;
        }
        AppDataFactory.getMailboxDb().queryMailboxes(accountId).
                flatMap(new Function<List<Mailbox>, Publisher<Boolean>>() {
                @Override
                public Publisher<Boolean> apply(List<Mailbox> mailboxes1) {
                    for (Mailbox each : mailboxes1) {
                        if (each.displayName.equals(name)) {
                            return Publisher.just(true);
                        }
                    }
                    return Publisher.just(false);

                    }
                }).withContext(CContext.main()).subscribeWithError(new Consumer<Boolean>() {
                @Override
                public void accept(Boolean exist) {
                    if (exist) {
                        MainDispatcher.showToastMessage(
                                getContext(),
                                getContext().getResources().getString(
                                        R.string.toast_folder_is_exit
                                )
                        );
                    } else {
                        AppDataFactory.getMailboxDb().insertLocal(name, accountId)
                        .withContext(CContext.main())
                        .subscribeWithError(new Consumer<Uri>() {
                            @Override
                            public void accept(Uri uri) {
                                // ContentUris.parseId reads the trailing numeric segment of the
                                // insert Uri as the new mailbox id, which is passed to the view
                                // with the name.
                                getMvpView().onMailboxCreated(ContentUris.parseId(uri), name);
                                                }
                        },
                                    Functions.errorConsumer());
                    }
                }
            }, Functions.errorConsumer());
    }

    /**
     * Queries the account's mailboxes, maps each one to a SelectMailBoxItem with its display name
     * and id, and collects them into a list.
     */
    public void loadMailboxes(long account) {
        accountId = account;
        Extensions.flatten(AppDataFactory.getMailboxDb().queryMailboxes(account))
                .map(new Function<Mailbox, BaseMailBoxItem>() {
                    @Override
                    public BaseMailBoxItem apply(Mailbox mailbox) {
                        SelectMailBoxItem item = new SelectMailBoxItem(getMailboxDisplayName(mailbox.type, mailbox.displayName), mailbox.id, 1);
                        return item;
                    }
                }).collect().map(new Function<Iterable<BaseMailBoxItem>, List<BaseMailBoxItem>>() {
            @Override
            public List<BaseMailBoxItem> apply(Iterable<BaseMailBoxItem> mailboxItems) {
                List<BaseMailBoxItem> ans = CollectionsKt.toMutableList(mailboxItems);
                // The add row is prepended only when the account has mailboxes, so an empty
                // account yields an empty picker. Example: [Inbox, Sent] becomes [add, Inbox,
                // Sent], which the adapter renders as view types 1, 2, 2.
                if (!ans.isEmpty()) {
                    ans.add(0, new AddMailBoxItem());
                }
                return ans;
                    }
                }).withContext(CContext.main()).
                subscribeWithError(new Consumer<List<BaseMailBoxItem>>() {
                    @Override
                    public void accept(List<BaseMailBoxItem> item) {
                        getMvpView().showMailboxes(item);
                    }
        },
                        Functions.errorConsumer()
                );
        // Once registered, the observer's onChange calls back into this method with the stored
        // account id.
        AppDataFactory.getMailboxDb().registerObserver(mailboxObserver);
    }
}
