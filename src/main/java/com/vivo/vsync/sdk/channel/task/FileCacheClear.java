/*
 * Deletes stale files directly under one directory on a background executor. execute submits a job
 * that lists the directory and deletes each regular file that shouldDelete judges expired.
 * Subdirectories and their contents are left in place by that path.
 */
package com.vivo.vsync.sdk.channel.task;

import com.vivo.vsync.sdk.LinkLogger;
import com.vivo.vsync.sdk.util.ExecutorCache;

import java.io.File;

public class FileCacheClear {
    private static final String TAG = "FileCacheClear";

    private String clearPath;
    /**
     * A maximum age in milliseconds, compared against the difference from
     * System.currentTimeMillis.
     */
    private long overTime;

    public FileCacheClear(String path, long overTime) {
        this.clearPath = path;
        this.overTime = overTime;
    }

    private void clearPath(String path) {
        LinkLogger.i(TAG, "clearPath:" + path);
        try {
            // listFiles returns null when the path is not a directory or cannot be read, and then
            // nothing is deleted.
            File[] childs = new File(path).listFiles();
            if (childs == null) {
                return;
            }

            for (File child : childs) {
                // Only regular files are checked; subdirectories are skipped, not descended into.
                if (child.isFile()) {
                    if (shouldDelete(child)) {
                        deleteFile(child);
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            LinkLogger.e(TAG, "clearPath:" + e);
        }

    }


    /**
     * Deletes depth-first, contents before the directory itself, because File.delete fails on a
     * non-empty directory.
     */
    private static void deleteDirWithFile(File dir) {
        LinkLogger.i(TAG, "deleteDirWithFile");
        if (dir == null || !dir.exists() || !dir.isDirectory())
            return;
        for (File file : dir.listFiles()) {
            if (file.isFile())
                file.delete(); // 删除所有文件
            else if (file.isDirectory())
                deleteDirWithFile(file); // 递归的方式删除文件夹

        }
        dir.delete();// 删除目录本身
    }

    private void deleteFile(File file) {
        LinkLogger.i(TAG, "deleteFile:" +file.getAbsolutePath());
        try {
            // File.delete reports failure by returning false, which is ignored here, so an
            // undeletable file is only logged as attempted.
            file.delete();
        } catch (Exception e) {
            e.printStackTrace();
            LinkLogger.e(TAG, "deleteFile:", e);
        }

    }


    public void execute() {
        LinkLogger.i(TAG, "execute");
        // execute returns at once, and the scan runs later on the shared task executor.
        ExecutorCache.getInstance().getTaskExecutor().submit(new Runnable() {
            @Override
            public void run() {
                // 清除过期文件
                try {
                    clearPath(clearPath);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    public boolean shouldDelete(File file) {
        if (file != null && file.exists()) {
            // A file is expired when its age exceeds overTime or its timestamp lies in the future.
            // With overTime 60000, a file modified 90 s ago has age 90000 > 60000 and is deleted;
            // one stamped 10 s ahead has age -10000 < 0 and is deleted too.
            if (System.currentTimeMillis() - file.lastModified() > overTime || System.currentTimeMillis() - file.lastModified()<0) {
                LinkLogger.i(TAG, "文件过期:"+file.getName());
                LinkLogger.i(TAG, "文件过期 file.lastModified():" + file.lastModified());

                return true;
            }
        }

        // Null, missing and fresh files are kept.
        return false;
    }
}
