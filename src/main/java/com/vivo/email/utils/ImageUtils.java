/*
 * Image helpers for picking a photo from a gallery, capturing one with the camera, cropping it
 * square, saving a drawable as a 150x150 PNG, Base64-encoding an image file, deleting content URIs
 * and rounding bitmap corners. Picking, capture and cropping start activities with the distinct
 * request codes 0, 1 and 2, so the fragment's result handling can tell them apart. The capture URI
 * is a MediaStore row from Q on and a file URI before Q; only content URIs like the former are
 * removed by deleteContentUri.
 */
package com.vivo.email.utils;

import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.util.Base64;
import android.widget.Toast;

import com.android.mail.utils.EmailLog;
import com.vivo.email.EmailBaseFragment;
import com.vivo.email.R;
import com.vivo.email.ui.main.home.CropImageActivity;
import com.vivo.library.coroutinex.JobExecutor;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageUtils {

    /**
     * Inserts a row into the external Files collection, named after the file and placed under the
     * relative path from attachment_download_path. RELATIVE_PATH was added in Q, which is why only
     * takePhoto's Q branch calls this; insert can return null.
     */
    private static Uri insertImageToMediaStore(Context context, File file){
        ContentValues values = new ContentValues();
        values.put(MediaStore.Files.FileColumns.DISPLAY_NAME, file.getName());
        values.put(MediaStore.Files.FileColumns.RELATIVE_PATH, context.getString(R.string.attachment_download_path));
        return context.getContentResolver().insert(MediaStore.Files.getContentUri("external"), values);
    }

    /**
     * useFile sends a Uri built from imageFile, otherwise imageUri is sent. The extras ask for a
     * 1:1 aspect and a 150x150 JPEG output returned in the result data, under request code 2.
     */
    public static void cropImage(EmailBaseFragment target, File imageFile,Uri imageUri, boolean useFile) {
        Intent intent = new Intent(target.getContext(), CropImageActivity.class);
        if(useFile){
            intent.setDataAndType(Uri.fromFile(imageFile), "image/*");
        }else{
            intent.setDataAndType(imageUri, "image/*");
        }
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 150);
        intent.putExtra("outputY", 150);
        intent.putExtra("return-data", true);
        intent.putExtra("outputFormat", "JPEG");
        target.startFragmentForResult(intent, 2, false);
    }

    public static void deleteContentUri(Context context,Uri uri) {
        JobExecutor.run(new Runnable() {
            @Override
            public void run() {
                if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
                    context.getContentResolver().delete(uri, null, null);
                }
            }
        });
    }

    public static String drawableToFile(Drawable drawable,File dir,String name){
        EmailLog.e("ImageUtils","do drawableToFile");
        // A null drawable gives null. Any other drawable must be a BitmapDrawable for the cast
        // below, and is scaled to 150x150 without filtering when its size differs, e.g. from
        // 300x300.
        if (drawable == null){
            return null;
        }
        //convert to bitmap
        Bitmap bitmap = ((BitmapDrawable)drawable).getBitmap();
        //尺寸不是150x150时缩放
        if(bitmap.getWidth()!=150||bitmap.getHeight()!=150){
            bitmap = Bitmap.createScaledBitmap(((BitmapDrawable) drawable).getBitmap(), 150, 150, false);
        }
        File file = new File(dir, name);
        // An existing file is overwritten; if the file cannot be created, null is returned.
        if (!file.exists()) {
            try {
                if (!file.createNewFile()) {
                    throw new IOException();
                }
            } catch (IOException e) {
                return null;
            }
        }
        // PNG is lossless, so the quality of 100 has no effect on the output; a write failure is
        // only logged, and the path is still returned.
        try(FileOutputStream outputStream = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
        } catch (FileNotFoundException e) {
            EmailLog.i("ImageUtils", "drawableToFile FileNotFoundException,"+e.getMessage());
        } catch (Exception e){
            EmailLog.i("ImageUtils", "drawableToFile Exception," +e.getMessage());
        }
        return file.getAbsolutePath();
    }

    public static String encodeBitmapToBase64(String filePath) {
        // A null or empty path, or a file that BitmapFactory cannot decode, gives ""; a failure
        // while compressing gives null instead.
        Bitmap img = (filePath != null && filePath.length() > 0) ? decodeBitmapFile(filePath) : null;
        if (img == null){
            return "";
        }
        try (ByteArrayOutputStream out = new ByteArrayOutputStream()){
            img.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
            // Base64.DEFAULT wraps the encoded text into lines.
            return Base64.encodeToString(out.toByteArray(), Base64.DEFAULT);
        } catch (Exception e) {
            return null;
        }
    }

    private static Bitmap decodeBitmapFile(String pathName) {
        Bitmap bitmap;
        try {
            // decodeFile returns null for unreadable or non-image files, and exceptions are also
            // mapped to null.
            bitmap = BitmapFactory.decodeFile(pathName);
            return bitmap;
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * 选择图片
     */
    public static void selectPhoto(EmailBaseFragment target) {
        Intent intent;
        try {
            // Tries the vendor gallery pick action first. On ActivityNotFoundException it falls
            // back to the standard ACTION_PICK on external images, and if that also has no handler
            // a no_handler toast is shown. Both attempts use request code 0.
            intent = new Intent("com.vivo.gallery.ACTION_PICK");
            intent.setType("image/*");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);

            target.startActivityForResult(intent, 0);

        } catch (ActivityNotFoundException e) {
            EmailLog.i("ImageUtils", "selectPhoto by vivo gallery with ActivityNotFoundException, try native action");

            try {
                intent = new Intent(Intent.ACTION_PICK);
                intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");

                target.startActivityForResult(intent, 0);
            } catch (ActivityNotFoundException nativeError) {
                Toast.makeText(target.getContext(), target.getResources().getString(R.string.no_handler), Toast.LENGTH_SHORT).show();
                EmailLog.i("ImageUtils", "selectPhoto by native gallery with ActivityNotFoundException: " + nativeError.getMessage());
            }
        }
    }

    public static Uri takePhoto(EmailBaseFragment target,File imageFile){
        Uri uri;
        // Q and later get a MediaStore content URI for EXTRA_OUTPUT, and earlier versions get a
        // file URI.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q){
            uri = insertImageToMediaStore(target.getContext(),imageFile);
        }else{
            uri = Uri.fromFile(imageFile);
        }
        Intent intent = new Intent("android.media.action.VIVO_IMAGE_CAPTURE");
        intent.putExtra("autofocus", true);
        intent.putExtra("fullScreen", false);
        intent.putExtra("showActionIcons", false);
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        intent.putExtra(android.provider.MediaStore.EXTRA_OUTPUT, uri);
        intent.putExtra("new-windows-anim-setted", true);
        // Any exception from the vendor capture action retries with the standard IMAGE_CAPTURE
        // action, keeping the same extras and output URI. If that also fails it is only logged,
        // and the URI is still returned.
        try {
            target.startActivityForResult(intent, 1);
        }catch (Exception e) {
            intent.setAction("android.media.action.IMAGE_CAPTURE");
            try {
                target.startActivityForResult(intent, 1);
            } catch (Exception ex) {
                EmailLog.i("ImageUtils", "takePhoto ActivityNotFoundException");
            }
        }

        return uri;
    }

    public static Bitmap getRoundedBitmap(Bitmap bitmap, int pixels) {
        // Draws an opaque rounded rectangle of radius pixels on a cleared ARGB_8888 bitmap of the
        // same size, then draws the source with SRC_IN so that only pixels inside the rectangle
        // survive and the corners stay transparent. The rectangle's color is replaced by the
        // source, so only its alpha matters. E.g. pixels 8 on a 100x100 bitmap gives 8-pixel
        // corner arcs.
        Bitmap roundedCornersBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(roundedCornersBitmap);

        final int color = 0xff424242;
        final Paint paint = new Paint();
        final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        final RectF rectF = new RectF(rect);
        final float roundPx = pixels;

        paint.setAntiAlias(true);
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(color);
        canvas.drawRoundRect(rectF, roundPx, roundPx, paint);//绘制圆角矩形

        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));//设置相交模式，取相交部分
        canvas.drawBitmap(bitmap, rect, rect, paint);//draw
        return roundedCornersBitmap;
    }
}
