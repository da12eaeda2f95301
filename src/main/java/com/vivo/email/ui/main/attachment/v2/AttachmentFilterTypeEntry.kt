/*
 * Describes one attachment filter type: display name, label resource, type id and optional file
 * suffixes.
 */
package com.vivo.email.ui.main.attachment.v2

class AttachmentFilterTypeEntry(val name: String, val labelRes: Int, val filterType: Int) {
    var suffixes: Array<out String>? = null
        private set

    fun withSuffixes(vararg suffix: String): AttachmentFilterTypeEntry {
        this.suffixes = arrayOf(*suffix)
        return this
    }
}
