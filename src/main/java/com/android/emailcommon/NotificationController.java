/*
 * Declares the notification operations used by the mail code. They show and cancel notifications
 * for new messages, outbox and send failures, attachments, login failures, and security and sync
 * errors, and they dispatch an intent. Per-message calls identify the message by id, usually along
 * with its account id, while account-level calls take the Account itself.
 */
package com.android.emailcommon;

import android.content.Context;
import android.content.Intent;

import com.android.emailcommon.mail.exception.MessagingException;
import com.android.emailcommon.provider.Account;
import com.android.emailcommon.provider.EmailContent;

public interface NotificationController {
    void cancelAllNotifications();

    void cancelAttachmentNotification(long attachmentId);

    void cancelLoginFailedNotifications();

    void cancelNewMessageNotification(long messageId);

    void cancelSendFailedNotification(long messageId, long accountId);

    void dispatchIntent(Context context, Intent intent);

    void showAttachmentNotification(EmailContent.Attachment attachment);

    void showErrorNotifications();

    void showLoginFailedNotification(Account account);

    void showNewMessageNotification(long messageId, long accountId);

    void showOutboxNotification(long messageId, long accountId);

    void showSecurityNotification(Account account);

    void showSendFailedNotification(long messageId, long accountId, MessagingException me);

    void showSyncErrorNotification(Context context, Account account);
}
