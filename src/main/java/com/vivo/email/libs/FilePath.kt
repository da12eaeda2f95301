package com.vivo.email.libs

import android.os.Environment
import java.io.File

/**
 * To external file
 */
fun String.mountToExternalStorage(): File {
    return File(Environment.getExternalStorageDirectory(), this)
}

/**
 * Make this file as dirs, a non-directory file of the same path is deleted
 * first, and missing directories are created.
 */
fun File.makeAsDirs() : File {
    // A plain file in the way is deleted; mkdirs results are ignored, so the directory may still
    // not exist.
    if (this.exists() && !this.isDirectory) {
        this.delete()
    }
    if (!this.exists()) {
        this.mkdirs()
    }
    return this
}

operator fun File.plus(child: String) : File {
    // An empty child returns this same file rather than a new one.
    return if (child.isNotEmpty()) {
        File(this, child)
    } else {
        this
    }
}
