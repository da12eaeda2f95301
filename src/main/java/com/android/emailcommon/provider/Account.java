/*
 * Maps one row of the account table to fields and back: restore fills the fields from a cursor,
 * toContentValues turns them into column values, and save writes the linked receive and send
 * HostAuth rows and the Policy row before the account row. Each of many data fields has an
 * m-prefixed name plus alias names, and most getters and setters call syncAliases() around their
 * read or write so all names agree. HostAuths and the Policy are fetched by key only when
 * loadDependents, loadExtras or the getOrCreate methods run. Across processes an account travels
 * as a Parcel of id, column values and both HostAuths.
 */
package com.android.emailcommon.provider;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * A mail account: a row of the Account table, with its receive and send HostAuth rows and its
 * Policy row loaded on demand.
 */
public final class Account extends EmailContent implements Parcelable {
    public static final String TABLE_NAME = "Account";
    public static Uri CONTENT_URI = Uri.parse(CONTENT_URI_PREFIX + "/account");
    public static final Uri RESET_NEW_MESSAGE_COUNT_URI = Uri.parse(CONTENT_URI_PREFIX + "/resetNewMessageCount");
    public static final Uri NOTIFIER_URI = Uri.parse(CONTENT_URI_PREFIX + "/notifier/account");

    public static final String ID = "_id";
    public static final String DISPLAY_NAME = "displayName";
    public static final String EMAIL_ADDRESS = "emailAddress";
    public static final String SYNC_KEY = "syncKey";
    public static final String SYNC_LOOKBACK = "syncLookback";
    public static final String SYNC_INTERVAL = "syncInterval";
    public static final String HOST_AUTH_KEY_RECV = "hostAuthKeyRecv";
    public static final String HOST_AUTH_KEY_SEND = "hostAuthKeySend";
    public static final String FLAGS = "flags";
    public static final String IS_DEFAULT = "isDefault";
    public static final String COMPATIBILITY_UUID = "compatibilityUuid";
    public static final String SENDER_NAME = "senderName";
    public static final String RINGTONE_URI = "ringtoneUri";
    public static final String PROTOCOL_VERSION = "protocolVersion";
    public static final String NEW_MESSAGE_COUNT = "newMessageCount";
    public static final String SECURITY_FLAGS = "securityFlags";
    public static final String SECURITY_SYNC_KEY = "securitySyncKey";
    public static final String SIGNATURE = "signature";
    public static final String POLICY_KEY = "policyKey";
    public static final String MAX_ATTACHMENT_SIZE = "maxAttachmentSize";
    public static final String PING_DURATION = "pingDuration";
    public static final String AVATAR = "email_avatar";
    public static final String SIGN_TYPE = "sign_type";
    public static final String CONNECT_STATE = "connectState";
    public static final String NOTIFICATION_LAST_SHOW_TIME = "notificationLastShowTime";
    public static final String BANNER_NOTIFICATION_LAST_SHOW_TIME = "bannerNotificationLastShowTime";
    public static final String SYNC_LOOKBACK_CALENDAR = "syncLookback_calendar";

    /**
     * The _id column plus every column restore reads and toContentValues writes; a new column
     * needs adding here and in both methods, and the Parcel path then follows through
     * toContentValues.
     */
    public static final String[] CONTENT_PROJECTION = {ID, DISPLAY_NAME, EMAIL_ADDRESS, SYNC_KEY,
            SYNC_LOOKBACK, SYNC_INTERVAL, HOST_AUTH_KEY_RECV, HOST_AUTH_KEY_SEND, FLAGS, IS_DEFAULT,
            COMPATIBILITY_UUID, SENDER_NAME, RINGTONE_URI, PROTOCOL_VERSION, NEW_MESSAGE_COUNT,
            SECURITY_FLAGS, SECURITY_SYNC_KEY, SIGNATURE, POLICY_KEY, MAX_ATTACHMENT_SIZE,
            PING_DURATION, AVATAR, SIGN_TYPE, CONNECT_STATE, NOTIFICATION_LAST_SHOW_TIME,
            BANNER_NOTIFICATION_LAST_SHOW_TIME, SYNC_LOOKBACK_CALENDAR};

