/*
 * Stand-in for AOSP's bitmap library (com.android.bitmap), which no Maven repository serves:
 * decodes the image of a request, scaled down and cropped to the wanted size, into the cache.
 */
package com.android.bitmap;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class DecodeTask {
    /** Where the image comes from when the key has no stream of its own (unused here). */
    public interface FileDescriptorFactory {
    }

    public interface DecodeCallback {
        void onDecodeComplete(RequestKey key, ReusableBitmap result);
    }

    public static class DecodeOptions {
        public static final int STRATEGY_ROUND_NEAREST = 0;
        public static final int STRATEGY_ROUND_DOWN = 1;
        public final int destW;
        public final int destH;
        /** Where the crop sits horizontally: 0 left, 0.5 centre, 1 right. */
        public final float horizontalCenter;
        public final int sampleSizeStrategy;

        public DecodeOptions(int destW, int destH, float horizontalCenter, int sampleSizeStrategy) {
            this.destW = destW;
            this.destH = destH;
            this.horizontalCenter = horizontalCenter;
            this.sampleSizeStrategy = sampleSizeStrategy;
        }
    }

    private final RequestKey key;
    private final DecodeOptions options;
    private final DecodeCallback callback;
    private final BitmapCache cache;

    public DecodeTask(RequestKey key, DecodeOptions options, FileDescriptorFactory factory,
            DecodeCallback callback, BitmapCache cache) {
        this.key = key;
        this.options = options;
        this.callback = callback;
        this.cache = cache;
    }

    /** Decodes on the calling thread; null when the image can't be read. */
    public ReusableBitmap decode() {
        ReusableBitmap result = null;
        try (InputStream in = key.createInputStream()) {
            byte[] data = readAll(in);
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(data, 0, data.length, bounds);
            if (bounds.outWidth > 0 && bounds.outHeight > 0) {
                BitmapFactory.Options opts = new BitmapFactory.Options();
                float ratio = Math.min((float) bounds.outWidth / options.destW, (float) bounds.outHeight / options.destH);
                int sample = options.sampleSizeStrategy == DecodeOptions.STRATEGY_ROUND_DOWN
                        ? (int) ratio : Math.round(ratio);
                opts.inSampleSize = Math.max(1, Integer.highestOneBit(Math.max(1, sample)));
                Bitmap decoded = BitmapFactory.decodeByteArray(data, 0, data.length, opts);
                if (decoded != null) {
                    result = new ReusableBitmap(crop(decoded));
                    result.acquireReference();
                }
            }
        } catch (IOException | RuntimeException e) {
            result = null;
        }
        if (cache != null) {
            cache.put(key, result);
        }
        if (callback != null) {
            callback.onDecodeComplete(key, result);
        }
        return result;
    }

    /** Scales the bitmap to cover destW x destH and cuts the overflow around horizontalCenter. */
    private Bitmap crop(Bitmap src) {
        float scale = Math.max((float) options.destW / src.getWidth(), (float) options.destH / src.getHeight());
        int w = Math.min(src.getWidth(), Math.round(options.destW / scale));
        int h = Math.min(src.getHeight(), Math.round(options.destH / scale));
        int x = Math.round((src.getWidth() - w) * options.horizontalCenter);
        int y = (src.getHeight() - h) / 2;
        Bitmap cut = Bitmap.createBitmap(src, x, y, Math.max(1, w), Math.max(1, h));
        return Bitmap.createScaledBitmap(cut, options.destW, options.destH, true);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
