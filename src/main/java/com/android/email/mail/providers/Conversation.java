/*
 * Builds a conversation list row from a cursor row or from a Parcel. In the cursor path,
 * bindCursor reads the plain columns first and then calls loadExtras, which needs messageCount,
 * read and id already set. loadExtras fills the sender info from a stored blob or from the sender
 * address list. Both paths copy flags into conversationState and compute timeStage from dateMs.
 * The flag accessors test masks on flags, and the folder checks scan rawFolders.
 */
package com.android.email.mail.providers;

import android.database.Cursor;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.android.mail.providers.UIProvider.FolderType;
import com.vivo.email.utils.EmailDateUtils;

import java.util.ArrayList;
import com.android.emailcommon.provider.EmailContent;

/** A conversation as the list shows it: one row of UIProvider.CONVERSATION_PROJECTION. */
public class Conversation implements Parcelable {
    /** messageFlags bits the list reads. */
    public static final int FLAG_REPLIED = 1 << 18;
    public static final int FLAG_FORWARDED = 1 << 19;
    public static final int FLAG_MEETING_INVITE = 1 << 2;
    public static final int FLAG_SENDING = 1 << 5;
    public static final int FLAG_SEND_FAILED = 0x40;
    public static final int FLAG_ATTACHMENT_SEND_FAILED = 1 << 22;

    public long id;
    public Uri uri;
    public Uri messageListUri;
    public String subject;
    public String snippet;
    public long dateMs;
    public boolean hasAttachments;
    /**
     * Stays 1 when the cursor has no numMessages column.
     */
    public int messageCount = 1;
    public boolean read;
    public boolean seen;
    public boolean starred;
    public int flags;
    /** Same bits as flags: the send state the list shows. */
    public int conversationState;
    public long accountKey;
    public long mailboxKey;
    public String displayAddress;
    public ConversationInfo conversationInfo;
    /** The folders the conversation is in; filled by callers that know them. */
    public ArrayList<Folder> rawFolders = new ArrayList<>();
    /** Set when the list should drop the conversation once the folder updates. */
    public transient boolean localDeleteOnUpdate;
    public transient EmailDateUtils.TimeStage timeStage;
    /**
     * Not written to the Parcel, so a copy made from a Parcel starts out not viewed;
     * localDeleteOnUpdate is not written either.
     */
    private transient boolean viewed;

    public Conversation() {
    }

    public Conversation(Cursor cursor) {
        bindCursor(cursor);
    }

    /** Reads the conversation from the cursor's current row. */
    public void bindCursor(Cursor c) {
        id = EmailContent.getLong(c, "_id", 0);
        uri = toUri(EmailContent.getString(c, "conversationUri"));
        messageListUri = toUri(EmailContent.getString(c, "messageListUri"));
        subject = EmailContent.getString(c, "subject");
        snippet = EmailContent.getString(c, "snippet");
        dateMs = EmailContent.getLong(c, "dateReceivedMs", 0);
        hasAttachments = EmailContent.getLong(c, "hasAttachments", 0) != 0;
        int i = c.getColumnIndex("numMessages");
        // getColumnIndex returns -1 for a missing column, so a projection without numMessages
        // still counts as one message.
        messageCount = i < 0 ? 1 : c.getInt(i);
        read = EmailContent.getLong(c, "read", 0) != 0;
        seen = EmailContent.getLong(c, "seen", 0) != 0;
        starred = EmailContent.getLong(c, "starred", 0) != 0;
        flags = (int) EmailContent.getLong(c, "messageFlags", 0);
        // A copy of flags taken at bind time; later changes to flags do not reach it.
        conversationState = flags;
        accountKey = EmailContent.getLong(c, "accountKey", 0);
        mailboxKey = EmailContent.getLong(c, "displayMailBoxKey", 0);
        displayAddress = EmailContent.getString(c, "displayAddress");
        // Must follow the reads above, because loadExtras uses messageCount, read and id.
        loadExtras(c);
        timeStage = EmailDateUtils.getTimeStage(dateMs);
    }

    /** The senders: the stored conversationInfo blob, else the senderInfo address list. */
    public void loadExtras(Cursor c) {
        int i = c.getColumnIndex("conversationInfo");
        // Only a BLOB-typed column is decoded; any other type falls through to the sender-list
        // path.
        if (i >= 0 && c.getType(i) == Cursor.FIELD_TYPE_BLOB) {
            conversationInfo = ConversationInfo.fromBlob(c.getBlob(i));
        }
        // Runs when no blob was read or fromBlob returned null, but only while conversationInfo is
        // still null from an earlier bind.
        if (conversationInfo == null) {
            conversationInfo = ConversationInfo.fromSenders(EmailContent.getString(c, "senderInfo"), messageCount, read);
        }
        String messageSet = EmailContent.getString(c, "message_set");
        // messageSet is not part of the blob, so it is set here on every load; without a
        // message_set column, a row with id 42 gets "42".
        conversationInfo.messageSet = messageSet != null ? messageSet : String.valueOf(id);
    }