    /**
     * Special values of mSyncInterval: initSyncSettings turns automatic sync off only for
     * CHECK_INTERVAL_NEVER, and neither value adds a periodic sync.
     */
    public static final int CHECK_INTERVAL_NEVER = -1;
    public static final int CHECK_INTERVAL_PUSH = -2;
    public static final int FLAGS_NOTIFY_NEW_MAIL = 1 << 0;
    public static final int FLAGS_VIBRATE = 1 << 1;
    /**
     * Bits 2 and 3 (value 12) hold the two-bit delete policy written by setDeletePolicy.
     */
    public static final int FLAGS_DELETE_POLICY_MASK = 1 << 2 | 1 << 3;
    public static final int FLAGS_DELETE_POLICY_SHIFT = 2;
    public static final int FLAGS_INCOMPLETE = 1 << 4;
    public static final int FLAGS_SECURITY_HOLD = 1 << 5;
    public static final int FLAGS_AUTHENTICATION_FAILED = 1 << 6;
    public static final int FLAGS_SUPPORTS_SMART_FORWARD = 1 << 7;
    public static final int FLAGS_SUPPORTS_SEARCH = 1 << 11;
    public static final int FLAGS_SYNC_DISABLED = 1 << 13;
    public static final int FLAGS_INITIAL_FOLDER_LIST_LOADED = 1 << 14;

    /**
     * mSyncInterval is in minutes, since initSyncSettings multiplies it by 60 for the seconds
     * addPeriodicSync takes.
     */
    public String mDisplayName;
    public String mEmailAddress;
    public String mSyncKey;
    public int mSyncLookback;
    public int mSyncInterval;
    public long mHostAuthKeyRecv;
    public long mHostAuthKeySend;
    public int mFlags;
    public boolean mIsDefault;
    public String mCompatibilityUuid;
    public String mSenderName;
    public String mRingtoneUri;
    public String mProtocolVersion;
    public int mNewMessageCount;
    public long mSecurityFlags;
    public String mSecuritySyncKey;
    public String mSignature;
    public long mPolicyKey;
    public long mMaxAttachmentSize;
    public int mPingDuration;
    public String mAvatar;
    /**
     * These defaults of 1 match the fallback restore passes for the same columns.
     */
    public int mSignType = 1;
    public int mConnectState = 1;
    public long mNotificationLastShowTime;
    public long mBannerNotificationLastShowTime;
    public int mCalendarSyncLookback;

    /**
     * Not columns of the row; writeToParcel sends both HostAuths but not mPolicy, so a parceled
     * account has mPolicy null until loadExtras runs.
     */
    public transient HostAuth mHostAuthRecv;
    public transient HostAuth mHostAuthSend;
    public transient Policy mPolicy;
    /** Tag of the account's network traffic in TrafficStats; the account id. */
    public long trafficStatsTag;

    // Other names of the fields above, kept equal by syncAliases().
    public transient HostAuth hostAuthRecv;
    public transient HostAuth receiveHostAuth;
    public transient HostAuth hostAuthSend;
    public transient HostAuth sendHostAuth;
    public transient Policy policy;
    public String displayName;
    public String emailAddress;
    /** The name of the account in the system's AccountManager: its address. */
    public String accountName;
    public String syncKey;
    public int syncLookback;
    public int syncWindow;
    public int syncInterval;
    public int flags;
    public String senderName;
    public String protocolVersion;
    public String securitySyncKey;
    public String signature;
    public long policyKey;

