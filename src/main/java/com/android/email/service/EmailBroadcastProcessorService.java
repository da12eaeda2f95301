/*
 * Runs broadcast work on one background thread owned by a process-wide instance. processIntent and
 * its two aliases queue the intent on a single-thread executor, and handle dispatches on its
 * action; intents run one after another in arrival order, and an unknown action does nothing.
 * notifyNewMail gathers account, folder and message counts from the provider for
 * NotificationUtils, and failInterruptedSends hands each message still flagged as sending to
 * EmailServiceStub.markMessageSendFailed.
 */
package com.android.email.service;

import android.accounts.AccountManager;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;

import com.android.email.EmailNotificationController;
import com.android.email.mail.provider.EmailProvider;
import com.android.email.mail.providers.Conversation;
import com.android.email.mail.providers.Folder;
import com.android.email.mail.utils.NotificationUtils;
import com.android.emailcommon.provider.EmailContent;
import com.android.mail.providers.Account;
import com.android.mail.providers.UIProvider;
import com.android.mail.utils.EmailLog;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Handles the system broadcasts the receivers pass on, one at a time off the main thread: after a
 * boot, messages left "sending" are marked failed; a locale change re-posts the notifications in
 * the new language; an accounts change tells the account watchers; new mail a sync stored posts
 * the new-mail notification.
 */
public class EmailBroadcastProcessorService {
    private static final String TAG = "EmailBroadcastProcessor";
    /**
     * volatile so the double-checked lock in getInstance publishes a fully built instance to other
     * threads.
     */
    private static volatile EmailBroadcastProcessorService sInstance;

    private final Context mContext;
    /**
     * One thread: two broadcasts never run at once, and later ones wait for earlier ones.
     */
    private final ExecutorService mExecutor = Executors.newSingleThreadExecutor();

    private EmailBroadcastProcessorService(Context context) {
        // The application context is kept, so holding the singleton does not keep an activity or
        // service alive.
        mContext = context.getApplicationContext();
    }

    public static EmailBroadcastProcessorService getInstance(Context context) {
        if (sInstance == null) {
            synchronized (EmailBroadcastProcessorService.class) {
                if (sInstance == null) {
                    sInstance = new EmailBroadcastProcessorService(context);
                }
            }
        }
        return sInstance;
    }

    public void processBroadcast(Intent intent) {
        processIntent(intent);
    }

    public void processBroadcastIntent(Intent intent) {
        processIntent(intent);
    }

    public void processIntent(final Intent intent) {
        // Returns at once; the work runs later on the executor thread.
        mExecutor.execute(() -> handle(intent));
    }

    private void handle(Intent intent) {
        String action = intent.getAction();
        EmailLog.i(TAG, "handle " + action);
        if (Intent.ACTION_BOOT_COMPLETED.equals(action)) {
            failInterruptedSends();
        } else if (Intent.ACTION_LOCALE_CHANGED.equals(action)) {
            EmailNotificationController controller = EmailNotificationController.getInstance(mContext);
            try {
                controller.refreshNotifications(0);
            } finally {
                // Clears the controller's isProcessRunning flag even when refreshNotifications
                // throws, so the flag is not left set.
                controller.isProcessRunning.set(false);
            }
        } else if (AccountManager.LOGIN_ACCOUNTS_CHANGED_ACTION.equals(action)) {
            // Observers of the account notifier uri are told to re-read; nothing else is done
            // here.
            mContext.getContentResolver().notifyChange(com.android.emailcommon.provider.Account.NOTIFIER_URI, null);
        } else if ("com.android.mail.action.update_notification".equals(action)) {
            // Missing extras arrive as -1 and are queried as such.
            notifyNewMail(intent.getLongExtra("account", -1), intent.getLongExtra("folder", -1));
        }
    }

    /** New mail a sync stored in the account's folder: the notification of its unread and unseen inbox mail. */
    private void notifyNewMail(long accountId, long mailboxId) {
        ContentResolver resolver = mContext.getContentResolver();
        // All four cursors close when the block ends, whether or not a notification is posted.
        try (Cursor account = resolver.query(EmailProvider.uiUri("uiaccount", accountId), UIProvider.ACCOUNTS_PROJECTION, null, null, null);
             Cursor folder = resolver.query(EmailProvider.uiUri("uifolder", mailboxId), UIProvider.FOLDERS_PROJECTION, null, null, null);
             Cursor unread = resolver.query(ContentUris.withAppendedId(EmailContent.NEW_MESSAGES_URI, accountId), new String[]{"_id"}, null, null, null);
             Cursor unseen = resolver.query(ContentUris.withAppendedId(EmailContent.UNSEEN_MESSAGES_URI, accountId), new String[]{"_id"}, null, null, null)) {
            // Nothing is posted unless both the account and the folder have a row; unread and
            // unseen are passed as row counts, so 3 new rows and 1 unseen row give 3 and 1.
            if (account.moveToFirst() && folder.moveToFirst()) {
                NotificationUtils.handleNewEmail(mContext, unread.getCount(), unseen.getCount(),
                        Account.builder().buildFrom(account), new Folder(folder), true);
            }
        }
    }

    /** A message that was going out when the phone went off never left: it is marked failed. */
    private void failInterruptedSends() {
        // The selection tests the flag bit with a bitwise AND, so a message with FLAG_SENDING set
        // among other flags still matches.
        try (Cursor c = mContext.getContentResolver().query(EmailContent.Message.CONTENT_URI,
                EmailContent.Message.CONTENT_PROJECTION, "(flags & ?) != 0",
                new String[]{String.valueOf(Conversation.FLAG_SENDING)}, null)) {
            // A null cursor skips the loop, so nothing is marked.
            while (c != null && c.moveToNext()) {
                EmailContent.Message message = new EmailContent.Message();
                message.restore(c);
                // markMessageSendFailed clears FLAG_SENDING, sets FLAG_SEND_FAILED and writes the
                // flags back to the row.
                EmailServiceStub.markMessageSendFailed(mContext.getContentResolver(), message);
            }
        }
    }
}
