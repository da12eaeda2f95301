/*
 * Opens PeriodicData.db at schema version 1 and builds the table data with text columns name,
 * data1, data2 and data3.
 */
package com.vivo.email.vivodata.provider

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import com.vivo.email.libs.SQLiteColumnOptions
import com.vivo.email.libs.SQLiteColumnType
import com.vivo.email.libs.createTable
import com.vivo.email.libs.dropAllTables

/**
 * 数据助手
 */
internal class PeriodicDataProviderHelper(context: Context)
  : SQLiteOpenHelper(context, "PeriodicData.db", null, 1) {

  companion object {
  }

  override fun onCreate(db: SQLiteDatabase) {
    db.createTable(
      "data", mapOf(
        "name" to SQLiteColumnOptions(SQLiteColumnType.TEXT),
        "data1" to SQLiteColumnOptions(SQLiteColumnType.TEXT),
        "data2" to SQLiteColumnOptions(SQLiteColumnType.TEXT),
        "data3" to SQLiteColumnOptions(SQLiteColumnType.TEXT)
      )
    )
  }

  /**
   * SQLiteOpenHelper calls this only when the stored version is newer than 1, so the check always
   * passes. All tables are dropped and their rows lost before onCreate rebuilds data.
   */
  override fun onDowngrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
    if (oldVersion > newVersion) {
      db.dropAllTables()
    }
    onCreate(db)
  }

  override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
  }
}
