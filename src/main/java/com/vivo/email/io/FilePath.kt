/*
 * Locates the app's private data directory lazily and maps relative paths onto external storage.
 */
package com.vivo.email.io

import android.os.Environment
import java.io.File

val APP_PRIVATE_DATA_ROOT by lazy {
    Environment.getDataDirectory().resolveChild("data/com.vivo.email")
}

@Suppress("unused")
fun String.toExternalStorageFile() = File(Environment.getExternalStorageDirectory(), this)
