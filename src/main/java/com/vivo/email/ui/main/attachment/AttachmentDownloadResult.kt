/*
 * Holds the outcome of a batch download: a status code plus the success and failed lists, with
 * readable messages for the known codes.
 */
package com.vivo.email.ui.main.attachment

import com.android.mail.providers.Attachment

class AttachmentDownloadResult(
    private val resultCode: Int,
    private val mSuccessList: ArrayList<Attachment>,
    private val mFailedList: ArrayList<Attachment>
) {

    fun getFailedList(): ArrayList<Attachment> {
        return mFailedList
    }

    fun getResultMessage(): String {
        return when (resultCode) {
            0 -> "success"
            32 -> "connection error"
            40 -> "user cancel"
            16 -> "message not found"
            17 -> "attachment not found"
            else -> "error code $resultCode"
        }
    }

    fun getResultCode(): Int {
        return resultCode
    }

    fun getSuccessList(): ArrayList<Attachment> {
        return mSuccessList
    }

    /**
     * Looks only at the failed list, not at the result code.
     */
    fun hasNoFailures(): Boolean {
        return mFailedList.isEmpty()
    }
}
