/*
 * Provides image helpers for the rich editor. getEmbeddedImageCids pulls content ids out of the
 * img tags in an HTML body. Image attachments can be compressed into a shared cache directory,
 * with each attachment pointed at its cached copy. createImageSpan decodes an image file through
 * Glide into a sized Drawable, falling back to a placeholder, and wraps it in an EmailImageSpan
 * keyed by makeCidKey("cid", source). The cache-directory helpers create their folders under the
 * external cache on every call.
 */
package com.vivo.email.ui.compose.rich.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.android.email.EmailApplication;
import com.android.mail.providers.Attachment;
import com.android.mail.utils.EmailLog;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.vivo.email.R;
import com.vivo.email.io.FileEx;
import com.vivo.email.ui.compose.ImageCompressTaskKt;
import com.vivo.email.ui.compose.rich.data.EmailImageSpan;
import com.vivo.email.ui.main.attachment.AttachmentActionUtil;
import com.vivo.email.utils.DensityUtilKt;
import com.vivo.email.utils.ImageCompressor;

import java.io.File;
import java.io.IOException;
import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.safety.Cleaner;
import org.jsoup.safety.Safelist;

public class EmbeddedImageTool {
    private static final String TAG = "RichEditor_EmbeddedImageTool";

    /**
     * Parses the HTML, strips everything except img src/cid attributes, and collects the ids that
     * getCidFromSrc extracts. It returns null, not an empty list, when there are no img elements
     * or parsing throws. A src that yields no id is logged and skipped.
     */
    public static List<String> getEmbeddedImageCids(String html) {
        List<String> cids = null;
        try {
            Document body = Jsoup.parse(html);
            Safelist whitelist = Safelist.none().addAttributes("img", "src", "cid");
            Cleaner cleaner = new Cleaner(whitelist);
            Document cleanBody = cleaner.clean(body);
            cleanBody.outputSettings().prettyPrint(false);
            AbstractCollection<Element> elements = cleanBody.select("img");
            if (elements != null && elements.size() > 0) {
                cids = new ArrayList<>();
                for (Element element : elements) {
                    String srcValue = element.attr("src");

                    if (!TextUtils.isEmpty(srcValue)) {
                        String cid = getCidFromSrc(srcValue);
                        if (!TextUtils.isEmpty(cid)) {
                            cids.add(cid);
                        } else {
                            EmailLog.i(TAG, "src get cid empty src:" + srcValue);
                        }
                    }
                }
            }
        } catch (Exception e) {
            EmailLog.i(TAG, "body html cid get error e:" + e.getMessage());
        }
        return cids;
    }

    /** Where images copied for the editor are kept (renamed copies of attachments among them). */
    public static File getCacheDirectory() {
        File dir = FileEx.toExternalCacheFile(new File("img"), EmailApplication.getINSTANCE());
        try {
            FileEx.makePath(dir, true);
        } catch (Exception e) {
            // An IOException from makePath is logged and the directory is still returned, possibly
            // absent. Any other exception is rethrown.
            if (!(e instanceof IOException)) {
                throw e;
            }
            EmailLog.e(TAG, "getCacheDirectory fail message:" + e.getMessage());
        }
        return dir;
    }

    /**
     * Nested inside the img cache folder, with the same failure handling as getCacheDirectory.
     */
    public static File getCompressedImageDir() {
        File dir = FileEx.toExternalCacheFile(new File("img/compressed"), EmailApplication.getINSTANCE());
        try {
            FileEx.makePath(dir, true);
        } catch (Exception e) {
            // only an IOException is handled here
            if (!(e instanceof IOException)) {
                throw e;
            }
            EmailLog.e(TAG, "compressFileGet fail message:" + e.getMessage());
        }
        return dir;
    }

    /**
     * Files already in the compressed folder with "_cmp" in their name are left alone. The cache
     * name is compressedFileName(hex of the absolute path's hashCode + "_" + file name), so a file
     * path that was compressed before reuses its earlier output. When compression fails, the
     * attachment keeps its original file.
     */
    private static void compressAttachment(Attachment attachment) {
        if (!TextUtils.isEmpty(attachment.filePath)) {
            File origineFile = new File(attachment.filePath);
            if (origineFile.getName().contains("_cmp") &&
                    origineFile.getParent().equals(getCompressedImageDir().getAbsolutePath())) {
                EmailLog.d(TAG, "The attachment has been compressed");
                return;
            }

            File compressedCacheFile = new File(getCompressedImageDir(),
                    ImageCompressTaskKt.compressedFileName(
                            Integer.toHexString(origineFile.getAbsolutePath().hashCode())
                                    + "_" + origineFile.getName()));
            if (compressedCacheFile.exists()) {
                AttachmentActionUtil.replaceAttachment(attachment,
                        Uri.fromFile(compressedCacheFile));
            } else {
                if (ImageCompressor.compressImage(origineFile.getPath(),
                        compressedCacheFile.getPath()).getSucceed()) {
                    AttachmentActionUtil.replaceAttachment(attachment,
                            Uri.fromFile(compressedCacheFile));
                } else {
                    EmailLog.i(TAG, "compressImage fail attachment:" + attachment);
                }
            }
        }
    }

