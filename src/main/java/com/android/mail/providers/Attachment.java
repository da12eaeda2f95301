package com.android.mail.providers;

import android.database.Cursor;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import com.android.emailcommon.provider.EmailContent;


/**
 * An attachment as the screens show it: a row of the attachment list (EmailContent.Attachment2)
 * or of a TNEF attachment's parts (a TNEFCursor).
 */
public class Attachment implements Parcelable {
    public static final String AUTHORITY = "com.vivo.email.attachmentprovider";

    /** uiState values. */
    public static final int STATE_NOT_SAVED = 0;
    public static final int STATE_DOWNLOADING = 2;
    public static final int STATE_SAVED = 3;
    public static final int STATE_FAILED = 1;

    public long id;
    public String name;
    public long size;
    public Uri uri;
    public String contentType;
    public String mimeType;
    public int state;
    public int uiState;
    public int destination;
    public long downloadedSize;
    public Uri contentUri;
    public String contentId;
    /** Where the file was saved, when it was. */
    public String filePath;
    public int flags;
    public long messageId;
    /** When the mail of the attachment was sent or received. */
    public long timestamp;
    /** 0 for an attachment received from its sender, 1 for one the account sent. */
    public int direction;
    public String accountAddress;
    public String fromList;
    public String toList;
    /** Same as fromList and toList, under the names the list adapters read. */
    public String fromAddresses;
    public String toAddresses;
    /** The other side of the mail: its sender for a received one, its recipients for a sent one. */
    public String participants;
    public int mailboxType;
    /** The parent attachment of a TNEF part; -1 for a plain attachment. */
    public long parentId = -1;
    public transient boolean selected;
    public transient boolean pendingAnimation;
    public transient boolean showThumbnailAnimation;

    public Attachment() {
    }

    /** Reads the attachment list row the cursor stands on. */
    public void readFromCursor(Cursor c) {
        id = EmailContent.getLong(c, "_id", 0);
        name = EmailContent.getString(c, "fileName");
        size = EmailContent.getLong(c, "size", 0);
        uri = toUri(EmailContent.getString(c, "uri"));
        contentType = EmailContent.getString(c, "contentType");
        mimeType = EmailContent.getString(c, "mimeType") != null ? EmailContent.getString(c, "mimeType") : contentType;
        state = (int) EmailContent.getLong(c, "state", 0);
        uiState = state;
        destination = (int) EmailContent.getLong(c, "destination", 0);
        downloadedSize = EmailContent.getLong(c, "downloadedSize", 0);
        contentUri = toUri(EmailContent.getString(c, "contentUri"));
        contentId = EmailContent.getString(c, "contentId");
        filePath = EmailContent.getString(c, "downloadpath");
        flags = (int) EmailContent.getLong(c, "flags", 0);
        messageId = EmailContent.getLong(c, "message_id", 0);
        timestamp = EmailContent.getLong(c, "timeStamp", 0);
        mailboxType = (int) EmailContent.getLong(c, "mailbox_type", 0);
        direction = mailboxType == 5 || mailboxType == 4 ? 1 : 0;
        accountAddress = EmailContent.getString(c, "account_address");
        fromList = EmailContent.getString(c, "fromList");
        toList = EmailContent.getString(c, "toList");
        fromAddresses = fromList;
        toAddresses = toList;
        participants = direction == 0 ? fromList : toList;
    }

    public void loadFromCursor(Cursor c) {
        readFromCursor(c);
    }

    public void restoreFromCursor(Cursor c) {
        readFromCursor(c);
    }

    public void populateFromCursor(Cursor c) {
        readFromCursor(c);
    }

    /** A part of a TNEF (winmail.dat) attachment. */
    public static Attachment fromTnefCursor(Cursor c) {
        Attachment a = new Attachment();
        a.id = EmailContent.getLong(c, "_id", 0);
        a.parentId = EmailContent.getLong(c, "parent", 0);
        a.name = EmailContent.getString(c, "name");
        a.contentType = a.mimeType = EmailContent.getString(c, "content_type");
        a.contentUri = toUri(EmailContent.getString(c, "content_uri"));
        a.uri = a.contentUri;
        a.size = EmailContent.getLong(c, "size", 0);
        a.filePath = EmailContent.getString(c, "download_path");
        a.state = a.uiState = a.contentUri != null ? STATE_SAVED : STATE_NOT_SAVED;
        a.downloadedSize = a.state == STATE_SAVED ? a.size : 0;
        return a;
    }


