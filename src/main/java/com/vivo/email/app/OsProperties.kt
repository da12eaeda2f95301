/*
 * Reads vendor system properties and device capabilities and exposes them through one shared
 * object. String, boolean and int lookups load android.os.SystemProperties by reflection on first
 * use, then fetch its static getter through a small method cache. Whenever the class or the method
 * cannot be reached, they fall back to the caller's default. Properties declared with lazy keep
 * their first answer for the life of the process, while plain getters read the system again on
 * every access. Capability checks query other packages' manifest metadata or vendor APIs, and most
 * of them catch failures and report false.
 */
package com.vivo.email.app

import android.app.Activity
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.os.Build
import android.os.FtBuild
import android.provider.Settings
import android.util.FtDeviceInfo
import android.util.FtFeature
import android.util.LruCache
import com.android.email.EmailApplication
import com.android.mail.utils.EmailLog
import com.vivo.responsivecore.DisplayManager
import java.lang.reflect.Method

/**
 * 系统Native层的一些属性，做成单例化方便统一调用。同时内部做了缓存处理。
 *
 */
object OsProperties {

    /**
     * Holds Unit's class until android.os.SystemProperties is loaded, and the typed getters treat
     * "still Unit's class" as "not loaded yet". It must stay declared above logCtrlEnabled,
     * because that property reads a system property while the object is initializing, and object
     * properties initialize in declaration order.
     */
    private var propsClass: Class<*> = Unit::class.java  // 设置默认值

    /**
     * Maps a key such as "get/String+String" to its reflected Method so repeated lookups skip
     * getMethod. It holds at most 16 entries, and the key is built only from the method name and
     * the parameter simple names.
     */
    private val methodCache by lazy {
        LruCache<String, Method>(16)
    }

    /**
     * 日志管控总开关
     */
    @JvmField
    val logCtrlEnabled = getBooleanProperty("persist.sys.log.ctrl", false)


    /**
     * 返回产品的内部型号(测试口径)
     */
    @JvmStatic
    val productInternalName: String by lazy {
        // Gives an empty string when the property is missing or SystemProperties cannot be
        // reached.
        getProperty("ro.product.model.bbk")
    }

    /**
     * 设备名内部开发型号
     */
    val productDevelopingName: String by lazy {
        getProperty("ro.vivo.product.model")
    }

    /**
     * 通过系统属性ro.build.version.bbk判断内部系统版本
     */
    @JvmStatic
    val systemVersionName: String by lazy {
        getProperty("ro.build.version.bbk")
    }

    /**
     * 是否为境外版本
     */
    @JvmStatic
    val isOverseas get() = overseaProp.equals("yes", true)

    /**
     * The default is "no", so isOverseas stays false unless the property reads "yes" in any letter
     * case.
     */
    private val overseaProp: String by lazy {
        getProperty("ro.vivo.product.overseas", "no")
    }

    /**
     * The "unknown" fallback is the value that checkIsOriginOs31 treats as feature version 1.0.
     */
    private val systemFeatureVersion: String by lazy {
        getProperty("ro.vivo.os.feature_version", "unknown")
    }

    private val os3_1Feature: Boolean by lazy {
        isOriginOs31Feature()
    }

    /**
     * 系统OS版本号
     */
    @JvmStatic
    val romValue: Float by lazy {
        // On API 29 and later the FtBuild value is preferred. If that call or its parse throws,
        // the ro.vivo.os.version property is used instead, and its "0" default gives 0.0 when the
        // property is absent.
        if (Build.VERSION.SDK_INT >= 29) {
            try {
                FtBuild.getOsVersion().toFloat()
            } catch (e: Throwable) {
                getProperty("ro.vivo.os.version", "0").toFloat()
            }
        } else {
            getProperty("ro.vivo.os.version", "0").toFloat()
        }
    }

    /**
     * 是否支持ContactsProvider里面VIP好友功能
     */
    @JvmStatic
    val isSupportVip: Boolean by lazy {
        // The first result is cached for the whole process, so later changes in the contacts
        // provider are not seen.
        isSupportVipContact()
    }

    /**
     * 判断是否是iQOO品牌
     */
    @JvmStatic
    val isIqooBrand: Boolean
        get() = productBrand.equals("iqoo", true)

