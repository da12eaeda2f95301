/*
 * Turns a calendar permission check result of 1, 2 or 3 into the next step of the flow: report at
 * once, show an explanatory tip dialog, re-run the system permission request, or show a denied
 * dialog offering the settings page. CalendarPermissionCallback serves a plain calendar request
 * and wires in the Calendar*Listener classes, while CalendarSyncPermissionCallback serves the
 * per-account calendar sync toggle and also flips the sync preference for its email. Both mark the
 * calendar agreement flag before any re-request or denied dialog. Before a system request is
 * re-run, the result callback is parked on the manager via setTempAction.
 */
package com.vivo.email.app

import android.app.Activity

import androidx.core.app.ActivityCompat

import com.android.mail.utils.EmailLog

import com.vivo.email.R

/**
 * 处理日历权限请求回调的逻辑。
 */
internal class CalendarPermissionCallback(
    private val onResult: (Boolean) -> Unit,
    private val activity: Activity,
    private val impl: PermissionManagerImpl
) {
    /**
     * Values other than 1, 2 and 3 match no branch, so onResult is never invoked for them.
     */
    fun onCalendarPermissionResult(requestCode: Int, needPermission: Array<String>) {
        when (requestCode) {
            1 -> {
                EmailLog.e("PermissionManager", "calender permission granted")
                // The tip dialog only appears for an old logged-in user who has not yet agreed;
                // e.g. isOldUserLoggedIn false gives onResult(true) at once, whatever the agree
                // flag holds.
                if (!PermissionManagerImpl.isOldUserLoggedIn() || PermissionManagerImpl.hasAgreedCalendar()) {
                    onResult(true)
                    return
                }
                val tip = activity.getString(R.string.general_permission_express_tips_schedule_invite)
                // Cancel reports false without setting the flag; agree sets the flag and reports
                // true, so the next grant skips this dialog. The returned dialog is handed to
                // impl.invokeShowDialog with the activity.
                val dialog = PermissionDialogUtil.showTipDialog(
                    activity,
                    tip,
                    CalendarCancelListener(onResult)::onCalendarCancel,
                    CalendarAgreeListener(onResult)::onCalendarAgreed
                )
                impl.invokeShowDialog(activity, dialog)
            }

            2 -> {
                // Marking agreement here means a later call with 1 for this user goes straight to
                // onResult(true) without the tip dialog.
                PermissionManagerImpl.markCalendarAgreed()
                // onResult is stored on impl before requestPermissions because this branch returns
                // without calling it; request code 1003 tags this calendar request.
                impl.setTempAction(onResult)
                EmailLog.e("PermissionManager", "permission denied, start system request")
                ActivityCompat.requestPermissions(activity, needPermission, 1003)
            }

            // The system will not prompt again in this state, so the dialog offers cancel, which
            // reports false, or the settings page, which reports nothing.
            3 -> {
                EmailLog.e("PermissionManager", "permission denied not ask, show dialog")
                PermissionManagerImpl.markCalendarAgreed()
                val dialog = PermissionDialogUtil.showPermissionDialog(
                    activity,
                    needPermission,
                    CalendarCancelNotAskListener(onResult)::onCalendarCancelNotAsk,
                    CalendarOpenSettingsListener(impl, activity)::onOpenCalendarSettings
                )
                impl.invokeShowDialog(activity, dialog)
            }
        }
    }
}

/**
 * Function object invoked with a state and the permissions still needed, for the calendar sync
 * toggle of one account email; callback may be null, in which case each outcome still runs its
 * side effects but reports nothing.
 */
internal class CalendarSyncPermissionCallback(
    private val email: String,
    private val callback: ((Boolean) -> Unit)?,
    private val activity: Activity,
    private val manager: PermissionManagerImpl
) : (Int, Array<out String>) -> Unit {

    // state: 1 已授权，2 被拒绝，3 被拒绝且不再询问
    override fun invoke(state: Int, needPermission: Array<out String>) {
        when (state) {
            1 -> {
                // A grant acts as a toggle: with sync already on for this email, it is switched
                // off and reported as true; e.g. enabled=true gives setCalendarSyncEnabled(email,
                // false) then callback(true).
                if (AppPreferences.isCalendarSyncEnabled(email)) {
                    EmailLog.e("PermissionManager", "permission granted, toggle to close")
                    AppPreferences.setCalendarSyncEnabled(email, false)
                    callback?.invoke(true)
                } else if (!PermissionManagerImpl.isOldUserLoggedIn() || PermissionManagerImpl.hasAgreedCalendar()) {
                    EmailLog.e("PermissionManager", "permission granted, toggle to open")
                    AppPreferences.setCalendarSyncEnabled(email, true)
                    callback?.invoke(true)
                } else {
                    EmailLog.e("PermissionManager", "permission granted, start show calendar sync tip dialog")
                    val message = activity.getString(R.string.general_permission_express_tips_syn_calendar)
                    // Sync stays unchanged here until the user answers the tip; CalendarTipAgree
                    // receives the email, CalendarTipCancel only the callback.
                    val dialog = PermissionDialogUtil.showPermissionTipDialog(
                        activity, message,
                        CalendarTipCancel(callback),
                        CalendarTipAgree(email, callback)
                    )
                    manager.invokeShowDialog(activity, dialog)
                }
            }
            3 -> {
                // Agreement is marked before the denied dialog, as in state 2, so a later grant
                // skips the tip.
                PermissionManagerImpl.markCalendarAgreed()

                val dialog = PermissionDialogUtil.showPermissionDeniedDialog(
                    activity, needPermission,
                    CalendarDialogDismissed(callback),
                    CalendarDialogOpenSettings(manager, activity)
                )

                manager.invokeShowDialog(activity, dialog)
            }
            2 -> {
                EmailLog.e("PermissionManager", "permission denied, start system request")
                PermissionManagerImpl.markCalendarAgreed()
                // Email and callback are parked on the manager before the system request with code
                // 1006, since this branch returns without reporting a result.
                manager.setPendingEmail(email)
                manager.setTempAction(callback)

                ActivityCompat.requestPermissions(
                    activity,
                    needPermission,
                    1006
                )
            }
        }
    }
}
