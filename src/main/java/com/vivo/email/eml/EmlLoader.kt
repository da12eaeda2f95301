/*
 * Loads the EML record cursor on a background thread. The Bundle chooses between a keyword search
 * and all records, and null args give a null cursor. The last delivered cursor is kept here. It is
 * closed when a newer one arrives or on reset, and a canceled result is closed at once.
 */
package com.vivo.email.eml

import android.content.Context
import android.database.Cursor
import android.os.Bundle
import androidx.loader.content.AsyncTaskLoader
import com.android.mail.utils.EmailLog

class EmlLoader(context: Context, private val args: Bundle?) : AsyncTaskLoader<Cursor?>(context) {

  private var cursor: Cursor? = null
  
  override fun loadInBackground(): Cursor? = args?.run {
    if (getBoolean("is_search_mode")) {
      // A missing key_word searches with an empty string.
      EmlManager.searchRecords(getString("key_word") ?: "")
    } else {
      EmlManager.queryAllRecords()
    }
  }
  
  override fun onStartLoading() {
    // Loading is forced each time it starts, and the kept cursor is not delivered again.
    forceLoad()
  }
  
  override fun onStopLoading() {
    if (!cancelLoad()) {
      EmailLog.v("EmlLoader", "Cancel loader failed.")
    }
  }

  override fun deliverResult(data: Cursor?) {
    val old = cursor
    cursor = data
    super.deliverResult(data)
    // The old cursor is closed only after the new one is delivered, so the receiver has already
    // moved off it.
    if (old != null && old !== data && !old.isClosed) old.close()
  }

  override fun onCanceled(data: Cursor?) {
    if (data != null && !data.isClosed) data.close()
  }

  override fun onReset() {
    onStopLoading()
    cursor?.let { if (!it.isClosed) it.close() }
    cursor = null
  }

}
