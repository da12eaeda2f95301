/*
 * Static helpers for inline images in the rich editor: reading content ids from HTML img sources,
 * compressing image files into an app cache directory, and decoding an image into a sized drawable
 * wrapped in an EmailImageSpan. decodeImage falls back to a placeholder drawable when loading
 * fails. That means buildEmailImageSpan returns null only for an empty path. combine and
 * getCidFromSrc go together: combine("cid", x) gives "cid:x", and getCidFromSrc turns that back
 * into x.
 */
package com.android.mail.compose.utils;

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
import com.android.mail.compose.data.EmailImageSpan;
import com.android.mail.providers.Attachment;
import com.android.mail.utils.EmailLog;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.vivo.email.R;
import com.vivo.email.io.FileEx;
import com.vivo.email.ui.compose.ImageCompressTaskKt;
import com.vivo.email.ui.main.attachment.AttachmentActionUtil;
import com.vivo.email.utils.DensityUtilKt;
import com.vivo.email.utils.ImageCompressor;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.safety.Cleaner;
import org.jsoup.safety.Safelist;
import org.jsoup.select.Elements;

public class EmbeddedImageTool {
    /**
     * Returns null when the cleaned document has no img elements; otherwise it returns the cids in
     * document order. An empty src is skipped, and a src without a cid prefix is only logged. Any
     * exception is caught and whatever was gathered so far is returned.
     */
    public static List<String> getCids(String str) {
        List<String> list = null;
        try {
            Document document = Jsoup.a(str);
            Safelist safelist = Safelist.b().a("img", "src", new String[]{"cid"});
            Cleaner cleaner = new Cleaner(safelist);
            Document cleanDocument = cleaner.clean(document);
            cleanDocument.j().a(false);
            Elements elements = cleanDocument.g("img");
            if (elements != null && elements.size() > 0) {
                list = new ArrayList<>();
                for (Element element : elements) {
                    String src = element.c("src");
                    if (!TextUtils.isEmpty(src)) {
                        String cid = getCidFromSrc(src);
                        if (TextUtils.isEmpty(cid)) {
                            EmailLog.e("RichEditor_EmbeddedImageTool", "src get cid empty src:" + src);
                        } else {
                            list.add(cid);
                        }
                    }
                }
            }
        } catch (Exception e) {
            EmailLog.e("RichEditor_EmbeddedImageTool", "body html cid get error e:" + e.getMessage());
        }
        return list;
    }

    /**
     * Each attachment with a file path is compressed. On success its new uri is passed to
     * AttachmentActionUtil.updateAttachmentUri; a failure is logged and leaves the attachment as
     * it was.
     */
    public static void compressImages(List<Attachment> list) {
        if (list != null) {
            if (list.size() > 0) {
                for (Attachment attachment : list) {
                    EmbeddedImageTool.compressImage(attachment);
                }
            }
        }
    }

    private static void compressImage(Attachment attachment) {
        if (!TextUtils.isEmpty(attachment.filePath)) {
            File oriFile = new File(attachment.filePath);
            // Already a compressed copy inside the compress directory
            if (oriFile.getName().contains("_cmp") && oriFile.getParent().equals(EmbeddedImageTool.getCompressDir().getAbsolutePath())) {
                EmailLog.i("RichEditor_EmbeddedImageTool", "The attachment has been compressed");
                return;
            }
            // The copy's name joins the hex hash of the source's absolute path with the source
            // file name, so the folder affects the name, and compressing the same source again
            // finds the earlier copy.
            File tempFile = new File(EmbeddedImageTool.getCompressDir(), ImageCompressTaskKt.compressedFileName(
                    Integer.toHexString(oriFile.getAbsolutePath().hashCode()) + "_" + oriFile.getName()));
            // An existing copy is reused without compressing again.
            if (tempFile.exists()) {
                AttachmentActionUtil.updateAttachmentUri(attachment, Uri.fromFile(tempFile));
                return;
            }
            if (ImageCompressor.compress(oriFile.getPath(), tempFile.getPath()).isSuccess()) {
                AttachmentActionUtil.updateAttachmentUri(attachment, Uri.fromFile(tempFile));
            } else {
                EmailLog.e("RichEditor_EmbeddedImageTool", "compressImage fail attachment:" + attachment);
            }
        }
    }

    /**
     * Resolves img/compressed for the app and tries to create it. A failure is only logged, so the
     * returned directory may not exist.
     */
    public static File getCompressDir() {
        File cacheDir = FileEx.resolveAppFile(new File("img/compressed"), EmailApplication.getINSTANCE());
        try {
            FileEx.ensureDirectory(cacheDir, true);
        } catch (IOException e) {
            EmailLog.d("RichEditor_EmbeddedImageTool", "compressFileGet fail message:" + e.getMessage());
        }
        return cacheDir;
    }

