/*
 * Carries out attachment actions for the mail screens. These cover deleting saved copies, queuing
 * and cancelling downloads, copying attachment content into local storage, opening files through
 * view intents or the gallery, sharing and forwarding, and moving old storage directories into the
 * current one. Work that touches storage or the provider runs in JobExecutor callables, and their
 * consumers then act on the result by showing a snackbar, starting an intent or updating records.
 * Static state is shared across calls: the unknown-type dialog, the pending-delete uri list, the
 * all-images flag read when sharing several uris, and three migration flags that decide when the
 * migration event is posted. Viewing ends either in the gallery launch or in startViewIntent,
 * after file uris have been turned into FileProvider uris.
 */
package com.vivo.email.ui.main.attachment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.android.email.EmailApplication;
import com.android.emailcommon.provider.EmailContent;
import com.android.emailcommon.utility.AttachmentUtilities;
import com.android.mail.browse.TNEFBaseParentAttachment;
import com.android.mail.providers.Attachment;
import com.android.mail.utils.EmailLog;
import com.torviria.widget.dialog.VigourDialogBuilder;
import com.vivo.email.R;
import com.vivo.email.app.GlobalDeletingAudio;
import com.vivo.email.content.Uris;
import com.vivo.email.dataProxy.AppDataFactory;
import com.vivo.email.io.FileEx;
import com.vivo.email.lang.StringCompat;
import com.vivo.email.lang.StringEx;
import com.vivo.email.net.NetworkConnectivity;
import com.vivo.email.ui.compose.AttachmentsView;
import com.vivo.email.ui.compose.EmailComposeActivity;
import com.vivo.email.ui.compose.rich.utils.EmbeddedImageTool;
import com.vivo.email.ui.conversation_page.AttachmentCommandHandler;
import com.vivo.email.ui.conversation_page.ConversationViewActivity;
import com.vivo.email.ui.main.MainActivity;
import com.vivo.email.ui.main.attachment.v2.AttachmentListParentActivity;
import com.vivo.email.ui.main.attachment.v2.AttachmentListParentFragment;
import com.vivo.email.utils.ActivityStack;
import com.vivo.email.utils.DataNwSwitchController;
import com.vivo.email.utils.MimeTypes;
import com.vivo.email.utils.StorageManagerUtil;
import com.vivo.email.widget.SnackBarExKt;
import com.vivo.library.coroutinex.Callable;
import com.vivo.library.coroutinex.Completable;
import com.vivo.library.coroutinex.Consumer;
import com.vivo.library.coroutinex.JobExecutor;
import com.vivo.library.coroutinex.jvm.MainDispatcher;
import com.vivo.library.eventbus.EventBus;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

import kotlinx.coroutines.Dispatchers;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;

public class AttachmentActionUtil {

    /**
     * Copies every entry of the source directory into the target directory. A directory whose name
     * exists there is merged into it; a file whose name exists there with other content is copied
     * beside it under a free name, so that deleting the source afterwards loses nothing.
     */
    @SuppressLint("VisibleForTests")
    public static void copyDirectory(File sourceFile, File targetFile) throws IOException {
        // A missing source is a no-op. The target is created first so that listing it gives an
        // array, empty for a new directory, instead of null.
        if (!sourceFile.exists()) {return;}
        if (!targetFile.exists()) {targetFile.mkdirs();}
        File[] sourceLists = sourceFile.listFiles();
        File[] targetLists = targetFile.listFiles();
        // If either listing is still null, for example because a directory cannot be read, nothing
        // is copied.
        if (sourceLists == null || targetLists == null) {return;}
        // An entry already present in the target is never overwritten, even if its content differs.
        for (File s : sourceLists) {
            // Each source name is matched exactly, with case, against the target listing taken
            // before the loop.
            File exists = null;
            for (File t : targetLists) {
                if (TextUtils.equals(s.getName(), t.getName())) {
                    exists = t;
                    break;
                }
            }
            if (exists != null) {
                // Two directories with the same name are merged recursively. For example, source
                // a/x.txt and a target a/ already holding y.txt end with a/ holding both files.
                if (s.isDirectory() && exists.isDirectory()) {
                    copyDirectory(s, exists);
                } else if (!FileUtils.contentEquals(s, exists)) {
                    // An identical file is skipped. A differing one is written to the free name
                    // that FileEx.createUniqueFile gives next to the existing entry, so the
                    // existing target file keeps its content.
                    FileUtils.copyFile(s, FileEx.createUniqueFile(exists, true));
                }
                continue;
            }
            // New entries go under the target's absolute path with the source name. Directories
            // are created and then filled whole by commons-io copyDirectory; files are created
            // empty and then overwritten by copyFile.
            String newName = targetFile.getAbsoluteFile() + File.separator + s.getName();
            if (s.isDirectory()) {
                File newFile = new File(newName);
                newFile.mkdir();
                FileUtils.copyDirectory(s, newFile);
            } else {
                File newFile = new File(newName);
                newFile.createNewFile();
                FileUtils.copyFile(s, newFile);
            }
        }
    }

    private static final String logTag = "AttachmentActionUtil";
    /**
     * Holds the dialog built by showUnknownTypeDialog so that openWithMimeType can close it
     * through dismissDeleteDialog once the user has picked a type.
     */
    private static Dialog sUnknownTypeDialog;
    // Cached copies that are deleted by cleanupPendingFiles().
    public static final List<Uri> sPendingDeleteUris = new ArrayList<Uri>();

    private static boolean sAllImageAttachments = true;

    /**
     * Deletes the pending files on a background thread.
     */
    public static void cleanupPendingFiles() {
        // The deletion runs off the calling thread. An entry leaves the list only when its file
        // still exists and is deleted at that time.
        JobExecutor.runInBackground(() -> deletePendingFiles());
    }

    /**
     * Shows the remove confirmation dialog then deletes attachment if confirmed.
     */
    public static void confirmDeleteAttachment(Context context, Attachment attachment,
                                               View layout, Runnable clearAttachmentView) {
        // Wrapping the single attachment in a list lets single and multiple deletes share one
        // dialog and one background job.
        ArrayList<Attachment> attachments = new ArrayList<>();
        attachments.add(attachment);
        showDeleteConfirmDialog(context, attachments, layout, clearAttachmentView);
    }

