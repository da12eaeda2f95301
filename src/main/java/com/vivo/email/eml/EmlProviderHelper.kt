package com.vivo.email.eml

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import com.android.mail.utils.EmailLog
import com.vivo.email.libs.SQLiteColumnOptions
import com.vivo.email.libs.SQLiteColumnType
import com.vivo.email.libs.createTable
import com.vivo.email.libs.dropAllTables

/**
 * Opens eml_database.db, which holds a single eml table whose file_name, subject and time_stamp
 * columns are built by the createTable helper. Upgrades do nothing. A downgrade drops every table
 * and recreates the schema, so all stored rows are lost.
 */
class EmlProviderHelper(context: Context?, version: Int) : SQLiteOpenHelper(context, "eml_database.db", null, version) {

    override fun onCreate(db: SQLiteDatabase?) {
        db?.also{
            it.createTable("eml", mapOf(
                "file_name" to SQLiteColumnOptions(SQLiteColumnType.TEXT),
                "subject" to SQLiteColumnOptions(SQLiteColumnType.TEXT),
                "time_stamp" to SQLiteColumnOptions(SQLiteColumnType.INTEGER)
            ))
        }
    }

    override fun onUpgrade(db: SQLiteDatabase?, oldVersion: Int, newVersion: Int) = Unit

    override fun onDowngrade(db: SQLiteDatabase?, oldVersion: Int, newVersion: Int) {
        // Guards against being called without a real downgrade.
        if (newVersion >= oldVersion) return
        EmailLog.v("EmlProvider", "Downgrade from $newVersion to $oldVersion.")
        db?.dropAllTables()
        onCreate(db)
    }

}
