package com.android.mail.providers;

import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

/** The per-account settings read with the account row. */
public class Settings {
    /** The account's inbox folder uri. */
    public final Uri defaultInbox;
    public final String avatar;
    /** Same as avatar: the picture shown for the account. */
    public final String portraitUri;
    public final String signature;
    public final int syncInterval;

    public Settings(Cursor c) {
        String inbox = column(c, "defaultInbox");
        defaultInbox = TextUtils.isEmpty(inbox) ? Uri.EMPTY : Uri.parse(inbox);
        avatar = column(c, "avatar");
        portraitUri = avatar;
        signature = column(c, "signature");
        String interval = column(c, "syncInterval");
        syncInterval = TextUtils.isEmpty(interval) ? 0 : Integer.parseInt(interval);
    }

    private static String column(Cursor c, String name) {
        int i = c.getColumnIndex(name);
        return i < 0 ? null : c.getString(i);
    }
}
