/*
 * Row model for the contact2 table, where each row holds one address with its name, pinyin sort
 * key, last send time, account id and an is_delete flag. A name is always derived when missing:
 * the constructor and validateFields both take the part of the address before "@", and setName
 * trims the name and recomputes sortKey together. restore reads columns by position in projection
 * order and keeps the stored sort key; toContentValues validates first and writes every column
 * except _id. initContact2Uris must run before objects are built or restored, since both copy
 * contact2Uri into baseUri.
 */
package com.android.emailcommon.provider;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.android.emailcommon.utility.PinyinUtil;

/**
 * 联系人
 */
public class Contact2 extends EmailContent {
    public static Uri contact2Uri;
    public static Uri contactUriRaw;

    /**
     * emailAddress must be non-null when name is null or empty, since the prefix is taken from it.
     * For "x@y" the name becomes "x"; with no "@" or a leading "@" the trimmed address is used.
     * isDelete starts at 0.
     */
    public Contact2(String name, String emailAddress, long mLastSendTime, long mAccountId) {
        baseUri = contact2Uri;
        this.emailAddress = emailAddress;
        this.lastSendTime = mLastSendTime;
        this.accountId = mAccountId;
        if (name == null || name.isEmpty()) {
            // 以邮箱地址前缀充当name
            int index = this.emailAddress.indexOf("@");
            if (index > 0) {
                name = this.emailAddress.substring(0, index).trim();
            } else {
                name = this.emailAddress.trim();
            }
        }
        setName(name);
    }

    public static void initContact2Uris() {
        contact2Uri = Uri.parse(EmailContent.contentUriPrefix + "/contact2");
        contactUriRaw = Uri.parse(EmailContent.rawUriPrefix + "/contact");
    }

    /**
     * Fixed at class load, while contact2Uri reflects the prefix at the time initContact2Uris
     * runs.
     */
    public static final Uri CONTENT_URI = Uri.parse(EmailContent.contentUriPrefix + "/contact2");

    /**
     * restore reads by position, so this order (index 4 is last_send_time, 6 is is_delete) must
     * match it.
     */
    public static final String[] projection = {
            "_id",
            "name",
            "email_address",
            "sort_key",
            "last_send_time",
            "account_id",
            "is_delete"
    };
    public static final String[] CONTENT_PROJECTION = projection;

    private String name;
    public String emailAddress;
    private long lastSendTime;
    private long accountId;
    private String sortKey;
    private int isDelete = 0;

    /**
     * Throws when there is no address, so nothing incomplete is written; otherwise fills an empty
     * name the same way the constructor does.
     */
    private void validateFields() {
        if (emailAddress == null || emailAddress.isEmpty()) {
            // 还没有email地址的处理？
            throw new IllegalArgumentException("name cannot be empty");
        }
        if (name == null || name.isEmpty()) {
            // 以邮箱地址前缀充当name
            int index = emailAddress.indexOf("@");
            if (index > 0) {
                name = emailAddress.substring(0, index).trim();
            } else {
                name = emailAddress.trim();
            }
            setName(name);
        }
    }

    @Override
    public void restore(Cursor cursor) {
        baseUri = contact2Uri;
        id = cursor.getLong(0);
        name = cursor.getString(1);
        emailAddress = cursor.getString(2);
        sortKey = cursor.getString(3);
        lastSendTime = cursor.getLong(4);
        accountId = cursor.getLong(5);
        isDelete = cursor.getInt(6);
    }

    @Override
    public ContentValues toContentValues() {
        validateFields();
        ContentValues values = new ContentValues();
        values.put("name", name);
        values.put("email_address", emailAddress);
        values.put("sort_key", sortKey);
        values.put("last_send_time", lastSendTime);
        values.put("account_id", accountId);
        values.put("is_delete", isDelete);
        return values;
    }

    public long getLastSendTime() {
        return lastSendTime;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        // Null or "" leaves the current name and sortKey untouched; otherwise both are set from
        // the trimmed name, so the key never carries stray spaces.
        if (name != null && !name.isEmpty()) {
            this.name = name.trim();
            sortKey = PinyinUtil.getInstance().toPinyin(this.name);
        }
    }
}
