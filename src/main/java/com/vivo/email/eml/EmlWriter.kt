/*
 * Writes one stored message to an .eml file as MIME text and records it for listing. writeEml
 * names the file from an MD5 of the message id or subject and checks free space against a doubled
 * size estimate. It then has writeMessageContent emit headers, a multipart/alternative body part
 * and the attachments. markInlineAttachments flags attachments that the HTML references by cid
 * before they are written.
 */
package com.vivo.email.eml

import android.content.Context
import android.net.Uri
import android.os.StatFs
import com.android.emailcommon.provider.EmailContent.Attachment
import com.android.emailcommon.provider.EmailContent.Body
import com.android.emailcommon.provider.EmailContent.Message
import com.android.mail.utils.EmailLog
import com.vivo.email.R
import com.vivo.email.common.request.ffpm.FFPMLocaleRequest
import com.vivo.email.io.openOutputStream
import com.vivo.email.io.rmPath
import com.vivo.email.lang.StringEx
import com.vivo.email.secure.md5Hex
import java.io.ByteArrayInputStream
import java.io.File
import java.io.InputStream
import java.io.OutputStream
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.Locale
import java.util.regex.Pattern

fun openAttachmentStream(
    attachment: Attachment,
    context: Context,
): InputStream? {
    return resolveAttachmentStream(attachment, context)
}

/**
 * Tries the in-memory bytes first, then the content URI, then the cached file URI; any exception
 * while opening yields null.
 */
private fun resolveAttachmentStream(
    attachment: Attachment,
    context: Context,
): InputStream? {
    attachment.mContentBytes?.let {
        return ByteArrayInputStream(it)
    }
    return runCatching {
        val contentResolver = context.contentResolver
        if (!attachment.getContentUri().isNullOrEmpty()) {
            val uriString = attachment.getContentUri()
            contentResolver.openInputStream(Uri.parse(uriString))
        } else if (!attachment.getCachedFileUri().isNullOrEmpty()) {
            val uriString = attachment.getCachedFileUri()
            contentResolver.openInputStream(Uri.parse(uriString))
        } else {
            null
        }
    }.getOrNull()
}

/**
 * The message id comes before the subject. When both are empty, the fallback includes the current
 * time, so each call makes a different name and a new file.
 */
private fun getSubjectOrDefault(message: Message): String {
    return StringEx.nullIfEmpty(message.mMessageId)
        ?: StringEx.nullIfEmpty(message.mSubject)
        ?: "No Subject#${message.mId}%${System.currentTimeMillis()}"
}

/**
 * Space needed to write the EML: twice the byte size of the headers, bodies and attachments.
 */
private fun estimateMessageSize(context: Context, message: Message) = (
    (
        message.mSubject?.toByteArray()?.size ?: 0
    ).toLong() +
        (message.mMessageId?.toByteArray()?.size ?: 0) + (message.mFrom?.toByteArray()?.size ?: 0) + (
            message.mTo?.toByteArray()?.size ?: 0
        ) + (message.mCc?.toByteArray()?.size ?: 0) + (message.mReplyTo?.toByteArray()?.size ?: 0) + (
            message.mInReplyTo?.toByteArray()?.size ?: 0
        ) +
        (message.mReferenceIds?.toByteArray()?.size ?: 0) +
        (
            Body.restoreBodyWithMessageId(context, message.mId)?.let {
                (it.mTextContent?.toByteArray()?.size ?: 0) + (it.mHtmlContent?.toByteArray()?.size ?: 0)
            } ?: 0
        ) +
        message.mAttachments.sumOf { it?.mSize ?: 0L }
    ) * 2

/**
 * Sets 0x1000 on each attachment whose content id appears as an img src cid reference in the HTML.
 * For example, contentId "logo@x" matches <img src="cid:logo@x"> but not <img alt=""
 * src="cid:logo@x">, because src must follow the spaces directly.
 */
private fun markInlineAttachments(
    attachments: ArrayList<Attachment>,
    htmlBody: String,
) {
    if (attachments.isEmpty() || htmlBody.isEmpty()) return
    for (attachment in attachments) {
        if (attachment == null) continue
        val contentId = attachment.mContentId ?: ""
        if (contentId.isEmpty()) continue
        // 0x1000 marks an attachment that the HTML body shows inline
        if (attachment.mFlags and 0x1000 > 0) continue
        // Pattern.quote makes characters such as dots in the content id match literally.
        val pattern =
            "<img +src=[\"'](cid|CID):${Pattern.quote(attachment.mContentId)}[\"'][^>]*>"
        if (!Pattern.compile(pattern).matcher(htmlBody).find()) continue
        attachment.mFlags = attachment.mFlags or 0x1000
    }
}

/**
 * Returns 0 on success, ERROR_STORAGE_LOW, or ERROR_UNKNOWN when naming, opening or writing fails;
 * a failed write deletes the partial file.
 */
