/*
 * Builds and shows snackbars with an optional action, and throttles repeats. A snackbar whose
 * message and action text match one shown within the interval is skipped. Show times live in a map
 * keyed by message and action, and the map is cleared 10 seconds after the latest throttled show.
 */
package com.vivo.email.widget

import android.view.View
import com.android.emailcommon.utility.AttachmentUtilities
import com.android.mail.utils.EmailLog
import com.torviria.widget.snackbar.VSnackbarBuilder
import com.vivo.email.R
import com.vivo.library.coroutinex.jvm.MainDispatcher

private val lastShownTimes = mutableMapOf<String, Long>()
private val clearRecordsTask = Runnable { clearRecords() }

private fun buildKey(text: String, actionText: String) = "$text-$actionText"

/**
 * The action is added only when its text is non-empty and a listener is given; if either is
 * missing, the snackbar has no action.
 */
fun createBuilder(
    vGroup: View,
    message: String,
    actionTxt: String,
    listener: View.OnClickListener?,
    duration: Int
): VSnackbarBuilder {
    return VSnackbarBuilder(vGroup.context, vGroup, message, duration).bindViews().apply {
        if (actionTxt.isNotEmpty() && listener != null) {
            setAction(actionTxt, listener)
        }
    }
}

private fun clearRecords() {
    EmailLog.e("SnackBarEx", "clear map.")
    lastShownTimes.clear()
}

fun showSnackBar(vGroup: View, message: String) {
    showSnackBarWithAction(vGroup, message = message)
}

/**
 * By default, the action opens the attachment directory. This path always passes duration -1, so
 * the 2000 ms interval applies.
 */
fun showSnackBarWithAction(
    vGroup: View, message: String,
    actionTxt: String = vGroup.resources.getString(
        R.string.attachment_path_view
    ),
    listener: View.OnClickListener? = View.OnClickListener { openAttachmentDirectory(it) }
) {
    showSnackBarThrottled(vGroup, message, actionTxt, listener, -1)
}

private fun openAttachmentDirectory(view: View) {
    AttachmentUtilities.openAttachmentDirectory(view.context)
}


fun showSnackBarImmediately(
    vGroup: View, message: String, actionTxt: String,
    listener: View.OnClickListener?,
    duration: Int
) {
    createBuilder(vGroup, message, actionTxt, listener, duration).show()
}

// Skips a snackbar whose text and action were already shown within the throttle interval
private fun showSnackBarThrottled(
    view: View, text: String, actionText: String,
    listener: View.OnClickListener?,
    duration: Int
) {
    // A key never shown reads as time 0 and passes. Example with duration -1: "Saved" with action
    // "View" shown at t=0 is skipped at t=1500 ms and shown again at t=2500 ms.
    val lastTime = lastShownTimes[buildKey(text, actionText)] ?: 0L
    val intervalMillis = if (duration == -1) 2000 else 3000

    if (System.currentTimeMillis() - lastTime < intervalMillis) {
        EmailLog.i("SnackBarEx", "do not execute frequently.")
        return
    }
    // The clear task is removed before each show and posted again after it, so the map empties 10
    // s after the most recent show.
    MainDispatcher.removeCallbacks(clearRecordsTask)
    lastShownTimes[buildKey(text, actionText)] = System.currentTimeMillis()
    showSnackBarImmediately(view, text, actionText, listener, duration)
    MainDispatcher.postDelayed(10000L, clearRecordsTask)
}
