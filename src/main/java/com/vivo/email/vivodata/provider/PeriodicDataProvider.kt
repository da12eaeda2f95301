/*
 * Exposes one SQLite table named data through a content provider that accepts a single exact URI.
 * onCreate builds the helper. Each insert, delete, update and query opens the helper's database,
 * checks the URI with checkUri, and passes the selection arguments unchanged to the table.
 */
package com.vivo.email.vivodata.provider

import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.net.Uri

/**
 * 云统计周期数据提供者
 *
 * 数据库作用域：储存周期数据。
 */
class PeriodicDataProvider :
  ContentProvider() {

  companion object {
  }

  private lateinit var mHelper: PeriodicDataProviderHelper

  private fun checkUri(uri: Uri) {
    // The whole string is compared, so a URI with an appended id, such as the one insert returns,
    // is rejected here.
    if (uri.toString() != "content://com.vivo.email.data.periodic") {
      throw IllegalArgumentException("Unknown URI.")
    }
  }

  override fun onCreate(): Boolean {
    // Every other method uses mHelper, so this must run first.
    mHelper = PeriodicDataProviderHelper(context!!)
    return true
  }

  override fun insert(uri: Uri, values: ContentValues?): Uri {
    return mHelper.writableDatabase.run {
      checkUri(uri)
      if (values?.containsKey("name") != true) {
        throw IllegalArgumentException("Must insert 'name'.")
      }
      // The new row id is appended to the URI; SQLiteDatabase.insert returns -1 on failure, so
      // that id can be -1.
      ContentUris.withAppendedId(uri, insert("data", null, values))
    }
  }

  override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int {
    return mHelper.writableDatabase.run {
      checkUri(uri)
      delete("data", selection, selectionArgs)
    }
  }

  override fun update(
    uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<out String>?
  ): Int {
    return mHelper.writableDatabase.run {
      checkUri(uri)
      // Other columns pass through unchanged, but the _id row key cannot be changed.
      if (values?.containsKey("_id") == true) {
        throw IllegalArgumentException("Cannot update 'id'.")
      }
      update("data", values, selection, selectionArgs)
    }
  }

  override fun query(
    uri: Uri, projection: Array<out String>?, selection: String?, selectionArgs: Array<out String>?,
    sortOrder: String?
  ): Cursor {
    return mHelper.readableDatabase.run {
      checkUri(uri)
      query("data", projection, selection, selectionArgs, null, null, sortOrder)
    }
  }

  /**
   * Returns the same directory type for any URI, without calling checkUri.
   */
  override fun getType(uri: Uri): String {
    return "vnd.android.cursor.dir/periodic-data"
  }
}
