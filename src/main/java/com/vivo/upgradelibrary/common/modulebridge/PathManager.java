/*
 * Singleton that picks the directory for upgrade downloads and does file chores there: existence
 * checks, deletion, copying, SHA-256 checks and pruning of uppre- files under downloadopt. Methods
 * that read the context need setContext to have run first. getDownloadPath caches its choice in
 * downloadPath, and the APK path, file lookups and external-storage tests all follow that cached
 * value. Hash checks take the expected SHA-256 from AppUpdateInfo and pass the installed source
 * directory from PackageInfoManager.
 */
package com.vivo.upgradelibrary.common.modulebridge;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;
import android.text.TextUtils;

import com.vivo.upgradelibrary.UpgradeModleBuilder;
import com.vivo.upgradelibrary.common.log.Logger;
import com.vivo.upgradelibrary.common.utils.NetworkUtils2;
import com.vivo.upgradelibrary.common.utils.Sha256Task;
import com.vivo.upgradelibrary.common.utils.UpgradeUtils;
import com.vivo.upgradelibrary.upmode.appdialog.AppUpdateInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;

public final class PathManager {
    /**
     * Holds the application context when one exists, so the singleton does not keep a
     * shorter-lived Context such as an Activity alive.
     */
    private Context context;
    /**
     * Stays empty until getDownloadPath settles on a directory; once it is non-empty, later calls
     * return it unchanged.
     */
    private String downloadPath = "";

    static final class InstanceHolder {
        static PathManager instance = new PathManager((byte) 0);
    }

    PathManager(byte b) {
        this();
    }

    public static PathManager getInstance() {
        return InstanceHolder.instance;
    }

    private PathManager() {
    }

    public final void setContext(Context context) {
        // getApplicationContext can return null, and in that case the passed context is kept
        // instead.
        if (context.getApplicationContext() == null) {
            this.context = context;
        } else {
            this.context = context.getApplicationContext();
        }
    }

    // Resolves the download directory once, choosing internal or external storage
    public final String getDownloadPath() {
        if (!TextUtils.isEmpty(this.downloadPath)) {
            return this.downloadPath;
        }
        if (TextUtils.isEmpty(this.downloadPath)) {
            // Starts from the path configured on UpgradeModleBuilder; a non-empty value still goes
            // through the storage checks below and can be replaced.
            this.downloadPath = UpgradeModleBuilder.getsDownloadPath();
        }
        if (this.context != null) {
            boolean isSysUid = NetworkUtils2.isSystemUid(this.context);
            boolean hasSilentPermission = UpgradeUtils.hasSilentPermission(this.context);
            boolean useInternalDir;
            // Under the newer storage policy, external storage is chosen only for a system-UID app
            // without silent permission. Under the older policy, a non-system app always gets
            // internal storage, and a system app gets internal storage only when the external root
            // is not readable and writable.
            if (UpgradeUtils.isNewStoragePolicy()) {
                useInternalDir = hasSilentPermission || !isSysUid;
            } else if (!isSysUid) {
                useInternalDir = true;
            } else if (!isExternalStorageMounted()) {
                Logger.info("PathManager", "initpath , isExternalStorageOK is false");
                return this.downloadPath;
            } else {
                useInternalDir = !canUseExternalStorage();
            }
            // Example: a system-UID app without silent permission on the new policy, with an empty
            // builder path and mounted storage, ends with <external root>/Download/upgrade/.
            if (useInternalDir) {
                this.downloadPath = getInternalDownloadDir();
            } else if (isDownloadInExternalStorage()) {
                return this.downloadPath;
            } else if (isExternalStorageMounted()) {
                this.downloadPath = getExternalDownloadDir();
            } else {
                Logger.info("PathManager", "initpath , isExternalStorageOK is false");
                return this.downloadPath;
            }
            Logger.info("PathManager", "initpath : " + this.downloadPath + " , systemUID is " + isSysUid + " , hasSilentPermission is " + hasSilentPermission);
        }
        return this.downloadPath;
    }

    public final String getInternalDownloadDir() {
        // The trailing slash lets callers append a bare file name, as getApkFilePath and
        // getPathForFile do.
        return this.context.getFilesDir() + "/Download/upgrade/";
    }

    public static String getExternalDownloadDir() {
        return Environment.getExternalStorageDirectory().getPath() + "/Download/upgrade/";
    }

