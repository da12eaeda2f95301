/*
 * Coordinates Android runtime permission requests for the email screens. Each request method
 * checks a permission set through the companion checkPermissions, which sorts the state into 1
 * (all granted), 2 (some missing but still askable) or 3 (some missing with no system prompt
 * left). It hands that code and the missing names to a scene-specific callback built with this
 * manager, and those callbacks come back in through setTempAction, setPendingEmail and the invoke
 * and open helpers. The system's answer arrives in onRequestPermissionsResult, which dispatches on
 * request code to permissionResultHandler; that handler re-reads the grant state, fires the stored
 * tempAction and clears it. Lifecycle hooks keep a weak reference to the last resumed screen and
 * recheck INTERNET on resume, gated by checkOnResume and settingsOpened. A single dialog field
 * holds the current dialog, and any previous one is dismissed before a new one is shown.
 */
package com.vivo.email.app

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.provider.Settings
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.android.email.EmailApplication
import com.android.email.provider.AccountReconciler
import com.android.email.service.EmailBroadcastReceiver
import com.android.mail.utils.EmailLog
import com.vivo.email.R
import com.vivo.email.activity.Welcome
import com.vivo.email.util.OsProperties
import com.vivo.library.coroutinex.JobExecutor
import java.lang.ref.WeakReference

/**
 *权限申请管理类
 **/
class PermissionManagerImpl:PermissionManager {

    /**
     * The only dialog shown through showDialog, and nulled by dismissDialog; the resume check
     * skips its work while this dialog is on screen.
     */
    private var dialog: Dialog? = null
    /**
     * Continuation of the request that is waiting for the system's answer; permissionResultHandler
     * and the 1004 branch invoke it and then null it, so one stored action fires at most once
     * through those paths.
     */
    internal var tempAction: ((isPermit: Boolean) -> Unit)? = null
    /**
     * Needed by request codes 1004, 1005 and 1006; the sync branches of permissionResultHandler
     * dereference it with !!, so it must be set before those results arrive.
     */
    internal var pendingEmail: String? = null  //暂存触发邮箱，无则null
    /**
     * Set only after startPermissionSettings has launched a settings screen without throwing;
     * cleared by onDestroy and by the resume check once it has shown the denial dialog.
     */
    private var settingsOpened: Boolean = false //当从系统设置返回APP时且进入resume回调时做特定的处理
    private var dialogDismissedOnPause: Boolean = false //APP进入pause时弹窗仍在显示
    /**
     * Re-armed by onStart and by an empty permission result, and cleared as soon as the resume
     * check prompts or shows a dialog, so at most one prompt comes from resume per start cycle.
     */
    private var checkOnResume = true  //是否需要在resume时检查权限


    /**
     * Hands the check code and the missing permissions to NecessaryPermissionCallback, which is
     * built with this manager so it can store state and show dialogs through the helpers below.
     */
    override fun tryNecessaryRequestPermission(
        activity: Activity,
        permissions: Array<out String>,
        action: (Boolean) -> Unit,
    ) {
        // With nothing to check, the caller's action is never invoked.
        if (permissions.isEmpty()){
            return
        }
        checkPermissions(
            activity,
            permissions,
            NecessaryPermissionCallback(
                action,this,activity
            )
        )
    }

    /**
     * When access is already granted, the action runs at once. Otherwise a go-to-settings dialog
     * is shown: cancelling reports through ManagerStoreCancelListener, and confirming opens the
     * all-files-access screen for this package, which also sets settingsOpened. The action is not
     * called on the confirm path here.
     */
    override fun requestManagerStorePermission(activity: Activity, action: (Boolean) -> Unit) {
        if (PermissionManager.isManageStorageGranted()){//已有权限 直接回调 执行后续逻辑
            action.invoke(true)
        }else{
            activity.showDialog(
                PermissionDialogUtil.createGoToSettingsDialog(
                    activity,
                    arrayOf("android.permission.MANAGE_EXTERNAL_STORAGE"),
                    ManagerStoreCancelListener(action),
                    {
                        EmailLog.e("PermissionManager", "manager permission denied not ask, to setting")
                        startPermissionSettings(activity, "android.settings.MANAGE_APP_ALL_FILES_ACCESS_PERMISSION")
                    }
                )
            )
        }
    }

