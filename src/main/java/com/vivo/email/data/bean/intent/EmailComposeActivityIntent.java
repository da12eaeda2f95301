/*
 * Parcelable carrier for what a compose screen needs: the account, an action string, optional
 * draft and source messages, extra ContentValues, and a preset subject and body. It is filled
 * through setters after the no-arg constructor and read back through getters. Parceling writes the
 * four parcelable fields first, then the three strings, and the Parcel constructor reads them in
 * that same order. Any added field must go into both at the same position.
 */
package com.vivo.email.data.bean.intent;

import android.content.ContentValues;
import android.os.Parcel;
import android.os.Parcelable;

import com.android.mail.providers.Account;
import com.android.mail.providers.Message;

public class EmailComposeActivityIntent implements Parcelable {
    private Account account;
    private String action;
    private Message draftMessage;
    private ContentValues values;
    private Message sourceMessage;
    private String subject;
    private String body;


    /**
     * All fields start null; callers set only what a given compose action needs.
     */
    public EmailComposeActivityIntent() {
    }

    public void setAccount(Account account) {
        this.account = account;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setDraftMessage(Message draftMessage) {
        this.draftMessage = draftMessage;
    }

    public void setValues(ContentValues values) {
        this.values = values;
    }

    public void setSourceMessage(Message sourceMessage) {
        this.sourceMessage = sourceMessage;
    }

    public Account getAccount() {
        return account;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getAction() {
        return action;
    }

    public Message getDraftMessage() {
        return draftMessage;
    }

    public ContentValues getValues() {
        return values;
    }

    public Message getSourceMessage() {
        return sourceMessage;
    }

    public String getSubject() {
        return subject;
    }

    public String getBody() {
        return body;
    }

    protected EmailComposeActivityIntent(Parcel in) {
        // Each nested object is read with its own class loader. The order is account, source,
        // draft, values, which differs from the declaration order but matches writeToParcel.
        this.account = in.readParcelable(Account.class.getClassLoader());
        this.sourceMessage = in.readParcelable(Message.class.getClassLoader());
        this.draftMessage = in.readParcelable(Message.class.getClassLoader());
        this.values = in.readParcelable(ContentValues.class.getClassLoader());
        this.action = in.readString();
        this.subject = in.readString();
        this.body = in.readString();
    }

    /**
     * Static creator the Parcelable framework uses to rebuild instances and arrays from a Parcel.
     */
    public static final Creator<EmailComposeActivityIntent> CREATOR = new Creator<EmailComposeActivityIntent>() {
        @Override
        public EmailComposeActivityIntent createFromParcel(Parcel source) {
            return new EmailComposeActivityIntent(source);
        }

        @Override
        public EmailComposeActivityIntent[] newArray(int size) {
            return new EmailComposeActivityIntent[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flag) {
        // writeParcelable records the class name before the content and accepts null fields, which
        // read back as null.
        parcel.writeParcelable(account, flag);
        parcel.writeParcelable(sourceMessage, flag);
        parcel.writeParcelable(draftMessage, flag);
        parcel.writeParcelable(values, flag);
        parcel.writeString(action);
        parcel.writeString(subject);
        parcel.writeString(body);
    }
}
