/*
 * Models one mail folder of an account as a database row. It builds the table uris, looks folders
 * up by id or by account and type, and creates unsaved system folders with default server ids and
 * flags. It also converts a folder between a cursor, ContentValues and an Android Parcel. Each
 * column value lives in an m-prefixed field, and a second set of plain-named fields mirrors some
 * of them; aliases() lists those pairs for the inherited syncAliases(). Every getter and setter
 * brackets its field access with syncAliases(), as do restore, toContentValues and the parcel
 * constructor, so both sets are brought into agreement around each read and write.
 */
package com.android.emailcommon.provider;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/** A folder of an account: a row of the Mailbox table. */
public class Mailbox extends EmailContent implements Parcelable {
    public static final String TABLE_NAME = "Mailbox";
    public static Uri CONTENT_URI;
    public static Uri NOTIFIER_URI;

    static {
        // Runs before the later static initializer of contentUri, so that field receives the uri
        // set here.
        initialize();
    }

    /** Sets the table uris; they depend only on EmailContent's authority. */
    public static void initialize() {
        // Calling this again rebuilds both uris from the current CONTENT_URI_PREFIX; contentUri
        // keeps the value it took when the class loaded.
        CONTENT_URI = Uri.parse(CONTENT_URI_PREFIX + "/mailbox");
        NOTIFIER_URI = Uri.parse(CONTENT_URI_PREFIX + "/notifier/mailbox");
    }

    public static final String ID = "_id";
    public static final String DISPLAY_NAME = "displayName";
    public static final String SERVER_ID = "serverId";
    public static final String PARENT_SERVER_ID = "parentServerId";
    public static final String PARENT_KEY = "parentKey";
    public static final String ACCOUNT_KEY = "accountKey";
    public static final String TYPE = "type";
    public static final String DELIMITER = "delimiter";
    public static final String SYNC_KEY = "syncKey";
    public static final String SYNC_LOOKBACK = "syncLookback";
    public static final String SYNC_INTERVAL = "syncInterval";
    public static final String SYNC_TIME = "syncTime";
    public static final String UNREAD_COUNT = "unreadCount";
    public static final String FLAG_VISIBLE = "flagVisible";
    public static final String FLAGS = "flags";
    public static final String VISIBLE_LIMIT = "visibleLimit";
    public static final String SYNC_STATUS = "syncStatus";
    public static final String MESSAGE_COUNT = "messageCount";
    public static final String LAST_TOUCHED_TIME = "lastTouchedTime";
    public static final String UI_SYNC_STATUS = "uiSyncStatus";
    public static final String UI_LAST_SYNC_RESULT = "uiLastSyncResult";
    public static final String LAST_NOTIFIED_MESSAGE_KEY = "lastNotifiedMessageKey";
    public static final String LAST_NOTIFIED_MESSAGE_COUNT = "lastNotifiedMessageCount";
    public static final String TOTAL_COUNT = "totalCount";
    public static final String HIERARCHICAL_NAME = "hierarchicalName";
    public static final String LAST_FULL_SYNC_TIME = "lastFullSyncTime";
    public static final String SORT_KEY = "sortKey";

    public static final String[] CONTENT_PROJECTION = {ID, DISPLAY_NAME, SERVER_ID, PARENT_SERVER_ID,
            PARENT_KEY, ACCOUNT_KEY, TYPE, DELIMITER, SYNC_KEY, SYNC_LOOKBACK, SYNC_INTERVAL, SYNC_TIME,
            UNREAD_COUNT, FLAG_VISIBLE, FLAGS, VISIBLE_LIMIT, SYNC_STATUS, MESSAGE_COUNT,
            LAST_TOUCHED_TIME, UI_SYNC_STATUS, UI_LAST_SYNC_RESULT, LAST_NOTIFIED_MESSAGE_KEY,
            LAST_NOTIFIED_MESSAGE_COUNT, TOTAL_COUNT, HIERARCHICAL_NAME, LAST_FULL_SYNC_TIME, SORT_KEY};
    /**
     * The same array object as CONTENT_PROJECTION, so a change to one element shows through both
     * names.
     */
    public static final String[] PROJECTION = CONTENT_PROJECTION;

    /** The columns an Exchange sync reads: its sync key and server id. */
    public static final class ProjectionSyncData {
        public static final String[] PROJECTION = {SYNC_KEY, SERVER_ID};
    }