    /**
     * When checking is disabled, the action gets true at once and no prompt is shown; otherwise
     * StoragePermissionCallback receives the result code together with the scene, which picks the
     * tip text.
     */
    override fun requestStoragePermission(activity: Activity, sceneType: PermissionManager.StorageSceneType, action: (Boolean) -> Unit) {
        //是否开启权限校验
        if (!isPermissionCheckEnabled()) {
            action.invoke(true)
            return
        }
        //校验存储权限
        checkPermissions(
            activity,
            PermissionManager.storagePermissions(),
            StoragePermissionCallback(
                action,
                sceneType,
                activity,
                this
            )
        )
    }

    /**
     * The callback is a bound method reference, so onCalendarPermissionResult must take (Int,
     * Array<String>) as checkPermissions passes them.
     */
    override fun requestCalendarPermission(
        activity: Activity,
        sceneType: PermissionManager.CalendarSceneType,
        action: (Boolean) -> Unit
    ) {
        if (!isPermissionCheckEnabled()){
            action.invoke(true)
            return
        }
        EmailLog.e("PermissionManager", "requestCalendarPermission， sceneType:$sceneType")
        //校验日历权限
        checkPermissions(
            activity,
            PermissionManager.calendarPermissions(),
            CalendarPermissionCallback(action, activity,this)::onCalendarPermissionResult
        )
    }

    /**
     * The scene type goes both into the log and into the callback, where getContactTip can turn it
     * into tip text.
     */
    override fun requestContactPermission(
        activity: Activity,
        sceneType: PermissionManager.ContactSceneType,
        action: (Boolean) -> Unit
    ) {
        if (!isPermissionCheckEnabled()){
            action.invoke(true)
            return
        }
        EmailLog.e("PermissionManager", "requestContactPermission, sceneType:$sceneType")
        //校验通讯录权限
        checkPermissions(
            activity,
            PermissionManager.contactPermissions(),
            ContactPermissionCallback(action, sceneType,activity,this)::onContactPermissionResult
        )
    }

    /**
     * Checks the fixed image and video set; a system answer for it comes back as request code
     * 1008.
     */
    override fun requestImageAndVideoPermission(activity: Activity, action: (Boolean) -> Unit) {
        if (!isPermissionCheckEnabled()){
            action.invoke(true)
            return
        }
        //"校验图片与视频权限"
        checkPermissions(
            activity,
            PermissionManager.imageAndVideoPermissions(),
            ImageVideoPermissionCallback(action,this,activity )
        )
    }

    /**
     * Checks whatever permissions the caller passes. Request code 1009 later re-reads the names
     * from the system result itself, not from a fixed set.
     */
    override fun requestMediaPermission(activity: Activity, permissions: Array<out String>, action: (Boolean) -> Unit) {
        if (!isPermissionCheckEnabled()){
            action.invoke(true)
            return
        }
        //"校验媒体权限"
        checkPermissions(
            activity,
            permissions,
          MediaPermissionCallback(action,this,activity)
        )
    }

    /**
     * Unlike most request methods here, this one has no isPermissionCheckEnabled bypass; the check
     * always runs.
     */
    override fun requestPhoneSendSmsPermission(activity: Activity, callback: (Boolean) -> Unit) {
        checkPermissions(
            activity,
            PermissionManager.phoneSmsPermissions(),
            PhoneSendSmsPermissionCallback( callback,activity ,this)
        )
    }

    /**
     * The scene type travels into PhonePermissionCallback; request codes 10081 and 10082 later
     * tell the main-screen and authorisation-code scenes apart.
     */
    override fun requestPhonePermission(activity: Activity, sceneType: PermissionManager.PhoneSceneType, action: (isPermit: Boolean) -> Unit) {
        if (!isPermissionCheckEnabled()) {
            action.invoke(true)
            return
        }

        checkPermissions(  activity ,   PermissionManager.phonePermissions(),   PhonePermissionCallback(action,sceneType,activity ,this))
    }


    /**
     * Checks contacts and calendar together for an Exchange login. Request code 1004 then records
     * per-group sync flags for the address the callback stores.
     */
    override fun checkExchangePermissionLogin(
        activity: Activity,
        emailAddress: String,
        action: (isPermit : Boolean) -> Unit
    ) {
        if (!isPermissionCheckEnabled()){
            action.invoke(true)
            return
        }
        EmailLog.e("PermissionManager","check Exchange Login, email:$emailAddress")
        //Exchange:校验联系人和日历权限
        val permissions = arrayOf(
            Manifest.permission.WRITE_CONTACTS,
            Manifest.permission.WRITE_CALENDAR,
            Manifest.permission.READ_CONTACTS,
            Manifest.permission.READ_CALENDAR
        )
        checkPermissions(
            activity,
            permissions,
            ExchangeLoginPermissionCallback( activity,emailAddress, action,this)::onExchangeLoginPermissionResult
        )
    }


