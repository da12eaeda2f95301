/*
 * Describes the receive and send server settings for a mail domain, ranked by a level count, and
 * moves them between the extral_provider table, cursors, ContentValues and Parcels. query2 selects
 * rows by domain and receive protocol with the highest level first, can scope the URI to an
 * account, and fills each result through readFromCursor. readFromCursor depends on the column
 * order of FULL_PROJECTION. The from field lives only in memory and in parcels: cursor reads set
 * it to 0 and toContentValues leaves it out. isQiye and isEas classify an entry from its receive
 * address and protocol.
 */
package com.android.emailcommon.provider;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.provider.BaseColumns;

import com.vivo.email.content.ContentExs;

import java.util.ArrayList;
import java.util.List;

/**
 * 邮件域名对应的收发服务器配置。
 */
public class ExtralProvider extends EmailContent implements BaseColumns, Parcelable {

    /**
     * Unlike the other provider classes shown, this URI is final and ready at class load.
     */
    public static final Uri CONTENT_URI = Uri.parse(EmailContent.CONTENT_URI_PREFIX
            + "/extral_provider");

    public String domain;

    /** 命中计数 */
    public long level;

    public String recvProtocol;

    public String recvAddress;

    public String recvUsername;

    public int recvFlags;

    public int recvPort;

    public String sendProtocol;

    public String sendAddress;

    public String sendUsername;

    public int sendFlags;

    public int sendPort;

    /**
     * Never read from or written to the database; it survives only through the Parcel path.
     */
    public int from;

    public static final Parcelable.Creator<ExtralProvider> CREATOR
            = new Parcelable.Creator<ExtralProvider>() {
        @Override
        public ExtralProvider createFromParcel(Parcel source) {
            return new ExtralProvider(source);
        }

        @Override
        public ExtralProvider[] newArray(int size) {
            return new ExtralProvider[size];
        }
    };

    public ExtralProvider() {
        super();
        baseUri = CONTENT_URI;
    }

    /**
     * Index order used by readFromCursor: level is last at 12 even though the fields declare it
     * near domain.
     */
    public static final String[] FULL_PROJECTION = {
            "_id",
            "domain_",
            "recv_protocol",
            "recv_address",
            "recv_username",
            "recv_flags",
            "recv_port",
            "send_protocol",
            "send_address",
            "send_username",
            "send_flags",
            "send_port",
            "level"
    };

    public static final String[] ID_PROJECTION = {
            "_id",
    };

    public static final String[] LEVEL_PROJECTION = {
            "_id",
            "domain_",
            "level",
    };

    /**
     * 按域名和收件协议查询相关的条目，按level降序排列
     *
     * @param accountId 大于0时附加到查询的URI上
     */
    public static List<ExtralProvider> query2(final Context context, final String domain,
                                              final String recvProtocol, final int accountId) {

        Uri uri = CONTENT_URI;
        // Only a positive id scopes the URI; 0 or a negative value queries the plain CONTENT_URI.
        if (accountId > 0) {
            uri = ContentExs.withAccountId(CONTENT_URI, accountId);
        }

        List<ExtralProvider> providers = new ArrayList<ExtralProvider>();
        Cursor query = null;
        try {
            // Domain and protocol are passed as bound selection arguments rather than joined into
            // the SQL text, so quotes in them cannot alter the clause.
            query = context.getContentResolver()
                    .query(uri,
                            FULL_PROJECTION,
                            "domain_=? AND recv_protocol=?",
                            new String[]{domain, recvProtocol},
                            "level DESC");

            // Each row gets a fresh instance, so no state is shared between results.
            while (query.moveToNext()) {
                ExtralProvider provider = new ExtralProvider();
                provider.readFromCursor(query);
                providers.add(provider);
            }

        } finally {
            if (query != null) {
                query.close();
            }
        }

        return providers;
    }

