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

    /**
     * A name that FileEx reports no extension for is replaced by the absolute value of its hash
     * code and given a .png suffix.
     */
    override val displayName: String
        get() = if (FileEx.getExtension(mSourceFile) == null) {
            "Email_DRAG_" + abs(mSourceFile.name.hashCode()) + ".png"
        } else {
            "Email_DRAG_" + mSourceFile.name
        }

    override val mimeType: String
        get() = "image/*"
}
