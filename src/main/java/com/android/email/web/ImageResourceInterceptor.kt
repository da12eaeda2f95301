/*
 * Serves images to a conversation WebView from cid attachments, a local download cache or a
 * placeholder. Requests that pass shouldIntercept go through interceptRequest, where
 * ImageLoadUrl.parseUrl detects reload and failure markers. An uncached http image starts an
 * asynchronous download with this object as callback and gets a 1x1 placeholder at once. When the
 * download ends, the callbacks ask the fragment to refresh the image with a marked URL, which is
 * then answered from cache or with an empty body.
 */
package com.android.email.web

import android.graphics.Bitmap
import android.net.Uri
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import com.android.email.EmailApplication
import com.android.mail.utils.AttachmentUtils
import com.android.mail.utils.EmailLog
import com.vivo.email.ui.conversation_page.ConversationViewFragment
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.util.Locale
import java.util.regex.Pattern

class ImageResourceInterceptor(
    private val mFragment: ConversationViewFragment
) : ResourceInterceptor(), GlideImageLoadCallback {

    companion object {
        private val imagePattern = Pattern.compile(
            ".*\\.(jpeg|jpg|gif|png|bmp|webp|svg|tiff|tif|ico|heif|heic)(\\?.*)?$",
            Pattern.CASE_INSENSITIVE
        )
        private val emptyBytes = byteArrayOf()

        /**
         * PNG bytes of the placeholder, held in the companion so that every instance reuses them
         * after the first build.
         */
        private var cachedPlaceholder: ByteArray? = null

        @JvmStatic
        fun getFileExtension(url: String?): String {
            return if (!url.isNullOrEmpty() && imagePattern.matcher(url).matches()) {
                return url.substring(url.lastIndexOf(".") + 1).lowercase(Locale.getDefault())
            } else {
                "png"
            }
        }
    }

    override fun shouldIntercept(request: WebResourceRequest): Boolean {
        val url = request.url.toString()

        val accept = request.requestHeaders["Accept"] ?: ""

        return imagePattern.matcher(url).matches() || accept.contains("image/*")
    }

    override fun interceptRequest(request: WebResourceRequest): WebResourceResponse? {
        val url = request.url.toString()

        return when {
            // The "http" prefix test also covers https; any other scheme gets null, so no response
            // is made here.
            url.startsWith("cid", ignoreCase = true) ||
                    url.startsWith("http", ignoreCase = true) ->
                resolveImageResponse(request)

            else -> null
        }
    }

    private fun resolveImageResponse(request: WebResourceRequest): WebResourceResponse? {
        val url = request.url.toString()
        val imageUrl = ImageLoadUrl.parseUrl(url)
        return when (imageUrl) {
            is ImageLoadUrl.ReloadUrl -> {
                // A reload request only reads the cache and never starts a download, so it returns
                // null when no file is present.
                loadLocalImage(imageUrl.url)
            }

            is ImageLoadUrl.LoadFailedUrl -> {
                EmailLog.e("ImageResourceInterceptor", "reloading use failed url:${imageUrl.url}")
                // An empty image body ends the request without starting a new download, so a
                // failed image is not retried.
                createEmptyResponse()
            }

            else -> {
                val interceptedUrl = imageUrl.url
                when {
                    interceptedUrl.startsWith("cid", ignoreCase = true) -> loadInlineImage(
                        interceptedUrl
                    )

                    interceptedUrl.startsWith("http", ignoreCase = true) -> loadHttpImage(
                        interceptedUrl
                    )

                    else -> {
                        EmailLog.i(
                            "ImageResourceInterceptor",
                            "Unsupported image url: ${imageUrl.url}"
                        )
                        null
                    }
                }
            }
        }
    }

    private fun loadInlineImage(url: String): WebResourceResponse? {
        return try {
            // The fragment maps the cid URL to an attachment; if none is found, or if anything
            // below throws, the result is null.
            val attachment = mFragment.getMessageByCid(url) ?: return null
            AttachmentUtils.getInlineImageResponse(
                EmailApplication.getContext(),
                Uri.parse(url),
                attachment
            )
        } catch (e: Exception) {
            EmailLog.i("ImageResourceInterceptor", "getInLineImage error :${e.message}")
            null
        }
    }

    private fun loadHttpImage(url: String): WebResourceResponse {
        return try {
            // On a cache miss the download runs in the background and later calls
            // onDownloadSuccess or onDownloadFailed, while the WebView gets the placeholder right
            // away.
            return loadLocalImage(url) ?: run {
                //没有图片缓存 进行异步下载
                WebViewImageLoad.downloadImage(url, this)
                createPlaceholderResponse()
            }
        } catch (e: Exception) {
            EmailLog.i("ImageResourceInterceptor", "getHttpImage error :${e.message}")
            createPlaceholderResponse()
        }
    }

    /**
     * 加载本地已下载的图
     * @param url String
     * @return WebResourceResponse?
     */
    private fun loadLocalImage(url: String): WebResourceResponse? {
        // The cache lookup can return null or a file that does not exist yet; both cases give
        // null.
        return WebViewImageLoad.getCachedFile(url)?.let { file ->
            if (file.exists()) {
                WebResourceResponse("image/*", "UTF-8", FileInputStream(file))
            } else {
                null
            }
        }
    }

    private fun createPlaceholderResponse(): WebResourceResponse {
        val data = cachedPlaceholder ?: createPlaceholderImage().also {
            cachedPlaceholder = it
        }
        // Closing a ByteArrayInputStream has no effect, so the stream handed to the response stays
        // readable after use returns.
        return ByteArrayInputStream(data).use {
            WebResourceResponse("image/*", "UTF-8", it)
        }
    }

    private fun createPlaceholderImage(): ByteArray {
        return ByteArrayOutputStream().use { outputStream ->
            try {
                // A new 1x1 ARGB_8888 bitmap is fully transparent; if encoding throws, whatever
                // bytes were written, possibly none, become the placeholder.
                val bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream)
                bitmap.recycle()
            } catch (_: Exception) {
            }
            outputStream.toByteArray()
        }
    }

    private fun createEmptyResponse(): WebResourceResponse {
        return ByteArrayInputStream(emptyBytes).use { inputStream ->
            WebResourceResponse("image/*", "UTF-8", inputStream)
        }
    }

    override fun onDownloadSuccess(sourceFile: File, url: String) {
        val ext = sourceFile.nameWithoutExtension
        var cacheFile = File(sourceFile.parent, "$ext.${getFileExtension(url)}")
        if (!cacheFile.exists()) {
            sourceFile.renameTo(cacheFile)
        }
        EmailLog.e(
            "ImageResourceInterceptor",
            "downloaded success image, cache: ${cacheFile.exists()}"
        )
        EmailLog.logFormatted(
            "ImageResourceInterceptor",
            "downloaded success image, url: %s",
            url
        )
        mFragment.refreshImage(ImageLoadUrl.createReloading(url))
    }


    override fun onDownloadFailed(url: String) {
        EmailLog.logFormatted(
            "ImageResourceInterceptor",
            "downloaded failed image url: %s",
            url
        )
        // Refreshing with a failure marker means a request that carries it gets an empty body
        // instead of another download.
        mFragment.refreshImage(ImageLoadUrl.createLoadFailed(url))
    }

}
