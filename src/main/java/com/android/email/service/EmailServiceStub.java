package com.android.email.service;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.android.email.mail.Sender;
import com.android.email.mail.providers.Conversation;
import com.android.emailcommon.mail.exception.MessagingException;
import com.android.emailcommon.provider.Account;
import com.android.emailcommon.provider.EmailContent;
import com.android.emailcommon.provider.Mailbox;
import com.android.mail.utils.EmailLog;

import java.util.ArrayList;
import java.util.List;

/** The mail work every protocol shares: sending the outbox through the account's SMTP server. */
public class EmailServiceStub {
    private static final String TAG = "EmailServiceStub";

    private static void writeFlags(ContentResolver resolver, EmailContent.Message message) {
        ContentValues values = new ContentValues(1);
        values.put(EmailContent.MessageColumns.FLAGS, message.mFlags);
        resolver.update(ContentUris.withAppendedId(EmailContent.Message.CONTENT_URI, message.mId), values, null, null);
    }

    /** A message left "sending" (the app died while it went out) goes back to a plain outbox message. */
    public static void restoreMessageState(ContentResolver resolver, EmailContent.Message message) {
        message.mFlags &= ~Conversation.FLAG_SENDING;
        writeFlags(resolver, message);
    }

    /** Marks the message as failed to send, so the list offers to send it again. */
    public static void markMessageSendFailed(ContentResolver resolver, EmailContent.Message message) {
        message.mFlags = (message.mFlags & ~Conversation.FLAG_SENDING) | Conversation.FLAG_SEND_FAILED;
        writeFlags(resolver, message);
    }

    /**
     * Sends every message in the account's outbox; each one sent moves to the sent folder (or is
     * removed when the account has none), each one that fails is marked failed.
     */
    public static void sendMail(Context context, long accountId) {
        Account account = Account.restoreAccountWithId(context, accountId);
        Mailbox outbox = Mailbox.restoreMailboxOfType(context, accountId, Mailbox.TYPE_OUTBOX);
        if (account == null || outbox == null) {
            return;
        }
        ContentResolver resolver = context.getContentResolver();
        List<Long> ids = new ArrayList<>();
        try (Cursor c = resolver.query(EmailContent.Message.CONTENT_URI, new String[]{EmailContent.MessageColumns.ID},
                EmailContent.MessageColumns.MAILBOX_KEY + "=?", new String[]{String.valueOf(outbox.mId)}, null)) {
            while (c != null && c.moveToNext()) {
                ids.add(c.getLong(0));
            }
        }
        if (ids.isEmpty()) {
            return;
        }
        Mailbox sent = Mailbox.restoreMailboxOfType(context, accountId, Mailbox.TYPE_SENT);
        Sender sender = null;
        try {
            sender = Sender.getInstance(context, account);
            for (long id : ids) {
                EmailContent.Message message = EmailContent.Message.restoreMessageWithId(context, id);
                if (message == null) {
                    continue;
                }
                message.mFlags = (message.mFlags | Conversation.FLAG_SENDING) & ~Conversation.FLAG_SEND_FAILED;
                writeFlags(resolver, message);
                try {
                    sender.sendMessage(id);
                } catch (MessagingException e) {
                    EmailLog.w(TAG, e, "send of %d failed", id);
                    markMessageSendFailed(resolver, message);
                    continue;
                }
                if (sent == null) {
                    resolver.delete(ContentUris.withAppendedId(EmailContent.Message.CONTENT_URI, id), null, null);
                } else {
                    ContentValues values = new ContentValues(3);
                    values.put(EmailContent.MessageColumns.MAILBOX_KEY, sent.mId);
                    values.put("displayMailBoxKey", sent.mId);
                    values.put(EmailContent.MessageColumns.FLAGS, message.mFlags & ~Conversation.FLAG_SENDING);
                    resolver.update(ContentUris.withAppendedId(EmailContent.Message.CONTENT_URI, id), values, null, null);
                }
            }
        } catch (MessagingException e) {
            EmailLog.w(TAG, e, "sendMail of account %d failed", accountId);
        } finally {
            if (sender != null) {
                sender.close();
            }
        }
    }
}
