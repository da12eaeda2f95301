package com.android.mail.providers;

import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.android.email.mail.providers.Conversation;

/**
 * A message as the screens show it: one row of UIProvider.MESSAGE_PROJECTION, or of the Message
 * table itself (its own column names are read where the ui ones are missing).
 */
public class Message {
    public long id;
    public String serverId;
    public Uri uri;
    public String conversationId;
    public String subject;
    public String snippet;
    public String from;
    public String to;
    public String cc;
    public String bcc;
    public String replyTo;
    public long dateReceivedMs;
    public boolean hasAttachments;
    public Uri attachmentListUri;
    public int messageFlags;
    public boolean read;
    public boolean seen;
    public boolean starred;
    public Uri accountUri;
    public long accountKey;
    public long mailboxKey;
    /** Whether the sender is known as an advertiser. */
    public boolean isAd;
    /** The conversation the message was opened from, when there is one. */
    public transient Conversation conversation;

    public Message() {
    }

    public Message(Cursor c) {
        if (c == null || c.isBeforeFirst() && !c.moveToFirst() || c.isAfterLast()) {
            return;
        }
        id = getLong(c, "_id", null);
        serverId = getString(c, "serverMessageId", "syncServerId");
        String u = getString(c, "messageUri", null);
        uri = TextUtils.isEmpty(u) ? null : Uri.parse(u);
        conversationId = getString(c, "conversationId", null);
        subject = getString(c, "subject", null);
        snippet = getString(c, "snippet", null);
        from = getString(c, "fromAddress", "fromList");
        to = getString(c, "toAddresses", "toList");
        cc = getString(c, "ccAddresses", "ccList");
        bcc = getString(c, "bccAddresses", "bccList");
        replyTo = getString(c, "replyToAddress", "replyToList");
        dateReceivedMs = getLong(c, "dateReceivedMs", "timeStamp");
        hasAttachments = getLong(c, "hasAttachments", "flagAttachment") != 0;
        String a = getString(c, "attachmentListUri", null);
        attachmentListUri = TextUtils.isEmpty(a) ? null : Uri.parse(a);
        messageFlags = (int) getLong(c, "messageFlags", "flags");
        read = getLong(c, "read", "flagRead") != 0;
        seen = getLong(c, "seen", "flagSeen") != 0;
        starred = getLong(c, "starred", "flagFavorite") != 0;
        String acc = getString(c, "accountUri", null);
        accountUri = TextUtils.isEmpty(acc) ? null : Uri.parse(acc);
        accountKey = getLong(c, "accountKey", null);
        mailboxKey = getLong(c, "mailboxKey", null);
        isAd = getLong(c, "is_ad", null) != 0;
    }

    private static int index(Cursor c, String column, String tableColumn) {
        int i = c.getColumnIndex(column);
        return i >= 0 || tableColumn == null ? i : c.getColumnIndex(tableColumn);
    }

    private static long getLong(Cursor c, String column, String tableColumn) {
        int i = index(c, column, tableColumn);
        return i < 0 || c.isNull(i) ? 0 : c.getLong(i);
    }

    private static String getString(Cursor c, String column, String tableColumn) {
        int i = index(c, column, tableColumn);
        return i < 0 ? null : c.getString(i);
    }

    public void setStarred(boolean starred) {
        this.starred = starred;
    }

    /** Whether the conversation of the message is starred (the message itself when there is none). */
    public boolean isConversationStarred() {
        return conversation != null ? conversation.starred : starred;
    }

    @Override
    public String toString() {
        return "Message{" + id + ", " + subject + "}";
    }
}
