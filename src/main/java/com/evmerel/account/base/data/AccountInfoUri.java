package com.evmerel.account.base.data;

import android.content.Context;
import android.net.Uri;

/**
 * The account app's one-row account table of older account apps; its values are encrypted.
 */
public class AccountInfoUri {
    public static final Uri CONTENT_URI = Uri.parse("content://com.evmerel.account.info/accountinfo");
    public Context context;

    public AccountInfoUri(Context context) {
        this.context = context;
    }
}
