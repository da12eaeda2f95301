/*
 * Reads and changes mailboxes (folders) through the content resolver. Methods that return an
 * Observable do their work on subscription through createObservable; findMailbox, hasMailbox and
 * getCurrentFolder run at once. updateFolders saves folder order and visibility, sending leading
 * combined folders to VivoPreferences and the rest to the provider as a batch of sortKey updates.
 * updateFolder starts a "load more" per real mailbox through the IMAP or POP3 service, after
 * getMailboxesWithId has turned a virtual combined id into real mailboxes. The current folder is
 * not stored here: it is the folder of the last sticky FolderChangedEvent.
 */
package com.vivo.email.data.db;

import android.content.ContentProviderOperation;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;

import com.android.email.provider.EmailProvider;
import com.android.email.service.ImapService;
import com.android.email.service.Pop3Service;
import com.android.emailcommon.provider.Account;
import com.android.emailcommon.provider.ConversationUtils;
import com.android.emailcommon.provider.EmailContent;
import com.android.emailcommon.provider.Mailbox;
import com.android.emailcommon.provider.ProviderUnavailableException;
import com.android.mail.providers.Folder;
import com.android.mail.utils.LogUtils;
import com.google.android.mail.common.base.Preconditions;
import com.vivo.email.VivoPreferences;
import com.vivo.email.data.BaseDbDelegate;
import com.vivo.email.eventbus.FolderChangedEvent;
import com.vivo.email.utils.Hints;
import com.vivo.library.eventbus.EventBus;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class MailBoxDelegate extends BaseDbDelegate implements MailBoxInterface {

    public MailBoxDelegate(Context context) {
        super(context);
    }


    /**
     * Never returns null when the provider answers: with no matching row the result is a fresh,
     * unsaved Mailbox. With several rows only the first is restored. A null cursor raises
     * ProviderUnavailableException.
     */
    @Override
    public Mailbox findMailbox(long accountId, int type) {
        Mailbox mailbox = new Mailbox();
        String selection = "accountKey = ? and type = ?";
        String[] selectionArgs = {
                accountId + "",
                type + ""};
        Cursor cursor = getContext().getContentResolver().query(Mailbox.CONTENT_URI, Mailbox.CONTENT_PROJECTION, selection, selectionArgs, null);
        if (cursor == null) {
            throw new ProviderUnavailableException();
        }
        try {
            if (cursor.moveToFirst()) {
                mailbox.restore(cursor);
            }
        } finally {
            cursor.close();
        }
        return mailbox;
    }

    @Override
    public Observable<List<Mailbox>> observeMailboxes(final long accountId) {
        return createObservable(new Callable<List<Mailbox>>() {
            @Override
            public List<Mailbox> call() throws Exception {
                // Lists only type 11 mailboxes of the account, the same type createMailbox gives
                // new ones; the id is concatenated into the selection.
                String selection = "type = 11 and accountKey = " + accountId;
                return queryMailboxes(selection, null, null);
            }
        });
    }

    @Override
    public Observable<Uri> createMailbox(final String name, final long accountId) {
        return createObservable(new Callable<Uri>() {
            @Override
            public Uri call() throws Exception {
                // The new mailbox is built with type 11 so observeMailboxes will list it. Its
                // server id comes from Mailbox.getServerIdForType, and save returns the new row's
                // uri.
                Mailbox mailbox = new Mailbox();
                mailbox.mAccountKey = accountId;
                mailbox.mType = 11;
                mailbox.mSyncInterval = -1;
                mailbox.mFlagVisible = true;
                mailbox.mServerId = Mailbox.getServerIdForType(getContext(), 11);
                mailbox.mDisplayName = name;
                mailbox.mParentKey = -1L;
                mailbox.mFlags = 8;
                return mailbox.save(getContext());
            }
        });
    }

    @Override
    public void registerObserver(ContentObserver contentObserver) {
        if (contentObserver == null) {
            return;
        }
        // Registered with descendants true, so changes to any uri under the notifier uri reach the
        // observer.
        getContext().getContentResolver().registerContentObserver(Mailbox.NOTIFIER_URI, true, contentObserver);
    }

    @Override
    public void unregisterObserver(ContentObserver contentObserver) {
        if (contentObserver == null) {
            return;
        }
        getContext().getContentResolver().unregisterContentObserver(contentObserver);
    }

    @Override
    public Observable<Boolean> deleteByUri(final Uri uri) {
        // A null uri throws here when the method is called, not later on subscription.
        Preconditions.checkNotNull(uri);
        return createObservable(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                // Nothing is deleted directly here: the uri is queried and any cursor closed, and
                // true is emitted whether the query succeeds, fails or returns null.
                Cursor cursor = null;
                try {
                    cursor = getContext().getContentResolver().query(
                            uri,
                            null,
                            null,
                            null,
                            null);
                } catch (Exception e) {
                    // A failed query is ignored
                }
                if (cursor != null) {
                    cursor.close();
                }
                return true;
            }
        });
    }

    @Override
    public Folder getCurrentFolder() {
        // Sticky events keep the last posted value, so this is the folder of the most recent
        // FolderChangedEvent, or null if none was posted.
        FolderChangedEvent event = EventBus.INSTANCE.getStickyEvent(FolderChangedEvent.class);
        if (event == null) {
            return null;
        }

        return event.getFolder();
    }

    @Override
    public Observable<Boolean> updateFolders(final List<Folder> folders) {
        // A null list throws at call time. The list passed in is changed: its leading combined
        // folders are removed before the rest is saved.
        Preconditions.checkNotNull(folders);
        return createObservable(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                final ArrayList<ContentProviderOperation> ops =
                        new ArrayList<ContentProviderOperation>();
                // Up to four leading combined folders are taken off the front; i is the position
                // each one is stored under. For example, with [combined inbox, combined starred,
                // account folder, ...], inbox gets index 0, starred gets index 1, and the loop
                // stops at the first non-combined folder. A combined folder of none of the four
                // kinds still uses up an index.
                int i = 0;
                while (i < 4) {
                    Folder folder = folders.get(0);
                    if (!folder.isCombined()) {
                        break;
                    }
                    folders.remove(0);
                    if (folder.isInbox()) {
                        VivoPreferences.getInstance(getContext()).setShowCombinedInbox(folder.visible);
                        VivoPreferences.getInstance(getContext()).setCombinedInboxIndex(i);
                    } else if (folder.isVip()) {
                        VivoPreferences.getInstance(getContext()).setShowCombinedVip(folder.visible);
                        VivoPreferences.getInstance(getContext()).setCombinedVipIndex(i);
                    } else if (folder.isStarred()) {
                        VivoPreferences.getInstance(getContext()).setShowCombinedStar(folder.visible);
                        VivoPreferences.getInstance(getContext()).setCombinedStarIndex(i);
                    } else if (folder.isUnread()) {
                        VivoPreferences.getInstance(getContext()).setShowCombinedUnread(folder.visible);
                        VivoPreferences.getInstance(getContext()).setCombinedUnreadIndex(i);
                    }
                    i = i + 1;
                }

                // The remaining folders get sortKey 0, 1, 2 in list order, along with their
                // visibility, as one update per mailbox id.
                int sortKey = 0;
                while (sortKey < folders.size()) {
                    Folder folder = folders.get(sortKey);
                    final ContentValues values = new ContentValues();
                    values.put("sortKey", sortKey);
                    values.put("flagVisible", folder.visible);
                    ops.add(ContentProviderOperation.newUpdate(
                            ContentUris.withAppendedId(Mailbox.CONTENT_URI, folder.id))
                            .withValues(values).build());
                    sortKey++;
                }
                // All updates go to the email authority in one batch; a failure throws out of the
                // callable, so the Observable errors instead of emitting true.
                getContext().getContentResolver().applyBatch(EmailContent.AUTHORITY, ops);
                return true;
            }
        });
    }

    @Override
    public Boolean hasMailbox(long mailboxId) {
        // True only when a row with this id exists and has type 0 or 1; the cursor is closed
        // either way.
        String selection = "_id = " + mailboxId + " and (type = 0 or type = 1)";
        boolean hasMailbox = false;
        final Cursor cursor = getContext().getContentResolver().query(Mailbox.CONTENT_URI,
                Mailbox.CONTENT_PROJECTION, selection, null, null);

        if (cursor != null && cursor.getCount() > 0) {
            hasMailbox = true;
        }

        if (cursor != null) {
            cursor.close();
        }
        return hasMailbox;
    }

    /**
     * A null cursor raises ProviderUnavailableException. Rows that getContent cannot turn into a
     * Mailbox are left out rather than added as null.
     */
    private List<Mailbox> queryMailboxes(String selection, String[] selectionArgs, String sortOrder) {
        List<Mailbox> mailboxList = new ArrayList<>();
        Cursor cursor = getContext().getContentResolver().query(Mailbox.CONTENT_URI,
                Mailbox.CONTENT_PROJECTION, selection, selectionArgs, sortOrder);
        if (cursor == null) {
            throw new ProviderUnavailableException();
        }
        try {
            if (cursor.moveToFirst()) {
                do {
                    Mailbox mailbox = EmailContent.getContent(getContext(), cursor, Mailbox.class);
                    if (mailbox != null) {
                        mailboxList.add(mailbox);
                    }
                } while (cursor.moveToNext());
            }
        } finally {
            cursor.close();
        }
        return mailboxList;
    }

    @Override
    public Observable<Boolean> updateFolder(final Folder folder) {
        return createObservable(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                // Becomes true once any mailbox gets past the account and sync checks. This holds
                // for any protocol, even one that matches neither branch. If a service call
                // throws, the exception ends the callable first.
                boolean isReceiving = false;
                // A mailbox whose account is already syncing is skipped; the syncing flag is set
                // around each service call and cleared afterwards, also when a call throws.
                for (Mailbox mailbox : getMailboxesWithId(getContext(), folder.id)) {
                    if (mailbox == null) {
                        LogUtils.d(LogUtils.TAG, "requestFolderLoadMore " +
                                "restoreMailboxWithId failed :" + mailbox);
                        continue;
                    }
                    Account account = Account.restoreAccountWithId(getContext(), mailbox.mAccountKey);
                    if (account == null) {
                        LogUtils.d(LogUtils.TAG, "requestFolderLoadMore " +
                                "restoreAccountWithId failed :" + mailbox);
                        continue;
                    }
                    String protocol = account.getProtocol(getContext());
                    if (Hints.getSyncState(account.getEmailAddress())) {
                        LogUtils.d(LogUtils.TAG, account.getEmailAddress() +
                                " SyncState false , cancle loadmore :" + mailbox);
                        continue;
                    }
                    Hints.setSyncState(account.getEmailAddress(), true);
                    try {
                        if ("imap".equals(protocol)) {
                            ImapService.loadMoreMessages(getContext(), account, mailbox);
                            // Only the IMAP branch reports the load-more as finished to the
                            // provider; the POP3 branch does not.
                            EmailProvider.onLoadMoreFinished(getContext(), mailbox, 0, null);
                        } else if ("pop3".equals(protocol)) {
                            Pop3Service.loadMoreMessages(getContext(), account, mailbox);
                        }
                    } finally {
                        Hints.setSyncState(account.getEmailAddress(), false);
                    }
                    isReceiving = true;
                }
                return isReceiving;
            }

        });
    }

    /**
     * A real id gives a one-element list holding whatever restoreMailboxWithId returns, which may
     * be null; updateFolder checks for that. A combined virtual id is expanded into every mailbox
     * of the matching types. Other virtual ids, and combined types not handled below, give an
     * empty list.
     */
    private List<Mailbox> getMailboxesWithId(Context context, long mailboxId) {
        List<Mailbox> mailboxList = new ArrayList<Mailbox>();
        if (ConversationUtils.isVirtualMailbox(mailboxId)) {
            if (ConversationUtils.isCombinedMailbox(mailboxId)) {
                Cursor cursor = null;
                int type = ConversationUtils.getMailboxType(mailboxId);
                try {
                    // Combined types 0 and 10 both expand to all type 0 mailboxes, and type 13 to
                    // those of type 0 or 5. A query failure is logged and whatever was collected
                    // so far is returned.
                    if (type == 0
                            || type == 10) {
                        cursor = context.getContentResolver().query(Mailbox.CONTENT_URI, Mailbox.CONTENT_PROJECTION, "type=0", null, null, null);
                        while (cursor != null && cursor.moveToNext()) {
                            Mailbox smartMailbox = EmailContent.getContent(context, cursor, Mailbox.class);
                            if (smartMailbox == null) {
                                continue;
                            }
                            mailboxList.add(smartMailbox);
                        }
                    } else if (type == 13) {
                        cursor = context.getContentResolver().query(Mailbox.CONTENT_URI, Mailbox.CONTENT_PROJECTION, "type=0 OR type=5", null, null, null);
                        while (cursor != null && cursor.moveToNext()) {
                            Mailbox smartMailbox = EmailContent.getContent(context, cursor, Mailbox.class);
                            if (smartMailbox == null) {
                                continue;
                            }
                            mailboxList.add(smartMailbox);
                        }
                    }
                } catch (Exception e) {
                    LogUtils.e(LogUtils.TAG, "getMailboxWithId Exception :" + e.toString());
                } finally {
                    if (cursor != null && !cursor.isClosed()) {
                        cursor.close();
                    }
                }
            } else {
                LogUtils.e(LogUtils.TAG, "getMailboxWithId Is it has any virtual mailbox but it's not " +
                        "combined?");
            }
        } else {
            mailboxList.add(Mailbox.restoreMailboxWithId(context, mailboxId));
        }
        return mailboxList;
    }
}
