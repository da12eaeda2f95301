@file:JvmName("MimeTypes")

package com.vivo.email.utils

import android.webkit.MimeTypeMap
import com.android.mail.utils.EmailLog
import com.vivo.email.lang.ArrayEx
import com.vivo.email.lang.StringEx
import java.util.Locale

/**
 * Gets the lower case part of the file extension
 *
 * @param filename the full name of the file, might be a path or just a filename.
 * @return content of the file extension (the part of the string after the last '.')
 *
 * if you want the original, use [getFileExtension]
 */
fun getLowerCaseExtension(filename: String): String {
    return getFileExtension(filename)
}

/**
 * Gets the file extension from the specified filename
 *
 * @param filename the full name of the file, might be a path or just a filename.
 * @param convert2LowerCase whether convert the returned extension to lower case
 * @return content of the file extension (the part of the string after the last '.'),
 * or "tar.xxx" for names like "a.tar.xxx"
 */
fun getFileExtension(filename: String, convert2LowerCase: Boolean = true): String {
    val f = StringEx.toFileName(filename)
    var extensionCount = 0
    var fileExtention: String = f.suffixName
    var i: Int = 0
    i = 0
    // Counts dots across the whole argument, including any in directory names of a path.
    while (i < filename.length) {
        val char = filename[i]
        if (char == '.') {
            extensionCount++
        }
        i += 1
    }

    if (extensionCount != 0) {
        if (extensionCount != 1) {
            // With more than one dot, only an inner "tar" is kept: "a.tar.gz" gives "tar.gz",
            // while "a.b.gz" gives "gz".
            val innerExtension = StringEx.toFileName(f.simpleName).suffixName
            if ("tar" == innerExtension) {
                fileExtention = "$innerExtension.$fileExtention"
            }
        }
    } else {
        fileExtention = ""
    }

    return if (convert2LowerCase) fileExtention.lowercase() else fileExtention
}

/**
 * 获取文件的MimeType
 * 使用反射调用MediaFile#getMimeTypeForFile
 * @param path File path.
 * @return MimeType，调用失败时为空字符串
 */
fun getMimeTypeFromMediaFile(path: String?): String? {
    var result: String? = null
    try {
        val clazz = Class.forName("android.media.MediaFile")
        val method = clazz.getDeclaredMethod("getMimeTypeForFile", String::class.java)
        method.isAccessible = true
        val invoke = method.invoke(null, path)

        if (invoke is String) {
            result = invoke
        }
    } catch (e: Exception) {
        EmailLog.i("MimeTypes", "invoke getMimeTypeForFile exception: $e")
        // The result is null when the call returns a non-String, but "" when it throws.
        result = ""
    }
    return result
}

/**
 * 根据附件名、以及传入的mime，给出“最终”需要使用的mime。
 *
 * 规则：
 *  - 如果文件名是 .eml，使用 RFC822
 *  - 否则：
 *      仅当传入的 mime 为空或是 text/plain / octet-stream 时，
 *      根据扩展名从 MimeTypeMap 推测一个 mime，推测结果有效就以它为准；
 *      否则沿用传入的 mime；若仍为空，则退化为 application/octet-stream。
 */
fun resolveMimeType(fileName: String?, mimeType: String?): String {
    val nameInfo = fileName?.let { StringEx.toFileName(it) }
    val suffixName = nameInfo?.suffixName

    var effectiveType = mimeType

    // .eml 特例：统一走 RFC822
    if (!suffixName.isNullOrEmpty() && suffixName == "eml") {
        effectiveType = "message/rfc822"
    } else if (suffixName.isNullOrEmpty().not()) {
        // 根据扩展名推测 Mime
        val typeFromExt = if (effectiveType.isNullOrBlank() ||
            "text/plain".equals(effectiveType, true) ||
            "application/octet-stream".equals(effectiveType, true)
        ) {
            // 只有在传入 mime 空或是「弱类型」的时候，才尝试用扩展名补充
            MimeTypeMap.getSingleton()
                .getMimeTypeFromExtension(suffixName)
        } else null

        if (typeFromExt.isNullOrBlank().not()) {
            effectiveType = typeFromExt
        }
    }

    // 最后兜底：如果仍然为空，则用二进制流类型
    return StringEx.nullIfEmpty(effectiveType?.trim())
        ?: "application/octet-stream"
}


fun isApkMimeType(mime: String?): Boolean =
    "application/vnd.android.package-archive".equals(mime, true)


fun isCalendarMimeType(mime: String?): Boolean =
    "text/calendar".equals(mime, true)


fun isEmailMimeType(mime: String?): Boolean {
    return if (mime.isNullOrBlank()) false
    else ArrayEx.containsString(arrayOf("message/rfc822", "application/eml"), mime,true)
}

fun isImageMimeType(mime: String?): Boolean {
    return if (mime.isNullOrBlank()) false
    else mime.startsWith("image/")
}


fun isImage(mime: String?): Boolean = isImageMimeType(mime)

fun isAudio(mime: String?): Boolean = mime != null && mime.startsWith("audio/", true)

fun isVideo(mime: String?): Boolean = mime != null && mime.startsWith("video/", true)

fun isTnefMimeType(mime: String?): Boolean =
    "application/ms-tnef".equals(mime, true)


fun isVCardMimeType(mime: String?): Boolean =
    "text/x-vcard".equals(mime, true)

/** Audio and video are played straight from the content uri, without a saved copy. */
fun isStreamType(mime: String?): Boolean =
    mime != null && (mime.startsWith("audio/", true) || mime.startsWith("video/", true))

/** Calendar invites and contact cards go from the content uri to the importing app. */
fun isDirectViewType(mime: String?): Boolean = isCalendarMimeType(mime) || isVCardMimeType(mime)

/** Attached messages are shown by this app's own eml viewer. */
fun isInternalViewType(mime: String?): Boolean = isEmailMimeType(mime)


fun normalizeMimeType(raw: String?): String {
    if (raw.isNullOrBlank()) return ""
    // Keeps the text before the first ';', so "text/plain; charset=UTF-8" becomes "text/plain". The
    // result is trimmed, and all parameters are removed.
    val semicolon = raw.substringBefore(';', raw).trim()
    return semicolon.lowercase(Locale.US)
}
