/*
 * Pairs a source file with its entry path; a trailing slash marks a directory.
 */
package com.vivo.email.io

import java.io.File

internal data class Entry(val sourceFile: File, val path: String) {
    val hasTrailingSlash get() = path.endsWith('/')
    val isFile get() = !hasTrailingSlash
}
