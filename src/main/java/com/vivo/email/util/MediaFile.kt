/*
 * DragObject for any file, typed by looking up mSuffix in the platform extension map, or as
 * application/octet-stream when no mapping exists.
 */
package com.vivo.email.util

import android.webkit.MimeTypeMap
import java.io.File

class MediaFile private constructor(sourceFile: File) : DragObject(sourceFile) {
     companion object {

        fun create(sourceFile: File): DragObject {
            return MediaFile(sourceFile)
        }

    }

    override val mimeType: String
        get() = MimeTypeMap.getSingleton().getMimeTypeFromExtension(mSuffix) ?: "application/octet-stream"

}
