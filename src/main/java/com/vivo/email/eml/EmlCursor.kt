/*
 * Builds one EmlItem for a cursor row and keeps every item it builds in a LongSparseArray keyed by
 * the row _id.
 */
package com.vivo.email.eml

import android.database.Cursor
import android.util.LongSparseArray

class EmlCursor {
  
  private var cache = LongSparseArray<EmlItem>()
  
  // The cache is looked up, but no cached item is handed back.
  private fun findCached(cursor: Cursor): Nothing? {
    val count = cursor.count
    val pos = cursor.position
    if (pos >= 0 && pos < count) {
      cache[cursor.getLong(cursor.getColumnIndex("_id"))]
    }
    return null
  }
  
  /**
   * Drops all cached items; a capacity of zero or less uses the array's default size.
   */
  fun setCapacity(capacity: Int) {
    cache.clear()
    cache = if (capacity > 0) {
      LongSparseArray<EmlItem>(capacity)
    } else {
      LongSparseArray()
    }
  }
  
  fun getOrCreateItem(cursor: Cursor): EmlItem = findCached(cursor).let {
    if (it == null) {
      val item = EmlItem(cursor)
      // Error items all have id -1, so each new one takes the place of the last under that key.
      cache.put(item.id, item)
      item
    } else {
      it as EmlItem
    }
  }
  
}
