/*
 * Exposes a ContentProvider whose insert, query, update and delete do nothing and return null or
 * zero. Only call does work: it routes sync counts, sync sizes and key error events by method name
 * to the SingleData and Periodic record functions.
 */
package com.vivo.email.vivodata

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.net.Uri
import android.os.Bundle

import com.vivo.email.vivodata.task.Periodic

class EasDataProvider : ContentProvider() {

    override fun onCreate(): Boolean = true

    override fun insert(uri: Uri, values: ContentValues?) = null

    override fun query(
        uri: Uri,
        projection: Array<String>?,
        selection: String?,
        selectionArgs: Array<String>?,
        sortOrder: String?) = null

    override fun getType(uri: Uri) = "vnd.android.cursor.item/eas-data"

    override fun update(
        uri: Uri,
        values: ContentValues?,
        selection: String?,
        selectionArgs: Array<String>?) = 0

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<String>?) = 0

    /**
     * Always returns null. An unknown method name is ignored, as is a null extras bundle for count
     * and size. Missing keys default to 0, so a bundle without count reports 0.
     */
    override fun call(method: String, arg: String?, extras: Bundle?): Bundle? {
        when(method) {
            "data_sync_count" -> extras?.apply {
                val count = getInt("count", 0)
                SingleData.data00014x018(count)
            }
            "data_sync_size" -> extras?.apply {
                val size = getLong("size", 0)
                SingleData.data00015x018(size)
            }
            "data_sync_key_error" -> Periodic.record00022x018(context!!)
        }
        return null
    }
}