    /**
     * A null or empty list is a no-op. Otherwise each attachment is compressed one by one on the
     * calling thread, and each may be replaced in place.
     */
    public static void compressAttachments(List<Attachment> attachments) {
        if (attachments != null && attachments.size() > 0) {
            for (Attachment attachment : attachments) {
                compressAttachment(attachment);
            }
        }
    }

    /**
     * An empty source posts a toast to the main looper and returns null; this is the only null
     * result. Otherwise only the bounds are decoded to get the aspect ratio. Example: 800x600 at
     * width 400 gives height round(400 / 1.333) = 300, and a height of 0 becomes a square.
     * submit().get() blocks until Glide returns the bitmap, and any Throwable yields the
     * placeholder.
     */
    private static Drawable decodeImage(Context context, String imageSource, int width) {
        Resources resources;
        Bitmap bitmapDrawable;
        resources = context.getResources();
        try {
            if (TextUtils.isEmpty(imageSource)) {
                EmailLog.i(TAG, "decodeImage Image source empty");
                String inaccessibleAlert = context.getString(R.string.tip_attachment_add_failed);
                new Handler(Looper.getMainLooper()).post(() ->
                        Toast.makeText(context, inaccessibleAlert, Toast.LENGTH_SHORT).show());
                return null;
            }

            EmailLog.e(TAG, "decodeImage Image source=" + imageSource);

            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(imageSource, options);

            int iw = options.outWidth;
            int ih = options.outHeight;

            if (width == 0) {
                width = resources.getDimensionPixelOffset(R.dimen.embedded_img_def_width);
            }
            int height = Math.round(width * 1.0f / (iw * 1.0f / ih * 1.0f));
            if (height == 0) {
                height = width;
            }

            EmailLog.e(TAG, "decodeImage tagSize:" + width + "x" + height
                    + " imageWidth:" + width);

            RequestOptions options1 = new RequestOptions().override(width, height).centerCrop().
                    placeholder(R.drawable.ic_message_view_attach_image_file).
                    error(R.drawable.ic_message_view_attach_image_file);

            bitmapDrawable = Glide.with(context).asBitmap().load(imageSource).
                    apply(options1).submit().get();

            if (bitmapDrawable != null) {
                Drawable d = new BitmapDrawable(resources, bitmapDrawable);
                int leftPaddingWidthPx = context.getResources().
                        getDimensionPixelOffset(R.dimen.rich_editor_cursor_width);

                // Shifts the image right by the cursor-width dimension, keeping its width equal to
                // the bitmap's width.
                d.setBounds(leftPaddingWidthPx, 0, bitmapDrawable.getWidth() +
                        leftPaddingWidthPx, bitmapDrawable.getHeight());

                return d;
            }
        } catch (Throwable ex) {
            EmailLog.i(TAG, "decodeImage error ex:" + ex.getMessage());
        }

        return createPlaceholderDrawable(context);
    }

    /**
     * A square placeholder 36 dp on each side, drawn from the attachment-image icon.
     */
    private static Drawable createPlaceholderDrawable(Context context) {
        int placeholderSize = DensityUtilKt.dpToPx(context, 36f);
        Drawable placeholderDrawable =
                ContextCompat.getDrawable(context,
                        R.drawable.ic_message_view_attach_image_file);
        placeholderDrawable.setBounds(0, 0, placeholderSize,
                placeholderSize);

        return placeholderDrawable;
    }

    public static final int getMaxEmbeddedImageWidth() {
        return EmailApplication.INSTANCE.getResources()
                .getDimensionPixelOffset(R.dimen.pad_embedded_img_max_width);
    }

    /**
     * Drops the first four characters when src starts with "cid", so "cid:abc" gives "abc";
     * anything else gives "".
     */
    public static String getCidFromSrc(String src) {
        String cidValue = (src.startsWith("cid") ? src.substring(4) : "");
        return cidValue;
    }

    /**
     * For example, makeCidKey("cid", "abc") returns "cid:abc".
     */
    public static String makeCidKey(String prefix, String src) {
        return new StringBuilder(prefix).append(":").append(src).toString();
    }

    /**
     * A fixed prefix followed by a random UUID, so every call returns a new id.
     */
    public static String generateContentId() {
        return "com_vivo_email_" + UUID.randomUUID().toString();
    }

    /**
     * Returns null only when imageSource is empty; a failed decode still produces a span with the
     * placeholder. size is stored through setTimestamp. The span's size is the drawable bounds,
     * and its width excludes the left shift because width() is right minus left.
     */
    public static EmailImageSpan createImageSpan(Context context, Uri uri, String imageSource,
                                                 String source, long size, int width) {
        Drawable drawable = decodeImage(context, imageSource, width);
        if (drawable != null) {
            EmailImageSpan imageSpan = new EmailImageSpan(drawable, makeCidKey("cid", source));
            imageSpan.setUri(uri);
            imageSpan.setSourceText(source);
            imageSpan.setTimestamp(size);
            imageSpan.setSize(drawable.getBounds().width(), drawable.getBounds().height());
            return imageSpan;
        }
        return null;
    }
}
