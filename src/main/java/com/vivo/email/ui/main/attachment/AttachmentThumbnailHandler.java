/*
 * Supplies attachment thumbnails to an ImageView as an AttachmentBitmapHolder. Width and height
 * are both the attachment icon size. Loaded bitmaps are stored in AttachmentPreviewCache unless
 * caching is turned off. A bitmap for an attachment with pendingAnimation set goes to the
 * animation listener instead of straight into the view.
 */
package com.vivo.email.ui.main.attachment;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.android.mail.providers.Attachment;
import com.android.mail.ui.AttachmentBitmapHolder;
import com.vivo.email.content.FileStaticIcons;

public class AttachmentThumbnailHandler implements AttachmentBitmapHolder {
    private Attachment attachment;
    private Context context;
    private AttachmentAnimationUtil.AttachmentIconAnimationListener iconListener;
    private boolean cacheEnabled = true;
    private ImageView imageView;

    public AttachmentThumbnailHandler(Context context, ImageView imageView) {
        this.context = context;
        this.imageView = imageView;
    }

    @Override
    public int getThumbnailWidth() {
        return FileStaticIcons.getAttachmentIconSize(context);
    }

    @Override
    public void resetThumbnail() {
        setThumbnailToDefault();
    }

    @Override
    public ContentResolver getResolver() {
        return context.getContentResolver();
    }

    @Override
    public boolean bitmapSetToDefault() {
        // Always reports that the view does not hold the default bitmap.
        return false;
    }

    @Override
    public void setThumbnail(Bitmap bitmap) {
        // Caching happens before the animation check, so animated thumbnails are stored too.
        if (cacheEnabled) {
            AttachmentPreviewCache.getInstance().putPreview(attachment, bitmap);
        }

        // Needs an attachment to be set. When animation is pending and a listener exists, the
        // listener places the bitmap, and the view and the flag are left unchanged here.
        if (attachment.pendingAnimation && iconListener != null) {
            iconListener.onIconAnimationReady(bitmap, attachment);
            return;
        }

        attachment.pendingAnimation = false;
        // A null bitmap clears the pending flag but leaves the current image as it is.
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
        }
    }

    @Override
    public void setThumbnailToDefault() {
        // Without an attachment the current image is kept. Otherwise the icon is chosen from the
        // attachment's content type and name.
        if (attachment == null) return;
        imageView.setImageDrawable(FileStaticIcons.getFileIcon(attachment.getContentType(), attachment.getName()).loadDrawable(context));
    }

    @Override
    public int getThumbnailHeight() {
        return FileStaticIcons.getAttachmentIconSize(context);
    }

    public void setIconAnimationListener(AttachmentAnimationUtil.AttachmentIconAnimationListener iconListener) {
        this.iconListener = iconListener;
    }

    public void setAttachment(Attachment attachment) {
        this.attachment = attachment;
    }

    public void setCacheEnabled(boolean cacheEnabled) {
        this.cacheEnabled = cacheEnabled;
    }
}
