/*
 * Builds lists of file entries for an attachment picker and passes them to the attached view.
 * bindView attaches the view and sets the shared date format, bidi wrapper and Thai-calendar flag,
 * then calls loadFiles, which picks one of four loaders by the view's type. Two loaders read
 * MediaStore cursors and two walk app folder trees through scanDirectory, and all of them build
 * the same size-and-date label from those shared fields. Each loader wraps its work in a
 * Publisher, and the resulting list goes to the view's refreshData.
 */
package com.vivo.email.ui.main.attachment;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;
import android.provider.Settings;

import androidx.core.text.BidiFormatter;

import com.android.mail.utils.AttachmentUtils;
import com.android.mail.utils.EmailLog;
import com.vivo.email.R;
import com.vivo.email.content.FileStaticIcons;
import com.vivo.email.io.FileEx;
import com.vivo.email.mvpbase.BaseRxMvpPresenter;
import com.vivo.email.ui.compose.FileCategoryHelper;
import com.vivo.email.ui.main.MainContract;
import com.vivo.email.utils.MimeTypes;
import com.vivo.library.coroutinex.Callable;
import com.vivo.library.coroutinex.Consumer;
import com.vivo.library.coroutinex.Publisher;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import kotlinx.coroutines.Dispatchers;

public class FileSelectPresenterImpl extends BaseRxMvpPresenter<MainContract.FileSelectView> {
    private static final String TAG = FileSelectPresenterImpl.class.getSimpleName();
    /**
     * Set in bindView with the pattern yyyy/MM/dd HH:mm in the default locale, and null until
     * then, so formatDate and every loader depend on bindView having run first.
     */
    private DateFormat dateFormat;
    private BidiFormatter bidiFormatter;
    /**
     * True only when the system setting use_thai_calendar equals 1, with 0 as the default when it
     * is absent; it is read once per bindView.
     */
    private boolean useThaiCalendar;

    public FileSelectPresenterImpl(Context context) {
        super(context);
    }

    private String formatDate(long date) {
        return dateFormat.format(date);
    }
    /**
     * Builds one entry from a file on disk. The size field receives the last-modified time in
     * milliseconds and dateModified receives the length in bytes; the date label, the byte label
     * and sortByDateDesc all read the fields in this layout.
     */
    private DocSelectActivity.FileItem createFileItem(File file) {
        DocSelectActivity.FileItem item = new DocSelectActivity.FileItem();
        item.name = file.getName();
        item.size = file.lastModified();
        item.dateModified = file.length();
        item.iconRes = R.drawable.message_view_attach_unknown_file;
        item.mimeType = MimeTypes.resolveMimeType(file.getName(), "");
        item.path = file.getAbsolutePath();

        String dateString = formatDate(item.size);
        // Example: a date in 2024 gives getYear 124, so yearS is 2024 and yearT is 2567 (124 +
        // 2443, the Gregorian year plus 543). Only the first 2024 in the formatted text is
        // replaced, and that is the year because the pattern starts with it.
        if (useThaiCalendar) {
            // Thai solar calendar: year offset of 543 from the Gregorian year
            Date dateT = new Date(item.size);
            int year = dateT.getYear();
            String yearS = Integer.toString(year + 1900);
            String yearT = Integer.toString(year + 2443);
            dateString = dateString.replaceFirst(yearS, yearT);
        }
        // The label is the human-readable byte length, wrapped by BidiFormatter so its direction
        // holds inside right-to-left text, then two spaces, then the date.
        item.sizeText = String.format("%s  %s", bidiFormatter.unicodeWrap(AttachmentUtils.convertToHumanReadableSize(getContext(),
                item.dateModified)), dateString);
        item.iconRes = FileStaticIcons.getFileIcon(item.name, item.mimeType).getIconRes();
        return item;
    }

