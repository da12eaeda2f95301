package com.android.mail;

/** What is known of a sender for its avatar: its photo, if any, and the colour of its letter tile. */
public class ContactInfo {
    public final byte[] photoBytes;
    /** The avatar colour index, -1 when none is stored. */
    public final int colorIndex;

    public ContactInfo(byte[] photoBytes, int colorIndex) {
        this.photoBytes = photoBytes;
        this.colorIndex = colorIndex;
    }
}
