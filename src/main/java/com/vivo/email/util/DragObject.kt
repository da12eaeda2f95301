/*
 * Exposes a local file as a MediaStore Downloads entry that can be dragged to other apps.
 * Subclasses supply mimeType and may override displayName and contentUri. Reading dragUri looks
 * for a row with the same display name in the drag folder and overwrites its bytes. If there is
 * none, it creates an empty file at that path, inserts a new row and copies the source into it.
 * Every read of dragUri does provider and file I/O. clearCache deletes the folder's files in a
 * background job.
 */
package com.vivo.email.util

import android.content.ContentValues
import android.database.Cursor
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import android.text.TextUtils
import com.android.email.EmailApplication
import com.android.mail.utils.EmailLog
import com.vivo.email.R
import com.vivo.email.io.getExtension
import com.vivo.library.coroutinex.JobExecutor
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import com.vivo.library.coroutinex.Callable

abstract class DragObject(protected val mSourceFile: File) {
    /**
     * When this is empty, buildContentValues writes no MIME_TYPE column.
     */
    abstract val mimeType: String //取决于类型
    /**
     * Computed once on first use; it is "" when getExtension returns null.
     */
    protected val mSuffix: String by lazy{
        mSourceFile.getExtension() ?: ""
    }

    /**
     * When the file name is empty, falls back to Email_DRAG_ followed by a yyyyMMdd_HHmmss
     * timestamp in US locale.
     */
    protected open val displayName: String //取决于文件名
        get() {
            return if (!TextUtils.isEmpty(mSourceFile.name)) {
                mSourceFile.name
            } else "Email_DRAG_" + SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(
                Date(System.currentTimeMillis())
            )
        }

    /**
     * 拖拽到其他应用的Uri
     */
    val dragUri: Uri?
        get() {
            // The result stays null when rewriting a cached entry fails or when inserting a new
            // one fails.
            var result: Uri? = null
            val displayName = displayName
            // An entry with the same display name in the drag folder is reused; its contents are
            // rewritten from the current source file.
            val cacheUri = queryCacheUri(displayName)
            if (cacheUri != null) {
                result = if (writeSourceTo(cacheUri)) cacheUri else null
            } else {
                // Creates the empty file at the same absolute path that the insert's _data column
                // names.
                createCacheTempFile(displayName)
                val contentValues = buildContentValues()
                result = saveToMediaStore(contentValues)
            }
            return result
        }

    /**
     * 在临时拖拽目录中创建空的缓存文件
     */
    private fun createCacheTempFile(displayName: String) {
        // An existing file of that name is deleted first, then missing folders are made. Failures
        // are only logged, and dragUri goes on to the insert.
        val dir = File(absoluteTempDragDirectory)
        val file = File(dir, displayName)
        try {
            if (file.exists()) file.delete()
            if (!dir.exists()) dir.mkdirs()
            file.createNewFile()
            EmailLog.i(TAG, "createCacheTempFile status " + file.exists())
        } catch (e: java.lang.Exception) {
            EmailLog.i(TAG, "createCacheTempFile error: " + e.message)
        }
    }

    /**
     * The query, the insert and the built row URI all use this, so overriding it moves all three
     * together.
     */
    protected open val contentUri: Uri
        get() = MediaStore.Downloads.EXTERNAL_CONTENT_URI

    /**
     * 用源文件内容覆盖已有的uri，成功返回true
     */
    private fun writeSourceTo(uri: Uri): Boolean {
        // Mode "wt" truncates the existing content before the copy. A null stream gives false, and
        // only IOException is caught.
        return try {
            val outputStream = EmailApplication.getApplication().contentResolver.openOutputStream(uri, "wt") ?: return false
            outputStream.use { out -> FileInputStream(mSourceFile).use { it.copyTo(out) } }
            true
        } catch (e: IOException) {
            EmailLog.i(TAG, "writeSourceTo error:" + e.message)
            false
        }
    }

    /**
     * 将源文件写入MediaStore，返回插入的content URI；插入失败时返回null
     */
    private fun saveToMediaStore(contentValues: ContentValues): Uri? {
        var uri: Uri? = null
        try {
            uri =  EmailApplication.getApplication().contentResolver.insert(contentUri, contentValues)
            // Insert failure returns null at once; an IOException while copying removes the
            // inserted row and returns null.
            if (uri == null) return null // 创建失败
            // Copies in 1024-byte chunks until read returns -1.
            EmailApplication.getApplication().contentResolver.openOutputStream(uri).use { outputStream ->
                FileInputStream(mSourceFile).use { input ->
                    val buffer = ByteArray(1024)
                    var len: Int
                    while (input.read(buffer).also { len = it } != -1) {
                        outputStream!!.write(buffer, 0, len)
                    }
                }
            }

        } catch (e: IOException) {
            EmailLog.i(
                TAG,
                "saveToMediaPath error:" + e.message
            )
            uri?.let { EmailApplication.getApplication().contentResolver.delete(it, null, null) }
            uri = null
        }
        EmailLog.i(TAG, "saveToMediaPath uri is null ? ${uri == null}")
        return uri
    }

