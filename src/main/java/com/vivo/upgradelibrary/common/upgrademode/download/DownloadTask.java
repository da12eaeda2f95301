/*
 * Runs one package download on a worker thread and reports each outcome through onStateChanged,
 * while listener callbacks are posted to the main looper. run checks preconditions, then
 * startDownload moves the URL query into requestHeaders. connectAndDownload opens the connection,
 * follows redirects, resumes from a partial temp file and hands the body to transferData.
 * transferData streams into the temp file, copies it to the target, checks the size and, when the
 * update carries a patch, rebuilds the APK with applyPatch. The volatile cancelled and paused
 * flags are polled between reads, so cancel or pause from another thread stops the copy loop.
 */
package com.vivo.upgradelibrary.common.upgrademode.download;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.vivo.ic.channelreader.ChannelReaderUtil;
import com.vivo.ic.channelunit.item.ChannalInfo;
import com.vivo.patcher.v2.PatcherV2;
import com.vivo.upgradelibrary.common.log.Logger;
import com.vivo.upgradelibrary.common.modulebridge.ModuleBridge;
import com.vivo.upgradelibrary.common.modulebridge.PackageInfoManager;
import com.vivo.upgradelibrary.common.modulebridge.PathManager;
import com.vivo.upgradelibrary.common.modulebridge.UpgradeSettings;
import com.vivo.upgradelibrary.common.modulebridge.bridge.ParamProvider;
import com.vivo.upgradelibrary.common.net.BaseRequest;
import com.vivo.upgradelibrary.common.net.HttpClient;
import com.vivo.upgradelibrary.common.net.HttpDnsClient;
import com.vivo.upgradelibrary.common.upgrademode.install.InstallTask;
import com.vivo.upgradelibrary.common.utils.UpgradeUtils;
import com.vivo.upgradelibrary.upmode.appdialog.AppUpdateInfo;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public abstract class DownloadTask extends BaseRequest implements DownloadStateListener,
        Runnable {
    private static final String TAG = "BaseDownload";
    InstallTask installManager;
    protected ProgressListener progressListener;
    /**
     * Final location of the download, derived from updateInfo.filename. transferData copies the
     * finished temp file here, and checkBeforeDownload reuses it when it already has full size.
     */
    File targetFile;
    protected NetworkChangeMonitor resultObserver;
    private URL url;
    DownloadCallback callback;
    /**
     * Expected byte count taken from updateInfo.getRealSize(). Zero makes checkBeforeDownload stop
     * with state 4, and transferData compares the finished file against it.
     */
    private long totalSize;
    String downloadUrl;
    protected Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Partial download keyed by durl plus filename; its current length is the resume offset.
     */
    File tempFile;
    /**
     * Redirects followed in the current attempt; startDownload resets it to 0 and
     * connectAndDownload stops looping at 4.
     */
    private int redirectCount;
    /**
     * Polled in the transferData loop before each read. When set, the loop exits without a state
     * callback and the temp file stays in place for a later resume.
     */
    volatile boolean paused;

    /**
     * Keeps the last socket error or non-ENOSPC IOException from connectAndDownload; it is set
     * just before the state 2 callback.
     */
    protected Exception lastException;
    DownloadListener downloadListener;
    AppUpdateInfo updateInfo;
    /** The download has been canceled. */
    private volatile boolean cancelled;
    private boolean cancelCheckEnabled;
    /**
     * Encoded query parameters of downloadUrl, given to HttpClient or HttpDnsClient on the first
     * request of an attempt.
     */
    private String requestHeaders;

    /**
     * The flag is set first so a running transferData loop leaves at its next read; then the task
     * leaves the manager and state 5 is reported.
     */
    public void cancel()
    {
        Logger.info("BaseDownload", "cancel download");
        cancelled = true;
        DownloadManager.getInstance().removeTask(this);
        onStateChanged(new DownloadState(5,"cancel download"));
    }

    /**
     * 检查下载前条件
     *
     * @return 是否继续下载
     */
    public boolean checkBeforeDownload()
    {
        // Order matters: a cancelled task reports state 5 before any other check, so a cancel
        // issued before the thread starts still yields a cancel callback.
        if (cancelled) {
            onStateChanged(new DownloadState(5,"cancel download"));
            return false;
        }

        // 开启取消检查时，若下载任务已被移除则停止下载
        if(cancelCheckEnabled && !DownloadManager.getInstance().hasTasks()) {
            Logger.debug(TAG, "someone called CancleDownload ,so stop");
            onStateChanged(new DownloadState(5,"cancel download,stop"));
            return false;
        }

        // 没有下载任务，直接停止线程
        if (!DownloadManager.getInstance().hasTasks()) {
            // With cancel checking off, an empty manager ends the thread silently, with no state
            // callback.
            return false;
        }

        android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);

        // 文件大小为零，报错退出下载
        if (totalSize == 0) {
            onStateChanged(new DownloadState(4,"total download is 0"));
            return false;
        }

        // Both files are null when build ran without updateInfo.
        if (tempFile == null || targetFile == null) {
            onStateChanged(new DownloadState(4,"unknown error"));
            return false;
        }
        // A target already at full size is reused. For an APK, success is reported at once. A
        // .patch target is deleted and downloaded again, because reporting success here would skip
        // applyPatch, which only transferData calls.
        if (targetFile.exists() && targetFile.length() == totalSize) {
            if (targetFile.getName().endsWith(".patch")) {
                PathManager.getInstance().deleteFile(targetFile.getAbsolutePath());
                Logger.debug(TAG, "patch file is exits,delete and go on");
                return true;
            }
            // 目标文件已存在，回调成功
            onStateChanged(new DownloadState(0,"success"));
            return false;
        }
        return true;
    }

    public void startDownload()
    {
        UpgradeUtils.reportEvent("00011|165", updateInfo, null);
        PathManager.getInstance().cleanPurgeableFiles(tempFile);
        // The retry limit is 50 while a download runs; the success, cancel and failure callbacks
        // set it to 60, except failure code 22.
        UpgradeSettings.setRetryLimit(50);
        try
        {
            requestHeaders = encodeParams(parseQuery(downloadUrl));
            url = new URL(stripQuery(downloadUrl));
        } catch (MalformedURLException e) {
            Logger.error(TAG, "Exception:" + e);
            // A malformed URL is reported as state 4 and not retried here.
            onStateChanged(new DownloadState(4,("Exception:" + e)));
            // URL参数错误，直接退出下载
            return;
        }
        redirectCount = 0;
        connectAndDownload();
    }


    /**
     * Makes one connection attempt, from the first request through any redirects to the data
     * transfer. It ends in an onStateChanged call, except after a pause, a cancel or too many
     * redirects.
     */
    final void connectAndDownload()
    {
        Logger.debug(TAG, "innerDownload durl : " + url);
        HttpURLConnection connection = null;
        try {
            // A directory at the temp path is removed so the path can be used as a file again.
            if (tempFile.isDirectory()) {
                PathManager.getInstance().deleteDirectory(tempFile.getAbsolutePath());
            }

            // Existing temp bytes become the resume offset. For example, 3,000,000 of 10,000,000
            // bytes gives an initial progress of 0.3 and, after a redirect, the header Range:
            // bytes=3000000-.
            long bytes = 0;
            if (tempFile.exists()) {
                bytes = tempFile.length();
            } else {
                PathManager.getInstance().ensureFileExists(tempFile);
            }

            // checkBeforeDownload has already rejected a totalSize of 0, so this ratio is finite.
            notifyProgress((float) bytes / totalSize);

            // Allows the first request plus three redirects (counts 0 to 3). If the fourth
            // response is again a redirect, the loop ends and the method returns with no state
            // callback.
            while (redirectCount < 4) {
                // Only the first request goes through HttpClient with requestHeaders and 45 s
                // timeouts; redirected requests open a plain connection to the resolved URL.
                if (redirectCount == 0) {
                    try {
                        connection = HttpClient.openConnection(url, requestHeaders,
                                45000, 45000, null);
                    } catch (UnknownHostException ex) {
                        // When DNS lookup fails, the provider's HTTP DNS IP list is tried with the
                        // query-stripped URL. No provider, an empty list or a null connection
                        // rethrows the original UnknownHostException.
                        ParamProvider paramProvider = ModuleBridge.getInstance().getParamProvider();
                        if (paramProvider == null)
                            throw ex;
                        List<String> uris = paramProvider.getHttpDnsIps();
                        if (uris == null || uris.isEmpty())
                            throw ex;
                        if (connection != null)
                            connection.disconnect();
                        connection = HttpDnsClient.openConnection(
                                uris,
                                stripQuery(this.downloadUrl),requestHeaders);
                        if (connection == null)
                            throw ex;
                    }
                } else {
                    connection = (HttpURLConnection) url.openConnection();
                    connection.setConnectTimeout(45000);
                    connection.setReadTimeout(45000);
                    // resume from the bytes already downloaded
                    if (bytes > 0) {
                        connection.addRequestProperty("Range",
                                "bytes=" + bytes + "-");
                        Logger.debug(TAG, "continue download "
                                + tempFile + " current bytes is " + bytes);
                    }
                }

                // Redirects are handled by the switch below, so each hop is counted and can carry
                // the Range header.
                connection.setInstanceFollowRedirects(false);

                int responseCode = connection.getResponseCode();

                Logger.debug(TAG, "get ResponseCode " + responseCode
                        + " content Length" + connection.getContentLength()
                        + " mRedirectionCount " + redirectCount);

                switch (responseCode) {
                case HttpURLConnection.HTTP_OK:
                    // 200 means the server sent the whole body, so the temp file is truncated and
                    // rewritten; 206 appends to it.
                    transferData(connection, false);
                    return;
                case HttpURLConnection.HTTP_PARTIAL:
                    transferData(connection, true);
                    return;
                case HttpURLConnection.HTTP_MOVED_PERM:
                case HttpURLConnection.HTTP_MOVED_TEMP:
                case HttpURLConnection.HTTP_SEE_OTHER:
                case 307://HTTP_TEMP_REDIRECT
                    String location = connection.getHeaderField("Location");
                    // Location is resolved against the current URL, so relative targets work too.
                    url = new URL(url, location);
                    ++redirectCount;
                    break;
                // The stored offset is not valid for the server, so the temp file is deleted and a
                // later attempt starts from zero.
                case 416://Range Not Satisfiable
                    Logger.debug(TAG,
                            connection.getResponseMessage() + ", delete temp file.");
                    tempFile.delete();
                    onStateChanged(new DownloadState(1,"http range error"));
                    return;
                default:
                    onStateChanged(new DownloadState(1,"default http response code " + responseCode));
                    return;
                }
            }

        } catch (FileNotFoundException ex) {
            Logger.error(TAG, "Exception:" + ex);
            onStateChanged(new DownloadState(3,"Exception:" + ex));
        } catch (SocketException e) {
            Logger.error(TAG, "Exception:" + e);
            lastException = e;
            onStateChanged(new DownloadState(2,"Exception:" + e));
        } catch (IOException ex) {
            Logger.error(TAG, "Exception:" + ex);
            if (!TextUtils.isEmpty(ex.getMessage())
                    && ex.getMessage().contains("ENOSPC")) {
                onStateChanged(new DownloadState(3,"Exception:" + ex));
            } else {
                lastException = ex;
                onStateChanged(new DownloadState(2,"Exception:" + ex));
            }
        } catch (Exception ex) {
            Logger.error(TAG, "Exception:" + ex);
            onStateChanged(new DownloadState(4,"Exception:" + ex));
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * Streams the body into tempFile in 8192-byte reads. append is false for a 200 response, which
     * truncates the file, and true for 206.
     */
    private void transferData(HttpURLConnection urlConnection, boolean append) throws IOException {

        Logger.debug(TAG, "start transferData " + append);

        final byte data[] = new byte[8192];
        InputStream inputStream = null;
        OutputStream outputStream = null;
        try {
            inputStream = urlConnection.getInputStream();
            outputStream = new FileOutputStream(tempFile, append);
            // Length after opening: 0 when the file was truncated, or the resume offset when
            // appending, so progress continues from there.
            long totalBytes = tempFile.length();

            notifyProgress((float) totalBytes / totalSize);

            // Progress is posted about every totalSize/800 bytes, but no more often than every
            // 2048 bytes. For example, 8,000,000 bytes gives 10,000, while 1,000,000 gives 1,250,
            // raised to 2048.
            long notifyBytes = (int) (totalSize / 800);
            if (notifyBytes < 2048) {
                notifyBytes = 2048;
            }

            int bytesRead = 0;
            int bytesSinceLastNotification = 0;

            Logger.debug(TAG, "pid: " + android.os.Process.myTid() + " writefile start");

            while (true) {
                // Cancel and pause exit without a state callback and leave the temp file for a
                // resume.
                if (cancelled) {
                    break;
                }
                // 下载被暂停
                if (paused) {
                    Logger.debug(TAG, "pid: " + android.os.Process.myTid() + " download paused");
                    break;
                }
                bytesRead = inputStream.read(data);
                if (bytesRead != -1) {
                    outputStream.write(data, 0, bytesRead);
                    bytesSinceLastNotification += bytesRead;
                    totalBytes += bytesRead;

                    // Groups as (below threshold && below totalSize) || cancelled. An update is
                    // skipped unless the threshold is crossed or the file is complete, and it is
                    // always skipped once cancelled.
                    if (bytesSinceLastNotification < notifyBytes
                            && totalBytes < totalSize || cancelled) {
                        continue;
                    }
                    if (totalSize != 0)
                    {
                        bytesSinceLastNotification = 0;
                        notifyProgress((float) totalBytes / totalSize);
                    }
                } else {
                    // End of stream: the temp file is copied to the target, removed, and the
                    // target is then checked by existence and length.
                    Logger.debug(TAG, "pid: " + android.os.Process.myTid() + " writefile end");

                    PathManager.copyFile(tempFile, targetFile);
                    tempFile.delete();
                    if (targetFile.exists()) {
                        if (targetFile.length() == totalSize) {
                            // A non-empty patch field means the file is a patch for the installed
                            // APK. Only a 0 from applyPatch is success, any other code gives state
                            // 21, and the code is reported as an event either way.
                            if (updateInfo != null
                                    && !TextUtils.isEmpty(updateInfo.patch)) {
                                Logger.debug(TAG, "patch mode");
                                int ret = applyPatch(targetFile.getAbsolutePath(),updateInfo);
                                if (ret == 0) {
                                    onStateChanged(new DownloadState(0,"success"));
                                } else {
                                    onStateChanged(new DownloadState(21,"patch error" + ret));
                                }
                                Map<String, String> maps = new HashMap<>();
                                maps.put("d_param1", String.valueOf(ret));
                                ModuleBridge.getInstance().getReporter().reportEvent("00033|165",
                                        String.valueOf(updateInfo.vercode),
                                        String.valueOf(updateInfo.level),
                                        "2",
                                        String.valueOf(updateInfo.originalLevel),
                                        maps);
                            } else {
                                Logger.debug(TAG, "apk mode");
                                onStateChanged(new DownloadState(0,"success"));
                            }
                        } else {
                            // A complete stream whose size differs from totalSize gives state 23.
                            onStateChanged(new DownloadState(23,"file size is error"));
                        }
                    } else {
                        onStateChanged(new DownloadState(4,"target file not exist"));
                    }
                    break;
                }
            }
        } finally {
            // Streams are closed even when a read, write or copy throws; the exception still
            // reaches connectAndDownload's catch blocks.
            com.vivo.upgradelibrary.common.utils.UpgradeUtils.closeQuietly(inputStream);
            com.vivo.upgradelibrary.common.utils.UpgradeUtils.closeQuietly(outputStream);
        }
    }

    public interface ProgressListener {
        void onProgressUpdate(float value,boolean fromPatch);
    }

    /**
     * Setters write straight into a task created in the constructor, so build must run last to
     * derive the files, size and URL from the update info.
     */
    public static final class Builder {
        DownloadTask task;

        /**
         * DownloadScheduler.class selects the scheduler; any other class gives RetryingDownloadTask.
         */
        public Builder(Class scheduleclz) {
            if (scheduleclz.equals(DownloadScheduler.class)) {
                task = new DownloadScheduler();
            } else {
                task = new RetryingDownloadTask();
            }
        }

        public final Builder setUpdateInfo(AppUpdateInfo updateInfo) {
            task.updateInfo = updateInfo;
            return this;
        }

        public final Builder setDownloadListener(
                DownloadListener listener) {
            task.downloadListener = listener;
            return this;
        }

        public final Builder setProgressListener(ProgressListener listener) {
            task.progressListener = listener;
            return this;
        }

        public final Builder setCallback(DownloadCallback callback) {
            task.callback = callback;
            return this;
        }

        public final Builder setCancelCheck(boolean cancelCheck) {
            task.cancelCheckEnabled = cancelCheck;
            return this;
        }

        public final DownloadTask build() {
            // Without updateInfo the files, size and URL stay unset, and checkBeforeDownload then
            // reports state 4.
            if (task.updateInfo != null) {
                task.targetFile = PathManager
                        .getInstance()
                        .getPathForFile(task.updateInfo.filename);
                task.tempFile = PathManager
                        .getInstance()
                        .getPreUpgradeFile(task.updateInfo.durl + task.updateInfo.filename);

                // A non-positive real size becomes 0, which checkBeforeDownload turns into state
                // 4.
                task.totalSize = task.updateInfo.getRealSize() > 0 ? task.updateInfo.getRealSize(): 0;

                task.downloadUrl = task.updateInfo.durl;
                task.installManager = ModuleBridge.getInstance().getInstaller();
            }
            return task;
        }
    }

    final void notifyPrepare()
    {
        mainHandler.post(new PrepareDownloadRunnable(this));
    }

    /**
     * Runs on the worker thread; onTaskStopped is called whether or not the checks passed and
     * whatever startDownload reported.
     */
    @Override
    public void run()
    {
        if (checkBeforeDownload())
        {
            startDownload();
        }
        onTaskStopped();
    }

    /**
     * parse query parameters
     */
    private static Map<String,String> parseQuery(String query)
    {
        // Returns null for an empty URL or when Uri parsing throws. Empty keys are skipped, and a
        // repeated key keeps the value that getQueryParameter returns, the first one.
        if (TextUtils.isEmpty(query))
        {
            return null;
        }
        else
        {
            Map<String, String> params = new HashMap<String,String>();
            try
            {
                Uri uri = Uri.parse(query);
                Set<String> keys = uri.getQueryParameterNames();
                String key;
                Iterator<String> iterator = keys.iterator();

                while(iterator.hasNext())
                {
                    key = iterator.next();
                    if(!TextUtils.isEmpty(key))
                    {
                        params.put(key, uri.getQueryParameter(key));
                    }
                }
            } catch (Exception ex)
            {
                Logger.warn("BaseDownload", "uri parse error", ex);
                return null;
            }
            return params;
        }
    }

    @Override
    public final Map<String, String> getParams() {
        Map<String,String> params = super.getParams();
        params.put("origin", Integer.toString(2));
        params.put("locale", Locale.getDefault().getLanguage());
        params.put("country", Locale.getDefault().getCountry());
        params.put("elapsedtime", Long.toString(android.os.SystemClock.elapsedRealtime()));
        params.put("nt", String.valueOf(com.vivo.upgradelibrary.common.utils.DeviceUtils.getNetworkType(
                ModuleBridge.getInstance().getContext())));
        if (updateInfo != null && !TextUtils.isEmpty(updateInfo.patch)) {
            params.put("patchFullInfo", updateInfo.patch);
        }
        return params;
    }

    protected final void reportFailure(DownloadState reason) {
        // Nothing is sent without a reporter or updateInfo. A null reason still sends an event,
        // with only the download URL.
        if (ModuleBridge.getInstance().getReporter() != null && updateInfo != null) {
            Map<String, String> maps = new HashMap<>();
            if (reason != null) {
                maps.put("d_param1", String.valueOf(reason.getCode()));
                maps.put("d_param2", reason.getMessage());
            }
            maps.put("d_param3", updateInfo.durl);
            ModuleBridge.getInstance().getReporter()
                    .reportEvent("00012|165",
                            String.valueOf(updateInfo.vercode),
                            String.valueOf(updateInfo.level),
                            UpgradeUtils.getReportParam(updateInfo),
                            String.valueOf(updateInfo.originalLevel),
                            maps);
        }

    }

    final void notifyFailure(DownloadState downloadState) {
        // For a patch error (code 21) at level 9, 8, 7 or 2 on a mobile network, the state is
        // marked stopped before the failure callback is posted.
        if (downloadState != null && downloadState.getCode() == 21)
        {
            int level = updateInfo.level;
            if ((level == 9 ||
                    level == 8 ||
                    level == 7 ||
                    level == 2) &&
                    com.vivo.upgradelibrary.common.utils.DeviceUtils.isMobileNetwork(ModuleBridge.getInstance().getContext()))
            {
                downloadState.markStopped();
            }
        }

        mainHandler.post(new FailureCallbackRunnable(this, downloadState));
    }

    final void postDelayedFailure(DownloadState downloadState) {
        // The delay is 60 * 100 = 6000 ms; DelayedFailureRunnable checks the manager again before
        // delivering.
        mainHandler.postDelayed(new DelayedFailureRunnable(this, downloadState), 60 * 100);
    }

    protected void notifySuccess(String s) {
        mainHandler.post(new SuccessCallbackRunnable(this, s));
    }

    final void notifyCancel(final DownloadState downloadState){
        // A cancel is reported with the same failure event as other failures before the cancel
        // callback is posted.
        reportFailure(downloadState);
        mainHandler.post(new CancelCallbackRunnable(this));
    }

    public void notifyProgress(float f)
    {
        mainHandler.post(new ProgressRunnable(this, f));
    }


    /**
     * Patches the installed package's source into the APK path, passing channel info only when it
     * reads as valid. It returns 0 on success, -2 when computeFileHash of the output is empty (the
     * output is then deleted), the patcher's code on failure, or -1 if an exception comes before
     * the patcher returns. The patch file is deleted afterwards.
     */
    private static int applyPatch(String patchFile, AppUpdateInfo updateInfo) {
        Logger.debug("BaseDownload", "start patchWithChannel ");
        int result = -1;
        try {
            String oldFile = PackageInfoManager.getInstance().getSourceDir();
            String newFile = PathManager.getInstance().getApkFilePath();
            ChannalInfo channalInfo = ChannelReaderUtil.readChannel(new File(oldFile), "");
            if (channalInfo != null && channalInfo.isRight()) {
                result = PatcherV2.patch(oldFile, patchFile, newFile,
                        channalInfo);
            } else {
                result = PatcherV2.patch(oldFile, patchFile, newFile);
            }
            if (result == 0) {
                if (TextUtils.isEmpty(PathManager.getInstance()
                        .computeFileHash(updateInfo, newFile))) {
                    PathManager.getInstance().deleteFile(newFile);
                    result = -2;
                }
            }
        } catch (Exception ex) {
            Logger.warn("BaseDownload", "patchWithChannel error", ex);
        }
        Logger.debug("BaseDownload", "patchWithChannel : resultcode " + result);
        PathManager.getInstance().deleteFile(patchFile);
        return result;
    }

    private static String stripQuery(String url) {
        try {
            int pos = url.indexOf("?", url.indexOf(":"));
            if (pos > 0) {
                return url.substring(0, pos);
            }
        } catch (Exception ex) {
            Logger.warn("BaseDownload", "get no params url parse error", ex);
        }
        return "";
    }
}
