package com.android.mail.providers;

import android.database.Cursor;

/** The conversation under the package older screens import it from. */
public class Conversation extends com.android.email.mail.providers.Conversation {
    public Conversation() {
        super();
    }

    public Conversation(Cursor cursor) {
        super(cursor);
    }
}
