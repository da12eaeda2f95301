/*
 * Each start command rebuilds the progress notification from the two extras and posts it in the
 * foreground under id 1. A later start therefore replaces the shown notification rather than
 * adding another one.
 */
package com.vivo.upgradelibrary.common.upgrademode.download;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Keeps the process in the foreground while an update downloads, showing its progress; DownloadManager starts it with
 * each progress value and stops it when the download ends.
 */
public class DownloadService extends Service {
    private static final String CHANNEL = "upgrade_download";

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // With no intent, both progress and size fall back to 0, so the bar shows empty.
        int progress = intent == null ? 0 : intent.getIntExtra("intent_key_progress", 0);
        long size = intent == null ? 0 : intent.getLongExtra("intent_key_apk_size", 0);
        NotificationManager manager = getSystemService(NotificationManager.class);
        // Creating a channel whose id already exists is allowed, so repeating this on every start
        // is harmless.
        manager.createNotificationChannel(new NotificationChannel(CHANNEL, "Upgrade", NotificationManager.IMPORTANCE_LOW));
        Notification notification = new Notification.Builder(this, CHANNEL)
                .setSmallIcon(getApplicationInfo().icon)
                .setContentText(progress + "% / " + android.text.format.Formatter.formatFileSize(this, size))
                .setProgress(100, progress, false)
                .setOngoing(true)
                .build();
        startForeground(1, notification);
        // Not sticky: if the process is killed, the system does not restart the service with a
        // null intent.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
