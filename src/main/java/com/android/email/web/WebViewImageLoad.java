/*
 * Downloads web images through Glide into its disk cache, and finds or deletes the cached file for
 * a URL. downloadImage fetches the URL as a File, keeps only the source data on disk, and reports
 * success or failure to the callback. getCacheFile builds the expected path from the URL returned
 * by ImageLoadUrl.parseUrl: a hashed safe key plus the file extension, inside Glide's photo cache
 * directory. deleteCache and getCachedFile both resolve the URL through getCacheFile.
 */
package com.android.email.web;

import android.graphics.drawable.Drawable;

import com.android.email.EmailApplication;
import com.android.mail.utils.EmailLog;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.cache.SafeKeyGenerator;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.signature.ObjectKey;

import java.io.File;

public class WebViewImageLoad {
    private static final String TAG = "WebViewImageLoad";
    /**
     * One shared generator hashes an ObjectKey into a file-name-safe string for getCacheFile.
     */
    private static final SafeKeyGenerator keyGenerator = new SafeKeyGenerator();

    public static void deleteCache(final String url) {
        final File file = getCacheFile(url);
        // The log line appears only when a file existed and was actually removed.
        if (file.exists() && file.delete()) {
            EmailLog.logFormatted(TAG, "delete cache url = %s", url);
        }
    }

    public static void downloadImage(final String url, final GlideImageLoadCallback callback) {
        try {
            EmailLog.logFormatted(TAG, "start downloadImage, url: %s", url);
            Glide.with(EmailApplication.getINSTANCE())
                    .asFile()
                    .load(url)
                    .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.DATA).priority(Priority.LOW).skipMemoryCache(true))
                    .into(new CustomTarget<File>() {
                @Override
                public void onResourceReady(final File file, final Transition<? super File> transition) {
                    if (callback != null) {
                        callback.onDownloadSuccess(file, url);
                    }
                }

                @Override
                public void onLoadCleared(final Drawable drawable) {
                    // When the request is cleared, the cached file for this URL is removed too.
                    WebViewImageLoad.deleteCache(url);
                }

                @Override
                public void onLoadFailed(final Drawable drawable) {
                    super.onLoadFailed(drawable);
                    if (callback != null) {
                        callback.onDownloadFailed(url);
                    }
                    // The callback is told first, and then any file at the computed cache path is
                    // deleted.
                    WebViewImageLoad.deleteCache(url);
                }
            });
        }
        catch (Exception e) {
            // An exception while building or starting the request is logged and swallowed, and the
            // callback is never called.
            EmailLog.i(TAG, "downloadImage error:" + e.getMessage());
            deleteCache(url);
        }
    }

    public static File getCacheFile(final String url) {
        // The key uses the parsed URL, so raw URLs that parse to the same value share one cache
        // file.
        final String url2 = ImageLoadUrl.parseUrl(url).getUrl();
        final StringBuilder sb = new StringBuilder();
        // The file name is the safe key, a dot, then the extension, as in "<key>.<ext>".
        sb.append(WebViewImageLoad.keyGenerator.getSafeKey(new ObjectKey(url2)));
        sb.append(".");
        sb.append(ImageResourceInterceptor.getFileExtension(url2));
        return new File(Glide.getPhotoCacheDir(EmailApplication.getINSTANCE()), sb.toString());
    }

    /** The cached file of the url, or null while it is not downloaded. */
    public static File getCachedFile(final String url) {
        final File file = getCacheFile(url);
        return file.exists() ? file : null;
    }
}
