/*
 * Connects the email app to a cloud backup SDK through IBackupRestoreHandler callbacks for one
 * fixed module id. For backup, onInitBackup runs EmailBackup, gathers .eml files and prepares a
 * ZipFactory, which onBackup then drains into the SDK's buffers chunk by chunk. For restore,
 * onRestore appends each received chunk to one cache file, and onDataWriteAfterRestore closes that
 * file and runs EmailRestore. The lateinit directories, zip factory and stream carry state between
 * these callbacks, so each init must run before the data calls of its direction.
 */
package com.vivo.email.cloudBackup

import android.content.Context
import com.android.mail.utils.EmailLog
import com.evmerel.cloud.backupsdk.commondatabean.config.SubModuleBackupConfig
import com.evmerel.cloud.backupsdk.commondatabean.config.SubModuleRestoreConfig
import com.evmerel.cloud.backupsdk.commondatabean.data.AttachmentInfo
import com.evmerel.cloud.backupsdk.commondatabean.data.DataCompatInfo
import com.evmerel.cloud.backupsdk.commondatabean.data.DataSummaryInfo
import com.evmerel.cloud.backupsdk.open.BackupAttachmentInfoCallback
import com.evmerel.cloud.backupsdk.open.BackupConfigCallback
import com.evmerel.cloud.backupsdk.open.BackupDataSummaryCallback
import com.evmerel.cloud.backupsdk.open.IBackupRestoreHandler
import com.evmerel.cloud.backupsdk.open.RestoreAttachmentInfoCallback
import com.evmerel.cloud.backupsdk.open.RestoreConfigCallback
import com.evmerel.cloud.backupsdk.open.ResultCallBack
import com.vivo.email.easetransfer.ContextReference
import com.vivo.email.easetransfer.EmailBackup
import com.vivo.email.easetransfer.EmailRestore
import com.vivo.email.easetransfer.getBackupDirectory
import com.vivo.email.easetransfer.getFullCacheFile
import com.vivo.email.easetransfer.getRestoreDirectory
import com.vivo.email.io.ZipFactory
import com.vivo.email.io.deleteIfFile
import com.vivo.email.io.makePath
import com.vivo.email.io.openOutputStreamWithDefaults
import com.vivo.email.io.rmPathWithDefaults
import com.vivo.email.io.toExternalFilesFile
import com.vivo.email.io.toExternalStorageFile
import java.io.File
import java.io.FileNotFoundException
import java.io.OutputStream
import java.util.ArrayList

/**
 * appVersion goes into backup summaries and is compared against a backup's minimum restore
 * version. mModuleName is reported in both configs.
 */
