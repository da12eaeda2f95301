package com.android.mail.providers;

import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.android.mail.content.CursorCreator;

/** An account as the screens show it: one row of UIProvider.ACCOUNTS_PROJECTION. */
public class Account implements Parcelable {
    public static final Uri CONTENT_URI = MailAppProvider.getAccountsUri();
    public static final String MIME_TYPE = "application/mail-ls";
    /** Account id of the combined view ("all accounts"), as EmailProvider.COMBINED_ACCOUNT_ID. */
    public static final long COMBINED_ACCOUNT_ID = 0x10000000;

    public final long id;
    /** The name shown for the account. */
    public final String name;
    public final String senderName;
    public final String emailAddress;
    public final String accountManagerName;
    public final String type;
    public final Uri uri;
    public final int capabilities;
    public final Uri folderListUri;
    public final Uri fullFolderListUri;
    public final Uri allFolderListUri;
    public final Uri searchUri;
    public final int syncStatus;
    public final int color;
    public final Settings settings;
    /** The account's own picture, from the avatar column. */
    public final Profile profile;
    public final String mimeType = MIME_TYPE;
    /** Why sync is off (0 when it is on). */
    public int syncDisabledReason;
    /** How often the account switcher rebuilt this account's row; the switcher counts it. */
    public int updateAccountSwitchCursorAdapter;
    /** When the server last refused the password; 0 when it did not. */
    public long authFailedTimeMillis;
    // The row the account was read from, so it can be parcelled.
    private final String[] columns;
    private final String[] values;

    public static final CursorCreator<Account> CURSOR_CREATOR = new CursorCreator<Account>() {
        @Override
        public Account createFromCursor(Cursor c) {
            return new Account(c);
        }
    };
    public static final CursorCreator<Account> FACTORY = CURSOR_CREATOR;

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        public Account buildFrom(Cursor c) {
            return new Account(c);
        }
    }

    public Account(Cursor c) {
        columns = c.getColumnNames();
        values = new String[columns.length];
        for (int i = 0; i < columns.length; i++) {
            values[i] = c.getType(i) == Cursor.FIELD_TYPE_BLOB ? null : c.getString(i);
        }
        id = toLong(value("_id"));
        name = value("name");
        senderName = value("senderName");
        emailAddress = value("accountManagerName") != null ? value("accountManagerName") : value("accountId");
        accountManagerName = value("accountManagerName");
        type = value("type");
        uri = toUri(value("accountUri"));
        capabilities = (int) toLong(value("capabilities"));
        folderListUri = toUri(value("folderListUri"));
        fullFolderListUri = toUri(value("fullFolderListUri"));
        allFolderListUri = toUri(value("allFolderListUri"));
        searchUri = toUri(value("searchUri"));
        syncStatus = (int) toLong(value("syncStatus"));
        color = (int) toLong(value("color"));
        settings = new Settings(c);
        profile = new Profile(value("avatar"));
    }

    /** The stored avatar (a file path or content uri); photoUri is the same text for image loaders. */
    public static final class Profile {
        public final String avatar;
        public final String photoUri;

        Profile(String avatar) {
            this.avatar = avatar;
            this.photoUri = avatar;
        }
    }

    private String value(String column) {
        for (int i = 0; i < columns.length; i++) {
            if (columns[i].equals(column)) return values[i];
        }
        return null;
    }

    private static long toLong(String s) {
        return TextUtils.isEmpty(s) ? 0 : Long.parseLong(s);
    }

    private static Uri toUri(String s) {
        return TextUtils.isEmpty(s) ? Uri.EMPTY : Uri.parse(s);
    }

    public long getId() {
        return id;
    }

    /** The id of the account row in EmailProvider. */
    public long getAccountId() {
        return id;
    }

    public String getEmailAddress() {
        return emailAddress;
    }

    public String getDisplayName() {
        return name;
    }

    public String getSenderName() {
        return senderName;
    }

    public String getUniqueId() {
        return uri == null ? String.valueOf(id) : uri.toString();
    }

    /** The address the account sends from, used to tell accounts apart. */
    public String getIdentity() {
        return emailAddress;
    }

    public boolean supportsCapability(int capability) {
        return (capabilities & capability) != 0;
    }

    public boolean hasFlag(int flag) {
        return supportsCapability(flag);
    }

    /** The "all accounts" view rather than one account. */
    public boolean isCombinedView() {
        return id == COMBINED_ACCOUNT_ID;
    }

    public boolean isCombinedAccount() {
        return isCombinedView();
    }

    /** Whether the sync error banner is held back; it shows once a day at most after a failure. */
    public boolean isBannerSuppressed() {
        return authFailedTimeMillis != 0 && System.currentTimeMillis() - authFailedTimeMillis < 24L * 60 * 60 * 1000;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Account && ((Account) o).id == id && TextUtils.equals(((Account) o).emailAddress, emailAddress);
    }

    @Override
    public int hashCode() {
        return Long.hashCode(id);
    }

    @Override
    public String toString() {
        return "Account{" + id + ", " + emailAddress + "}";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeStringArray(columns);
        dest.writeStringArray(values);
        dest.writeInt(syncDisabledReason);
        dest.writeLong(authFailedTimeMillis);
    }

    private static Account fromParcel(Parcel in) {
        MatrixCursor c = new MatrixCursor(in.createStringArray());
        c.addRow(in.createStringArray());
        c.moveToFirst();
        Account account = new Account(c);
        account.syncDisabledReason = in.readInt();
        account.authFailedTimeMillis = in.readLong();
        return account;
    }

    public static final Parcelable.Creator<Account> CREATOR = new Parcelable.Creator<Account>() {
        @Override
        public Account createFromParcel(Parcel in) {
            return fromParcel(in);
        }

        @Override
        public Account[] newArray(int size) {
            return new Account[size];
        }
    };
}