    public static final int TYPE_INBOX = 0;
    public static final int TYPE_MAIL = 1;
    public static final int TYPE_PARENT = 2;
    public static final int TYPE_DRAFTS = 3;
    public static final int TYPE_OUTBOX = 4;
    public static final int TYPE_SENT = 5;
    public static final int TYPE_TRASH = 6;
    public static final int TYPE_JUNK = 7;
    public static final int TYPE_SEARCH = 8;
    public static final int TYPE_STARRED = 9;
    public static final int TYPE_UNREAD = 10;
    /** A folder made on the phone only; its messages stay when it is deleted. */
    public static final int TYPE_LOCAL = 11;
    /** The drawer's "Other" row: holds no mail; the folders listed after it are folded away. */
    public static final int TYPE_OTHER = 16;
    public static final int TYPE_VIP = 17;
    /**
     * Returned by the find methods when no row matches, and the initial parent key of a new
     * Mailbox.
     */
    public static final int NO_MAILBOX = -1;

    /**
     * Bits of mFlags; forAccountAndType derives FLAG_HOLDS_MAIL and FLAG_ACCEPTS_MOVED_MAIL from
     * the folder type.
     */
    public static final int FLAG_HAS_CHILDREN = 1 << 0;
    public static final int FLAG_CHILDREN_VISIBLE = 1 << 1;
    public static final int FLAG_HOLDS_MAIL = 1 << 3;
    public static final int FLAG_ACCEPTS_MOVED_MAIL = 1 << 4;

    /**
     * Keys of the sync extras Bundle; createSyncBundle puts a mailbox id under
     * SYNC_EXTRA_MAILBOX_ID.
     */
    public static final String SYNC_EXTRA_MAILBOX_ID = "__mailboxId__";
    public static final String SYNC_EXTRA_ACCOUNT_ONLY = "__account_only__";

    public String mDisplayName;
    public String mServerId;
    public String mParentServerId;
    public long mParentKey = NO_MAILBOX;
    public long mAccountKey;
    public int mType;
    /**
     * An int holding a character, '/' (47) by default; restore uses the same default for this
     * column.
     */
    public int mDelimiter = '/';
    public String mSyncKey;
    public int mSyncLookback;
    public int mSyncInterval;
    public long mSyncTime;
    public int mUnreadCount;
    /**
     * True by default; restore turns only a stored 1 into true, and passes 1 as its default.
     */
    public boolean mFlagVisible = true;
    public int mFlags;
    public int mVisibleLimit;
    public String mSyncStatus;
    public int mMessageCount;
    public long mLastTouchedTime;
    public int mUiSyncStatus;
    public int mUiLastSyncResult;
    public long mLastNotifiedMessageKey;
    public int mLastNotifiedMessageCount;
    public int mTotalCount;
    public String mHierarchicalName;
    public long mLastFullSyncTime;
    public int mSortKey;

    // Other names of the fields above, kept equal by syncAliases().
    public String displayName;
    public String serverId;
    public long accountKey;
    public long accountId;
    public int type;
    public int flags;
    public long parentKey;
    public boolean flagVisible;
    public int syncInterval;
    public int unreadCount;
    public int messageCount;
    public int sortKey;

    @Override
    protected String[][] aliases() {
        // Each pair names an m-field and its alias; mAccountKey appears twice, so accountKey and
        // accountId both mirror it.
        return new String[][]{{"mDisplayName", "displayName"}, {"mServerId", "serverId"},
                {"mAccountKey", "accountKey"}, {"mAccountKey", "accountId"}, {"mType", "type"},
                {"mFlags", "flags"}, {"mParentKey", "parentKey"}, {"mFlagVisible", "flagVisible"},
                {"mSyncInterval", "syncInterval"}, {"mUnreadCount", "unreadCount"},
                {"mMessageCount", "messageCount"}, {"mSortKey", "sortKey"}};
    }

    /**
     * Copied from CONTENT_URI when the class loads, after the static block has set it.
     */
    public static Uri contentUri = CONTENT_URI;

    public static Mailbox getByType(Context context, long accountId, int type) {
        return restoreMailboxOfType(context, accountId, type);
    }

    public static Mailbox getById(Context context, long id) {
        return restoreMailboxWithId(context, id);
    }

    public Mailbox() {
        baseUri = CONTENT_URI;
    }

    public static Mailbox restoreMailboxWithId(Context context, long id) {
        return restoreContentWithId(context, Mailbox.class, CONTENT_URI, CONTENT_PROJECTION, id);
    }