class CloudBackupHandler(
    private val mContext: Context, private val mModuleName: String, private val appVersion: Int
) : IBackupRestoreHandler {

    private val moduleId = 120501
    private val bizTag = "WP_EMAIL"
    /**
     * Stored in each backup summary as the lowest appVersion that onGetConfigForRestore will
     * accept.
     */
    private val minRestoreVersion = 53308
    private lateinit var mBackupDirectory: File
    private lateinit var mRestoreDirectory: File
    // 初始值 2MB，备份摘要时再累加 eml 文件大小
    private var totalDataSize = 2097152
    /**
     * Opened by the first onRestore chunk while needsStreamOpen is true, and closed in
     * onDataWriteAfterRestore.
     */
    private lateinit var mRestoreDataFos: OutputStream
    private lateinit var mZipFactory: ZipFactory
    /**
     * Set back to true after the stream closes, so the next restore deletes and recreates the
     * cache file instead of writing to a closed stream.
     */
    private var needsStreamOpen = true
    /**
     * Latched by any open or write error in onRestore. onDataWriteAfterRestore reads and resets
     * it, and refuses to restore a file with a dropped chunk.
     */
    private var restoreWriteFailed = false


    /**
     * Gathers .eml files from a hidden cache folder on external storage and from the eml folder
     * under the app's external files directory. listFiles returns null for a missing or unreadable
     * folder, which is skipped, so the result may be empty.
     */
    private fun collectEmlFiles(): Array<File> {
        val resultList = mutableListOf<File>()

        val toExternalStorageFile =
            ".android/.Email/.Cache/eml".toExternalStorageFile().listFiles { file ->
                isSmallEml(file)
            }
        toExternalStorageFile?.let { resultList.addAll(it) }

        val toExternalFilesFile = File("eml").toExternalFilesFile(mContext).listFiles { file ->
            isSmallEmlInRoot(file)
        }
        toExternalFilesFile?.let { resultList.addAll(it) }

        return resultList.toTypedArray()
    }

    /**
     * Files longer than Int.MAX_VALUE are excluded, so each length survives the toInt in
     * onGetSummaryForBackup.
     */
    private fun isSmallEml(file: File): Boolean {
        val isEml = file.name.endsWith(".eml")
        val isSmallerThanLimit = file.length() <= Int.MAX_VALUE
        return isEml && isSmallerThanLimit
    }

    /**
     * Same test as isSmallEml, applied to the app's external files folder.
     */
    private fun isSmallEmlInRoot(file: File): Boolean {
        val isEml = file.name.endsWith(".eml")
        val isSmallerThanLimit = file.length() <= Int.MAX_VALUE
        return isEml && isSmallerThanLimit
    }

    /**
     * moduleId is not checked, and the callback always gets 1. The zip puts easetransfer.zip from
     * the backup directory at its root and each .eml under EML/, e.g. a.eml becomes EML/a.eml.
     */
    override fun onInitBackup(moduleId: Int, resultCallBack: ResultCallBack) {
        ContextReference.reference(mContext.applicationContext)
        val backupDir = getBackupDirectory(mContext)
        backupDir.makePath(true)
        mBackupDirectory = backupDir
        mBackupDirectory.rmPathWithDefaults(true)
        EmailBackup(mContext).backup()
        val elementList = ArrayList<ZipFactory.Element>()
        val dataZipFile = File(mBackupDirectory, "easetransfer.zip")
        elementList += ZipFactory.Element(dataZipFile, dataZipFile.name)
        elementList +=
            collectEmlFiles().map { ZipFactory.Element(it, "EML/${it.name}") }
        mZipFactory =
            ZipFactory().apply { prepare(elementList) }
        EmailLog.e("CloudBackupHandler", "onInitBackup is done")

        resultCallBack.onFinish(1)
    }

    /**
     * Returns the number of bytes read into buffArray. A read of 0 ends the stream and closes the
     * factory. Any error is caught, including a null buffer or a call before onInitBackup. Both
     * cases, and any other module id, come back as -1.
     */
    override fun onBackup(moduleId: Int, buffArray: ByteArray?): Int {
        var readCnt = -1
        if (this.moduleId == moduleId) {
            try {
                readCnt = mZipFactory.read(buffArray!!)
                if (readCnt == 0) {
                    EmailLog.e("CloudBackupHandler", "onBackup is done")
                    mZipFactory.close()
                }
            } catch (e: Throwable) {
                EmailLog.e("CloudBackupHandler", "onBackup read file error,msg:${e.message}")
                runCatching { mZipFactory.close() }
                readCnt = -1
            }
        }
        EmailLog.e("CloudBackupHandler", "onBackup backup file size = $readCnt")
        // 读取结果为 0 时返回 -1
        return if (readCnt == 0) -1 else readCnt
    }

    /**
     * Another module id gets 0 at once. Otherwise the failure flag is read and reset, and the
     * stream is flushed, closed and marked for reopening before anything is decided. This closes
     * the stream even when the restore is refused. A failed chunk, a stream never opened, or an
     * EmailRestore error reports 0 and keeps the cache file and restore directory; success deletes
     * both and reports 1.
     */
    override fun onDataWriteAfterRestore(
        moduleId: Int, dataWriteCallback: ResultCallBack
    ) {
        if (this.moduleId != moduleId) {
            dataWriteCallback.onFinish(0)
            EmailLog.e("CloudBackupHandler", "onDataWriteAfterRestore moduleId is error")
            return
        }
        try {
            val writeFailed = restoreWriteFailed
            restoreWriteFailed = false
            val dataZipExists = File(mRestoreDirectory, "easetransfer.zip").exists()
            mRestoreDataFos.run {
                flush()
                close()
            }
            needsStreamOpen = true
            if (writeFailed) {
                throw IllegalStateException("restore packet is incomplete")
            }
            EmailLog.e("CloudBackupHandler", "onDataWriteAfterRestore Restore is start")
            EmailRestore(mContext).restore()
            getFullCacheFile(mContext).deleteIfFile()
            mRestoreDirectory.rmPathWithDefaults(true)
            dataWriteCallback.onFinish(1)
        } catch (e: Throwable) {
            EmailLog.e("CloudBackupHandler", "onDataWriteAfterRestore restore data is error, msg = ${e.message}")
            dataWriteCallback.onFinish(0)
        }
    }

    override fun onGetConfigForBackup(backupConfigCallback: BackupConfigCallback) {
        val subModuleBackupConfig =
            SubModuleBackupConfig.Builder().setModuleId(moduleId).setBizTag(bizTag)
                .setModuleName(mModuleName).setPkgName(mContext.packageName)
                .setSupportCode(1).build()
        EmailLog.e("CloudBackupHandler", "onGetConfigForBackup is done")
        backupConfigCallback.onConfigFinish(mutableListOf(subModuleBackupConfig))
    }

    override fun onGetConfigForRestore(
        moduleId: Int,
        cloudDataSummaryInfo: DataSummaryInfo,
        restoreConfigCallback: RestoreConfigCallback
    ) {
        // Compares against the minimum stored in the cloud backup. For example, a backup with
        // minimum 53308 is accepted by appVersion 53308 or higher; anything lower gets support
        // code -1008 instead of 1.
        val canSupport: Boolean = appVersion >= cloudDataSummaryInfo.dataCompatInfo.minRsvVerWhenRestore
        val subModuleRestoreConfig: SubModuleRestoreConfig =
            SubModuleRestoreConfig.Builder().setModuleId(this.moduleId).setModuleName(mModuleName)
                .setSupportCode(
                    if (canSupport) {
                        EmailLog.e("CloudBackupHandler", "onGetConfigForRestore is Support")
                        1
                    } else {
                        EmailLog.e("CloudBackupHandler", "onGetConfigForRestore is UnSupport")
                        -1008
                    }
                ).build()
        EmailLog.e("CloudBackupHandler", "onGetConfigForRestore is done")
        restoreConfigCallback.onConfigFinish(subModuleRestoreConfig)
    }

    /**
     * Points every attachment at the single cache file that onRestore also writes, deleting any
     * old copy first. A null list throws, and another module id gets no callback at all.
     */
    override fun onGetDownloadAttachmentInRestore(
        moduleId: Int,
        list: List<AttachmentInfo>?,
        restoreAttachmentInfoCallback: RestoreAttachmentInfoCallback
    ) {
        if (this.moduleId == moduleId) {
            for (attachmentInfo in list!!) {
                val fullCacheFile = getFullCacheFile(mContext)
                if (fullCacheFile.exists()) {
                    fullCacheFile.deleteIfFile()
                }
                attachmentInfo.setDownloadAttachmentAbsPath(fullCacheFile.absolutePath)
            }
            EmailLog.e("CloudBackupHandler", "onGetDownloadAttachmentInRestore is done")
            restoreAttachmentInfoCallback.onAttachmentInfoFinish(list)
        }
    }

    /**
     * Reports one item without attachments. Its size restarts at the base value on each call, so
     * repeated summaries don't pile up, and then adds each .eml length. For example, files of 1000
     * and 500 bytes give 2098652. Another module id gets a null summary.
     */
    override fun onGetSummaryForBackup(moduleId: Int, backupConfigCallback: BackupDataSummaryCallback) {
        var dataSummaryInfo: DataSummaryInfo? = null
        if (this.moduleId == moduleId) {
            val dataCompatInfo =
                DataCompatInfo.Builder().setResolveVersion(appVersion).setMinRsvVerWhenRestore(minRestoreVersion)
                    .setAppVerCode(appVersion).build()
            val attachmentFileList = collectEmlFiles()
            totalDataSize = 2097152
            attachmentFileList.forEach { totalDataSize += it.length().toInt() }
            dataSummaryInfo = DataSummaryInfo.Builder().setModuleId(moduleId).setHasAttachment(false)
                .setDataCount(1).setDataSize(totalDataSize).setDataCompatInfo(dataCompatInfo).build()
        }
        EmailLog.e("CloudBackupHandler", "onGetSummaryForBackup is done")
        backupConfigCallback.onDataSummaryFinish(dataSummaryInfo)
    }

    /**
     * The .eml files already travel inside the onBackup zip, so no separate attachments are
     * listed.
     */
    override fun onGetUploadAttachmentInBackup(moduleId: Int, backupAttachmentInfoCallback: BackupAttachmentInfoCallback) {
        backupAttachmentInfoCallback.onAttachmentFinish(null)
    }

    /**
     * The directory is set and the flag cleared even for another module id. Only the reported 1 or
     * 0 depends on moduleId.
     */
    override fun onInitRestore(moduleId: Int, resultCallBack: ResultCallBack) {
        ContextReference.reference(mContext.applicationContext)
        val restoreDir = getRestoreDirectory(mContext)
        restoreDir.makePath(true)
        mRestoreDirectory = restoreDir
        restoreWriteFailed = false
        EmailLog.e(
            "CloudBackupHandler",
            "onInitRestore is done,result = ${if (this.moduleId != moduleId) "failed" else "success"}"
        )
        resultCallBack.onFinish(
            if (this.moduleId != moduleId) 0
            else 1
        )
    }

    /**
     * Ignores other modules, a length of -1 and null buffers. The first chunk after a reset
     * deletes any old cache file and opens a new stream; later chunks append length bytes from
     * offset. Errors set restoreWriteFailed instead of propagating. If the open fails,
     * needsStreamOpen stays true, so the next chunk retries and restarts the file. The failure
     * flag still refuses the restore.
     */
    override fun onRestore(moduleId: Int, bufferArray: ByteArray?, offset: Int, length: Int) {
        if (this.moduleId == moduleId && length != -1 && bufferArray != null) {
            val restorePacketFile = getFullCacheFile(mContext)
            if (!::mRestoreDataFos.isInitialized || needsStreamOpen) {
                restorePacketFile.deleteIfFile()
                try {
                    mRestoreDataFos = restorePacketFile.openOutputStreamWithDefaults()
                        ?: throw FileNotFoundException()
                    needsStreamOpen = false
                } catch (e: Throwable) {
                    EmailLog.e("CloudBackupHandler", "onRestore openOutputStream is error,msg = ${e.message}")
                    restoreWriteFailed = true
                }
            }
            // Skips the write if opening failed, so that chunk is dropped and the restore fails.
            if (::mRestoreDataFos.isInitialized && !needsStreamOpen) {
                try {
                    EmailLog.e("CloudBackupHandler", "onRestore download is start")
                    mRestoreDataFos.write(bufferArray, offset, length)
                } catch (e: Throwable) {
                    EmailLog.e("CloudBackupHandler", "onRestore is error,msg = ${e.message}")
                    restoreWriteFailed = true
                }
            }
        }
    }
}
