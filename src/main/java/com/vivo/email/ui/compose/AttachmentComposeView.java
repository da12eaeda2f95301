package com.vivo.email.ui.compose;

import android.content.Context;
import android.net.Uri;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.mail.providers.Attachment;

/**
 * One attachment row of the message being written. While an image is compressed the row is
 * dimmed; compressedUri is the smaller copy once there is one.
 */
public class AttachmentComposeView extends LinearLayout {
    private final Attachment attachment;
    private final TextView nameView;
    private Uri compressedUri;
    private Uri originalUri;

    public AttachmentComposeView(Context context, Attachment attachment) {
        super(context);
        this.attachment = attachment;
        nameView = new TextView(context);
        addView(nameView);
        refresh();
    }

    public Attachment getAttachment() {
        return attachment;
    }

    /** The compressed copy made earlier, applied again when compression is switched back on. */
    public Uri getCompressedUri() {
        return compressedUri;
    }

    public void onCompressStart() {
        originalUri = attachment.contentUri;
        setAlpha(0.5f);
    }

    public void onApplyCompressed() {
        setAlpha(0.5f);
    }

    /** Called on the main thread when compression ends: the row shows the attachment as it is now. */
    public void refresh() {
        if (originalUri != null && attachment.contentUri != null && !originalUri.equals(attachment.contentUri)) {
            compressedUri = attachment.contentUri;
        }
        nameView.setText(attachment.getName());
        setAlpha(1f);
    }
}
