package com.android.emailcommon.provider;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

/** The security rules an Exchange server sets for an account: a row of the Policy table. */
public final class Policy extends EmailContent implements Parcelable {
    public static final String TABLE_NAME = "Policy";
    public static final Uri CONTENT_URI = Uri.parse(CONTENT_URI_PREFIX + "/policy");
    /** Separates the entries of unsupportedPolicies. */
    public static final char POLICY_STRING_DELIMITER = '\u0001';

    private static final String[] INT_COLUMNS = {"passwordMode", "passwordMinLength",
            "passwordExpirationDays", "passwordHistory", "passwordComplexChars", "passwordMaxFails",
            "maxScreenLockTime", "requireRemoteWipe", "requireEncryption", "requireEncryptionExternal",
            "requireManualSyncRoaming", "dontAllowCamera", "dontAllowAttachments", "dontAllowHtml",
            "maxAttachmentSize", "maxTextTruncationSize", "maxHTMLTruncationSize", "maxEmailLookback",
            "maxCalendarLookback", "passwordRecoveryEnabled"};

    /** The integer columns, in the order of INT_COLUMNS. */
    public final int[] values = new int[INT_COLUMNS.length];
    public String protocolPoliciesEnforced;
    public String unsupportedPolicies;

    public Policy() {
        baseUri = CONTENT_URI;
    }

    public static Policy restorePolicyWithId(Context context, long id) {
        return restoreContentWithId(context, Policy.class, CONTENT_URI, null, id);
    }

    public int getMaxAttachmentSize() {
        return values[14];
    }

    public boolean isDontAllowAttachments() {
        return values[12] != 0;
    }

    @Override
    public void restore(Cursor c) {
        baseUri = CONTENT_URI;
        setId(getLong(c, "_id", NOT_SAVED));
        for (int i = 0; i < INT_COLUMNS.length; i++) {
            values[i] = getInt(c, INT_COLUMNS[i], 0);
        }
        protocolPoliciesEnforced = getString(c, "protocolPoliciesEnforced");
        unsupportedPolicies = getString(c, "protocolPoliciesUnsupported");
    }

    @Override
    public ContentValues toContentValues() {
        ContentValues cv = new ContentValues();
        for (int i = 0; i < INT_COLUMNS.length; i++) {
            cv.put(INT_COLUMNS[i], values[i]);
        }
        cv.put("protocolPoliciesEnforced", protocolPoliciesEnforced);
        cv.put("protocolPoliciesUnsupported", unsupportedPolicies);
        return cv;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(getId());
        dest.writeIntArray(values);
        dest.writeString(protocolPoliciesEnforced);
        dest.writeString(unsupportedPolicies);
    }

    public static final Parcelable.Creator<Policy> CREATOR = new Parcelable.Creator<Policy>() {
        @Override
        public Policy createFromParcel(Parcel in) {
            Policy p = new Policy();
            p.setId(in.readLong());
            in.readIntArray(p.values);
            p.protocolPoliciesEnforced = in.readString();
            p.unsupportedPolicies = in.readString();
            return p;
        }

        @Override
        public Policy[] newArray(int size) {
            return new Policy[size];
        }
    };
}
