/*
 * Shows a non-cancelable progress dialog that downloads the attachments passed in its arguments
 * and reports which ones succeeded or failed. A caller builds it with create, sets the callback,
 * then calls requestDownload, which checks the network before committing the fragment. Once the
 * activity is created, the dialog fills its id map, registers itself with
 * AttachmentDownloadNotifier under its tag and starts each download. Each status report moves to
 * the main thread and is sorted into the success or failed list; when all are settled the callback
 * gets the result and the dialog dismisses itself.
 */
package com.vivo.email.ui.main.attachment

import android.app.Activity
import android.app.Dialog
import android.app.DialogFragment
import android.content.Context
import android.content.DialogInterface
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.android.emailcommon.provider.EmailContent
import com.android.mail.providers.Attachment
import com.android.mail.utils.EmailLog
import com.torviria.widget.components.progress.VProgressBar
import com.torviria.widget.dialog.VigourDialogBuilder
import com.vivo.email.R
import com.vivo.email.net.NetworkConnectivity
import com.vivo.email.util.ViewProperties
import com.vivo.email.utils.DataNwSwitchController
import com.vivo.library.coroutinex.jvm.MainDispatcher

class AttachmentDownloadDialog : DialogFragment(), IDownloadStatusObserver {

    companion object {
        @JvmStatic
        fun create(attachment: ArrayList<Attachment>): AttachmentDownloadDialog {
            val dialog = AttachmentDownloadDialog()
            val args = Bundle()
            args.putParcelableArrayList("downloadAttachment", attachment)
            dialog.arguments = args
            return dialog
        }
    }

    /**
     * onFinished fires once after every attachment is settled; onCancelled receives every
     * attachment in the map, settled or not.
     */
    interface DownloadResultCallback {
        fun onFinished(result: AttachmentDownloadResult)
        fun onCancelled(attachments: Collection<Attachment>)
    }

    private val tag = "AttachmentDownloadDialog"

    private val lock = Any()

    /**
     * True between onSaveInstanceState and onViewStateRestored; dismiss uses it to switch to the
     * state-loss variant.
     */
    private var stateSaved = false
    private val successList = ArrayList<Attachment>()
    private val failedList = ArrayList<Attachment>()
    /**
     * Keyed by attachment id, so duplicate ids in the argument list collapse to the last one and
     * the total shrinks with them.
     */
    private val attachments = HashMap<Long, Attachment>()

    private var resultCallback: DownloadResultCallback? = null
    private var progressBar: VProgressBar? = null
    private var errorCode = 0
    /**
     * Guards the completion block so late or repeated status reports cannot deliver the result
     * twice.
     */
    private var finished = false
    private var countText: TextView? = null

    override fun onSaveInstanceState(outState: Bundle) {
        stateSaved = true
        super.onSaveInstanceState(outState)
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        stateSaved = false
        super.onViewStateRestored(savedInstanceState)
    }

    fun requestDownload(activity: Activity) {
        checkNetworkAndConfirm(activity) { d, which -> onNetworkConfirmed(activity, this@AttachmentDownloadDialog, d, which) }
    }

    /**
     * Stops when there is no network or when the firewall popup is shown. If mobile data needs
     * approval, next runs from the data dialog; otherwise it runs at once with a null dialog and
     * BUTTON_POSITIVE.
     */
    private fun checkNetworkAndConfirm(context: Context, next: DialogInterface.OnClickListener) {
        if (!NetworkConnectivity.isNetworkAvailable()) {
            if (context is Activity) {
                NetworkConnectivity.showNetworkError(context)
            }
            return
        }

        if (DataNwSwitchController.cancelFirewallPopup(context)) {
            return
        }

        if (!NetworkConnectivity.isDataAllowed()) {
            if (context is Activity) {
                NetworkConnectivity.showDataDialog(context, 2, next)
            }
        } else {
            next.onClick(null, DialogInterface.BUTTON_POSITIVE)
        }
    }

    private fun onNetworkConfirmed(activity: Activity, dialog: AttachmentDownloadDialog, d: DialogInterface?, which: Int) {
        // The fragment is removed and added in one transaction under the name held in tag;
        // commitAllowingStateLoss lets this commit after the activity has saved its state.
        activity.fragmentManager.beginTransaction().remove(dialog).add(dialog, dialog.tag).commitAllowingStateLoss()
    }

    /**
     * Does nothing while the activity is gone or finishing, and logs any exception instead of
     * throwing it.
     */
    override fun dismiss() {
        try {
            if (stateSaved) {
                dismissAllowingStateLoss()
            } else {
                val activity = activity
                if (activity != null && !activity.isFinishing) {
                    super.dismiss()
                }
            }
        } catch (e: Exception) {
            EmailLog.i(tag, "dismiss error ${e.message}")
        }
    }

    override fun dismissAllowingStateLoss() {
        val activity = activity
        if (activity != null && !activity.isFinishing) {
            super.dismissAllowingStateLoss()
        }
    }

    /**
     * Reached only from the cancel button, since the dialog is not cancelable by back press or
     * outside touch.
     */
    override fun onCancel(dialog: DialogInterface?) {
        super.onCancel(dialog)
        resultCallback?.onCancelled(attachments.values)
    }