    @Override
    protected String[][] aliases() {
        // Pairs of field names, the m-field first and an alias second; mHostAuthRecv,
        // mHostAuthSend, mEmailAddress and mSyncLookback each have two aliases, such as
        // accountName for the address and syncWindow for the lookback.
        return new String[][]{{"mHostAuthRecv", "hostAuthRecv"}, {"mHostAuthRecv", "receiveHostAuth"},
                {"mHostAuthSend", "hostAuthSend"}, {"mHostAuthSend", "sendHostAuth"}, {"mPolicy", "policy"},
                {"mDisplayName", "displayName"}, {"mEmailAddress", "emailAddress"}, {"mEmailAddress", "accountName"}, {"mSyncKey", "syncKey"},
                {"mSyncLookback", "syncLookback"}, {"mSyncLookback", "syncWindow"}, {"mSyncInterval", "syncInterval"},
                {"mFlags", "flags"}, {"mSenderName", "senderName"}, {"mProtocolVersion", "protocolVersion"},
                {"mSecuritySyncKey", "securitySyncKey"}, {"mSignature", "signature"}, {"mPolicyKey", "policyKey"}};
    }

    public Account() {
        // A fresh account has interval and lookback -1 (the interval then equals
        // CHECK_INTERVAL_NEVER) and new-mail notification on.
        baseUri = CONTENT_URI;
        mSyncInterval = -1;
        mSyncLookback = -1;
        mFlags = FLAGS_NOTIFY_NEW_MAIL;
    }

    public static Account restoreAccountWithId(Context context, long id) {
        return restoreContentWithId(context, Account.class, CONTENT_URI, CONTENT_PROJECTION, id);
    }

    public static Account getById(Context context, long id) {
        // Same lookup as restoreAccountWithId; HostAuths and Policy stay unloaded.
        return restoreAccountWithId(context, id);
    }

    public static Account restoreWithId(Context context, long id) {
        // Unlike restoreAccountWithId this also loads the HostAuths and the Policy; a null lookup
        // result is returned as is, with nothing loaded.
        Account account = restoreAccountWithId(context, id);
        if (account != null) {
            account.loadDependents(context);
        }
        return account;
    }

    /** Reads this account's row again, with its host auths, so stale fields catch up with the provider. */
    public void refresh(Context context) {
        // Re-queries by this account's own uri; a null cursor returns without touching fields or
        // dependents, while an empty cursor leaves the fields as they were but still reloads the
        // HostAuths and the Policy.
        Cursor c = context.getContentResolver().query(getUri(), CONTENT_PROJECTION, null, null, null);
        if (c == null) return;
        try {
            if (c.moveToFirst()) restore(c);
        } finally {
            c.close();
        }
        loadDependents(context);
    }

    public static Account restoreAccountWithAddress(Context context, String emailAddress) {
        List<Account> list = queryAll(context, Account.class, CONTENT_URI, CONTENT_PROJECTION,
                "lower(" + EMAIL_ADDRESS + ")=lower(?)", new String[]{emailAddress}, null);
        return list.isEmpty() ? null : list.get(0);
    }

    /** The account using this address, or null when there is none. */
    public static Account findByEmailAddress(Context context, String emailAddress) {
        return restoreAccountWithAddress(context, emailAddress);
    }

    /** Drops the policy rows no account refers to any more. */
    public static void updatePolicies(Context context) {
        // Keeps each policy whose id is some account's policyKey; the subquery skips null keys,
        // since NOT IN against a list holding NULL would match no row at all.
        context.getContentResolver().delete(Policy.CONTENT_URI,
                "_id not in (select policyKey from Account where policyKey is not null)", null);
    }