    private static Uri toUri(String s) {
        return TextUtils.isEmpty(s) ? null : Uri.parse(s);
    }

    public String getName() {
        return name;
    }

    public String getContentType() {
        return contentType;
    }

    /** What to show the attachment from: its saved file, else its content uri. */
    public Uri getPreviewUri() {
        if (!TextUtils.isEmpty(filePath)) {
            return Uri.fromFile(new java.io.File(filePath));
        }
        return contentUri;
    }

    public boolean isDownloading() {
        return state == STATE_DOWNLOADING;
    }

    public boolean isDownloadFailed() {
        return state == STATE_FAILED;
    }

    public boolean isSaved() {
        return state == STATE_SAVED;
    }

    public boolean isDownloadFinished() {
        return state == STATE_SAVED;
    }

    public boolean isDownloaded() {
        return isDownloadFinished();
    }

    /** Whether the content is on the phone: saved, or every byte downloaded. */
    public boolean isPresentLocally() {
        return state == STATE_SAVED || size > 0 && downloadedSize >= size || contentUri != null && "file".equals(contentUri.getScheme());
    }

    /** A download can start unless one is running or the file is already here. */
    public boolean isDownloadEnabled() {
        return !isDownloading() && !isPresentLocally();
    }

    public String getDisplayName() {
        return name;
    }

    /** Images and videos have a thumbnail. */
    public boolean supportsThumbnail() {
        String type = contentType != null ? contentType : mimeType;
        return type != null && (type.startsWith("image/") || type.startsWith("video/"));
    }

    /** A thumbnail needs the file itself: a supported type whose content is here. */
    public boolean canShowThumbnail() {
        return supportsThumbnail() && getPreviewUri() != null;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Attachment && ((Attachment) o).id == id && ((Attachment) o).parentId == parentId;
    }

    @Override
    public int hashCode() {
        return Long.hashCode(id) * 31 + Long.hashCode(parentId);
    }

    @Override
    public String toString() {
        return "Attachment{" + id + ", " + name + "}";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int f) {
        dest.writeLong(id);
        dest.writeString(name);
        dest.writeLong(size);
        dest.writeParcelable(uri, f);
        dest.writeString(contentType);
        dest.writeString(mimeType);
        dest.writeInt(state);
        dest.writeInt(destination);
        dest.writeLong(downloadedSize);
        dest.writeParcelable(contentUri, f);
        dest.writeString(contentId);
        dest.writeString(filePath);
        dest.writeInt(flags);
        dest.writeLong(messageId);
        dest.writeLong(timestamp);
        dest.writeInt(direction);
        dest.writeString(accountAddress);
        dest.writeString(fromList);
        dest.writeString(toList);
        dest.writeString(participants);
        dest.writeInt(mailboxType);
        dest.writeLong(parentId);
    }

    protected Attachment(Parcel in) {
        id = in.readLong();
        name = in.readString();
        size = in.readLong();
        uri = in.readParcelable(Uri.class.getClassLoader());
        contentType = in.readString();
        mimeType = in.readString();
        state = uiState = in.readInt();
        destination = in.readInt();
        downloadedSize = in.readLong();
        contentUri = in.readParcelable(Uri.class.getClassLoader());
        contentId = in.readString();
        filePath = in.readString();
        flags = in.readInt();
        messageId = in.readLong();
        timestamp = in.readLong();
        direction = in.readInt();
        accountAddress = in.readString();
        fromList = in.readString();
        toList = in.readString();
        fromAddresses = fromList;
        toAddresses = toList;
        participants = in.readString();
        mailboxType = in.readInt();
        parentId = in.readLong();
    }

    public static final Parcelable.Creator<Attachment> CREATOR = new Parcelable.Creator<Attachment>() {
        @Override
        public Attachment createFromParcel(Parcel in) {
            return new Attachment(in);
        }

        @Override
        public Attachment[] newArray(int size) {
            return new Attachment[size];
        }
    };
}
