package com.vivo.upgradelibrary.common.upgrademode;

import android.content.Context;

import com.vivo.upgradelibrary.common.interfaces.OnExitApplicationCallback;
import com.vivo.upgradelibrary.common.interfaces.OnUpgradeButtonOnClickListener;
import com.vivo.upgradelibrary.common.log.Logger;
import com.vivo.upgradelibrary.common.modulebridge.ModuleBridge;
import com.vivo.upgradelibrary.common.upgrademode.download.DownloadListener;
import com.vivo.upgradelibrary.common.upgrademode.download.DownloadManager;
import com.vivo.upgradelibrary.common.upgrademode.download.DownloadState;
import com.vivo.upgradelibrary.common.upgrademode.download.DownloadTask;
import com.vivo.upgradelibrary.common.upgrademode.download.RetryingDownloadTask;
import com.vivo.upgradelibrary.common.upgrademode.install.InstallManagerInstall;
import com.vivo.upgradelibrary.upmode.appdialog.AppUpdateInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Base of the handlers of each upgrade level, made for one answer of the server (UpgradeConfig) and registered by
 * level in UpgrageModleHelper.initialize. It downloads the update; the level decides what the user sees. Silent
 * levels schedule their download for a later time; every such timing is kept here so that a check finding no silent
 * upgrade any more can drop them all.
 */
public abstract class UpgradeHandler implements UpgradeInfo {
    private static final String TAG = "UpgradeHandler";
    private static final List<Runnable> SILENT_TIMINGS = new ArrayList<>();

    /** What a level handler is made with: the app, the server's answer and the host's callbacks. */
    public static final class UpgradeConfig {
        public final Context context;
        public final AppUpdateInfo updateInfo;
        public final OnExitApplicationCallback exitCallback;
        public final OnUpgradeButtonOnClickListener buttonListener;
        public final boolean checkByUser;

        public UpgradeConfig(Context context, AppUpdateInfo updateInfo, OnExitApplicationCallback exitCallback,
                OnUpgradeButtonOnClickListener buttonListener, boolean checkByUser) {
            this.context = context;
            this.updateInfo = updateInfo;
            this.exitCallback = exitCallback;
            this.buttonListener = buttonListener;
            this.checkByUser = checkByUser;
        }
    }

    protected final Context context;
    protected final AppUpdateInfo upgradeInfo;
    protected final OnExitApplicationCallback exitCallback;
    protected final OnUpgradeButtonOnClickListener buttonListener;
    protected final boolean checkByUser;
    private DownloadTask downloadTask;

    public UpgradeHandler(UpgradeConfig config) {
        this.context = config.context;
        this.upgradeInfo = config.updateInfo;
        this.exitCallback = config.exitCallback;
        this.buttonListener = config.buttonListener;
        this.checkByUser = config.checkByUser;
    }

    /** The handler registered for the answer's level; null when that level has none. */
    public static UpgradeHandler create(UpgradeConfig config) {
        HashMap<Integer, Class<? extends UpgradeHandler>> handlers = ModuleBridge.getInstance().getUpgradeHandlerMap();
        Class<? extends UpgradeHandler> handlerClass = handlers == null ? null : handlers.get(config.updateInfo.level);
        if (handlerClass == null) {
            return null;
        }
        try {
            return handlerClass.getDeclaredConstructor(UpgradeConfig.class).newInstance(config);
        } catch (ReflectiveOperationException e) {
            Logger.error(TAG, "Exception:" + e, e);
            return null;
        }
    }

    protected static void registerSilentTiming(Runnable cancel) {
        synchronized (SILENT_TIMINGS) {
            SILENT_TIMINGS.add(cancel);
        }
    }

    public static void unRegisterAllSilentTiming() {
        List<Runnable> timings;
        synchronized (SILENT_TIMINGS) {
            timings = new ArrayList<>(SILENT_TIMINGS);
            SILENT_TIMINGS.clear();
        }
        for (Runnable cancel : timings) {
            cancel.run();
        }
    }

    /** Runs this level's upgrade; a level whose handling is not in the library yet only logs. */
    public void startUpgrade() {
        Logger.info(TAG, "level " + getUpgradeLevel() + " has no handling, nothing shown");
    }

    @Override
    public int getUpgradeLevel() {
        return upgradeInfo.level;
    }

    @Override
    public void stopUpgrade() {
        cancelDownload();
    }

    @Override
    public OnExitApplicationCallback getExitApplicationCallback() {
        return exitCallback;
    }

    @Override
    public AppUpdateInfo getAppupdateInfo() {
        return upgradeInfo;
    }

    /**
     * Downloads the update with the library's download task; the dialog shows its progress, and the finished file
     * goes to installAfterDownload.
     */
    @Override
    public void download(boolean silent) {
        Logger.info(TAG, "download, silent: " + silent);
        downloadTask = new DownloadTask.Builder(RetryingDownloadTask.class).setUpdateInfo(upgradeInfo)
                .setDownloadListener(new DownloadListener() {
                    @Override
                    public void prepareDownload() {
                    }

                    @Override
                    public void onDownloadSuccess(String apkFilePath) {
                        installAfterDownload(apkFilePath);
                    }

                    @Override
                    public void onDownloadFailed(DownloadState state) {
                        Logger.warn(TAG, "download failed: " + state);
                    }

                    @Override
                    public void onDownloadCancel() {
                        Logger.info(TAG, "download cancelled");
                    }
                })
                .setProgressListener(new DownloadTask.ProgressListener() {
                    @Override
                    public void onProgressUpdate(float value, boolean fromPatch) {
                        if (!silent) {
                            ModuleBridge.getInstance().getNotifyBridge().setProgress((int) (value * 100));
                            // the foreground service shows it too, and keeps the process alive until the download
                            // ends (RetryingDownloadTask stops it then)
                            DownloadManager.startProgressService((int) (value * 100), upgradeInfo.getRealSize());
                        }
                    }
                }).build();
        DownloadManager.getInstance().addTask(downloadTask);
    }

    @Override
    public void cancelDownload() {
        if (downloadTask != null) {
            downloadTask.cancel();
            downloadTask = null;
        }
    }

    @Override
    public void installByorder(String localPath) {
        new InstallManagerInstall(context, upgradeInfo).install(localPath, 0);
    }

    @Override
    public void installWhenFileExist(String localPath) {
        installByorder(localPath);
    }

    @Override
    public void setComplateModeDownload() {
        upgradeInfo.patch = "";
    }

    /** The download is complete; what follows (asking to install, installing silently) is the level's. */
    public void installAfterDownload(String localPath) {
        Logger.info(TAG, "downloaded to " + localPath);
    }
}