    @Override
    public void restore(Cursor c) {
        baseUri = CONTENT_URI;
        setId(getLong(c, ID, NOT_SAVED));
        mDisplayName = getString(c, DISPLAY_NAME);
        mEmailAddress = getString(c, EMAIL_ADDRESS);
        mSyncKey = getString(c, SYNC_KEY);
        // Falls back to -1, the same as the constructor's defaults.
        mSyncLookback = getInt(c, SYNC_LOOKBACK, -1);
        mSyncInterval = getInt(c, SYNC_INTERVAL, -1);
        mHostAuthKeyRecv = getLong(c, HOST_AUTH_KEY_RECV, 0);
        mHostAuthKeySend = getLong(c, HOST_AUTH_KEY_SEND, 0);
        mFlags = getInt(c, FLAGS, 0);
        // Stored as an int; only the value 1 counts as default.
        mIsDefault = getInt(c, IS_DEFAULT, 0) == 1;
        mCompatibilityUuid = getString(c, COMPATIBILITY_UUID);
        mSenderName = getString(c, SENDER_NAME);
        mRingtoneUri = getString(c, RINGTONE_URI);
        mProtocolVersion = getString(c, PROTOCOL_VERSION);
        mNewMessageCount = getInt(c, NEW_MESSAGE_COUNT, 0);
        mSecurityFlags = getLong(c, SECURITY_FLAGS, 0);
        mSecuritySyncKey = getString(c, SECURITY_SYNC_KEY);
        mSignature = getString(c, SIGNATURE);
        mPolicyKey = getLong(c, POLICY_KEY, 0);
        mMaxAttachmentSize = getLong(c, MAX_ATTACHMENT_SIZE, 0);
        mPingDuration = getInt(c, PING_DURATION, 0);
        mAvatar = getString(c, AVATAR);
        mSignType = getInt(c, SIGN_TYPE, 1);
        mConnectState = getInt(c, CONNECT_STATE, 1);
        mNotificationLastShowTime = getLong(c, NOTIFICATION_LAST_SHOW_TIME, 0);
        mBannerNotificationLastShowTime = getLong(c, BANNER_NOTIFICATION_LAST_SHOW_TIME, 0);
        mCalendarSyncLookback = getInt(c, SYNC_LOOKBACK_CALENDAR, 0);
        trafficStatsTag = getId();
        // Runs after every column is read so the alias fields take the freshly restored values.
        syncAliases();
    }

    @Override
    public ContentValues toContentValues() {
        // Brings both names of each field into agreement before the m-fields are read out.
        syncAliases();
        ContentValues values = new ContentValues();
        // _id is not among the values; the Parcel form carries the id separately.
        values.put(DISPLAY_NAME, mDisplayName);
        values.put(EMAIL_ADDRESS, mEmailAddress);
        values.put(SYNC_KEY, mSyncKey);
        values.put(SYNC_LOOKBACK, mSyncLookback);
        values.put(SYNC_INTERVAL, mSyncInterval);
        values.put(HOST_AUTH_KEY_RECV, mHostAuthKeyRecv);
        values.put(HOST_AUTH_KEY_SEND, mHostAuthKeySend);
        values.put(FLAGS, mFlags);
        // Goes in as a Boolean; the Parcel constructor turns it back into 1 or 0 before restore
        // reads it as an int.
        values.put(IS_DEFAULT, mIsDefault);
        values.put(COMPATIBILITY_UUID, mCompatibilityUuid);
        values.put(SENDER_NAME, mSenderName);
        values.put(RINGTONE_URI, mRingtoneUri);
        values.put(PROTOCOL_VERSION, mProtocolVersion);
        values.put(NEW_MESSAGE_COUNT, mNewMessageCount);
        values.put(SECURITY_FLAGS, mSecurityFlags);
        values.put(SECURITY_SYNC_KEY, mSecuritySyncKey);
        values.put(SIGNATURE, mSignature);
        values.put(POLICY_KEY, mPolicyKey);
        values.put(MAX_ATTACHMENT_SIZE, mMaxAttachmentSize);
        values.put(PING_DURATION, mPingDuration);
        values.put(AVATAR, mAvatar);
        values.put(SIGN_TYPE, mSignType);
        values.put(CONNECT_STATE, mConnectState);
        values.put(NOTIFICATION_LAST_SHOW_TIME, mNotificationLastShowTime);
        values.put(BANNER_NOTIFICATION_LAST_SHOW_TIME, mBannerNotificationLastShowTime);
        values.put(SYNC_LOOKBACK_CALENDAR, mCalendarSyncLookback);
        return values;
    }