    public final boolean isDownloadInExternalStorage() {
        // A plain prefix test on the cached path; it says nothing about whether that storage is
        // mounted right now.
        return !TextUtils.isEmpty(this.downloadPath) && this.downloadPath.startsWith(Environment.getExternalStorageDirectory().getPath());
    }

    public final boolean fileExists(String str) {
        if (TextUtils.isEmpty(str)) {
            return false;
        }
        File file = new File(str);
        // The rule follows the cached download directory, not where str lives: with an external
        // download directory, a file counts only while external storage is mounted.
        if (isDownloadInExternalStorage()) {
            if (isExternalStorageMounted() && file.isFile() && file.exists()) {
                return true;
            }
        } else if (file.isFile() && file.exists()) {
            return true;
        }
        return false;
    }

    public final void deleteFile(String str) {
        // Fails silently: the result of File.delete is ignored, and nothing happens if the file is
        // absent or external storage is unmounted.
        if (isDownloadInExternalStorage()) {
            if (isExternalStorageMounted() && fileExists(str)) {
                new File(str).delete();
                Logger.debug("PathManager", "deleteFile: " + str);
            }
        } else if (fileExists(str)) {
            new File(str).delete();
            Logger.debug("PathManager", "deleteFile: " + str);
        }
    }

    public final boolean deleteDirectory(String str) {
        if (TextUtils.isEmpty(str)) {
            return false;
        }
        if (!str.endsWith(File.separator)) {
            str = new StringBuilder().append(str).append(File.separator).toString();
        }
        File file = new File(str);
        if (!file.exists() || !file.isDirectory()) {
            return false;
        }
        File[] listFiles = file.listFiles();
        // listFiles gives null on an I/O error, and then only the final delete of the directory
        // itself is tried.
        if (listFiles != null && listFiles.length > 0) {
            for (File child : listFiles) {
                if (child.isFile()) {
                    deleteFile(child.getAbsolutePath());
                } else {
                    // Subdirectories are emptied depth first because File.delete fails on a
                    // non-empty directory; the return value reports only the top directory's
                    // deletion.
                    deleteDirectory(child.getAbsolutePath());
                }
            }
        }
        return file.delete();
    }

    public final String getApkFilePath() {
        // Builds <download dir><package name>.apk. For package a.b that is <dir>a.b.apk, and with
        // no package info loaded it is just <dir>.apk.
        return new StringBuilder(60).append(getDownloadPath()).append(PackageInfoManager.getInstance().getPackageName()).append(".apk").toString();
    }

    public final String getDownloadInfoFilePath() {
        if (this.context == null) {
            return "";
        }
        // Always in internal files storage, whichever download directory was chosen.
        return this.context.getFilesDir() + "/downloadinfo";
    }

    public final File getPreUpgradeFile(String str) {
        if (this.context == null || TextUtils.isEmpty(str)) {
            return null;
        }
        File file = new File(this.context.getFilesDir(), "downloadopt");
        // Equal strings map to the same file, while different strings can share a hash. Math.abs
        // leaves Integer.MIN_VALUE negative, so that one hash gives a name with a minus sign.
        return new File(file, "uppre-" + Math.abs(str.hashCode()));
    }

    public final File getPathForFile(String str) {
        // str is joined without a separator, so it has to be a bare file name relative to the
        // download directory.
        return new File(getDownloadPath() + str);
    }

    public final boolean isApkDownloaded() {
        return fileExists(new StringBuilder(60).append(getDownloadPath()).append(PackageInfoManager.getInstance().getPackageName()).append(".apk").toString());
    }

    public static boolean canUseExternalStorage() {
        File file = new File(Environment.getExternalStorageDirectory().getPath());
        // Checks the root's access flags, not the mount state; getDownloadPath calls
        // isExternalStorageMounted before relying on it.
        return file.canRead() && file.canWrite();
    }

    public static boolean isExternalStorageMounted() {
        try {
            String externalStorageState = Environment.getExternalStorageState();
            Logger.debug("PathManager", "ExternalStorageState: " + externalStorageState);
            // "mounted" is Environment.MEDIA_MOUNTED; a read-only mount reports another state and
            // so counts as unavailable.
            return "mounted".equals(externalStorageState);
        } catch (Exception e) {
            Logger.error("PathManager", new StringBuilder("Exception:").append(e).toString(), e);
            return false;
        }
    }

