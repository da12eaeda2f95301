package com.android.emailcommon.utility;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import com.android.emailcommon.TempDirectory;

import java.io.File;

/** Where attachment files live: downloaded ones, cached ones and the ones saved for the user. */
public final class AttachmentUtilities {
    private AttachmentUtilities() {
    }

    /** The app's own directory of downloaded attachments. */
    public static File getAttachmentDirectory(Context context) {
        return mkdirs(new File(context.getFilesDir(), "attachments"));
    }

    /** Scratch files (camera pictures, previews) that may go at any time. */
    public static File getCacheDirectory(Context context) {
        return mkdirs(new File(context.getCacheDir(), "attachments"));
    }

    /** The shared directory attachments are saved to for the user: Download/Email. */
    public static File getExternalStorageDir(Context context) {
        return mkdirs(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "Email"));
    }

    /** The file behind an attachment's content uri: a file uri's path, else its file in the attachment directory. */
    public static File getAttachmentFile(Context context, Uri contentUri) {
        if (contentUri == null) {
            return null;
        }
        if ("file".equals(contentUri.getScheme())) {
            return new File(contentUri.getPath());
        }
        return new File(getAttachmentDirectory(context), contentUri.getLastPathSegment());
    }

    public static File getAttachmentFile(Context context, String contentUri) {
        return contentUri == null ? null : getAttachmentFile(context, Uri.parse(contentUri));
    }

    /** Deletes the temporary files of message parsing. */
    public static void clearTempFiles() {
        File[] files = TempDirectory.getTempDirectory().listFiles();
        if (files != null) {
            for (File f : files) {
                if (f.isFile() && f.getName().startsWith("body")) {
                    f.delete();
                }
            }
        }
    }

    /** Shows the directory saved attachments go to in the file manager. */
    public static void openSaveLocation(Context context) {
        openAttachmentDirectory(context);
    }

    public static void openAttachmentDirectory(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(getExternalStorageDir(context)), "resource/folder");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException | SecurityException e) {
            // no file manager can show a directory
        }
    }

    private static File mkdirs(File dir) {
        dir.mkdirs();
        return dir;
    }
}
