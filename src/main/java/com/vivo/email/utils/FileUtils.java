/*
 * Returns an app-specific external-storage directory, creating it when absent, and reports whether
 * shared external storage is mounted.
 */
package com.vivo.email.utils;

import android.content.Context;
import android.os.Environment;

import com.android.mail.utils.EmailLog;
import com.google.common.base.Strings;
import com.vivo.email.io.FileEx;

import java.io.File;

public class FileUtils {
    private static String LOG_TAG = "FileUtils";

    /**
     * Returns false when the directory already exists. When SDCardAccessUtil reports the SD card
     * enabled, success means its getDocumentItemByPath lookup returned non-null; otherwise mkdirs
     * creates any missing parents.
     */
    private static boolean makeDirectory(File file){
        boolean result = false;
        if (!file.exists()){
            if (SDCardAccessUtil.isSdCardEnabled()) {
                result = (SDCardAccessUtil.getDocumentItemByPath(file.getPath()) != null);
            } else {
                result = file.mkdirs();
            }
            EmailLog.e(LOG_TAG, "createDirFile: " + file);
        }
        EmailLog.e(LOG_TAG, "makdir result = " + result);

        return result;
    }

    /**
     * 在指定目录中获取文件
     */
    public static File getExternalDirectory(Context context, String dir) {
        if (context == null) {
            return null;
        }
        // A null or empty name falls back to the "other" subfolder.
        if (Strings.isNullOrEmpty(dir)) {
            dir = "other";
        }
        // getExternalFilesDir can return null when storage is unavailable, and null is then
        // returned as is; the result of makeDirectory does not change what is returned.
        File dirFile = context.getExternalFilesDir(dir);
        if (dirFile != null) {
            if (!FileEx.existsSafely(dirFile)) {
                makeDirectory(dirFile);
            }
        }

        return dirFile;
    }

    public static boolean isExternalStorageMounted() {
        // Only MEDIA_MOUNTED counts, so a read-only mount gives false.
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }
}