    public static boolean isPathOnExternalStorage(String str) {
        return !TextUtils.isEmpty(str) && str.startsWith(Environment.getExternalStorageDirectory().getPath());
    }

    public static void ensureFileExists(File file) throws IOException {
        // Parent directories come first because createNewFile fails when the parent is missing; an
        // existing file is left untouched.
        if (file != null && !file.exists()) {
            if (file.getParentFile() != null) {
                file.getParentFile().mkdirs();
            }
            file.createNewFile();
        }
    }

    public static String computeFileHash(AppUpdateInfo appUpdateInfo, String str) {
        if (appUpdateInfo != null && !TextUtils.isEmpty(str)) {
            // The same check as checkDownload, but it runs synchronously and blocks the caller
            // while the file is read; it returns null for missing info or an empty path.
            return new Sha256Task(Sha256Task.Mode.CHECK_MD5).checkFile(str, appUpdateInfo.getSha256(), null, PackageInfoManager.getInstance().getSourceDir());
        }
        return null;
    }

    public final void cleanPurgeableFiles(File file) {
        if (this.context != null && file != null) {
            File optDir = new File(this.context.getFilesDir(), "downloadopt");
            // Deletes every uppre- file except the one named like the given file, so only the
            // current entry survives; files without the prefix stay.
            if (optDir.exists() && optDir.isDirectory() && optDir.listFiles() != null) {
                for (File child : optDir.listFiles()) {
                    if (child != null) {
                        String name = child.getName();
                        String keepName = file.getName();
                        if (name.startsWith("uppre-") && !name.equals(keepName)) {
                            child.delete();
                            Logger.debug("PathManager", "cleanPurgeableFiles " + name);
                        }
                    }
                }
            }
        }
    }

    /**
     * Close errors are logged and swallowed, so a failure closing the input channel cannot stop
     * copyFile from closing the output channel.
     */
    private static void closeChannel(FileChannel fileChannel) {
        if (fileChannel != null) {
            try {
                fileChannel.close();
            } catch (IOException e) {
                Logger.error("PathManager", new StringBuilder("Exception:").append(e).toString(), e);
            }
        }
    }

    /**
     * Runs the hash check of the file the download wrote on the shared AsyncTask pool; the result
     * arrives through the callback, and nothing runs when appUpdateInfo is null.
     */
    public static void checkDownload(AppUpdateInfo appUpdateInfo, String apkFilePath, Sha256Task.Callback2 callback) {
        Logger.debug("PathManager", "checkDownload file " + apkFilePath);
        if (appUpdateInfo != null) {
            if (TextUtils.isEmpty(apkFilePath)) {
                // An empty path falls back to the default APK location in the download directory.
                apkFilePath = getInstance().getApkFilePath();
            }
            Sha256Task sha256Task = new Sha256Task(Sha256Task.Mode.CHECK_MD5);
            sha256Task.setCallback(callback);
            // THREAD_POOL_EXECUTOR lets the check run beside other AsyncTasks instead of queuing
            // on the serial default executor.
            sha256Task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{apkFilePath, appUpdateInfo.getSha256(), null, PackageInfoManager.getInstance().getSourceDir()});
        }
    }

    public static void copyFile(File source, File target) {
        FileChannel inChannel = null;
        FileChannel outChannel = null;
        try {
            // Creates the target's directories before opening it; FileOutputStream then truncates
            // any existing content.
            getInstance().ensureFileExists(target);
            inChannel = new FileInputStream(source).getChannel();
            outChannel = new FileOutputStream(target).getChannel();
            // A single transferTo call may move fewer bytes than requested, so the copy repeats
            // from the returned count until the whole source has been moved.
            long size = inChannel.size();
            long position = 0;
            while (position < size) {
                long moved = inChannel.transferTo(position, size - position, outChannel);
                // A non-positive count stops the loop, so a source that shrinks mid-copy cannot
                // make it spin.
                if (moved <= 0) {
                    break;
                }
                position += moved;
            }
        } catch (Exception e) {
            // Any failure, including a missing source, is only logged; the target may be partly
            // written and the caller gets no error signal.
            Logger.warn("PathManager", new StringBuilder("Exception:").append(e).toString());
        } finally {
            closeChannel(inChannel);
            closeChannel(outChannel);
        }
    }
}
