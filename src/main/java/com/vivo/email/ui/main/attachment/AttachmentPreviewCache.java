/*
 * Keeps attachment preview bitmaps in a single process-wide LRU cache, keyed by each attachment's
 * preview uri string. Capacity is the memory cache size that Glide's MemorySizeCalculator works
 * out for the application, and each entry counts as its bitmap's byte count. Previews are looked
 * up with loadPreview and stored with putPreview. AttachmentPreview holds a uri and bitmap pair
 * and can be written to a Parcel.
 */
package com.vivo.email.ui.main.attachment;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.LruCache;

import com.android.email.EmailApplication;
import com.android.mail.providers.Attachment;
import com.android.mail.utils.EmailLog;
import com.bumptech.glide.load.engine.cache.MemorySizeCalculator;

public final class AttachmentPreviewCache implements com.android.mail.ui.AttachmentPreviewCache {
    private static final String logTag = "AttachmentPreviewCache";
    private static AttachmentPreviewCache instance;

    static {
        // The instance is built when the class loads, so getInstance never returns null.
        instance = new AttachmentPreviewCache();
    }

    private LruCache<String, AttachmentPreview> cache;

    private AttachmentPreviewCache() {
        int cacheSize = new MemorySizeCalculator.Builder(EmailApplication.INSTANCE).build().getMemoryCacheSize();
        EmailLog.info(logTag, "AttachmentPreviewCache size " + cacheSize);
        cache = new LruCache<String, AttachmentPreview>(cacheSize) {
            @Override
            protected void entryRemoved(boolean evicted, String key, AttachmentPreview oldValue, AttachmentPreview newValue) {
                EmailLog.info(logTag, "entryRemoved " + key);
                super.entryRemoved(evicted, key, oldValue, newValue);
            }

            @Override
            protected int sizeOf(String key, AttachmentPreview value) {
                // Entries are weighed in bytes to match the byte-sized capacity. Every stored
                // preview therefore needs a non-null bitmap.
                return value.bitmap.getByteCount();
            }
        };
    }

    public static AttachmentPreviewCache getInstance() {
        return instance;
    }

    @Override
    public Bitmap loadPreview(Attachment attachment) {
        // Returns null when the attachment is null, has no preview uri, or has no cached entry.
        if (attachment != null && attachment.getPreviewUri() != null) {
            String attachmentPreviewUri = attachment.getPreviewUri().toString();
            AttachmentPreview attachmentPreview = cache.get(attachmentPreviewUri);
            if (null != attachmentPreview) {
                return attachmentPreview.bitmap;
            }
        }
        return null;
    }

    public void clearCache() {
        cache.evictAll();
    }

    public void putPreview(Attachment attachment, Bitmap bitmap) {
        if (attachment != null && attachment.getPreviewUri() != null) {
            String attachmentPreviewUri = attachment.getPreviewUri().toString();
            // A put is skipped when the cached entry already holds the same bitmap. Each get also
            // counts as a use and moves the entry to most recent.
            if (cache.get(attachmentPreviewUri) != null &&
                    cache.get(attachmentPreviewUri).bitmap.equals(bitmap)) {
                return;
            }
            // A different bitmap under the same uri replaces the old entry.
            cache.put(attachmentPreviewUri, new AttachmentPreview(attachment, bitmap));
        }
    }

    public static final class AttachmentPreview implements Parcelable {
        public static final Parcelable.Creator<AttachmentPreview> CREATOR =
                new Parcelable.Creator<AttachmentPreview>() {
                    @Override
                    public AttachmentPreview createFromParcel(Parcel in) {
                        return new AttachmentPreview(in);
                    }

                    @Override
                    public AttachmentPreview[] newArray(int size) {
                        return new AttachmentPreview[size];
                    }
                };

        public String uri;
        public Bitmap bitmap;

        /**
         * Needs an attachment with a non-null preview uri.
         */
        public AttachmentPreview(Attachment attachment, Bitmap bitmap) {
            this.uri = attachment.getPreviewUri().toString();
            this.bitmap = bitmap;
        }

        private AttachmentPreview(Parcel in) {
            this.uri = in.readString();
            // The fields are read back in the order writeToParcel writes them: uri first, then
            // bitmap.
            this.bitmap = in.readParcelable(null);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            out.writeString(this.uri);
            out.writeParcelable(this.bitmap, 0);
        }
    }
}
