/*
 * Forwards loading, refreshing and callback-only loading of an Int result to a
 * WelcomeActivityModel, which by default is built from the host's application context. It also
 * starts a BackupTask on that context whenever AppPreferences reports that a backup is needed.
 */
package com.vivo.email.viewModels

import com.android.email.mail.app.AppPreferences
import com.vivo.email.EmailBaseActivity
import com.vivo.email.ModelLoader
import com.vivo.email.models.WelcomeActivityModel
import com.vivo.email.upfromv3patch.BackupTask

class WelcomeActivityViewModel(
    private val host: EmailBaseActivity,
    private val model: WelcomeActivityModel = WelcomeActivityModel(host.applicationContext)
) : ModelLoader<Int> {

    override fun load(onLoadCompleted: (Int) -> Unit, onLoadError: (Exception) -> Unit) {
        model.load(onLoadCompleted, onLoadError)
    }

    fun backupIfNeeded() {
        if (AppPreferences.isBackupNeeded()){
            BackupTask().execute(host.applicationContext)
        }
    }

    fun refresh() {
        model.refresh()
    }
    fun loadWithCallback(onLoadCompleted: (Int) -> Unit) {
        model.loadWithCallback(onLoadCompleted)
    }
}
