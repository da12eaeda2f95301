package com.android.email;

import android.net.Uri;

import com.android.emailcommon.provider.EmailContent;

/** The provider uris the notification actions of the mail app write to. */
public class EmailIntentService {
    /** With a message id appended: that message's row. */
    public static final Uri MESSAGE_URI = EmailContent.Message.CONTENT_URI;
}
