/*
 * Runs the main screen against a local update server and follows the update path: the start-up
 * check, the upgrade dialog, the download, the package check, the hand-over to the installer, and
 * a forced offer. Each test goes through startWithServedUpdate. That method creates the server,
 * points the upgrade library at it through a system property, and resets the library's cached
 * answer and last check time. It then polls until the update is marked available. The library's
 * static state outlives a test, so the class-level reset runs first and the per-test teardown
 * undoes each test's changes before the next one.
 */
package com.vivo.email.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInstaller;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.android.emailcommon.provider.ProviderTestSupport;
import com.vivo.email.R;
import com.vivo.email.VivoPreferences;
import com.vivo.email.activity.PrivacyAgreed;
import com.vivo.email.ui.main.InboxWithMessages;
import com.vivo.email.ui.main.MainActivity;
import com.vivo.upgradelibrary.common.check.app.AppRequestManager;
import com.vivo.upgradelibrary.common.modulebridge.ModuleBridge;
import com.vivo.upgradelibrary.common.modulebridge.PathManager;
import com.vivo.upgradelibrary.common.modulebridge.UpgradeSettings;
import com.vivo.upgradelibrary.common.upgrademode.download.DownloadManager;
import com.vivo.upgradelibrary.common.upgrademode.download.DownloadService;
import com.vivo.upgradelibrary.server.LoopbackUpdateServer;
import com.vivo.upgradelibrary.upmode.appdialog.VivoUpgradeActivityDialog;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.security.MessageDigest;
import java.time.Duration;

/**
 * The main screen checks for an update at start; the answer of the update server is kept for the settings badge and
 * an offered update brings up the upgrade dialog, whose upgrade button downloads it.
 */
@RunWith(RobolectricTestRunner.class)
public class StartUpdateCheckTest {
    /**
     * Created by startWithServedUpdate in every test and closed in tearDown.
     */
    private LoopbackUpdateServer server;

    @BeforeClass
    public static void startsAfresh() {
        // a test of the library alone, earlier in this process, may have left it initialized for its own application
        UpgradeSettings.setSelectedIndex(-1);
    }

    @After
    public void tearDown() throws Exception {
        // the library's state lives on in this process: the next test checks afresh and starts its own dialog
        DownloadManager.getInstance().cancelAll();
        VivoUpgradeActivityDialog.setsActivityIsOk(false);
        UpgradeSettings.setSelectedIndex(-1);
        // The property is removed so a later test does not inherit this server's address after it
        // closes.
        System.clearProperty(ModuleBridge.SERVER_PROPERTY);
        server.close();
    }

    /** Starts the main screen with the loopback server offering an update; returns the dialog activity it started. */
    private Intent startWithServedUpdate() throws Exception {
        return startWithServedUpdate(1);
    }

    /** The same with the update served at the given level (1 normal, 3 forced). */
    private Intent startWithServedUpdate(int level) throws Exception {
        return startWithServedUpdate(level, null);
    }

    /** The same, the server also serving the update's package, whose size and SHA-256 the offer then names. */
    private Intent startWithServedUpdate(int level, byte[] apk) throws Exception {
        server = new LoopbackUpdateServer();
        String sha = "ab";
        if (apk != null) {
            server.setDownload("apk", apk);
            // The digest is written as lowercase hex, two digits per byte, so the 32 bytes of a
            // SHA-256 become 64 characters.
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(apk)) {
                hex.append(String.format("%02x", b));
            }
            sha = hex.toString();
        }
        // When no package is served, the offer names 1024 bytes. The durl is the server's own url
        // with id=apk, which matches the name given to setDownload.
        server.setAnswer("{\"stat\":210,\"level\":" + level + ",\"vercode\":999999,\"vername\":\"9.9.9\","
                + "\"filename\":\"Email_9.9.9\",\"size\":" + (apk == null ? 1024 : apk.length) + ",\"sha256\":\"" + sha
                + "\",\"description\":\"Fixes\",\"durl\":\"" + server.url() + "?id=apk\"}");
        // The upgrade library takes its server address from this property, so the start-up check
        // reaches the loopback server.
        System.setProperty(ModuleBridge.SERVER_PROPERTY, server.url());
        Application app = RuntimeEnvironment.getApplication();
        // the checks of earlier tests in this process left their answer in the one-minute cache and their time
        AppRequestManager.getInstance().setInfo(null);
        VivoPreferences.getInstance(app).setCheckUpdateTime(0);
        // Before the main screen starts, the email provider is running, the privacy statement
        // counts as agreed, and one message is stored.
        ProviderTestSupport.startEmailProvider();
        PrivacyAgreed.run(app);
        InboxWithMessages.store(app, "Hello", "Body");