fun writeEml(context: Context, message: Message): Int {
    // Callers set the attachments as attachments or mAttachments; both names read the same below.
    message.syncAliases()
    val subject = getSubjectOrDefault(message)
    val md5 = md5Hex(subject.toByteArray(), true)
    if (md5.isBlank()) {
        EmailLog.e("EmlWriter", "Cannot encode EML name: #${message.mId}")
        return ERROR_UNKNOWN
    }
    // The same id or subject always maps to the same file name, so writing again replaces the
    // earlier file and updates its record.
    val emlFile = File(EmlManager.getEmlDir(), "$md5.eml")
    val outputStream = emlFile.openOutputStream {
        it.rmPath(true) != 0
    }
    return runCatching {
        outputStream?.use { output ->
            val statFs = StatFs(emlFile.parent)
            // Bytes available to this app, for example 4096-byte blocks times 1000 free blocks
            // gives 4096000.
            val freeSpace = statFs.blockSizeLong * statFs.availableBlocksLong
            // For example, a 10-byte subject, a 1000-byte body and a 5000-byte attachment give
            // (6010)*2 = 12020 bytes.
            val estimatedSpace = estimateMessageSize(context, message)
            if (freeSpace < estimatedSpace) {
                EmailLog.e("EmlWriter", "Storage low: $freeSpace < $estimatedSpace")
                emlFile.delete()
                ERROR_STORAGE_LOW
            } else {
                writeMessageContent(context, message, output).also { flag ->
                    if (flag == 0) {
                        val displaySubject =
                            StringEx.nullIfEmpty(message.mSubject) ?: context.getString(R.string.no_subject)
                        // The record stores the shown subject, or the localized no-subject text,
                        // under the same hash as the file name.
                        EmlRecord.upsertRecord(md5, displaySubject)
                    } else {
                        EmailLog.e("EmlWriter", "Failed to write EML: #${message.mId}")
                        emlFile.delete()
                    }
                }
            }
        }
    }.getOrNull() ?: {
        EmailLog.e("EmlWriter", "Failed to open EML output stream: #${message.mId}")
        ERROR_UNKNOWN
    }.invoke()
}

/**
 * Returns 0 when every part is written, otherwise reports the exception and returns ERROR_UNKNOWN.
 */
private fun writeMessageContent(context: Context, message: Message, outputStream: OutputStream): Int {
    val writer = EmlStreamWriter(outputStream)
    return runCatching {
        writer.writeHeader(
            "Date",
            SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss Z", Locale.US).format(Date(message.mTimeStamp)),
        )
        writer.writeHeader("Subject", message.mSubject, shouldPrepare = true)
        writer.writeHeader("Message-ID", message.mMessageId)
        writer.writeAddressHeader("From", message.mFrom)
        writer.writeAddressHeader("To", message.mTo)
        writer.writeAddressHeader("Cc", message.mCc)
        writer.writeAddressHeader("Reply-To", message.mReplyTo)
        writer.writeHeader("In-Reply-To", message.mInReplyTo)
        writer.writeHeader("References", message.mReferenceIds?.trim())
        writer.writeHeader("MIME-Version", "1.0")
        val boundary = PartBoundary.nextBoundary()
        writer.writeHeader("Content-Type", "multipart/mixed; boundary=\"$boundary\"")
        writer.newLine()
        val body = Body.restoreBodyWithMessageId(context, message.mId)
        // Null when the message has no stored body; no body part is then written.
        val htmlBody = body
            ?.let { current ->
                // The plain and html bodies are alternatives of each other in one part of their
                // own; the attachments follow that part.
                val bodyBoundary = PartBoundary.nextBoundary()
                writer.writeBoundary(boundary)
                writer.writeHeader("Content-Type", "multipart/alternative; boundary=\"$bodyBoundary\"")
                writer.newLine()
                writer.writeBoundary(bodyBoundary)
                writer.writeTextBody("plain", current.mTextContent ?: "")
                writer.writeBoundary(bodyBoundary)
                writer.writeTextBody("html", current.mHtmlContent ?: "")
                writer.writeBoundary(bodyBoundary, finished = true)
                current.mHtmlContent
            }
        if (message.mAttachments.isNotEmpty()) {
            // Must run before writeAttachments so that the inline flags are already set; an empty
            // HTML string makes it return at once.
            markInlineAttachments(message.mAttachments, htmlBody ?: "")
            writer.writeAttachments(message.mAttachments, boundary)
        }
        // Closes the outer multipart part even when there is neither a body nor attachments.
        writer.writeBoundary(boundary, finished = true)
        writer.flush()
        0
    }.onFailure {
        val modelMail = FFPMLocaleRequest.getInstance(context)
        modelMail.onSavingMailFailed(it)
    }.getOrDefault(ERROR_UNKNOWN)
}

private const val ERROR_UNKNOWN = 1
private const val ERROR_STORAGE_LOW = 2
