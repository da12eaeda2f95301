/*
 * Holds one folder row for the mail screens and moves it between a cursor, a Parcel and the app's
 * loaders. The Cursor constructor reads each column by name, FACTORY hands that constructor to
 * ObjectCursor, and FolderLoader uses FACTORY to turn a search or contact query into folders. Most
 * is* tests read the type bit mask; isCombined reads the id and isPlaceholder the uri. Identity
 * rests on folderUri alone: equals, hashCode and hashMapForFolders key on it, while compareTo
 * orders by name.
 */
package com.android.email.mail.providers;

import android.content.AsyncTaskLoader;
import android.content.Context;
import android.content.Loader;
import android.database.Cursor;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.android.email.mail.utils.FolderUri;
import com.android.mail.content.CursorCreator;
import com.android.mail.content.ObjectCursor;
import com.android.mail.providers.Account;
import com.android.mail.providers.UIProvider;
import com.android.mail.providers.UIProvider.FolderType;

import java.util.Collection;
import java.util.HashMap;
import com.android.emailcommon.provider.EmailContent;

/** A folder as the screens show it: one row of UIProvider.FOLDERS_PROJECTION. */
public class Folder implements Parcelable, Comparable<Folder> {
    public long id;
    public String persistentId;
    public String serverId;
    /**
     * Key of the folder: equals, hashCode and hashMapForFolders use only this field, and
     * FolderUri.EMPTY marks a placeholder.
     */
    public FolderUri folderUri;
    public String name;
    public boolean hasChildren;
    public int capabilities;
    public int syncWindow;
    public Uri conversationListUri;
    public Uri childFoldersListUri;
    public int unreadCount;
    public int totalCount;
    public int syncStatus;
    public int lastSyncResult;
    /** UIProvider.FolderType bits. */
    public int type;
    public Uri parentUri;
    public long lastTouchedTime;
    public long accountKey;
    public int sortKey;
    /**
     * True unless the row's flagVisible column holds 0; a folder built with the no-argument
     * constructor starts visible.
     */
    public boolean visible = true;
    /** Whether the folder is the one picked in a list; kept only in memory. */
    public boolean selected;

    /**
     * Lets ObjectCursor build one Folder per row through the Cursor constructor.
     */
    public static final CursorCreator<Folder> FACTORY = new CursorCreator<Folder>() {
        @Override
        public Folder createFromCursor(Cursor c) {
            return new Folder(c);
        }
    };

    /**
     * Starts as a placeholder: folderUri is FolderUri.EMPTY and every other field keeps its Java
     * default.
     */
    public Folder() {
        folderUri = FolderUri.EMPTY;
    }

    public Folder(Cursor c) {
        id = EmailContent.getLong(c, "_id", 0);
        persistentId = EmailContent.getString(c, "persistentId");
        // serverId has no column or Parcel slot of its own; both constructors that read data copy
        // it from persistentId.
        serverId = persistentId;
        String uri = EmailContent.getString(c, "folderUri");
        // A null folderUri string yields FolderUri.EMPTY, so the folder counts as a placeholder
        // instead of holding a null uri.
        folderUri = uri == null ? FolderUri.EMPTY : new FolderUri(Uri.parse(uri));
        name = EmailContent.getString(c, "name");
        // Each number column is read as a long with 0 given as the default, then narrowed to int
        // where the field is an int; hasChildren is true for any nonzero value.
        hasChildren = EmailContent.getLong(c, "hasChildren", 0) != 0;
        capabilities = (int) EmailContent.getLong(c, "capabilities", 0);
        syncWindow = (int) EmailContent.getLong(c, "syncWindow", 0);
        // toUri keeps unset uris null, so an empty string never becomes an empty Uri; isTopLevel
        // relies on parentUri being null for this.
        conversationListUri = toUri(EmailContent.getString(c, "conversationListUri"));
        childFoldersListUri = toUri(EmailContent.getString(c, "childFoldersListUri"));
        unreadCount = (int) EmailContent.getLong(c, "unreadCount", 0);
        totalCount = (int) EmailContent.getLong(c, "totalCount", 0);
        syncStatus = (int) EmailContent.getLong(c, "syncStatus", 0);
        lastSyncResult = (int) EmailContent.getLong(c, "lastSyncResult", 0);
        type = (int) EmailContent.getLong(c, "type", 0);
        parentUri = toUri(EmailContent.getString(c, "parentUri"));
        lastTouchedTime = EmailContent.getLong(c, "lastTouchedTime", 0);
        accountKey = EmailContent.getLong(c, "accountKey", 0);
        sortKey = (int) EmailContent.getLong(c, "sortKey", 0);
        // flagVisible is looked up directly so that a missing column (index -1) or a NULL value
        // keeps the folder visible; only a stored 0 hides it.
        int i = c.getColumnIndex("flagVisible");
        visible = i < 0 || c.isNull(i) || c.getInt(i) != 0;
    }


