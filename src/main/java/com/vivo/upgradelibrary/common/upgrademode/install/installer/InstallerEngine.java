package com.vivo.upgradelibrary.common.upgrademode.install.installer;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInstaller;

import com.vivo.upgradelibrary.common.log.Logger;

import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;

/** Hands a checked apk to the system package installer, which asks the user to confirm the update. */
public final class InstallerEngine {
    private static final String ACTION = "com.vivo.upgradelibrary.INSTALL_RESULT";

    private InstallerEngine() {
    }

    public static boolean install(Context context, String apkPath) {
        PackageInstaller installer = context.getPackageManager().getPackageInstaller();
        PackageInstaller.SessionParams params = new PackageInstaller.SessionParams(PackageInstaller.SessionParams.MODE_FULL_INSTALL);
        params.setAppPackageName(context.getPackageName());
        try {
            int sessionId = installer.createSession(params);
            PackageInstaller.Session session = installer.openSession(sessionId);
            // The apk is written and closed before the commit, which the installer requires.
            try (InputStream in = new FileInputStream(apkPath); OutputStream out = session.openWrite("upgrade.apk", 0, -1)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
                session.fsync(out);
            } catch (Exception e) {
                session.abandon();
                throw e;
            }
            // The installer answers the commit with STATUS_PENDING_USER_ACTION and its confirmation screen, which is
            // started for the user to accept; that is the answer waited for.
            Context app = context.getApplicationContext();
            app.registerReceiver(new BroadcastReceiver() {
                @Override
                public void onReceive(Context c, Intent intent) {
                    // The installer's answer carries its status; the first such answer, pending or failed, is the
                    // one this receiver waits for, so it goes then.
                    if (!intent.hasExtra(PackageInstaller.EXTRA_STATUS)) {
                        return;
                    }
                    app.unregisterReceiver(this);
                    if (intent.getIntExtra(PackageInstaller.EXTRA_STATUS, PackageInstaller.STATUS_FAILURE) == PackageInstaller.STATUS_PENDING_USER_ACTION) {
                        Intent confirm = intent.getParcelableExtra(Intent.EXTRA_INTENT);
                        app.startActivity(confirm.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                    }
                }
            }, new IntentFilter(ACTION), Context.RECEIVER_NOT_EXPORTED);
            Intent result = new Intent(ACTION).setPackage(context.getPackageName());
            session.commit(PendingIntent.getBroadcast(context, sessionId, result,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE).getIntentSender());
            session.close();
            return true;
        } catch (Exception e) {
            Logger.error("InstallerEngine", "install failed: " + e, e);
            return false;
        }
    }
}
