/*
 * Carries a server search across processes: the mailbox, whether its child mailboxes are searched,
 * the filter text, and a page given by limit and offset. Fields are written and read in one fixed
 * order, so a change to either side needs the same change to the other.
 */
package com.android.emailcommon.service;

import android.os.Parcel;
import android.os.Parcelable;

/** A server search: the mailbox, the text looked for and which page of results. */
public class SearchParams implements Parcelable {
    public static final int DEFAULT_LIMIT = 10;

    public final long mMailboxId;
    public final boolean mIncludeChildren;
    public final String mFilter;
    public int mLimit = DEFAULT_LIMIT;
    public int mOffset;

    public SearchParams(long mailboxId, String filter) {
        // Child mailboxes are searched unless the caller says otherwise.
        this(mailboxId, filter, true);
    }

    public SearchParams(long mailboxId, String filter, boolean includeChildren) {
        mMailboxId = mailboxId;
        mFilter = filter;
        mIncludeChildren = includeChildren;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(mMailboxId);
        // Booleans travel as int 1 or 0; reading treats any non-zero value as true.
        dest.writeInt(mIncludeChildren ? 1 : 0);
        dest.writeString(mFilter);
        dest.writeInt(mLimit);
        dest.writeInt(mOffset);
    }

    public static final Parcelable.Creator<SearchParams> CREATOR = new Parcelable.Creator<SearchParams>() {
        @Override
        public SearchParams createFromParcel(Parcel in) {
            long mailboxId = in.readLong();
            boolean includeChildren = in.readInt() != 0;
            // The filter is read between the boolean and the limit, matching the write order. The
            // new object starts with DEFAULT_LIMIT, so the parcelled limit is written over it
            // next.
            SearchParams p = new SearchParams(mailboxId, in.readString(), includeChildren);
            p.mLimit = in.readInt();
            p.mOffset = in.readInt();
            return p;
        }

        @Override
        public SearchParams[] newArray(int size) {
            return new SearchParams[size];
        }
    };
}
