/*
 * Receives each download status change with the attachment record and its integer status code.
 */
package com.vivo.email.ui.main.attachment

import android.content.Context
import com.android.emailcommon.provider.EmailContent

interface IDownloadStatusObserver {
    fun onStatusChanged(context: Context, attachment: EmailContent.Attachment, status: Int)
}
