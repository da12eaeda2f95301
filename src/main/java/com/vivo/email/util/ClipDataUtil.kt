/*
 * Moves content between the app and the system clipboard. The copy methods build a ClipData
 * holding an image URI, HTML with a paragraph and img tags, or plain text. They grant read and
 * write access on each URI to a fixed package list, then set the primary clip, returning false on
 * any exception. parseClipData goes the other way: HTML clips are parsed with Jsoup into text and
 * img sources, and http-prefixed sources are dropped. Other clips yield the first item's text and
 * every item's URI. Any failure gives a result whose only MIME type is "unknown".
 */
package com.vivo.email.util

import android.content.ClipData
import android.content.ClipDescription
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.text.TextUtils
import android.widget.Toast
import com.android.email.EmailApplication
import com.android.mail.utils.EmailLog
import com.vivo.email.R
import org.jsoup.Jsoup

object ClipDataUtil {
    private val TAG: String = "ClipDataUtil"
    /**
     * These are the packages grantUriPermissions gives read and write access on each copied URI;
     * 12 entries.
     */
    private val PERMISSION_PACKAGES = arrayOf(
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
     * 拷贝图片到剪贴板
     */
    @JvmStatic
    fun copyImageUri(context: Context, uri: Uri?): Boolean {
        return copyImageUriWithLabel(context, uri, "copyImageToClipboard")
    }

    @JvmStatic
    fun copyImageUriWithLabel(context: Context, uri: Uri?, label: String?): Boolean {
        // A null URI is logged and gives false without touching the clipboard. Otherwise the
        // result is true only if setting the clip threw nothing.
        return if (uri != null) {
            var status = false
            try {
                val clip = (context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager)
                val item = ClipData.Item(uri)
                val data = ClipData(label, arrayOf("image/*"), item)
                // The grant happens before setPrimaryClip. A grant failure is logged inside
                // grantUriPermissions and does not stop the copy.
                grantUriPermissions(arrayListOf(uri))
                clip.setPrimaryClip(data)
                status = true
            } catch (e: Exception) {
                EmailLog.i(TAG, "copyImageToClipboard error: " + e.message)
            }
            status
        } else {
            EmailLog.i(TAG, "copyImageToClipboard error uri is null")
            return false
        }
    }

    @JvmStatic
    fun copyTextAndImagesToClipboard(context: Context, imageUris: List<Uri>, text: String?): Boolean {
        try {
            val clip = (context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager)
            // For text "Hi" and one URI u, the HTML is <p>Hi</p>, a newline, <img src="u"
            // alt="super_clipboard"> and a newline; the text is inserted as-is.
            val stringBuilder = StringBuilder(128)
            // A null text leaves the paragraph empty.
            stringBuilder.append("<p>").append(text ?: "").append("</p>").append("\n")
            for (uri in imageUris) {
                stringBuilder.append("<img src=\"").append(uri.toString()).append("\" alt=\"super_clipboard\">").append("\n")
                grantUriPermissions(arrayListOf(uri))
            }
            // Both the label and the plain-text part are empty, so the clip's text is carried only
            // in the HTML.
            val data = ClipData.newHtmlText("", "", stringBuilder.toString())
            clip.setPrimaryClip(data)
            return true
        } catch (e: Exception) {
            EmailLog.i(TAG, "copyTextAndImageToClipboard error: " + e.message)
            return false
        }
    }

    @JvmStatic
    fun copyTextToClipboard(context: Context, text: String?): Boolean {
        return try {
            val clip = (context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager)
            // The label is null. Any exception, including the clipboard service cast, gives false.
            val item = ClipData.newPlainText(null, text)
            clip.setPrimaryClip(item)
            true
        } catch (e: Exception) {
            EmailLog.i(TAG, "copyTextToClipboard error: " + e.message)
            false
        }
    }

    /**
     * Drops every URI whose string starts with "http", so https too, and keeps the rest in order.
     * A single toast appears when at least one was dropped.
     */
    private fun filterLocalUris(uris: ArrayList<Uri>): ArrayList<Uri> {
        val filteredUris = uris.filter {
            !it.toString().startsWith("http")
        }.toCollection(arrayListOf())

        if (filteredUris.size != uris.size) {
            Toast.makeText(
                    EmailApplication.getApplication(),
                    EmailApplication.getApplication().getString(R.string.pasted_image_not),
                    Toast.LENGTH_SHORT
            ).show()
        }
        return filteredUris
    }

    @JvmStatic
    fun grantUriPermissions(uris: List<Uri>) {
        // Grants only on API level 29 and above; below that nothing is granted. The try wraps both
        // loops, so one failing grant skips all remaining ones.
        if (Build.VERSION.SDK_INT >= 29) {
            try {
                for (uri in uris) {
                    for (packageName in PERMISSION_PACKAGES) {
                        // Grants run for each URI times each package: two URIs give 24 calls.
                        EmailApplication.getApplication().grantUriPermission(
                                packageName,
                                uri,
                                Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                        )
                    }
                }
            } catch (e: Exception) {
                EmailLog.i(TAG, "grant uri permission error " + e.message)
            }
        }
    }

    @JvmStatic
    fun hasMimeType(data: ClipData, vararg mimeType: String): Boolean {
        // With several types a match on any of them counts.
        if (mimeType.isEmpty()) {
            return false
        }
        if (mimeType.size == 1) {
            return data.description.hasMimeType(mimeType[0])
        } else if (mimeType.size > 0) {
            return mimeType.any { data.description.hasMimeType(it) }
        }
        return false
    }

    private fun parseHtmlOrPlainClip(data: ClipData): ClipDataResult {
        // HTML takes precedence. A clip that also carries plain text or URIs is read only from its
        // first item's text and HTML.
        if (hasMimeType(data, ClipDescription.MIMETYPE_TEXT_HTML)) {
            return parseHtmlClip(data)
        }
        val parseText = extractPlainTextAndUris(data)
        val mimeTypes = arrayListOf<String>()
        // Unlike the HTML path, every MIME type in the description is kept.
        for (index in 0 until data.description.mimeTypeCount) {
            mimeTypes.add(data.description.getMimeType(index))
        }
        return ClipDataResult(mimeTypes, parseText.first, parseText.second)
    }

    /**
     * 解析剪切板数据
     */
    @JvmStatic
    fun parseClipData(clipData: ClipData?): ClipDataResult {
        val result = kotlin.runCatching {
            // A null or empty clip becomes a failure inside runCatching, so it takes the same
            // fallback as a parse exception.
            if (clipData == null || clipData.itemCount == 0) {
                throw  RuntimeException("parse clip data error , clipData is null or item count 0 ")
            }

            parseHtmlOrPlainClip(clipData)
        }

        result.onSuccess {
            EmailLog.e(TAG, "parse data success. first size ${it.txt} second size ${it.uris.size}")
        }

        result.onFailure {
            EmailLog.i(TAG, "parse data error ${it.message}")
        }

        // Callers never see an exception. They get the parsed result, or one with mimeType
        // ["unknown"], empty text and no URIs.
        return if(result.isFailure){
            ClipDataResult(mimeType = arrayListOf("unknown"))
        } else {
            result.getOrThrow()
        }
    }

    // 辅助方法：从HTML中提取纯文本
    private fun extractHtmlText(htmlText: String?): String {
        // Null and empty input both give "". Otherwise the result is the body text Jsoup produces,
        // with tags removed and whitespace collapsed.
        if (TextUtils.isEmpty(htmlText)) {
            return ""
        }

        return Jsoup.parse(htmlText!!).body().text() ?: ""
    }

    private fun extractImageSrcs(htmlText: String?): ArrayList<String> {
        val res: ArrayList<String> = ArrayList()
        if (TextUtils.isEmpty(htmlText)) return res

        // Only img elements that have a src attribute are selected, and empty src values are
        // skipped too.
        val elements = Jsoup.parse(htmlText!!).select("img[src]")
        elements?.forEach {
            val src = it.attr("src")
            if (!TextUtils.isEmpty(src)) {
                res.add(src)
            }
        }
        EmailLog.e(TAG, "parseHtmlUri size = ${res.size}")
        return res
    }

    private fun extractPlainTextAndUris(data: ClipData): Pair<String, ArrayList<Uri>> {
        val uris = arrayListOf<Uri>()
        // Text comes only from the first item, while URIs are collected from every item. For
        // example, items with texts A and B and URIs u1 and u2 give ("A", [u1, u2]).
        val firstText = data.getItemAt(0).text?.toString() ?: ""

        for (index in 0 until data.itemCount) {
            data.getItemAt(index).uri?.apply { uris.add(this) }
        }

        return Pair(firstText, uris)
    }

    // 解析HTML类型的剪贴板数据
    private fun parseHtmlClip(data: ClipData): ClipDataResult {
        // Only the first item is read. Its plain text wins, and the HTML body text is used only
        // when that text is empty.
        val text = data.getItemAt(0).text ?: ""
        val html = data.getItemAt(0).htmlText ?: ""

        // Image sources go through toUris and then filterLocalUris, so an http or https src is
        // dropped with a toast. The MIME list holds only text/html.
        return ClipDataResult(
                    mimeType = arrayListOf(ClipDescription.MIMETYPE_TEXT_HTML),
                    txt = if (text.isEmpty()) { extractHtmlText(html) } else text.toString(),
                    uris = filterLocalUris(toUris(extractImageSrcs(html)))
                )
    }
    private fun toUris(imageSrcs: ArrayList<String>): ArrayList<Uri> {
        val uris = arrayListOf<Uri>()
        if (imageSrcs.isEmpty()) {
            return uris
        }
        // An exception while parsing ends the loop but keeps the URIs added before it, because
        // runCatching discards the error.
        runCatching {
            imageSrcs.forEachIndexed { index, s ->
                if (s.isNotEmpty()) {
                    uris.add(Uri.parse(s))
                }
            }
         }
        EmailLog.e(TAG, "transferHtmlClipDataUri size = ${imageSrcs!!.size}")
        return uris
    }
}
