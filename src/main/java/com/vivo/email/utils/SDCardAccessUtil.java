/*
 * Maps storage-access-framework document ids and tree URIs onto file-system paths, and finds or
 * creates directories below the tree root the user granted. getDocumentItemByPath strips the
 * stored storage root from a path. It then walks each segment from getRootUri, using
 * findChildDocument and, when nothing matches, createDirectory, which goes through createDocument.
 * The tree URI and storage root come from SharedPreferencesUtils, and volume roots from
 * StorageManagerUtil. isPathOnSdCard and isSdCardEnabled combine the stored SD flag with whether a
 * removable volume is currently mounted.
 */
package com.vivo.email.utils;

import android.annotation.TargetApi;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.DocumentsContract;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.email.EmailApplication;
import com.android.mail.utils.EmailLog;

import java.io.File;

public class SDCardAccessUtil {


    /**
     * Closes the resource when non-null; runtime exceptions still propagate, while checked
     * exceptions from close are dropped so a finally block can call it without its own try.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private static void closeQuietly(@Nullable AutoCloseable closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (RuntimeException rethrown) {
            throw rethrown;
        } catch (Exception ignored) {
        }
    }

    // A document id has the form "<volume>:<relative path>"
    private static String toFilePath(String documentId) {
        // File.pathSeparator is ":" on Android, and the limit of 2 splits only at the first colon,
        // so "primary:Email/a:b" gives "primary" and "Email/a:b".
        String[] split = documentId.split(File.pathSeparator, 2);
        if (split.length == 0) {
            return documentId;
        }
        if (split.length < 2) {
            return split[0];
        }

        String path = split[1];
        // A non-empty relative part gets a leading separator; an empty one, the volume root
        // itself, adds nothing, so the result is just the volume path.
        if(!TextUtils.isEmpty(path)) {
            path = File.separator + path;
        }

        String recursigePath = null;
        // "primary" maps to the first mounted non-removable volume; any other volume id is taken
        // to be the SD card, whose path is "" when no card is mounted.
        if(split[0].equals("primary")){
            recursigePath = StorageManagerUtil.getPrimaryStoragePath(EmailApplication.getINSTANCE());
        }else{
            recursigePath = StorageManagerUtil.getSdCardPath(EmailApplication.getINSTANCE());
        }

        // getPrimaryStoragePath returns null when no volume qualifies; the empty fallback yields
        // "/Email" rather than "null/Email".
        if(recursigePath == null) recursigePath = "";

        return recursigePath + path;
    }

    /**
     * Converts the tree URI's document id, e.g. "primary:Email" becomes the primary volume path
     * plus "/Email".
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static String getPathFromUri(Uri treeUri) {
        String treeDocumentId = DocumentsContract.getDocumentId(treeUri);

        return toFilePath(treeDocumentId);
    }

    /**
     * Holder for a document's display name, MIME type and document URI, filled by createDocument
     * or findChildDocument.
     */
    public static class SDCardFileItem {
        public String name;
        public String mimeType;
        public Uri uri;

    }

