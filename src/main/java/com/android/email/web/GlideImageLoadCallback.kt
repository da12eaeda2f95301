/*
 * Receives an image download's outcome: either the saved file with its URL, or a failure.
 */
package com.android.email.web

import java.io.File

/**
 * 图片加载回调
 */
interface GlideImageLoadCallback {
    fun onDownloadSuccess(sourceFile: File, url: String)
    fun onDownloadFailed(url: String)
}
