/*
 * Upgrades databases older than version 1000 in three stages. It adds Account and HostAuth columns
 * and runs the mailbox fix, then drops every table and rebuilds the schema with createTables. The
 * inner handlers catch failures from the rebuild, so the outer handlers only see failures from the
 * column additions or the mailbox fix. Nothing is rethrown. Accounts are reset and an upgrade
 * notice is sent only when fixMailboxes reported a positive count.
 */
package com.android.email.mail.provider

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteException
import com.android.mail.utils.EmailLog
import java.sql.SQLException

object V1000 {
    private fun addV1000Columns(db: SQLiteDatabase) {
        // Add columns to Account - pingDuration, sign_type, email_avatar & maxAttachmentSize
        db.execSQL("ALTER TABLE Account ADD COLUMN pingDuration INTEGER;")
        db.execSQL("ALTER TABLE Account ADD COLUMN sign_type INTEGER;")
        db.execSQL("ALTER TABLE Account ADD COLUMN email_avatar TEXT;")
        db.execSQL("ALTER TABLE Account ADD COLUMN maxAttachmentSize INTEGER;")
        // Existing rows get 0 here instead of keeping null in the new columns.
        db.execSQL("UPDATE Account SET maxAttachmentSize='0', pingDuration='0';")
        // add credentialKey to HostAuth
        db.execSQL("ALTER TABLE HostAuth ADD COLUMN credentialKey INTEGER;")
        db.execSQL("UPDATE HostAuth SET credentialKey='-1'")
    }

    fun upgrade(context: Context?, db: SQLiteDatabase, oldVersion: Int) {
        // A null context returns before any schema change.
        context ?: return
        if (oldVersion >= 1000) return
        var need = false
        try {
            addV1000Columns(db)
            // need is taken before the tables are dropped. If addV1000Columns throws, fixMailboxes
            // never runs and need stays false, so no reset follows.
            need = EmailProvider.fixMailboxes(context, db, true) > 0
            try {
                // dropAllTables catches its own errors, so these handlers mainly see failures from
                // createTables.
                DbV4UpgradeUtil.dropAllTables(db)
                DBHelper.DatabaseHelper.createTables(context, db)
                EmailLog.d("DbV4UpgradeUtil",
                        "onUpgrade need drop Db , oldVersion "
                                + oldVersion)
            } catch (e: SQLException) {
                EmailLog.v("DbV4UpgradeUtil",
                        "Exception upgrading EmailProvider.db from v3.0 to v4.0: " + e)
            } catch (e: SQLiteException) {
                EmailLog.v("DbV4UpgradeUtil",
                        "Database SQLiteException upgrading EmailProvider.db from v3.0 to v4.0: " + e)
            } catch (e: Exception) {
                EmailLog.i("DbV4UpgradeUtil", e.localizedMessage)
            }
        } catch (e: SQLException) {
            EmailLog.v("DbV4UpgradeUtil",
                    "Exception upgrading EmailProvider.db from v3.0 to v4.0: " + e)
        } catch (e: SQLiteException) {
            EmailLog.v("DbV4UpgradeUtil",
                    "Database SQLiteException upgrading EmailProvider.db from v3.0 to v4.0: " + e)
        } catch (e: Exception) {
            EmailLog.i("DbV4UpgradeUtil", e.localizedMessage)
        }
        // Runs after the rebuild step even if that step failed, as long as fixMailboxes returned
        // more than zero.
        if (need) {
            EmailProvider.resetAccountsAfterUpgrade(context, db)
            EmailProvider.notifyUpgrade()
        }
    }
}
