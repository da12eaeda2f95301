/*
 * Picks an attachment's drawable and label from its MIME type or file name suffix, and reads the
 * icon size dimension. getFileIcon checks the resolved MIME type against the MIME table first,
 * then the suffix against the file-type table. If neither matches, it falls back to an
 * unknown-file icon with flag 0. Both tables are built lazily on first lookup and keep their
 * declaration order, so an earlier entry wins when several could match.
 */
@file:JvmName("FileStaticIcons")

package com.vivo.email.content

import android.content.Context
import androidx.annotation.DrawableRes
import com.vivo.email.R
import com.vivo.email.lang.toFileName
import com.vivo.email.utils.resolveMimeType

/**
 * MIME-based entries, tagged FLAG_MIME_TYPE; the first entry whose matchesType accepts the
 * resolved type is used.
 */
private val mimeIconDefinitions by lazy {
    listOf(
        newMimeIcon(R.drawable.ic_message_view_attach_image_file).withTypes("image/"),
        newMimeIcon(R.drawable.ic_message_view_attach_video_file).withTypes("video/", "rmvb"),
        newMimeIcon(R.drawable.ic_message_view_attach_txt_file).withTypes("text/plain"),
        newMimeIcon(R.drawable.ic_message_view_attach_audio_file).withTypes("audio/", "ogg", "ape"),
    )
}

/**
 * Suffix-based entries, tagged FLAG_FILE_TYPE, consulted only when no MIME entry matched.
 */
private val fileIconDefinitions by lazy {
    listOf(
        newFileIcon(R.drawable.ic_message_view_attach_apk_file).withTypes("apk"),
        newFileIcon(R.drawable.ic_message_view_attach_compressd_rar_file).withTypes("rar"),
        newFileIcon(R.drawable.ic_message_view_attach_compressd_zip_file).withTypes("zip"),
        newFileIcon(R.drawable.message_view_attach_compressd_other_file)
            .withTypes("ar", "cpio", "jar", "tar", "tar.gz", "tgz", "gz", "tar.bz2", "tbz2", "bz2"),
        newFileIcon(R.drawable.ic_message_view_attach_doc_file).withTypes("doc", "docx"),
        newFileIcon(R.drawable.ic_message_view_attach_xls_file).withTypes("xls", "xlsx"),
        newFileIcon(R.drawable.ic_message_view_attach_pdf_file).withTypes("pdf"),
        newFileIcon(R.drawable.ic_message_view_attach_vcf_file).withTypes("vcf"),
        newFileIcon(R.drawable.ic_message_view_attach_csv_file).withTypes("csv"),
        newFileIcon(R.drawable.ic_message_view_attach_vcs_file).withTypes("vcs"),
        newFileIcon(R.drawable.ic_message_view_attach_sms_file).withTypes("sms"),
        newFileIcon(R.drawable.ic_message_view_attach_ppt_file).withTypes("ppt", "pptx"),
        newFileIcon(R.drawable.ic_message_view_attach_html_file).withTypes("html"),
        newFileIcon(R.drawable.ic_message_view_attach_read_file).withTypes("read"),
        newFileIcon(R.drawable.ic_message_view_attach_crt_file).withTypes("crt"),
    )
}

/**
 * The flag is copied into the returned FileIcon so callers can tell which table matched; 0 means
 * neither did.
 */
private const val FLAG_MIME_TYPE = 1

private const val FLAG_FILE_TYPE = 2

private fun newMimeIcon(@DrawableRes iconRes: Int): FileStaticIcon {
    return FileStaticIcon(FLAG_MIME_TYPE, iconRes)
}

private fun newFileIcon(@DrawableRes iconRes: Int): FileStaticIcon {
    return FileStaticIcon(FLAG_FILE_TYPE, iconRes)
}

fun getAttachmentIconSize(context: Context): Int {
    return context.resources.getDimensionPixelSize(R.dimen.attachment_item_icon_size)
}

/**
 * Example: a path whose suffixName is "pdf" with a null MIME type skips the MIME step and returns
 * the pdf icon labelled "pdf". A null path gives the unknown icon with a null label, whatever the
 * MIME type.
 */
fun getFileIcon(filePath: String?, mimeType: String?): FileIcon {
    val fileName = filePath?.toFileName()
    var fileType: String? = null
    var staticIcon: FileStaticIcon? = null
    // Prefer a match on the MIME type, then fall back to the file suffix
    if (fileName != null && !mimeType.isNullOrBlank()) {
        fileType = resolveMimeType(fileName.fileName, mimeType)
        staticIcon = mimeIconDefinitions.firstOrNull { it.matchesType(fileType!!) }
    }
    // This also runs when the MIME step found nothing, and fileType is then overwritten with the
    // suffix.
    if (staticIcon == null && fileName != null && fileName.suffixName.isNotBlank()) {
        fileType = fileName.suffixName
        staticIcon = fileIconDefinitions.firstOrNull { it.matchesType(fileType) }
    }
    if (staticIcon != null) {
        return staticIcon.toFileIcon(fileType)
    }

    // The label keeps the last type tried: the suffix if it was non-blank, else the resolved MIME
    // type, else null.
    return FileIcon(0, R.drawable.ic_message_view_attach_unknown_file).apply {
        label = fileType
    }
}

private fun FileStaticIcon.toFileIcon(fileType: String?): FileIcon {
    return FileIcon(flag, iconRes).apply {
        label = fileType
    }
}
