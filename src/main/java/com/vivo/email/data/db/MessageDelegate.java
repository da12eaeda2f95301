/*
 * Reads, locates and moves email messages through the email content provider. Loading by server id
 * and moving run inside Callables handed to createObservable from BaseDbDelegate. Filling the
 * mailbox key queries directly on the calling thread. Moving a message first rewrites its
 * mailboxKey column and only then asks the sync framework for a manual, expedited sync of the
 * target mailbox.
 */
package com.vivo.email.data.db;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import com.android.email.service.EmailServiceUtils;
import com.android.emailcommon.provider.Account;
import com.android.emailcommon.provider.EmailContent;
import com.android.emailcommon.provider.Mailbox;
import com.android.emailcommon.provider.ProviderUnavailableException;
import com.vivo.email.data.BaseDbDelegate;

import io.reactivex.Observable;

import java.util.concurrent.Callable;

/**
 * 功能说明：message操作实现
 */
public class MessageDelegate extends BaseDbDelegate implements MessageInterface {


    public MessageDelegate(Context context) {
        super(context);
    }

    /**
     * Matches on the syncServerId column and restores only the first matching row; when nothing
     * matches, the result is a freshly constructed Message with default fields rather than null.
     */
    @Override
    public Observable<EmailContent.Message> loadMessageByServerId(final String serverId) {
        return createObservable(new Callable<EmailContent.Message>() {
            @Override
            public EmailContent.Message call() throws Exception {
                return loadMessage();
            }

            private EmailContent.Message loadMessage() throws Exception {
                EmailContent.Message message = new EmailContent.Message();
                String[] args = new String[]{serverId};
                Cursor cursor = getContext().getContentResolver().query(EmailContent.Message.CONTENT_URI, EmailContent.Message.CONTENT_PROJECTION,
                        "syncServerId = ?", args, null);
                // A null cursor means the provider could not be reached, so the Callable throws
                // ProviderUnavailableException instead of returning an empty message.
                if (cursor == null) {
                    throw new ProviderUnavailableException();
                }
                try {
                    if (cursor.moveToFirst()) {
                        message.restore(cursor);
                    }
                } finally {
                    cursor.close();
                }

                return message;
            }
        });
    }

    /**
     * Unlike the other two methods, this runs synchronously on the caller's thread and writes into
     * the message passed in, looking up the mailbox of type 6 that belongs to message.mAccountKey.
     */
    @Override
    public void fillMailboxKey(EmailContent.Message message) {
        String[] mailboxIdArgs = new String[] {
                String.valueOf(message.mAccountKey),
                "6"};
        Cursor cursor = getContext().getContentResolver().query(Mailbox.CONTENT_URI, Mailbox.CONTENT_PROJECTION,
                "accountKey = ? and type = ?", mailboxIdArgs, null);
        if (cursor == null) {
            throw new ProviderUnavailableException();
        }
        try {
            // When no such mailbox exists, message.mMailboxKey is left as it was; the method then neither
            // throws nor reports it.
            if (cursor.moveToFirst()) {
                // The first projection column is stored as the key; if several mailboxes match,
                // only the first row counts.
                message.mMailboxKey = cursor.getLong(0);
            }
        } finally {
            cursor.close();
        }
    }

    /**
     * Yields true only when the update touched at least one row and a sync request was issued, and
     * false otherwise.
     */
    @Override
    public Observable<Boolean> moveToMailbox(final EmailContent.Message message, final long mailboxKey) {
        return createObservable(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return moveMessage();
            }

            private Boolean moveMessage() throws Exception {
                Uri msgUri = ContentUris.withAppendedId(EmailContent.Message.CONTENT_URI, message.mId);
                ContentValues cv = new ContentValues();
                cv.put("mailboxKey", mailboxKey);
                int rows = getContext().getContentResolver().update(msgUri, cv, null, null);
                // A false result for a missing account or missing service info comes after the
                // update has already changed the row, so the move itself is not undone.
                if (rows > 0) {
                    Context context = getContext();
                    final Account account = Account.restoreAccountWithId(context, message.mAccountKey);
                    if (account == null) {
                        return false;
                    }
                    EmailServiceUtils.EmailServiceInfo info =
                            EmailServiceUtils.getServiceInfo(context, account.getProtocol(context));
                    if (info == null) {
                        return false;
                    }
                    // Pairs the email address with the service's account type, which is what
                    // ContentResolver.requestSync needs to reach the matching sync adapter.
                    final android.accounts.Account acct =
                            new android.accounts.Account(account.mEmailAddress, info.accountType);
                    // The sync bundle names the destination mailbox, so only the mailbox that
                    // received the message is refreshed; the manual, expedited and do-not-retry
                    // flags make it a one-shot immediate request.
                    final Bundle extras = Mailbox.createSyncBundle(mailboxKey);
                    extras.putBoolean(ContentResolver.SYNC_EXTRAS_MANUAL, true);
                    extras.putBoolean(ContentResolver.SYNC_EXTRAS_DO_NOT_RETRY, true);
                    extras.putBoolean(ContentResolver.SYNC_EXTRAS_EXPEDITED, true);
                    // Request a callback for completion of this specific request
                    extras.putString("callback_uri",
                            EmailContent.CONTENT_URI.toString());
                    extras.putString("callback_method", "sync_status");
                    ContentResolver.requestSync(acct, EmailContent.AUTHORITY, extras);
                    return true;
                }
                return false;
            }
        });
    }
}