    private static Uri toUri(String s) {
        return TextUtils.isEmpty(s) ? null : Uri.parse(s);
    }

    /**
     * Loads the search result folder of a local search: the account's mail whose field that scope
     * names (FROM, TO, SUBJECT; ALL: subject, addresses or text) contains the query.
     * Each search gets its own sessionKey.
     */
    public static Loader<ObjectCursor<Folder>> newSearchLoader(Account account, Folder folder, String query,
            String scope, String sessionKey, Context context) {
        // With no folder the folder parameter is sent empty. Example: account 3, folder 7, query
        // "bob", scope FROM gives .../uisearch/3?query=bob&folder=7&scope=FROM&session= followed
        // by the session key.
        Uri uri = searchUri(account).appendQueryParameter("query", query)
                .appendQueryParameter("folder", folder == null ? "" : String.valueOf(folder.id))
                .appendQueryParameter("scope", scope).appendQueryParameter("session", sessionKey).build();
        return new FolderLoader(context, uri);
    }

    /** Loads the folder of the account's mail from or to the address. */
    public static Loader<ObjectCursor<Folder>> createContactFolderLoader(Account account, String address, Context context) {
        return new FolderLoader(context, searchUri(account).appendQueryParameter("contact", address).build());
    }

    private static Uri.Builder searchUri(Account account) {
        // The account id is the last path segment; callers add their own query parameters to the
        // returned builder.
        return Uri.parse(com.android.emailcommon.provider.EmailContent.CONTENT_URI_PREFIX + "/uisearch/"
                + account.getAccountId()).buildUpon();
    }

    /**
     * Runs one folder query through the content resolver off the main thread and wraps the cursor
     * so each row becomes a Folder through FACTORY.
     */
    private static final class FolderLoader extends AsyncTaskLoader<ObjectCursor<Folder>> {
        private final Uri mUri;

        FolderLoader(Context context, Uri uri) {
            super(context);
            mUri = uri;
        }

        @Override
        public ObjectCursor<Folder> loadInBackground() {
            Cursor c = getContext().getContentResolver().query(mUri, UIProvider.FOLDERS_PROJECTION, null, null, null);
            // A null cursor from the resolver gives a null result rather than an empty
            // ObjectCursor.
            return c == null ? null : new ObjectCursor<>(c, FACTORY);
        }

        @Override
        protected void onStartLoading() {
            // No result is kept between starts, so each start runs the query again.
            forceLoad();
        }
    }

    /** The folders keyed by their uri. */
    public static HashMap<Uri, Folder> hashMapForFolders(Collection<? extends Folder> folders) {
        HashMap<Uri, Folder> map = new HashMap<>();
        // A null collection yields an empty map; a later folder with the same uri replaces the
        // earlier one.
        if (folders != null) {
            for (Folder f : folders) {
                map.put(f.folderUri.uri, f);
            }
        }
        return map;
    }

    public boolean isType(int folderType) {
        // True when any bit of folderType is set in type, so a mask of several kinds matches a
        // folder of any one of them.
        return (type & folderType) != 0;
    }

    public boolean isInbox() {
        return isType(FolderType.INBOX);
    }

    public boolean isDraft() {
        return isType(FolderType.DRAFT);
    }

    public boolean isOutbox() {
        return isType(FolderType.OUTBOX);
    }

    public boolean isSentFolder() {
        return isType(FolderType.SENT);
    }

    public boolean isTrash() {
        return isType(FolderType.TRASH);
    }

    public boolean isSpam() {
        return isType(FolderType.SPAM);
    }

    public boolean isStarred() {
        return isType(FolderType.STARRED);
    }

    public boolean isStarredFolder() {
        return isStarred();
    }

    public boolean isUnread() {
        return isType(FolderType.UNREAD);
    }

    public boolean isVip() {
        return isType(FolderType.VIP);
    }

    public boolean isLocal() {
        return isType(FolderType.LOCAL);
    }

    public boolean isLocalFolder() {
        return isLocal();
    }

    /** A plain folder the user made, not one of the system kinds. */
    public boolean isUserFolder() {
        // Local folders count even with other type bits set; any other folder counts only when
        // type equals DEFAULT exactly, so an extra bit beside DEFAULT makes it fail.
        return type == FolderType.DEFAULT || isLocal();
    }

