package com.android.email.service;

import android.accounts.Account;
import android.app.Service;
import android.content.AbstractThreadedSyncAdapter;
import android.content.ContentProviderClient;
import android.content.Context;
import android.content.Intent;
import android.content.SyncResult;
import android.os.Bundle;
import android.os.IBinder;
import android.util.LongSparseArray;

import com.android.email.mail.Store;
import com.android.emailcommon.mail.exception.MessagingException;
import com.android.emailcommon.provider.Mailbox;
import com.android.emailcommon.provider.MailboxSyncController;
import com.android.mail.utils.EmailLog;
import com.vivo.email.traceinfo.ImapTraceHelper;

/**
 * The sync adapter of POP3 and IMAP system accounts: a system sync fetches the account's inbox,
 * or the folder its extras name, through its protocol's service; a sync of the whole account
 * takes its mailboxes from the server's folder list first, and an IMAP one also fetches the folders
 * switched on in the mailbox sync list.
 */
public class PopImapSyncAdapterService extends Service {
    private static final String TAG = "PopImapSyncAdapterService";

    private static class SyncAdapter extends AbstractThreadedSyncAdapter {
        SyncAdapter(Context context) {
            super(context, true);
        }

        @Override
        public void onPerformSync(Account systemAccount, Bundle extras, String authority,
                ContentProviderClient provider, SyncResult syncResult) {
            Context context = getContext();
            com.android.emailcommon.provider.Account account =
                    com.android.emailcommon.provider.Account.restoreAccountWithAddress(context, systemAccount.name);
            if (account == null) {
                return;
            }
            // A sync asked for one folder (the list's pull, a move) names its mailbox in the extras.
            long mailboxId = extras.getLong(Mailbox.SYNC_EXTRA_MAILBOX_ID, Mailbox.NO_MAILBOX);
            Mailbox mailbox = mailboxId > 0 ? Mailbox.restoreMailboxWithId(context, mailboxId) : null;
            Mailbox inbox = Mailbox.restoreMailboxOfType(context, account.mId, Mailbox.TYPE_INBOX);
            // An IMAP sync is one trace, kept under the key its request's extras pick (a sync or a load more).
            String traceKey = ImapTraceHelper.buildTraceKey(account.mEmailAddress, extras);
            try {
                // The trace takes in the folder list too, so a sync that fails there is recorded.
                if ("imap".equals(account.getProtocol(context))) {
                    EmailLog.trace(TAG, "imap sync start", context, traceKey, 0x80100);
                }
                if (inbox == null || mailbox == null) {
                    // A sync of the whole account (the first one, the periodic one): folders made on
                    // the server since come in with its folder list.
                    Store.getInstance(account, context).updateFolderList();
                    inbox = Mailbox.restoreMailboxOfType(context, account.mId, Mailbox.TYPE_INBOX);
                }
                if ("imap".equals(account.getProtocol(context))) {
                    ImapService.synchronizeMailbox(context, account, mailbox != null ? mailbox : inbox);
                    if (mailbox == null) {
                        // The whole account's sync takes in the folders switched on in the mailbox
                        // sync list too.
                        LongSparseArray<Integer> statuses = MailboxSyncController.querySyncStatuses(context, account.mId);
                        for (int i = 0; i < statuses.size(); i++) {
                            Mailbox on = statuses.valueAt(i) == MailboxSyncController.STATUS_SYNC
                                    ? Mailbox.restoreMailboxWithId(context, statuses.keyAt(i)) : null;
                            if (on != null && on.mType != Mailbox.TYPE_INBOX) {
                                ImapService.synchronizeMailbox(context, account, on);
                            }
                        }
                    }
                    EmailLog.trace(TAG, "imap sync end", context, traceKey, 0x80504);
                } else {
                    Pop3Service.synchronizeMailbox(context, account, mailbox != null ? mailbox : inbox);
                }
            } catch (MessagingException e) {
                EmailLog.w(TAG, e, "sync of %d failed", account.mId);
                if ("imap".equals(account.getProtocol(context))) {
                    EmailLog.trace(TAG, "imap sync with exception ," + e.getMessage(), context, traceKey, 0x80205);
                }
                syncResult.stats.numIoExceptions++;
            }
        }
    }

    private SyncAdapter syncAdapter;

    @Override
    public void onCreate() {
        super.onCreate();
        syncAdapter = new SyncAdapter(getApplicationContext());
    }

    @Override
    public IBinder onBind(Intent intent) {
        return syncAdapter.getSyncAdapterBinder();
    }
}