    /**
     * The action is nullable and there is no enabled-check bypass; the matching result code 1006
     * writes the calendar sync flag for pendingEmail.
     */
    override fun toggleCalendarSyncSwitch(
        activity: Activity,
        emailAddress: String,
        action: ((isPermit : Boolean) -> Unit)?
    ) {
        EmailLog.e("PermissionManager","toggleCalendarSyncSwitch, email:$emailAddress")
        //校验日历权限
        checkPermissions(
            activity,
            PermissionManager.calendarPermissions(),
            CalendarSyncPermissionCallback(emailAddress,action, activity,this)
        )
    }

    /**
     * Pairs with result code 1005, which writes the contact sync flag for pendingEmail once the
     * user has answered.
     */
    override fun toggleContactSyncSwitch(
        activity: Activity,
        emailAddress: String,
        action: ((isPermit : Boolean) -> Unit)?
    ) {
        EmailLog.e("PermissionManager","toggleContactSyncSwitch, email:$emailAddress")
        //校验通讯录权限
        checkPermissions(
            activity,
            PermissionManager.contactPermissions(),
            ToggleContactSyncSwitchCallback(emailAddress, action, activity,this)
        )
    }

    // The screen last resumed, for requests made without one.
    private var resumedActivity: WeakReference<Activity>? = null

    /**
     * Returns silently when no screen has resumed yet or the weak reference has been cleared.
     * Liveness is checked again inside runOnUiThread because the screen can finish between posting
     * and running. The empty lambda means the result has no follow-up.
     */
    override fun requestPendingPermissions() {
        val activity = resumedActivity?.get() ?: return
        activity.runOnUiThread {
            if (!isActivityGone(activity)) {
                tryNecessaryRequestPermission(activity, PermissionManager.getNecessaryPermissions()) {}
            }
        }
    }

    // Reached by the permission callbacks and dialog listeners of this package.
    fun setTempAction(action: ((isPermit: Boolean) -> Unit)?) {
        tempAction = action
    }

    fun setPendingEmail(email: String?) {
        pendingEmail = email
    }

    /**
     * Routes through the private showDialog, so the dialog field tracks dialogs opened by
     * callbacks as well.
     */
    fun invokeShowDialog(activity: Activity, dialog: Dialog?) = activity.showDialog(dialog)

    fun invokeGetContactTip(activity: Activity, type: PermissionManager.ContactSceneType) = activity.getContactTip(type)

    fun invokeGetPhoneTip(activity: Activity, type: PermissionManager.PhoneSceneType) = activity.getPhoneTip(type)

    fun invokeGetStorageTip(activity: Activity, type: PermissionManager.StorageSceneType) = activity.getStorageTip(type)

    /**
     * Defaults to the INTERNET set used by the resume check.
     */
    fun invokeShowBasicPermissionDeniedDialog(activity: Activity, permissions: Array<out String?> = internetPermissions) =
        showBasicPermissionDeniedDialog(activity, permissions)

    fun invokeShowExchangePermissionDeniedDialog(
        activity: Activity, permissions: Array<out String?>?, email: String?, action: (isPermit: Boolean) -> Unit
    ) = showExchangePermissionDeniedDialog(activity, permissions, email, action)

    /**
     * All three open helpers go to the app-details settings screen, and each marks settingsOpened
     * on success.
     */
    fun openSettings(activity: Activity) = startPermissionSettings(activity)

    fun openPermissionSettings(activity: Activity) = startPermissionSettings(activity)

    fun openAppSettings(activity: Activity) = startPermissionSettings(activity)

    /**
     * Re-arms the resume check for the next onResume.
     */
    override fun onStart() {
        checkOnResume = true
    }

    /**
     * The weak reference is stored before the Welcome early return, so requestPendingPermissions
     * can still target the welcome screen.
     */
    override fun onResume(activity: Activity) {
        resumedActivity = WeakReference(activity)
        //只要不是欢迎页则检查关键权限是否异常
        if (activity is Welcome) {
            return
        }
        if (!isPermissionCheckEnabled()){
            return
        }
        checkBasicPermissionOnResume( activity )
    }

