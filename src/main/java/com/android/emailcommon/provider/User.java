/*
 * Maps a single user profile row to and from a content provider, and keeps one shared instance in
 * currentUser. initUris must run before the rest because CONTENT_URI and NOTIFIER_URI start as
 * null and are copied into baseUri by the constructors and reset. initCurrentUser loads the first
 * stored row, or saves a default row if none exists. updateCurrentUser and refreshAsync then write
 * or reload that shared instance. Instances also travel between components as Parcels.
 */
package com.android.emailcommon.provider;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.vivo.library.coroutinex.Callable;
import com.vivo.library.coroutinex.Consumer;
import com.vivo.library.coroutinex.JobExecutor;

public class User extends EmailContent implements Parcelable {
    /**
     * Stays null until initUris runs, so a User built earlier carries a null baseUri.
     */
    public static Uri CONTENT_URI = null;
    public static Uri NOTIFIER_URI = null;
    // Shared instance, created lazily by initCurrentUser
    public static volatile User currentUser;
    /**
     * Column order fixes the indexes read in restoreFromCursor: index 0 is _id and index 11 is
     * createTime.
     */
    public static final String[] PROJECTION = {"_id","name","email_address","avatar","company","address",
            "job","phone","signature","note","updateTime","createTime"};

    public User(){
        baseUri = CONTENT_URI;
        email = "";
        avatar = "";
        senderName = "";
        name = "";
        company = "";
        job = "";
        phone = "";
        address = "";
        // A fresh profile starts with signature 1, not 0, and reset restores the same value.
        signature = 1;
        note = "";
    }


    public String name;
    public String email;
    public String avatar;
    public String senderName;
    public String company;
    public String job;
    public String phone;
    public String address;
    public int signature;
    public String note;
    public long updateTime;
    public long createTime;

    public static int updateCurrentUser(Context context){
        // reset runs before the write, so the row is updated with blank strings, signature 1 and
        // zero times, not the values currently held in currentUser.
        currentUser.reset();
        return context.getContentResolver().update(currentUser.getUri(),currentUser.toContentValues(),null,null);
    }

    public static User queryUser(Context context){
        // Returns whatever queryFirst yields; initCurrentUser treats a null result as no stored
        // user.
        return queryFirst(context,User.class,CONTENT_URI,PROJECTION);
    }

    public static void initUris() {
        CONTENT_URI = Uri.parse(CONTENT_URI_PREFIX + "/user");
        NOTIFIER_URI = Uri.parse(NOTIFIER_URI_PREFIX + "/user");
    }

    @Override
    protected Uri getBaseUri() {
        return NOTIFIER_URI;
    }

    public static void initCurrentUser(Context context) {
        // Double-checked locking: the outer test skips the lock once the instance exists, and the
        // volatile field makes the fully built User visible to other threads.
        if (currentUser == null) {
            synchronized (User.class) {
                if (currentUser == null) {
                    User user = queryUser(context);
                    if (user == null) {
                        user = new User();
                        // The user is saved before it is published, so currentUser is never a row
                        // that was never written.
                        user.save(context);
                    }
                    currentUser = user;
                }
            }
        }
    }

    @Override
    public void restoreFromCursor(Cursor cursor) {
        // Every index must stay in step with PROJECTION; for example, index 8 is read as an int
        // because "signature" is the ninth column.
        id = cursor.getLong(0);
        baseUri = CONTENT_URI;
        this.name = cursor.getString(1);
        this.email = cursor.getString(2);
        this.avatar = cursor.getString(3);
        this.company = cursor.getString(4);
        this.address = cursor.getString(5);
        this.job = cursor.getString(6);
        this.phone = cursor.getString(7);
        this.signature = cursor.getInt(8);
        this.note = cursor.getString(9);
        this.updateTime = cursor.getLong(10);
        this.createTime = cursor.getLong(11);
    }

    @Override
    public ContentValues toContentValues() {
        ContentValues values = new ContentValues();
        // senderName and id are not written, so senderName survives only in memory and in Parcels.
        values.put("email_address", this.email);
        values.put("avatar", this.avatar);
        values.put("name", this.name);
        values.put("company", this.company);
        values.put("job", this.job);
        values.put("phone", this.phone);
        values.put("address", this.address);
        values.put("signature", this.signature);
        values.put("note", this.note);
        values.put("updateTime", this.updateTime);
        values.put("createTime", this.createTime);
        return values;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<User> CREATOR = new Creator<User>() {
        @Override
        public User createFromParcel(Parcel source) {
            return new User(source);
        }

        @Override
        public User[] newArray(int size) {
            return new User[size];
        }
    };

    public boolean isCreated(){
        // A default or reset user has createTime 0, so this is false until a positive creation
        // time is set.
        return createTime >0;
    }

    public void refreshAsync(final Context context){
        JobExecutor.executeAsync(new Callable<Cursor>() {
            @Override
            public Cursor call() {
                // The query runs on a background job, and the Consumer below applies the result
                // afterwards.
                return context.getContentResolver().query(getUri(),PROJECTION,null,null,null);
            }
        }, new Consumer<Cursor>() {
            @Override
            public void accept(Cursor cursor) {
                // A null cursor leaves the fields unchanged, and so does a cursor with no rows.
                if(cursor!=null){
                    try {
                        if(cursor.moveToFirst()){
                            restoreFromCursor(cursor);
                        }
                    } finally {
                        // The cursor is closed even if restoreFromCursor throws.
                        cursor.close();
                    }
                }
            }
        });
    }

    public void reset(){
        baseUri = CONTENT_URI;
        email = "";
        avatar = "";
        senderName = "";
        name = "";
        company = "";
        job = "";
        phone = "";
        address = "";
        signature = 1;
        note = "";
        // reset also clears the times, unlike the constructor, so isCreated becomes false; id is
        // left as it was.
        updateTime=0;
        createTime=0;
    }

    @Override
    public String toString() {
        return "User{" +
                "mEmail='" + email + '\'' +
                ", mAvatar='" + avatar + '\'' +
                ", mSenderName='" + senderName + '\'' +
                ", mName='" + name + '\'' +
                ", mCompany='" + company + '\'' +
                ", mJob='" + job + '\'' +
                ", mPhone='" + phone + '\'' +
                ", mAddress='" + address + '\'' +
                ", mSignature=" + signature +
                ", mNote='" + note + '\'' +
                ", updateTime=" + updateTime +
                ", createTime=" + createTime +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here must match the read order in User(Parcel); id is not included, so
        // an unparcelled copy keeps the default id.
        dest.writeString(email);
        dest.writeString(avatar);
        dest.writeString(senderName);
        dest.writeString(name);
        dest.writeString(this.company);
        dest.writeString(this.job);
        dest.writeString(this.phone);
        dest.writeString(this.address);
        dest.writeInt(this.signature);
        dest.writeString(this.note);
        dest.writeLong(this.updateTime);
        dest.writeLong(this.createTime);
    }

    protected User(Parcel in) {
        // baseUri is taken from the current static CONTENT_URI, not from the parcel, so the
        // receiving process must have called initUris.
        baseUri = CONTENT_URI;
        this.email = in.readString();
        this.avatar = in.readString();
        this.senderName = in.readString();
        this.name = in.readString();
        this.company = in.readString();
        this.job = in.readString();
        this.phone = in.readString();
        this.address = in.readString();
        this.signature = in.readInt();
        this.note = in.readString();
        this.updateTime = in.readLong();
        this.createTime = in.readLong();
    }
}
