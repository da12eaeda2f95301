package com.android.email

import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.os.Process
import android.widget.Toast
import com.android.email.mail.translate.LanguageUtils
import com.android.email.service.EasBroadcastReceiver
import com.android.email.service.EmailServiceUtils
import com.android.emailcommon.provider.AddressInfo
import com.android.emailcommon.provider.BlackList
import com.android.emailcommon.provider.Contact
import com.android.emailcommon.provider.Contact2
import com.android.emailcommon.provider.ContactGroup
import com.android.emailcommon.provider.ContactGroupMember
import com.android.emailcommon.provider.EmailRule
import com.android.emailcommon.provider.User
import com.vivo.email.app.AppPreferences
import com.vivo.email.app.PermissionManager
import com.vivo.email.config.manager.ConfigManager
import com.vivo.email.dataProxy.AppDataFactory
import com.vivo.email.handoffs.HandOffsManager
import com.vivo.email.ui.filter.EmailFilter
import com.vivo.email.vivodata.task.PeriodicDataService
import com.vivo.library.coroutinex.DefaultExecutor
import com.vivo.library.coroutinex.GlobalNonCloseJob
import com.vivo.upgradelibrary.UpgrageModleHelper
import com.vivo.upgradelibrary.common.bean.Identifier
import kotlinx.coroutines.SupervisorJob

/**
 * The application: it holds the process-wide instance that the code reaches under several names, and
 * starts what the rest of the app expects to be running.
 */
class EmailApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        INSTANCE = this
        appContext = applicationContext
        AppPreferences.init(this)
        // The provider classes whose uris are set at start, before any of them is built.
        BlackList.initUris()
        EmailRule.initUris()
        User.initUris()
        Contact.initContactUris()
        Contact2.initContact2Uris()
        ContactGroup.initContactGroupUri()
        ContactGroupMember.initContactGroupMemberUri()
        AddressInfo.initUri()
        ConfigManager.init(this)
        // The rule and black list filter: it listens to every message the sync stores, with the rules stored so far.
        EmailFilter.getInstance()
        DEFAULT_EXC.execute { runCatching { EmailFilter.getInstance().reloadRules() } }
        // The receivers and the daily job that register themselves.
        EasBroadcastReceiver.register(this)
        PeriodicDataService.register(this)
        // The storage, new-mail notification and account transfer receivers (EmailBroadcastReceiver).
        PermissionManager.getInstance().initializeReceivers()
        // The update check that the main and setup screens start (AppUpgrade) runs only once the
        // upgrade library is set up.
        UpgrageModleHelper.getInstance().initialize(this, Identifier())
        // The translate languages' codes, read once before any of them (LanModel) is used.
        LanguageUtils.loadLanguages(this)
        // Hand-off to the user's other devices, set up once the phone's setting allows it for this app.
        HandOffsManager.tryToInitHandOffSdk(this)
        // The contact screens follow the contact table through these observers.
        AppDataFactory.contactsDb.registerObservers()
    }

    fun showToast(resId: Int) {
        Toast.makeText(this, resId, Toast.LENGTH_SHORT).show()
    }

    companion object {
        @JvmStatic
        lateinit var INSTANCE: EmailApplication

        @get:JvmName("appContextValue")
        lateinit var appContext: Context

        /** Background work of the app that is not tied to a screen: it lives as long as the process, never closing when idle. */
        @JvmField
        val DEFAULT_EXC = DefaultExecutor<Any?>(GlobalNonCloseJob(SupervisorJob()))

        /** Turns the sync and Exchange components on and off with the accounts there are. */
        @JvmField
        val dynamicComponentHelper = com.android.mail.utils.DynamicComponentHelper()

        @get:JvmName("instanceValue")
        val instance: EmailApplication get() = INSTANCE

        @get:JvmName("applicationValue")
        val application: EmailApplication get() = INSTANCE

        @JvmStatic
        fun getInstance(): EmailApplication = INSTANCE

        @JvmStatic
        fun getApplication(): EmailApplication = INSTANCE

        @JvmStatic
        fun getAppContext(): Context = appContext

        val self: EmailApplication get() = INSTANCE

        @get:JvmName("context")
        val context: Context get() = appContext

        val CONTEXT: Context get() = appContext

        val myContext: Context get() = appContext

        @JvmStatic
        fun getContext(): Context = appContext

        @JvmStatic
        fun currentContext(): Context = appContext

        @JvmStatic
        fun isMainProcess(context: Context): Boolean {
            val am = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            val pid = Process.myPid()
            val name = am.runningAppProcesses?.firstOrNull { it.pid == pid }?.processName
            return name == null || name == context.packageName
        }

        /** Stops the mail services so that the process may go when nothing is left to do. */
        @JvmStatic
        fun setServicesShutdown(context: Context) {
            EmailServiceUtils.setAccountSyncEnabled(context, false)
        }

        @JvmStatic
        fun killProcess(context: Context, stopServices: Boolean) {
            if (stopServices) {
                setServicesShutdown(context)
            }
            Process.killProcess(Process.myPid())
        }
    }
}