    @Override
    public void readFromCursor(Cursor cursor) {
        baseUri = CONTENT_URI;
        // Fields are assigned out of index order, but each index matches FULL_PROJECTION; for
        // example the send port comes from 11 and the send flags from 10.
        id = cursor.getLong(0);
        domain = cursor.getString(1);
        level = cursor.getLong(12);
        recvProtocol = cursor.getString(2);
        recvUsername = cursor.getString(4);
        recvAddress = cursor.getString(3);
        recvPort = cursor.getInt(6);
        recvFlags = cursor.getInt(5);
        sendProtocol = cursor.getString(7);
        sendUsername = cursor.getString(9);
        sendAddress = cursor.getString(8);
        sendPort = cursor.getInt(11);
        sendFlags = cursor.getInt(10);
        // Cursor rows carry no origin column, so any from value set earlier is reset to 0.
        from =0;
    }

    @Override
    public ContentValues toContentValues() {
        // The id and from are not included; only the twelve table columns are written.
        ContentValues values = new ContentValues();
        values.put("domain_", domain);
        values.put("recv_protocol", recvProtocol);
        values.put("recv_address", recvAddress);
        values.put("recv_username", recvUsername);
        values.put("recv_flags", recvFlags);
        values.put("recv_port", recvPort);
        values.put("send_protocol", sendProtocol);
        values.put("send_address", sendAddress);
        values.put("send_username", sendUsername);
        values.put("send_flags", sendFlags);
        values.put("send_port", sendPort);
        values.put("level", level);
        return values;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public boolean isQiye() {
        // A null address gives false; otherwise a match anywhere in the address string counts.
        return this.recvAddress != null && this.recvAddress.contains("qiye.163.com");
    }

    /**
     * 是否是Exchange
     * @return  是否是Exchange
     */
    public boolean isEas() {
        // An exact, case-sensitive comparison; a null protocol gives false rather than throwing.
        return "eas".equals(recvProtocol);
    }

    @Override
    public String toString() {
        return "ExtralProvider{" +
                "mDomain='" + domain + '\'' +
                ", mHitCount=" + level +
                ", mRecvProtocol='" + recvProtocol + '\'' +
                ", mRecvAddress='" + recvAddress + '\'' +
                ", mRecvUserName='" + recvUsername + '\'' +
                ", mRecvFlags=" + recvFlags +
                ", mRecvPort=" + recvPort +
                ", mSendProtocol='" + sendProtocol + '\'' +
                ", mSendAddress='" + sendAddress + '\'' +
                ", mSendUserName='" + sendUsername + '\'' +
                ", mSendFlags=" + sendFlags +
                ", mSendPort=" + sendPort +
                ", mFrom=" + from +
                "}";
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The parcel order (id, domain, level, recv protocol, username, address, flags, port, then
        // the same for send, then from) differs from the projection order. The Parcel constructor
        // must repeat it exactly.
        dest.writeLong(this.id);
        dest.writeString(this.domain);
        dest.writeLong(this.level);
        dest.writeString(this.recvProtocol);
        dest.writeString(this.recvUsername);
        dest.writeString(this.recvAddress);
        dest.writeInt(this.recvFlags);
        dest.writeInt(this.recvPort);
        dest.writeString(this.sendProtocol);
        dest.writeString(this.sendUsername);
        dest.writeString(this.sendAddress);
        dest.writeInt(this.sendFlags);
        dest.writeInt(this.sendPort);
        dest.writeInt(this.from);
    }

    public ExtralProvider(Parcel in) {
        // Reads every field in the same order and with the same types that writeToParcel wrote
        // them.
        baseUri = CONTENT_URI;
        this.id = in.readLong();
        this.domain = in.readString();
        this.level = in.readLong();
        this.recvProtocol = in.readString();
        this.recvUsername = in.readString();
        this.recvAddress = in.readString();
        this.recvFlags = in.readInt();
        this.recvPort = in.readInt();
        this.sendProtocol = in.readString();
        this.sendUsername = in.readString();
        this.sendAddress = in.readString();
        this.sendFlags = in.readInt();
        this.sendPort = in.readInt();
        this.from = in.readInt();
    }
}
