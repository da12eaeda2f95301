/*
 * Holds one EML record, built either from an exception or from the current row of a cursor. The
 * cursor constructor needs a position of zero or more and a file_name column. It then scans every
 * column for subject, time_stamp and _id. If either check fails, the item is marked as an error
 * and gets an Exception. Fields not found keep their defaults: an empty string, -1 or 0. toString
 * prints the exception for error items and the row data otherwise.
 */
package com.vivo.email.eml

import android.database.Cursor
import com.android.mail.utils.EmailLog

class EmlItem {

  val fileName: String
  val emlFileName: String
  val id: Long
  /** The row's _id, as the record queries name it. */
  val _id: Long get() = id
  val subject: String
  val timeStamp: Long

  private var exception: Exception? = null

  var isError = false
    private set

  constructor(exp: Exception) {
    exception = exp
    isError = true
    fileName = ""
    emlFileName = ""
    // -1 marks an item that has no row behind it.
    id = -1L
    subject = ""
    timeStamp = 0L
  }

  companion object {
    private const val LOG_TAG = "EmlItemFactory"
  }

  constructor(from: Cursor) {
    var fn = ""
    var itemId = -1L
    var time = 0L
    val emlName: String
    val subjectText: String
    if (from.position >= 0) {
      val fnIdx = from.getColumnIndex("file_name")
      if (fnIdx >= 0) {
        val name: String = from.getString(fnIdx)
        // The stored name gets the extension added, so "note" gives "note.eml".
        emlName = name + ".eml"
        var columnSubject = ""
        // Columns are matched by name rather than by a fixed index, so a missing subject,
        // time_stamp or _id column keeps its default.
        repeat(from.columnCount) { pos ->
          from.getColumnName(pos)?.let {
            when (it) {
              "subject" -> {
                columnSubject = from.getString(pos)
              }
              "time_stamp" -> {
                time = from.getLong(pos)
              }
              "_id" -> {
                itemId = from.getLong(pos)
              }
            }
          }
        }
        subjectText = columnSubject
        fn = name
      } else {
        // A row with no file_name column becomes an error item whose fileName is empty.
        isError = true
        exception = Exception("Unknown EML")
        subjectText = ""
        emlName = ""
      }
    } else {
      EmailLog.v(LOG_TAG, "Bad position ${from.position}")
      isError = true
      exception = Exception("Bad position ${from.position}")
      subjectText = ""
      emlName = ""
    }
    fileName = fn
    emlFileName = emlName
    id = itemId
    subject = subjectText
    timeStamp = time
  }
  
  override fun toString(): String {
    return if (isError) {
      "$fileName -> $exception"
    } else {
      "$fileName #$id: subject=$subject, time=$timeStamp"
    }
  }
}
