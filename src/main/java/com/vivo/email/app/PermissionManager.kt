/*
 * Declares the permission requests and lifecycle hooks a screen drives, plus default methods that
 * forward other names to the same requests. A companion builds the implementation and holds the
 * permission sets. Requests report through a Boolean callback. The companion's sets depend on the
 * running Android version, and its has-checks test every permission of a set with
 * ContextCompat.checkSelfPermission. getInstance and newInstance each create a new
 * PermissionManagerImpl, so no instance is shared between screens.
 */
package com.vivo.email.app

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.os.Environment
import androidx.core.content.ContextCompat

/**
 * 权限申请管理：每个界面持有一个实例，由界面的生命周期回调驱动。
 */
interface PermissionManager {

    /**
     * Each scene type tells a request where it comes from and goes with the matching request
     * method below.
     */
    enum class StorageSceneType { DOWNLOAD_ATTACHMENT, ADD_ATTACHMENT, EDIT_AVATAR }

    enum class CalendarSceneType { SCHEDULE_INVITE }

    enum class ContactSceneType { ENTER_MAIN, WRITE_ADD_CONTACT, CONTACT_LIST_FIRST, CONTACT_LIST_CLICK }

    enum class PhoneSceneType { ENTER_MAIN, AUTHORIZATION_CODE }

    fun tryNecessaryRequestPermission(activity: Activity, permissions: Array<out String>, action: (Boolean) -> Unit)
    fun requestManagerStorePermission(activity: Activity, action: (Boolean) -> Unit)
    fun requestStoragePermission(activity: Activity, sceneType: StorageSceneType, action: (Boolean) -> Unit)
    fun requestCalendarPermission(activity: Activity, sceneType: CalendarSceneType, action: (Boolean) -> Unit)
    fun requestContactPermission(activity: Activity, sceneType: ContactSceneType, action: (Boolean) -> Unit)
    fun requestImageAndVideoPermission(activity: Activity, action: (Boolean) -> Unit)
    fun requestMediaPermission(activity: Activity, permissions: Array<out String>, action: (Boolean) -> Unit)
    fun requestPhoneSendSmsPermission(activity: Activity, callback: (Boolean) -> Unit)
    fun requestPhonePermission(activity: Activity, sceneType: PhoneSceneType, action: (isPermit: Boolean) -> Unit)
    fun checkExchangePermissionLogin(activity: Activity, emailAddress: String, action: (isPermit: Boolean) -> Unit)
    /**
     * action may be null here and in toggleContactSyncSwitch, unlike the other requests.
     */
    fun toggleCalendarSyncSwitch(activity: Activity, emailAddress: String, action: ((isPermit: Boolean) -> Unit)?)
    fun toggleContactSyncSwitch(activity: Activity, emailAddress: String, action: ((isPermit: Boolean) -> Unit)?)
    /**
     * The screen calls these hooks from its own lifecycle callbacks of the same names.
     */
    fun onStart()
    fun onResume(activity: Activity)
    fun onPause()
    fun onDestroy()
    fun initializeReceivers()
    /**
     * This has the same parameters as Activity.onRequestPermissionsResult, so the screen can pass
     * its result straight on.
     */
    fun onRequestPermissionsResult(activity: Activity, requestCode: Int, permissions: Array<out String?>, grantResults: IntArray)

    /** Asks again, on the screen last resumed, for the necessary permissions still missing. */
    fun requestPendingPermissions()

    // The names some screens use for the requests above.
    fun checkContactPermission(activity: Activity, sceneType: ContactSceneType, action: (Boolean) -> Unit) =
        requestContactPermission(activity, sceneType, action)

    /**
     * Each alias forwards its arguments unchanged, so an implementation overrides only the request
     * it names.
     */
    fun checkNecessaryPermissions(activity: Activity, permissions: Array<out String>, action: (Boolean) -> Unit) =
        tryNecessaryRequestPermission(activity, permissions, action)

