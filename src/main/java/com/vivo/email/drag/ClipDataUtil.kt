/*
 * Builds ClipData for drags and clipboard copies, and parses incoming ClipData into a
 * ClipDataResult. The outgoing paths wrap a file URI, plain text, an image URI or an HTML
 * fragment. Every path that puts a URI on the clip calls grantUriPermissions first, so the listed
 * packages can read it. parseClipData tries images first, then HTML, then plain text, and turns
 * any failure into an empty result of type "unknown". Image URIs from both the image and HTML
 * paths pass through filterNonHttpUris, which drops web links and shows a toast when it does.
 */
@file:JvmName("ClipDataUtil")

package com.vivo.email.drag

import android.app.Activity
import android.content.ClipData
import android.content.ClipDescription
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.text.TextUtils
import android.widget.Toast
import androidx.core.content.FileProvider
import com.android.email.EmailApplication
import com.android.mail.utils.EmailLog
import com.vivo.email.R
import com.vivo.email.utils.isAudio
import com.vivo.email.utils.isImage
import com.vivo.email.utils.isVideo
import org.jsoup.Jsoup
import java.io.File

private val TAG = "ClipDataUtil"
/**
 * Packages given read access to each URI placed on a clip; grantUriPermissions walks this whole
 * list for every URI.
 */
private val grantPackages = arrayOf(
    "android",
    "com.android.notes",
    "com.vivo.browser",
    "com.sie.mp",
    "com.vivo.smartshot",
    "com.vivo.gallery",
    "com.android.filemanager",
    "com.yozo.vivo.office",
    "com.vivo.smartoffice",
    "com.tencent.mm",
    "com.tencent.mobileqq",
    "com.vivo.widget.ui"
)

/**
 * 通过文件路径创建ClipData
 *
 * @param activity     Activity.
 * @param downloadPath String.
 *
 * @return ClipData.
 */
fun createClipDataFromFile(activity: Activity, downloadPath: String): ClipData {
    val file = File(downloadPath)
    // The file is exposed through the app's FileProvider authority, so the clip carries a content
    // URI rather than a path; getUriForFile throws if the path lies outside the provider's
    // configured roots.
    val uri = FileProvider.getUriForFile(
        activity,
        "com.vivo.email.fileprovider", file
    )
    val uris = listOf(uri)
    // Read access is granted before the clip leaves the app, so the receiving side can open the
    // URI.
    grantUriPermissions(uris)
    val fileType = activity.contentResolver.getType(uri)
    // The checks run image, then audio, then video; a type none of them accepts is advertised as
    // text/plain, even though the item is still a URI.
    val clipDescription = if (isImage(fileType)) {
        ClipDescription("EmailDrag", arrayOf("image/*"))
    } else if (isAudio(fileType)) {
        ClipDescription("EmailDrag", arrayOf("audio/*"))
    } else if (isVideo(fileType)) {
        ClipDescription("EmailDrag", arrayOf("video/*"))
    } else {
        ClipDescription("EmailDrag", arrayOf("text/plain"))
    }
    // The clip always holds exactly one item, which startDragBitmap relies on when it picks its
    // shadow background.
    return ClipData(clipDescription, ClipData.Item(uri))
}

fun createPlainTextClip(text: CharSequence): ClipData {
    return ClipData.newPlainText("EmailDrag", text)
}

/**
 * Never throws and never returns null: a null clip, an empty clip or any exception during parsing
 * yields ClipDataResult("unknown"), whose isEmpty is true.
 */
fun parseClipData(clipData: ClipData?): ClipDataResult {
    val result: Result<ClipDataResult> = runCatching {
        if (clipData == null || clipData.itemCount == 0) {
            throw RuntimeException("parse clip data error , clipData is null or item count 0 ")
        }
        // Order matters: a clip that declares both an image type and text/html is treated as
        // images only, so its text is ignored and txt stays empty.
        if (clipHasMimeType(clipData, "image/*")) {
            val nonEmptySchemeUris = getNonEmptySchemeUris(clipData)
            // Only items whose URI has a scheme survive, and links starting with http are then
            // removed.
            ClipDataResult("image/*", "", filterNonHttpUris(nonEmptySchemeUris))
        } else if (clipHasMimeType(clipData, ClipDescription.MIMETYPE_TEXT_HTML)) {
            val htmlClipData = parseHtmlClipData(clipData)
            htmlClipData
        } else {
            val txtClipData = parseTextClipData(clipData)
            txtClipData
        }
    }
    result.onSuccess {
        EmailLog.d(TAG, "parse data success. first size ${it.txt} second size ${it.uris.size}")
    }.onFailure {
        EmailLog.e(TAG, "parse data error ${it.message}")
    }
    // Example: a clip with zero items throws at the first check and is logged, and the caller gets
    // mimeType "unknown" with empty txt and uris.
    return result.getOrNull() ?: ClipDataResult("unknown")
}