    /**
     * 构建插入MediaStore所需的ContentValues
     */
    private fun buildContentValues(): ContentValues {
        val displayName = displayName
        val mimeType = mimeType
        val contentValues = ContentValues()
        contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, displayName)
        if (!TextUtils.isEmpty(mimeType)) {
            contentValues.put(MediaStore.MediaColumns.MIME_TYPE, mimeType)
        }
        // _data holds the absolute path and RELATIVE_PATH the path under external storage. For
        // a.pdf, RELATIVE_PATH is Download/.TempDragFile/ plus the package name, and _data is the
        // absolute folder plus a.pdf.
        contentValues.put("_data", absoluteTempDragDirectory + displayName)
        contentValues.put(MediaStore.Downloads.RELATIVE_PATH, tempDragDirectory)
        return contentValues
    }

    /**
     * 在cache目录中，查询文件，如哦已存在uri，则直接返回
     */
    private fun queryCacheUri(displayName: String): Uri? {
        // Matches both the display name and the drag folder's relative path, so same-named files
        // elsewhere in Downloads are ignored. Only the first row is used.
        val cursor: Cursor? =  EmailApplication.getApplication().contentResolver.query(
            contentUri,
            arrayOf<String>(MediaStore.Images.Media._ID),
            MediaStore.Images.Media.DISPLAY_NAME + "=? AND " + MediaStore.MediaColumns.RELATIVE_PATH + "=?",
            arrayOf<String>(displayName, tempDragDirectory),
            null
        )
        var cacheUri: Uri? = null
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                val columnIndex =
                    cursor.getColumnIndex(MediaStore.Images.Media._ID) //项1: _id //主键，数值
                // A missing _id column leaves the result null, just like an empty cursor.
                if (columnIndex >= 0) {
                    val id = cursor.getInt(columnIndex)
                    // The row URI is contentUri with the numeric _id appended, for example _id 42
                    // gives contentUri/42.
                    cacheUri = contentUri.buildUpon().appendPath("" + id).build()
                }
            }
            cursor.close()
        }
        EmailLog.i(TAG, "cacheUri use cache uri is null ? ${cacheUri == null}")
        return cacheUri
    }

    companion object {
        private val TAG = DragObject::class.java.simpleName
        /**
         * Read from resources when the companion is first initialised, which needs the application
         * instance to exist.
         */
        private val emailPackageName: String = EmailApplication.getApplication().resources.getString(
                    R.string.email_package_name)
        /**
         * 拖拽临时文件相对于外部存储根目录的路径
         */
        val tempDragDirectory: String = Environment.DIRECTORY_DOWNLOADS + "/.TempDragFile/" + emailPackageName + "/"
        /**
         * Names the same folder as tempDragDirectory, but as an absolute path under the public
         * Downloads directory.
         */
        private val absoluteTempDragDirectory: String = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).absolutePath + "/.TempDragFile/" + emailPackageName + "/"

        private fun deleteCacheFiles(): Boolean {
            // The external storage root plus tempDragDirectory gives the same folder as
            // absoluteTempDragDirectory.
            val dir = File(Environment.getExternalStorageDirectory(), tempDragDirectory)
            val cacheFiles = dir.listFiles()
            if (cacheFiles != null) {
                for (file in cacheFiles) {
                    file.delete()
                }
            }
            // The folder is removed after its files. The method reports true whether or not any
            // delete succeeded.
            dir.delete()
            return true
        }

        /**
         * Only logs; the status is not used.
         */
        private fun onCacheCleared(status: Boolean) {
            EmailLog.i(TAG, "clearCache")
        }

        @JvmStatic
        fun clearCache() {
            // deleteCacheFiles runs through JobExecutor, and its result is passed to
            // onCacheCleared.
            JobExecutor.execute(
                Callable<Boolean> {
                    deleteCacheFiles()
                    return@Callable true
                }) { b -> onCacheCleared(b) }
        }
    }
}