    /**
     * Records that a dialog was still visible when the app paused.
     */
    override fun onPause() {
        if (dialog != null && dialog?.isShowing == true) {
            dialogDismissedOnPause = true
        }
    }

    /**
     * Dismissing here keeps the dialog from outliving its screen; clearing settingsOpened stops a
     * later screen from treating its resume as a return from settings.
     */
    override fun onDestroy() {
        //清除弹窗对象
        dismissDialog()
        //复位是否从设置界面返回的状态
        settingsOpened = false
    }

    /**
     * Receivers are registered with the application context. Account reconciliation runs on
     * JobExecutor, and only when the reconcile_accounts resource flag is true.
     */
    override fun initializeReceivers() {
        //初始化广播接收器
        EmailBroadcastReceiver.registerReceivers(EmailApplication.getApplication())

        //后台线程中修复账户
        if (EmailApplication.getApplication().resources.getBoolean(R.bool.reconcile_accounts)) {
            JobExecutor.execute {
                AccountReconciler.reconcileAccounts(EmailApplication.getApplication())
            }
        }
    }


    /**
     * True once the screen is finishing or destroyed; dialogs and prompts are skipped for such
     * screens.
     */
    private fun isActivityGone(activity: Activity): Boolean {
        return activity.isFinishing || activity.isDestroyed
    }

    //onResume时检查基本权限（网络权限）
    private fun checkBasicPermissionOnResume(activity: Activity) {
        // Runs only while armed and no dialog is visible. It checks INTERNET and then acts on the
        // result code: 2 prompts again under request code 1001, 3 shows the denial dialog, and 1
        // does nothing.
        EmailLog.e("PermissionManager","checkBasicPermission onResume, $checkOnResume,  ${dialog?.isShowing}")
        if (checkOnResume) {
            if (dialog == null || dialog?.isShowing == false) {
                if(isActivityGone(activity)){
                    return
                }
                //从系统设置界面返回后仍未授权，则弹窗提示
                checkPermissions(
                    activity,
                    internetPermissions
                ) { result, permissions ->
                    //结果1：已全部授权
                    if (result != 1 && settingsOpened) {
                        // Example: the user went to settings and came back still denied, so the
                        // result is 2 or 3 and settingsOpened is true. The denial dialog is shown
                        // instead of a system prompt, and both flags are cleared so the next
                        // resume does not show it again.
                        settingsOpened = false
                        checkOnResume = false
                        EmailLog.e("PermissionManager","checkBasicPermission, permission rationale")
                        showBasicPermissionDeniedDialog(
                            activity,
                            permissions
                        )
                        return@checkPermissions
                    }
                    when (result) {
                        //有权限被拒绝，再次申请
                        2 -> {
                            // Disarming before the request matters because the system prompt
                            // itself pauses and resumes the screen; without it each resume would
                            // fire another prompt.
                            checkOnResume = false
                            EmailLog.e("PermissionManager","checkBasicPermission, permission denied")
                            ActivityCompat.requestPermissions(
                                activity,
                                permissions,
                                1001
                            )
                        }
                        //拒绝且不再询问
                        3 -> {
                            // No system prompt can appear for a permission in state 3, so the
                            // custom dialog that leads to settings is shown instead.
                            checkOnResume = false
                            EmailLog.e("PermissionManager","checkBasicPermission, permission rationale")
                            showBasicPermissionDeniedDialog(
                                activity,
                                permissions
                            )
                        }
                        else -> {}
                    }
                }
            }
        }
    }

    /**
     * Any previous dialog is dismissed first. On a finishing or destroyed screen the new dialog is
     * neither stored nor shown, so the field stays null.
     */
    private fun Activity.showDialog(dialog2: Dialog?){
        dismissDialog()
        if (!isActivityGone(this)) {
            dialog = dialog2
            dialog2?.show()
        }
    }

    /**
     * Dismisses only when the dialog is showing, but always drops the reference.
     */
    private fun dismissDialog() {
        if (dialog != null) {
            if (dialog!!.isShowing) {
                dialog!!.dismiss()
            }
            dialog = null
        }
    }

    /**
     * The when covers every enum constant, so adding a scene type requires a branch here; both
     * contact-list scenes share one string.
     */
    private fun Activity.getContactTip(type: PermissionManager.ContactSceneType) : String{
        return when(type){
            PermissionManager.ContactSceneType.ENTER_MAIN -> getString(R.string.general_permission_express_tips_main);
            PermissionManager.ContactSceneType.WRITE_ADD_CONTACT -> getString(R.string.general_permission_express_tips_add_contact)
            PermissionManager.ContactSceneType.CONTACT_LIST_FIRST,PermissionManager.ContactSceneType.CONTACT_LIST_CLICK -> getString(R.string.general_permission_express_tips_contacts)
        }
    }


