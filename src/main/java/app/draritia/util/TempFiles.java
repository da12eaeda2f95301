/*
 * Deletes entries in the app's external "temp" directory that were last modified more than seven
 * days ago, removing directories depth-first. tempDir is reassigned on every cleanup call.
 */
package app.draritia.util;

import android.content.Context;

import java.io.File;

public class TempFiles {
    public static File tempDir;


    public static void cleanExpiredTemp(Context context) {
        tempDir = context.getExternalFilesDir("temp");
        if (tempDir != null) {
            File[] temps = tempDir.listFiles();
            if (temps == null) {
                return;
            }
            for (File temp : temps) {
                // 1000 * 60 * 60 * 24 * 7 = 604,800,000 ms, which is seven days.
                if (System.currentTimeMillis() - temp.lastModified() > 1000L * 60 * 60 * 24 * 7) {
                    deleteRecursively(temp);
                }
            }
        }
    }

    public static boolean deleteRecursively(File file) {
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    // Stops at the first child that fails to delete and returns false, leaving the
                    // remaining children and the parent in place.
                    if (!deleteRecursively(child)) {
                        return false;
                    }
                }
            }
        }
        return file.delete();
    }
}
