/*
 * Runs the old data migration off the calling thread through Publisher.fromCoroutine. It opens the
 * old main database and, if its stored version is below 999, attaches the body database as BodyV3.
 * It then updates account settings before moving messages. Whatever happens, it then marks the
 * check done and deletes both old databases; after that, the helper is closed.
 */
package com.vivo.email.upfromv3patch

import android.content.Context
import com.android.email.mail.app.AppPreferences
import com.android.mail.utils.EmailLog
import com.vivo.library.coroutinex.Publisher

class BackupTask {

    private lateinit var mMainDbHelper: PatchDbHelper
    private fun performBackup(context: Context) {
        mMainDbHelper = PatchDbHelper(context, "EmailProvider_v3.db", null)
        val mainDb = mMainDbHelper.readableDatabase

        // Opening the database and this check are outside the try, so an exception here is not
        // caught by this method.
        if (mainDb != null && mMainDbHelper.storedVersion() < 999) {
            try {
                mainDb.execSQL("attach \"" + context.getDatabasePath("EmailProviderBody_v3.db").toString() + "\" as BodyV3")
                BackupSettingsDb(context).updateAccountSettings(mainDb)
                BackupMainDb(context).backupMessages(mainDb)
            } catch (e: Exception) {
                EmailLog.i("BackupTaskService", EmailLog.getStackTraceString(e))
            }
        }

        // Runs even when the backup was skipped or threw, so the old files are removed either way.
        AppPreferences.markCheckedV3Data(false)
        context.deleteDatabase("EmailProvider_v3.db")
        context.deleteDatabase("EmailProviderBody_v3.db")
    }

    fun start(context: Context) {
        Publisher
            .fromCoroutine { performBackup(context) }
            .subscribeNext {
                closeHelper()
            }
    }

    /**
     * mMainDbHelper is lateinit, so calling this before performBackup has assigned it throws
     * UninitializedPropertyAccessException.
     */
    fun closeHelper() {
        mMainDbHelper.close()
    }
}