    /**
     * Appends each visible file under dir to list, depth first. A directory whose name starts with
     * a dot is skipped together with everything inside it. listFiles returns null for a path it
     * cannot list, so such a directory adds nothing.
     */
    private void scanDirectory(File dir, List<DocSelectActivity.FileItem> list) {

        File[] files = dir.listFiles();
        if (files == null || files.length == 0) {
            return;
        }

        for (File f : files) {
            DocSelectActivity.FileItem item = null;

            if (f.isDirectory() && !f.getName().startsWith(".")) { //filter hidden directory
                scanDirectory(f, list);
            } else {
                if (!f.exists() || f.getName().startsWith(".")) { //filter unexist or hidden file

                } else {
                    // only mp4 files are taken from "video" folders
                    if (f.getParent().endsWith("video")) {
                        if (f.getName().toLowerCase().endsWith("mp4")) {
                            item = createFileItem(f);
                        }
                    } else {
                        item = createFileItem(f);
                    }
                    if(item!=null){
                        list.add(item);
                    }
                }
            }
        }

    }
    /**
     * Queries the content URI and selection supplied by FileCategoryHelper, newest DATE_MODIFIED
     * first, and keeps that order without re-sorting.
     */
    private Publisher<List<DocSelectActivity.FileItem>> loadCategoryFiles(){

        return Publisher.fromCallable(new Callable<List<DocSelectActivity.FileItem>>() {
            @Override
            public List<DocSelectActivity.FileItem> call() {
                List<DocSelectActivity.FileItem> files = new ArrayList<>();
                FileCategoryHelper fileCategoryHelper = new FileCategoryHelper();
                try (Cursor cursor = getContext().getContentResolver().query(fileCategoryHelper.getContentUri(), null,
                        fileCategoryHelper.getSelection(), null, MediaStore.Files.FileColumns.DATE_MODIFIED + " DESC")) {
                    // A null cursor yields an empty list rather than an error.
                    if (cursor == null) {
                        return files;
                    }
                    // getColumnIndex returns -1 for a missing column; a read with it then throws,
                    // and the catch below returns whatever rows were collected before that.
                    int tempPathIndex = cursor.getColumnIndex(MediaStore.Files.FileColumns.DATA);
                    int tempSizeIndex = cursor.getColumnIndex(MediaStore.Files.FileColumns.SIZE);
                    int tempModifiedIndex = cursor.getColumnIndex(MediaStore.Files.FileColumns.DATE_MODIFIED);
                    int tempMimeIndex = cursor.getColumnIndex(MediaStore.Files.FileColumns.MIME_TYPE);
                    if (cursor.moveToFirst()) {
                        do {
                            DocSelectActivity.FileItem tempFiles = new DocSelectActivity.FileItem();
                            tempFiles.path = cursor.getString(tempPathIndex);
                            // Inside a do-while, continue still evaluates moveToNext, so a row
                            // whose file no longer exists is skipped without ending the loop.
                            if (!FileEx.isExistingPath(tempFiles.path)) {
                                continue;
                            }
                            // MediaStore stores DATE_MODIFIED in seconds, so 1700000000 becomes
                            // 1700000000000 milliseconds for formatDate and Date.
                            tempFiles.size = cursor.getLong(tempModifiedIndex) * 1000;
                            tempFiles.dateModified = cursor.getLong(tempSizeIndex);
                            // With no slash in the path, lastIndexOf gives -1 and substring(0)
                            // keeps the whole path as the name.
                            int temp = tempFiles.path.lastIndexOf("/");
                            tempFiles.name = tempFiles.path.substring(temp + 1);
                            tempFiles.mimeType = cursor.getString(tempMimeIndex);
                            String dateString = formatDate(tempFiles.size);
                            if (useThaiCalendar) {
                                Date dateT = new Date(tempFiles.size);
                                int year = dateT.getYear();
                                String yearS = Integer.toString(year + 1900);
                                String yearT = Integer.toString(year + 2443);
                                dateString = dateString.replaceFirst(yearS, yearT);
                            }
                            tempFiles.sizeText = String.format("%s  %s", bidiFormatter.unicodeWrap(AttachmentUtils.convertToHumanReadableSize(getContext(),
                                    tempFiles.dateModified)), dateString);
                            tempFiles.iconRes = FileStaticIcons.getFileIcon(tempFiles.name, tempFiles.mimeType).getIconRes();
                            files.add(tempFiles);
                        } while (cursor.moveToNext());
                    }
                } catch (Exception e) {
                    // The catch covers the query, every row read and the cursor close, so one
                    // failure ends the scan but keeps the items already added.
                    EmailLog.i(TAG, "close cursor in DocSelectActivity error : " + e.getMessage());
                }
                return files;
            }
        });
    }


