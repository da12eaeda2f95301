/*
 * Answers yes-or-no questions about the device and the system around the mail app: a system
 * setting, an activity's fold state, a feature flag, and flags read from the manifest metadata of
 * other installed packages. Most checks catch their own failures and answer false, so callers get
 * no exception from them. The VIP contact and immersive v2 results are computed on first read and
 * cached for the life of the process, while the other checks query again on each call. The methods
 * at the end are aliases over these checks or forward to OsProperties.
 */
package com.android.email.utils

import android.app.Activity
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.provider.Settings
import android.util.FtFeature
import com.android.email.EmailApplication
import com.android.email.EmailApplication.Companion.application
import com.android.mail.utils.EmailLog
import com.vivo.responsivecore.DisplayManager

/**
 * email中各种属性判断
 */
object EmailOsProperties {

    /**
     * 是否支持vip联系人
     */
    private val supportVipLazy = lazy { isSupportVipContact() }
    /**
     * Filled on the first isImmersiveV2Enabled call and kept; isImmersiveV2Supported itself asks
     * the feature flag again every time.
     */
    private val immersiveV2Lazy = lazy { isImmersiveV2Supported() }

    /**
     * 是否支持沉浸式v2
     */
    @JvmStatic
    fun isImmersiveV2Supported(): Boolean {
        return FtFeature.isFeatureSupport("vivo.software.immersive.v2")
    }
    @JvmStatic
    fun isImmersiveV2Enabled(): Boolean {
        return immersiveV2Lazy.value
    }

    /**
     * 是否使用黑夜模式
     */
    @JvmStatic
    fun isNightModeUsed() : Boolean{
        // No application means no resolver, so the answer is false; a missing setting makes getInt
        // throw, which also ends in false, and only a stored 1 counts as night mode.
        val cr = application?.contentResolver ?: return false
        try {
            val isNightModeOpen = Settings.System.getInt(cr, "vivo_nightmode_used")
            return isNightModeOpen == 1
        } catch (e : Throwable) {
            return false
        }
    }

    /**
     * 是否是折叠屏展开态下
     */
    @JvmStatic
    fun isFoldableUnfold(activity: Activity): Boolean {
        try {
            // Any failure while looking up the device info answers false instead of propagating.
            val deviceInfo = DisplayManager.getInstance().getDeviceInfoFor(activity)
            val deviceMode = deviceInfo.deviceType
            return "foldable_unfold" == deviceMode
        } catch (e : Throwable) {
            return false
        }
    }

    /**
     * 是否支持展示支持原因
     */
    @JvmStatic
    fun isSupportShowPermissionReason() : Boolean{
        return try {
            var supportNumber : Int? = null
            // If the package has no metadata, supportNumber stays null, and if the key is absent
            // getInt gives 0, so both answer false; a missing package throws and lands in the
            // catch.
            val applicationInfo: ApplicationInfo? = EmailApplication.appContext
                ?.packageManager?.
                getApplicationInfo("com.android.permissioncontroller", PackageManager.GET_META_DATA)
            applicationInfo?.metaData?.let {
                supportNumber = it.getInt("vivo.support.show.permission.reason")
            }
            EmailLog.debug("EmailOsProperties","is support show permission reason : %d",supportNumber);
            supportNumber != null && supportNumber == 1
        }catch (throwable : Throwable){
            EmailLog.error("EmailOsProperties",throwable,"get is support show permission reason exception");
            false
        }
    }

    //获取系统是否支持通用多选标识
    @JvmStatic
    fun isSupportUniversalSelect(): Boolean {
        var isSupport = false
        try {
            var integer: Int? = null
            // Same metadata pattern against the file manager package; a failure is only logged and
            // isSupport stays false.
            val applicationInfo: ApplicationInfo? = EmailApplication.appContext
                ?.packageManager?.
                getApplicationInfo("com.android.filemanager", PackageManager.GET_META_DATA)
            applicationInfo?.metaData?.let {
                integer = it.getInt("com.vivo.filemanager.support_universal_select", 0)
            }
            EmailLog.debug("EmailOsProperties","is support UniversalSelect : %d", integer);
            isSupport = integer != null && integer == 1
        } catch (e: Throwable) {
            EmailLog.i("EmailOsProperties", "get isSupportUniversalSelect error", e)
        }
        return isSupport
    }

    /**
     * The contacts provider metadata is read at most once per process through this path;
     * isSupportVipContact gives a fresh answer.
     */
    @JvmStatic
    fun isSupportVip(): Boolean {
        return supportVipLazy.value
    }

    /**
     * 是否支持vip联系人
     */
    @JvmStatic
    fun isSupportVipContact(): Boolean {
        return try {
            val app = EmailApplication.appContext
            // A missing contacts provider package throws NameNotFoundException, which the catch
            // turns into false.
            val applicationInfo = app?.packageManager?.getApplicationInfo(
                "com.android.providers.contacts",
                PackageManager.GET_META_DATA
            )
            // 未配置时默认false
            val isSupport =
                applicationInfo?.metaData?.getBoolean("support_email_vip") ?: false
            EmailLog.debug("EmailOsProperties", "is support vip contact : $isSupport")
            isSupport
        } catch (e : Exception) {
            EmailLog.i("EmailOsProperties", "check is support vip contact error : ${e.message}")
            false
        }
    }
    /**
     * 是否支持vivo Widget
     */
    @JvmStatic
    fun isVivoWidgetSupport(): Boolean {
        return try {
            val app = EmailApplication.appContext
            val applicationInfo = app?.packageManager?.getApplicationInfo(
                "com.evmerel.launcher2",
                PackageManager.GET_META_DATA)
            // No package, no metadata or no key all end in false.
            val isSupport = applicationInfo?.metaData?.getBoolean("support_vivo_widget",false) ?: false
            isSupport
        } catch (throwable : Throwable) {
            EmailLog.i("EmailOsProperties", "isVivoWidgetSupport: exception: ${throwable.message}")
            false
        }
    }

    // The names other callers use for the checks above.

    @JvmStatic
    fun isNightMode(): Boolean = isNightModeUsed()

    @JvmStatic
    fun isVipContactSupported(): Boolean = isSupportVip()

    @JvmStatic
    fun isVipDisabled(): Boolean = !isSupportVip()

    /** OS 13 and later, where the newer icon and font styling applies. */
    @JvmStatic
    fun isNewOsVersion(): Boolean = com.vivo.email.util.OsProperties.isOs13OrLater()

    @JvmStatic
    fun isNewStyle(): Boolean = isNewOsVersion()

    /**
     * The context is not used; the tablet check is device-wide. In isLargeScreen a context that is
     * not an Activity can only pass through this check, since the fold check needs an Activity.
     */
    @JvmStatic
    fun isPad(context: android.content.Context): Boolean = com.vivo.email.util.OsProperties.isTabletDevice()

    /** A tablet, or a foldable opened flat. */
    @JvmStatic
    fun isLargeScreen(context: android.content.Context): Boolean =
        isPad(context) || (context is Activity && isFoldableUnfold(context))

    @JvmStatic
    fun isFullScreenDevice(): Boolean = com.vivo.email.util.OsProperties.isFullScreenSupported()
}