    public static void showDeleteConfirmDialog(Context context, ArrayList<Attachment> attachments,
                                               View layout, Runnable runnable) {
        // A null list shows no dialog. A list of one, or an empty list, uses the singular title;
        // three attachments use the plural resource formatted with the count 3.
        if (attachments == null) {return;}
        String title = attachments.size() > 1 ?
                context.getResources().getQuantityString(
                R.plurals.title_multiple_file_delete_confirm, attachments.size(),
                        attachments.size())
                : context.getString(R.string.title_file_delete_confirm);
        new VigourDialogBuilder(context, -3).setTitle(title)
                .setMessageRes(R.string.content_file_delete_description)
                .setPositiveButtonRes(R.string.delete, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // On confirm, the sound plays, then the file deletion and record lookups run in
                // the background. The consumer then writes the reset values to the provider for
                // each returned id.
                GlobalDeletingAudio.playDeletingSound(context);
                JobExecutor.executeAsync(new Callable<ArrayList<Long>>() {
                    @Override
                    public ArrayList<Long> call() {
                        ArrayList<String> filePaths = new ArrayList<>();
                        ArrayList<Long> ids = new ArrayList<>();
                        // The attachment objects are read and changed on the background thread.
                        // Entries that are null or have no content uri are skipped, since no
                        // stored copy can be found for them.
                        for(int i = 0; i < attachments.size(); i++) {
                            Attachment attachment = attachments.get(i);
                            if (attachment == null) {continue;}
                            Uri contentUri = attachment.contentUri;
                            if (contentUri == null) {continue;}
                            // Look up the stored attachment, delete its cached copy and saved
                            // file, then reset its state.
                            long attachmentId = attachment.id;
                            // When the UI object carries no id, the id is parsed from the second
                            // path segment of the content uri. For example, path attachment/42
                            // gives segments [attachment, 42] and id 42. A non-numeric segment is
                            // only logged, and the lookup below then decides whether a record
                            // exists.
                            if (attachmentId <= 0) {
                                List<String> segments = contentUri.getPathSegments();
                                try {
                                    attachmentId = Long.parseLong(segments.get(1));
                                } catch (ArrayIndexOutOfBoundsException e) {
                                    EmailLog.i(logTag, e.getMessage());
                                } catch (NumberFormatException e) {
                                    EmailLog.i(logTag, e.getMessage());
                                }
                            }
                            // The stored attachment is looked up by id; a missing record is
                            // skipped.
                            EmailContent.Attachment att = EmailContent.Attachment.restoreAttachmentWithId(context, attachmentId);
                            if (att == null) {continue;}
                            String cacheUriString = att.getCachedFileUri();
                            // Only records that have a cached file uri are cleared. Records
                            // without one are left unchanged and their ids are not returned, so
                            // the consumer does not touch them.
                            if (cacheUriString != null) {
                                try {
                                    // The cached file is named after the attachment id in the
                                    // attachment directory.
                                    File cacheDir = AttachmentUtilities.getAttachmentDirectory(context);
                                    // The cached copy is named with the decimal id, so id 42 maps
                                    // to the file 42 in the attachment directory. A missing file
                                    // is simply skipped.
                                    File cacheFile = new File(cacheDir, String.valueOf(attachmentId));
                                    if (cacheFile.exists()) {
                                        cacheFile.delete();
                                    }
                                } catch (IllegalArgumentException e) {
                                    EmailLog.i(logTag, e.getMessage());
                                }
                                // A UI destination of 1, the value copyToLocalFile sets before
                                // saving a stored record, means a saved file exists at the
                                // download path. That file is deleted and its path is queued for
                                // the media scan.
                                if (att.mUiDestination == 1) {
                                    String filePath = att.mDownloadPath;
                                    EmailLog.i(logTag, filePath);
                                    if (!TextUtils.isEmpty(filePath)) {
                                        File file = new File(filePath);
                                        if (file.exists()) {
                                            file.delete();
                                        }
                                        filePaths.add(filePath);
                                    }
                                }
                                // The record and the UI attachment are reset only in memory here.
                                // The provider row is reset later by the consumer, using the same
                                // values for the same fields.
                                att.mUiState = 0;
                                att.setContentUri(null);
                                att.setCachedFileUri(null);
                                att.mUiDestination = 0;
                                attachment.state = 0;
                                attachment.contentUri = null;
                                attachment.downloadedSize = 0;
                                attachment.filePath = null;

                                if (attachmentId >= 0) {
                                    ids.add(attachmentId);
                                }
                            }
                        }

                        try {
                            // Let the media scanner pick up the deleted files.
                            MediaScannerConnection.scanFile(context, filePaths.toArray(
                                    new String[filePaths.size()]),null, null);
                        } catch (Exception ex) {
                            // A scan failure is only logged, so the ids are still returned and the
                            // consumer still resets the rows.
                            EmailLog.i(logTag, "addCompletedDownload error : " + ex.getMessage());
                        }
                        return ids;
                    }
                }, new Consumer<ArrayList<Long>>() {
                    @Override
                    public void accept(ArrayList<Long> ids) {
                        // For each returned id, a provider update clears state, destination,
                        // downloaded size, content uri and download path. The row uri is built
                        // from the id, and layout goes with it to updateRecordWithToken.
                        for (long id : ids) {
                            ContentValues values = new ContentValues();
                            values.put("uiState", 0);
                            values.put("uiDestination", 0);
                            values.put("uiDownloadedSize", 0);
                            values.put("contentUri", (String) null);
                            values.put("downloadpath", (String) null);
                            AttachmentCommandHandler commandHandler =
                                    AttachmentActionUtil.getCommandHandler(context);
                            commandHandler.updateRecordWithToken(
                                    Uri.parse("content://com.vivo.email.provider/attachment/" + id),
                                    layout, values);
                        }
                    }
                });
                // The callback runs as soon as the background job is queued; it does not wait for
                // the deletion or the provider updates to finish.
                if (runnable != null) {
                    runnable.run();
                }
            }
        }).setNegativeButtonRes(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).create().show();
    }

    private static void dismissDeleteDialog() {
        // Closes the dialog from showUnknownTypeDialog. The reference is cleared only when the
        // dialog was still showing.
        if (sUnknownTypeDialog != null && sUnknownTypeDialog.isShowing()) {
            sUnknownTypeDialog.dismiss();
            sUnknownTypeDialog = null;
        }
    }

    private static Completable pendingMigrationTask;
    public static void cancelMigrationTask() {
        // Cancels only a task that is still active and then drops the reference; an inactive or
        // absent task is left alone.
        if (pendingMigrationTask != null && pendingMigrationTask.isActive()) {
            pendingMigrationTask.cancel();
            pendingMigrationTask = null;
        }
    }

    /**
     * Queues the download of an attachment.
     */
    public static void downloadAttachment(Context context, Attachment attachment,
                                           boolean showNotifications) {
        // The flags value is never written here. queueDownload with flagged set to true is the
        // path that adds it.
        queueDownload(context, attachment, showNotifications, false);
    }

    public static void queueDownload(Context context, Attachment attachment,
                                      boolean showNotifications, boolean flagged) {
        // The record update sets state 2, a destination of 1 with notifications or 0 without,
        // rendition 1 and additional priority 0. The flags column is written only when flagged is
        // true; otherwise the stored flags stay as they are.
        final ContentValues values = new ContentValues();
        values.put("state", 2);
        if (showNotifications) {
            values.put("destination", 1);
        } else {
            values.put("destination", 0);
        }
        values.put("rendition", 1);
        values.put("additionalPriority", 0);
        if (flagged) {
            values.put("flags", 4096);
        }
        AttachmentCommandHandler commandHandler = getCommandHandler(context);
        commandHandler.updateRecord(attachment.uri, values);

    }

    private static Uri toContentUri(Context context, Uri fileUri) {
        String scheme = fileUri != null ? fileUri.getScheme() : null;
        if (scheme != null && scheme.toLowerCase().startsWith("file")) {
            try {
                String filePath = fileUri.getPath();
                if (!TextUtils.isEmpty(filePath)) {
                    File file = new File(filePath);
                    return FileProvider.getUriForFile(context, "com.vivo.email.fileprovider", file);
                }
            } catch (Throwable e) {
                EmailLog.i(logTag, "filePathToContent ERROR: " + fileUri);
            }
        }
        return fileUri;
    }

    private static Uri filePathToUri(Context context, String filePath, boolean isImage) {
        Uri contentUri = null;
        // Images are resolved through the media store even when the file does not exist, since a
        // missing row is inserted. Other files get a FileProvider uri only if they exist, and null
        // otherwise.
        if (isImage) {
            contentUri = getImageContentUri(context, filePath);
        } else if (filePath != null) {
            File file = new File(filePath);
            try {
                if (file.exists()) {
                    contentUri = FileProvider.getUriForFile(context, "com.vivo.email.fileprovider", file);
                }
            } catch (Throwable e) {
                EmailLog.i(logTag, "filePathToContent ERROR: " + filePath);
            }
        }
        return contentUri;
    }

    private static long getAttachmentIdFromUri(Uri contentUri) {
        // Returns -1 unless the uri has more than two path segments and the second one is all
        // digits. For example, a/42/b gives 42, while attachment/42, with only two segments, gives
        // -1.
        long attachmentId = -1;
        if (contentUri != null) {
            List<String> segments = contentUri.getPathSegments();
            if (segments.size() > 2) {
                String id = segments.get(1);
                if (id != null && StringEx.isDigits(id))
                    attachmentId = Long.parseLong(id);
            }
        }
        return attachmentId;
    }

    private static AttachmentCommandHandler getCommandHandler(Context context) {
        // Each call returns a new handler, so callers share no handler state.
        return new AttachmentCommandHandler(context);
    }

    private static String lastPathSegment(String name) {
        // Keeps only the final name element, so "dir/sub/report.pdf" gives "report.pdf". Both "."
        // and ".." give an empty string, which the callers then replace or write around.
        String fileName = new File(name).getName();
        return ".".equals(fileName) || "..".equals(fileName) ? "" : fileName;
    }

    /**
     * Read the first 32 bytes of a file and put in a string as HEX
     */
    public static String readFileHeaderHex(String file) {
        FileInputStream fis = null;
        // A short file fills fewer than 32 bytes; the rest stays zero and is still encoded, so any
        // readable file yields 64 hex characters. Any failure to open or read yields an empty
        // string.
        byte[] buffer = new byte[32];
        try {
            fis = new FileInputStream(file);
            fis.read(buffer, 0, 32);
            return bytesToHex(buffer);
        } catch (Exception e) {
            return "";
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                }
            }
        }
    }

    private static Uri getImageContentUri(Context context, String filePath) {
        Uri contentUri = null;
        try {
            ContentResolver resolver = context.getContentResolver();
            Uri imageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            try (Cursor cursor = resolver.query(imageUri, new String[] {
                            MediaStore.Images.Media._ID },
                    MediaStore.Images.Media.DATA + "=? ",
                    new String[] { filePath }, null)) {
                if (cursor != null && cursor.moveToFirst()) {
                    int index = cursor.getColumnIndex(MediaStore.Images.Media._ID);
                    if (index >= 0) {
                        int id = cursor.getInt(index);
                        contentUri = Uri.withAppendedPath(Uri.parse("content://media/external/images/media"), "" + id);
                    }
                }
                // When no row was found, a row holding only the path is inserted, and the insert
                // result is returned. Any exception is logged and the value found so far is
                // returned, which may be null.
                if (contentUri == null) {
                    ContentValues values = new ContentValues();
                    values.put(MediaStore.Images.Media.DATA, filePath);
                    contentUri = context.getContentResolver().insert(imageUri, values);
                }
            }
        } catch (Exception ex) {
            EmailLog.i(logTag, "error on getImageContentUri cursor: " + ex.getMessage());
        }
        return contentUri;
    }

    private static boolean checkStorageAvailable(Context context, long fileSize) {
        // Compares the needed size with the free space at the external attachment directory. For
        // example, 5 MB needed with 3 MB free shows the low-storage message and returns false.
        File file = AttachmentUtilities.getExternalStorageDir(context);
        long availableSpace = StorageManagerUtil.getAvailableSpace(file.getAbsolutePath());
        if (fileSize > availableSpace) {
            MainDispatcher.showToast(context,
                    R.string.message_view_status_device_storage_low, 0);
            return false;
        }
        return true;
    }

    private static boolean isPackageArchive(Context context, File file) {
        try {
            PackageManager pm = context.getPackageManager();
            // Parsed with flags 0; any exception counts as not a package archive.
            PackageInfo pk = pm.getPackageArchiveInfo(file.getAbsolutePath(), 0);
            return pk != null && pk.applicationInfo != null;
        } catch (Exception e) {
            return false;
        }
    }

    private static boolean canResolveViewIntent(Context context, Attachment attachment,
                                                 String mimeTypeForUI) {
        String mimeType = mimeTypeForUI;
        // An empty or "application/octet-stream" type is replaced by a guess from the file path.
        // If the type is still unknown, false is returned without asking the package manager.
        // Otherwise an ACTION_VIEW intent with the saved-file uri, which may be null, is resolved
        // using MATCH_DEFAULT_ONLY.
        if (TextUtils.isEmpty(mimeType) || "application/octet-stream".equals(mimeType)) {
            mimeType = MimeTypes.getMimeTypeFromMediaFile(attachment.filePath);
        }
        if (!TextUtils.isEmpty(mimeType) && !"application/octet-stream".equals(mimeType)) {
            final Intent intent = new Intent(Intent.ACTION_VIEW);
            final Uri uri = getAttachmentUri(context, attachment, false, false);
            intent.setDataAndType(uri, mimeType);
            final PackageManager pm = context.getPackageManager();
            final ResolveInfo foundActivity = pm.resolveActivity(intent,
                    PackageManager.MATCH_DEFAULT_ONLY);
            return (foundActivity != null);
        }

        return false;
    }

    public static boolean isDatAttachment(String fileName) {
        // Matches names ending in ".dat", ignoring case.
        final Pattern DAT_TYPE = Pattern.compile("\\.dat$", Pattern.CASE_INSENSITIVE);
        // The suffix is matched at the end only: "winmail.DAT" matches, while "data.dat.txt" does
        // not.
        if (DAT_TYPE.matcher(fileName).find()) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean isSmsType(String extensionType) {
        if (TextUtils.isEmpty(extensionType)) {
            return false;
        }
        // "SMS" and "sms" both return true; null or empty returns false.
        extensionType = extensionType.toLowerCase();
        return "sms".equalsIgnoreCase(extensionType);
    }

    private static void launchGalleryEdit(Context context, Intent intent, ArrayList<String> imageUri,
                                           int index, boolean isCompose) {
        // The gallery action receives the uri strings, the start index, a fixed save path with its
        // tip text and this app's package for editing. FLAG_ACTIVITY_CLEAR_TASK is added to the
        // flags the caller already set.
        Bundle params = new Bundle();
        intent.setAction("com.vivo.gallery.ACTION_VIEW");
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        params.putStringArrayList("ImagesUri", imageUri);
        params.putInt("custom", 273);
        params.putInt("Index", index);
        params.putString("save_path", "/Download/Email");
        String tipString = context.getString(R.string.message_view_status_attachment_saved_to_store_ex);
        params.putString("save_tips", tipString);
        params.putString("edit_package", "com.vivo.email");
        params.putString("view_src", "emails");
        intent.putExtras(params);
        try {
            // The compose screen starts the gallery for a result with a request code that depends
            // on isCompose. The conversation, attachment list and main screens use the non-compose
            // code, and any other context starts it without a result. Launch failures are only
            // logged.
            if (context instanceof EmailComposeActivity) {
                if (isCompose) {
                    ((EmailComposeActivity) context).startActivityForResult(intent, 1018);
                } else {
                    ((EmailComposeActivity) context).startActivityForResult(intent, 1019);
                }
            } else if (context instanceof ConversationViewActivity ||
                    context instanceof AttachmentListParentActivity || (context instanceof MainActivity)) {
                ((Activity)context).startActivityForResult(intent, 1019);
            } else {
                context.startActivity(intent);
            }
        } catch (Exception e) {
            EmailLog.i(logTag, e.getMessage(), "jumpToGalleryEdit failed.");
        }
    }

    private static void deletePendingFiles() {
        // Each stored uri is mapped back to a file path. Entries whose file is already gone stay
        // in the list.
        if (sPendingDeleteUris == null || sPendingDeleteUris.size() == 0) {return;}
        Iterator<Uri> iterator = sPendingDeleteUris.iterator();
        while (iterator.hasNext()) {
            Uri u = iterator.next();
            File f = new File(u.getPath());
            if (f.exists()) {
                iterator.remove();
                f.delete();
            }
        }
    }

    private static void onUnknownTypeSelected(Activity context, Attachment attachment, String unknownMimeType, DialogInterface dialog, int which) {
        // The positions follow the item order built in showUnknownTypeDialog: text, audio, video,
        // image, then other, which retries with the type that failed. Any other position does
        // nothing.
        switch (which) {
            case 0:
                openWithMimeType(context, attachment, "text/plain");
                break;
            case 1:
                openWithMimeType(context, attachment, "audio/*");
                break;
            case 2:
                openWithMimeType(context, attachment, "video/*");
                break;
            case 3:
                openWithMimeType(context, attachment, "image/*");
                break;
            case 4:
                openWithMimeType(context, attachment, unknownMimeType);
                break;
        }
    }

    public static void openAttachment(Context context, Attachment attachment, List<Attachment> imageAttachments) {
        String mimeType = attachment.getContentType();
        // Stream and direct-view types open from the content uri. Images pass a null uri so that
        // viewAttachment falls back to the content uri and can choose the gallery. Any other type
        // needs a saved file; when there is none, it is saved with action 1, which views it once
        // saved.
        if (MimeTypes.isStreamType(mimeType) || MimeTypes.isDirectViewType(mimeType)) {
            viewAttachment(context, attachment, attachment.contentUri, imageAttachments);
        } else if (MimeTypes.isImageMimeType(mimeType)) {
            viewAttachment(context, attachment, null, imageAttachments);
        } else {
            Uri uri = getAttachmentUri(context, attachment, false, false);
            if (uri == null) {
                // 1: view once saved
                AttachmentActionUtil.saveAttachmentAsync(context, attachment, 1);
            } else {
                viewAttachment(context, attachment, uri, imageAttachments);
            }
        }
    }

    private static void openWithMimeType(Context context, Attachment attachment, String mimeType) {
        AttachmentActionUtil.dismissDeleteDialog();
        Uri uri = attachment.contentUri != null ? attachment.contentUri : attachment.uri;
        if (!TextUtils.isEmpty(attachment.filePath)) {
            File file = new File(attachment.filePath);
            if (file.exists()) {
                uri = Uri.fromFile(file);
            }
        }
        startViewIntent(context, attachment, toContentUri(context, uri), mimeType, true);
    }

    public static void openComposeAttachment(Context context, Attachment attachment) {
        if (!TextUtils.isEmpty(attachment.filePath)) {
            File file = new File(attachment.filePath);
            Uri uri;
            if (file.exists()) {
                uri = Uri.fromFile(file);
            } else {
                if (attachment.filePath.startsWith("file:///")) {
                    uri = Uri.parse(attachment.filePath);
                } else {
                    EmailLog.e(logTag, "openFromComposeView file not exists : " + attachment.getName());
                    uri = (attachment.contentUri != null) ? attachment.contentUri : attachment.uri;
                }
            }
            viewAttachment(context, attachment, uri, null);
        } else {
            openAttachment(context, attachment, null);
        }
    }

    public static void replaceAttachment(Attachment attachment, Uri uri) {
        try {
            // A fresh attachment is built from the uri by a temporary AttachmentsView, and its
            // name, size, uris, types, flags and path are copied into the given object. When
            // building fails, the given attachment keeps its old values.
            AttachmentsView view = new AttachmentsView(EmailApplication.getINSTANCE());
            Attachment att = view.buildAttachment(uri);
            if (att != null) {
                attachment.name = att.getName();
                attachment.size = att.size;
                attachment.contentUri = att.contentUri;
                attachment.contentType = att.contentType;
                attachment.mimeType = att.getContentType();
                attachment.flags = att.flags;
                attachment.filePath = att.filePath;
            }
            view.release();
        } catch (AttachmentsView.AttachmentFailureException e) {
            EmailLog.e(logTag, "replaceAttachment fail message:" + e.getMessage());
        }
    }

    public static void saveAttachmentAsync(Context context, Attachment attachment, int action) {
        // The copy runs in the background with persist set to true. showActionToast shows a
        // message only for actions 0, 3 and 4, so view (1) and share (2) show none. A blank path
        // ends the work, while action 2 with path /x/a.pdf shares a FileProvider uri for that
        // file.
        JobExecutor.executeAsync(new Callable<String>() {
            @Override
            public String call() {
                return resolveLocalPath(context, attachment, action);
            }
        }, new Consumer<String>() {
            @Override
            public void accept(String path) {
                if (!TextUtils.isEmpty(path)) {
                    AttachmentActionUtil.showActionToast(context, action);
                }
                if (TextUtils.isEmpty(path) || TextUtils.isEmpty(path.trim()))
                    return;

                switch (action) {
                    case 1: // view
                        attachment.filePath = path;
                        Uri uri = Uri.parse("file://" + path);
                        viewAttachment(context, attachment, uri, null);
                        break;
                    case 2: // share
                        Uri shareUri = filePathToUri(context, path, false);
                        startShareIntent(context, attachment, shareUri);
                        break;
                }
            }
        });
    }

    public static void saveAttachmentWithNotification(Context context, Attachment attachment,
                                                      int action, EmailContent.Attachment attachmentFile,
                                                      Map<Long, Attachment> attachments, Attachment att) {
        // The path is resolved as in saveAttachmentAsync. When att is non-null and the path is not
        // blank, attachmentFile is dereferenced, so it must not be null. The saved attachment goes
        // into the map under its id, and all map values serve as the image list when att is
        // opened.
        JobExecutor.executeAsync(new Callable<String>() {
            @Override
            public String call() {
                return resolveLocalPath(context, attachment, action);
            }
        }, new Consumer<String>() {
            @Override
            public void accept(String path) {
                if (!TextUtils.isEmpty(path)) {
                    AttachmentActionUtil.showActionToast(context, action);
                }
                if (att == null || TextUtils.isEmpty(path) || TextUtils.isEmpty(path.trim()))
                    return;

                attachment.filePath = path;
                attachments.put(attachment.id, attachment);
                // att is opened only for a stored record, one with an id above zero, whose mime
                // type is not a direct-view type. The saved notification is posted in every case
                // that gets this far.
                if (attachmentFile.getId() > 0 &&
                        !MimeTypes.isDirectViewType(attachmentFile.mMimeType)) {
                    openAttachment(context, att, new ArrayList<Attachment>(attachments.values()));
                    AttachmentDownloadNotifier.clearProgress();
                }
                AttachmentDownloadNotifier.notifySaved(attachmentFile);
            }
        });
    }

    @SuppressLint("CheckResult")
    private static void collectShareUris(Context context, ArrayList<Attachment> attachments, int action, boolean useCloud) {
        // A one-element array lets the background callable record whether every item is an image.
        // The value is reset at the start of each run.
        final boolean[] allImages = {true};
        JobExecutor.executeAsync(new Callable<ArrayList<Uri>>() {
            @Override
            public ArrayList<Uri> call() {
                // The result is kept per run and copied to the static flag right before
                // shareMultipleUris reads it.
                allImages[0] = true;
                final ArrayList<Uri> shareUris = new ArrayList<Uri>();
                for (Attachment a : attachments) {
                    boolean isPic = MimeTypes.isImageMimeType(a.getContentType());
                    if (!isPic) {
                        allImages[0] = false;
                    }
                    // useCloud is passed as allowNonDownloadedFile, so an existing file gives a
                    // plain path uri for the cloud intent. Otherwise, images get a media store uri
                    // and other files a FileProvider uri.
                    Uri savedUri = getAttachmentUri(context, a, useCloud, isPic);
                    if (savedUri == null) {
                        // An attachment with no saved file is copied first. For cloud upload the
                        // saved path itself is parsed; otherwise images are resolved through the
                        // media store and other files through FileProvider.
                        String savedPath = resolveLocalPath(context, a, action);
                        if (!TextUtils.isEmpty(savedPath)) {
                            if (useCloud) {
                                savedUri = Uri.parse(savedPath);
                            } else {
                                if (isPic) {
                                    savedUri = getImageContentUri(context, savedPath);
                                } else {
                                    savedUri = filePathToUri(context, savedPath, isPic);
                                }
                            }
                        }
                    }
                    // Items that end without a uri are dropped, so the shared list can be shorter
                    // than the attachment list.
                    if (savedUri != null) {
                        shareUris.add(savedUri);
                    }
                }
                return shareUris;
            }
        }, new Consumer<ArrayList<Uri>>() {
            @Override
            public void accept(ArrayList<Uri> shareUris) {
                // The uris are shared only for action 2, the only action shareAttachments passes,
                // and only when at least one uri was found.
                if(shareUris != null && !shareUris.isEmpty() && action == 2){
                    sAllImageAttachments = allImages[0];
                    shareMultipleUris(context, shareUris, useCloud);
                }
            }
        });
    }

    /**
     * Save the edited images from gallery.
     */
    public static void saveGalleryEditedImages(Context context, Intent intent) {
        // A null context or intent does nothing.
        if(context == null || intent == null){
            return;
        }
        JobExecutor.executeAsync(new Callable<HashMap<Uri, String>>() {
            @Override
            public HashMap<Uri, String> call() {
                HashMap<Uri, Uri> imagesUri = new HashMap<Uri, Uri>();
                try {
                    // The extra is expected to map each source image uri to its edited uri. A
                    // missing extra or one of another type is caught and logged, which leaves the
                    // map empty, so nothing is saved.
                    HashMap<Uri, Uri> extraUris =
                            (HashMap<Uri, Uri>) intent.getSerializableExtra("ImagesUri");
                    if (extraUris != null && extraUris.entrySet() != null) {
                        // Keep only the images the gallery changed.
                        for (HashMap.Entry<Uri, Uri> set : extraUris.entrySet()) {
                            // Entries whose edited uri string equals the source uri string are
                            // unchanged images and are left out.
                            if (!set.getKey().toString().equals(set.getValue().toString())) {
                                imagesUri.put(set.getKey(), set.getValue());
                            }
                        }
                    }
                } catch (Exception e) {
                    EmailLog.i(logTag, "saveGalleryEditImage query editImage error: " + e.getMessage());
                }
                HashMap<Uri, String> editedImagePathmap = new HashMap<Uri, String>();
                for(HashMap.Entry<Uri,Uri> set: imagesUri.entrySet()){
                    Uri sourceUri = set.getKey();
                    Uri editedUri = set.getValue();
                    String filePath = StringCompat.orEmpty(sourceUri.getPath());
                    String editedFilePath = StringCompat.orEmpty(editedUri.getPath());
                    if(!filePath.isEmpty() && !editedFilePath.isEmpty()){
                        String fileName = "";
                        // For a source path ending in "/RAW", the name comes from the last "/."
                        // part of the edited path, with "/." turned into "/" and a fixed marker
                        // text removed. So ".../.edit.jpg" gives "/edit.jpg". Any other source
                        // uses its last segment with the slash, so "/x/pic.jpg" gives "/pic.jpg".
                        // A File built from the directory and "/pic.jpg" resolves inside that
                        // directory.
                        if(filePath.endsWith("/RAW")){
                            if(editedFilePath.lastIndexOf("/.") > 0){
                                fileName = editedFilePath.substring(editedFilePath.lastIndexOf("/.")).replace("/.", "/").replace("vivo_office_temp", "");
                            }
                        }else{
                            if(filePath.lastIndexOf("/") > 0){
                                fileName = filePath.substring(filePath.lastIndexOf("/"));
                            }
                        }
                        File destFile;
                        InputStream inputStream = null;
                        try {
                            destFile = AttachmentUtilities.getExternalStorageDir(context);
                            inputStream =
                                    context.getContentResolver().openInputStream(editedUri);
                            try {
                                // When no unique file can be made and the name contains characters
                                // that are not allowed, those characters are stripped and the
                                // attempt is repeated. The stripped set is backslash, slash,
                                // colon, star, question mark, quote, angle brackets and pipe, so
                                // "a:b.jpg" becomes "ab.jpg".
                                destFile = FileEx.createUniqueFile(new File(destFile, fileName), true);
                            } catch (IOException e) {
                                if (AttachmentUtilities.hasInvalidFileNameChars(fileName)) {
                                    fileName = Pattern.compile("[\\\\/:*?\"<>|]")
                                            .matcher(fileName).replaceAll("");
                                    destFile = FileEx.createUniqueFile(new File(destFile, fileName), true);
                                }
                            }
                            // The edited content is streamed into the new file, and the map then
                            // links the edited uri to the saved absolute path. Any failure for one
                            // image is logged and the loop moves on to the next.
                            try (FileOutputStream outputStream = new FileOutputStream(destFile)) {
                                IOUtils.copy(inputStream, outputStream);
                                outputStream.flush();
                            }
                            filePath = destFile.getAbsolutePath();
                            if (!TextUtils.isEmpty(filePath)) {
                                editedImagePathmap.put(editedUri, filePath);
                            }
                        } catch (IOException e) {
                            EmailLog.i(logTag, "saveGalleryEditImage  inputStream error: " + e.getMessage());
                        } catch (Exception e) {
                            EmailLog.i(logTag, "saveGalleryEditImage   error: " + e.getMessage());
                        } finally {
                            if (inputStream != null) {
                                try {
                                    inputStream.close();
                                } catch (Throwable e) {}
                            }
                        }
                    }else{
                        EmailLog.i(logTag, "saveGalleryEditImage Uri from Gallery is invalid.");
                    }
                }
                return editedImagePathmap;
            }
        }, new Consumer<HashMap<Uri, String>>() {
            @Override
            public void accept(HashMap<Uri, String> editedImagePathmap) {
                // When at least one image was saved, a snackbar is shown on the top activity.
                // instanceof is false for null, so with no top activity a long toast is shown
                // instead.
                if(editedImagePathmap.entrySet() != null && editedImagePathmap.entrySet().size() > 0){
                    Activity activity = ActivityStack.getTopActivity();
                    if (activity instanceof Activity) {
                        String message = context.getString(R.string.edit_pictures_saved) + "   ";
                        SnackBarExKt.showSnackBar(activity.getWindow().getDecorView(), message);
                    } else {
                        Toast.makeText(context, R.string.edit_photo_save_hint, Toast.LENGTH_LONG).show();
                    }
                }
            }
        });
    }

    /**
     * Save, view and share attachment
     */
    public static void saveAttachmentsAsync(Context context, ArrayList<Attachment> attachments, int action) {
        JobExecutor.executeAsync(new Callable<String[]>() {
            @Override
            public String[] call() {
                // An empty list returns null, so the consumer shows nothing.
                int size = attachments.size();
                if (size == 0) {return null;}
                String[] savedPaths = new String[size];
                for (int i = 0; i < size; i++) {
                    // With action 3, the last item is copied with action 0. In copyToLocalFile
                    // both 0 and 3 skip reuse of an existing download, so that step treats them
                    // the same. Every copy here uses persist false.
                    if (i == size - 1 && action == 3) {
                        savedPaths[i] = copyToLocalFile(context, attachments.get(i), 0, false);
                    } else {
                        savedPaths[i] = copyToLocalFile(context, attachments.get(i), action, false);
                    }
                }
                return savedPaths;
            }
        }, new Consumer<String[]>() {
            @Override
            public void accept(String[] savedPaths) {
                if (savedPaths == null || savedPaths.length == 0)
                    return;
                // The array is non-null whenever the list was not empty, so the message for
                // actions 0, 3 and 4 appears even if single copies returned empty paths.
                AttachmentActionUtil.showActionToast(context, action);

                if (action == 3) {
                    try {
                        // Action 3 hands every saved path to the media scanner at once. Other
                        // actions walk the paths by index, which matches the attachment list, and
                        // view or share each non-blank one.
                        MediaScannerConnection.scanFile(context, savedPaths,null, null);
                    } catch (Exception ex) {
                        EmailLog.i(logTag, "addCompletedDownload error : " + ex.getMessage());
                    }
                } else {
                    for (int i = 0; i < savedPaths.length; i++) {
                        String savedPath = savedPaths[i];
                        Attachment att = attachments.get(i);
                        if (TextUtils.isEmpty(savedPath) || TextUtils.isEmpty(savedPath.trim()))
                            continue;

                        switch (action) {
                            case 1: // view
                                att.filePath = savedPath;
                                Uri uri = Uri.parse("file://" + savedPath);
                                viewAttachment(context, att, uri, attachments);
                                break;
                            case 2: // share
                                Uri shareUri = filePathToUri(context, savedPath, false);
                                startShareIntent(context, att, shareUri);
                                break;
                        }
                    }
                }
            }
        });
    }

    public static void saveEmlAttachment(Context context, Attachment att) {
        if (att == null) {
            EmailLog.i(logTag, "Attachment is NULL.");
            return;
        }
        // Unlike the other methods, the attachment uri is tried before the content uri here. A
        // stream that cannot be opened is logged and nothing is written.
        Uri uri = att.uri != null ? att.uri : att.contentUri;
        if (uri == null) {
            EmailLog.i(logTag, "Attachment uri are all NULL.");
            return;
        }
        InputStream copyFrom;
        try {
            copyFrom = context.getContentResolver().openInputStream(uri);
        } catch (FileNotFoundException e) {
            EmailLog.i(logTag, "saveOfEml open error: " + e);
            return;
        }
        if (copyFrom != null) {
            // Append a time stamp to the file name
            StringBuilder saveFileName = new StringBuilder(lastPathSegment(att.getName()));
            int index = saveFileName.lastIndexOf(".");
            if (index >= 0) {
                saveFileName.insert(index, "_" + System.currentTimeMillis());
            } else {
                saveFileName.append("_").append(System.currentTimeMillis());
            }
            // The file is written straight into the external attachment directory without a
            // unique-name check; the time stamp is what separates repeated saves of the same name.
            File localName = new File(AttachmentUtilities.getExternalStorageDir(context), saveFileName.toString());
            try (FileOutputStream copyTo = new FileOutputStream(localName)) {
                IOUtils.copy(copyFrom, copyTo);
                copyTo.flush();
                if (!TextUtils.isEmpty(localName.getAbsolutePath())) {
                    // The success toast appears once the copy has finished. An IOException is only
                    // logged and shows no toast, and the source stream is closed in every case.
                    Toast.makeText(context, R.string.message_view_status_attachment_saved_to_store_ex
                            , Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(context, R.string.eml_saving_failed_general_hint
                            , Toast.LENGTH_SHORT).show();
                }
            } catch (IOException e) {
                EmailLog.i(logTag, "saveOfEml copy error: " + e);
            } finally {
                try {
                    copyFrom.close();
                } catch (Throwable e) {}
            }
        }
    }

    public static String resolveLocalPath(Context context, Attachment attachment, int action) {
        // Used by the view, share and notification paths; it always persists the saved copy,
        // unlike saveAttachmentsAsync.
        return copyToLocalFile(context, attachment, action, true);
    }

    /**
     * Copies the attachment content into the local attachment directory and returns the saved path,
     * an empty string on failure or {@code null} when the attachment has no content uri.
     */
    public static String copyToLocalFile(Context context, Attachment attachment, int action, boolean persist) {
        // A null content uri returns null, which callers can tell apart from an empty string that
        // marks a failed copy.
        Uri contentUri = attachment.contentUri;
        EmailContent.Attachment attachmentFile = null;
        if (contentUri == null) {
            return null;
        }
        long attachmentId = getAttachmentIdFromUri(contentUri);
        if (attachmentId >= 0) {
            attachmentFile = EmailContent.Attachment.restoreAttachmentWithId(context, attachmentId);
        }
        long fileSize = attachment.size;
        boolean stored;
        if (attachmentFile != null) {
            // A download that still exists on disk is reused for any action other than 0, 2 and 3,
            // such as view (1) or 4. Share and both save actions always write a new copy.
            if (action != 3 && action != 2 && attachmentFile.mDownloadPath != null && action != 0
                    && new File(attachmentFile.mDownloadPath).exists()) {
                return attachmentFile.mDownloadPath;
            }
            // When the record has a cached file uri, that uri becomes the source for the copy. A
            // parse error keeps the original content uri.
            String cachedUri = attachmentFile.getCachedFileUri();
            if (cachedUri != null) {
                try {
                    contentUri = Uri.parse(cachedUri);
                } catch (Exception e) {
                    EmailLog.i(logTag, "Cached uri is invalid: " + e);
                }
            }
            // The storage check uses the record's size when a record exists, and the attachment's
            // own size otherwise.
            fileSize = attachmentFile.mSize;
            stored = true;
        } else {
            stored = false;
        }
        // Too little space returns an empty string after the low-storage message is shown.
        if (!checkStorageAvailable(context, fileSize)) {
            return "";
        }
        InputStream inputStream;
        try {
            // A stream that cannot be opened, because the file is missing or access is denied,
            // gives an empty string.
            inputStream = context.getContentResolver().openInputStream(contentUri);
        } catch (FileNotFoundException | SecurityException e) {
            EmailLog.i(logTag, "Saving file error: " + e.getMessage());
            return "";
        }
        if (stored) {
            // For a stored record, the destination is set to 1 and
            // AttachmentUtilities.saveAttachment writes the file and records its path. The record
            // is then read again to get that path, or an empty string if it has none. On this path
            // the stream is handed on and not closed here.
            attachmentFile.mUiDestination = 1;
            AttachmentUtilities.saveAttachment(context, inputStream, attachmentFile, persist);
            EmailContent.Attachment savedFile = EmailContent.Attachment.restoreAttachmentWithId(context, attachmentId);
            if (savedFile != null && savedFile.mDownloadPath != null) {
                return savedFile.mDownloadPath;
            }
            return "";
        }
        // Without a record, the copy goes into the external attachment directory, named by the
        // last path element of the attachment name, or "empty" when that is blank.
        File destFile = AttachmentUtilities.getExternalStorageDir(context);
        String fileName = TextUtils.isEmpty(attachment.getName()) ? "" : lastPathSegment(attachment.getName());
        if (TextUtils.isEmpty(fileName)) {
            fileName = "empty";
        }
        try {
            try {
                // createUniqueFile picks a free name next to any existing file. If it fails and
                // the name has characters that are not allowed, they are stripped and the attempt
                // is repeated. Otherwise destFile stays the directory, opening it for writing
                // fails, and an empty string is returned.
                destFile = FileEx.createUniqueFile(new File(destFile, fileName), true);
            } catch (IOException e) {
                if (AttachmentUtilities.hasInvalidFileNameChars(fileName)) {
                    String validName = Pattern.compile("[\\\\/:*?\"<>|]").matcher(fileName).replaceAll("");
                    destFile = FileEx.createUniqueFile(new File(destFile, validName), true);
                }
            }
            try (FileOutputStream outputStream = new FileOutputStream(destFile)) {
                IOUtils.copy(inputStream, outputStream);
                outputStream.flush();
            }
            return destFile != null ? destFile.getAbsolutePath() : "";
        } catch (IOException e) {
            EmailLog.i(logTag, "Saving file error: " + e.getMessage());
            return "";
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Throwable e) {}
            }
        }
    }

    /**
     * Converts an attachment into a {@link Uri} that can be shown to other
     * applications that might want to use them.
     *
     * @param context
     * @param attachment The file to get a local URI for
     * @param allowNonDownloadedFile return the plain file path as uri instead of a content uri
     * @param isPic - resolve through the media store
     * @return A URI for the saved file, or {@code null} when there is no saved file.
     */
    private static Uri getAttachmentUri(Context context, Attachment attachment, boolean allowNonDownloadedFile, boolean isPic) {
        String filePath = attachment.filePath;
        // A missing path or a file that is gone returns null, which callers use as the signal to
        // save first. With allowNonDownloadedFile set, the raw path is parsed as the uri.
        if (filePath !=null && new File(filePath).exists()) {
            return allowNonDownloadedFile ? Uri.parse(filePath) : filePathToUri(context, filePath, isPic);
        }
        return null;
    }

    /**
     * Views an attachment. Images with a list of attachments are opened in the gallery, everything
     * else through a view intent.
     *
     * @param context
     * @param attachment the attachment being requested for view
     * @param localUri - the uri to open, the content uri when {@code null}.
     * @param attachments
     */
    public static synchronized void viewAttachment( final Context context, final Attachment attachment, Uri localUri, List<Attachment> attachments) {
        if (context == null) {
            EmailLog.e(logTag, "viewAttachment with null context");
            return;
        }
        // A null localUri falls back to the content uri; when both are null, nothing opens.
        if (localUri == null && attachment.contentUri == null) {
            EmailLog.e(logTag, "viewAttachment with null content uri");
            return;
        }
        if (localUri == null) {
            localUri = attachment.contentUri;
        }
        final String mimeType = attachment.getContentType();

        // Only images that have a path or a content uri join the gallery list, and the requested
        // one is found by equals. For example, [doc, imgA, imgB] opened at imgB gives the list
        // [imgA, imgB] and position 1.
        if (MimeTypes.isImageMimeType(mimeType) && attachments != null){
            List<Attachment> imageAtts = new ArrayList<>();
            int pos = -1;
            for (int i = 0; i < attachments.size(); i++) {
                Attachment att = attachments.get(i);
                if (MimeTypes.isImageMimeType(att.getContentType()) &&
                        (!TextUtils.isEmpty(att.filePath) || att.contentUri != null)) {
                    imageAtts.add(att);
                    if (attachment.equals(att)) {
                        pos = imageAtts.size() - 1;
                    }
                }

            }
            // When the requested image is not in that list, it opens through a view intent
            // instead.
            if (pos > -1) {
                openInGallery(context, pos, imageAtts, false);
                return;
            }
        }

        openAttachmentFile(context, attachment, mimeType, localUri);
    }

    private static void showActionToast(Context context, int action) {
        //Must use activity's window.
        Activity activity = ActivityStack.getTopActivity();
        if (activity != null) {
            View parentView =activity.getWindow().getDecorView();
            // Action 4 shows the downloaded message, and actions 3 and 0 show the saved message.
            // View (1), share (2) and any other action show nothing.
            if (action == 4) {
                SnackBarExKt.showSnackBar(parentView,
                        context.getString(R.string.attachment_tip_downloaded) + "   ");
            } else if (action == 3 || action == 0) {
                SnackBarExKt.showSnackBar(parentView,context.getString(R.string.attachment_tip_saved) + "   ");
            }
        } else {
            EmailLog.i(logTag, "checkIfShowToastByAction context error.");
        }
    }

    private static void openAttachmentFile(final Context context, final Attachment attachment, String mimeType, Uri localUri) {
        // With an existing file, a header whose hex starts with the given prefix and that the
        // package manager can also parse as a package archive is opened as a package archive type.
        // The file then opens by its file uri, which is converted below.
        if (!TextUtils.isEmpty(attachment.filePath)) {
            File file = new File(attachment.filePath);
            if (file.exists()) {
                String header = readFileHeaderHex(file.getAbsolutePath());
                if (header.startsWith("504B0304") &&
                        isPackageArchive(context, file)) {
                    mimeType = "application/vnd.android.package-archive";
                }
                localUri = Uri.fromFile(file);
            } else {
                if (attachment.filePath.startsWith("file:///")) {
                    localUri = Uri.parse(attachment.filePath);
                } else {
                    EmailLog.e(logTag, "openFromComposeView file not exists : " + attachment.getName());
                    localUri = (attachment.contentUri != null) ? attachment.contentUri : attachment.uri;
                }
            }
        }
        // File uris become FileProvider uris before the start. Passing false for isPic enables the
        // type-specific routing in startViewIntent.
        startViewIntent(context, attachment, toContentUri(context, localUri), mimeType, false);
    }

    public static void openInGallery(final Context context, final int position, List<Attachment> attachments, boolean isCompose) {
        // The read grant flag is set on the intent, and each uri is also granted to the gallery
        // package, because the list is passed as strings in extras rather than as the intent data.
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        Uri uri;
        String uriString;
        ArrayList<String> imageArrayString = new ArrayList<String>();
        for (int i = 0; i < attachments.size(); i++) {
            Attachment att = attachments.get(i);

            // An existing local file gives a FileProvider uri. Otherwise the content uri is used,
            // converted only when it has a file scheme.
            if (!TextUtils.isEmpty(att.filePath)) {
                File file = new File(att.filePath);
                if (file.exists()) {
                    uri = FileProvider.getUriForFile(context, "com.vivo.email.fileprovider", file);
                } else {
                    uri = toContentUri(context, att.contentUri);
                }
            } else {
                uri = toContentUri(context, att.contentUri);
            }
            if (uri == null) {
                EmailLog.i(logTag, "can't get uri from file.");
                continue;
            }
            context.grantUriPermission("com.vivo.gallery", uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
            if (position == i) {
                intent.setDataAndType(uri, "image/*");
            }
            // Each uri is normalized and stored as a string in the list the gallery receives.
            uriString = Uris.normalizeScheme(uri).toString();
            imageArrayString.add(uriString);
        }
        launchGalleryEdit(context, intent, imageArrayString, position, isCompose);
    }

    private static void startViewIntent(Context context, Attachment attachment, Uri localUri, String mimeType, boolean isPic) {
        // An empty type falls back to the attachment's own content type.
        if (TextUtils.isEmpty(mimeType)) {
            mimeType = attachment.getContentType();
        }
        final Intent intent = new Intent(Intent.ACTION_VIEW);
        // FLAG_ACTIVITY_NEW_TASK lets a context that is not an activity start the viewer; the read
        // grant covers the content uri in the data.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        EmailLog.e(logTag, "view attachment for mimeType = " + mimeType);
        try {
            intent.setDataAndTypeAndNormalize(Uris.normalizeScheme(localUri), mimeType);
            if (!isPic) {
                // Routing is checked in order. Sms backups go to a fixed importer component;
                // internal-view and TNEF types stay in this app. Names ending in .dat are forced
                // to the TNEF type, and anything else that no activity can view opens the type
                // dialog when the context is an activity. A context that is not an activity starts
                // the intent anyway and ends in the fallback below.
                if (isSmsType(MimeTypes.getLowerCaseExtension(attachment.getName()))) {
                    // Sms backup files are opened by the messaging app's importer.
                    intent.setComponent(new ComponentName("com.android.mms", "com.android.mms.importexport.MmsImportExportActivity"));
                } else if (MimeTypes.isInternalViewType(mimeType) || MimeTypes.isTnefMimeType(mimeType)) {
                    intent.setPackage(context.getPackageName());
                    if (MimeTypes.isTnefMimeType(mimeType)) {
                        intent.putExtra(AttachmentListParentFragment.KEY_LAUNCH_TYPE, AttachmentListParentFragment.TNEF_TYPE_VALUE);
                        // The sticky event carries the attachment to the screen started here;
                        // sticky posting lets a subscriber that registers after the post still
                        // receive it.
                        EventBus.DEFAULT.postSticky(new TNEFBaseParentAttachment(attachment));
                    }
                } else if (isDatAttachment(attachment.getName())) {
                    intent.setDataAndTypeAndNormalize(Uris.normalizeScheme(localUri), "application/ms-tnef");
                    intent.setPackage(context.getPackageName());
                    intent.putExtra(AttachmentListParentFragment.KEY_LAUNCH_TYPE, AttachmentListParentFragment.TNEF_TYPE_VALUE);
                    EventBus.DEFAULT.postSticky(new TNEFBaseParentAttachment(attachment));
                } else if (!canResolveViewIntent(context, attachment, mimeType)) {
                    if (context instanceof Activity) {
                        showUnknownTypeDialog((Activity) context, attachment, mimeType);
                        return;
                    }
                }
            }
            // A single start with no chooser; ActivityNotFoundException leads to the fallbacks
            // below.
            context.startActivity(intent, null);
        } catch (ActivityNotFoundException e) {
            // Retry excel files with the spreadsheet mime type.
            if ("application/excel".equalsIgnoreCase(mimeType)) {
                intent.setAction(Intent.ACTION_VIEW);
                intent.setDataAndTypeAndNormalize(Uris.normalizeScheme(localUri), "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet");
                // A failure of this second start is only logged.
                try {
                    context.startActivity(intent);
                } catch (ActivityNotFoundException ex) {
                    EmailLog.e(logTag, "Cannot find Activity to open spreadsheet");
                }
            } else if (isPic || !(context instanceof Activity)) {
                EmailLog.e(logTag, "Cannot find Activity to open, open with */*");
                intent.setAction(Intent.ACTION_VIEW);
                intent.setDataAndTypeAndNormalize(Uris.normalizeScheme(localUri), "*/*");
                try {
                    context.startActivity(intent);
                } catch (ActivityNotFoundException ex) {
                    EmailLog.e(logTag, "Cannot find Activity to open with */*");
                }
            } else {
                showUnknownTypeDialog((Activity) context, attachment, mimeType);
            }
        } catch (Exception e) {
            // Any other exception from building or starting the intent is only logged.
            EmailLog.w(logTag, e, "Start Activity for intent unknown = " + isPic);
        }
    }

    private static void shareMultipleUris(Context context, ArrayList<Uri> uriList, boolean isCloud) {
        // Nothing is shared for a null or empty list.
        if(uriList == null || uriList.isEmpty()){
            return;
        }
        Intent shareIntent = new Intent();
        if(isCloud){
            // For cloud upload, the uris travel as strings in a list extra of a fixed select
            // action, together with source package and selector extras. Start failures are only
            // printed.
            ArrayList<String> sUris = new ArrayList<String>();
            for(Uri u : uriList){
                sUris.add(u.toString());
            }
            shareIntent.putExtra("source_pkg", EmailContent.EMAIL_PACKAGE_NAME);
            shareIntent.putExtra("from_id", 100);
            shareIntent.putExtra("diskSelectorType", 5);
            shareIntent.putStringArrayListExtra("cloud_disk_upload", sUris);
            shareIntent.setAction("com.vivo.cloud.disk.activity.VdDiskSelectActivity");
            shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                context.startActivity(shareIntent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else{
            shareIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
            shareIntent.addFlags(3); // read and write uri permission
            if (sAllImageAttachments) {
                shareIntent.setType("image/*");
            } else {
                shareIntent.setType("*/*");
            }
            shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uriList);
            Intent shareIntentChooser = Intent.createChooser(shareIntent, context.getString(R.string.attachment_item_action_share));
            shareIntentChooser.addFlags(3); // read and write uri permission
            try {
                // Read and write access is granted to the share package for each uri through the
                // application context. A grant failure is logged and the chooser is still started.
                for (Uri uri: uriList) {
                    context.getApplicationContext().grantUriPermission("com.vivo.share", uri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                }
            } catch (Exception e) {
                EmailLog.i(logTag, "grantUriPermission error in share() : " + e.getMessage());
            }

            try {
                context.startActivity(shareIntentChooser);
            } catch (Throwable e) {
                EmailLog.i(logTag, "startActivity error in share() : " + e.getMessage());
            }
        }
    }

    public static void shareAttachments(Context context, ArrayList<Attachment> attachments, boolean isCloud) {
        // A null or empty list does nothing; otherwise the uris are collected with action 2, which
        // is the only action that shares them.
        if(attachments == null || attachments.size() == 0){
            return;
        }
        collectShareUris(context, attachments, 2, isCloud);
    }

    public static void shareAttachment(Context context, Attachment attachment) {
        // An attachment with a saved file is shared at once. Otherwise it is saved with action 2,
        // and the share starts in that save's consumer.
        Uri savedUri = getAttachmentUri(context, attachment, false, MimeTypes.isImageMimeType(attachment.getContentType()));
        if (savedUri == null) {
            saveAttachmentAsync(context, attachment, 2);
        } else {
            startShareIntent(context, attachment, savedUri);
        }
    }

    private static void startShareIntent(Context context, Attachment attachment, Uri savedUri) {
        if(savedUri == null) return;
        String mimeType = attachment.getContentType();
        Intent sendIntent = new Intent();
        if (mimeType == null || mimeType.length() <= 0) {
            mimeType = "application/*";
        }
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.setType(mimeType);
        sendIntent.putExtra(Intent.EXTRA_STREAM, savedUri);
        sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            context.startActivity(Intent.createChooser(sendIntent, context.getString(R.string.attachment_item_action_share)));
        } catch (Exception e) {
            EmailLog.i(logTag, "startActivity error in share() : " + e.getMessage());
        }
    }

    private static void showUnknownTypeDialog(Activity context, final Attachment attachment, final String unknownMimeType) {
        // The five items are built in the order onUnknownTypeSelected expects. The dialog is kept
        // in the static field so that a later choice can dismiss it.
        VigourDialogBuilder builder = new VigourDialogBuilder(context, -4);
        builder.setTitle(context.getResources().getString(R.string.open_unknown_file_type_dialog_title));
        builder.setItems(new String[] {
                context.getResources().getString(R.string.open_unknown_file_type_text),
                context.getResources().getString(R.string.open_unknown_file_type_audio),
                context.getResources().getString(R.string.open_unknown_file_type_video),
                context.getResources().getString(R.string.open_unknown_file_type_img),
                context.getResources().getString(R.string.open_unknown_file_type_other)},
                (dialog, which) -> onUnknownTypeSelected(context, attachment, unknownMimeType, dialog, which));
        builder.setNegativeButtonRes(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        sUnknownTypeDialog = builder.create();
        sUnknownTypeDialog.show();
    }

    public static void transmitAttachment(Context context, Attachment att) {
        // Opens the compose screen with one attachment. The subject is the name without its last
        // extension, so "report.final.pdf" gives "report.final". A FileProvider uri is used
        // whenever a path is set; otherwise the content uri is sent.
        Intent intent = new Intent(context, EmailComposeActivity.class);
        intent.setAction(Intent.ACTION_SEND);
        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setType(MimeTypes.normalizeMimeType(att.getContentType()));
        String name = att.getName();
        name = TextUtils.isEmpty(name) ? "" : name;
        int index = name.lastIndexOf('.');
        intent.putExtra(Intent.EXTRA_SUBJECT, (index != -1) ? name.substring(0, index) : name);
        Uri uri = null;
        if (!TextUtils.isEmpty(att.filePath)) {
            uri = FileProvider.getUriForFile(context, "com.vivo.email.fileprovider", new File(att.filePath));
        }
        // Add the attachment to the intent.
        intent.putExtra(Intent.EXTRA_STREAM, (uri != null) ? uri : att.contentUri);
        try {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            EmailLog.i(logTag, "startActivity error in transmit() : " + e.getMessage());
        }
    }

    public static void transmitAttachments(Context context, ArrayList<Attachment> attachments) {
        Intent intent = new Intent(context, EmailComposeActivity.class);
        intent.setAction(Intent.ACTION_SEND_MULTIPLE);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setType("*/*");
        // The list must not be empty, since the subject comes from the first name. The Attachment
        // objects themselves are sent as the parcelable stream extra.
        String name = attachments.get(0).getName();
        name = TextUtils.isEmpty(name) ? "" : name;
        int index = name.lastIndexOf('.');
        intent.putExtra(Intent.EXTRA_SUBJECT, (index != -1) ? name.substring(0, index) : name);
        intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, attachments);
        try {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            EmailLog.i(logTag, "startActivity error in transmitV2() : " + e.getMessage());
        }
    }

    /**
     * Queues the download of an attachment after checking the network state
     * and the available storage.
     */
    public static void downloadWithNetworkCheck(final Context context, final Attachment attachment, final boolean showNotifications) {
        // Checks run in order: connection, firewall prompt, then Wi-Fi. With no connection, only
        // an activity sees a dialog; a true result from the firewall prompt ends the call.
        if (!NetworkConnectivity.isConnected()) {
            if (context instanceof Activity) {
                NetworkConnectivity.showNoNetworkDialog((Activity) context);
            }
            return;
        }

        if (DataNwSwitchController.cancelFirewallPopup(context)) {
            return;
        }

        if (!NetworkConnectivity.isWifiConnected()) {
            if (context instanceof Activity) {
                // On mobile data, only an activity gets the data-use dialog, and the storage check
                // and queuing run when its listener fires. A context that is not an activity
                // queues nothing.
                NetworkConnectivity.showMobileDataDialog((Activity) context, 2, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                boolean space = checkStorageAvailable(context, attachment.size);
                                if (!space) {
                                    return;
                                }
                                downloadAttachment(context, attachment, showNotifications);
                            }
                        });
            }
            return;
        }

        // On Wi-Fi, the download is queued at once if there is enough space.
        boolean space = checkStorageAvailable(context, attachment.size);
        if (!space) {
            return;
        }
        downloadAttachment(context, attachment, showNotifications);
    }

    private static String bytesToHex(byte[] bytes) {
        StringBuilder builder = new StringBuilder();
        if (bytes != null && bytes.length > 0) {
            for (byte b : bytes) {
                // Each byte is masked to 0..255 and padded to two upper-case digits, so the bytes
                // 0x0A and -1 give "0AFF". Null or empty input gives an empty string.
                int i = b & 0xff;
                String hex = Integer.toHexString(i).toUpperCase();
                if (hex.length() < 2) {
                    builder.append(0);
                }
                builder.append(hex);
            }
            return builder.toString();
        } else {
            return "";
        }
    }

    public static void updateAttachmentsTable(Context context) {
        JobExecutor.runInBackground(new Runnable() {
            @Override
            public void run() {
                // Sends an empty update to the provider's attachments update uri in the
                // background; what it changes is decided by the provider.
                context.getContentResolver().update(Uri.parse(EmailContent.CONTENT_URI_PREFIX + "/attachments/update"), null, null, null);
            }
        });
    }


    public static void ensureUniqueCacheName(Context context, Attachment attachment, List<Attachment> attachments) {
        // An attachment without a content uri is left as it is.
        if (attachment.contentUri == null) {return;}
        Set<Uri> attachmentCacheUri = new HashSet<Uri>();
        Set<String> attachmentNames = new HashSet<>();
        for (Attachment a : attachments) {
            attachmentCacheUri.add(a.contentUri);
            attachmentNames.add(a.getName());
        }
        // A new name is searched only when the content uri is already used in the list. With names
        // {photo.jpg, photo-1.jpg}, the loop tries 1 and then 2, and "photo-2.jpg" is free. The
        // content is copied under that name into the cache directory, and the attachment is
        // rebuilt from the file. If every candidate is taken, nothing changes.
        if (attachmentCacheUri.contains(attachment.contentUri)) {
            String name = lastPathSegment(attachment.getName());
            int index = name.lastIndexOf(".");
            String baseName = index >= 0 ? name.substring(0, index) : name;
            String ext = index >= 0 ? name.substring(index) : "";
            for (int i = 1; i <= attachmentNames.size(); i++) {
                if (!attachmentNames.contains(baseName + '-' + i + ext)) {
                    EmailLog.e(logTag, "Cache file need to add suffix with " + i);
                    File uniqueFile = new File(EmbeddedImageTool.getCacheDirectory(), baseName + '-' + i + ext);
                    copyUriToFile(context, attachment.contentUri, uniqueFile);
                    replaceAttachment(attachment, Uri.fromFile(uniqueFile));
                    return;
                }
            }
        }
    }

    public static void copyUriToFile(Context context, Uri uri, File localName) {
        InputStream in = null;
        FileOutputStream out = null;
        try {
            in = context.getContentResolver().openInputStream(uri);
            out = new FileOutputStream(localName);
            // The copy goes in 1 KB chunks. The file is queued for cleanupPendingFiles only after
            // the whole copy has succeeded; an IOException is logged and the partial file is not
            // queued.
            byte[] buffer = new byte[1024];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            sPendingDeleteUris.add(Uri.fromFile(localName));
        } catch (IOException e) {
            EmailLog.e(logTag, "throw IO Error when setComposeImageCacheFile.", e.getMessage());
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {}

            }

            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {}
            }
        }

    }
    private static void migrateDownloadPaths(Context context) {
        // The flag is cleared before the query. The subscriber, observed on the main dispatcher,
        // rewrites the stored download paths and then sets the flag.
        attachmentPathsMigrated = false;
        AppDataFactory.getAttachmentDb().queryAllAttachments().observeOn(Dispatchers.getMain()).subscribe(
                new Consumer<List<EmailContent.Attachment>>() {
                    @Override
                    public void accept(List<EmailContent.Attachment> list) {
                        if (list == null) {list = new ArrayList<>();}
                        // Paths under the old hidden directory are checked first, then paths under
                        // the old Email directory. A matching prefix is replaced with the new
                        // directory, so "<public>/Email/a.pdf" becomes "<new dir>/a.pdf".
                        String oldHiddenDirectoryPath = Environment.getExternalStoragePublicDirectory(".email").getPath();
                        String oldEmailDirectoryPath = Environment.getExternalStoragePublicDirectory("Email").getPath();
                        String newHiddenDirectoryPath = AttachmentUtilities.getExternalStorageDir(context).getPath();
                        for (EmailContent.Attachment attachment : list) {
                            if (attachment == null) {
                                continue;
                            }
                            if (TextUtils.isEmpty(attachment.mDownloadPath)) {
                                continue;
                            }
                            // Each rewritten path is written through the provider's
                            // updateDownloadPath uri, with an "_id=" selection for that record.
                            Uri uri = Uri.parse("content://com.vivo.email.provider/attachments/updateDownloadPath");
                            if (attachment.mDownloadPath.contains(oldHiddenDirectoryPath)) {
                                String newDownloadPath = attachment.mDownloadPath.replace(oldHiddenDirectoryPath, newHiddenDirectoryPath);
                                ContentValues values = new ContentValues();
                                values.put("downloadpath", newDownloadPath);
                                context.getContentResolver().update(uri, values, "_id=" + attachment.getId(), null);
                            } else if (attachment.mDownloadPath.contains(oldEmailDirectoryPath)) {
                                String newDownloadPath = attachment.mDownloadPath.replace(oldEmailDirectoryPath, newHiddenDirectoryPath);
                                ContentValues values = new ContentValues();
                                values.put("downloadpath", newDownloadPath);
                                context.getContentResolver().update(uri, values, "_id=" + attachment.getId(), null);
                            }
                        }
                        // Set once the stored paths are rewritten, also when there are none.
                        synchronized (AttachmentActionUtil.class) {
                            attachmentPathsMigrated = true;
                            // Of the three migration steps, the one that finds the other two flags
                            // already set, all under the class lock, posts the completion event.
                            if (hideDirMigrated && emailDirMigrated) {
                                EventBus.DEFAULT.post(new OnAttachmentCacheMigratedEvent("", ""));
                            }
                        }
                    }
                }
        );
    }

    /**
     * Posted with two empty strings once all three migration steps have finished.
     */
    public static final class OnAttachmentCacheMigratedEvent {
        public final String firstValue;
        public final String secondValue;
        public OnAttachmentCacheMigratedEvent(String firstValue, String secondValue) {
            this.firstValue = firstValue;
            this.secondValue = secondValue;
        }
    }

    /**
     * Each migration step clears its flag when it starts and sets it when it finishes, even after
     * a failure. Checking all three under the class lock decides which step posts the event.
     */
    private static volatile boolean emailDirMigrated = false;
    private static volatile boolean hideDirMigrated = false;
    private static volatile boolean attachmentPathsMigrated = false;
    private static void migrateEmailDirectory(Context context, File newHiddenDirectory) {
        // The old public Email directory is copied into the new directory, then deleted. An
        // IOException from the copy skips the delete, so nothing is removed before it has been
        // copied. After a successful move, the new directory's parent is scanned.
        emailDirMigrated = false;

        JobExecutor.runInBackground(
                new Runnable() {
                    @SuppressLint("VisibleForTests")
                    @Override
                    public void run() {
                        try {
                            File emailDir = Environment.getExternalStoragePublicDirectory("Email");
                            if (emailDir.exists()) {
                                copyDirectory(emailDir, newHiddenDirectory);
                                FileUtils.deleteDirectory(emailDir);
                                MediaScannerConnection.scanFile(context,
                                        new String[]{newHiddenDirectory.getParent()}, null, null);
                            }
                        } catch (IOException e) {
                            EmailLog.e(logTag, e, "copyCleanDownloadDirectory copy and clean IOException");
                        } finally {
                            // The flag is set in finally, so a failed copy still lets the
                            // completion event be posted.
                            synchronized (AttachmentActionUtil.class) {
                                emailDirMigrated = true;
                                if (hideDirMigrated && attachmentPathsMigrated) {
                                    EventBus.DEFAULT.post(new OnAttachmentCacheMigratedEvent("", ""));
                                }
                            }
                        }
                    }
                }
        );
    }

    private static void migrateHideDirectory(File newHiddenDirectory) {
        // Same as the Email step for the old hidden directory, except that no media scan follows.
        // The flag is set in finally even on failure.
        hideDirMigrated = false;

        JobExecutor.runInBackground(
                new Runnable() {
                    @SuppressLint("VisibleForTests")
                    @Override
                    public void run() {
                        try {
                            File hiddenDir = Environment.getExternalStoragePublicDirectory(".email");
                            if (hiddenDir.exists()) {
                                copyDirectory(hiddenDir, newHiddenDirectory);
                                FileUtils.deleteDirectory(hiddenDir);
                            }
                        } catch (IOException e) {
                            EmailLog.e(logTag, e, "copyCleanHideDirectory copy and clean IOException");
                        } finally {
                            synchronized (AttachmentActionUtil.class) {
                                hideDirMigrated = true;
                                if (emailDirMigrated && attachmentPathsMigrated) {
                                    EventBus.DEFAULT.post(new OnAttachmentCacheMigratedEvent("", ""));
                                }
                            }
                        }
                    }
                }
        );
    }

    public static void cancelDownload(Context context, Attachment attachment) {
        ContentValues cv = new ContentValues(1);
        // Writes state 0 to the attachment record, the same state value the delete path uses for a
        // reset.
        cv.put("state", 0);
        AttachmentCommandHandler commandHandler = getCommandHandler(context);
        commandHandler.updateRecord(attachment.uri, cv);
    }

    public static void setAttachmentFlagged(Context context, boolean flagged, long messageId) {
        final ContentValues values = new ContentValues();
        // Stores the flag on the message row given by messageId, not on an attachment row.
        values.put("flagAttachment", flagged);
        Uri uri = ContentUris.withAppendedId(EmailContent.Message.CONTENT_URI, messageId);
        AttachmentCommandHandler commandHandler = getCommandHandler(context);
        commandHandler.updateRecord(uri, values);
    }

    public static void migrateCacheDirectories(Context context) {
        // The application context is used so that the background tasks and the subscriber do not
        // hold the caller's context.
        context = context.getApplicationContext();

        File newHiddenDirectory = AttachmentUtilities.getExternalStorageDir(context);
        // The two directory moves start on background threads, and the path rewrite runs from its
        // query subscription. The completion event follows the last of the three to finish.
        migrateHideDirectory(newHiddenDirectory);
        migrateEmailDirectory(context, newHiddenDirectory);
        migrateDownloadPaths(context);
    }

}