        Robolectric.buildActivity(MainActivity.class).setup();
        // The check answers on another thread, so each round idles the looper for 100 ms and also
        // sleeps 50 ms of real time. At most 100 rounds run, about 5 s of real sleep in all.
        for (int i = 0; i < 100 && !AppUpgrade.isUpgradeAvailable(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
        // Only the check has reached the server so far. Any download request comes later and is
        // the second one.
        assertEquals(1, server.requests().size());
        assertTrue("the served update is kept", AppUpgrade.isUpgradeAvailable());
        // Activities started along the way are skipped. The result is null when none of the
        // started intents is the upgrade dialog.
        Intent started = shadowOf(app).getNextStartedActivity();
        while (started != null && (started.getComponent() == null
                || !VivoUpgradeActivityDialog.class.getName().equals(started.getComponent().getClassName()))) {
            started = shadowOf(app).getNextStartedActivity();
        }
        return started;
    }

    @Test
    public void mainScreenFindsTheServedUpdate() throws Exception {
        assertNotNull("the upgrade dialog is started", startWithServedUpdate());
    }

    @Test
    public void upgradeButtonStartsTheDownload() throws Exception {
        Intent dialog = startWithServedUpdate();
        // The dialog activity is built from the captured intent, so the dialog it shows is the
        // latest one.
        Robolectric.buildActivity(VivoUpgradeActivityDialog.class, dialog).setup();
        View upgrade = ShadowDialog.getLatestDialog().findViewById(R.id.vivo_upgrade_ok);
        assertEquals(View.VISIBLE, upgrade.getVisibility());
        upgrade.performClick();
        // Polls until a second request arrives: the download, following the check.
        for (int i = 0; i < 100 && server.requests().size() < 2; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        // Index 1 is the download, and its url carries id=apk from the offer's durl.
        assertTrue("the update is downloaded", server.requests().get(1).contains("id=apk"));
    }

    @Test
    public void downloadedUpdatePassesItsCheckAndReachesTheInstaller() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // A repeating pattern of (i * 31) truncated to a byte, so the bytes vary and their digest
        // is specific to this array. For example, i = 9 gives 279, which is stored as 23.
        byte[] apk = new byte[5000];
        for (int i = 0; i < apk.length; i++) {
            apk[i] = (byte) (i * 31);
        }
        Intent dialog = startWithServedUpdate(1, apk);
        Robolectric.buildActivity(VivoUpgradeActivityDialog.class, dialog).setup();
        ShadowDialog.getLatestDialog().findViewById(R.id.vivo_upgrade_ok).performClick();
        // The file takes the offer's filename plus .apk and sits in the library's download path.
        File downloaded = PathManager.getInstance().getPathForFile("Email_9.9.9.apk");
        // Waits on the file's length, since the download is complete only once all 5000 bytes are
        // written.
        for (int i = 0; i < 100 && downloaded.length() < apk.length; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(apk.length, downloaded.length());
        // Started services are drained until DownloadService appears, passing over any started
        // earlier.
        Intent service = shadowOf(app).getNextStartedService();
        while (service != null && !DownloadService.class.getName().equals(service.getComponent().getClassName())) {
            service = shadowOf(app).getNextStartedService();
        }
        assertNotNull("the download's progress goes to DownloadService", service);

        // downloaded, the dialog offers the install
        ShadowDialog.getLatestDialog().findViewById(R.id.vivo_upgrade_ok).performClick();
        // A session in the installer means the downloaded file passed the size and SHA-256 named
        // in the offer and was handed on.
        PackageInstaller installer = app.getPackageManager().getPackageInstaller();
        for (int i = 0; i < 100 && installer.getAllSessions().isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        // Exactly one session, so the install was started once.
        assertEquals("the checked package goes to the installer", 1, installer.getAllSessions().size());
        assertTrue("the checked package is kept", downloaded.exists());
    }

    // a phone of mainland China: elsewhere the library offers any update as a normal one (UpgradeUtils.checkOverSeaCompliance)
    @Test
    @Config(qualifiers = "zh-rCN")
    public void forcedUpdateOffersOnlyUpgradeOrExit() throws Exception {
        // Level 3 under this region qualifier gives the forced offer.
        Intent dialog = startWithServedUpdate(3);
        assertNotNull("the force upgrade dialog is started", dialog);
        Robolectric.buildActivity(VivoUpgradeActivityDialog.class, dialog).setup();
        Dialog shown = ShadowDialog.getLatestDialog();
        assertEquals(View.VISIBLE, shown.findViewById(R.id.vivo_upgrade_ok).getVisibility());
        // The second button keeps its id but carries a different label, so its text is compared
        // rather than its visibility.
        TextView cancel = shown.findViewById(R.id.vivo_upgrade_cancel);
        assertEquals("no 'later': the other way is to exit", RuntimeEnvironment.getApplication().getString(R.string.vivo_upgrade_exit),
                cancel.getText().toString());
    }
}
