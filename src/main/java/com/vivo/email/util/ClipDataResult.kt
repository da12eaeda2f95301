/*
 * Holds parsed clipboard or drag content: its MIME types, text, URIs and the drag event that
 * brought it. hasContent is true when the text or the URI list is non-empty.
 */
package com.vivo.email.util

import android.net.Uri
import android.view.DragEvent

data class  ClipDataResult (
    val mimeType:ArrayList<String>,
    val txt: String = "",
    val uris: ArrayList<Uri> = arrayListOf()
    ) {
    var dragEvent: DragEvent? = null
        private set

    fun updateDragEvent(event: DragEvent) {
        dragEvent = event
    }

    fun hasUris():Boolean{
        return uris.isNotEmpty()
    }

    fun hasText():Boolean{
        return txt.isNotEmpty()
    }

    fun hasContent():Boolean{
        return hasText() || hasUris()
    }
}
