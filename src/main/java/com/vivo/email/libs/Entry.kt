package com.vivo.email.libs

import java.io.File

/**
 * A simple entry, including file and name data.
 */
private data class Entry(val file: File, val name: String, val type: Int = 0) {
    /**
     * Empty companion, open to extension functions.
     */
    companion object
}
