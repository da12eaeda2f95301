/*
 * Writes a small byte array to the path PathManager gives for the apk, puts its SHA-256 in an
 * AppUpdateInfo, and calls InstallManagerInstall.install. It then polls the shadow
 * PackageInstaller until a session exists and takes the status receiver that the commit
 * registered. The test checks that the install-start callback fired and that the session belongs
 * to this app. Finally it sends that receiver a pending-user-action status carrying a confirm
 * intent, and after idling, the next started activity must be that intent.
 */
package com.vivo.upgradelibrary.common.upgrademode.install;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageInstaller;
import android.os.Looper;

import com.vivo.upgradelibrary.common.interfaces.OnInstallCallback;
import com.vivo.upgradelibrary.common.modulebridge.ModuleBridge;
import com.vivo.upgradelibrary.common.modulebridge.PathManager;
import com.vivo.upgradelibrary.upmode.appdialog.AppUpdateInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * A downloaded apk whose SHA-256 matches the offer is handed to the system package installer, whose confirmation
 * screen then opens for the user.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = Application.class)
public class InstallManagerInstallTest {

    @Test
    public void checkedApkGoesToPackageInstaller() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ModuleBridge.getInstance().init(app);
        AtomicBoolean started = new AtomicBoolean();
        // started records that the install-start callback ran; the result callback is ignored
        // here.
        ModuleBridge.getInstance().setInstallCallback(new OnInstallCallback() {
            @Override
            public void onInstall(boolean success) {
            }

            @Override
            public void onInstallStart() {
                started.set(true);
            }
        });
        byte[] apk = "not really an apk, but checked all the same".getBytes(StandardCharsets.US_ASCII);
        String path = PathManager.getInstance().getApkFilePath();
        // Makes sure the file exists before it is opened for writing.
        PathManager.ensureFileExists(new File(path));
        try (FileOutputStream out = new FileOutputStream(path)) {
            out.write(apk);
        }
        StringBuilder sha = new StringBuilder();
        for (byte b : MessageDigest.getInstance("SHA-256").digest(apk)) {
            sha.append(String.format("%02x", b));
        }
        AppUpdateInfo info = new AppUpdateInfo();
        info.level = 1;
        info.vercode = 999999;
        info.sha256 = sha.toString();

        assertTrue(new InstallManagerInstall(app, info).install(path, 0));
        PackageInstaller installer = app.getPackageManager().getPackageInstaller();
        IntentSender committed = null;
        // Polls up to 200 times 25 ms apart; the commit's receiver is read by reflection from the
        // shadow session opened for the first session id.
        for (int i = 0; i < 200 && committed == null; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
            if (!installer.getAllSessions().isEmpty()) {
                committed = ReflectionHelpers.getField(Shadow.extract(installer.openSession(
                        installer.getAllSessions().get(0).getSessionId())), "statusReceiver");
            }
        }
        assertTrue(started.get());
        assertEquals(1, installer.getAllSessions().size());
        assertEquals(app.getPackageName(), installer.getAllSessions().get(0).getAppPackageName());
        // the installer answers the commit as on a phone: the user is to confirm, on its screen
        Intent confirm = new Intent("android.content.pm.action.CONFIRM_INSTALL");
        // A pending-user-action status with EXTRA_INTENT is how PackageInstaller asks the app to
        // show its confirm screen, and the assert below expects the carried intent to be started.
        committed.sendIntent(app, 0, new Intent().putExtra(PackageInstaller.EXTRA_STATUS, PackageInstaller.STATUS_PENDING_USER_ACTION)
                .putExtra(Intent.EXTRA_INTENT, confirm), null, null);
        // Idling lets the broadcast reach its receiver before the started activity is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(confirm.getAction(), shadowOf(app).getNextStartedActivity().getAction());
    }
}