    /**
     * Saves the host auths and the policy first so the account row can point at them, then the
     * account itself.
     */
    @Override
    public Uri save(Context context) {
        // Insert-only: saving an object that already has a row throws rather than writing a second
        // row.
        if (isSaved()) {
            throw new UnsupportedOperationException();
        }
        syncAliases();
        HostAuth recv = mHostAuthRecv;
        HostAuth send = mHostAuthSend;
        // Unsaved HostAuths are inserted first so their ids can go into the account's key columns;
        // an already saved one is only referenced.
        if (recv != null) {
            if (!recv.isSaved()) recv.save(context);
            mHostAuthKeyRecv = recv.getId();
        }
        if (send != null) {
            if (!send.isSaved()) send.save(context);
            mHostAuthKeySend = send.getId();
        }
        if (mPolicy != null) {
            if (!mPolicy.isSaved()) mPolicy.save(context);
            mPolicyKey = mPolicy.getId();
        }
        // Inserts the account row carrying the keys set above.
        Uri uri = super.save(context);
        // Each HostAuth is written again after the insert, now with the account's id in
        // mAccountKey, which getId() only gives after super.save.
        if (recv != null) {
            recv.mAccountKey = getId();
            recv.update(context, recv.toContentValues());
        }
        if (send != null) {
            send.mAccountKey = getId();
            send.update(context, send.toContentValues());
        }
        return uri;
    }

    private HostAuth getHostAuthRecvField() {
        syncAliases();
        return mHostAuthRecv;
    }

    private HostAuth getHostAuthSendField() {
        syncAliases();
        return mHostAuthSend;
    }

    /** Loads the host auths (and the extras) this account points at. */
    public void loadDependents(Context context) {
        // A key of 0 or less means no linked row, and any object already in the field is left as
        // is.
        if (mHostAuthKeyRecv > 0) {
            mHostAuthRecv = HostAuth.restoreHostAuthWithId(context, mHostAuthKeyRecv);
        }
        if (mHostAuthKeySend > 0) {
            mHostAuthSend = HostAuth.restoreHostAuthWithId(context, mHostAuthKeySend);
        }
        syncAliases();
        loadExtras(context);
    }

    /** Loads what the account holds beside its host auths: its policy and its traffic tag. */
    public void loadExtras(Context context) {
        syncAliases();
        // An already loaded Policy is kept, so a Policy set in memory is not replaced by the
        // stored one.
        if (mPolicyKey > 0 && mPolicy == null) {
            mPolicy = Policy.restorePolicyWithId(context, mPolicyKey);
        }
        trafficStatsTag = getId();
        syncAliases();
    }

    public HostAuth getOrCreateHostAuthRecv(Context context) {
        // The field check runs syncAliases first, so a HostAuth set through hostAuthRecv or
        // receiveHostAuth counts; otherwise it is restored by key, and if the key is 0 or the
        // lookup gives null a new unsaved HostAuth is made, so the result is never null.
        if (getHostAuthRecvField() == null) {
            mHostAuthRecv = mHostAuthKeyRecv > 0
                    ? HostAuth.restoreHostAuthWithId(context, mHostAuthKeyRecv) : null;
            if (mHostAuthRecv == null) {
                mHostAuthRecv = new HostAuth();
            }
            syncAliases();
        }
        return mHostAuthRecv;
    }

    public HostAuth getOrCreateHostAuthSend(Context context) {
        // Same steps as the receive side, using the send HostAuth and its key.
        if (getHostAuthSendField() == null) {
            mHostAuthSend = mHostAuthKeySend > 0
                    ? HostAuth.restoreHostAuthWithId(context, mHostAuthKeySend) : null;
            if (mHostAuthSend == null) {
                mHostAuthSend = new HostAuth();
            }
            syncAliases();
        }
        return mHostAuthSend;
    }