    /**
     * Returns null, after logging, when the provider throws; otherwise the name is read back from
     * the new document id, so it reflects what the provider assigned rather than the requested
     * displayName.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static SDCardFileItem createDocument(Uri uri, String mimeType, String displayName) {
        SDCardFileItem item = new SDCardFileItem();
        item.mimeType = mimeType;
        Uri newUri = null;
        try {
            newUri = DocumentsContract.createDocument(EmailApplication.getINSTANCE().getContentResolver(), uri, mimeType, displayName);
        } catch (Exception e) {
            EmailLog.logError("SDCardAccessUtil", e, "parentDocumentUri " + uri + " name " + displayName);
            return null;
        }
        // Some providers return null instead of throwing when creation fails.
        if (newUri == null) {
            return null;
        }
        item.uri = newUri;
        item.name = getDisplayName(DocumentsContract.getDocumentId(newUri));
        return item;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static SDCardFileItem createDirectory(@NonNull Uri parentDocumentUri, String directoryName) {
        return createDocument(parentDocumentUri, DocumentsContract.Document.MIME_TYPE_DIR, directoryName);
    }


    // Walks the path below the storage root, creating missing directories
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static SDCardFileItem getDocumentItemByPath(String path) {
        String rootPath = SharedPreferencesUtils.getStoragePath(EmailApplication.getINSTANCE());
        // replaceFirst treats rootPath plus the separator as a regular expression; e.g. root
        // "/storage/emulated/0" and path "/storage/emulated/0/Email/Attach" leave "Email/Attach",
        // split into "Email" and "Attach".
        String pastStr = path.replaceFirst(rootPath + File.separator, "");
        String[] parts = pastStr.split(File.separator);
        Uri parent = getRootUri();
        SDCardFileItem item = null;
        // Each non-final segment must exist or be created so its URI can become the next parent; a
        // failure there ends the walk with null, and the last segment's item, or null, is the
        // result.
        for (int i = 0; i < parts.length; i++) {

            // The last part is looked up first too, so an existing directory is returned instead of
            // a copy the provider renames.
            if (i == parts.length - 1) {
                item = SDCardAccessUtil.findChildDocument(EmailApplication.getINSTANCE(), parent, parts[i], DocumentsContract.Document.MIME_TYPE_DIR);
                if (item == null) {
                    item = SDCardAccessUtil.createDirectory(parent, parts[i]);
                }
            } else {
                item = SDCardAccessUtil.findChildDocument(EmailApplication.getINSTANCE(), parent, parts[i], DocumentsContract.Document.MIME_TYPE_DIR);
                if (item == null) {
                    item = SDCardAccessUtil.createDirectory(parent, parts[i]);
                    if (item == null) {
                        return null;
                    }
                }
                parent = item.uri;
            }

        }
        return item;
    }

    /**
     * Returns the text after the last separator, or after the first colon when there is none:
     * "primary:Email/Attach" gives "Attach" and "primary:Email" gives "Email"; an id with neither
     * is returned whole.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static String getDisplayName(String documentId) {
        int indexOf = documentId.lastIndexOf(File.separator);
        if (indexOf < 0) {
            indexOf = documentId.indexOf(File.pathSeparator);
        }
        if (indexOf >= 0) {
            String name = documentId.substring(indexOf + 1, documentId.length());
            return name;
        }

        return documentId;

    }

    /**
     * Builds the URI of the granted tree's top document from the tree URI stored in preferences,
     * so children can be queried and created under it.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static Uri getRootUri() {
        Uri treeUri = Uri.parse(SharedPreferencesUtils.getRootUri(EmailApplication.getINSTANCE()));
        String rootDocId = DocumentsContract.getTreeDocumentId(treeUri);
        Uri rootUri = DocumentsContract.buildDocumentUriUsingTree(treeUri, rootDocId);

        return rootUri;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static SDCardFileItem findChildDocument(Context context, Uri uri, String name, String mimeType) {
        if (uri == null || TextUtils.isEmpty(name) || TextUtils.isEmpty(mimeType)) {
            return null;
        }

        // Lists the children of the parent's document on the same tree as uri, so the child URIs
        // built below share that tree.
        Uri childrenTreeUri = DocumentsContract.buildChildDocumentsUriUsingTree(uri, DocumentsContract.getDocumentId(uri));

        final ContentResolver resolver = context.getContentResolver();
        Cursor cursor = null;
        try {
            cursor = resolver.query(childrenTreeUri, new String[]{
                    DocumentsContract.Document.COLUMN_DOCUMENT_ID,
                    DocumentsContract.Document.COLUMN_DISPLAY_NAME,
                    DocumentsContract.Document.COLUMN_MIME_TYPE
            }, DocumentsContract.Document.COLUMN_DISPLAY_NAME + " = ? AND " + DocumentsContract.Document.COLUMN_MIME_TYPE + " = ?", new String[]{name, mimeType}, null);

            if (cursor == null || cursor.getCount() <= 0) {
                return null;
            }

            cursor.moveToFirst();
            // Each row's name and MIME type are compared again, so the first exact match is
            // returned even if the provider does not apply the selection.
            while (!cursor.isAfterLast()) {
                final String name1 = cursor.getString(cursor.getColumnIndex(DocumentsContract.Document.COLUMN_DISPLAY_NAME));
                final String mimeType1 = cursor.getString(cursor.getColumnIndex(DocumentsContract.Document.COLUMN_MIME_TYPE));

                if (name.equals(name1) && mimeType.equals(mimeType1)) {
                    String documentId = cursor.getString(cursor.getColumnIndex(DocumentsContract.Document.COLUMN_DOCUMENT_ID));
                    SDCardFileItem item = new SDCardFileItem();
                    item.name = name1;
                    item.mimeType = mimeType1;
                    item.uri = DocumentsContract.buildDocumentUriUsingTree(uri,
                            documentId);
                    return item;
                }
                cursor.moveToNext();
            }
        } catch (Exception e) {
            EmailLog.logDebug("SDCardAccessUtil", "Failed query: " + e);
        } finally {
            closeQuietly(cursor);
        }

        return null;

    }


    private static boolean isInSdCardPath(String path) {
        String sdCardPath = StorageManagerUtil.getSdCardPath(EmailApplication.getINSTANCE());
        // A null path counts as being on the card when one is mounted, which is how isSdCardEnabled
        // asks whether the card exists at all.
        if(!TextUtils.isEmpty(sdCardPath) && (path == null || path.startsWith(sdCardPath))) {
            return true;
        }
        return false;
    }

    public static boolean isSdCardEnabled() {
        return isPathOnSdCard(null);
    }

    public static boolean isPathOnSdCard(String path) {
        return  SDCardAccessUtil.isSdCardStorage() && isInSdCardPath(path);
    }

    public static boolean isSdCardStorage() {
        return SharedPreferencesUtils.isSdCardEnabled(EmailApplication.getINSTANCE());
    }
}
