package com.android.emailcommon.utility;

import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.FileUriExposedException;

import com.android.emailcommon.TempDirectory;
import com.android.emailcommon.provider.EmailContent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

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
        } catch (ActivityNotFoundException | SecurityException | FileUriExposedException e) {
            // no file manager can show a directory
        }
    }

    /** True when the name holds a character no file name may hold: \\ / : * ? " < > | */
    public static boolean hasInvalidFileNameChars(String fileName) {
        return fileName != null && fileName.matches(".*[\\\\/:*?\"<>|].*");
    }

    /**
     * Copies the attachment's content into the save directory under a name not yet taken, and
     * records the file as its download path; with persist the row is updated as well. The stream
     * is closed.
     */
    public static void saveAttachment(Context context, InputStream in, EmailContent.Attachment attachment, boolean persist) {
        String name = attachment.mFileName == null ? "attachment" : attachment.mFileName.replaceAll("[\\\\/:*?\"<>|]", "");
        File dir = getExternalStorageDir(context);
        File file = new File(dir, name);
        int dot = name.lastIndexOf('.');
        for (int i = 1; file.exists(); i++) {
            file = new File(dir, dot > 0 ? name.substring(0, dot) + "-" + i + name.substring(dot) : name + "-" + i);
        }
        try (InputStream input = in; FileOutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = input.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            file.delete();
            return;
        }
        attachment.mDownloadPath = file.getAbsolutePath();
        if (persist && attachment.isSaved()) {
            ContentValues values = new ContentValues();
            values.put(EmailContent.Attachment.DOWNLOAD_PATH, attachment.mDownloadPath);
            values.put(EmailContent.Attachment.UI_DESTINATION, attachment.mUiDestination);
            attachment.update(context, values);
        }
    }

    private static File mkdirs(File dir) {
        dir.mkdirs();
        return dir;
    }
}
