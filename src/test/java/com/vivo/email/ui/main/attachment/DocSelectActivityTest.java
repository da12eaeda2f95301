/*
 * Checks the document picker that compose opens. A content provider registered under the media
 * store's authority plays the phone's media store and answers every query with one row per file in
 * DOCUMENTS. The test writes those files first, because each row reports the real file's length.
 * It then opens DocSelectActivity, waits for both names, taps one and checks that the activity
 * finished with RESULT_OK and that file's Uri.
 */
package com.vivo.email.ui.main.attachment;

import static com.vivo.email.ui.main.contact.AppendAndEditContactPresenterTest.tap;
import static com.vivo.email.ui.main.contact.AppendAndEditContactPresenterTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.android.email.EmailApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;

/** The document picker that compose opens lists the phone's documents, and the one tapped is handed back. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = EmailApplication.class)
public class DocSelectActivityTest {
    /**
     * Names of the files the fake media store reports; the test also writes them into the app's
     * files folder.
     */
    private static final String[] DOCUMENTS = {"report.pdf", "notes.txt"};

    /** The phone's media store, as it answers for its document files. */
    public static class MediaStoreFiles extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        /**
         * Ignores the Uri, projection, selection and order, so any query the picker makes gets
         * both documents in DOCUMENTS order.
         */
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor c = new MatrixCursor(new String[]{MediaStore.Files.FileColumns.DATA, MediaStore.Files.FileColumns.SIZE,
                    MediaStore.Files.FileColumns.DATE_MODIFIED, MediaStore.Files.FileColumns.MIME_TYPE});
            for (String name : DOCUMENTS) {
                // Points at the file the test wrote, so the DATA path and SIZE describe a file
                // that exists.
                File file = new File(getContext().getFilesDir(), name);
                // MIME type comes from the extension: ".pdf" gives application/pdf, anything else
                // text/plain, so "notes.txt" is text/plain.
                c.addRow(new Object[]{file.getPath(), file.length(), 1700000000L, name.endsWith(".pdf") ? "application/pdf" : "text/plain"});
            }
            return c;
        }
        /**
         * The write and type methods do nothing; the picker is only expected to read.
         */
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    @Test
    public void listsDocumentsAndHandsBackTheOneTapped() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        for (String name : DOCUMENTS) {
            // Written before the picker starts, so each row's length is the byte count of "content
            // of <name>".
            Files.write(new File(app.getFilesDir(), name).toPath(), ("content of " + name).getBytes());
        }
        // Registered under MediaStore.AUTHORITY, so the picker's media store queries reach this
        // provider.
        Robolectric.setupContentProvider(MediaStoreFiles.class, MediaStore.AUTHORITY);
        // as compose's file button opens it
        Activity picker = Robolectric.buildActivity(DocSelectActivity.class, DocSelectActivity.createIntent(app, 1)).setup().get();
        // Waiting for report.pdf as well shows that both rows were listed, not only the tapped
        // one.
        waitFor(picker, "report.pdf");
        tap(waitFor(picker, "notes.txt"));
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        // The result is a file Uri built from the tapped row's DATA path.
        assertEquals(Uri.fromFile(new File(app.getFilesDir(), "notes.txt")), shadowOf(picker).getResultIntent().getData());
    }
}
