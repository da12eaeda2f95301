/*
 * Holds one row per email address (name, avatar, mail type, marketing flag, update time and
 * default avatar style) and moves it between a database cursor, ContentValues and a Parcel. The
 * order of PROJECTION drives restore, and writeToParcel and the Parcel constructor share a field
 * order of their own. initUri must run before any instance is built, because both constructors and
 * restore copy the static uri into queryUri.
 */
package com.android.emailcommon.provider;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

public class AddressInfo extends EmailContent implements Parcelable {

    public String emailAddress; // 邮件地址
    public String avatar; // 头像
    public String name; // 姓名
    public int mailType; // 邮件类型
    public int isAd;// 是否营销邮件
    public long updateTime;//修改时间

    /**
     * A value of -1 marks no default style, and isAvatarDefault treats any value of 0 or more as
     * assigned, so 0 counts as set.
     */
    public int avatarDefaultType = -1;//头像默认样式

    public static final String[] PROJECTION = {
            "_id",
            "email_address",
            "name",
            "avatar",
            "mail_type",
            "is_ad",
            "update_time",
            "avatar_default_type"
    };
    public static final String[] CONTENT_PROJECTION = PROJECTION;
    /**
     * Built once when the class loads, from whatever contentUriBase holds at that moment, whereas
     * uri is rebuilt on each initUri call.
     */
    public static final Uri CONTENT_URI = Uri.parse(EmailContent.contentUriBase + "/addressinfo");
    public static final String[] SIMPLE_PROJECTION = { "email_address", "name" };

    /**
     * Rebuilds an instance for CREATOR, and queryUri comes from the static uri, so it is null if
     * initUri has not run.
     */
    protected AddressInfo(Parcel in) {
        queryUri = uri;
        // Read back in the same order as writeToParcel writes
        id = in.readLong();
        emailAddress = in.readString();
        name = in.readString();
        avatar = in.readString();
        mailType = in.readInt();
        isAd = in.readInt();
        updateTime = in.readLong();
        avatarDefaultType = in.readInt();
    }

    public static final Creator<AddressInfo> CREATOR = new Creator<AddressInfo>() {
        @Override
        public AddressInfo createFromParcel(Parcel in) {
            return new AddressInfo(in);
        }

        @Override
        public AddressInfo[] newArray(int size) {
            return new AddressInfo[size];
        }
    };

    /**
     * Shared by all instances as their queryUri, and it stays null until initUri is called.
     */
    public static Uri uri;

    public static void initUri() {
        uri = Uri.parse(EmailContent.contentUriBase + "/addressinfo");
    }

    /** True once the row has a default avatar style assigned (avatarDefaultType set). */
    public boolean isAvatarDefault() {
        return avatarDefaultType >= 0;
    }

    public AddressInfo() {
        queryUri = uri;
    }

    /**
     * Reads by fixed column index, so the cursor must follow PROJECTION's order: index 2 is name
     * and 3 is avatar, which is not the order the fields are assigned in.
     */
    @Override
    public void restore(Cursor c) {
        queryUri = uri;
        id = c.getLong(0);
        emailAddress = c.getString(1);
        avatar = c.getString(3);
        name = c.getString(2);
        mailType = c.getInt(4);
        isAd = c.getInt(5);
        updateTime = c.getLong(6);
        avatarDefaultType = c.getInt(7);
    }

    /**
     * Leaves out _id, so these values carry no row id, while every other PROJECTION column is
     * written, including a -1 default avatar style.
     */
    @Override
    public ContentValues toContentValues() {
        ContentValues values = new ContentValues();
        values.put("email_address", emailAddress);
        values.put("avatar", avatar);
        values.put("name", name);
        values.put("mail_type", mailType);
        values.put("is_ad", isAd);
        values.put("update_time", updateTime);
        values.put("avatar_default_type", avatarDefaultType);
        return values;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Equality rests on emailAddress alone, so two rows with the same address but different names
     * or ids are equal, and hashCode follows the same rule. emailAddress must be non-null for
     * either method.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        AddressInfo that = (AddressInfo) o;

        return emailAddress.equals(that.emailAddress);
    }

    @Override
    public int hashCode() {
        return emailAddress.hashCode();
    }

    /**
     * Writes name before avatar, the reverse of toContentValues, so that it matches the read order
     * in the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(emailAddress);
        dest.writeString(name);
        dest.writeString(avatar);
        dest.writeInt(mailType);
        dest.writeInt(isAd);
        dest.writeLong(updateTime);
        dest.writeInt(avatarDefaultType);
    }
}
