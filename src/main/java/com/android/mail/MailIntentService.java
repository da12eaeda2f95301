/*
 * A single shared instance, made on first use under the class lock, keeps the application context
 * rather than the one passed in, so a short-lived context is not held. onHandleIntent reads the
 * account and folder extras and dispatches on the action, either to set the new-mail indicator or
 * to clear a folder's notification.
 */
package com.android.mail;

import android.content.Context;
import android.content.Intent;

import com.android.email.mail.providers.Folder;
import com.android.email.mail.utils.NotificationUtils;
import com.android.mail.providers.Account;
import com.android.mail.utils.EmailLog;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Runs the new-mail notification work handed to it, one intent after the other, off the main thread. */
public class MailIntentService {
    public static final String ACTION_SEND_SET_NEW_EMAIL_INDICATOR = "com.android.mail.action.SEND_SET_NEW_EMAIL_INDICATOR";
    public static final String ACTION_CLEAR_NEW_MAIL_NOTIFICATIONS = "com.android.mail.action.CLEAR_NEW_MAIL_NOTIFICATIONS";

    private static MailIntentService sInstance;
    private final Context context;
    /**
     * With one thread, calls into NotificationUtils never overlap and run in enqueue order.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    private MailIntentService(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized MailIntentService getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new MailIntentService(context);
        }
        return sInstance;
    }

    public void enqueue(final Intent intent) {
        executor.execute(() -> onHandleIntent(intent));
    }

    private void onHandleIntent(Intent intent) {
        Account account = intent.getParcelableExtra("account");
        Folder folder = intent.getParcelableExtra("folder");
        if (ACTION_SEND_SET_NEW_EMAIL_INDICATOR.equals(intent.getAction())) {
            NotificationUtils.setNewEmailIndicator(context, intent.getIntExtra("unread-count", 0),
                    intent.getIntExtra("unseen-count", 0), account, folder, intent.getBooleanExtra("get-attention", false));
        } else if (ACTION_CLEAR_NEW_MAIL_NOTIFICATIONS.equals(intent.getAction()) && account != null && folder != null) {
            NotificationUtils.clearFolderNotification(context, account, folder, intent.getBooleanExtra("markSeen", false));
        } else {
            EmailLog.i("MailIntentService", "unhandled intent %s", intent);
        }
    }
}
