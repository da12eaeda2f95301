/*
 * Runs the app upgrade check through UpgrageModleHelper and stores the result status in
 * VivoPreferences. checkForUpgrade picks a configured query (type 0) or a plain one (type 1); both
 * save the returned stat, notify the optional listener, then start the download flow. On the
 * configured path, a button listener hides the upgrade dialog and shows a WLAN prompt when isDG is
 * 0 and Wi-Fi is off, and either prompt button brings the dialog back. isUpgradeAvailable and
 * shouldCheckUpgrade only read stored preference values.
 */
package com.vivo.email.app

import android.view.View
import com.android.email.EmailApplication
import com.vivo.email.R
import com.vivo.email.VivoPreferences
import com.vivo.email.net.NetworkConnectivity
import com.vivo.upgradelibrary.UpgradeConfigure
import com.vivo.upgradelibrary.UpgrageModleHelper
import com.vivo.upgradelibrary.common.interfaces.OnExitApplicationCallback
import com.vivo.upgradelibrary.common.interfaces.OnUpgradeButtonOnClickListener
import com.vivo.upgradelibrary.upmode.appdialog.AppUpdateInfo
import com.vivo.upgradelibrary.vivostyledialog.widget.CompatDialog

object AppUpgrade {

    interface OnUpgradeCheckReusltListener {
        fun onUpgradeCheckResult(info: AppUpdateInfo)
    }

    @JvmStatic
    fun checkForUpgrade(type: Int, callback: OnExitApplicationCallback, listener: OnUpgradeCheckReusltListener?) {
        // Any type other than 0 or 1 does nothing.
        when (type) {
            0 -> queryUpgradeWithConfig(callback, listener)
            1 -> queryUpgrade(callback, listener)
        }
    }

    /**
     * A null info leaves the saved result code unchanged.
     */
    private fun saveUpdateStat(info: AppUpdateInfo?) {
        info?.let{
            VivoPreferences.getInstance(EmailApplication.getAppContext()).setCheckUpdateVersionResultCode(it.stat)
        }
    }

    @JvmStatic
    fun isUpgradeAvailable(): Boolean {
        val code = VivoPreferences.getInstance(EmailApplication.getAppContext()).checkUpdateVersionResultCode

        // True only when the last saved result code equals 210.
        return code == 210
    }

    @JvmStatic
    fun shouldCheckUpgrade(): Boolean {
        val currentCode = VivoPreferences.getInstance(EmailApplication.getAppContext()).checkUpdateCurrentAppVersionCode

        // False only when the stored current-version code equals 54302.
        return currentCode != 54302
    }

    private fun queryUpgrade(onExitCallback: OnExitApplicationCallback, listener: OnUpgradeCheckReusltListener?) {
        val uhp = UpgrageModleHelper.getInstance()
        uhp.doQueryProgress(null,
                { info ->
                    saveUpdateStat(info)
                    listener?.onUpgradeCheckResult(info)
                    UpgrageModleHelper.getInstance().doDownloadProgress(info)
                }, onExitCallback)
    }

    private val upgradeButtonListener: OnUpgradeButtonOnClickListener by lazy {
        OnUpgradeButtonOnClickListener { requestType, isDG, v, onClickListener, data ->
            // Without WLAN, ask the user before downloading
            if (isDG == 0 && !NetworkConnectivity.isWifiConnected()) {
                UpgrageModleHelper.getInstance().hideDialog()
                // The original click listener is passed along so the prompt's continue button can
                // replay it.
                showWlanPrompt(v, onClickListener)
                false
            } else {
                true
            }
        }
    }

    private fun showWlanPrompt(view: View, onClickListener: View.OnClickListener) {
        // Both buttons dismiss the prompt and call showDialog, undoing the earlier hideDialog;
        // only continue replays the original click.
        CompatDialog(view.context).setTitle(R.string.message_compose_discard_or_save_title)
                .setMessage(view.context.getString(R.string.message_view_wlan_prompt))
                .setPositiveButton(view.context.getString(R.string.continue_action)) { dialog, _ ->
                    onClickListener.onClick(view)
                    dialog.dismiss()
                    UpgrageModleHelper.getInstance().showDialog()
                }.setNegativeButton(view.context.getString(R.string.cancel_action)) { dialog, _ ->
                    dialog.dismiss()
                    UpgrageModleHelper.getInstance().showDialog()
                }.buildDialog()
                .apply {
                    // Not cancelable, so the prompt can only close through a button, which always
                    // re-shows the upgrade dialog.
                    setCancelable(false)
                    show()
                }
    }

    private fun queryUpgradeWithConfig(onExitCallback: OnExitApplicationCallback, listener: OnUpgradeCheckReusltListener?) {
        val uhp = UpgrageModleHelper.getInstance()
        // Unlike queryUpgrade, passes a configuration built from flag 67108864 and routes the
        // download through upgradeButtonListener.
        uhp.doQueryProgress(UpgradeConfigure.getConfigure(67108864),
                { info ->
                    saveUpdateStat(info)
                    listener?.onUpgradeCheckResult(info)
                    UpgrageModleHelper.getInstance().doDownloadProgress(info, upgradeButtonListener)
                }, onExitCallback)
    }
}
