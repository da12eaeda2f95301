package com.vivo.email.ui.main.attachment

import android.content.Context
import android.util.ArrayMap
import com.android.emailcommon.provider.EmailContent
import com.android.mail.providers.Attachment
import com.android.mail.utils.EmailLog

/**
 * init notify to default notifier {@link Notifier}, you can add other one you like, but need to implement {@link IDownloadStatusObserver}
 */
object AttachmentDownloadNotifier {
    private val lock = Any()
    private val observers = HashMap<String, IDownloadStatusObserver>()
    private var pendingAttachment: Attachment? = null
    /**
     * Attachments waiting for background save, keyed by id; guarded by getLock() in Notifier.
     */
    private val attachmentsById = ArrayMap<Long, Attachment>()

    @JvmStatic
    fun getAttachmentMap(): MutableMap<Long, Attachment> {
        return attachmentsById
    }

    @JvmStatic
    fun getPendingAttachment(): Attachment? {
        return pendingAttachment
    }

    @JvmStatic
    fun getLock(): Any {
        return lock
    }

    @JvmStatic
    fun notifyStatus(context: Context, attachment: EmailContent.Attachment, status: Int) {
        EmailLog.d("AttachmentDownloadNotifier", "Download ret: $status")
        // Each tag holds at most one observer, so registering again under the same tag replaces
        // the earlier one.
        for (observer in observers.values) {
            observer.onStatusChanged(context, attachment, status)
        }
    }

    @JvmStatic
    fun registerAttachment(attachment: Attachment) {
        putAttachment(attachment)
    }

    @JvmStatic
    fun register(context: Context, attachment: Attachment) {
        putAttachment(attachment)
    }

    /**
     * The saved file was opened, so nothing waits on the pending download any more.
     */
    @JvmStatic
    fun clearProgress() {
        clearPendingAttachment()
    }

    /**
     * Once saved, the attachment leaves the map so a later status change does not save it again.
     */
    @JvmStatic
    fun notifySaved(attachment: EmailContent.Attachment) {
        EmailLog.d("AttachmentDownloadNotifier", "saved attachment id = ${attachment.id}")
        synchronized(lock) {
            removeAttachment(attachment)
        }
    }

    @JvmStatic
    fun putAttachment(attachment: Attachment, isPending: Boolean = false) {
        synchronized(lock) {
            attachmentsById[attachment.id] = attachment
            if (isPending) {
                pendingAttachment = attachment
            }
        }
    }

    /**
     *
     * @param tag use to remove self
     */
    @JvmStatic
    fun registerDefaultObserver(tag: String) {
        registerObserver(tag)
    }

    /***
     *
     * @param observer add custom observer, default is {@link Notifier}
     * @param tag use to remove self
     */
    @JvmStatic
    fun registerObserver(tag: String, observer: IDownloadStatusObserver? = null) {
        // A null observer falls back to the default Notifier, which saves downloaded files.
        val jasObserver = observer ?: Notifier()
        observers[tag] = jasObserver
    }

    @JvmStatic
    fun removeAttachment(attachment: EmailContent.Attachment) {
        attachmentsById.remove(attachment.id)
    }

    @JvmStatic
    fun clearPendingAttachment() {
        pendingAttachment = null
    }

    /***
     *
     * @param tag the tag which you want to remove
     */
    @JvmStatic
    fun unregisterObserver(tag: String) {
        observers.remove(tag)
    }
}
