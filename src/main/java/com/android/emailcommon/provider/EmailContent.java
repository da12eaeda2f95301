/*
 * Maps rows of an email content provider to Java objects: a shared base builds each row's uri,
 * reads a row from a Cursor and writes it back as ContentValues, and the nested Message,
 * Attachment and Body classes fill in their own tables and columns. Many fields have two public
 * names, an m-prefixed one and a plain one; syncAliases copies whichever name changed onto the
 * other by reflection, and it runs before values are built, before save and update, and after a
 * row class's restore or unparcel. Reads go through queryFirst and queryAll, which build each row
 * with getContent at the cursor's position. Saving a Message passes it to a static listener first,
 * then inserts the row, then writes a Body row and Attachment rows keyed by the id the insert
 * returned.
 */
package com.android.emailcommon.provider;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of every row class stored by EmailProvider (authority {@link #AUTHORITY}): a row knows its
 * table uri, reads itself from a cursor and writes itself as ContentValues.
 */
public abstract class EmailContent {
    public static final String EMAIL_PACKAGE_NAME = "com.vivo.email";
    public static final String AUTHORITY = EMAIL_PACKAGE_NAME + ".provider";
    // One provider serves every table, so the provider and raw prefixes are the content prefix.
    public static final String PROVIDER_AUTHORITY = AUTHORITY;
    public static final String CONTENT_URI_PREFIX = "content://" + AUTHORITY;
    public static final String contentUriBase = CONTENT_URI_PREFIX;
    public static final String contentUriPrefix = CONTENT_URI_PREFIX;
    public static final String providerUriBase = CONTENT_URI_PREFIX;
    public static final String rawUriPrefix = CONTENT_URI_PREFIX;
    /** Rows kept per account: an account id follows the table, as in account/filter/3. */
    public static final String ACCOUNT_CONTENT_URI_PREFIX = CONTENT_URI_PREFIX + "/account";
    /**
     * Root uri of the provider, with no table segment.
     */
    public static final Uri CONTENT_URI = Uri.parse(CONTENT_URI_PREFIX);
    public static final String NOTIFIER_URI_PREFIX = CONTENT_URI_PREFIX + "/notifier";
    public static final Uri CONTENT_NOTIFIER_URI = Uri.parse(NOTIFIER_URI_PREFIX);
    /** With an account id appended: that account's unread messages not yet notified. */
    public static final Uri NEW_MESSAGES_URI = Uri.parse(CONTENT_URI_PREFIX + "/newMessages");
    /** With an account id appended: that account's messages not seen yet. */
    public static final Uri UNSEEN_MESSAGES_URI = Uri.parse(CONTENT_URI_PREFIX + "/unseenMessages");
    public static final Uri MAILBOX_NOTIFICATION_URI = Uri.parse(CONTENT_URI_PREFIX + "/mailboxNotification");

    /**
     * The three projections put _id first, so ID_PROJECTION_COLUMN, which is 0, reads the id from
     * any of them.
     */
    public static final String[] ID_PROJECTION = {"_id"};
    public static final String[] ID_ADDRESS_PROJECTION = {"_id", "emailAddress"};
    public static final String[] ACCOUNT_PROJECTION = {"_id", "emailAddress", "displayName"};
    public static final int ID_PROJECTION_COLUMN = 0;
    /**
     * A row whose getId is -1 has no provider row yet; save, update and isSaved test against this
     * value.
     */
    public static final long NOT_SAVED = -1;

    /**
     * tableUri tries this first, then queryUri, then getBaseUri; Message, Attachment and Body set
     * it in their constructors and in restore.
     */
    public Uri baseUri;
    /** Older name of baseUri, set by some row classes instead of it. */
    public Uri queryUri;
    /**
     * id and mId are two names for the row id: setId writes both, and getId reads id and falls
     * back to mId only while id is still -1.
     */
    public long id = NOT_SAVED;
    public long mId = NOT_SAVED;

    // The values the aliased fields held at the last syncAliases(), per pair.
    private transient Object[] aliasSnapshot;
    /**
     * Reflected field pairs for each concrete row class, looked up on the class's first
     * syncAliases and reused after that; every access holds the map's own lock because HashMap is
     * not synchronized.
     */
    private static final java.util.Map<Class<?>, java.lang.reflect.Field[][]> ALIAS_FIELDS = new java.util.HashMap<>();

    /**
     * Pairs {field, other name of the same field}: callers write some fields both as mName and
     * as name. Row classes with such fields return them here.
     */
    protected String[][] aliases() {
        // Null means the class has no second names, and syncAliases returns at once.
        return null;
    }

    /**
     * Carries a value written under either name of an aliased field over to the other name;
     * when both changed since the last call, the plain name (a caller's write) wins.
     */
    public void syncAliases() {
        String[][] pairs = aliases();
        if (pairs == null) return;
        java.lang.reflect.Field[][] fields;
        // The lookup and the fill happen under one lock, so two threads that sync the same class
        // at the same time still store only one array for it.
        synchronized (ALIAS_FIELDS) {
            fields = ALIAS_FIELDS.get(getClass());
            if (fields == null) {
                fields = new java.lang.reflect.Field[pairs.length][];
                try {
                    for (int i = 0; i < pairs.length; i++) {
                        // Element 0 of each pair is the m-prefixed field and element 1 the plain
                        // one; getField finds only public fields, so a pair that names a missing
                        // or non-public field ends in the IllegalStateException below.
                        fields[i] = new java.lang.reflect.Field[]{getClass().getField(pairs[i][0]),
                                getClass().getField(pairs[i][1])};
                    }
                } catch (NoSuchFieldException e) {
                    throw new IllegalStateException(e);
                }
                ALIAS_FIELDS.put(getClass(), fields);
            }
        }
        try {
            // On the first call for an instance, the snapshot holds the defaults a new field has
            // (false, 0, 0L or null), so a plain name no caller has written counts as unchanged
            // and the m-prefixed value wins.
            if (aliasSnapshot == null) {
                aliasSnapshot = new Object[fields.length];
                for (int i = 0; i < fields.length; i++) {
                    Class<?> t = fields[i][0].getType();
                    aliasSnapshot[i] = t == boolean.class ? Boolean.FALSE : t == int.class ? (Object) 0
                            : t == long.class ? (Object) 0L : null;
                }
            }
            for (int i = 0; i < fields.length; i++) {
                Object m = fields[i][0].get(this);
                Object p = fields[i][1].get(this);
                // The plain value wins when it differs from the snapshot; otherwise the m-prefixed
                // value wins. Example: snapshot null, mSubject "Old", a caller sets subject to
                // "Hi", and both become "Hi"; if only mSubject was set to "New", subject still
                // equals null, so both become "New". Objects.equals compares by equals, which for
                // byte arrays means the same array object.
                Object v = !java.util.Objects.equals(p, aliasSnapshot[i]) ? p : m;
                fields[i][0].set(this, v);
                fields[i][1].set(this, v);
                // Recording the agreed value means the next call counts only writes made after
                // this one.
                aliasSnapshot[i] = v;
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    public long getId() {
        // An unsaved row gives -1 here.
        return id != NOT_SAVED ? id : mId;
    }

    public void setId(long id) {
        this.id = id;
        this.mId = id;
    }

    public boolean isSaved() {
        return getId() != NOT_SAVED;
    }

    /** Reads the row at the cursor's position; row classes override this or readFromCursor. */
    public void restore(Cursor cursor) {
        // restore calls readFromCursor, which calls restoreFromCursor, which is empty here, so a
        // row class may override any one of the three; Message, Attachment and Body override
        // restore itself.
        readFromCursor(cursor);
    }

    public void readFromCursor(Cursor cursor) {
        restoreFromCursor(cursor);
    }

    /** A third name of the same step, overridden by some row classes. */
    public void restoreFromCursor(Cursor cursor) {
    }

    /** The table uri of a row class that gives it by overriding this instead of setting baseUri. */
    protected Uri getBaseUri() {
        return baseUri;
    }

    /**
     * The row classes here leave _id out of these values, so on insert the provider assigns the
     * id.
     */
    public abstract ContentValues toContentValues();

    /** The values of this row, as inserted or updated by the provider. */
    public ContentValues buildValues() {
        return toContentValues();
    }

    protected Uri tableUri() {
        // All three fields null yields null, and the resolver call that receives it fails.
        return baseUri != null ? baseUri : queryUri != null ? queryUri : getBaseUri();
    }

    public Uri getUri() {
        // For an unsaved row the appended id is -1, giving a uri that ends in /-1.
        return ContentUris.withAppendedId(tableUri(), getId());
    }

    /** Inserts this row and remembers the id the provider gave it. */
    public Uri save(Context context) {
        // A row with an id can only be updated, not inserted again.
        if (isSaved()) {
            throw new UnsupportedOperationException();
        }
        // Syncing before the values are read puts a value written under either name into the
        // insert.
        syncAliases();
        Uri res = context.getContentResolver().insert(tableUri(), toContentValues());
        if (res != null) {
            setId(Long.parseLong(res.getPathSegments().get(res.getPathSegments().size() - 1)));
        }
        return res;
    }

    /**
     * Writes only the given values, not the row's fields; syncAliases here just brings the two
     * names of each field in memory into line.
     */
    public int update(Context context, ContentValues contentValues) {
        if (!isSaved()) {
            throw new UnsupportedOperationException();
        }
        syncAliases();
        // Null selection and arguments, so only the row the id in getUri names is changed.
        return context.getContentResolver().update(getUri(), contentValues, null, null);
    }

    public int delete(Context context) {
        // Targets getUri without checking isSaved, so an unsaved row sends a delete for the uri
        // ending in /-1.
        return context.getContentResolver().delete(getUri(), null, null);
    }

    public static int update(Context context, Uri baseUri, long id, ContentValues contentValues) {
        // Acts on a row by id without loading it first.
        return context.getContentResolver().update(ContentUris.withAppendedId(baseUri, id), contentValues, null, null);
    }

    public static int delete(Context context, Uri baseUri, long id) {
        return context.getContentResolver().delete(ContentUris.withAppendedId(baseUri, id), null, null);
    }

    /** Deletes the rows of baseUri matching the where clause. */
    public static int delete(Context context, Uri baseUri, String where) {
        // A null where clause is passed through as is, and the provider decides what it matches.
        return context.getContentResolver().delete(baseUri, where, null);
    }

    public static int count(Context context, Uri uri) {
        return count(context, uri, null, null);
    }

    public static int count(Context context, Uri uri, String selection, String[] selectionArgs) {
        // The projection asks the provider for count(*), so the answer is one row whose first
        // column is the number of matching rows.
        Cursor cursor = context.getContentResolver().query(uri, new String[]{"count(*)"}, selection, selectionArgs, null);
        if (cursor == null) {
            return 0;
        }
        try {
            // A null cursor or an empty result both give 0, and the cursor is closed even when
            // getInt throws.
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        } finally {
            cursor.close();
        }
    }

    /** Builds a row of class klass from the cursor's current position. */
    public static <T extends EmailContent> T getContent(Context context, Cursor cursor, Class<T> klass) {
        // newInstance needs a public no-argument constructor, which all three row classes have;
        // the two reflection failures are wrapped in RuntimeException.
        try {
            T content = klass.newInstance();
            // Column 0 is taken as the id before restore runs, so the projection must put _id
            // first; the row classes' restore then sets both id names again by column name.
            content.mId = cursor.getLong(0);
            content.restore(cursor);
            // Syncs again after restore, which covers a row class whose restore does not sync.
            content.syncAliases();
            // If restore set only one of the two id names, the other is copied from it, so getId
            // and both fields agree.
            if (content.id != NOT_SAVED && content.mId == NOT_SAVED) {
                content.mId = content.id;
            } else if (content.mId != NOT_SAVED && content.id == NOT_SAVED) {
                content.id = content.mId;
            }
            return content;
        } catch (IllegalAccessException | InstantiationException e) {
            throw new RuntimeException(e);
        }
    }

    public static <T extends EmailContent> T restoreContentWithId(Context context, Class<T> klass,
            Uri contentUri, String[] contentProjection, long id) {
        // Appends the id to the table uri and returns that row, or null if the provider has none.
        return queryFirst(context, klass, ContentUris.withAppendedId(contentUri, id), contentProjection);
    }

    /** The first row the uri answers, or null. */
    public static <T extends EmailContent> T queryFirst(Context context, Class<T> klass, Uri uri, String[] projection) {
        Cursor c = context.getContentResolver().query(uri, projection, null, null, null);
        if (c == null) {
            // A null cursor means the query could not be answered at all, which is told apart from
            // a query that matched nothing.
            throw new ProviderUnavailableException();
        }
        try {
            // Only the first row is read, even when the uri matches more.
            return c.moveToFirst() ? getContent(context, c, klass) : null;
        } finally {
            c.close();
        }
    }

    /**
     * Rows come back in cursor order under the given sort; no match gives an empty list, and the
     * cursor is closed even if building a row throws.
     */
    static <T extends EmailContent> List<T> queryAll(Context context, Class<T> klass, Uri uri,
            String[] projection, String selection, String[] args, String order) {
        List<T> list = new ArrayList<>();
        Cursor c = context.getContentResolver().query(uri, projection, selection, args, order);
        if (c == null) {
            throw new ProviderUnavailableException();
        }
        try {
            while (c.moveToNext()) {
                list.add(getContent(context, c, klass));
            }
        } finally {
            c.close();
        }
        return list;
    }

    public static String getString(Cursor c, String column) {
        // getColumnIndex is -1 for a column not in the projection, so reads by name work with any
        // subset of the columns.
        int i = c.getColumnIndex(column);
        // Gives null both for a missing column and for an SQL NULL.
        return i < 0 ? null : c.getString(i);
    }

    public static long getLong(Cursor c, String column, long def) {
        int i = c.getColumnIndex(column);
        // The default covers both a column missing from the projection and an SQL NULL, so a 0
        // stored in the row still reads as 0.
        return i < 0 || c.isNull(i) ? def : c.getLong(i);
    }

    public static int getInt(Cursor c, String column, int def) {
        int i = c.getColumnIndex(column);
        return i < 0 || c.isNull(i) ? def : c.getInt(i);
    }

    public interface SyncColumns {
        String ID = "_id";
        String SERVER_ID = "syncServerId";
        String SERVER_TIMESTAMP = "syncServerTimeStamp";
    }

    public interface MessageColumns extends SyncColumns {
        String DISPLAY_NAME = "displayName";
        String TIMESTAMP = "timeStamp";
        String SUBJECT = "subject";
        String FLAG_READ = "flagRead";
        String FLAG_LOADED = "flagLoaded";
        String FLAG_FAVORITE = "flagFavorite";
        String FLAG_ATTACHMENT = "flagAttachment";
        String FLAGS = "flags";
        String CLIENT_ID = "clientId";
        String MESSAGE_ID = "messageId";
        String MAILBOX_KEY = "mailboxKey";
        String ACCOUNT_KEY = "accountKey";
        String FROM_LIST = "fromList";
        String DISPLAY_ADDRESS = "displayAddress";
        String TO_LIST = "toList";
        String CC_LIST = "ccList";
        String BCC_LIST = "bccList";
        String REPLY_TO_LIST = "replyToList";
        String MEETING_INFO = "meetingInfo";
        String SNIPPET = "snippet";
        String PROTOCOL_SEARCH_INFO = "protocolSearchInfo";
        String THREAD_TOPIC = "threadTopic";
        String SYNC_DATA = "syncData";
        String FLAG_SEEN = "flagSeen";
        String MAIN_MAILBOX_KEY = "mainMailboxKey";
        String REFERENCE_IDS = "referenceIds";
        String IN_REPLY_TO = "inReplyTo";
        String CONVERSATION_ID = "conversationId";
        String SERVER_CONVERSATION_ID = "serverConversationId";
        String DISPLAY_MAILBOX_KEY = "displayMailBoxKey";
    }

    /**
     * Provider row of one email message; the body and attachments live in their own tables and are
     * carried here only in transient fields until save writes them.
     */
    public static final class Message extends EmailContent implements MessageColumns {
        public static final String TABLE_NAME = "Message";
        public static final String UPDATED_TABLE_NAME = "Message_Updates";
        public static final String DELETED_TABLE_NAME = "Message_Deletes";
        public static final Uri CONTENT_URI = Uri.parse(CONTENT_URI_PREFIX + "/message");
        public static final Uri contentUri = CONTENT_URI;
        public static final Uri UPDATED_CONTENT_URI = Uri.parse(CONTENT_URI_PREFIX + "/updatedMessage");
        public static final Uri DELETED_CONTENT_URI = Uri.parse(CONTENT_URI_PREFIX + "/deletedMessage");
        /** Messages looked up by their Message-ID header, appended as the last segment. */
        public static final Uri MESSAGE_ID_URI = Uri.parse(CONTENT_URI_PREFIX + "/messageId");

        /**
         * These five values form one state held in mFlagLoaded, not bits to combine.
         */
        public static final int FLAG_LOADED_UNLOADED = 0;
        public static final int FLAG_LOADED_COMPLETE = 1;
        public static final int FLAG_LOADED_PARTIAL = 2;
        public static final int FLAG_LOADED_DELETED = 3;
        public static final int FLAG_LOADED_UNKNOWN = 4;
        /**
         * Single-bit masks combined in mFlags; test one with (mFlags & FLAG_TYPE_REPLY) != 0. Bits
         * 11 to 16 have no constant here.
         */
        public static final int FLAG_TYPE_REPLY = 1 << 0;
        public static final int FLAG_TYPE_FORWARD = 1 << 1;
        public static final int FLAG_INCOMING_MEETING_INVITE = 1 << 2;
        public static final int FLAG_INCOMING_MEETING_CANCEL = 1 << 3;
        public static final int FLAG_OUTGOING_MEETING_INVITE = 1 << 4;
        public static final int FLAG_OUTGOING_MEETING_CANCEL = 1 << 5;
        public static final int FLAG_OUTGOING_MEETING_ACCEPT = 1 << 6;
        public static final int FLAG_OUTGOING_MEETING_DECLINE = 1 << 7;
        public static final int FLAG_OUTGOING_MEETING_TENTATIVE = 1 << 8;
        public static final int FLAG_TYPE_ORIGINAL = 1 << 9;
        public static final int FLAG_LOADED_BODY_HTML = 1 << 10;
        public static final int FLAG_NOT_INCLUDE_QUOTED_TEXT = 1 << 17;
        public static final int FLAG_REPLIED_TO = 1 << 18;
        public static final int FLAG_FORWARDED = 1 << 19;
        public static final int FLAG_SYNC_ADAPTER = 1 << 20;

        /**
         * _id comes first, as getContent requires.
         */
        public static final String[] CONTENT_PROJECTION = {
                ID, SERVER_ID, SERVER_TIMESTAMP, DISPLAY_NAME, TIMESTAMP, SUBJECT, FLAG_READ,
                FLAG_LOADED, FLAG_FAVORITE, FLAG_ATTACHMENT, FLAGS, CLIENT_ID, MESSAGE_ID,
                MAILBOX_KEY, ACCOUNT_KEY, FROM_LIST, DISPLAY_ADDRESS, TO_LIST, CC_LIST, BCC_LIST,
                REPLY_TO_LIST, MEETING_INFO, SNIPPET, PROTOCOL_SEARCH_INFO, THREAD_TOPIC, SYNC_DATA,
                FLAG_SEEN, MAIN_MAILBOX_KEY, REFERENCE_IDS, IN_REPLY_TO, CONVERSATION_ID,
                SERVER_CONVERSATION_ID, DISPLAY_MAILBOX_KEY};
        public static final String[] PROJECTION = CONTENT_PROJECTION;

        public String mServerId;
        public long mServerTimeStamp;
        public String mDisplayName;
        public long mTimeStamp;
        public String mSubject;
        public boolean mFlagRead = false;
        public boolean mFlagSeen = false;
        public int mFlagLoaded = FLAG_LOADED_UNLOADED;
        public boolean mFlagFavorite = false;
        public boolean mFlagAttachment = false;
        public int mFlags = 0;
        public long mClientId;
        public String mMessageId;
        public long mMailboxKey;
        public long mAccountKey;
        public long mMainMailboxKey;
        /**
         * -1 means no shown folder yet; save replaces it with mMailboxKey before the insert.
         */
        public long mDisplayMailboxKey = -1;
        public String mFrom;
        public String mDisplayAddress;
        public String mTo;
        public String mCc;
        public String mBcc;
        public String mReplyTo;
        public String mMeetingInfo;
        public String mSnippet;
        public String mProtocolSearchInfo;
        public String mThreadTopic;
        public String mSyncData;
        public String mReferenceIds;
        public String mInReplyTo;
        public String mConversationId;
        public String mServerConversationId;
        /** Set by the rule engine once the account's rules ran on this message. */
        public boolean mRuleApplied;

        // Kept only in memory, written by save() to the Body and Attachment tables.
        public transient String mText;
        public transient String mHtml;
        public transient String mTextReply;
        public transient String mHtmlReply;
        public transient long mSourceKey;
        public transient String mIntroText;
        public transient int mQuotedTextStartPos;
        /**
         * Null means the attachments were not loaded; getAttachments fills it once from the
         * provider, and save writes whatever list it holds.
         */
        public transient ArrayList<Attachment> mAttachments = null;

        // Other names of the fields above, kept equal by syncAliases().
        public int flagLoaded;
        public long accountKey;
        public long mailboxKey;
        public String subject;
        public boolean flagRead;
        public boolean flagFavorite;
        public String snippet;
        public ArrayList<Attachment> attachments;
        public int flags;
        public String meetingInfo;
        public boolean flagAttachment;
        public long timeStamp;
        public long displayMailboxKey;
        public String from;
        public String to;
        public String cc;
        public String bcc;
        public String serverId;
        public String messageId;
        public String displayName;
        public String conversationId;

        @Override
        protected String[][] aliases() {
            // Twenty-one pairs. Note mDisplayMailboxKey starts at -1 but displayMailboxKey at 0;
            // the first sync finds 0 equal to the snapshot's 0L, so -1 is kept under both names.
            return new String[][]{{"mFlagLoaded", "flagLoaded"}, {"mAccountKey", "accountKey"}, {"mMailboxKey", "mailboxKey"}, {"mSubject", "subject"}, {"mFlagRead", "flagRead"}, {"mFlagFavorite", "flagFavorite"}, {"mSnippet", "snippet"}, {"mAttachments", "attachments"}, {"mFlags", "flags"}, {"mMeetingInfo", "meetingInfo"}, {"mFlagAttachment", "flagAttachment"}, {"mTimeStamp", "timeStamp"}, {"mDisplayMailboxKey", "displayMailboxKey"}, {"mFrom", "from"}, {"mTo", "to"}, {"mCc", "cc"}, {"mBcc", "bcc"}, {"mServerId", "serverId"}, {"mMessageId", "messageId"}, {"mDisplayName", "displayName"}, {"mConversationId", "conversationId"}};
        }

        /**
         * One listener for the whole process, shared by every Message; setting another replaces
         * it, and null turns it off.
         */
        private static MessageListener sMessageListener;

        public Message() {
            baseUri = CONTENT_URI;
        }

        /** Told of every message saved through save(Context). */
        public static void setMessageListener(MessageListener listener) {
            sMessageListener = listener;
        }

        public static Message restoreMessageWithId(Context context, long id) {
            return restoreContentWithId(context, Message.class, CONTENT_URI, CONTENT_PROJECTION, id);
        }

        @Override
        public void restore(Cursor c) {
            baseUri = CONTENT_URI;
            setId(getLong(c, ID, NOT_SAVED));
            mServerId = getString(c, SERVER_ID);
            mServerTimeStamp = getLong(c, SERVER_TIMESTAMP, 0);
            mDisplayName = getString(c, DISPLAY_NAME);
            mTimeStamp = getLong(c, TIMESTAMP, 0);
            mSubject = getString(c, SUBJECT);
            // The flag columns become true only when the stored value is exactly 1.
            mFlagRead = getInt(c, FLAG_READ, 0) == 1;
            mFlagSeen = getInt(c, FLAG_SEEN, 0) == 1;
            mFlagLoaded = getInt(c, FLAG_LOADED, 0);
            mFlagFavorite = getInt(c, FLAG_FAVORITE, 0) == 1;
            mFlagAttachment = getInt(c, FLAG_ATTACHMENT, 0) == 1;
            mFlags = getInt(c, FLAGS, 0);
            mClientId = getLong(c, CLIENT_ID, 0);
            mMessageId = getString(c, MESSAGE_ID);
            mMailboxKey = getLong(c, MAILBOX_KEY, 0);
            mAccountKey = getLong(c, ACCOUNT_KEY, 0);
            mMainMailboxKey = getLong(c, MAIN_MAILBOX_KEY, 0);
            // A missing or NULL display mailbox reads as -1, the same as unset, so the next save
            // fills it from mMailboxKey.
            mDisplayMailboxKey = getLong(c, DISPLAY_MAILBOX_KEY, -1);
            mFrom = getString(c, FROM_LIST);
            mDisplayAddress = getString(c, DISPLAY_ADDRESS);
            mTo = getString(c, TO_LIST);
            mCc = getString(c, CC_LIST);
            mBcc = getString(c, BCC_LIST);
            mReplyTo = getString(c, REPLY_TO_LIST);
            mMeetingInfo = getString(c, MEETING_INFO);
            mSnippet = getString(c, SNIPPET);
            mProtocolSearchInfo = getString(c, PROTOCOL_SEARCH_INFO);
            mThreadTopic = getString(c, THREAD_TOPIC);
            mSyncData = getString(c, SYNC_DATA);
            mReferenceIds = getString(c, REFERENCE_IDS);
            mInReplyTo = getString(c, IN_REPLY_TO);
            mConversationId = getString(c, CONVERSATION_ID);
            mServerConversationId = getString(c, SERVER_CONVERSATION_ID);
            // Copies the values just read onto the plain names, so callers that use either name
            // see the row.
            syncAliases();
        }

        @Override
        public ContentValues toContentValues() {
            // Syncing first includes values written under a plain name. The id, mRuleApplied,
            // mailboxType and the transient body and attachment fields are not put in these
            // values.
            syncAliases();
            ContentValues values = new ContentValues();
            values.put(SERVER_ID, mServerId);
            values.put(SERVER_TIMESTAMP, mServerTimeStamp);
            values.put(DISPLAY_NAME, mDisplayName);
            values.put(TIMESTAMP, mTimeStamp);
            values.put(SUBJECT, mSubject);
            values.put(FLAG_READ, mFlagRead);
            values.put(FLAG_SEEN, mFlagSeen);
            values.put(FLAG_LOADED, mFlagLoaded);
            values.put(FLAG_FAVORITE, mFlagFavorite);
            values.put(FLAG_ATTACHMENT, mFlagAttachment);
            values.put(FLAGS, mFlags);
            values.put(CLIENT_ID, mClientId);
            values.put(MESSAGE_ID, mMessageId);
            values.put(MAILBOX_KEY, mMailboxKey);
            values.put(ACCOUNT_KEY, mAccountKey);
            values.put(MAIN_MAILBOX_KEY, mMainMailboxKey);
            values.put(DISPLAY_MAILBOX_KEY, mDisplayMailboxKey);
            values.put(FROM_LIST, mFrom);
            values.put(DISPLAY_ADDRESS, mDisplayAddress);
            values.put(TO_LIST, mTo);
            values.put(CC_LIST, mCc);
            values.put(BCC_LIST, mBcc);
            values.put(REPLY_TO_LIST, mReplyTo);
            values.put(MEETING_INFO, mMeetingInfo);
            values.put(SNIPPET, mSnippet);
            values.put(PROTOCOL_SEARCH_INFO, mProtocolSearchInfo);
            values.put(THREAD_TOPIC, mThreadTopic);
            values.put(SYNC_DATA, mSyncData);
            values.put(REFERENCE_IDS, mReferenceIds);
            values.put(IN_REPLY_TO, mInReplyTo);
            values.put(CONVERSATION_ID, mConversationId);
            values.put(SERVER_CONVERSATION_ID, mServerConversationId);
            return values;
        }

        /**
         * Saves the message, then its body and attachments keyed by the new message id. The
         * listener (the rule and black list filter) sees the message first, so the mailbox it
         * files the message under is the one written.
         */
        @Override
        public Uri save(Context context) {
            // Syncing before the listener lets it read either name, and the listener runs before
            // the insert, so changes it makes to this message are written.
            if (sMessageListener != null) {
                syncAliases();
                sMessageListener.onNewMessage(this);
            }
            // A row given no shown folder is shown in the one the filter filed it under, set before the
            // insert so that the unread count triggers count it there.
            syncAliases();
            if (mDisplayMailboxKey == -1) mDisplayMailboxKey = mMailboxKey;
            // The base save rejects an already saved message and sets the new id that the Body and
            // Attachment rows below are keyed by.
            Uri uri = super.save(context);
            // A Body row is written only when at least one text field is set; mSourceKey or
            // mQuotedTextStartPos alone does not cause one.
            if (mText != null || mHtml != null || mTextReply != null || mHtmlReply != null || mIntroText != null) {
                Body body = new Body();
                body.mMessageKey = getId();
                body.mTextContent = mText;
                body.mHtmlContent = mHtml;
                body.mTextReply = mTextReply;
                body.mHtmlReply = mHtmlReply;
                body.mSourceKey = mSourceKey;
                body.mIntroText = mIntroText;
                body.mQuotedTextStartPos = mQuotedTextStartPos;
                body.save(context);
            }
            // Each attachment takes the new message id and this message's account; one that
            // already has an id is updated with all its values, and any other is inserted.
            if (mAttachments != null) {
                for (Attachment att : mAttachments) {
                    att.mMessageKey = getId();
                    att.mAccountKey = mAccountKey;
                    if (att.isSaved()) {
                        att.update(context, att.toContentValues());
                    } else {
                        att.save(context);
                    }
                }
            }
            return uri;
        }

        public ArrayList<Attachment> getAttachments(Context context) {
            // Loads once: later calls return the same list without asking the provider again, and
            // no attachments gives an empty list, not null.
            if (mAttachments == null) {
                mAttachments = new ArrayList<>();
                Attachment[] atts = Attachment.restoreAttachmentsWithMessageId(context, getId());
                for (Attachment a : atts) {
                    mAttachments.add(a);
                }
            }
            return mAttachments;
        }

        /** The type of the mailbox the message was read from, kept only in memory. */
        public transient int mailboxType;

        public void setMailboxType(int type) {
            mailboxType = type;
        }

        public int getMailboxType() {
            return mailboxType;
        }

        public long getAccountKey() {
            return mAccountKey;
        }

        public long getMailboxKey() {
            return mMailboxKey;
        }

        public String getSubject() {
            return mSubject;
        }
    }

    public interface AttachmentColumns {
        String ID = "_id";
        String FILENAME = "fileName";
        String MIME_TYPE = "mimeType";
        String SIZE = "size";
        String CONTENT_ID = "contentId";
        String CONTENT_URI_COLUMN = "contentUri";
        String MESSAGE_KEY = "messageKey";
        String LOCATION = "location";
        String ENCODING = "encoding";
        String CONTENT = "content";
        String FLAGS = "flags";
        String CONTENT_BYTES = "content_bytes";
        String ACCOUNT_KEY = "accountKey";
        String UI_STATE = "uiState";
        String UI_DESTINATION = "uiDestination";
        String UI_DOWNLOADED_SIZE = "uiDownloadedSize";
        String CACHED_FILE = "cachedFile";
        String DOWNLOAD_PATH = "downloadpath";
        String SOURCE_ATTACHMENT_ID = "source_attachment_id";
    }

    /**
     * Provider row of one attachment; it can also travel through a Parcel, carrying its id and
     * column values.
     */
    public static final class Attachment extends EmailContent implements AttachmentColumns, Parcelable {
        public static final String TABLE_NAME = "Attachment";
        public static final String AUTHORITY = EmailContent.AUTHORITY;
        public static final Uri CONTENT_URI = Uri.parse(CONTENT_URI_PREFIX + "/attachment");
        public static final Uri MESSAGE_ID_URI = Uri.parse(CONTENT_URI_PREFIX + "/attachment/message");

        /**
         * Single-bit masks combined in mFlags.
         */
        public static final int FLAG_ICS_ALTERNATIVE_PART = 1 << 0;
        public static final int FLAG_DOWNLOAD_FORWARD = 1 << 1;
        public static final int FLAG_DOWNLOAD_USER_REQUEST = 1 << 2;
        public static final int FLAG_DOWNLOAD_FAILED = 1 << 3;
        public static final int FLAG_SMART_FORWARD = 1 << 4;
        public static final int FLAG_POLICY_DISALLOWS_DOWNLOAD = 1 << 5;
        public static final int FLAG_DUMMY_ATTACHMENT = 1 << 6;

        public static final String[] CONTENT_PROJECTION = {
                ID, FILENAME, MIME_TYPE, SIZE, CONTENT_ID, CONTENT_URI_COLUMN, MESSAGE_KEY, LOCATION,
                ENCODING, CONTENT, FLAGS, CONTENT_BYTES, ACCOUNT_KEY, UI_STATE, UI_DESTINATION,
                UI_DOWNLOADED_SIZE, CACHED_FILE, DOWNLOAD_PATH, SOURCE_ATTACHMENT_ID};

        public String meetingMethod;
        public String mFileName;
        public String mMimeType;
        public long mSize;
        public String mContentId;
        /**
         * These two have no plain-name alias and are reached only through the getters and setters
         * below.
         */
        private String mContentUri;
        private String mCachedFileUri;
        public long mMessageKey;
        public String mLocation;
        public String mEncoding;
        public String mContent;
        public int mFlags;
        public byte[] mContentBytes;
        public long mAccountKey;
        public int mUiState;
        public int mUiDestination;
        public int mUiDownloadedSize;
        public String mDownloadPath;
        /**
         * -1 means the attachment was not copied from another one; restore uses the same default
         * for a missing column.
         */
        public long mSourceAttachmentId = -1;

        // Other names of the fields above, kept equal by syncAliases().
        public String mimeType;
        public byte[] contentBytes;
        public String fileName;
        public long size;
        public int flags;
        public long messageKey;
        public long accountKey;
        public String contentId;
        public String location;
        public int uiState;
        public int uiDownloadedSize;

        @Override
        protected String[][] aliases() {
            // Eleven pairs; the element type of each pair matches on both names.
            return new String[][]{{"mMimeType", "mimeType"}, {"mContentBytes", "contentBytes"}, {"mFileName", "fileName"}, {"mSize", "size"}, {"mFlags", "flags"}, {"mMessageKey", "messageKey"}, {"mAccountKey", "accountKey"}, {"mContentId", "contentId"}, {"mLocation", "location"}, {"mUiState", "uiState"}, {"mUiDownloadedSize", "uiDownloadedSize"}};
        }

        public Attachment() {
            baseUri = CONTENT_URI;
        }

        public static Attachment restoreAttachmentWithId(Context context, long id) {
            return restoreContentWithId(context, Attachment.class, CONTENT_URI, CONTENT_PROJECTION, id);
        }

        public static Attachment[] restoreAttachmentsWithMessageId(Context context, long messageId) {
            // Filters on the message key with a bound argument; the null sort order leaves the
            // order to the provider.
            List<Attachment> list = queryAll(context, Attachment.class, CONTENT_URI, CONTENT_PROJECTION,
                    MESSAGE_KEY + "=?", new String[]{String.valueOf(messageId)}, null);
            // No match gives an empty array, never null.
            return list.toArray(new Attachment[0]);
        }

        public String getContentUri() {
            return mContentUri;
        }

        public void setContentUri(String contentUri) {
            mContentUri = contentUri;
        }

        public String getCachedFileUri() {
            return mCachedFileUri;
        }

        public void setCachedFileUri(String cachedFile) {
            mCachedFileUri = cachedFile;
        }

        @Override
        public void restore(Cursor c) {
            baseUri = CONTENT_URI;
            setId(getLong(c, ID, NOT_SAVED));
            mFileName = getString(c, FILENAME);
            mMimeType = getString(c, MIME_TYPE);
            mSize = getLong(c, SIZE, 0);
            mContentId = getString(c, CONTENT_ID);
            mContentUri = getString(c, CONTENT_URI_COLUMN);
            mCachedFileUri = getString(c, CACHED_FILE);
            mMessageKey = getLong(c, MESSAGE_KEY, 0);
            mLocation = getString(c, LOCATION);
            mEncoding = getString(c, ENCODING);
            mContent = getString(c, CONTENT);
            mFlags = getInt(c, FLAGS, 0);
            // The helpers above have no blob reader, so the bytes are read directly; a missing
            // column leaves null.
            int i = c.getColumnIndex(CONTENT_BYTES);
            mContentBytes = i < 0 ? null : c.getBlob(i);
            mAccountKey = getLong(c, ACCOUNT_KEY, 0);
            mUiState = getInt(c, UI_STATE, 0);
            mUiDestination = getInt(c, UI_DESTINATION, 0);
            mUiDownloadedSize = getInt(c, UI_DOWNLOADED_SIZE, 0);
            mDownloadPath = getString(c, DOWNLOAD_PATH);
            mSourceAttachmentId = getLong(c, SOURCE_ATTACHMENT_ID, -1);
            syncAliases();
        }

        @Override
        public ContentValues toContentValues() {
            syncAliases();
            ContentValues values = new ContentValues();
            values.put(FILENAME, mFileName);
            values.put(MIME_TYPE, mMimeType);
            values.put(SIZE, mSize);
            values.put(CONTENT_ID, mContentId);
            values.put(CONTENT_URI_COLUMN, mContentUri);
            values.put(CACHED_FILE, mCachedFileUri);
            values.put(MESSAGE_KEY, mMessageKey);
            values.put(LOCATION, mLocation);
            values.put(ENCODING, mEncoding);
            values.put(CONTENT, mContent);
            values.put(FLAGS, mFlags);
            values.put(CONTENT_BYTES, mContentBytes);
            values.put(ACCOUNT_KEY, mAccountKey);
            values.put(UI_STATE, mUiState);
            values.put(UI_DESTINATION, mUiDestination);
            values.put(UI_DOWNLOADED_SIZE, mUiDownloadedSize);
            values.put(DOWNLOAD_PATH, mDownloadPath);
            values.put(SOURCE_ATTACHMENT_ID, mSourceAttachmentId);
            return values;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Syncing first puts a value written under a plain name into the parcel.
            syncAliases();
            // The write order here must match the read order in Attachment(Parcel) field for
            // field; adding a field means adding it at the same place in both. meetingMethod is
            // not written.
            dest.writeLong(getId());
            dest.writeString(mFileName);
            dest.writeString(mMimeType);
            dest.writeLong(mSize);
            dest.writeString(mContentId);
            dest.writeString(mContentUri);
            dest.writeString(mCachedFileUri);
            dest.writeLong(mMessageKey);
            dest.writeString(mLocation);
            dest.writeString(mEncoding);
            dest.writeString(mContent);
            dest.writeInt(mFlags);
            dest.writeLong(mAccountKey);
            dest.writeInt(mUiState);
            dest.writeInt(mUiDestination);
            dest.writeInt(mUiDownloadedSize);
            dest.writeString(mDownloadPath);
            dest.writeLong(mSourceAttachmentId);
            // The bytes go last; a null array is written so that createByteArray reads it back as
            // null.
            dest.writeByteArray(mContentBytes);
        }

        public Attachment(Parcel in) {
            // Reads the fields back in the order writeToParcel wrote them.
            baseUri = CONTENT_URI;
            setId(in.readLong());
            mFileName = in.readString();
            mMimeType = in.readString();
            mSize = in.readLong();
            mContentId = in.readString();
            mContentUri = in.readString();
            mCachedFileUri = in.readString();
            mMessageKey = in.readLong();
            mLocation = in.readString();
            mEncoding = in.readString();
            mContent = in.readString();
            mFlags = in.readInt();
            mAccountKey = in.readLong();
            mUiState = in.readInt();
            mUiDestination = in.readInt();
            mUiDownloadedSize = in.readInt();
            mDownloadPath = in.readString();
            mSourceAttachmentId = in.readLong();
            mContentBytes = in.createByteArray();
            // Copies the values read back onto the plain names.
            syncAliases();
        }

        /**
         * Parcelable requires this static CREATOR to rebuild an Attachment from a Parcel.
         */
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

    public interface BodyColumns {
        String ID = "_id";
        String MESSAGE_KEY = "messageKey";
        String HTML_CONTENT = "htmlContent";
        String TEXT_CONTENT = "textContent";
        String HTML_REPLY = "htmlReply";
        String TEXT_REPLY = "textReply";
        String SOURCE_MESSAGE_KEY = "sourceMessageKey";
        String INTRO_TEXT = "introText";
        String QUOTED_TEXT_START_POS = "quotedTextStartPos";
    }

    /**
     * Provider row holding one message's HTML and plain-text content, reply texts and quoted-text
     * data, linked to the message by its key.
     */
    public static final class Body extends EmailContent implements BodyColumns {
        public static final String TABLE_NAME = "Body";
        public static final Uri CONTENT_URI = Uri.parse(CONTENT_URI_PREFIX + "/body");
        public static final String[] CONTENT_PROJECTION = {ID, MESSAGE_KEY, HTML_CONTENT, TEXT_CONTENT,
                HTML_REPLY, TEXT_REPLY, SOURCE_MESSAGE_KEY, INTRO_TEXT, QUOTED_TEXT_START_POS};

        public long mMessageKey;
        public String mHtmlContent;
        public String mTextContent;
        public String mHtmlReply;
        public String mTextReply;
        public long mSourceKey;
        public String mIntroText;
        public int mQuotedTextStartPos;

        // Other names of the fields above, kept equal by syncAliases().
        public String textContent;
        public String htmlContent;
        public long messageKey;
        public String introText;
        public int quotedTextStartPos;

        @Override
        protected String[][] aliases() {
            // Five pairs; mHtmlReply, mTextReply and mSourceKey have only their m-prefixed name.
            return new String[][]{{"mTextContent", "textContent"}, {"mHtmlContent", "htmlContent"}, {"mMessageKey", "messageKey"}, {"mIntroText", "introText"}, {"mQuotedTextStartPos", "quotedTextStartPos"}};
        }

        public Body() {
            baseUri = CONTENT_URI;
        }

        public static Body restoreBodyWithMessageId(Context context, long messageId) {
            // Several rows may share one message key; only the first the provider returns is kept,
            // and none gives null.
            List<Body> list = queryAll(context, Body.class, CONTENT_URI, CONTENT_PROJECTION,
                    MESSAGE_KEY + "=?", new String[]{String.valueOf(messageId)}, null);
            return list.isEmpty() ? null : list.get(0);
        }

        public static String restoreBodyTextWithMessageId(Context context, long messageId) {
            Body body = restoreBodyWithMessageId(context, messageId);
            // Null both when no body row exists and when its text column is NULL.
            return body == null ? null : body.mTextContent;
        }

        public static String restoreBodyHtmlWithMessageId(Context context, long messageId) {
            Body body = restoreBodyWithMessageId(context, messageId);
            // Null both when no body row exists and when its HTML column is NULL.
            return body == null ? null : body.mHtmlContent;
        }

        @Override
        public void restore(Cursor c) {
            baseUri = CONTENT_URI;
            // The id is read by name with -1 as default, then written to both id names.
            setId(getLong(c, ID, NOT_SAVED));
            mMessageKey = getLong(c, MESSAGE_KEY, 0);
            mHtmlContent = getString(c, HTML_CONTENT);
            mTextContent = getString(c, TEXT_CONTENT);
            mHtmlReply = getString(c, HTML_REPLY);
            mTextReply = getString(c, TEXT_REPLY);
            mSourceKey = getLong(c, SOURCE_MESSAGE_KEY, 0);
            mIntroText = getString(c, INTRO_TEXT);
            mQuotedTextStartPos = getInt(c, QUOTED_TEXT_START_POS, 0);
            // Copies the values just read onto the plain names.
            syncAliases();
        }

        @Override
        public ContentValues toContentValues() {
            // Syncing first includes values written under a plain name.
            syncAliases();
            ContentValues values = new ContentValues();
            values.put(MESSAGE_KEY, mMessageKey);
            values.put(HTML_CONTENT, mHtmlContent);
            values.put(TEXT_CONTENT, mTextContent);
            values.put(HTML_REPLY, mHtmlReply);
            values.put(TEXT_REPLY, mTextReply);
            values.put(SOURCE_MESSAGE_KEY, mSourceKey);
            values.put(INTRO_TEXT, mIntroText);
            values.put(QUOTED_TEXT_START_POS, mQuotedTextStartPos);
            return values;
        }
    }

    /**
     * The attachment list screen's view: attachments of shown mail joined with their message,
     * account and mailbox. A "query" parameter filters file names.
     */
    public static final class Attachment2 {
        public static final Uri CONTENT_URI = Uri.parse(CONTENT_URI_PREFIX + "/attachmentList");
        /**
         * Column names in the rows of the attachment list view.
         */
        public static final String MESSAGE_ID = "message_id";
        public static final String ACCOUNT_ADDRESS = "account_address";
    }

    /** Messages of the account's sent mailbox, read for the addresses written to. */
    public static final class SentMessage {
        public static final Uri CONTENT_URI = Uri.parse(CONTENT_URI_PREFIX + "/sentMessage");
    }

    /** Messages of the account's inbox, read for the addresses written from. */
    public static final class InboxMessage {
        public static final Uri CONTENT_URI = Uri.parse(CONTENT_URI_PREFIX + "/inboxMessage");
    }
}
