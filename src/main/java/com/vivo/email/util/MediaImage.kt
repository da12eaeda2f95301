package com.vivo.email.util

import com.vivo.email.io.FileEx
import java.io.File
import kotlin.math.abs

class MediaImage private constructor(sourceFile: File) : DragObject(sourceFile) {
    companion object {
        fun create(sourceFile: File): DragObject {
            return MediaImage(sourceFile)
        }
    }

    override fun getDisplayName(): String {
        // Files with no extension get a stable name from the hash of the file name, always with a
        // png suffix.
        return if (FileEx.getExtension(sourceFile) == null) {
            "Email_DRAG_" + abs(sourceFile.name.hashCode()) + ".png"
        } else {
            "Email_DRAG_" + sourceFile.name
        }
    }

    override fun getMimeType(): String {
        return "image/*"
    }
}