    /** The id of the account's mailbox of this type, or -1. */
    public static long findMailboxOfType(Context context, long accountId, int type) {
        // Asks only for the id column with a null sort order, so when several rows match, which id
        // comes first is up to the provider.
        Cursor c = context.getContentResolver().query(CONTENT_URI, ID_PROJECTION,
                ACCOUNT_KEY + "=? and " + TYPE + "=?",
                new String[]{String.valueOf(accountId), String.valueOf(type)}, null);
        // A null cursor from the resolver is treated like no match.
        if (c == null) {
            return NO_MAILBOX;
        }
        // The finally block closes the cursor on both the found and the not-found paths.
        try {
            return c.moveToFirst() ? c.getLong(0) : NO_MAILBOX;
        } finally {
            c.close();
        }
    }

    /**
     * Same lookup as findMailboxOfType, giving NO_MAILBOX when nothing matches.
     */
    public static long findMailboxId(Context context, long accountId, int type) {
        return findMailboxOfType(context, accountId, type);
    }

    public static Mailbox restoreMailboxOfType(Context context, long accountId, int type) {
        // Same selection as findMailboxOfType but loads whole rows; an empty list gives null, and
        // with several matches only the first row is kept.
        List<Mailbox> list = queryAll(context, Mailbox.class, CONTENT_URI, CONTENT_PROJECTION,
                ACCOUNT_KEY + "=? and " + TYPE + "=?",
                new String[]{String.valueOf(accountId), String.valueOf(type)}, null);
        return list.isEmpty() ? null : list.get(0);
    }

    /** A new, unsaved system mailbox of this type for the account. */
    public static Mailbox forAccountAndType(Context context, long accountId, int type) {
        Mailbox box = new Mailbox();
        box.mAccountKey = accountId;
        box.mType = type;
        box.mSyncInterval = 0;
        box.mFlagVisible = true;
        // Server id and display name get the same string; types with no case in
        // getServerIdForType, such as TYPE_MAIL, TYPE_PARENT, TYPE_LOCAL or TYPE_OTHER, get the
        // empty string.
        box.mServerId = box.mDisplayName = getServerIdForType(context, type);
        // Types 0 to 8 except TYPE_PARENT hold mail; TYPE_STARRED and above, including TYPE_VIP,
        // hold none.
        box.mFlags = type < TYPE_STARRED && type != TYPE_PARENT ? FLAG_HOLDS_MAIL : 0;
        // Types 0 to 7 except drafts and outbox accept moved mail: TYPE_SENT (5) ends with 0x08 |
        // 0x10 = 0x18, TYPE_OUTBOX (4) with 0x08, TYPE_PARENT (2) with only 0x10, and TYPE_STARRED
        // (9) with 0.
        if (type != TYPE_DRAFTS && type != TYPE_OUTBOX && type < TYPE_SEARCH) {
            box.mFlags |= FLAG_ACCEPTS_MOVED_MAIL;
        }
        return box;
    }

    /** The server id a system mailbox of this type gets: its usual English folder name. */
    public static String getServerIdForType(Context context, int type) {
        // Any type without a case, including an unknown value, maps to the empty string.
        switch (type) {
            case TYPE_INBOX: return "INBOX";
            case TYPE_DRAFTS: return "Drafts";
            case TYPE_OUTBOX: return "Outbox";
            case TYPE_SENT: return "Sent";
            case TYPE_TRASH: return "Trash";
            case TYPE_JUNK: return "Junk";
            case TYPE_SEARCH: return "Search";
            case TYPE_STARRED: return "Starred";
            case TYPE_UNREAD: return "Unread";
            case TYPE_VIP: return "VIP";
            default: return "";
        }
    }

    /**
     * The account a VIP folder belongs to: the account id held in a virtual folder id, else the
     * account of the mailbox row.
     */
    public static long getVipAccountId(Context context, long folderId) {
        // Ids of 2^32 and above carry the account id in their upper 32 bits: (5L << 32) | 3 =
        // 21474836483 gives 5. Smaller ids, negative ones included, are looked up as mailbox rows.
        if (folderId >= 1L << 32) {
            return folderId >> 32;
        }
        Mailbox box = restoreMailboxWithId(context, folderId);
        // -1 when no mailbox row has this id.
        return box == null ? -1 : box.mAccountKey;
    }

    /** Sync extras that ask for a sync of this one mailbox. */
    public static Bundle createSyncBundle(long mailboxId) {
        Bundle bundle = new Bundle();
        // Only the mailbox id is put; SYNC_EXTRA_ACCOUNT_ONLY is not set here.
        bundle.putLong(SYNC_EXTRA_MAILBOX_ID, mailboxId);
        return bundle;
    }

