/*
 * Decides from the path's extension alone whether it names a supported image, without opening the
 * file.
 */
package com.vivo.ai.gpt.kit.utils

import com.vivo.ai.gptagent.taskmanager.util.LogUtils
import java.util.Locale

object ImageUtils {
    fun isSupportedImageFile(imgPath: String?): Boolean {
        if (imgPath.isNullOrEmpty()) {
            LogUtils.w("GPTKit", "isSupportImgFile---图片路径为空")
            return false
        }
        val formatList: List<String> = listOf(
            "png",
            "jpg",
            "jpeg",
            "bmp",
            "webp",
            "gif",
            "heic",
            "dng"
        )

        // With no dot, lastIndexOf gives -1 and the whole string is checked. So "photo" fails,
        // while "a.JPG" passes once it is lowercased to "jpg".
        val imgFormat = imgPath.substring(imgPath.lastIndexOf('.') + 1)
        return formatList.contains(imgFormat.lowercase(Locale.getDefault()))
    }
}
