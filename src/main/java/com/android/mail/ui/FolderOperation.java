/*
 * Carries one folder change between components inside a parcel: the folder is written as a nested
 * parcelable and the add flag as an int, and the parcel constructor reads them back in that same
 * order.
 */
package com.android.mail.ui;

import android.os.Parcel;
import android.os.Parcelable;

import com.android.email.mail.providers.Folder;

/** One folder change: the folder and whether the conversation is added to it or removed from it. */
public class FolderOperation implements Parcelable {
    public final Folder mFolder;
    public final boolean mAdd;

    public FolderOperation(Folder folder, boolean add) {
        mFolder = folder;
        mAdd = add;
    }

    protected FolderOperation(Parcel in) {
        mFolder = in.readParcelable(Folder.class.getClassLoader());
        // Any nonzero int reads as an add. The order of the two reads must match writeToParcel, or
        // the fields are read back wrong.
        mAdd = in.readInt() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(mFolder, flags);
        dest.writeInt(mAdd ? 1 : 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<FolderOperation> CREATOR = new Creator<FolderOperation>() {
        @Override
        public FolderOperation createFromParcel(Parcel in) {
            return new FolderOperation(in);
        }

        @Override
        public FolderOperation[] newArray(int size) {
            return new FolderOperation[size];
        }
    };
}
