/*
 * Builds the alert dialogs of the permission flows for an Activity and returns them without
 * showing them, so the caller must call show(). Two private builders do all the work. tipDialog
 * puts the given message over cancel and agree buttons. settingsDialog formats the denied message
 * from the permissions' readable labels over cancel and settings buttons. Every public function
 * forwards to one of the two, so the names differ only for their callers, and @JvmStatic lets Java
 * call them as static methods.
 */
package com.vivo.email.app

import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.content.DialogInterface
import com.vivo.email.R

/**
 * The dialogs of the permission flows. A tip dialog explains why a permission is asked and offers
 * cancel and agree; a denied dialog names the missing permissions and leads to the settings page.
 * Each listener gets the dialog it was clicked in.
 */
object PermissionDialogUtil {

    /**
     * Turns permission names into one readable list joined by 、. A null array gives an empty
     * string, and null entries and repeats are dropped in first-seen order. Each name takes its
     * system label; when the lookup throws, the text after the last dot is used, so an unknown
     * android.permission.READ_CONTACTS shows as READ_CONTACTS.
     */
    private fun Activity.labelsOf(permissions: Array<out String?>?): String =
        permissions.orEmpty().filterNotNull().distinct().joinToString("、") { name ->
            runCatching { packageManager.getPermissionInfo(name, 0).loadLabel(packageManager).toString() }
                .getOrDefault(name.substringAfterLast('.'))
        }

    /**
     * The dialog is not cancelable, so the back key does not close it and the user has to press a
     * button. An AlertDialog button also dismisses the dialog, so the lambdas need not close it.
     */
    private fun Activity.tipDialog(
        message: CharSequence, cancel: (DialogInterface) -> Unit, agree: (DialogInterface) -> Unit
    ): Dialog = AlertDialog.Builder(this)
        .setMessage(message)
        .setCancelable(false)
        .setNegativeButton(R.string.cancel) { d, _ -> cancel(d) }
        .setPositiveButton(R.string.app_core_permission_agree) { d, _ -> agree(d) }
        .create()

    /**
     * This has the same two-button shape as tipDialog. The labels fill the one format argument of
     * the denied string, so an empty or null array leaves that argument empty.
     */
    private fun Activity.settingsDialog(
        permissions: Array<out String?>?, cancel: (DialogInterface) -> Unit, settings: (DialogInterface) -> Unit
    ): Dialog = AlertDialog.Builder(this)
        .setMessage(getString(R.string.app_core_permission_denied, labelsOf(permissions)))
        .setCancelable(false)
        .setNegativeButton(R.string.cancel) { d, _ -> cancel(d) }
        .setPositiveButton(R.string.app_core_permission_settings) { d, _ -> settings(d) }
        .create()

    /**
     * This is a tip variant; it and the three functions after it return the same tipDialog for the
     * same arguments.
     */
    @JvmStatic
    fun showTipDialog(activity: Activity, tip: CharSequence, cancel: (DialogInterface) -> Unit, agree: (DialogInterface) -> Unit) =
        activity.tipDialog(tip, cancel, agree)

    @JvmStatic
    fun showPermissionTipDialog(activity: Activity, tip: CharSequence, cancel: (DialogInterface) -> Unit, agree: (DialogInterface) -> Unit) =
        activity.tipDialog(tip, cancel, agree)

    @JvmStatic
    fun showContactTipDialog(activity: Activity, tip: CharSequence, cancel: (DialogInterface) -> Unit, agree: (DialogInterface) -> Unit) =
        activity.tipDialog(tip, cancel, agree)

    @JvmStatic
    fun buildPhoneTipDialog(activity: Activity, tip: CharSequence, cancel: (DialogInterface) -> Unit, agree: (DialogInterface) -> Unit) =
        activity.tipDialog(tip, cancel, agree)

    /**
     * This is a denied variant; it and the four functions after it return the same settingsDialog
     * for the same arguments.
     */
    @JvmStatic
    fun showPermissionDialog(activity: Activity, permissions: Array<out String?>?, cancel: (DialogInterface) -> Unit, settings: (DialogInterface) -> Unit) =
        activity.settingsDialog(permissions, cancel, settings)

    @JvmStatic
    fun showPermissionDeniedDialog(activity: Activity, permissions: Array<out String?>?, cancel: (DialogInterface) -> Unit, settings: (DialogInterface) -> Unit) =
        activity.settingsDialog(permissions, cancel, settings)

    @JvmStatic
    fun buildMediaPermissionDialog(activity: Activity, permissions: Array<out String?>?, cancel: (DialogInterface) -> Unit, settings: (DialogInterface) -> Unit) =
        activity.settingsDialog(permissions, cancel, settings)


    @JvmStatic
    fun createGoToSettingsDialog(activity: Activity, permissions: Array<out String?>?, cancel: (DialogInterface) -> Unit, settings: (DialogInterface) -> Unit) =
        activity.settingsDialog(permissions, cancel, settings)

    @JvmStatic
    fun createBasicDeniedDialog(activity: Activity, permissions: Array<out String?>?, cancel: (DialogInterface) -> Unit, settings: (DialogInterface) -> Unit) =
        activity.settingsDialog(permissions, cancel, settings)

    /** The scene only decides the tip text elsewhere; the denied dialog is the same for every scene. */
    @JvmStatic
    fun buildPhonePermissionDialog(
        activity: Activity, permissions: Array<out String?>?, cancel: (DialogInterface) -> Unit,
        settings: (DialogInterface) -> Unit, scene: PermissionManager.PhoneSceneType
    ) = showPhoneDeniedDialog(activity, permissions, cancel, settings, scene)

    /**
     * scene is never read, so every phone scene gets the same dialog that settingsDialog builds.
     */
    @JvmStatic
    fun showPhoneDeniedDialog(
        activity: Activity, permissions: Array<out String?>?, cancel: (DialogInterface) -> Unit,
        settings: (DialogInterface) -> Unit, @Suppress("UNUSED_PARAMETER") scene: PermissionManager.PhoneSceneType
    ) = activity.settingsDialog(permissions, cancel, settings)
}
