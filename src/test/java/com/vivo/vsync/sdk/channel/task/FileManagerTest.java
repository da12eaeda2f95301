/*
 * Feeds FileManager.writeFile a stream that fails partway and checks that the listener set on the
 * ProcessFile reports exactly one FILE_TRANSFER_ERROR. The ProcessFile comes from the FileManager
 * singleton and points at a file in a JUnit temporary folder, which the rule removes after the
 * test.
 */
package com.vivo.vsync.sdk.channel.task;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.vivo.vsync.sdk.ErrorCode;
import com.vivo.vsync.sdk.channel.ProcessFile;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = Application.class)
public class FileManagerTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** The link drops while a file comes in: the receiving task hears that the transfer failed. */
    @Test
    public void brokenIncomingStreamFailsTheTransfer() throws Exception {
        List<ErrorCode> failures = new ArrayList<>();
        // The task id only has to name this transfer; the ProcessFile's target file and listener
        // are filled in below.
        ProcessFile processFile = FileManager.getInstance().createProcessFile("task-broken");
        processFile.file = new File(folder.getRoot(), "photo.jpg");
        processFile.onFileTransferListener = new OnFileTransferListener() {
            @Override
            public void onSuccess(ProcessFile file) {
            }

            @Override
            public void onProgress(ProcessFile file, long current, long total) {
            }

            @Override
            public void onFail(ProcessFile file, ErrorCode errorCode) {
                failures.add(errorCode);
            }
        };
        // Returns 'x' for the first 100 single-byte reads and throws on the 101st, so writeFile
        // meets the error after some data has already come in.
        InputStream dropped = new InputStream() {
            private int sent;

            @Override
            public int read() throws IOException {
                if (sent++ < 100) {
                    return 'x';
                }
                throw new IOException("link lost");
            }
        };

        // The asserts follow right away with no waiting, so the failure must be reported before
        // writeFile returns.
        FileManager.getInstance().writeFile(processFile, dropped);

        assertEquals(1, failures.size());
        assertEquals(ErrorCode.FILE_TRANSFER_ERROR, failures.get(0));
    }
}
