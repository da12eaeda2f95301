/*
 * Holds one mail domain name with its row id, and looks up the list of domain names through the
 * content resolver, optionally narrowed by a keyword. queryDomains builds the URI, reads column 0
 * of each row into a list and always closes the cursor. Instances pass through a Parcel as the id
 * followed by the domain string, and the Parcel constructor reads them back in that same order.
 */
package com.android.emailcommon.provider;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.android.mail.utils.EmailLog;

import java.util.ArrayList;

public class Domain extends EmailContent implements Parcelable {
    private static final String TAG = Domain.class.getSimpleName();
    /**
     * Non-final static; the constructors and readFromCursor copy its current value into baseUri.
     */
    public static Uri DOMAIN_URI = Uri.parse(EmailContent.CONTENT_URI_PREFIX + "/domainQuery");
    // the name of domain
    public String domain;

    public static final Parcelable.Creator<Domain> CREATOR
            = new Parcelable.Creator<Domain>() {
        @Override
        public Domain createFromParcel(Parcel source) {
            return new Domain(source);
        }

        @Override
        public Domain[] newArray(int size) {
            return new Domain[size];
        }
    };

    public Domain() {
        super();
        baseUri = DOMAIN_URI;
    }

    /**
     * A single column, so queryDomains reads each row at index 0.
     */
    public static final String[] PROJECTION = {
            "domain_"
    };

    /**
     * The read order must mirror writeToParcel: a long id first, then the domain string.
     */
    protected Domain(Parcel source) {
        super();
        baseUri = DOMAIN_URI;
        this.id = source.readLong();
        this.domain = source.readString();
    }

    /**
     * 查询域名列表
     * @param keywords 查询的关键词domain_search，为空时不带关键词查询
     */
    public static ArrayList<String> queryDomains(final Context context, final String keywords) {
        // 25 is only the starting capacity; the list grows as rows arrive.
        ArrayList<String> domains = new ArrayList<String>(25);

        Cursor query = null;
        try {
            // TextUtils.isEmpty is true for both null and "", so either gives the bare URI; a
            // keyword "mail" gives DOMAIN_URI with domain_search=mail appended.
            Uri uri = TextUtils.isEmpty(keywords) ? DOMAIN_URI
                    : DOMAIN_URI.buildUpon().appendQueryParameter("domain_search", keywords)
                    .build();

            query = context.getContentResolver()
                    .query(uri, PROJECTION, null, null, null);

            while (query.moveToNext()) {
                domains.add(query.getString(0));
            }
        } catch (Exception e) {
            // Any exception is logged and swallowed, so callers get whatever was collected so far
            // (possibly an empty list) instead of an exception.
            EmailLog.error(TAG, e, "queryDomain failed");
        } finally {
            if (query != null) {
                query.close();
            }
        }

        return domains;
    }

    @Override
    public void readFromCursor(Cursor cursor) {
        // Only baseUri is restored here; no column value is copied into the instance.
        baseUri = DOMAIN_URI;
    }

    @Override
    public ContentValues toContentValues() {
        ContentValues values = new ContentValues();
        values.put("domain_", domain);
        return values;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        return "Domain{" +
                "domain='" + domain + '\'' +
                ", mId=" + id +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must stay in step with the Parcel constructor: id, then domain.
        dest.writeLong(this.id);
        dest.writeString(this.domain);
    }
}