    @JvmStatic
    val productBrand: String by lazy {
        // Defaults to "vivo" when the property is absent. isIqooBrand compares this cached value
        // without regard to case.
        getProperty("ro.product.brand", "vivo")
    }

    /**
     * 判断是否是沃达丰定制机
     */
    @JvmStatic
    val isVodacomCustomized: Boolean
        get() = getProperty("ro.product.customize.comercial").equals("vodacom", true)

    /**
     * 判断是否支持曲面屏
     */
    @JvmStatic
    val isCurvedScreenSupported: Boolean
        get() {
            // Any Throwable, including a missing FtFeature class, is reported as unsupported.
            return try {
                FtFeature.isFeatureSupport("vivo.hardware.curvedscreen")
            } catch (e: Throwable) {
                false
            }
        }

    /**
     * 定制码
     */
    @JvmStatic
    val customizedCountryCode: String by lazy {
        // Example: a code of "EEA" is replaced by the sale country, or by "DE" when that property
        // is missing. Any other code, or "N" when it is missing, is returned as it stands, and the
        // "EEA" match is case-sensitive.
        val code = getProperty("ro.product.customize.bbk", "N")
        if (code == "EEA") {
            getProperty("persist.sys.vivo.country.sale", "DE")
        } else {
            code
        }
    }

    private val uDiskModeValue: Int by lazy {
        if (isAnyCustomizedCode()) {
            getIntProperty("persist.sys.primary.emulate", 0)
        } else {
            1
        }
    }

    /**
     * 是否支持您好OS13.5
     */
    @JvmStatic
    val isRom13_5Supported: Boolean
        get() = isRom13_5OrLater()

    /**
     * 是否支持您好OS14
     */
    @JvmStatic
    val isRom14Supported: Boolean
        get() = isRom14OrLater()

    /**
     * 是否支持vivo微件
     */
    @JvmStatic
    val isVivoWidgetSupported: Boolean
        get() {
            // Reads a boolean from the launcher package's manifest metadata. If the package is not
            // installed, the lookup throws and the failure is logged as false. A null context or
            // null metadata also gives false.
            return try {
                EmailApplication.appContext?.let {
                    val appInfo = it.packageManager.getApplicationInfo(
                        "com.evmerel.launcher2", PackageManager.GET_META_DATA
                    )
                    appInfo?.metaData?.getBoolean("support_vivo_widget", false)
                } ?: false
            } catch (t: Throwable) {
                EmailLog.e("OsProperties", "isVivoWidgetSupport: exception: ${t.message}")
                false
            }
        }

    @JvmStatic
    fun isCustomizedCode(code: String): Boolean {
        // Compares with the cached customizedCountryCode and ignores case.
        return customizedCountryCode.equals(code, true)
    }

    @JvmStatic
    fun isAnyCustomizedCode(vararg codesList: String): Boolean {
        // Returns on the first match, and an empty argument list gives false.
        for (code in codesList) {
            if (customizedCountryCode.equals(code, true)) return true
        }
        return false
    }

    /**
     * 判断是否支持折叠屏
     */
    @JvmStatic
    val isFoldableDevice: Boolean
        get() {
            return try {
                "foldable" == FtDeviceInfo.getDeviceType()
            } catch (t: Throwable) {
                false
            }
        }

    /**
     * 判断当前展开屏是否为折叠屏的当前状态为展开
     */
    @JvmStatic
    fun isFoldableUnfolded(activity: Activity): Boolean {
        return try {
            // Compares the string from the responsive library's device info with
            // "foldable_unfold". Any failure yields false.
            val deviceInfo = DisplayManager.getInstance().getDeviceInfo(activity)
            "foldable_unfold" == deviceInfo.e()
        } catch (t: Throwable) {
            false
        }
    }

    /**
     * 判断当前设备的文件管理是否支持通用选择
     */
    @JvmStatic
    fun isUniversalSelectSupported(): Boolean {
        return try {
            // Only a metadata value of exactly 1 counts as supported, and a missing key reads as
            // 0. supportFlag stays null, and is logged as null, when the context or the metadata
            // is null.
            var isUniversalSelectSupport = false
            var supportFlag: Int? = null
            EmailApplication.appContext?.let {
                val applicationInfo: ApplicationInfo? =
                    it.packageManager.getApplicationInfo(
                        "com.android.filemanager", PackageManager.GET_META_DATA
                    )
                applicationInfo?.metaData?.getInt(
                    "com.vivo.filemanager.support_universal_select", 0
                )?.let { flag ->
                    supportFlag = flag
                    isUniversalSelectSupport = flag == 1
                }
            }
            EmailLog.i("OsProperties", "is support UniversalSelect : %d", supportFlag)
            isUniversalSelectSupport
        } catch (t: Throwable) {
            EmailLog.e("OsProperties", "get isSupportUniversalSelect error", t)
            false
        }
    }