    public boolean isDefault() {
        return type == FolderType.DEFAULT;
    }

    /**
     * The drawer's one "Other" row (mailbox type 16), which folds the folders after it away; a
     * plain server or local folder is no such row and opens like any other.
     */
    public boolean isOtherFolder() {
        return isType(FolderType.OTHER);
    }

    /** A folder with no uri yet, standing in while the list loads. */
    public boolean isPlaceholder() {
        return folderUri == null || FolderUri.EMPTY.equals(folderUri);
    }

    /** A view gathered from other folders (starred, unread, VIP, search) rather than a mailbox of its own. */
    public boolean isSpecial() {
        return isType(FolderType.STARRED | FolderType.UNREAD | FolderType.VIP | FolderType.SEARCH);
    }

    /** A virtual folder over all accounts. */
    public boolean isCombined() {
        // The upper 32 bits of id must equal a fixed marker; any id below 2^32 has upper bits of 0
        // and is never combined.
        return id >= 1L << 32 && (id >> 32) == 0x10000000L;
    }

    public boolean isCombinedView() {
        return isCombined();
    }

    public boolean isTopLevel() {
        return parentUri == null;
    }

    public boolean hasAttachments() {
        // Always false, whatever the folder holds.
        return false;
    }

    public String getLabel() {
        return name;
    }

    @Override
    public boolean equals(Object o) {
        // Two folders with the same folderUri are equal whatever their names or counts; a folder
        // whose folderUri is null equals nothing.
        return o instanceof Folder && folderUri != null && folderUri.equals(((Folder) o).folderUri);
    }

    @Override
    public int hashCode() {
        // Hashes the same folderUri that equals compares, so equal folders share a hash.
        return folderUri == null ? 0 : folderUri.hashCode();
    }

    @Override
    public int compareTo(Folder other) {
        // Null names sort first and the rest compare ignoring case; e.g. null comes before
        // "archive", which comes before "Inbox", and "inbox" ties with "Inbox".
        return name == null ? (other.name == null ? 0 : -1) : other.name == null ? 1 : name.compareToIgnoreCase(other.name);
    }

    @Override
    public String toString() {
        return "Folder{" + id + ", " + name + ", " + folderUri + "}";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Field order here must match Folder(Parcel) exactly, since the Parcel carries no names;
        // serverId and selected are not written.
        dest.writeLong(id);
        dest.writeString(persistentId);
        // A null folderUri is written as Uri.EMPTY so the reader gets a uri to wrap.
        dest.writeParcelable(folderUri == null ? Uri.EMPTY : folderUri.uri, flags);
        dest.writeString(name);
        dest.writeInt(hasChildren ? 1 : 0);
        dest.writeInt(capabilities);
        dest.writeInt(syncWindow);
        dest.writeParcelable(conversationListUri, flags);
        dest.writeParcelable(childFoldersListUri, flags);
        dest.writeInt(unreadCount);
        dest.writeInt(totalCount);
        dest.writeInt(syncStatus);
        dest.writeInt(lastSyncResult);
        dest.writeInt(type);
        dest.writeParcelable(parentUri, flags);
        dest.writeLong(lastTouchedTime);
        dest.writeLong(accountKey);
        dest.writeInt(sortKey);
        dest.writeInt(visible ? 1 : 0);
    }

    /**
     * Reads fields in the order writeToParcel writes them; selected comes back false.
     */
    protected Folder(Parcel in) {
        id = in.readLong();
        persistentId = in.readString();
        serverId = persistentId;
        folderUri = new FolderUri(in.readParcelable(Uri.class.getClassLoader()));
        name = in.readString();
        hasChildren = in.readInt() != 0;
        capabilities = in.readInt();
        syncWindow = in.readInt();
        conversationListUri = in.readParcelable(Uri.class.getClassLoader());
        childFoldersListUri = in.readParcelable(Uri.class.getClassLoader());
        unreadCount = in.readInt();
        totalCount = in.readInt();
        syncStatus = in.readInt();
        lastSyncResult = in.readInt();
        type = in.readInt();
        parentUri = in.readParcelable(Uri.class.getClassLoader());
        lastTouchedTime = in.readLong();
        accountKey = in.readLong();
        sortKey = in.readInt();
        visible = in.readInt() != 0;
    }

    /**
     * Parcel readers rebuild a Folder through the protected Parcel constructor.
     */
    public static final Parcelable.Creator<Folder> CREATOR = new Parcelable.Creator<Folder>() {
        @Override
        public Folder createFromParcel(Parcel in) {
            return new Folder(in);
        }

        @Override
        public Folder[] newArray(int size) {
            return new Folder[size];
        }
    };
}
