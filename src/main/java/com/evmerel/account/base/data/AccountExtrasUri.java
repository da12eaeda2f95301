package com.evmerel.account.base.data;

import android.content.Context;
import android.net.Uri;

/**
 * The account app's key/value extras table, read by newer account apps.
 */
public class AccountExtrasUri {
    public static final Uri CONTENT_URI = Uri.parse("content://com.evmerel.account.extras/entries");
    /** Answers the entries' MIME type when the provider is there. */
    public static final Uri TYPE_CHECK_URI = Uri.parse("content://com.evmerel.account.extras/entries/type");
    public Context context;

    public AccountExtrasUri(Context context) {
        this.context = context;
    }
}