    public HostAuth getHostAuthRecv(Context context) {
        return getOrCreateHostAuthRecv(context);
    }

    public HostAuth getHostAuthSend(Context context) {
        return getOrCreateHostAuthSend(context);
    }

    /** Remembers when a notification of this account was last shown. */
    public void setLastShowTime(long time) {
        syncAliases();
        mNotificationLastShowTime = time;
        syncAliases();
    }

    public HostAuth getReceiveHostAuth() {
        return getHostAuthRecvField();
    }

    /** The receive protocol ("imap", "pop3", "eas"), or null when it is not known. */
    public String getProtocol(Context context) {
        // Loads or creates the receive HostAuth as a side effect and leaves it set on this
        // account.
        HostAuth hostAuth = getOrCreateHostAuthRecv(context);
        return hostAuth.protocol;
    }

    public String getProtocol() {
        // Never queries the database: with no receive HostAuth in memory the result is null.
        HostAuth hostAuth = getHostAuthRecvField();
        return hostAuth != null ? hostAuth.protocol : null;
    }

    public long getAccountId() {
        return getId();
    }

    public Uri getContentUri() {
        return getUri();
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

    public String getEmailAddress() {
        syncAliases();
        return mEmailAddress;
    }

    public void setEmailAddress(String emailAddress) {
        syncAliases();
        mEmailAddress = emailAddress;
        syncAliases();
    }

    public String getSenderName() {
        syncAliases();
        return mSenderName;
    }

    public void setSenderName(String name) {
        syncAliases();
        mSenderName = name;
        syncAliases();
    }

    public String getSignature() {
        syncAliases();
        return mSignature;
    }

    public void setSignature(String signature) {
        syncAliases();
        mSignature = signature;
        syncAliases();
    }

    public int getSignType() {
        syncAliases();
        return mSignType;
    }

    public void setSignType(int signType) {
        syncAliases();
        mSignType = signType;
        syncAliases();
    }

    public int getSyncInterval() {
        syncAliases();
        return mSyncInterval;
    }

    public void setSyncInterval(int minutes) {
        syncAliases();
        mSyncInterval = minutes;
        syncAliases();
    }

    public int getSyncLookback() {
        syncAliases();
        return mSyncLookback;
    }

    public void setSyncLookback(int value) {
        syncAliases();
        mSyncLookback = value;
        syncAliases();
    }

    public int getCalendarSyncLookback() {
        syncAliases();
        return mCalendarSyncLookback;
    }

    public void setCalendarSyncLookback(int value) {
        syncAliases();
        mCalendarSyncLookback = value;
        syncAliases();
    }

    /** Called once the phone's account manager holds the account: it is complete now, and its row says so. */
    public void onAdded(Context context) {
        // Clearing FLAGS_INCOMPLETE (16): flags 17, notify plus incomplete, become 1.
        setFlags(getFlags() & ~FLAGS_INCOMPLETE);
        // Only the flags column is written, and only for a saved row; an unsaved account keeps the
        // change in memory for its later save.
        if (isSaved()) {
            ContentValues cv = new ContentValues();
            cv.put(FLAGS, getFlags());
            update(context, cv);
        }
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

    /** How deleting a message here acts on the server: a two-bit policy kept in the flags. */
    public void setDeletePolicy(int policy) {
        // Flags 13 (0b1101) with policy 2 give (13 & ~12) | (8 & 12) = 1 | 8 = 9; the final mask
        // keeps only the policy's low two bits, so policy 5 is stored as 1.
        setFlags((getFlags() & ~FLAGS_DELETE_POLICY_MASK)
                | ((policy << FLAGS_DELETE_POLICY_SHIFT) & FLAGS_DELETE_POLICY_MASK));
    }

    /**
     * Applies the check interval to the phone's account made for this one: automatic sync unless
     * it is "never", and a periodic sync for a fixed interval in minutes.
     */
    public void initSyncSettings(Context context) {
        com.android.email.service.EmailServiceUtils.EmailServiceInfo info =
                com.android.email.service.EmailServiceUtils.getServiceInfo(context, getProtocol(context));
        // With no service info for the protocol, or a service that disables sync or automatic
        // sync, the system's sync settings are left untouched.
        if (info == null || info.disableSync || info.disableAutoSync) {
            return;
        }
        android.accounts.Account systemAccount = new android.accounts.Account(getEmailAddress(), info.accountType);
        int interval = getSyncInterval();
        // Any interval but CHECK_INTERVAL_NEVER (-1) turns automatic sync on, including
        // CHECK_INTERVAL_PUSH (-2) and 0.
        android.content.ContentResolver.setSyncAutomatically(systemAccount, EmailContent.AUTHORITY, interval != CHECK_INTERVAL_NEVER);
        // Only a positive minute count adds a periodic sync, in seconds: 15 minutes becomes 900.
        if (interval > 0) {
            android.content.ContentResolver.addPeriodicSync(systemAccount, EmailContent.AUTHORITY, new android.os.Bundle(), interval * 60L);
        }
    }

    public String getRingtone() {
        syncAliases();
        return mRingtoneUri;
    }

    public String getAvatarUri() {
        syncAliases();
        return mAvatar;
    }

    public String getAvatarUrl() {
        syncAliases();
        return mAvatar;
    }

    public void setAvatar(String avatar) {
        syncAliases();
        mAvatar = avatar;
        syncAliases();
    }

    public int getConnectState() {
        syncAliases();
        return mConnectState;
    }

    public void setConnectState(int state) {
        syncAliases();
        mConnectState = state;
        syncAliases();
    }

    public long getPolicyKey() {
        syncAliases();
        return mPolicyKey;
    }

    public boolean isSyncDisabled() {
        return (mFlags & FLAGS_SYNC_DISABLED) != 0;
    }

    public boolean hasEmailAddress() {
        return mEmailAddress != null && !mEmailAddress.isEmpty();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order is id, column values, receive HostAuth, send HostAuth, and the Parcel constructor
        // reads in exactly this order; the Policy is not written.
        dest.writeLong(getId());
        dest.writeParcelable(toContentValues(), flags);
        dest.writeParcelable(mHostAuthRecv, flags);
        dest.writeParcelable(mHostAuthSend, flags);
    }

    public Account(Parcel in) {
        this();
        setId(in.readLong());
        ContentValues values = in.readParcelable(ContentValues.class.getClassLoader());
        // Rebuilds a one-row cursor from the values so restore can read them as it reads a
        // database row.
        android.database.MatrixCursor c = new android.database.MatrixCursor(values.keySet().toArray(new String[0]));
        // Booleans become 1 or 0 because restore reads IS_DEFAULT with getInt and compares it to
        // 1.
        c.addRow(values.valueSet().stream().map(e -> e.getValue() instanceof Boolean
                ? (((Boolean) e.getValue()) ? 1 : 0) : e.getValue()).toArray());
        c.moveToFirst();
        // restore sets the id from an _id column the values lack, so the id read first is kept
        // here and put back afterwards.
        long id = getId();
        restore(c);
        setId(id);
        trafficStatsTag = id;
        // Either HostAuth may be null, matching what writeToParcel wrote.
        mHostAuthRecv = in.readParcelable(HostAuth.class.getClassLoader());
        mHostAuthSend = in.readParcelable(HostAuth.class.getClassLoader());
    }

    public static final Parcelable.Creator<Account> CREATOR = new Parcelable.Creator<Account>() {
        @Override
        public Account createFromParcel(Parcel in) {
            return new Account(in);
        }

        @Override
        public Account[] newArray(int size) {
            return new Account[size];
        }
    };

    @Override
    public String toString() {
        // Shows only the id and the address, no host or credential fields.
        return "Account{" + getId() + ", " + mEmailAddress + "}";
    }
}