    fun checkStoragePermission(activity: Activity, sceneType: StorageSceneType, action: (Boolean) -> Unit) =
        requestStoragePermission(activity, sceneType, action)

    fun requestImagesPermission(activity: Activity, action: (Boolean) -> Unit) =
        requestImageAndVideoPermission(activity, action)

    fun requestPermissions(activity: Activity, permissions: Array<out String>, action: (Boolean) -> Unit) =
        requestMediaPermission(activity, permissions, action)

    fun requestExchangeSyncPermission(activity: Activity, emailAddress: String, action: (Boolean) -> Unit) =
        checkExchangePermissionLogin(activity, emailAddress, action)

    fun initialize() = initializeReceivers()

    companion object {
        @JvmStatic
        fun newInstance(): PermissionManager = PermissionManagerImpl()

        @JvmStatic
        fun getInstance(): PermissionManager = newInstance()

        @JvmStatic
        fun storagePermissions() = arrayOf(
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        )

        @JvmStatic
        fun calendarPermissions() = arrayOf(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR)

        @JvmStatic
        fun contactPermissions() = arrayOf(Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS)

        /** From Android 13 pictures and videos have permissions of their own. */
        @JvmStatic
        fun imageAndVideoPermissions() = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // There are two entries here; hasAll on this set is true only when both are granted.
            arrayOf(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO)
        } else {
            // Below API 33 one storage read permission covers both pictures and videos.
            arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE)
        }

        @JvmStatic
        fun phonePermissions() = arrayOf(Manifest.permission.READ_PHONE_STATE)

        @JvmStatic
        fun phoneSmsPermissions() = arrayOf(Manifest.permission.READ_PHONE_STATE, Manifest.permission.SEND_SMS)

        /** Notifications need a runtime permission from Android 13 only. */
        @JvmStatic
        fun notificationPermissions(): Array<String> = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // From API 33 the necessary set has three entries: READ_CONTACTS, WRITE_CONTACTS and
            // POST_NOTIFICATIONS.
            arrayOf(Manifest.permission.POST_NOTIFICATIONS)
        } else {
            // The result is empty below API 33, so the necessary set shrinks to the two contact
            // permissions there.
            emptyArray()
        }

        /** What the main page asks for once an account has logged in. */
        @JvmStatic
        fun getNecessaryPermissions(): Array<String> = contactPermissions() + notificationPermissions()

        // Below API 30 this is always true, because all-files access is not a separate grant
        // there; from API 30 it asks Environment.isExternalStorageManager.
        @JvmStatic
        fun isManageStorageGranted() =
            Build.VERSION.SDK_INT < Build.VERSION_CODES.R || Environment.isExternalStorageManager()

        // The result is true only when each permission is granted to this context; an empty array
        // gives true.
        private fun Context.hasAll(permissions: Array<out String>) = permissions.all {
            ContextCompat.checkSelfPermission(this, it) == PackageManager.PERMISSION_GRANTED
        }

        // Both contact permissions must be granted; read alone gives false.
        @JvmStatic
        fun hasContactsPermission(context: Context) = context.hasAll(contactPermissions())

        // This runs the same check as hasContactsPermission under a second name.
        @JvmStatic
        fun hasContactPermission(context: Context) = hasContactsPermission(context)

        // Both READ and WRITE external storage must be granted.
        @JvmStatic
        fun hasStoragePermission(context: Context) = context.hasAll(storagePermissions())

        // The result is true when at least one necessary permission is missing. For example, on
        // API 33 with contacts granted but notifications denied, this returns true.
        @JvmStatic
        fun hasPendingPermissions(context: Context) = !context.hasAll(getNecessaryPermissions())

        /** Old users who logged in before the permission tips were introduced get the newer wording. */
        @JvmStatic
        fun useDefaultPermissionTips() = !PermissionManagerImpl.isOldUserLoggedIn()
    }
}
