package com.android.email;

import android.net.Uri;

import com.android.emailcommon.provider.EmailContent;

/** The provider uris the notification actions of the mail app write to. */
public class EmailIntentService {
    /** With a message id appended: that message, written in the ui column names ("seen", "read"). */
    public static final Uri MESSAGE_URI = Uri.parse(EmailContent.CONTENT_URI_PREFIX + "/uimessage");
}