    /**
     * Both phone scenes currently resolve to the same tip string.
     */
    private fun Activity.getPhoneTip(type: PermissionManager.PhoneSceneType) : String{
        return when(type){
            PermissionManager.PhoneSceneType.ENTER_MAIN -> getString(R.string.old_user_phone_permissions_tips);
            PermissionManager.PhoneSceneType.AUTHORIZATION_CODE -> getString(R.string.old_user_phone_permissions_tips);
        }
    }

    /**
     * One tip string for each storage scene; as with the other tip lookups, the exhaustive when
     * forces a branch for each new constant.
     */
    private fun Activity.getStorageTip(type: PermissionManager.StorageSceneType) : String{
        return when(type){
            PermissionManager.StorageSceneType.DOWNLOAD_ATTACHMENT -> getString(R.string.attachment_management_permissions_tips)
            PermissionManager.StorageSceneType.ADD_ATTACHMENT -> getString(R.string.add_attachment_permissions_tips)
            PermissionManager.StorageSceneType.EDIT_AVATAR -> getString(R.string.edit_avatar_permissions_tips)
        }
    }


    /**
     * Records which permissions the user has now answered, builds the list of denied names, and
     * dispatches on request code. Codes that match no branch are ignored.
     */
    override fun onRequestPermissionsResult(activity: Activity, requestCode: Int, permissions: Array<out String?>, grantResults: IntArray) {
        if (!isPermissionCheckEnabled()){
            return
        }
        var isAllPermissionGrant = true
        // An empty result re-arms the resume check. The loop below then does nothing, and
        // isAllPermissionGrant stays true.
        if (permissions.isEmpty()) {
            EmailLog.e("PermissionManager","permissionsResult, permissions.isEmpty")
            checkOnResume = true
        }

        // Sized to every answered permission; granted slots stay null. Example: answers for
        // [INTERNET, X] with grants [-1, 0] give [INTERNET, null].
        var deniedPermissions = arrayOfNulls<String>(permissions.size)
        // Writing false under "key_is_check_first_" plus the name marks the permission as asked
        // before, so from then on checkPermissions relies on shouldShowRequestPermissionRationale
        // to decide between results 2 and 3.
        for (i in permissions.indices) {
            //记录本次用户点击的权限弹窗(允许、拒绝)
            AppPreferences.putBoolean("key_is_check_first_" + permissions[i], false)

            //检查每个权限是否赋予
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                isAllPermissionGrant = false
                deniedPermissions[i] = permissions[i]
            }
        }


