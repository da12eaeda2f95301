/*
 * Stand-in for SimpleCropView's CropImageView (com.isseiaoki:simplecropview, not served by Maven Central): an
 * ImageView that loads an image from a uri, and crops its centre to the custom ratio, scaled to the output size,
 * on mExecutor (the app replaces that field by reflection), writing it to the save uri when one is given.
 */
package com.isseiaoki.simplecropview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.isseiaoki.simplecropview.callback.CropCallback;
import com.isseiaoki.simplecropview.callback.LoadCallback;
import com.isseiaoki.simplecropview.callback.SaveCallback;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class CropImageView extends ImageView {
    private ExecutorService mExecutor = Executors.newSingleThreadExecutor();
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private Bitmap mBitmap;
    private int mRatioX = 1, mRatioY = 1, mOutputWidth, mOutputHeight, mQuality = 100;
    private float mInitialFrameScale = 1f;
    private Bitmap.CompressFormat mFormat = Bitmap.CompressFormat.PNG;

    public CropImageView(Context context) { this(context, null); }

    public CropImageView(Context context, AttributeSet attrs) { super(context, attrs); }

    public void setCustomRatio(int ratioX, int ratioY) {
        if (ratioX > 0 && ratioY > 0) { mRatioX = ratioX; mRatioY = ratioY; }
    }

    public void setOutputWidth(int width) { mOutputWidth = width; }

    public void setOutputHeight(int height) { mOutputHeight = height; }

    public void setInitialFrameScale(float scale) { mInitialFrameScale = scale; }

    public void setCompressQuality(int quality) { mQuality = quality; }

    public void setCompressFormat(Bitmap.CompressFormat format) { mFormat = format; }

    public void startLoad(final Uri uri, final LoadCallback callback) {
        mExecutor.submit(() -> {
            try (InputStream in = getContext().getContentResolver().openInputStream(uri)) {
                final Bitmap bitmap = BitmapFactory.decodeStream(in);
                if (bitmap == null) throw new IllegalStateException("cannot decode " + uri);
                mHandler.post(() -> { mBitmap = bitmap; setImageBitmap(bitmap); if (callback != null) callback.onSuccess(); });
            } catch (Throwable e) {
                if (callback != null) mHandler.post(() -> callback.b(e));
            }
        });
    }

    public void startCrop(final Uri saveUri, final CropCallback cropCallback, final SaveCallback saveCallback) {
        final Bitmap source = mBitmap;
        mExecutor.submit(() -> {
            try {
                if (source == null) throw new IllegalStateException("no image loaded");
                // Largest centred frame of the ratio, shrunk by the initial frame scale.
                float scale = Math.min((float) source.getWidth() / mRatioX, (float) source.getHeight() / mRatioY) * mInitialFrameScale;
                int w = Math.max(1, Math.round(mRatioX * scale)), h = Math.max(1, Math.round(mRatioY * scale));
                Bitmap cropped = Bitmap.createBitmap(source, (source.getWidth() - w) / 2, (source.getHeight() - h) / 2, w, h);
                if (mOutputWidth > 0 || mOutputHeight > 0) {
                    int ow = mOutputWidth > 0 ? mOutputWidth : Math.round((float) w * mOutputHeight / h);
                    int oh = mOutputHeight > 0 ? mOutputHeight : Math.round((float) h * mOutputWidth / w);
                    cropped = Bitmap.createScaledBitmap(cropped, ow, oh, true);
                }
                final Bitmap result = cropped;
                mHandler.post(() -> { if (cropCallback != null) cropCallback.a(result); });
                if (saveUri != null) {
                    try (OutputStream out = getContext().getContentResolver().openOutputStream(saveUri)) {
                        result.compress(mFormat, mQuality, out);
                    }
                    if (saveCallback != null) mHandler.post(() -> saveCallback.onSuccess(saveUri));
                }
            } catch (Throwable e) {
                mHandler.post(() -> {
                    if (cropCallback != null) cropCallback.b(e);
                    if (saveCallback != null) saveCallback.b(e);
                });
            }
        });
    }
}
