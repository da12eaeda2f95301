package com.android.mail.browse;

import android.os.Parcel;

import com.android.mail.providers.Attachment;

/**
 * The winmail.dat (TNEF) attachment whose parts the TNEF viewer lists; posted as a sticky event so
 * that viewer can read which attachment it opens.
 */
public class TNEFBaseParentAttachment extends Attachment {

    public TNEFBaseParentAttachment(Attachment parent) {
        this(copyOf(parent));
    }

    private TNEFBaseParentAttachment(Parcel in) {
        super(in);
        in.recycle();
    }

    private static Parcel copyOf(Attachment attachment) {
        Parcel p = Parcel.obtain();
        attachment.writeToParcel(p, 0);
        p.setDataPosition(0);
        return p;
    }
}