    /**
     * 判断当前设备的授权流程框架是否支持展示许可理由文案
     */
    @JvmStatic
    fun isPermissionReasonSupported(): Boolean {
        return try {
            var isSupport = false
            var supportFlag: Int? = null
            EmailApplication.appContext?.let {
                val applicationInfo: ApplicationInfo? = it.packageManager.getApplicationInfo(
                    "com.android.permissioncontroller", PackageManager.GET_META_DATA
                )
                // getInt without a default returns 0 for a missing key, so a missing key reads as
                // unsupported.
                applicationInfo?.metaData?.getInt(
                    "vivo.support.show.permission.reason"
                )?.let { flag ->
                    supportFlag = flag
                    isSupport = flag == 1
                }
            }
            EmailLog.i("OsProperties", "is support show permission reason : %d", supportFlag)
            isSupport
        } catch (t: Throwable) {
            // The log call is itself guarded, so an error thrown while logging cannot escape this
            // catch and the method still returns false.
            kotlin.runCatching {
                EmailLog.w("OsProperties", t, "get is support show permission reason exception")
            }
            false
        }
    }

    @JvmStatic
    fun isRom13_5OrLater(): Boolean {
        // The ROM checks read FtBuild on every call with no try, so anything it throws reaches the
        // caller.
        return FtBuild.getRomVersion() >= 13.5f
    }

    @JvmStatic
    fun isOs13(): Boolean = isRom13OrLater()

    @JvmStatic
    fun isRom14OrLater(): Boolean {
        return FtBuild.getRomVersion() >= 14f
    }

    @JvmStatic
    fun isRom13OrLater(): Boolean {
        return FtBuild.getRomVersion() >= 13f
    }

    @JvmStatic
    fun isRom12Series(): Boolean {
        // The range is inclusive: 12.0 and 12.9 match, while 12.95 and 13.0 do not.
        return FtBuild.getRomVersion() in 12.0f..12.9f
    }

    /**
     * vivo.software.rtblur代表系统具备实时模糊技术
     */
    @JvmStatic
    fun isRealTimeBlurSupported(): Boolean {
        // There is no try here, so errors from FtFeature reach the caller.
        return FtFeature.isFeatureSupport("vivo.software.rtblur")
    }

    /**
     * 判断是否已开启夜间模式
     */
    @JvmStatic
    fun isNightModeUsed(): Boolean {
        return EmailApplication.getInstance()?.contentResolver?.let { resolver ->
            runCatching {
                // getInt without a default throws when the setting is absent, and runCatching
                // turns that into false. A null application or resolver also gives false.
                Settings.System.getInt(resolver, "vivo_nightmode_used") == 1
            }.getOrElse { false }
        } ?: false
    }

    @JvmStatic
    fun isSupportVipContact(): Boolean {
        // Only Exception is caught, so Errors thrown during the lookup are not turned into false.
        // A missing metadata key reads as false.
        return try {
            val info = EmailApplication.appContext?.packageManager?.getApplicationInfo(
                "com.android.providers.contacts",
                PackageManager.GET_META_DATA
            )
            val isSupport = info?.metaData?.getBoolean("support_email_vip") ?: false
            EmailLog.i("OsProperties", "is support vip contact : $isSupport")
            isSupport
        } catch (e: Exception) {
            EmailLog.e("OsProperties", "check is support vip contact error : ${e.message}")
            false
        }
    }

    @JvmStatic
    fun isOriginOs31Feature(): Boolean {
        return checkIsOriginOs31()
    }