    /**
     * Unregistering stops further status reports, and nulling the callback means a completion
     * still queued in postDelayed delivers nothing.
     */
    override fun onDestroyView() {
        super.onDestroyView()

        AttachmentDownloadNotifier.unregisterObserver(tag)
        successList.clear()
        failedList.clear()
        attachments.clear()
        resultCallback = null
    }

    private fun loadAttachments() {
        arguments?.let {
            val list = it.getParcelableArrayList<Attachment>("downloadAttachment")
            list?.let {
                for (attachment in list) {
                    attachments[attachment.id] = attachment
                }
            }
        }
    }

    private fun cancelButton(dialog: AttachmentDownloadDialog, dialogInterface: DialogInterface, which: Int) {
        EmailLog.d(dialog.tag, "onCancel download")
        dialog.onCancel(dialogInterface)
    }

    /**
     * Runs after onCreateDialog, so the progress bar and count text exist here. The observer is
     * registered before any download starts so no early report is missed; with 3 attachments the
     * bar max is 3 and the text reads （0/3）.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        loadAttachments()
        finished = false

        progressBar?.max = attachments.size
        countText?.text = "（0/${attachments.size}）"
        AttachmentDownloadNotifier.registerObserver(tag, this)
        for ((_, value) in attachments) {
            AttachmentActionUtil.downloadAttachment(dialog.context, value, false)
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {

        val builder = VigourDialogBuilder(activity, -2)
        builder.setFooter(getString(R.string.tip_downloading))
        builder.clearSubMessage()
        countText = builder.messageView

        val rootView = builder.rootView
        // Null when the root view is not a VProgressBar, in which case every progress update is
        // skipped.
        progressBar = rootView as? VProgressBar

        builder.titleView.visibility = View.GONE
        progressBar?.visibility = View.VISIBLE
        builder.setPositiveButtonRes(R.string.cancel, DialogInterface.OnClickListener { dialog, which: Int ->
            cancelButton(this@AttachmentDownloadDialog, dialog, which)
        })

        val dialog = builder.create()
        dialog.setCanceledOnTouchOutside(false)
        dialog.setCancelable(false)
        return dialog
    }

    /**
     * Reports for ids outside this dialog's map are ignored; the rest are handled on the main
     * thread, where the lists and views change.
     */
    override fun onStatusChanged(context: Context, att: EmailContent.Attachment, status: Int) {
        synchronized(lock) {
            val attachment = attachments[att.id]
            attachment?.let {
                MainDispatcher.launchOnMainDelayed {
                    handleDownloadResult(status, att, attachment, context)
                }
            }
        }
    }

    private fun handleDownloadResult(status: Int, att: EmailContent.Attachment, attachment: Attachment, context: Context) {
        // Success needs status 0 and a non-empty content URI. An id already in a list is not added
        // again, so a repeated report does not inflate counts; with 2 of 5 done the bar shows 2
        // and the text （2/5）.
        if (status == 0 && att.contentUri.isNotEmpty()) {
            attachment.contentUri = Uri.parse(att.contentUri)
            if (successList.none { attachment.id == it.id }) {
                successList.add(attachment)
            }

            progressBar?.progress = successList.size
            countText?.text = "（${successList.size}/${attachments.size}）"
        } else {
            errorCode = status
            if (failedList.none { attachment.id == it.id }) {
                failedList.add(attachment)
            }

            // With the network gone, startDownloads cancels each unsettled attachment and marks it
            // failed.
            if (!NetworkConnectivity.isNetworkAvailable()) {
                startDownloads(context)
            }

            EmailLog.i(tag, "download attachment error code = $status,attachment id#${attachment.id}")
        }

        // For example 3 successes and 2 failures out of 5 make isAllDone true; the result is
        // delivered 250 ms later and the dialog then dismisses.
        if (!finished && isAllDone()) {
            finished = true
            //let observer remove self
            AttachmentDownloadNotifier.unregisterObserver(tag)
            EmailLog.e(tag, "download attachment completed success count = ${successList.size},failed count = ${failedList.size}")
            MainDispatcher.postDelayed(250) {
                resultCallback?.onFinished(AttachmentDownloadResult(errorCode, successList, failedList))
                dismiss()
            }
        }
    }

    /**
     * Counts as done whenever the network is unavailable, even with downloads still outstanding.
     */
    fun isAllDone(): Boolean {
        if (!NetworkConnectivity.isNetworkAvailable()) {
            return true
        }
        return successList.size + failedList.size == attachments.size
    }

    /**
     * Unregisters the observer first, then cancels and marks failed each attachment found in
     * neither list.
     */
    private fun startDownloads(context: Context) {
        AttachmentDownloadNotifier.unregisterObserver(tag)
        for (att in attachments.values) {
            if (failedList.none { it.id == att.id } && successList.none { it.id == att.id }) {
                AttachmentActionUtil.cancelDownload(context, att)
                failedList.add(att)
            }
        }
    }

    fun setResultCallback(callback: DownloadResultCallback): AttachmentDownloadDialog {
        resultCallback = callback
        return this
    }
}
