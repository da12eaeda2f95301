/*
 * Serves a 3000-character ASCII body from the loopback server as the apk and describes it in an
 * AppUpdateInfo with its size and hex SHA-256. A RetryingDownloadTask then runs through
 * DownloadManager; its listener stores the file path on success or the state on failure, and the
 * test polls until one of them is set. The test then checks the file's size and content, that
 * PathManager.computeFileHash returns the path for this info, and that the server saw one request
 * carrying the id query.
 */
package com.vivo.upgradelibrary.common.upgrademode.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.vivo.upgradelibrary.common.modulebridge.ModuleBridge;
import com.vivo.upgradelibrary.common.modulebridge.PathManager;
import com.vivo.upgradelibrary.server.LoopbackUpdateServer;
import com.vivo.upgradelibrary.upmode.appdialog.AppUpdateInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.concurrent.atomic.AtomicReference;

/** An offered update is downloaded from the loopback server into the download folder and its SHA-256 checked. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = Application.class)
public class UpdateDownloadTest {
    private LoopbackUpdateServer server;

    @Before
    public void setUp() throws Exception {
        server = new LoopbackUpdateServer();
        ModuleBridge.getInstance().init(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() throws Exception {
        server.close();
    }

    @Test
    public void downloadIsWrittenAndChecked() throws Exception {
        StringBuilder apk = new StringBuilder();
        // The letters a..z repeat, so i = 27 gives 'b'; the 3000 chars become 3000 bytes in
        // US-ASCII.
        for (int i = 0; i < 3000; i++) {
            apk.append((char) ('a' + i % 26));
        }
        server.setAnswer(apk.toString());
        byte[] bytes = apk.toString().getBytes(StandardCharsets.US_ASCII);
        StringBuilder sha = new StringBuilder();
        for (byte b : MessageDigest.getInstance("SHA-256").digest(bytes)) {
            // %02x writes each byte as two lower-case hex digits, so the 32-byte digest becomes 64
            // characters.
            sha.append(String.format("%02x", b));
        }
        AppUpdateInfo info = new AppUpdateInfo();
        info.level = 1;
        info.vercode = 999999;
        info.filename = "Email_9.9.9.apk";
        // The id=7 query is looked for later in the server's recorded request.
        info.durl = server.url() + "?id=7";
        // size matches the byte count of the served body.
        info.size = bytes.length;
        info.sha256 = sha.toString();

        AtomicReference<String> done = new AtomicReference<>();
        AtomicReference<DownloadState> failed = new AtomicReference<>();
        DownloadTask task = new DownloadTask.Builder(RetryingDownloadTask.class).setUpdateInfo(info)
                .setDownloadListener(new DownloadListener() {
                    @Override
                    public void prepareDownload() {
                    }

                    @Override
                    public void onDownloadSuccess(String apkFilePath) {
                        done.set(apkFilePath);
                    }

                    @Override
                    public void onDownloadFailed(DownloadState state) {
                        failed.set(state);
                    }

                    @Override
                    public void onDownloadCancel() {
                    }
                }).build();
        DownloadManager.getInstance().addTask(task);
        // Up to 400 polls 25 ms apart, about 10 s, ending early on success or failure.
        for (int i = 0; i < 400 && done.get() == null && failed.get() == null; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Failure is checked first, so a failed download shows up as such rather than as a
        // timeout.
        assertEquals(null, failed.get());
        assertNotNull("download did not finish", done.get());
        File file = new File(done.get());
        assertEquals(bytes.length, file.length());
        assertEquals(apk.toString(), new String(Files.readAllBytes(file.toPath()), StandardCharsets.US_ASCII));
        // For a file whose hash matches info.sha256, the same path is expected back.
        assertEquals(done.get(), PathManager.computeFileHash(info, done.get()));
        assertEquals(1, server.requests().size());
        assertEquals(true, server.requests().get(0).contains("id=7"));
    }
}
