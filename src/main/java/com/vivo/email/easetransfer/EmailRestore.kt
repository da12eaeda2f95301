/*
 * Restores email data from a received archive. unpackRootLevel copies its easetransfer.zip entry
 * into the cache and its .eml entries into an eml folder. restore then unpacks easetransfer.zip
 * beside itself and runs the sub-restores. The cache is cleaned before unzipping, except for
 * easetransfer.zip.
 */
package com.vivo.email.easetransfer

import android.annotation.SuppressLint
import android.content.Context
import com.vivo.email.easetransfer.restore.AccRestore
import com.vivo.email.easetransfer.restore.ContactsRestore
import com.vivo.email.easetransfer.restore.EmlRestore
import com.vivo.email.easetransfer.restore.PreferencesRestore
import com.vivo.email.easetransfer.restore.Restore
import com.vivo.email.easetransfer.restore.SettingsRestore
import com.vivo.email.easetransfer.restore.TimeRestore
import com.vivo.email.io.FileEx
import com.vivo.email.io.copyStream
import com.vivo.email.io.UnZip
import java.io.File
import java.util.Collections
import java.util.zip.ZipFile

@SuppressLint("StaticFieldLeak")
/**
 * Email Restore 一个 zip文件包含 Email 的各数据子zip文件如：
 * acc.zip eml.zip contacts.zip settings.zip
 */
class EmailRestore(override val mContext: Context) : Restore {

    override val mZip = File(this.cacheDirectory, "easetransfer.zip")

    /**
     * mZip is built from cacheDirectory, so this is that directory and the sub-zips unpack next to
     * easetransfer.zip.
     */
    override val mSrc: File = mZip.parentFile!!

    private fun unpackRootLevel() {
        val cache = getFullCacheFile(mContext)
        ZipFile(cache).use { zipFile ->
            val entryGroup = Collections.list(zipFile.entries())
                    .filterNot { e -> e.isDirectory } // 只保留文件
                    .groupBy { it.name == mZip.name }
            // A null stream skips the entry, and runCatching swallows a failed copy.
            entryGroup[true]?.forEach { e ->
                FileEx.openOutputStream(mZip)?.let { stream ->
                    runCatching {
                        stream.use {
                            zipFile.getInputStream(e).copyStream(it)
                        }
                    }
                }
            }
            // Kept entries land here without their first path segment: 'data/EML/a.eml' becomes
            // eml/EML/a.eml. Files that already exist are skipped.
            val root = FileEx.toExternalFilesFile(File("eml"), mContext)
            if (!root.exists()) {
                root.mkdirs()
            }
            // 其余条目中 EML 目录下的 eml 文件解压到 eml 目录，已存在的跳过
            (entryGroup[false] ?: listOf())
                    .filter { e ->
                        e.name.replace('\\', '/').endsWith(".eml", true) && with(e.name.replace('\\', '/')) {
                            // For 'x/EML/a.eml' the folder part 'x/EML' contains EML;
                            // 'x/eml/a.eml' does not, because the match is case-sensitive.
                            substring(0, lastIndexOf('/')).contains("EML")
                        }
                    }.map { e ->
                        e to File(root, e.name.substring(e.name.indexOf("/")))
                    }.filter { (_, file) -> isWithin(root, file) }
                    .filterNot { (_, file) -> file.exists() }
                    .forEach { (e, file) ->
                        FileEx.openOutputStream(file)?.let { stream ->
                            runCatching {
                                stream.use {
                                    zipFile.getInputStream(e).copyStream(it)
                                }
                            }
                        }
                    }
        }
    }

    /**
     * Canonical paths reject '..' segments that resolve outside base. The added separator stops a
     * sibling such as 'emlx' from matching 'eml', and any IO error counts as outside.
     */
    private fun isWithin(base: File, file: File): Boolean = runCatching {
        file.canonicalPath.startsWith(base.canonicalPath + File.separator)
    }.getOrDefault(false)

    override fun restore(): Boolean {
        runCatching {
            // Any exception while unpacking returns false before the cache is cleaned.
            unpackRootLevel()
        }.exceptionOrNull()?.let { return false }
        clean(mSrc) { mZip.name != it.name }
        val list = runCatching {
            // A failed unzip gives null, which skips everything below and returns false.
            UnZip(mZip, mSrc).unzip()
        }.getOrNull()
        if (list != null) {
            if (list.isNotEmpty()) {
                // 恢复邮件账号信息
                AccRestore(mContext).restore()
                // 恢复邮件设置
                SettingsRestore(mContext).restore()
                // 恢复邮件联系人列表
                ContactsRestore(mContext).restore()
                // 恢复eml文件
                EmlRestore(mContext).restore()
                TimeRestore(mContext).restore()
                //恢复应用的shareprefer文件
                PreferencesRestore(mContext).restore()
            }
            // An empty list still clears this flag, but restore returns false.
            VivoPreferences.getPreferences(mContext).setIsAllowSendNotification(false)
        }
        return list?.isNotEmpty() ?: false
    }
}
