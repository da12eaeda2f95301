/*
 * Default download observer. On success it gives the stored attachment its content URI and saves
 * it with a notification through the top activity. On failure it drops the id from the shared map
 * of AttachmentDownloadNotifier, and for status 32 posts a debounced error toast.
 */
package com.vivo.email.ui.main.attachment

import android.content.Context
import android.net.Uri
import com.android.email.EmailApplication
import com.android.emailcommon.provider.EmailContent
import com.android.mail.utils.EmailLog
import com.vivo.email.R
import com.vivo.email.utils.ActivityStack
import com.vivo.library.coroutinex.jvm.MainDispatcher

internal class Notifier : IDownloadStatusObserver {

    override fun onStatusChanged(context: Context, attachment: EmailContent.Attachment, status: Int) {
        if (status == 0 && attachment.contentUri != null) {
            // The shared lock keeps this lookup and save consistent with putAttachment and
            // notifySaved, which use the same lock.
            synchronized(AttachmentDownloadNotifier.getLock()) {
                val attach = AttachmentDownloadNotifier.getAttachmentMap()[attachment.id]
                val currentActivity = ActivityStack.getTopActivity()
                // The URI is set even when no activity is on top, so the map entry keeps it.
                attach?.contentUri = Uri.parse(attachment.contentUri)
                if (attach != null && currentActivity != null) {
                    AttachmentActionUtil.saveAttachmentWithNotification(currentActivity, attach, 4, attachment, AttachmentDownloadNotifier.getAttachmentMap(), AttachmentDownloadNotifier.getPendingAttachment())
                } else {
                    EmailLog.i("AttachmentDownloadNotifier", "downloaded attachment empty? = ${attach == null} ,currentActivity null? = ${currentActivity == null}.")
                }
            }
        } else {
            EmailLog.i("AttachmentDownloadNotifier", "onStatusChanged Download failed attachment id = ${attachment.id},code = $status")
            // Only attachments still in the map raise the toast, so downloads nobody tracks fail
            // silently.
            if (status == 32 && AttachmentDownloadNotifier.getAttachmentMap()[attachment.id] != null) {
                val application = EmailApplication.myContext
                val errorMsg = EmailApplication.myContext.resources.getString(R.string.message_view_status_download_error)
                MainDispatcher.postDebouncedToast(application, errorMsg)
            }
            AttachmentDownloadNotifier.getAttachmentMap().remove(attachment.id)
        }
    }
}
