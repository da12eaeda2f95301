/*
 * Represents a blocked address tied to an account and converts between a cursor row in PROJECTION
 * order and ContentValues for storage. initUris must be called before construction or restore,
 * since both copy blackListUri into queryUri. createTime is filled only from a cursor, because no
 * setter writes it.
 */
package com.android.emailcommon.provider;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

//黑名单
public class BlackList extends EmailContent {
    /**
     * Null until initUris runs, and every instance uses it as its queryUri.
     */
    public static Uri blackListUri;
    public static Uri blackListProviderUri;
    String address;
    long accountId;
    String createTime;
    String accountAddress;
    String name;
    public static final String[] PROJECTION = {
            "_id", "address",
            "account_id", "create_time", "account_address",
            "name"};

    public static void initUris(){
        blackListUri = Uri.parse(EmailContent.contentUriBase + "/black_list");
        blackListProviderUri = Uri.parse(EmailContent.providerUriBase + "/black_list");
    }

    public BlackList() {
        queryUri = blackListUri;
    }

    /**
     * Column indexes follow PROJECTION, so a cursor built from a different projection would assign
     * values to the wrong fields.
     */
    @Override
    public void restore(Cursor c) {
        queryUri = blackListUri;
        id = c.getLong(0);
        address = c.getString(1);
        accountId = c.getLong(2);
        createTime = c.getString(3);
        accountAddress = c.getString(4);
        name = c.getString(5);
    }

    /**
     * Omits _id, so the values carry no row id, and createTime is written as whatever restore
     * loaded, or null on a fresh instance.
     */
    @Override
    public ContentValues toContentValues() {
        ContentValues values = new ContentValues();
        values.put("address", address);
        values.put("account_id", accountId);
        values.put("create_time", createTime);
        values.put("account_address", accountAddress);
        values.put("name", name);
        return values;
    }

    public String getAddress() {
        return address;
    }

    public String getName() {
        return name;
    }

    public void setAccountAddress(String accountAddress) {
        this.accountAddress = accountAddress;
    }

    public void setAccountId(long accountId) {
        this.accountId = accountId;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setName(String name) {
        this.name = name;
    }
}