/**
 * 将图片拷贝到粘贴板
 *
 * @param context Context
 * @param uri 图片uri
 */
fun copyImageToClipboard(context: Context, uri: Uri?): Boolean {
    return copyImageToClipboardWithLabel(context, uri, "copyImageToClipboard")
}

/**
 * 将图片拷贝到粘贴板，指定粘贴板的label
 *
 * @param context Context
 * @param uri 图片uri
 * @param label 指定的label
 */
fun copyImageToClipboardWithLabel(context: Context, uri: Uri?, label: String?): Boolean {
    // Returns false without touching the clipboard when there is no URI, and true only after
    // setPrimaryClip succeeded.
    if (uri == null) {
        EmailLog.e(TAG, "copyImageToClipboard error uri is null")
        return false
    }
    try {
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val clipData = ClipData(label, arrayOf("image/*"), ClipData.Item(uri))
        grantUriPermissions(listOf(uri))
        clipboard.setPrimaryClip(clipData)
        return true
    } catch (e: Exception) {
        EmailLog.e(TAG, "copyImageToClipboard error: ${e.message}")
        return false
    }
}

/**
 * 将图片和文字拷贝到粘贴板
 *
 * @param context Context
 * @param imageUris 图片uri列表
 * @param text 文字内容
 */
fun copyTextAndImagesToClipboard(context: Context, imageUris: List<Uri>, text: String?): Boolean {
    try {
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager

        val builder = StringBuilder(128)
        builder.append("<p>")
        // A null text is appended as an empty string, so the paragraph is then empty.
        builder.append(text ?: "")
        builder.append("</p>")
        builder.append("\n")

        for (uri in imageUris) {
            builder.append("<img src=\"")
            builder.append(uri.toString())
            builder.append("\" alt=\"super_clipboard\">")
            builder.append("\n")
            // Each image URI is granted separately as its tag is written.
            grantUriPermissions(listOf(uri))
        }

        // The label and the plain-text part are both empty strings; only the HTML part carries
        // content.
        val clipData = ClipData.newHtmlText("", "", builder.toString())
        clipboard.setPrimaryClip(clipData)
        return true
    } catch (e: Exception) {
        EmailLog.e(TAG, "copyTextAndImageToClipboard error: ${e.message}")
    }
    return false
}

/**
 * 将文字拷贝到粘贴板
 *
 * @param context Context
 * @param text 文字内容
 */
fun copyTextToClipboard(context: Context, text: String?): Boolean {
    try {
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // Uses a null label; returns true once the clipboard has accepted the clip, and false on
        // any exception.
        val clipData = ClipData.newPlainText(null, text)
        clipboard.setPrimaryClip(clipData)
        return true
    } catch (e: Exception) {
        EmailLog.e(TAG, "copyTextToClipboard error: ${e.message}")
    }
    return false
}

/**
 * ClipData是否有指定的mimeType
 *
 * @param data     ClipData.
 * @param mimeType String.
 *
 * @return boolean
 */
fun clipHasMimeType(data: ClipData, vararg mimeType: String): Boolean {
    if (mimeType.isEmpty()) {
        return false
    }
    if (mimeType.size == 1) {
        return data.description.hasMimeType(mimeType[0])
    }
    // With several types a match on any of them counts; this branch is never
    // reached with an empty array.
    val hasType = if (mimeType.isNotEmpty()) {
        mimeType.any { data.description.hasMimeType(it) }
    } else {
        false
    }
    return hasType
}

private fun grantUriPermissions(uris: List<Uri>) {
    // Grants run only on API 29 (Q) and above; on older releases clips go out without these
    // explicit grants.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
        return
    }
    // One try wraps both loops, so the first failing grant stops every grant after it, for this
    // URI and for later ones.
    try {
        uris.forEach {uri ->
            grantPackages.forEach {pkg ->
                EmailApplication.CONTEXT.grantUriPermission(
                    pkg,
                    uri,
                    Intent.FLAG_GRANT_READ_URI_PERMISSION
                )
            }
        }
    } catch (e: Exception) {
        EmailLog.e(TAG, "grant uri permission error ${e.message}")
    }
}


