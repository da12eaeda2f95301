/*
 * Queries a content URI on a worker thread, wraps the result in an ObjectCursor, and manages its
 * lifetime across the AsyncTaskLoader start, stop and reset callbacks. Each loaded cursor
 * registers a ForceLoadContentObserver, so provider changes trigger a reload. The loader owns the
 * cursor it last delivered and closes it when a different result replaces it, or on reset.
 */
package com.vivo.email.content

import android.annotation.SuppressLint
import android.content.Context
import android.net.Uri
import android.util.Log
import androidx.loader.content.AsyncTaskLoader
import com.android.mail.content.CursorCreator
import com.android.mail.content.ObjectCursor
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking

@SuppressLint("StaticFieldLeak")
class SupportObjectCursorLoader<T>(
    context: Context,
    private var uri: Uri,
    private val projection: Array<String>,
    private val factory: CursorCreator<T>,
) : AsyncTaskLoader<ObjectCursor<T>?>(context) {
    private var selection: String? = null
    private var selectionArgs: Array<String>? = null
    private var sortOrder: String? = null
    private var cursor: ObjectCursor<T>? = null
    private val observer by lazy { ForceLoadContentObserver() }

    /**
     * After reset the loader keeps nothing, so a late result is closed rather than stored. The old
     * cursor is closed only after the new one is delivered, so consumers switch over before it
     * goes away.
     */
    override fun deliverResult(data: ObjectCursor<T>?) {
        if (isReset) {
            data?.close()
            return
        }
        val oldCursor = cursor
        cursor = data
        if (isStarted)
            super.deliverResult(data)
        if (oldCursor != null && oldCursor != data
            && !oldCursor.isClosed
        )
            oldCursor.close()
    }

    override fun loadInBackground(): ObjectCursor<T>? {
        return runCatching {
            context.contentResolver
                ?.query(uri, projection, selection, selectionArgs, sortOrder)
                ?.let { cursor ->
                    try {
                        // Reading the count forces the query to run here, on the worker thread.
                        cursor.count // load data from provider
                        // Blocks the worker until the registration has run on the main thread.
                        runBlocking(Dispatchers.Main) {
                            cursor.registerContentObserver(observer)
                        }
                        ObjectCursor<T>(cursor, factory).apply { fillCache() }
                    } catch (t: Throwable) {
                        // Any failure closes the raw cursor and rethrows to runCatching, which
                        // logs it and returns null.
                        cursor.close()
                        throw t
                    }
                }
        }.onFailure { Log.e("SupportObjectCursorLoader", "Failed to load cursor for $uri", it) }
            .getOrNull()
    }

    override fun onCanceled(cursor: ObjectCursor<T>?) {
        if (cursor != null && !cursor.isClosed)
            cursor.close()
    }

    override fun onReset() {
        super.onReset()
        onStopLoading()
        val c = cursor
        if (c != null && !c.isClosed)
            c.close()
        cursor = null
    }

    override fun onStartLoading() {
        val c = cursor
        if (c != null) deliverResult(c)
        // Reloads when content changed while stopped, or when nothing is cached yet.
        if (takeContentChanged() || cursor == null) forceLoad()
    }

    override fun onStopLoading() {
        cancelLoad()
    }

}