    private static Uri toUri(String s) {
        // A null or empty column gives a null Uri rather than an empty one.
        return TextUtils.isEmpty(s) ? null : Uri.parse(s);
    }

    public int getMessageCount() {
        return messageCount;
    }

    public String getSnippet() {
        return snippet;
    }

    public boolean hasEmptySnippet() {
        // A snippet of only whitespace, such as "   ", also counts as empty.
        return TextUtils.isEmpty(snippet) || TextUtils.isEmpty(snippet.trim());
    }

    public String getSnippetOrDefault(String defaultSnippet) {
        return hasEmptySnippet() ? defaultSnippet : snippet;
    }

    public boolean isReplied() {
        return (flags & FLAG_REPLIED) != 0;
    }

    public boolean isForwarded() {
        return (flags & FLAG_FORWARDED) != 0;
    }

    public boolean isMeetingInvite() {
        return (flags & FLAG_MEETING_INVITE) != 0;
    }

    public boolean isSending() {
        return (flags & FLAG_SENDING) != 0;
    }

    public boolean hasAttachmentSendFailed() {
        return (flags & FLAG_ATTACHMENT_SEND_FAILED) != 0;
    }

    /** Whether one of its folders is the VIP folder. */
    public boolean isVip() {
        return inFolderOfType(FolderType.VIP);
    }

    public boolean isInTrash() {
        return inFolderOfType(FolderType.TRASH);
    }

    public boolean isInSpam() {
        return inFolderOfType(FolderType.SPAM);
    }

    private boolean inFolderOfType(int type) {
        for (Folder f : rawFolders) {
            // Returns on the first folder of that type; with no folders, every folder check is
            // false.
            if (f.isType(type)) return true;
        }
        return false;
    }

    public void markViewed() {
        viewed = true;
    }

    public boolean isViewed() {
        return viewed;
    }

    @Override
    public boolean equals(Object o) {
        // Null uris compare as the string "null", so two conversations with the same id and no uri
        // are equal.
        return o instanceof Conversation && ((Conversation) o).id == id
                && TextUtils.equals(String.valueOf(uri), String.valueOf(((Conversation) o).uri));
    }

    @Override
    public int hashCode() {
        // Uses id alone, which stays consistent with equals because equal conversations share an
        // id.
        return Long.hashCode(id);
    }

    @Override
    public String toString() {
        return "Conversation{" + id + ", " + subject + "}";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int f) {
        // The write order here must match the read order in the Parcel constructor field for
        // field.
        dest.writeLong(id);
        dest.writeParcelable(uri, f);
        dest.writeParcelable(messageListUri, f);
        dest.writeString(subject);
        dest.writeString(snippet);
        dest.writeLong(dateMs);
        dest.writeInt(hasAttachments ? 1 : 0);
        dest.writeInt(messageCount);
        dest.writeInt(read ? 1 : 0);
        dest.writeInt(seen ? 1 : 0);
        dest.writeInt(starred ? 1 : 0);
        dest.writeInt(flags);
        dest.writeLong(accountKey);
        dest.writeLong(mailboxKey);
        dest.writeString(displayAddress);
        // A null conversationInfo is written as a null array, and fromBlob turns that back into
        // null.
        dest.writeByteArray(conversationInfo == null ? null : conversationInfo.toBlob());
        dest.writeTypedList(rawFolders);
    }

    protected Conversation(Parcel in) {
        id = in.readLong();
        // Uri's class loader is passed so the parceled Uri can be re-created.
        uri = in.readParcelable(Uri.class.getClassLoader());
        messageListUri = in.readParcelable(Uri.class.getClassLoader());
        subject = in.readString();
        snippet = in.readString();
        dateMs = in.readLong();
        hasAttachments = in.readInt() != 0;
        messageCount = in.readInt();
        read = in.readInt() != 0;
        seen = in.readInt() != 0;
        starred = in.readInt() != 0;
        flags = in.readInt();
        // conversationState and timeStage are recomputed on read instead of being parceled.
        conversationState = flags;
        accountKey = in.readLong();
        mailboxKey = in.readLong();
        displayAddress = in.readString();
        // The blob carries counts and participants but not messageSet, so messageSet is null after
        // unparceling.
        conversationInfo = ConversationInfo.fromBlob(in.createByteArray());
        // Appends to the list already created by the field initializer.
        in.readTypedList(rawFolders, Folder.CREATOR);
        timeStage = EmailDateUtils.getTimeStage(dateMs);
    }

    /**
     * Lets Android re-create a Conversation through the protected Parcel constructor.
     */
    public static final Parcelable.Creator<Conversation> CREATOR = new Parcelable.Creator<Conversation>() {
        @Override
        public Conversation createFromParcel(Parcel in) {
            return new Conversation(in);
        }

        @Override
        public Conversation[] newArray(int size) {
            return new Conversation[size];
        }
    };
}
