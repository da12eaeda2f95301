package com.vivo.email.ui.compose

val sizeByName: MutableMap<String, Int> = HashMap()
val compressObjectsById: MutableMap<Long, CompressObject> = HashMap()

// Inserts "_cmp" before the extension, or appends it when there is no usable extension.
fun compressedFileName(sourceName: String): String {
    // A leading or trailing dot counts as no extension, so "a.txt" becomes "a_cmp.txt" while
    // ".bashrc" becomes ".bashrc_cmp".
    return if (sourceName.startsWith('.') || sourceName.endsWith('.') ||
        !sourceName.contains('.')
    ) {
        "${sourceName}_cmp"
    } else {
        StringBuilder(sourceName)
            .insert(sourceName.lastIndexOf('.'), "_cmp")
            .toString()
    }
}
