/*
 * Tags an image URL as default, as reloading after a download, or as failed, and turns marker text
 * in a URL back into the matching tag. The create functions build each kind, and markState fills
 * in state for the reload and failure kinds. parseUrl checks for reload markers before failure
 * markers, and strips the query from any marked URL.
 */
package com.android.email.web

@Suppress("PrivatePropertyName")
sealed class ImageLoadUrl(val url: String) {
    /**
     * Stays null for default URLs; a reload holds a millisecond timestamp and a failure holds a
     * fixed flag.
     */
    var state: String? = null

    class ReloadUrl(url: String) : ImageLoadUrl(url)
    class LoadFailedUrl(url: String) : ImageLoadUrl(url)
    class DefaultLoadUrl(url: String) : ImageLoadUrl(url)

    companion object {

        private fun ImageLoadUrl.markState() {
            when (this) {
                is ReloadUrl -> {
                    state = "onReloading=${System.currentTimeMillis()}"
                }
                is LoadFailedUrl -> {
                    state = "onLoadFiled=true"
                }
                else -> {}
            }
        }

        private fun String.splitAtQuery(): Pair<String, String?> {
            val index = indexOf('?')
            // When '?' is missing or is the last character, the whole string comes back with a
            // null query; otherwise the parts before and after the first '?' come back.
            return if (index == -1 || index == length - 1) {
                this to null
            } else {
                substring(startIndex = 0, endIndex = index) to substring(index + 1)
            }
        }

        fun createDefault(url: String): ImageLoadUrl {
            return ImageLoadUrl.DefaultLoadUrl(url)
        }


        fun createLoadFailed(url: String): ImageLoadUrl {
            return ImageLoadUrl.LoadFailedUrl(url).apply {
                markState()
            }
        }

        fun createReloading(url: String): ImageLoadUrl {
            return ImageLoadUrl.ReloadUrl(url).apply {
                markState()
            }
        }

        @JvmStatic
        fun parseUrl(url: String): ImageLoadUrl {
            return when {
                url.contains("onReloading") -> {
                    val (realUrl, query) = url.splitAtQuery()
                    ImageLoadUrl.createReloading(realUrl).apply {
                        // Replaces the timestamp set by createReloading; a URL with no usable
                        // query leaves state ending in "null".
                        state = "onReloading=${query}"
                    }
                }

                url.contains("onLoadFiled") -> {
                    val (realUrl, query) = url.splitAtQuery()
                    ImageLoadUrl.createLoadFailed(realUrl).apply {
                        state = "onLoadFiled=${query}"
                    }
                }

                else -> {
                    ImageLoadUrl.createDefault(url)
                }
            }

        }
    }
}
