/*
 * Sets an attachment's thumbnail on its holder, from the preview cache when it has one, else from
 * a background decode of the saved image. Each started task is recorded in a shared map keyed by
 * holder. onPostExecute applies its bitmap only while it is still that holder's entry, so a reused
 * holder never shows an older attachment that finished late. Paths that set the thumbnail directly
 * clear the entry.
 */
package com.android.mail.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;

import com.android.mail.providers.Attachment;
import com.android.mail.utils.EmailLog;

import java.io.InputStream;
import java.util.Map;
import java.util.WeakHashMap;

/** Decodes the thumbnail of an image attachment off the main thread, scaled down to the holder's size. */
public class ThumbnailLoadTask extends AsyncTask<Uri, Void, Bitmap> {
    /** The most recent decode started for each holder; only that one may set the holder's thumbnail. */
    private static final Map<AttachmentBitmapHolder, ThumbnailLoadTask> sLatestTasks = new WeakHashMap<>();

    private final AttachmentBitmapHolder holder;
    private final int width;
    private final int height;

    public ThumbnailLoadTask(AttachmentBitmapHolder holder, int width, int height) {
        this.holder = holder;
        this.width = width;
        this.height = height;
    }

    public static void loadThumbnail(AttachmentPreviewCache cache, AttachmentBitmapHolder holder,
            Attachment attachment, Attachment prevAttachment) {
        setupThumbnailPreview(cache, holder, attachment, prevAttachment);
    }

    /**
     * Shows the cached preview, or starts decoding the saved image; attachments that are no image,
     * or not on the phone yet, keep the default icon.
     */
    public static void setupThumbnailPreview(AttachmentPreviewCache cache, AttachmentBitmapHolder holder,
            Attachment attachment, Attachment prevAttachment) {
        int width = holder.getThumbnailWidth();
        int height = holder.getThumbnailHeight();
        if (attachment == null || width <= 0 || height <= 0 || !attachment.supportsThumbnail()
                || attachment.contentUri == null) {
            sLatestTasks.remove(holder);
            holder.setThumbnailToDefault();
            return;
        }
        // Skips all work when the holder already shows a non-default image of this same
        // attachment.
        if (!holder.bitmapSetToDefault() && prevAttachment != null && attachment.equals(prevAttachment)) {
            return;
        }
        Bitmap cached = cache == null ? null : cache.loadPreview(attachment);
        if (cached != null) {
            sLatestTasks.remove(holder);
            holder.setThumbnail(cached);
            return;
        }
        ThumbnailLoadTask task = new ThumbnailLoadTask(holder, width, height);
        // Registered before executing, so this task becomes the only one whose result the holder
        // will accept.
        sLatestTasks.put(holder, task);
        task.executeOnExecutor(THREAD_POOL_EXECUTOR, attachment.contentUri);
    }

    @Override
    protected Bitmap doInBackground(Uri... uris) {
        try {
            BitmapFactory.Options opts = new BitmapFactory.Options();
            // The first pass reads only the image size and decodes no pixels.
            opts.inJustDecodeBounds = true;
            try (InputStream in = holder.getResolver().openInputStream(uris[0])) {
                BitmapFactory.decodeStream(in, null, opts);
            }
            // A size that is not positive means the stream held no decodable image, and the holder
            // gets the default icon.
            if (opts.outWidth <= 0 || opts.outHeight <= 0) {
                return null;
            }
            opts.inJustDecodeBounds = false;
            // Uses the smaller of the two ratios, so neither side is shrunk below its target. For
            // a 4000x3000 image and a 200x200 holder: min(20, 15) = 15.
            opts.inSampleSize = Math.max(1, Math.min(opts.outWidth / width, opts.outHeight / height));
            try (InputStream in = holder.getResolver().openInputStream(uris[0])) {
                return BitmapFactory.decodeStream(in, null, opts);
            }
        } catch (Exception e) {
            EmailLog.i("ThumbnailLoadTask", "thumbnail decode failed: %s", e.getMessage());
            return null;
        }
    }

    @Override
    protected void onPostExecute(Bitmap result) {
        // A newer call for this holder replaced or removed the entry, so this result is stale and
        // is dropped.
        if (sLatestTasks.get(holder) != this) {
            return;
        }
        sLatestTasks.remove(holder);
        if (result == null) {
            holder.setThumbnailToDefault();
        } else {
            holder.setThumbnail(result);
        }
    }
}
