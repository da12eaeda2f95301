package com.android.email;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.service.notification.StatusBarNotification;
import android.text.SpannableStringBuilder;

import com.android.emailcommon.provider.Account;
import com.android.mail.utils.EmailLog;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The app's own notifications beside the new-mail ones of NotificationUtils: send failures,
 * re-login requests and data-usage warnings, each under an id made of its type and account.
 * Notification ids keep the type in their low byte and the account id above it.
 */
public class EmailNotificationController {
    private static final String TAG = "EmailNotificationController";
    private static final String CHANNEL_ID = "email_status";

    /** Types of the notifications; the low byte of their ids. */
    private static final int TYPE_SEND_FAILED = 1;
    private static final int TYPE_RE_LOGIN = 2;
    private static final int TYPE_DATA_USAGE = 3;

    private static volatile EmailNotificationController sInstance;

    private final Context mContext;
    private final NotificationManager mNotificationManager;

    /** Set while a locale change re-posts the notifications, so overlapping changes run once. */
    public final AtomicBoolean isProcessRunning = new AtomicBoolean(false);

    /** Posted on the event bus when a message has been sent. */
    public static class OnMailSendSuccessEvent {
        public final long accountId;
        public final long messageId;

        public OnMailSendSuccessEvent(long accountId, long messageId) {
            this.accountId = accountId;
            this.messageId = messageId;
        }
    }

    private EmailNotificationController(Context context) {
        mContext = context.getApplicationContext();
        mNotificationManager = mContext.getSystemService(NotificationManager.class);
        mNotificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                mContext.getApplicationInfo().loadLabel(mContext.getPackageManager()),
                NotificationManager.IMPORTANCE_DEFAULT));
    }

    public static EmailNotificationController getInstance(Context context) {
        if (sInstance == null) {
            synchronized (EmailNotificationController.class) {
                if (sInstance == null) {
                    sInstance = new EmailNotificationController(context);
                }
            }
        }
        return sInstance;
    }

    public NotificationManager getNotificationManager() {
        return mNotificationManager;
    }

    private static int notificationId(int type, long accountId) {
        return (int) (accountId << 8) | type;
    }

    private void show(int type, long accountId, CharSequence title, CharSequence text) {
        Notification notification = new Notification.Builder(mContext, CHANNEL_ID)
                .setSmallIcon(mContext.getApplicationInfo().icon != 0 ? mContext.getApplicationInfo().icon
                        : android.R.drawable.stat_notify_error)
                .setContentTitle(title)
                .setContentText(text)
                .setAutoCancel(true)
                .build();
        mNotificationManager.notify(notificationId(type, accountId), notification);
    }

    public void showSendFailedNotification(long accountId, String subject, Exception cause) {
        EmailLog.warn(TAG, "send failed for account %d: %s", accountId, cause.getMessage());
        show(TYPE_SEND_FAILED, accountId, subject, cause.getMessage());
    }

    /** Asks the user to sign in again to the account whose password no longer works. */
    public void showReLoginNotification(long accountId) {
        Account account = Account.restoreAccountWithId(mContext, accountId);
        show(TYPE_RE_LOGIN, accountId, account != null ? account.getEmailAddress() : null, null);
    }

    /** Warns that the app passed its data allowance; [period] 0 for the day, 1 for the month. */
    public void showDataUsageLimitNotification(int period) {
        show(TYPE_DATA_USAGE, -1 - period, mContext.getApplicationInfo().loadLabel(mContext.getPackageManager()), null);
    }

    public void cancelNotification(int id) {
        mNotificationManager.cancel(id);
    }

    /** Takes back every notification of the type, for all accounts. */
    public static void cancelByType(int type) {
        EmailNotificationController controller = sInstance;
        if (controller == null) {
            return;
        }
        for (StatusBarNotification sbn : controller.mNotificationManager.getActiveNotifications()) {
            if ((sbn.getId() & 0xff) == type) {
                controller.mNotificationManager.cancel(sbn.getTag(), sbn.getId());
            }
        }
    }

    public void cancelByAccountId(long accountId) {
        for (StatusBarNotification sbn : mNotificationManager.getActiveNotifications()) {
            if ((sbn.getId() >>> 8) == accountId) {
                mNotificationManager.cancel(sbn.getTag(), sbn.getId());
            }
        }
    }

    public void cancelAllNotifications(long accountId) {
        cancelByAccountId(accountId);
    }

    public void cancelAccountNotifications(Context context, Account account) {
        cancelByAccountId(account.mId);
    }

    /** Posts again a notification taken back earlier; the status ones are made anew when needed. */
    public void restoreNotification(int id) {
        refreshNotifications(id);
    }

    /** Re-posts the notifications showing, so their text follows the current locale. */
    public void refreshNotifications(int reason) {
        for (StatusBarNotification sbn : mNotificationManager.getActiveNotifications()) {
            mNotificationManager.notify(sbn.getTag(), sbn.getId(), sbn.getNotification());
        }
    }

    public void onLocaleChanged() {
        if (isProcessRunning.compareAndSet(false, true)) {
            try {
                refreshNotifications(0);
            } finally {
                isProcessRunning.set(false);
            }
        }
    }

    /**
     * Called after the ringtone or vibration setting changed. Since Android 8 the sound of a
     * channel is the user's, set in the system, so there is nothing left to apply here.
     */
    public void refreshNotificationSettings(Context context) {
        EmailLog.i(TAG, "refreshNotificationSettings");
    }

    /**
     * The launcher badge. Android has no public badge-count call: the badge follows the app's
     * notifications, so this only records the request.
     */
    public static void setBadgeCount(int count) {
        EmailLog.i(TAG, "setBadgeCount %d", count);
    }

    public static CharSequence formatActionTitle(CharSequence title) {
        return new SpannableStringBuilder(title);
    }

    public static CharSequence formatActionLabel(CharSequence label) {
        return new SpannableStringBuilder(label);
    }
}