    @JvmStatic
    private fun checkIsOriginOs31(): Boolean {
        // A missing feature version ("unknown") or one that cannot be parsed counts as 1.0.
        val featureVersion = try {
            if (systemFeatureVersion == null || systemFeatureVersion == "unknown") {
                1.0f
            } else {
                systemFeatureVersion.toFloat()
            }
        } catch (e: Exception) {
            EmailLog.e("OsProperties", "checkIsOriginOs3_1Feature error: ${e.message}")
            1.0f
        }

        // Both conditions are required. For example, ROM 14 with feature "3.1" gives true, while
        // ROM 13.0 with feature "3.2" gives false.
        if (isRom13_5OrLater() && featureVersion >= 3.1f) {
            EmailLog.d("OsProperties", "checkIsOriginOs3_1Feature: enabled")
            return true
        }
        return false
    }




    private fun findCachedMethod(
        clazz: Class<*>, method: String, vararg parameter: Class<*>
    ): Method {
        // Example: get(String, String) becomes "get/String+String", and a method with no
        // parameters becomes "name/".
        val signature = buildString {
            append("$method/")
            val count = parameter.size
            if (count > 0) {
                append(parameter[0].simpleName)
                if (count > 1) {
                    for (i in 1 until count) {
                        append("+${parameter[i].simpleName}")
                    }
                }
            }
        }

        var oldMethod = methodCache.get(signature)
        if (oldMethod == null) {
            // getMethod throws NoSuchMethodException when the method is absent. Nothing is cached
            // in that case, and invokePropertyMethod absorbs the failure.
            oldMethod = clazz.getMethod(method, *parameter)
            methodCache.put(signature, oldMethod)
        }
        return oldMethod
    }

    private fun invokePropertyMethod(
        clazz: Class<*>, method: String, types: Array<Class<*>>, parameters: Array<Any?>
    ): Any? {
        // Arrays of different lengths are treated as a programming error and throw instead of
        // falling back.
        if (types.size != parameters.size) {
            throw IllegalArgumentException("parameters count wasn't exactly same to types count.")
        }
        return when {
            // While the Unit sentinel is still in place, this returns Unit. The typed callers
            // cannot cast Unit, so they return their default.
            clazz.isInstance(Unit) -> Unit
            else -> runCatching {
                // The receiver argument is ignored because the SystemProperties getters are
                // static. Any lookup or invocation failure becomes Unit through the empty
                // getOrElse block.
                findCachedMethod(clazz, method, *types).invoke(clazz, *parameters)
            }.getOrElse { }
        }
    }

    /**
     * 获取系统属性，不存在时采用默认值。
     */
    @JvmStatic
    fun getProperty(key: String, defaultValue: String = ""): String {
        // The class load is retried only while the sentinel is still set. A failure leaves the
        // sentinel in place, so this call falls back to the default.
        if (propsClass.isInstance(Unit)) {
            runCatching {
                propsClass = Class.forName("android.os.SystemProperties")
            }
        }
        val value = invokePropertyMethod(
            propsClass, "get", arrayOf(String::class.java, String::class.java),
            arrayOf(key, defaultValue)
        )
        // Any result that is not a String, including the Unit returned on failure, yields
        // defaultValue.
        return (value as? String) ?: defaultValue
    }

    /**
     * 获取系统属性，不存在时采用默认值。
     */
    @JvmStatic
    fun getBooleanProperty(key: String, defaultValue: Boolean = false): Boolean {
        if (propsClass.isInstance(Unit)) {
            runCatching {
                propsClass = Class.forName("android.os.SystemProperties")
            }
        }
        // Boolean::class.java is the primitive boolean class, which matches getBoolean(String,
        // boolean).
        val value = invokePropertyMethod(
            propsClass, "getBoolean",
            arrayOf(String::class.java, Boolean::class.java),
            arrayOf(key, defaultValue)
        )
        return (value as? Boolean) ?: defaultValue
    }

    /**
     * 获取系统属性，不存在时采用默认值。
     */
    @JvmStatic
    fun getIntProperty(key: String, defaultValue: Int): Int {
        if (propsClass.isInstance(Unit)) {
            runCatching {
                propsClass = Class.forName("android.os.SystemProperties")
            }
        }
        // Int::class.java is the primitive int class, which matches getInt(String, int).
        val value = invokePropertyMethod(
            propsClass, "getInt",
            arrayOf(String::class.java, Int::class.java),
            arrayOf(key, defaultValue)
        )
        return (value as? Int) ?: defaultValue
    }
}
