/*
 * Implements the email side of a chunked backup/restore transfer, choosing its behaviour from the
 * mode number passed to onInit. Backup and restore run EmailBackup or EmailRestore and report
 * progress through the callback. Outgoing data is streamed in onRead as a zip of the backup
 * directory's easetransfer.zip plus every cached .eml file. Incoming data is appended in onWrite
 * to a single cache file. onInit must run first, because the directories, the context and the lazy
 * .eml list all depend on it.
 */
package com.vivo.email.easetransfer

import android.content.Context
import com.vivo.easytransfer.chunk.DataBackupRestore
import com.vivo.easytransfer.chunk.ProgressCallBack
import com.vivo.email.io.ZipFactory
import com.vivo.email.io.deleteIfFile
import com.vivo.email.io.makePath
import com.vivo.email.io.openOutputStream
import com.vivo.email.io.rmPath
import com.vivo.email.io.toExternalFilesFile
import com.vivo.email.io.toExternalStorageFile
import com.vivo.email.lang.CollectionEx
import com.vivo.email.lang.StringEx
import java.io.File
import java.io.FileNotFoundException
import java.io.OutputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class EmailTransferManager : DataBackupRestore() {
    /**
     * Built once, on first access, from two .eml folders; a folder that cannot be listed is
     * skipped, and files over Int.MAX_VALUE bytes are left out so their lengths fit an Int.
     */
    private val mEmlFilesArray: Array<File> by lazy {
        val list = ArrayList<File>()
        val dir1 = ".android/.Email/.Cache/eml".toExternalStorageFile()
        val f1 = dir1.listFiles { file: File ->
            file.name.endsWith(".eml") && file.length() <= Int.MAX_VALUE
        }
        if (f1 != null) {
            list.addAll(f1)
        }
        val dir2 = File("eml").toExternalFilesFile(mContext)
        val f2 = dir2.listFiles { file: File ->
            file.name.endsWith(".eml") && file.length() <= Int.MAX_VALUE
        }
        if (f2 != null) {
            list.addAll(f2)
        }
        list.toTypedArray()
    }
    private lateinit var mBackupDirectory: File
    private lateinit var mRestoreDirectory: File
    private lateinit var mContext: Context
    private var mMode = -1
    private var mOutputStream: OutputStream? = null
    private var mWriteFailed = false
    /**
     * Base of 2 MiB (2097152 bytes), later raised by getInfo and sent as the total in tran.
     */
    internal var mTransferSize = (1L * 1024 * 1024 * 2).toInt()
    private var mZipFactory: ZipFactory? = null

    override fun onInit(context: Context, mode: Int): Boolean {
        ContextReference.reference(context.applicationContext)
        mContext = context
        mMode = mode
        mWriteFailed = false
        val dir1 = getBackupDirectory(mContext)
        dir1.makePath(true)
        mBackupDirectory = dir1
        val dir2 = getRestoreDirectory(mContext)
        dir2.makePath(true)
        mRestoreDirectory = dir2
        return true
    }

    override fun onBackup(callback: ProgressCallBack?): Boolean {
        if (mMode != 2) return false
        start(callback)
        // The backup directory is emptied before EmailBackup runs, so the zip read later comes
        // only from this run.
        mBackupDirectory.rmPath(true)
        tran(callback, 1)
        val backup = EmailBackup(mContext).backup()
        if (backup) {
            done(callback)
        } else {
            error(callback)
        }
        return backup
    }

    override fun onRestore(callback: ProgressCallBack?): Boolean {
        if (mMode != 3) return false
        start(callback)
        tran(callback, 1)
        val restore = EmailRestore(mContext).restore()
        // The restore directory and the received cache file are removed whether or not the restore
        // succeeded.
        mRestoreDirectory.rmPath(true)
        getFullCacheFile(mContext).deleteIfFile()
        if (restore) {
            done(callback)
        } else {
            error(callback)
        }
        return restore
    }

    override fun onWrite(data: ByteArray?, offset: Int, count: Int) {
        if (mMode != 5) return
        data ?: return
        if (mWriteFailed) return
        val fullCacheFile = getFullCacheFile(mContext)
        // The stream is opened on the first chunk, after deleting any stale cache file. If opening
        // fails, the stream stays null, this chunk is not written, and the next chunk retries.
        if (mOutputStream == null) {
            fullCacheFile.deleteIfFile()
            kotlin.runCatching {
                val openOutputStream = fullCacheFile.openOutputStream()
                mOutputStream = openOutputStream ?: throw FileNotFoundException()
            }
        }
        // A write failure closes the stream, deletes the cache file and ignores later chunks;
        // onWriteFinish then reports -1, as it does when the restore directory has no
        // easetransfer.zip.
        kotlin.runCatching {
            mOutputStream?.write(data, offset, count)
        }.onFailure {
            mWriteFailed = true
            kotlin.runCatching { mOutputStream?.close() }
            fullCacheFile.deleteIfFile()
        }
    }

    override fun onWriteFinish(result: Int) {
        val r =
            if (mMode == 5) {
                // The caller's result is passed on only in mode 5, when no write failed and the
                // restore directory holds easetransfer.zip; otherwise -1 is reported.
                if (!mWriteFailed && File(mRestoreDirectory, "easetransfer.zip").exists()) result
                else -1
            } else -1
        super.onWriteFinish(r)
    }

    /**
     * Only the resource belonging to the current mode is closed, and close errors are swallowed.
     */
    override fun onClose() {
        if (mMode == 4)
            kotlin.runCatching {
                mZipFactory?.close()
            }
        if (mMode == 5)
            kotlin.runCatching {
                mOutputStream?.close()
            }
    }

    override fun getInfo(type: Int): String? {
        if (type == 0x10) {
            // Recomputed on each call. For example, .eml files of 1000 and 500 bytes give 2097152
            // + 1500 = 2098652, returned as JSON under data_total_size.
            mTransferSize = (1L * 1024 * 1024 * 2).toInt()
            for (file in mEmlFilesArray) {
                mTransferSize += file.length().toInt()
            }
            return StringEx.nullIfEmpty(
                CollectionEx.toJson(
                    mapOf(
                        "data_total_size" to mTransferSize
                    )
                ).toString()
            )
        }
        return null
    }

    override fun onRead(buffer: ByteArray?): Int {
        if (buffer == null) return 0
        if (mMode != 4) return 0
        // The zip is prepared on the first read, with easetransfer.zip at the root and each .eml
        // file under EML/, so a.eml becomes EML/a.eml.
        if (mZipFactory == null) {
            val list = ArrayList<ZipFactory.Element>()
            val file = File(mBackupDirectory, "easetransfer.zip")
            list.add(ZipFactory.Element(file, file.name))
            val array = mEmlFilesArray
            val files = array.map { emlFile -> ZipFactory.Element(emlFile, "EML/${emlFile.name}") }
            list.addAll(files)
            ZipFactory().also { mZipFactory = it }.prepare(list)
        }
        return kotlin.run {
            val zipFactory = mZipFactory
            if (zipFactory == null) return 0
            // Once the factory stops running, 0 is returned.
            if (!zipFactory.isRunning()) return 0
            zipFactory.read(buffer)
        }
    }

    override fun onReadFinish(result: Int) {
        var r = result
        if (mMode == 4) {
            // In mode 4 the staged backup is deleted after reading ends; any other mode reports
            // -1.
            mBackupDirectory.rmPath(true)
        } else {
            r = -1
        }
        super.onReadFinish(r)
    }

    /**
     * Each progress helper launches on the main dispatcher and returns at once, so callbacks may
     * arrive after onBackup or onRestore has already returned.
     */
    private fun start(callback: ProgressCallBack?): Job =
        GlobalScope.launch(Dispatchers.Main) {
            callback?.onStart(0)
        }

    private fun tran(callback: ProgressCallBack?, progress: Int): Job =
        GlobalScope.launch(Dispatchers.Main) {
            callback?.onProgressSize(
                mTransferSize,
                progress,
            )
        }

    private fun error(callback: ProgressCallBack?): Job =
        GlobalScope.launch(Dispatchers.Main) {
            callback?.onFinish(-1)
        }

    private fun done(callback: ProgressCallBack?): Job =
        GlobalScope.launch(Dispatchers.Main) {
            callback?.onFinish(0)
        }
}
