package com.android.mail.utils;

import android.content.Context;
import android.net.Uri;
import android.text.format.Formatter;
import android.webkit.WebResourceResponse;

import com.android.mail.providers.Attachment;

import java.io.FileNotFoundException;
import java.io.InputStream;

/** Attachment helpers of the list and conversation screens. */
public class AttachmentUtils {

    /** A size such as "1.2 MB" in the user's locale; empty for an unknown (negative) size. */
    public static String formatSize(Context context, long size) {
        return size < 0 ? "" : Formatter.formatFileSize(context, size);
    }

    public static String convertToHumanReadableSize(Context context, long size) {
        return formatSize(context, size);
    }

    /**
     * The web view's answer for an inline (cid:) image: the saved attachment's bytes, or null
     * while the attachment is not on the phone.
     */
    public static WebResourceResponse getInlineImageResponse(Context context, Uri cidUri, Attachment attachment)
            throws FileNotFoundException {
        if (attachment == null || attachment.contentUri == null) {
            return null;
        }
        InputStream in = context.getContentResolver().openInputStream(attachment.contentUri);
        return in == null ? null : new WebResourceResponse(attachment.getContentType(), null, in);
    }
}
