/*
 * Copies the apk into a new installer session and commits it with a broadcast addressed back to
 * this app. The caller then waits on a latch until the receiver records the session's status or
 * two minutes pass. The receiver and its handler thread are set up before the session is made and
 * are torn down in finally on every path.
 */
package com.vivo.upgradelibrary.common.upgrademode.install.installer;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInstaller;
import android.os.Handler;
import android.os.HandlerThread;

import com.vivo.upgradelibrary.common.log.Logger;

import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Installs an apk without asking the user, through a package installer session; only an app holding INSTALL_PACKAGES
 * gets it done. Blocks the calling (background) thread until the installer answers: 1 on success, -1000000 otherwise.
 */
public final class PackageInstallHelper {
    private static final String ACTION = "com.vivo.upgradelibrary.SILENT_INSTALL_RESULT";

    private PackageInstallHelper() {
    }

    public static int install(Context context, String apkPath, String packageName) {
        PackageInstaller installer = context.getPackageManager().getPackageInstaller();
        PackageInstaller.SessionParams params = new PackageInstaller.SessionParams(PackageInstaller.SessionParams.MODE_FULL_INSTALL);
        params.setAppPackageName(packageName);
        // Starts at STATUS_FAILURE, so a timeout or an exception before any answer yields
        // -1000000.
        AtomicInteger status = new AtomicInteger(PackageInstaller.STATUS_FAILURE);
        CountDownLatch answered = new CountDownLatch(1);
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                status.set(intent.getIntExtra(PackageInstaller.EXTRA_STATUS, PackageInstaller.STATUS_FAILURE));
                answered.countDown();
            }
        };
        // A separate looper delivers the answer even when the caller's own looper is the one
        // blocked in await.
        HandlerThread thread = new HandlerThread("PackageInstallHelper");
        thread.start();
        context.registerReceiver(receiver, new IntentFilter(ACTION), null, new Handler(thread.getLooper()), Context.RECEIVER_NOT_EXPORTED);
        try {
            int sessionId = installer.createSession(params);
            PackageInstaller.Session session = installer.openSession(sessionId);
            try (InputStream in = new FileInputStream(apkPath); OutputStream out = session.openWrite("upgrade.apk", 0, -1)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
                session.fsync(out);
            } catch (Exception e) {
                // A failed copy abandons the session so no half-written session stays open; the
                // rethrow reaches the outer catch, which logs it.
                session.abandon();
                throw e;
            }
            // The session id as request code gives each session its own PendingIntent, and
            // FLAG_MUTABLE lets the installer add EXTRA_STATUS to it.
            session.commit(PendingIntent.getBroadcast(context, sessionId, new Intent(ACTION).setPackage(context.getPackageName()),
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE).getIntentSender());
            session.close();
            // After two minutes await gives up and status keeps its last value. Any status but
            // STATUS_SUCCESS maps to -1000000; for example, STATUS_PENDING_USER_ACTION does.
            answered.await(2, TimeUnit.MINUTES);
        } catch (Exception e) {
            Logger.error("PackageInstallHelper", "install failed: " + e, e);
        } finally {
            // Once unregistered, an answer arriving after a timeout is no longer seen.
            context.unregisterReceiver(receiver);
            thread.quitSafely();
        }
        Logger.debug("PackageInstallHelper", "install status:" + status.get());
        return status.get() == PackageInstaller.STATUS_SUCCESS ? 1 : -1000000;
    }
}
