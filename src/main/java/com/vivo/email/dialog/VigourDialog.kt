/*
 * Hands out a dialog builder and a time picker dialog. Each gets a theme resource id chosen by
 * whether the platform is Oreo or newer. The builder is a VigourBuilder, so its dialogs follow
 * that class's outside-touch rule. An instance forwards cancel and dismiss to the AlertDialog it
 * holds.
 */
package com.vivo.email.dialog

import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import com.vivo.app.BBKTimePickerDialog
import com.vivo.email.rom.Android

class VigourDialog protected constructor(): Dialog(null as Context? as Context), DialogInterface {
    companion object {
        @JvmStatic
        fun createBuilder(context: Context): AlertDialog.Builder {
            // Dialog theme resource ids, chosen by platform version
            val theme  = if (Android.isAtLeastOreo) {
                51314792
            } else {
                51314692
            }
            return VigourBuilder(context, theme)
        }

        @JvmStatic
        fun createTimePicker(context: Context, onTimeSet: BBKTimePickerDialog.OnTimeSetListener, hourOfDay: Int, minute: Int, is24HourView: Boolean): AlertDialog {
            // This uses the same version check and ids as createBuilder, so both copies must be
            // changed together to keep pickers and other dialogs themed alike.
            val theme  = if (Android.isAtLeastOreo) {
                51314792
            } else {
                51314692
            }
            return BBKTimePickerDialog(context, theme, onTimeSet, hourOfDay, minute, is24HourView)
        }
    }

    private lateinit var dialog: AlertDialog

    override fun cancel() {
        dialog.cancel()
    }

    override fun dismiss() {
        dialog.dismiss()
    }
}
