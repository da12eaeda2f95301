package com.android.mail.providers;

import android.database.Cursor;

/** The folder under the package older screens import it from. */
public class Folder extends com.android.email.mail.providers.Folder {
    public Folder() {
        super();
    }

    public Folder(Cursor c) {
        super(c);
    }
}
