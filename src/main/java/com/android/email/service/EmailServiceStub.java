package com.android.email.service;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.android.email.mail.Sender;
import com.android.email.mail.Store;
import com.android.email.mail.providers.Conversation;
import com.android.emailcommon.mail.exception.MessagingException;
import com.android.emailcommon.provider.Account;
import com.android.emailcommon.provider.EmailContent;
import com.android.emailcommon.provider.Mailbox;
import com.android.emailcommon.utility.AttachmentUtilities;
import com.android.mail.utils.EmailLog;
import com.vivo.email.ui.main.attachment.AttachmentDownloadNotifier;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The mail work every protocol shares: sending the outbox through the account's SMTP server, and
 * loading an attachment's content from the incoming server.
 */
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

    /**
     * Loads an attachment that sync only recorded: its content comes from the server into the
     * attachment directory, and its row becomes saved with the file as its content. Returns the
     * content uri, or null when it could not be loaded. Whoever waits for the download hears how
     * it went through AttachmentDownloadNotifier: 0 loaded, else 32 (a failed download).
     */
    public static Uri loadAttachment(Context context, long attachmentId) {
        EmailContent.Attachment att = EmailContent.Attachment.restoreAttachmentWithId(context, attachmentId);
        if (att == null) {
            return null;
        }
        EmailContent.Message message = EmailContent.Message.restoreMessageWithId(context, att.mMessageKey);
        Account account = Account.restoreAccountWithId(context, att.mAccountKey);
        Mailbox mailbox = message == null ? null : Mailbox.restoreMailboxWithId(context, message.mMailboxKey);
        Uri uri = att.getContentUri() != null ? Uri.parse(att.getContentUri()) : null;
        ContentValues values = new ContentValues(3);
        if (uri == null && account != null && mailbox != null && message.mServerId != null) {
            // saveMessage recorded the message's attachment parts in order, so the row's place
            // among them names its part.
            int index = 0;
            for (EmailContent.Attachment other : EmailContent.Attachment.restoreAttachmentsWithMessageId(context, message.mId)) {
                if (other.mId < att.mId) {
                    index++;
                }
            }
            File file = new File(AttachmentUtilities.getAttachmentDirectory(context), String.valueOf(att.mId));
            try {
                Store.getInstance(account, context).loadAttachment(mailbox, message.mServerId, index, file);
                uri = Uri.fromFile(file);
                att.setContentUri(uri.toString());
                values.put(EmailContent.AttachmentColumns.CONTENT_URI_COLUMN, att.getContentUri());
                values.put(EmailContent.AttachmentColumns.UI_DOWNLOADED_SIZE, file.length());
            } catch (MessagingException e) {
                EmailLog.w(TAG, e, "load of attachment %d failed", attachmentId);
            }
        }
        values.put(EmailContent.AttachmentColumns.UI_STATE, uri != null ? com.android.mail.providers.Attachment.STATE_SAVED
                : com.android.mail.providers.Attachment.STATE_FAILED);
        att.update(context, values);
        AttachmentDownloadNotifier.notifyStatus(context, att, uri != null ? 0 : 32);
        return uri;
    }
}