        // Most codes re-read the current state of a fixed permission set instead of using
        // grantResults; 1001 uses the computed denied list, and 1009 and 1011 use the names from
        // the result.
        when (requestCode) {
            //从首页进入邮箱时，开启或拒绝了手机权限
            10081 -> permissionResultHandler(
                activity,
                PermissionManager.phonePermissions(),
                "phone_main"
            )
            //从授权码登录时，开启或拒绝了手机权限
            10082 -> permissionResultHandler(
                activity,
                PermissionManager.phonePermissions(),
                "phone_code"
            )
            //基础权限检查（网络权限）
            1001 -> if (!isAllPermissionGrant) {
                EmailLog.e("PermissionManager","permissionsResult for basic permission, system denied")
                //推断出被系统拒绝弹窗时，自定义弹窗提示
                showBasicPermissionDeniedDialog(activity, deniedPermissions)
            } else {
                EmailLog.e("PermissionManager","permissionsResult, all basic permission allowed")
            }
            //开启或拒绝了通讯录权限
            1002 -> permissionResultHandler(
                activity,
                PermissionManager.contactPermissions(),
                "contact"
            )
            //开启或拒绝了日历权限
            1003 -> permissionResultHandler(
                activity,
                PermissionManager.calendarPermissions(),
                "calendar"
            )
            // Both groups are read from the live grant state after the answer, and the action
            // receives true whatever was granted. Example: contacts allowed and calendar denied
            // stores (email, true, false) and still reports true.
            1004 -> if (tempAction != null && pendingEmail != null) {
                //exchange登录时，开启或拒绝了通讯录和日历权限,用于Exchange账号
                val hasContact = hasAllPermissions(
                    activity,
                    PermissionManager.contactPermissions()
                )
                val hasCalendar = hasAllPermissions(
                    activity,
                    PermissionManager.calendarPermissions()
                )
                AppPreferences.setExchangeSyncEnabled(pendingEmail!!, hasContact, hasCalendar)
                EmailLog.e("PermissionManager","permissionsResult for exchange, contact:$hasContact, calendar:$hasCalendar")
                tempAction?.invoke(true)
                tempAction = null
                pendingEmail = null
            } else {
                EmailLog.e("PermissionManager","permissionsResult, error: mTempAction is null in exchange")
            }
            //开启同步时，开启或拒绝了通讯录权限
            1005 -> {
                // The address is needed by the contact_sync branches of permissionResultHandler,
                // which use !!, so the code returns before reaching them.
                if (pendingEmail == null) {
                    EmailLog.e("PermissionManager","permissionResultHandler in error, emailAddress is null in contact sync")
                    return
                }
                permissionResultHandler(
                    activity,
                    PermissionManager.contactPermissions(),
                    "contact_sync"
                )
                // Cleared even when permissionResultHandler returned early because no action was
                // stored.
                pendingEmail = null
            }
            //开启同步时，开启或拒绝了日历权限
            1006 -> {
                // Same guard as 1005, for the calendar_sync branches.
                if (pendingEmail == null) {
                    EmailLog.e("PermissionManager","permissionResultHandler in error, emailAddress is null in calendar sync")
                    return
                }
                permissionResultHandler(
                    activity,
                    PermissionManager.calendarPermissions(),
                    "calendar_sync"
                )
                pendingEmail = null
            }
            1007 -> permissionResultHandler(
                activity,
                PermissionManager.storagePermissions(),
                "storage"
            )
            1008 -> permissionResultHandler(
                activity,PermissionManager.imageAndVideoPermissions(), "images_and_videos"
            )
            // The !! conversion requires that the system result holds no null names.
            1009 -> permissionResultHandler(
                activity,permissions.map { it!! }.toTypedArray() ,"media"
            )
            1010 -> {
                permissionResultHandler(
                    activity,PermissionManager.notificationPermissions(),
                    "notification"
                )
            }
            1011 -> permissionResultHandler(
                activity,permissions.map { it!! }.toTypedArray() , "necessary_permissions"
            )
        }
    }

    /**
     * The URI is "package:" plus this app's package name. settingsOpened is set only after
     * startActivity returns; if starting the screen throws, for example when no activity handles
     * the action, the error is logged and the flag is left unchanged.
     */
    private fun startPermissionSettings(activity: Activity, action: String = Settings.ACTION_APPLICATION_DETAILS_SETTINGS){
        try {
            val uri = Uri.parse("package:" + activity.packageName)
            val intent = Intent(action, uri)
            activity.startActivity(intent)
            settingsOpened = true
        } catch (e: java.lang.Exception) {
            EmailLog.error("PermissionManager", e, "startPermissionSettingActivity error: " + e.message)
        }
    }

    /**
     * Recomputes the state with a null callback, so only the return code matters. Result 1 turns
     * the sync flag on for the sync scenes and reports true. Result 2 reports false and leaves
     * preferences alone. Result 3 turns the sync flag off and reports false. Each branch clears
     * tempAction.
     */
    private fun permissionResultHandler(
        activity: Activity,
        permissions: Array<out String>,
        scene: String
    ) {
        // Without a stored action no preference is written either, so a sync flag changes only
        // when a continuation is waiting.
        if (tempAction == null) {
            EmailLog.e("PermissionManager","permissionResultHandler,mTempAction is null in %s", scene)
            return
        }
        when (checkPermissions(
            activity,
            permissions,
            null
        )) {
            //已全部授权
            1 -> {
                if ("contact_sync" == scene) {
                    AppPreferences.setContactSyncEnabled(pendingEmail!!, true)
                    EmailLog.e("PermissionManager","permissionResultHandler, contactSync permission granted, email:$pendingEmail")
                } else if ("calendar_sync" == scene) {
                    AppPreferences.setCalendarSyncEnabled(pendingEmail!!, true)
                    EmailLog.e("PermissionManager","permissionResultHandler, calendarSync permission granted, email:$pendingEmail")
                } else {
                    EmailLog.e("PermissionManager","permissionResultHandler, %s permission granted", scene)
                }
                tempAction?.invoke(true)
                tempAction = null
            }
            //不允许
            2 -> {
                tempAction?.invoke(false)
                tempAction = null
                EmailLog.e("PermissionManager","permissionResultHandler, %s permission denied", scene)
            }
            //不允许+不再提示
            3 -> {
                if ("contact_sync" == scene) {
                    AppPreferences.setContactSyncEnabled(pendingEmail!!, false)
                    EmailLog.e("PermissionManager","permissionResultHandler, contactSync permission not ask, email:$pendingEmail")
                } else if ("calendar_sync" == scene) {
                    AppPreferences.setCalendarSyncEnabled(pendingEmail!!, false)
                    EmailLog.e("PermissionManager","permissionResultHandler, calendarSync permission not ask, email:$pendingEmail")
                } else {
                    EmailLog.e("PermissionManager","permissionResultHandler, %s permission not ask", scene)
                }
                tempAction?.invoke( false)
                tempAction = null
            }
        }
    }

    /**
     * Dismissing goes through BasicPermissionDeniedDialogDismiss, and confirming opens the
     * app-details settings screen, which sets settingsOpened for the next resume check.
     */
    private fun showBasicPermissionDeniedDialog(activity: Activity, permissions: Array<out String?>){
        activity.showDialog(
            PermissionDialogUtil.createBasicDeniedDialog(
                activity,
                permissions,
                BasicPermissionDeniedDialogDismiss(activity),
                {
                    startPermissionSettings(activity)
                }
            )
        )
    }

    //Exchange账号，在被系统拒绝权限情况下，弹出自定义弹窗
    private fun showExchangePermissionDeniedDialog(
        activity: Activity,
        permissions: Array<out String?>?,
        email: String?,
        action: (isPermit : Boolean) -> Unit,
    ) {
        // Cancelling hands the caller's action to ExchangePermissionDeniedDialogCancel; confirming
        // only opens settings, so the action is not called on that path here.
        EmailLog.e("PermissionManager","show showExchangePermissionDeniedDialog, email:$email")
        val dialog = PermissionDialogUtil.createGoToSettingsDialog(
            activity,
            permissions,
            ExchangePermissionDeniedDialogCancel(
                action
            ),
            {
                EmailLog.e("PermissionManager","click to setting")
                startPermissionSettings(activity)
            }
        )
        activity.showDialog(dialog)
    }

    /**
     * Stateless helpers, also used by other classes, that read live grant state and the old-user
     * consent flags stored in AppPreferences.
     */
    companion object {

        private val internetPermissions = arrayOf(
            Manifest.permission.INTERNET
        )

        /**
         * 是否启用权限校验，当前恒为true
         */
        fun isPermissionCheckEnabled(): Boolean {
            return true
        }

        /**
         * Android Q以下或系统属性vendor.vivo.strict.authority.mode为0时返回true
         */
        private fun isStrictAuthorityMode(): Boolean {
            val mode = OsProperties.getSystemString("vendor.vivo.strict.authority.mode", "0")
            return Build.VERSION.SDK_INT < Build.VERSION_CODES.Q || "0" == mode
        }

        /**
         * 检查权限开启情况
         *
         * @return 1：全部已授权；2：有权限被拒绝；3：有权限被拒绝且不再询问
         */
        fun checkPermissions(
            activity: Activity,
            permissions: Array<out String>,
            callback: ((result: Int, noPerms: Array<String>) -> Unit)?
        ): Int {
            if (!isPermissionCheckEnabled()) {
                callback?.invoke(1,emptyArray())
            }
            // Collects every permission from the array that is not currently granted, keeping the
            // order of the input.
            val noPerms = ArrayList<String>()
            for (i in permissions.indices) {
                if (ContextCompat.checkSelfPermission(activity, permissions[i]) != PackageManager.PERMISSION_GRANTED) {
                    noPerms.add(permissions[i])
                }
            }
            //有权限被拒绝
            return if (noPerms.isNotEmpty()) {
                val noPermission = Array(noPerms.size) { "" }
                // Stays true only if every missing permission can still be requested. A name is
                // blocked when it has been asked before (its first-check key is false) and the
                // system offers no rationale. Example: READ_CONTACTS never asked gives the key
                // default true, so the result is 2; after a denial with no further prompt the key
                // is false and the rationale is false, so the result is 3.
                var isAllowAsk = true
                //遍历所有拒绝的权限，只要有一个永久不提示权限，则当前状态为不提示
                for (j in noPerms.indices) {
                    noPermission[j] = noPerms[j]
                    //若是非第一次，则shouldShowRequestPermissionRationale表示系统弹窗可用，可以弹出系统权限弹窗
                    if (!(AppPreferences.getBoolean("key_is_check_first_" + noPermission[j], true) || ActivityCompat.shouldShowRequestPermissionRationale(
                            activity, noPermission[j]!!
                        ))
                    ) {
                        isAllowAsk = false
                    }
                }
                // The callback runs synchronously before the code is returned, so callers can use
                // either path.
                return if(isAllowAsk) {
                    callback?.invoke(2,noPermission)
                    2
                } else {
                    callback?.invoke(3,noPermission)
                    3
                }
            }
            //授权通过
            else {
                // When everything is granted, the callback gets 1 with an empty array.
                callback?.invoke(1, emptyArray())

                1
            }
        }

        /**
         * 检查权限是否开启
         *
         * @return true包含所有权限，否则为false
         */
        fun hasAllPermissions(ctx: Context, permissions: Array<out String>): Boolean {
            // An empty array returns true, and so does a disabled check.
            if (!isPermissionCheckEnabled()) {
                return true
            }
            for (permission  in permissions) {
                if (ContextCompat.checkSelfPermission(ctx, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false
                }
            }
            return true
        }


        /**
         * 严格鉴权模式下，是否已记录首次登录的老用户
         */
        fun isOldUserLoggedIn(): Boolean {
            // True only in strict mode and once the first-login flag has been stored.
            return isStrictAuthorityMode() && AppPreferences.getBoolean("key_is_user_login_on_first_time", false)
        }

        /**
         * 老用户是否同意日历授权
         *
         * @return true 同意，否则false
         */
        fun hasAgreedCalendar(): Boolean {
            // Each hasAgreed check passes when the user is not an old user; otherwise it returns
            // only the stored consent, which defaults to false.
            return !isOldUserLoggedIn() || AppPreferences.getBoolean("key_has_old_user_agreed_calendar", false)
        }

        /**
         * 老用户是否同意通讯录授权
         *
         * @return true 同意，否则false
         */
        fun hasAgreedContact(): Boolean {
            return !isOldUserLoggedIn() || AppPreferences.getBoolean("key_has_old_user_agreed_contact", false)
        }

        /**
         * 老用户是否同意手机授权
         *
         * @return true 同意，否则false
         */
        fun hasAgreedPhone(): Boolean {
            return !isOldUserLoggedIn() || AppPreferences.getBoolean("KEY_HAS_OLD_USER_AGREED_PHONE", false)
        }

        /**
         * 老用户是否同意存储授权
         *
         * @return true 同意，否则false
         */
        fun hasAgreedStorageFlag(): Boolean {
            return !isOldUserLoggedIn() || AppPreferences.getBoolean("KEY_HAS_OLD_USER_AGREED_STORAGE", false)
        }

        fun hasAgreedStorageForType(type: PermissionManager.StorageSceneType?): Boolean {
            // The key suffix is type.toString(), so a null type reads the key ending in "null";
            // markStorageAgreedForType builds the same text through its string template.
            return !isOldUserLoggedIn() || AppPreferences.getBoolean("KEY_HAS_OLD_USER_AGREED_STORAGE" + type.toString(), false)
        }

        /**
         * 老用户标记同意手机授权
         */
        fun markPhoneAgreed() {
            AppPreferences.putBoolean("KEY_HAS_OLD_USER_AGREED_PHONE", true)
        }

        /**
         * 老用户标记同意存储授权
         */
        fun markStorageAgreedForType(type: PermissionManager.StorageSceneType?) {
            // Writes the per-scene key that hasAgreedStorageForType reads, which is separate from
            // the plain storage flag.
            AppPreferences.putBoolean("KEY_HAS_OLD_USER_AGREED_STORAGE$type", true)
        }

        /**
         * 老用户标记同意存储授权
         */
        fun markStorageAgreedFlag() {
            // Writes the plain key shared with hasAgreedStorageFlag; it does not set any per-scene
            // key.
            AppPreferences.putBoolean("KEY_HAS_OLD_USER_AGREED_STORAGE", true)
        }

        /**
         * 老用户标记同意日历授权
         */
        fun markCalendarAgreed() {
            AppPreferences.putBoolean("key_has_old_user_agreed_calendar", true)
        }

        /**
         * 老用户标记同意通讯录授权
         */
        fun markContactAgreed() {
            AppPreferences.putBoolean("key_has_old_user_agreed_contact", true)
        }
    }
}
