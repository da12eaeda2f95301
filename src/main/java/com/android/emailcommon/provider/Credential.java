/*
 * Maps one row of the credential table, holding an OAuth provider id, access and refresh tokens
 * and their expiry: restore reads it from a cursor, toContentValues writes it back, and a Parcel
 * carries the same fields plus the id. providerId has the alias provider, and syncAliases() runs
 * after each fill and before each write so both names agree. Restoring by id goes through the
 * shared content lookup with this table's uri and projection.
 */
package com.android.emailcommon.provider;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

/** OAuth tokens of a host auth: a row of the Credential table. */
public final class Credential extends EmailContent implements Parcelable {
    public static final String TABLE_NAME = "Credential";
    public static final Uri CONTENT_URI = Uri.parse(CONTENT_URI_PREFIX + "/credential");
    public static final String PROVIDER_COLUMN = "provider";
    public static final String ACCESS_TOKEN_COLUMN = "accessToken";
    public static final String REFRESH_TOKEN_COLUMN = "refreshToken";
    public static final String EXPIRATION_COLUMN = "expiration";
    /**
     * _id plus the four columns restore reads; toContentValues writes only the four, leaving the
     * id to the row.
     */
    public static final String[] CONTENT_PROJECTION = {"_id", PROVIDER_COLUMN, ACCESS_TOKEN_COLUMN,
            REFRESH_TOKEN_COLUMN, EXPIRATION_COLUMN};

    public String providerId;
    public String accessToken;
    public String refreshToken;
    /** When the access token runs out, in milliseconds since the epoch. */
    public long expiration;

    /** Other name of providerId, kept equal by syncAliases(). */
    public String provider;

    @Override
    protected String[][] aliases() {
        return new String[][]{{"providerId", "provider"}};
    }

    public Credential() {
        // Points a new credential at the credential table; restore sets the same uri again for
        // instances filled from a cursor.
        baseUri = CONTENT_URI;
    }

    public static Credential restoreCredentialsWithId(Context context, long id) {
        return restoreContentWithId(context, Credential.class, CONTENT_URI, CONTENT_PROJECTION, id);
    }

    @Override
    public void restore(Cursor c) {
        baseUri = CONTENT_URI;
        setId(getLong(c, "_id", NOT_SAVED));
        providerId = getString(c, PROVIDER_COLUMN);
        accessToken = getString(c, ACCESS_TOKEN_COLUMN);
        refreshToken = getString(c, REFRESH_TOKEN_COLUMN);
        expiration = getLong(c, EXPIRATION_COLUMN, 0);
        syncAliases();
    }

    @Override
    public ContentValues toContentValues() {
        // Brings providerId and provider into agreement before providerId is read out.
        syncAliases();
        ContentValues values = new ContentValues();
        values.put(PROVIDER_COLUMN, providerId);
        values.put(ACCESS_TOKEN_COLUMN, accessToken);
        values.put(REFRESH_TOKEN_COLUMN, refreshToken);
        values.put(EXPIRATION_COLUMN, expiration);
        return values;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Field order must match createFromParcel: id, provider, access token, refresh token,
        // expiration; changing one side alone shifts every later value.
        dest.writeLong(getId());
        dest.writeString(providerId);
        dest.writeString(accessToken);
        dest.writeString(refreshToken);
        dest.writeLong(expiration);
    }

    public static final Parcelable.Creator<Credential> CREATOR = new Parcelable.Creator<Credential>() {
        @Override
        public Credential createFromParcel(Parcel in) {
            Credential c = new Credential();
            c.setId(in.readLong());
            c.providerId = in.readString();
            c.accessToken = in.readString();
            c.refreshToken = in.readString();
            c.expiration = in.readLong();
            // Runs after every field is read so provider takes the read providerId.
            c.syncAliases();
            return c;
        }

        @Override
        public Credential[] newArray(int size) {
            return new Credential[size];
        }
    };
}