/**
 * Text comes from the first item only, but the URI of every item that has one is collected.
 */
private fun parseTextClipData(clipData: ClipData): ClipDataResult {
    val first = clipData.getItemAt(0).text?.toString() ?: ""
    val uris = arrayListOf<Uri>()
    for (index in 0 until clipData.itemCount) {
        clipData.getItemAt(index).uri?.run {
            uris.add(this)
        }
    }
    return ClipDataResult(ClipDescription.MIMETYPE_TEXT_HTML, first, uris)
}

private fun getNonEmptySchemeUris(clipData: ClipData): ArrayList<Uri> {
    val uris = arrayListOf<Uri>()
    for (index in 0 until clipData.itemCount) {
        clipData.getItemAt(index).uri.run {
            if (TextUtils.isEmpty(this?.scheme)) {
                // return@run leaves only the lambda for this item; the loop goes on.
                return@run
            }
            this?.run {
                uris.add(this)
            }
        }
    }
    return uris
}

private fun parseHtmlClipData(clipData: ClipData): ClipDataResult {
    // Only the first item is read; its plain text wins over the HTML, which is then used just for
    // image sources.
    val text = clipData.getItemAt(0).text ?: ""
    val htmlText = clipData.getItemAt(0).htmlText ?: ""
    val result = if (TextUtils.isEmpty(text)) {
        // With no plain text, the body text Jsoup renders from the HTML becomes txt, e.g.
        // "<p>a</p><p>b</p>" gives "a b".
        extractHtmlText(htmlText)
    } else {
        text.toString()
    }
    // Image sources are taken from the HTML even when the plain text was used.
    val uriSrc = extractImageSources(htmlText)
    val uris = parseImageUris(uriSrc)
    return ClipDataResult(ClipDescription.MIMETYPE_TEXT_HTML, result, filterNonHttpUris(uris))
}

private fun extractHtmlText(htmlText: String): String {
    if (TextUtils.isEmpty(htmlText)) {
        return ""
    }
    val doc = Jsoup.parse(htmlText)
    return doc.body().text() ?: ""
}

private fun extractImageSources(htmlText: String): ArrayList<String> {
    val uris = arrayListOf<String>()
    if (TextUtils.isEmpty(htmlText)) {
        return uris
    }
    val doc = Jsoup.parse(htmlText)
    // Selects every img with a src attribute, in document order; tags whose src is empty are
    // skipped.
    val elements = doc.select("img[src]")
    for (element in elements) {
        val src = element.attr("src")
        if (TextUtils.isEmpty(src)) {
            continue
        }
        uris.add(src)
    }
    EmailLog.d(TAG, "parseHtmlUri size = ${uris.size}")
    return uris
}

private fun parseImageUris(htmlUris: ArrayList<String>): ArrayList<Uri> {
    val result = arrayListOf<Uri>()
    if (htmlUris.isEmpty()) {
        return result
    }
    // runCatching wraps the whole loop, so an exception stops the conversion, but the URIs already
    // added are still returned.
    runCatching {
        for (index in 0 until htmlUris.size) {
            if (htmlUris[index].isNotEmpty()) {
                result.add(Uri.parse(htmlUris[index]))
            }
        }
    }
    EmailLog.d(TAG, "transferHtmlClipDataUri size = ${htmlUris.size}")
    return result
}

/**
 * 过滤掉http协议的uri
 *
 * @param uris List<Uri>
 */
private fun filterNonHttpUris(uris: ArrayList<Uri>): ArrayList<Uri> {
    val filterNonHttpUris = uris.filter {
        val uriStr = it.toString()
        !uriStr.startsWith("http")
    }
    val newUris = ArrayList(filterNonHttpUris)
    // A change in size means at least one link was dropped; the toast is shown once per call, not
    // once per link.
    if (newUris.size != uris.size) {
        // 提示用户过滤了http协议的uri
        Toast.makeText(
            EmailApplication.CONTEXT, EmailApplication.CONTEXT.getString(R.string.pasted_image_not),
            Toast.LENGTH_SHORT
        ).show()
    }
    return newUris
}
