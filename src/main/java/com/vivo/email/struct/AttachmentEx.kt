/*
 * Scans a message's attachments with isContentAccessible and returns true at the first
 * inaccessible one that the flag checks do not skip; it returns false for a negative id, a missing
 * message, or when none qualifies.
 */
@file:JvmName("AttachmentEx")

package com.vivo.email.struct

import android.content.ContentResolver
import android.content.ContentValues
import android.content.Context
import android.net.Uri
import com.android.emailcommon.provider.Account
import com.android.emailcommon.provider.EmailContent
import com.android.mail.utils.EmailLog
import com.vivo.email.content.openInputStream
import com.vivo.email.lang.NoValue

/**
 *检查消息的附件是否有说明已经卸载但是没有标记下载的情况
 */
fun handleUnloadedAttachments(context: Context, msgId: Long): Boolean {
    // Check that the message exists
    val msg = if (msgId >= 0) EmailContent.Message.y0(context, msgId) else null
    if (msg == null) {
        return false
    }
    val attachments = EmailContent.Attachment.restoreAttachmentsWithMessageId(context, msgId)
    // NoValue.EMPTY marks the account as not yet loaded, so it is restored at most once even when
    // several attachments are skipped.
    var checkedAccount: Any = NoValue.EMPTY
    for (attachment in attachments) {
        val cr = context.contentResolver
        if (!isContentAccessible(attachment, cr)) {
            // No readable content and not marked for download: log it
            if ((attachment.U and 6) == 0) {
                EmailLog.e("AttachmentEx", "Unloaded attachment isn't marked for download: %s, #%d", attachment.J, attachment.g)
                if (checkedAccount == NoValue.EMPTY) {
                    checkedAccount = Account.restoreAccountWithId(context, msg.mAccountKey)
                }
                // A lookup that yields no Account ends the scan with true, without the flag check.
                if (checkedAccount !is Account) {
                    return true
                }
                // Skip this attachment when both the message and the account flags are set
                if ((msg.R and 2) != 0 &&
                        (checkedAccount.R and 0x80) != 0) {
                    continue
                }
                EmailContent.t(context, EmailContent.Attachment.c0,
                        attachment.K())
                return true
            }

            // Attachments with bit 2 or 4 of U set reach here and end the scan with true, whatever
            // h0() holds.
            val attachmentUri = attachment.h0()
            if (!attachmentUri.isNullOrBlank()) {
                // Clear the content uri that points to no readable content
                val values = ContentValues()
                values.putNull("contentUri")
                EmailContent.c0(context, EmailContent.Attachment.c0,
                        attachment.K(), values)
            }
            return true
        }
    }
    return false
}

private  fun parseUri(s: String) = Uri.parse(s)

/**
 * Does a very simple test on an attachment to make sure it has any content
 */
fun isContentAccessible(attachment: EmailContent.Attachment?, contentResolver: ContentResolver): Boolean {
    // A non-null V counts as accessible without I/O; otherwise g0() is tried and then h0(), each
    // parsed and opened, with the stream closed at once and any exception or null stream treated
    // as failure.
    if (attachment == null) return false
    if (attachment.V != null) return true
    return runCatching {
        attachment.g0()?.let(::parseUri)?.let { it.openInputStream(contentResolver) }?.also {
            it.close()
        } != null
    }.getOrDefault(false) || runCatching {
        attachment.h0()?.let(::parseUri)?.let { it.openInputStream(contentResolver) }?.also {
            it.close()
        } != null
    }.getOrDefault(false)
}
