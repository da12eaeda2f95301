/*
 * Dialog callback that ignores the dialog and finishes the activity along with every activity
 * below it that shares its affinity.
 */
package com.vivo.email.app

import android.app.Activity
import android.content.DialogInterface

/**
 * 必须权限未同意时，关闭当前任务栈中的所有界面
 */
internal class BasicPermissionDeniedDialogDismiss(private val activity: Activity) :
    (DialogInterface) -> Unit {

    override fun invoke(dialog: DialogInterface) {
        activity.finishAffinity()
    }
}
