package com.android.mail.ui

import android.graphics.Bitmap
import com.android.mail.providers.Attachment

/**
 * Returns null when no preview is available.
 */
interface AttachmentPreviewCache {
    /**
     * Loads a preview for the provided attachment.
     */
    fun loadPreview(attachment: Attachment?): Bitmap?
}