    @Override
    public void restore(Cursor c) {
        baseUri = CONTENT_URI;
        // The defaults passed below match the field initializers: NO_MAILBOX for the parent key,
        // '/' for the delimiter and 1 (visible) for mFlagVisible.
        setId(getLong(c, ID, NOT_SAVED));
        mDisplayName = getString(c, DISPLAY_NAME);
        mServerId = getString(c, SERVER_ID);
        mParentServerId = getString(c, PARENT_SERVER_ID);
        mParentKey = getLong(c, PARENT_KEY, NO_MAILBOX);
        mAccountKey = getLong(c, ACCOUNT_KEY, 0);
        mType = getInt(c, TYPE, 0);
        mDelimiter = getInt(c, DELIMITER, '/');
        mSyncKey = getString(c, SYNC_KEY);
        mSyncLookback = getInt(c, SYNC_LOOKBACK, 0);
        mSyncInterval = getInt(c, SYNC_INTERVAL, 0);
        mSyncTime = getLong(c, SYNC_TIME, 0);
        mUnreadCount = getInt(c, UNREAD_COUNT, 0);
        mFlagVisible = getInt(c, FLAG_VISIBLE, 1) == 1;
        mFlags = getInt(c, FLAGS, 0);
        mVisibleLimit = getInt(c, VISIBLE_LIMIT, 0);
        mSyncStatus = getString(c, SYNC_STATUS);
        mMessageCount = getInt(c, MESSAGE_COUNT, 0);
        mLastTouchedTime = getLong(c, LAST_TOUCHED_TIME, 0);
        mUiSyncStatus = getInt(c, UI_SYNC_STATUS, 0);
        mUiLastSyncResult = getInt(c, UI_LAST_SYNC_RESULT, 0);
        mLastNotifiedMessageKey = getLong(c, LAST_NOTIFIED_MESSAGE_KEY, 0);
        mLastNotifiedMessageCount = getInt(c, LAST_NOTIFIED_MESSAGE_COUNT, 0);
        mTotalCount = getInt(c, TOTAL_COUNT, 0);
        mHierarchicalName = getString(c, HIERARCHICAL_NAME);
        mLastFullSyncTime = getLong(c, LAST_FULL_SYNC_TIME, 0);
        mSortKey = getInt(c, SORT_KEY, 0);
        // Run last so the alias fields take the values just loaded.
        syncAliases();
    }

    @Override
    public ContentValues toContentValues() {
        // Run first so the m-fields and the alias fields agree before the m-fields are copied into
        // the values.
        syncAliases();
        // The id column is not put; mFlagVisible is stored through the boolean overload of put.
        ContentValues values = new ContentValues();
        values.put(DISPLAY_NAME, mDisplayName);
        values.put(SERVER_ID, mServerId);
        values.put(PARENT_SERVER_ID, mParentServerId);
        values.put(PARENT_KEY, mParentKey);
        values.put(ACCOUNT_KEY, mAccountKey);
        values.put(TYPE, mType);
        values.put(DELIMITER, mDelimiter);
        values.put(SYNC_KEY, mSyncKey);
        values.put(SYNC_LOOKBACK, mSyncLookback);
        values.put(SYNC_INTERVAL, mSyncInterval);
        values.put(SYNC_TIME, mSyncTime);
        values.put(UNREAD_COUNT, mUnreadCount);
        values.put(FLAG_VISIBLE, mFlagVisible);
        values.put(FLAGS, mFlags);
        values.put(VISIBLE_LIMIT, mVisibleLimit);
        values.put(SYNC_STATUS, mSyncStatus);
        values.put(MESSAGE_COUNT, mMessageCount);
        values.put(LAST_TOUCHED_TIME, mLastTouchedTime);
        values.put(UI_SYNC_STATUS, mUiSyncStatus);
        values.put(UI_LAST_SYNC_RESULT, mUiLastSyncResult);
        values.put(LAST_NOTIFIED_MESSAGE_KEY, mLastNotifiedMessageKey);
        values.put(LAST_NOTIFIED_MESSAGE_COUNT, mLastNotifiedMessageCount);
        values.put(TOTAL_COUNT, mTotalCount);
        values.put(HIERARCHICAL_NAME, mHierarchicalName);
        values.put(LAST_FULL_SYNC_TIME, mLastFullSyncTime);
        values.put(SORT_KEY, mSortKey);
        return values;
    }

    public long getAccountKey() {
        syncAliases();
        return mAccountKey;
    }

    /**
     * Like every setter here, syncs on both sides of the assignment: before it, so both field sets
     * agree, and after it, so the alias fields take the new value.
     */
    public void setAccountKey(long accountKey) {
        syncAliases();
        mAccountKey = accountKey;
        syncAliases();
    }

    public int getType() {
        syncAliases();
        return mType;
    }