    /**
     * maxW is the target width in pixels, with 0 meaning the default dimension. The span source is
     * "cid:" plus cid. The original size recorded is the drawable's bounds, meaning the scaled
     * bitmap or the 36dp placeholder, not the file's own pixel size.
     */
    public static EmailImageSpan buildEmailImageSpan(Context nContext, Uri nUri, String nPath, String cid, long timestamp, int maxW) {
        Drawable bd = EmbeddedImageTool.decodeImage(nContext, nPath, maxW);
        if (bd != null) {
            EmailImageSpan drawableAttach = new EmailImageSpan(bd, EmbeddedImageTool.combine("cid", cid));
            drawableAttach.setImageUri(nUri);
            drawableAttach.setContentId(cid);
            drawableAttach.setTimestamp(timestamp);
            drawableAttach.setOriginalSize(bd.getBounds().width(), bd.getBounds().height());
            return drawableAttach;
        }
        return null;
    }

    private static Drawable decodeImage(Context context, String path, int maxW) {
        Resources resources = context.getResources();
        try {
            // An empty path shows a failure toast and returns null. The toast is posted to the
            // main looper so it can be shown from any thread.
            if (TextUtils.isEmpty(path)) {
                EmailLog.e("RichEditor_EmbeddedImageTool", "decodeImage Image source empty");
                String inaccessibleAlert = context.getString(R.string.tip_attachment_add_failed);
                new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(context, inaccessibleAlert, 0).show());
                return null;
            }
            EmailLog.d("RichEditor_EmbeddedImageTool", "decodeImage Image source=" + path);
            // Read only the image bounds to keep the aspect ratio
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            int bitmapWidth = options.outWidth;
            int bitmapHeight = options.outHeight;
            if (maxW == 0) {
                maxW = resources.getDimensionPixelOffset(R.dimen.embedded_img_def_width);
            }
            // Height follows the image's aspect ratio: bounds of 1000x500 with maxW 400 give a
            // ratio of 2.0 and a maxH of 200.
            int maxH = Math.round((((float) maxW) * 1.0f) / ((((((float) bitmapWidth) * 1.0f) / ((float) bitmapHeight)) * 1.0f) * 1.0f));
            // Very wide images round to 0, e.g. 4000x1 at maxW 400 gives 0.1, and the height then
            // falls back to the width.
            if (maxH == 0) {
                maxH = maxW;
            }
            EmailLog.d("RichEditor_EmbeddedImageTool", "decodeImage tagSize:" + maxW + 'x' + maxH + " imageWidth:" + maxW);
            RequestOptions options2 = new RequestOptions().override(maxW, maxH).f().a(R.drawable.ic_message_view_attach_image_file).b(R.drawable.ic_message_view_attach_image_file);
            // get() blocks the calling thread until Glide finishes; a load failure throws and is
            // caught below.
            Bitmap t = Glide.with(context).asBitmap().load(path).apply(options2).submit().get();
            if (t != null) {
                Drawable drawable = new BitmapDrawable(resources, t);
                int dimenW = context.getResources().getDimensionPixelOffset(R.dimen.rich_editor_cursor_width);
                // The bounds are shifted right by the cursor width, which leaves a gap before the
                // image without changing its width.
                drawable.setBounds(dimenW, 0, t.getWidth() + dimenW, t.getHeight());
                return drawable;
            }
        } catch (Throwable ex) {
            EmailLog.e("RichEditor_EmbeddedImageTool", "decodeImage error ex:" + ex.getMessage());
        }
        return EmbeddedImageTool.getDefaultDrawable(context);
    }

    private static Drawable getDefaultDrawable(Context context) {
        int size = DensityUtilKt.dp2px(context, 36.0f);
        Drawable drawable = ContextCompat.getDrawable(context, R.drawable.ic_message_view_attach_image_file);
        drawable.setBounds(0, 0, size, size);
        return drawable;
    }

    public static String generateCid() {
        return "com_example_email_" + UUID.randomUUID();
    }

    public static String combine(String prefix, String value) {
        return prefix + ':' + value;
    }

    /**
     * When src starts with cid, the first four characters are dropped, so "cid:abc" gives "abc";
     * any other src gives an empty string. A src of exactly "cid" throws from substring, which
     * getCids catches.
     */
    public static String getCidFromSrc(String src) {
        if (src.startsWith("cid")) {
            return src.substring(4);
        }
        return "";
    }
}
