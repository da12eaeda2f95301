package com.android.mail.ui;

import android.content.ContentResolver;
import android.graphics.Bitmap;

/** A view that shows an attachment's thumbnail, as {@link ThumbnailLoadTask} fills it. */
public interface AttachmentBitmapHolder {
    int getThumbnailWidth();

    int getThumbnailHeight();

    void setThumbnail(Bitmap bitmap);

    void setThumbnailToDefault();

    void resetThumbnail();

    ContentResolver getResolver();

    /** Whether the default icon (not a thumbnail) is showing now. */
    boolean bitmapSetToDefault();
}
