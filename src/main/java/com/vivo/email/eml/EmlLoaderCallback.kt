/*
 * Creates an EmlLoader for each loader id and passes its finished cursor, along with the loader
 * id, to onLoadDone.
 */
package com.vivo.email.eml

import android.content.Context
import android.database.Cursor
import android.database.MatrixCursor
import android.os.Bundle
import androidx.loader.app.LoaderManager
import androidx.loader.content.Loader

class EmlLoaderCallback(private val context: Context, private val onLoadDone: (loaderId: Int, cursor: Cursor) -> Unit) : LoaderManager.LoaderCallbacks<Cursor?> {
  
  override fun onCreateLoader(id: Int, args: Bundle?) = EmlLoader(context, args)
  
  override fun onLoadFinished(loader: Loader<Cursor?>, data: Cursor?) {
    // A null result becomes an empty cursor with the EmlRecord columns, so onLoadDone never gets
    // null.
    onLoadDone(loader.id, data ?: MatrixCursor(EmlRecord.columns, 0))
  }
  
  /**
   * Nothing to release here, because EmlLoader closes its own cursor on reset.
   */
  override fun onLoaderReset(loader: Loader<Cursor?>) {
  }
}
