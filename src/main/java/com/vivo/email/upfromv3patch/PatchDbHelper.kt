package com.vivo.email.upfromv3patch

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteDatabase.CursorFactory
import android.database.sqlite.SQLiteOpenHelper

/**
 * Opens with a fixed version of 999, so any on-disk database older than that triggers onUpgrade
 * and reveals its stored version.
 */
class PatchDbHelper(private val mContext: Context, name: String, factory: CursorFactory?) : SQLiteOpenHelper(mContext, name, factory, 999) {
    private var version = DATABASE_VERSION
    override fun onCreate(database: SQLiteDatabase?) {}

    fun storedVersion(): Int {
        return version
    }

    // Records the version found on disk before the upgrade
    override fun onUpgrade(
        database: SQLiteDatabase?,
        oldVersion: Int,
        newVersion: Int
    ) {
        // Only the old version is kept; the schema is left untouched, so storedVersion reports what
        // was on disk rather than 999.
        version = oldVersion
    }

    /**
     * Empty override stops the base class from throwing when the file's version is above 999.
     */
    override fun onDowngrade(database: SQLiteDatabase?, oldVersion: Int, newVersion: Int) {
    }

    companion object {
        private const val DATABASE_VERSION = 999
    }
}
