/*
 * Models one mail filter rule row: title, condition, operation, owning account, sort key, two time
 * strings, an active flag and a move_to value. It maps that row to and from cursors, ContentValues
 * and Parcels. initUris must run before any instance is built, because both URIs stay null until
 * then and the constructors copy CONTENT_URI into baseUri. Cursor reads depend on the column order
 * of PROJECTION.
 */
package com.android.emailcommon.provider;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

public class EmailRule extends EmailContent implements Parcelable {
    /**
     * Null until initUris runs.
     */
    public static Uri CONTENT_URI;
    public static Uri ACCOUNT_CONTENT_URI;

    @Override
    public void readFromCursor(Cursor c) {
        // Indices 0 to 9 follow PROJECTION exactly, so the cursor must come from that projection
        // or the fields shift.
        baseUri = CONTENT_URI;
        id = c.getLong(0);
        title = c.getString(1);
        condition = c.getString(2);
        operation = c.getString(3);
        accountId = c.getLong(4);
        sortKey = c.getInt(5);
        createTime = c.getString(6);
        updateTime = c.getString(7);
        isActive = c.getInt(8);
        moveTo = c.getLong(9);
    }

    @Override
    public ContentValues toContentValues() {

        // The id, createTime and updateTime are left out, so an update built from these values
        // does not touch those columns.
        ContentValues values = new ContentValues();
        values.put("title", title);
        values.put("condition", condition);
        values.put("operation", operation);
        values.put("accountId", accountId);
        values.put("sortKey", sortKey);
        values.put("isActive", isActive);
        values.put("move_to", moveTo);
        return values;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static void initUris() {
        // The two URIs share the "/filter" suffix but start from different prefixes.
        CONTENT_URI = Uri.parse(EmailContent.CONTENT_URI_PREFIX + "/filter");
        ACCOUNT_CONTENT_URI = Uri.parse(ACCOUNT_CONTENT_URI_PREFIX + "/filter");
    }

    private String title;
    private String condition;
    private String operation;
    private long accountId;
    private int sortKey;
    private String createTime;
    private String updateTime;
    /**
     * Stored as an int, not a boolean; setActive keeps any value as given.
     */
    private int isActive;
    private long moveTo;

    public long getAccountId() {
        return accountId;
    }

    public void setAccountId(long accountId) {
        this.accountId = accountId;
    }

    public String getCondition() {
        return condition;
    }

    public void setCondition(String condition) {
        this.condition = condition;
    }

    public void setActive(int active) {
        this.isActive = active;
    }

    public void setMoveTo(long moveTo) {
        this.moveTo = moveTo;
    }

    public String getOperation() {
        return operation;
    }

    public void setOperation(String operation) {
        this.operation = operation;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * baseUri takes CONTENT_URI as it is at construction time, so an instance created before
     * initUris keeps a null baseUri even after initUris runs later.
     */
    public EmailRule(){
        super();
        baseUri = CONTENT_URI;
    }

    /**
     * Its order defines the cursor indices used by readFromCursor, for example "isActive" at 8 and
     * "move_to" at 9.
     */
    public static final String[] PROJECTION = { "_id",
        "title", "condition",
        "operation", "accountId", "sortKey",
        "createTime", "updateTime",
        "isActive",
        "move_to"};

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The field order written here must match the read order in the Parcel constructor, field
        // for field and type for type.
        dest.writeLong(this.id);
        dest.writeString(this.title);
        dest.writeString(this.condition);
        dest.writeString(this.operation);
        dest.writeLong(this.accountId);
        dest.writeInt(this.sortKey);
        dest.writeString(this.createTime);
        dest.writeString(this.updateTime);
        dest.writeInt(this.isActive);
        dest.writeLong(this.moveTo);
    }

    public EmailRule(Parcel source) {
        super();
        // As in the no-argument constructor, baseUri depends on initUris having run first.
        baseUri = CONTENT_URI;
        this.id = source.readLong();
        this.title = source.readString();
        this.condition = source.readString();
        this.operation = source.readString();
        this.accountId = source.readLong();
        this.sortKey = source.readInt();
        this.createTime = source.readString();
        this.updateTime = source.readString();
        this.isActive = source.readInt();
        this.moveTo = source.readLong();
    }

    public static final Creator<EmailRule> CREATOR = new Creator<EmailRule>() {
        @Override
        public EmailRule createFromParcel(Parcel source) {
            return new EmailRule(source);
        }

        @Override
        public EmailRule[] newArray(int size) {
            return new EmailRule[size];
        }
    };
}
