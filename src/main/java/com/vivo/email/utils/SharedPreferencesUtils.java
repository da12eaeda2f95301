/*
 * Package-private facade over the "storage_position" preferences file, which holds the SD-card
 * flag, the tree root URI and the chosen storage path. Reads go straight to the file, except
 * getStoragePath. On first use that method picks a path from the SD flag and the mounted volumes,
 * stores it and returns the stored value. That choice calls into SDCardAccessUtil and
 * StorageManagerUtil, which themselves read this file.
 */
package com.vivo.email.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.android.mail.utils.EmailLog;

import java.io.File;

class SharedPreferencesUtils {

    static boolean isSdCardEnabled(final Context context) {
        return StorageSharedPreferences.isSdCardEnabled(context);
    }

    static String getStoragePath(final Context context) {
        return StorageSharedPreferences.getStoragePath(context);
    }

    static String getRootUri(final Context context) {
        return StorageSharedPreferences.getRootUri(context);
    }


    private final static class StorageSharedPreferences {

        /**
         * Key and file names shared by every accessor; renaming them leaves values already saved
         * unread.
         */
        private static String KEY_STORAGE_PATH = "storage_path";
        private static String STORAGE_SHARED_PREFERENCES_FILE_NAME = "storage_position";
        private static String KEY_SDCARD_INSERTED = "SD";
        private static String KEY_ROOT_URI = "root_uri";
        private static String KEY_SDCARD_CAN_WRITE_DIRECTLY = "can_write_in_sdCard_directly";

        static boolean isSdCardEnabled(final Context context) {
            SharedPreferences sp = context.getSharedPreferences(STORAGE_SHARED_PREFERENCES_FILE_NAME, Context.MODE_PRIVATE);
            boolean sdCardInserted = sp.getBoolean(KEY_SDCARD_INSERTED, false);
            return sdCardInserted;
        }


        static boolean canWriteInSdCardDirectly(Context context) {
            SharedPreferences sp = context.getSharedPreferences(STORAGE_SHARED_PREFERENCES_FILE_NAME, Context.MODE_PRIVATE);
            return sp.getBoolean(KEY_SDCARD_CAN_WRITE_DIRECTLY, false);
        }


        static String getRootUri(final Context context) {
            SharedPreferences sp = context.getSharedPreferences(STORAGE_SHARED_PREFERENCES_FILE_NAME, Context.MODE_PRIVATE);
            String rootUri = sp.getString(KEY_ROOT_URI, null);
            return rootUri;
        }

        /**
         * Returns the app's external files directory on the SD card: the first entry of
         * getExternalFilesDirs under sdCardPath, or else a path built from sdCardPath, the package
         * name and "files".
         */
        private static String getSecondExternalFilesDir(final Context context, String sdCardPath) {
            File[] dirs = context.getExternalFilesDirs(null);
            String secondSdcardPath =null;
            for(File dir:dirs) {
                secondSdcardPath = dir.getAbsolutePath();
                EmailLog.logDebug("SharedPreferencesUtils", "getSecondExternalFilesDir " + secondSdcardPath);
                if(secondSdcardPath.startsWith(sdCardPath)) {
                    break;
                }
            }

            // When nothing matches, the loop leaves the last entry in secondSdcardPath, so the
            // prefix test is repeated here.
            if(secondSdcardPath == null || !secondSdcardPath.startsWith(sdCardPath)) {
                secondSdcardPath = sdCardPath + File.separator + "/Android/data/" + context.getPackageName() + "/files";
            }
            return secondSdcardPath;
        }


        static String getStoragePath(final Context context) {
            SharedPreferences sp = context.getSharedPreferences(STORAGE_SHARED_PREFERENCES_FILE_NAME, Context.MODE_PRIVATE);
            String storagePath = sp.getString(KEY_STORAGE_PATH, null);
            // Only an unset path triggers the choice below; once stored, the path is returned as
            // is even if the card is later removed.
            if (TextUtils.isEmpty(storagePath)) {
                boolean sdInserted = sp.getBoolean(KEY_SDCARD_INSERTED, false);
                // With the card flagged and mounted, the preference is the card root when direct
                // writes are allowed, else the path behind the tree root URI, else the app's own
                // directory on the card; otherwise the primary volume.
                if (sdInserted && StorageManagerUtil.hasSdCard(context)) {
                    String sdCardPath = StorageManagerUtil.getSdCardPath(context);
                    if (canWriteInSdCardDirectly(context)) {
                        saveStoragePath(context, sdCardPath);
                    } else if (SDCardAccessUtil.isSdCardEnabled()) {
                        storagePath = SDCardAccessUtil.getPathFromUri(SDCardAccessUtil.getRootUri());
                        saveStoragePath(context, storagePath);
                    } else {
                        storagePath = getSecondExternalFilesDir(context, sdCardPath);
                        saveStoragePath(context, storagePath);
                    }
                } else {
                    String pathOfPrimaryVolume = StorageManagerUtil.getPrimaryStoragePath(context);
                    saveStoragePath(context, pathOfPrimaryVolume);
                }
                // Rereads rather than using storagePath because the direct-write branch never
                // assigns it; apply updates the in-memory values at once, so the new path is
                // visible here, and a skipped empty save leaves null.
                storagePath = sp.getString(KEY_STORAGE_PATH, null);
            }
            return storagePath;
        }


        static void saveStoragePath(final Context context, final String path) {
            // Empty paths are not written, so a later getStoragePath retries the choice.
            if (TextUtils.isEmpty(path)) {
                EmailLog.i("SharedPreferencesUtils", "saveStoragePath path isEmpty");
                return;
            }
            SharedPreferences paths = context.getSharedPreferences(SharedPreferencesUtils.StorageSharedPreferences.STORAGE_SHARED_PREFERENCES_FILE_NAME, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = paths.edit();
            editor.putString(SharedPreferencesUtils.StorageSharedPreferences.KEY_STORAGE_PATH, path);
            editor.apply();
        }

    }
}
