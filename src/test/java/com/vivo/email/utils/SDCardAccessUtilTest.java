/*
 * Checks that SDCardAccessUtil.getDocumentItemByPath finds folders that already exist on the
 * granted card and does not create them again. CardDocuments stands in for the card's documents
 * provider under "card.documents": call creates a folder id and query lists a folder's direct
 * children. The test stores the granted tree URI and card path in the "storage_position"
 * preferences. It then resolves the same path twice and checks the ids that were created.
 */
package com.vivo.email.utils;

import static org.junit.Assert.assertEquals;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.DocumentsContract;
import android.provider.DocumentsContract.Document;

import com.android.email.EmailApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** Folders on the memory card the user granted are made through its documents provider. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = EmailApplication.class)
public class SDCardAccessUtilTest {
    /** The card's documents provider: it renames a new folder whose name is taken, as the phone's does. */
    public static class CardDocuments extends ContentProvider {
        /**
         * Holds every created id in creation order. It is static, so it is shared by all instances
         * and outlives a single test in this process.
         */
        static final List<String> IDS = new ArrayList<>();

        @Override public boolean onCreate() { return true; }
        /**
         * Any method name is treated as a folder creation. The new id is the parent's document id,
         * then "/", then the requested display name.
         */
        @Override public Bundle call(String method, String arg, Bundle extras) {
            Uri parent = extras.getParcelable(DocumentsContract.EXTRA_URI);
            String base = DocumentsContract.getDocumentId(parent) + "/" + extras.getString(Document.COLUMN_DISPLAY_NAME);
            String id = base;
            // A taken id gets " (1)", " (2)" and so on. A second "1234-5678:/Email" would become
            // "1234-5678:/Email (1)".
            for (int n = 1; IDS.contains(id); n++) {
                id = base + " (" + n + ")";
            }
            IDS.add(id);
            Bundle out = new Bundle();
            out.putParcelable(DocumentsContract.EXTRA_URI, DocumentsContract.buildDocumentUriUsingTree(parent, id));
            return out;
        }
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The URI's document id is treated as the folder whose children are listed.
            String parent = DocumentsContract.getDocumentId(uri);
            MatrixCursor c = new MatrixCursor(projection);
            for (String id : IDS) {
                // Only direct children match. For parent "1234-5678:", "1234-5678:/Email" matches,
                // but "1234-5678:/Email/image" has another slash and does not.
                if (id.startsWith(parent + "/") && id.indexOf('/', parent.length() + 1) < 0) {
                    // The three values assume the caller asks for document id, display name and
                    // MIME type, in that order.
                    c.addRow(new Object[]{id, id.substring(parent.length() + 1), Document.MIME_TYPE_DIR});
                }
            }
            return c;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    @Test
    public void aFolderThatIsThereIsFoundNotMadeAgain() {
        Robolectric.setupContentProvider(CardDocuments.class, "card.documents");
        // the card the user granted
        RuntimeEnvironment.getApplication().getSharedPreferences("storage_position", Context.MODE_PRIVATE).edit()
                .putString("root_uri", "content://card.documents/tree/1234-5678%3A")
                .putString("storage_path", "/storage/1234-5678").commit();

        // The first call finds nothing, so it creates both levels.
        SDCardAccessUtil.SDCardFileItem first = SDCardAccessUtil.getDocumentItemByPath("/storage/1234-5678/Email/image");
        SDCardAccessUtil.SDCardFileItem second = SDCardAccessUtil.getDocumentItemByPath("/storage/1234-5678/Email/image");
        assertEquals(first.uri, second.uri);
        // Exactly two creations and no renamed copies show that the second call found both folders
        // through query.
        assertEquals("[1234-5678:/Email, 1234-5678:/Email/image]", CardDocuments.IDS.toString());
    }
}
