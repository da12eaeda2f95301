/*
 * Builds a message from a cursor row and sends it between screens as a Parcelable. Each value
 * comes from its ui column name or, when that column is missing, from the Message table's own
 * name. The cursor constructor reads through index, getLong and getString. The Parcel constructor
 * and writeToParcel must keep the same field order. The conversation link is set by the caller and
 * only feeds the two isConversation getters.
 */
package com.android.mail.providers;

import android.database.Cursor;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.android.email.mail.providers.Conversation;

/**
 * A message as the screens show it: one row of UIProvider.MESSAGE_PROJECTION, or of the Message
 * table itself (its own column names are read where the ui ones are missing).
 */
public class Message implements Parcelable {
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
        // Every field stays at its default when there is no row: a null cursor, an empty one
        // (still before first, and moveToFirst fails), or one past its end. A cursor still before
        // its first row is moved onto it, so the caller's cursor position changes.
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
        // Flag columns become booleans by comparing with 0, so a NULL or missing column reads as
        // false.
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
        // is_ad has no table fallback and is not in UIProvider.MESSAGE_PROJECTION, so rows queried
        // with that projection give isAd false.
        isAd = getLong(c, "is_ad", null) != 0;
    }

    /**
     * Returns the ui column's index when it exists. Only when that is -1 and a table name is given
     * is the table name tried. Example: a Message table row has no fromAddress, so fromList is
     * used; if neither exists the result is -1.
     */
    private static int index(Cursor c, String column, String tableColumn) {
        int i = c.getColumnIndex(column);
        return i >= 0 || tableColumn == null ? i : c.getColumnIndex(tableColumn);
    }

    /**
     * A missing column and an SQL NULL both give 0, so callers cannot tell an absent value from
     * zero.
     */
    private static long getLong(Cursor c, String column, String tableColumn) {
        int i = index(c, column, tableColumn);
        return i < 0 || c.isNull(i) ? 0 : c.getLong(i);
    }

    /**
     * A missing column gives null instead of throwing.
     */
    private static String getString(Cursor c, String column, String tableColumn) {
        int i = index(c, column, tableColumn);
        return i < 0 ? null : c.getString(i);
    }

    public void setStarred(boolean starred) {
        this.starred = starred;
    }

    /** Whether the conversation of the message is starred (the message itself when there is none). */
    public boolean isConversationStarred() {
        // The conversation is transient and never parceled, so on a copy rebuilt from a Parcel
        // this falls back to the message's own flag.
        return conversation != null ? conversation.starred : starred;
    }

    public void setRead(boolean read) {
        this.read = read;
    }

    /** Whether the conversation of the message is read (the message itself when there is none). */
    public boolean isConversationRead() {
        return conversation != null ? conversation.read : read;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them, turning the 1 or 0 ints back
     * into booleans. A new field must be added at the same place in both methods, or every later
     * field is read shifted.
     */
    protected Message(Parcel in) {
        id = in.readLong();
        serverId = in.readString();
        uri = in.readParcelable(Uri.class.getClassLoader());
        conversationId = in.readString();
        subject = in.readString();
        snippet = in.readString();
        from = in.readString();
        to = in.readString();
        cc = in.readString();
        bcc = in.readString();
        replyTo = in.readString();
        dateReceivedMs = in.readLong();
        hasAttachments = in.readInt() != 0;
        attachmentListUri = in.readParcelable(Uri.class.getClassLoader());
        messageFlags = in.readInt();
        read = in.readInt() != 0;
        seen = in.readInt() != 0;
        starred = in.readInt() != 0;
        accountUri = in.readParcelable(Uri.class.getClassLoader());
        accountKey = in.readLong();
        mailboxKey = in.readLong();
        isAd = in.readInt() != 0;
    }

    /** The conversation is not written; it belongs to the screen the message was opened from. */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Uris go through writeParcelable, so a null uri comes back as null.
        dest.writeLong(id);
        dest.writeString(serverId);
        dest.writeParcelable(uri, flags);
        dest.writeString(conversationId);
        dest.writeString(subject);
        dest.writeString(snippet);
        dest.writeString(from);
        dest.writeString(to);
        dest.writeString(cc);
        dest.writeString(bcc);
        dest.writeString(replyTo);
        dest.writeLong(dateReceivedMs);
        dest.writeInt(hasAttachments ? 1 : 0);
        dest.writeParcelable(attachmentListUri, flags);
        dest.writeInt(messageFlags);
        dest.writeInt(read ? 1 : 0);
        dest.writeInt(seen ? 1 : 0);
        dest.writeInt(starred ? 1 : 0);
        dest.writeParcelable(accountUri, flags);
        dest.writeLong(accountKey);
        dest.writeLong(mailboxKey);
        dest.writeInt(isAd ? 1 : 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android uses this to rebuild messages from a Parcel through the protected constructor.
     */
    public static final Creator<Message> CREATOR = new Creator<Message>() {
        @Override
        public Message createFromParcel(Parcel in) {
            return new Message(in);
        }

        @Override
        public Message[] newArray(int size) {
            return new Message[size];
        }
    };

    @Override
    public String toString() {
        return "Message{" + id + ", " + subject + "}";
    }
}
