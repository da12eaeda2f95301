/*
 * Carries the inputs of a conversation cursor load (a URI, an account, a label and a refresh flag)
 * in a form that can be written to a Parcel and rebuilt from it.
 */
package com.vivo.email.ui.conversation_list;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.android.mail.providers.Account;

public class ConversationCursorLoaderParams implements Parcelable {

    public Uri uri;

    public Account account;

    public String label;

    public boolean forceRefresh;

    public ConversationCursorLoaderParams(Uri uri, Account account, String label, boolean forceRefresh) {
        this.uri = uri;
        this.account = account;
        this.label = label;
        this.forceRefresh = forceRefresh;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.uri, flags);
        dest.writeParcelable(this.account, flags);
        dest.writeString(this.label);
        // The flag travels as a byte, 1 for true and 0 for false; the reading constructor treats
        // any nonzero byte as true.
        dest.writeByte((byte) (this.forceRefresh ? 1 : 0));
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them; reordering either side
     * would assign values to the wrong fields.
     */
    protected ConversationCursorLoaderParams(Parcel in) {
        this.uri = in.readParcelable(Uri.class.getClassLoader());
        this.account = in.readParcelable(Account.class.getClassLoader());
        this.label = in.readString();
        this.forceRefresh = in.readByte() != 0;
    }

    /**
     * Lets Parcel rebuild single instances and arrays of this type.
     */
    public static final Creator<ConversationCursorLoaderParams> CREATOR = new Creator<ConversationCursorLoaderParams>() {
        @Override
        public ConversationCursorLoaderParams createFromParcel(Parcel source) {
            return new ConversationCursorLoaderParams(source);
        }

        @Override
        public ConversationCursorLoaderParams[] newArray(int size) {
            return new ConversationCursorLoaderParams[size];
        }
    };
}