    public void setType(int type) {
        syncAliases();
        mType = type;
        syncAliases();
    }

    public String getServerId() {
        syncAliases();
        return mServerId;
    }

    public void setServerId(String serverId) {
        syncAliases();
        mServerId = serverId;
        syncAliases();
    }

    public String getDisplayName() {
        syncAliases();
        return mDisplayName;
    }

    public void setDisplayName(String displayName) {
        syncAliases();
        mDisplayName = displayName;
        syncAliases();
    }

    /**
     * Returns the same value as getDisplayName.
     */
    public String getName() {
        syncAliases();
        return mDisplayName;
    }

    /** The name shown for the mailbox: its display name, else its server id. */
    public String getLabel() {
        syncAliases();
        // Only a null display name falls back to the server id; an empty name is returned as it
        // is.
        return mDisplayName != null ? mDisplayName : mServerId;
    }

    public long getParentKey() {
        syncAliases();
        return mParentKey;
    }

    public void setParentKey(long parentKey) {
        syncAliases();
        mParentKey = parentKey;
        syncAliases();
    }

    public int getSyncInterval() {
        syncAliases();
        return mSyncInterval;
    }

    public void setSyncInterval(int syncInterval) {
        syncAliases();
        mSyncInterval = syncInterval;
        syncAliases();
    }

    public int getFlags() {
        syncAliases();
        return mFlags;
    }

    public void setFlags(int flags) {
        syncAliases();
        mFlags = flags;
        syncAliases();
    }

    public boolean getFlagVisible() {
        syncAliases();
        return mFlagVisible;
    }

    public void setFlagVisible(boolean visible) {
        syncAliases();
        mFlagVisible = visible;
        syncAliases();
    }

    public int getUnreadCount() {
        syncAliases();
        return mUnreadCount;
    }

    public int getMessageCount() {
        syncAliases();
        return mMessageCount;
    }

    public int getSortKey() {
        syncAliases();
        return mSortKey;
    }

    public void setSortKey(int sortKey) {
        syncAliases();
        mSortKey = sortKey;
        syncAliases();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Field order here must match Mailbox(Parcel) exactly; visibility goes as 1 or 0, and only
        // 1 reads back as true.
        dest.writeLong(getId());
        dest.writeString(mDisplayName);
        dest.writeString(mServerId);
        dest.writeString(mParentServerId);
        dest.writeLong(mParentKey);
        dest.writeLong(mAccountKey);
        dest.writeInt(mType);
        dest.writeInt(mDelimiter);
        dest.writeString(mSyncKey);
        dest.writeInt(mSyncLookback);
        dest.writeInt(mSyncInterval);
        dest.writeLong(mSyncTime);
        dest.writeInt(mUnreadCount);
        dest.writeInt(mFlagVisible ? 1 : 0);
        dest.writeInt(mFlags);
        dest.writeInt(mVisibleLimit);
        dest.writeString(mSyncStatus);
        dest.writeInt(mMessageCount);
        dest.writeLong(mLastTouchedTime);
        dest.writeInt(mTotalCount);
        dest.writeString(mHierarchicalName);
        dest.writeInt(mSortKey);
    }

    public Mailbox(Parcel in) {
        this();
        setId(in.readLong());
        mDisplayName = in.readString();
        mServerId = in.readString();
        mParentServerId = in.readString();
        mParentKey = in.readLong();
        mAccountKey = in.readLong();
        mType = in.readInt();
        mDelimiter = in.readInt();
        mSyncKey = in.readString();
        mSyncLookback = in.readInt();
        mSyncInterval = in.readInt();
        mSyncTime = in.readLong();
        mUnreadCount = in.readInt();
        mFlagVisible = in.readInt() == 1;
        mFlags = in.readInt();
        mVisibleLimit = in.readInt();
        mSyncStatus = in.readString();
        mMessageCount = in.readInt();
        mLastTouchedTime = in.readLong();
        mTotalCount = in.readInt();
        mHierarchicalName = in.readString();
        mSortKey = in.readInt();
        // The parcel fills only the m-fields, so the aliases are synced last to match them.
        syncAliases();
    }

    public static final Parcelable.Creator<Mailbox> CREATOR = new Parcelable.Creator<Mailbox>() {
        @Override
        public Mailbox createFromParcel(Parcel in) {
            return new Mailbox(in);
        }

        @Override
        public Mailbox[] newArray(int size) {
            return new Mailbox[size];
        }
    };

    @Override
    public String toString() {
        // A short form for logs: id, account key, type and server id.
        return "Mailbox{" + getId() + ", " + mAccountKey + ", " + mType + ", " + mServerId + "}";
    }
}
