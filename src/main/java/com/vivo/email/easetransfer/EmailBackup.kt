/*
 * Builds easetransfer.zip in the cache directory by running six sub-backups in a fixed order, then
 * packing whichever of six named sub-zips exist in the cache. Packing only sees files present when
 * the list is built, so it has to come after every sub-backup.
 */
package com.vivo.email.easetransfer

import android.content.Context
import com.vivo.email.easetransfer.backup.AccBackup
import com.vivo.email.easetransfer.backup.BackupBase
import com.vivo.email.easetransfer.backup.ContactsBackup
import com.vivo.email.easetransfer.backup.EmlBackup
import com.vivo.email.easetransfer.backup.PreferencesBackup
import com.vivo.email.easetransfer.backup.SettingsBackup
import com.vivo.email.easetransfer.backup.TimeBackup
import com.vivo.email.io.Zip
import java.io.File

class EmailBackup(context: Context) : BackupBase(context) {
    override val mZip = File(sCacheDirectory, "easetransfer.zip")
    override val mCache: File = sCacheDirectory

    /**
     * The sub-backup results are not read; only the check and the packing step decide the return
     * value.
     */
    override fun backup(): Boolean {
        // 备份邮件账号信息至zip文件
        AccBackup(mContext).backup()
        // 备份邮件设置至zip文件
        SettingsBackup(mContext).backup()
        // 备份邮件联系人至zip文件
        ContactsBackup(mContext).backup()
        // 备份eml文件至zip文件
        EmlBackup(mContext).backup()
        // 备份邮箱时间差
        TimeBackup(mContext).backup()
        //备份应用的shareprefer文件
        PreferencesBackup(mContext).backup()
        // 将zip文件打包为一个总的 easetransfer.zip
        val zips = listOf(
                File(mCache, "acc.zip"),
                File(mCache, "eml.zip"),
                File(mCache, "settings.zip"),
                File(mCache, "contacts.zip"),
                File(mCache, "backUpTime.zip"),
                File(mCache, "preferences.zip")
        ).filter { it.exists() }
        return if (this.check(zips)) {
            // 是否删除子zip文件
            val deleteSubZip = false
            // deleteSubZip is false, so the sub-zips stay in the cache; the result is the
            // packing's success flag.
            Zip(zips, mZip, true, deleteSubZip).zip().success
        } else {
            false
        }
    }
}
