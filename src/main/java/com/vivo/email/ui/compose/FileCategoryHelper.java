/*
 * Gives a MediaStore selection and content uri for querying external storage for document files
 * whose MIME type is in a fixed set, leaving out hidden paths.
 */
package com.vivo.email.ui.compose;

import android.net.Uri;
import android.provider.MediaStore;

import java.util.HashSet;

public class FileCategoryHelper {
    // Mime types of the document files that may be attached
    private static HashSet<String> mimeTypes = new HashSet<String>() {
        {
            add("text/plain");
            add("text/x-vcard");
            add("application/pdf");
            add("application/msword");
            add("application/vnd.openxmlformats-officedocument.wordprocessingml.document");
            add("application/vnd.ms-excel");
            add("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet");
            add("application/vnd.ms-powerpoint");
            add("application/mspowerpoint");
            add("application/vnd.openxmlformats-officedocument.presentationml.presentation");
        }
    };

    private String buildMimeTypeSelection() {
        StringBuilder mimeTypeSelection = new StringBuilder();
        // HashSet iteration order is unspecified, so the clause order may vary; joined with OR,
        // the order does not change the result.
        for (String mimeType : mimeTypes) {
            mimeTypeSelection.append("(" + MediaStore.Files.FileColumns.MIME_TYPE + "=='" + mimeType + "') OR ");
        }
        // Cutting after the last ")" drops the trailing " OR "; with two types the result is
        // (mime_type=='a') OR (mime_type=='b').
        String mimeTypeSelectionWithoutLastOr = mimeTypeSelection.substring(0, mimeTypeSelection.lastIndexOf(")") + 1);
        StringBuilder query = new StringBuilder().append("(");
        query.append(mimeTypeSelectionWithoutLastOr);
        // The pattern matches any path segment that starts with a dot, so files inside hidden
        // directories are excluded too, not only hidden files.
        query.append(") AND (" + MediaStore.Files.FileColumns.DATA + " NOT LIKE '%/.%')"); // filter hidden files
        return query.toString();
    }

    public String getSelection() {
        return buildMimeTypeSelection();
    }

    public Uri getContentUri() {
        return MediaStore.Files.getContentUri("external");
    }
}