    /**
     * Reads the video table with the same per-row handling as loadCategoryFiles, but its order
     * comes from the query sort on _id, not from the modification date.
     */
    private Publisher<List<DocSelectActivity.FileItem>> loadVideoFiles(){
        return Publisher.fromCallable(new Callable<List<DocSelectActivity.FileItem>>() {
            @Override
            public List<DocSelectActivity.FileItem> call() {
                List<DocSelectActivity.FileItem> listFile = new ArrayList<>();

                try (Cursor cCursor = getContext().getContentResolver().
                        query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, null, null, "_id desc ")) {
                    if (cCursor == null) {
                        return listFile;
                    }
                    int tempPathIndex = cCursor.getColumnIndex(MediaStore.Files.FileColumns.DATA);
                    int tempSizeIndex = cCursor.getColumnIndex(MediaStore.Files.FileColumns.SIZE);
                    int tempModifiedIndex = cCursor.getColumnIndex(MediaStore.Files.FileColumns.DATE_MODIFIED);
                    int tempMimeIndex = cCursor.getColumnIndex(MediaStore.Files.FileColumns.MIME_TYPE);
                    if (cCursor.moveToFirst()) {
                        do {
                            DocSelectActivity.FileItem tempFiles = new DocSelectActivity.FileItem();
                            tempFiles.path = cCursor.getString(tempPathIndex);
                            if (!FileEx.isExistingPath(tempFiles.path)) {
                                continue;
                            }

                            tempFiles.size = cCursor.getLong(tempModifiedIndex) * 1000;
                            tempFiles.dateModified = cCursor.getLong(tempSizeIndex);
                            int temp = tempFiles.path.lastIndexOf("/");
                            tempFiles.name = tempFiles.path.substring(temp + 1);
                            tempFiles.mimeType = cCursor.getString(tempMimeIndex);

                            String dateString = formatDate(tempFiles.size);
                            if (useThaiCalendar) {
                                Date dateT = new Date(tempFiles.size);
                                int year = dateT.getYear();
                                String yearS = Integer.toString(year + 1900);
                                String yearT = Integer.toString(year + 2443);
                                dateString = dateString.replaceFirst(yearS, yearT);
                            }
                            tempFiles.sizeText = String.format("%s  %s", bidiFormatter.unicodeWrap(AttachmentUtils.convertToHumanReadableSize(getContext(),
                                    tempFiles.dateModified)), dateString);
                            tempFiles.iconRes = FileStaticIcons.getFileIcon(tempFiles.name, tempFiles.mimeType).getIconRes();

                            listFile.add(tempFiles);
                        } while (cCursor.moveToNext());
                    }
                } catch(Exception e) {
                    EmailLog.i(TAG, "close cursor in DocSelectActivity error : " + e.getMessage());
                }

                return listFile;
            }
        });
    }

    /**
     * Walks every root directory in the map from AppFileUtil, skipping null, missing or
     * non-directory roots. A root listed twice would be scanned twice and its files added twice.
     * Sorting is needed because directory listing order says nothing about dates.
     */
    private Publisher<List<DocSelectActivity.FileItem>> loadInternalAppFiles(){
        return Publisher.fromCallable(new Callable<List<DocSelectActivity.FileItem>>() {
            @Override
            public List<DocSelectActivity.FileItem> call() {
                List<DocSelectActivity.FileItem> list = new ArrayList<DocSelectActivity.FileItem>();
                Map<String, File> fileMap = AppFileUtil.getWeixinFileMap(getContext());
                Set<String> pathSet = fileMap.keySet();
                Iterator<String> iter = pathSet.iterator();
                while (iter.hasNext()) {
                    File root = fileMap.get(iter.next());
                    if (root == null || !root.exists() || !root.isDirectory()) {
                        continue;
                    }
                    scanDirectory(root, list);
                }
                sortByDateDesc(list);
                return list;
            }
        });
    }

    /**
     * Same walk as loadInternalAppFiles, over the second AppFileUtil map, with the same skipping
     * of bad roots and the same final sort.
     */
    private Publisher<List<DocSelectActivity.FileItem>> loadExternalAppFiles(){
        return Publisher.fromCallable(new Callable<List<DocSelectActivity.FileItem>>() {
            @Override
            public List<DocSelectActivity.FileItem> call() {
                List<DocSelectActivity.FileItem> list = new ArrayList<DocSelectActivity.FileItem>();
                Map<String, File> fileMap = AppFileUtil.getWhatsAppFileMap(getContext());
                Set<String> pathSet = fileMap.keySet();
                Iterator<String> iter = pathSet.iterator();
                while (iter.hasNext()) {
                    File root = fileMap.get(iter.next());
                    if (root == null || !root.exists() || !root.isDirectory()) {
                        continue;
                    }
                    scanDirectory(root, list);
                }
                sortByDateDesc(list);
                return list;
            }
        });
    }

    private void sortByDateDesc(List<DocSelectActivity.FileItem> list) {
        Collections.sort(list, new Comparator<DocSelectActivity.FileItem>() {

            @Override
            public int compare(DocSelectActivity.FileItem object1,
                               DocSelectActivity.FileItem object2) {
                // Newer modification time comes first, and equal times fall back to ascending
                // name. Example: items with size 2000 and 1000 compare to -1, so the 2000 item
                // goes first.
                return object1.size != object2.size ? object1.size > object2.size ? -1 : 1
                        : object1.name.compareTo(object2.name);
            }

        });
    }

    public void loadFiles(){
        Publisher<List<DocSelectActivity.FileItem>> files = null;
        // Types 1 to 4 choose category, first app map, second app map and video. Any other value
        // leaves files null, and the view is never refreshed.
        switch (getMvpView().getType()) {
            case 1: files = loadCategoryFiles(); break;
            case 2: files = loadInternalAppFiles(); break;
            case 3: files = loadExternalAppFiles(); break;
            case 4: files = loadVideoFiles(); break;
            default: break;
        }
        if(files!=null){
            // Results are delivered with the main dispatcher as context, so refreshData receives
            // the list there; each loadFiles call starts a fresh load.
            files.withContext(Dispatchers.getMain())
                    .subscribeNext(new Consumer<List<DocSelectActivity.FileItem>>() {
                        @Override
                        public void accept(List<DocSelectActivity.FileItem> fileItems) {
                            getMvpView().refreshData(fileItems);
                        }
                    });
        }
    }

    public void bindView(MainContract.FileSelectView view) {
        super.attachView(view);
        // These three fields must be set before loadFiles, because every loader formats dates and
        // labels through them.
        dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.getDefault());
        bidiFormatter = BidiFormatter.getInstance();
        useThaiCalendar = Settings.System.getInt(
                getContext().getContentResolver(), "use_thai_calendar", 0)
                == 1;
        // Loading starts as soon as the view is bound, so binding again reloads the list and
        // rereads the Thai-calendar setting.
        loadFiles();
    }

    @Override
    public void detachView() {
        super.detachView();
    }
}
