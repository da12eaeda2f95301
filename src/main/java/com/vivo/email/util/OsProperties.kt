/*
 * Reads device, brand, region and OS-version facts for the app, from Android system properties and
 * the platform's FtBuild, FtFeature and FtDeviceInfo helpers. Property reads go through
 * getSystemString, getSystemInt and getSystemBoolean. These find android.os.SystemProperties by
 * reflection on first use, look up its static getter through a small method cache, and fall back
 * to the caller's default on any failure. Many values are lazy and computed once per process. The
 * version checks instead call FtBuild.getRomVersion() each time, and callers get plain booleans
 * compared against fixed thresholds, brand names or country codes.
 */
package com.vivo.email.util

import android.content.Context
import android.os.Build
import android.os.FtBuild
import android.util.FtDeviceInfo
import android.util.FtFeature
import android.util.LruCache
import com.android.mail.utils.EmailLog
import com.torviria.core.utils.VBlurUtils
import java.lang.reflect.Method

object OsProperties {

    /**
     * Holds Unit's class as a not-yet-resolved marker: while
     * systemPropertiesClass.isInstance(Unit) is true, each getter tries Class.forName again, so a
     * failed lookup is retried on the next read. It must be declared above logControlEnabled,
     * which is not lazy and already calls getSystemBoolean while the object initializes.
     */
    private var systemPropertiesClass: Class<*> = Unit.javaClass
    /**
     * Caches reflected getters keyed by method name and parameter type names; the shown getters
     * need at most three keys (get, getInt, getBoolean), well under the 16-entry limit.
     */
    private val methodCache: LruCache<String, Method> by lazy {
        LruCache(16)
    }

    /**
     * 是否开启了日志开关
     */
    @JvmField
    val logControlEnabled: Boolean = getSystemBoolean("persist.sys.log.ctrl")

    /**
     * 产品型号（开发代号），翻译为开发代号或者产品型号均可
     */
    @JvmStatic
    val productInternalName: String by lazy {
        // Empty string when the property is absent or cannot be read, since getSystemString
        // defaults to empty.
        getSystemString("ro.product.model.bbk")
    }

    /**
     * 产品型号
     */
    @JvmStatic
    val productModel: String by lazy {
        getSystemString("ro.product.model")
    }

    /**
     * 产品的开发代号
     */
    @JvmStatic
    val productDevelopingName: String by lazy {
        // isDpd2329Device compares this whole value ignoring case, not as a substring.
        getSystemString("ro.vivo.product.model")
    }

    /**
     * 系统的版本号
     */
    @JvmStatic
    val systemVersionName: String by lazy {
        getSystemString("ro.build.version.bbk")
    }

    private val overseaProp: String by lazy {
        // An absent property reads as "no", so isOverseaEnabled is false unless the value is "yes"
        // in any case.
        getSystemString("ro.vivo.product.overseas", "no")
    }

    private val systemFeatureVersion: String by lazy {
        // The "unknown" default is the value checkOs31Feature treats as having no feature version,
        // keeping its 1.0 baseline.
        getSystemString("ro.vivo.os.feature_version", "unknown")
    }

    /**
     * Evaluated once on first read; calling isOs31FeatureSupported directly recomputes each time.
     */
    private val os3_1Feature: Boolean by lazy {
        isOs31FeatureSupported()
    }

    /**
     * Cached result backing isSpacesystemV2Enabled, whereas isSpacesystemV2Supported queries
     * FtFeature again on every call.
     */
    private val supportSpacesystemV2: Boolean by lazy {
        isSpacesystemV2Supported()
    }

    /**
     * 获取 originOs 的版本号
     * 在Android Q之后（包含Q），优先获取 FtBuild 中的版本号，失败时获取 ro.vivo.os.version 的值
     * 在Android Q之前，获取 ro.vivo.os.version 的值
     */
    @JvmStatic
    val romValue: Float by lazy {
        // From API 29 FtBuild's version string is tried first; any Throwable, including a missing
        // class or a non-numeric string, falls back to the property. For example "13.5" yields
        // 13.5f, and an absent property yields 0f.
        if (Build.VERSION.SDK_INT >= 29) {
            try {
                FtBuild.getOsVersion().toFloat()
            } catch (ignore: Throwable) {
                getSystemString("ro.vivo.os.version", "0").toFloat()
            }
        } else {
            getSystemString("ro.vivo.os.version", "0").toFloat()
        }
    }

    /**
     * 设备品牌
     */
    @JvmStatic
    val productBrand: String by lazy {
        // Defaults to "vivo" when absent, so isAlternateBrand stays false on devices without the
        // property.
        getSystemString("ro.product.brand", "vivo")
    }

    /**
     * 获取定制国家码，为 EEA 时取销售国家码
     */
    @JvmStatic
    val customizedCountryCode: String by lazy {
        // An absent code reads as "N". Only the exact value "EEA" is swapped: "EEA" with sale
        // country "FR" yields "FR", or "DE" if the sale property is missing, while "IN" stays
        // "IN".
        val code = getSystemString("ro.product.customize.bbk", "N")
        when (code) {
            "EEA" -> {
                getSystemString("persist.sys.vivo.country.sale", "DE")
            }
            else -> {
                code
            }
        }
    }

    private val uDiskModeValue: Int by lazy {
        if (isAnyOverseaCode()) {
            getSystemInt("persist.sys.primary.emulate", 0)
        } else {
            1
        }
    }

    /**
     * 当前手机是否是平板一代新机（DPD2106）
     */
    @JvmStatic
    val isPAD1Project: Boolean by lazy {
        // Matches the model as a substring, so any model containing DPD2106 qualifies; a null
        // model or any thrown error yields false, and the error is only logged.
        try {
            val deviceName = SystemUtils.getDeviceModel()
            deviceName != null && deviceName.contains("DPD2106")
        } catch (th: Throwable) {
            EmailLog.i("OsProperties", "get is isPAD1Project failed")
            false
        }
    }

    /**
     * 是否是平板三代开发板 包含正式版本
     */
    @JvmStatic
    val isPAD3Project: Boolean by lazy {
        try {
            val deviceName = SystemUtils.getDeviceModel()
            // Either project code qualifies, again by substring.
            deviceName != null && (deviceName.contains("DPD2329") || deviceName.contains("DPD2345"))
        } catch (th: Throwable) {
            EmailLog.i("OsProperties", "get is isPAD3Project failed")
            false
        }
    }

    /**
     * Whether current device is the DPD2329 project
     */
    @JvmStatic
    fun isDpd2329Device(): Boolean = productDevelopingName.equals("DPD2329", ignoreCase = true)

    /**
     * 是否是iqoo品牌
     */
    @JvmStatic
    fun isIqooBrand(): Boolean {
        // Case-insensitive, so "IQOO" and "iQOO" both match.
        return productBrand.equals("iqoo", true)
    }


    /**
     * OS14支持
     */
    @JvmStatic
    fun isOs14Supported(): Boolean {
        return isOs14OrLater()
    }

    /** OS11 or later; the callers style for OS11 and keep the older look below it. */
    @JvmStatic
    fun isOs11(): Boolean = FtBuild.getRomVersion() >= 11.0f

    /**
     * OS12.x系列
     */
    @JvmStatic
    fun isOs12Series(): Boolean {
        // Closed float range: 12.0 and 12.9 both count, 11.9 and 13.0 do not.
        return FtBuild.getRomVersion() in 12.0f..12.9f
    }

    /**
     * OS13支持
     */
    @JvmStatic
    fun isOs13Supported(): Boolean {
        // Same answer as isOs13OrLater, read fresh on each call.
        return isOs13OrLater()
    }

    /**
     * vodacom 定制
     * @return Boolean
     */
    @JvmStatic
    fun isVodacomCustomized(): Boolean {
        // Whole-value match ignoring case; the empty default means an absent property is never
        // Vodacom. isOperatorCustomized uses a substring match instead.
        return getSystemString("ro.product.customize.comercial").equals("vodacom", true)
    }

    /**
     * OS13以上支持
     */
    @JvmStatic
    fun isOs13OrLater(): Boolean {
        // FtBuild.getRomVersion() is read on every call, not cached like romValue.
        return FtBuild.getRomVersion() >= 13.0f
    }

    /**
     * OS13.5 以上支持
     * */
    @JvmStatic
    fun isOs135OrLater(): Boolean {
        return FtBuild.getRomVersion() >= 13.5f
    }

    /**
     * OS14以上支持
     */
    @JvmStatic
    fun isOs14OrLater(): Boolean {
        return FtBuild.getRomVersion() >= 14.0f
    }

    /**
     * Same 13.0 threshold as isOs13OrLater; the next two mirror isOs135OrLater and isOs14OrLater.
     */
    @JvmStatic
    fun isRom13OrLater(): Boolean = FtBuild.getRomVersion() >= 13f

    @JvmStatic
    fun isRom13_5OrLater(): Boolean = FtBuild.getRomVersion() >= 13.5f

    @JvmStatic
    fun isRom14OrLater(): Boolean = FtBuild.getRomVersion() >= 14f

    /** 12.0 to 12.9, so 12.95 is outside the series. */
    @JvmStatic
    fun isRom12Series(): Boolean = FtBuild.getRomVersion() in 12.0f..12.9f

    /**
     * OS15以上支持
     */
    @JvmStatic
    fun isOs15OrLater(): Boolean {
        return FtBuild.getRomVersion() >= 15.0f
    }

    /**
     * 是否是pad设备
     */
    @JvmStatic
    fun isTabletDevice(): Boolean {
        // Only the exact string "tablet" counts; if FtDeviceInfo throws, the Throwable is
        // swallowed and false is returned.
        var type = false
        try {
            val deviceType = FtDeviceInfo.getDeviceType()
            type = deviceType == "tablet"
        } catch (th: Throwable) {
        }
        return type
    }

    /**
     * 是否是国际版系统
     */
    /**
     * The system asks apps to run their plain setup (basic service mode): new accounts then go
     * straight to the address-and-password screen instead of the provider list.
     */
    @JvmStatic
    fun isBasicSetupMode(): Boolean = getSystemBoolean("persist.vivo.basic_service_mode")

    @JvmStatic
    fun isOverseaEnabled(): Boolean {
        return overseaProp.equals("yes", ignoreCase = true)
    }

    @JvmStatic
    private fun supportsSpacesystemV2(): Boolean {
        // Needs both the feature flag and a version attribute of at least 2. The attribute
        // defaults to "1" when missing, and a non-numeric value counts as unsupported: "2" gives
        // true, "1" gives false.
        return if (FtFeature.isFeatureSupport("vivo.software.spacesystem")) {
            try {
                val versionStr = FtFeature.getFeatureAttribute("vivo.software.spacesystem", "version", "1")
                versionStr.toInt() >= 2
            } catch (e: NumberFormatException) {
                false
            }
        } else {
            false
        }
    }

    /**
     * 是否是折叠屏设备
     */
    @JvmStatic
    fun isFoldableDevice(): Boolean {
        // Same pattern as isTabletDevice, matching only the exact string "foldable".
        var type = false
        try {
            val deviceType = FtDeviceInfo.getDeviceType()
            type = deviceType == "foldable"
        } catch (th: Throwable) {
        }
        return type
    }

    /**
     * 空间系统统一
     */
    @JvmStatic
    fun isSpacesystemV2Enabled(): Boolean {
        return supportSpacesystemV2
    }

    /**
     * OS13.5以上支持
     */
    @JvmStatic
    fun isOs135Supported(): Boolean {
        // Same 13.5 threshold as isOs135OrLater.
        return FtBuild.getRomVersion() >= 13.5f
    }

    @JvmStatic
    fun supportsRealTimeBlur(): Boolean {
        return FtFeature.isFeatureSupport("vivo.software.rtblur")
    }


    /**
     * 是否是原生os3.1
     */
    @JvmStatic
    fun isOs31FeatureSupported(): Boolean {
        return checkOs31Feature()
    }

    /**
     * 空间系统统一
     */
    @JvmStatic
    fun isSpacesystemV2Supported(): Boolean {
        return supportsSpacesystemV2()
    }


    @JvmStatic
    private fun checkOs31Feature() : Boolean {
        // Version starts at 1.0 and stays there when the property is "unknown" or fails to parse,
        // so only a parsed value of 3.1 or more can pass.
        val systemFeatureVersion = systemFeatureVersion
        var version = 1.0f
        if (systemFeatureVersion != null && !"unknown".equals(systemFeatureVersion)) {
            try {
                version = systemFeatureVersion.toFloat()
            } catch (t: Exception) {
                EmailLog.i("OsProperties", "checkIsOriginOs3_1Feature error: ${t.message}")
            }
        }
        // Both conditions are needed: ROM 13.5 with feature "3.1" gives true, while ROM 14 with
        // "unknown" or ROM 13.0 with "3.2" gives false.
        if(OsProperties.isOs135OrLater() && version >= 3.1f) {
            EmailLog.e("OsProperties", "checkIsOriginOs3_1Feature: enabled")
            return true
        }
        return false
    }

    /**
     * 判断是否是指定code码
     * @param code String
     * @return Boolean
     */
    @JvmStatic
    fun isOverseaCode(code: String):Boolean {
        // Compared against the resolved code, so on an EEA device this matches the sale country,
        // not "EEA".
        return customizedCountryCode.equals(code, true)
    }

    /**
     * 判断是否是指定code码其中一个
     * @param codesList String
     * @return Boolean
     */
    @JvmStatic
    fun isAnyOverseaCode(vararg codesList: String):Boolean {
        // One match is enough; calling with no arguments gives false.
        return codesList.any {
            customizedCountryCode.equals(it, true)
        }
    }

    private fun findCachedMethod(clz: Class<*>, methodName: String, vararg parameterTypes: Class<*>): Method {
        // Builds a key like "get/String+String" or "getBoolean/String+boolean"
        // (Boolean::class.java is the primitive boolean class); the receiver class is not part of
        // the key.
        val builder = StringBuilder()
        builder.append("$methodName/")
        parameterTypes.size.let {
            if (it > 0) {
                builder.append("${parameterTypes[0].simpleName}")
                if (it > 1) for (index in 1 until it) {
                    builder.append("+${parameterTypes[index].simpleName}")
                }
            }
        }
        val key = builder.toString()
        // On a miss, getMethod looks up the public method and throws NoSuchMethodException if none
        // matches, which the caller catches; only found methods are cached.
        return methodCache[key] ?: clz.getMethod(methodName, *parameterTypes).let {
            methodCache.put(key, it)
            it
        }
    }

    /**
     * 获取编译原型属性
     */
    @JvmStatic
    fun getSystemBoolean(name: String, defaultValue: Boolean = false): Boolean {
        // Resolves SystemProperties on first use; if it cannot be loaded, the default is returned
        // and the failure is not remembered.
        if (systemPropertiesClass.isInstance(Unit)) systemPropertiesClass = try {
            Class.forName("android.os.SystemProperties")
        } catch (ignored: Throwable) {
            return defaultValue
        }
        // Invoked as getBoolean(name, defaultValue); a Unit or non-Boolean result from a failed
        // invocation falls back to defaultValue.
        return invokeStaticMethod(systemPropertiesClass, "getBoolean",
            arrayOf<Class<*>>(String::class.java, Boolean::class.java),
            arrayOf<Any>(name, defaultValue)).let { if (it is Boolean) it else defaultValue }
    }

    @JvmStatic
    fun getSystemInt(name: String, defaultValue: Int): Int {
        if (systemPropertiesClass.isInstance(Unit)) systemPropertiesClass = try {
            Class.forName("android.os.SystemProperties")
        } catch (ignored: Throwable) {
            return defaultValue
        }
        // Integer.TYPE selects the int overload; a non-Int result falls back to defaultValue.
        return invokeStaticMethod(systemPropertiesClass, "getInt",
            arrayOf<Class<*>>(String::class.java, Integer.TYPE),
            arrayOf<Any>(name, defaultValue)).let { if (it is Int) it else defaultValue }
    }

    /**
     * 获取系统属性，如果不存在或不可用，则返回默认值
     */
    @JvmStatic
    fun getSystemStringOrDefault(name: String, defaultValue: String = ""): String = getSystemString(name, defaultValue)

    /** Whether the device shows no navigation bar ("qemu.hw.mainkeys" set to 1). */
    @JvmStatic
    fun isNavigationBarHidden(): Boolean = getSystemString("qemu.hw.mainkeys", "") == "1"

    /** Gesture navigation, which lets content run full screen under the bars, exists from Android 10. */
    @JvmStatic
    fun isFullScreenSupported(): Boolean = android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q

    /** Whether gesture navigation is on (the setting the toolkit reads too). */
    @JvmStatic
    fun isFullScreenEnabled(context: android.content.Context): Boolean = runCatching {
        // An unset value reads as 0 through the default argument, and a thrown error also gives
        // false.
        android.provider.Settings.Secure.getInt(context.contentResolver, "navigation_gesture_on", 0) != 0
    }.getOrElse { false }

    /** Lists reach under the translucent bars only where the space system lays them out. */
    @JvmStatic
    fun needsExtraListPadding(): Boolean = isSpacesystemV2Enabled()

    /** Whether the system's night mode is on. A missing setting counts as off. */
    @JvmStatic
    fun isNightModeUsed(): Boolean = runCatching {
        // The two-argument getInt throws when the setting is missing, and runCatching turns that
        // into false; any value other than 1 also counts as off.
        android.provider.Settings.System.getInt(
            com.android.email.EmailApplication.getAppContext().contentResolver, "vivo_nightmode_used") == 1
    }.getOrElse { false }

    /** Whether the contacts provider supports VIP contacts. */
    @JvmStatic
    fun isSupportVipContact(): Boolean = com.android.email.utils.EmailOsProperties.isSupportVipContact()

    /**
     * Alias of isSupportVipContact.
     */
    @JvmStatic
    fun isSupportVip(): Boolean = isSupportVipContact()

    /**
     * Gives the same answer as isSplitModeSupported and isSplitProduct: tablet or foldable.
     */
    @JvmStatic
    fun isSplitSupported(): Boolean = isSplitModeSupported()

    /** Whether a foldable phone is unfolded right now. */
    @JvmStatic
    fun isFoldableUnfold(activity: android.app.Activity?): Boolean = runCatching {
        "foldable_unfold" == com.vivo.responsivecore.DisplayManager.getInstance().getDeviceInfoFor(activity).deviceType
    }.getOrElse { false }

    /** VIP contacts get their own style where the contacts provider supports them. */
    @JvmStatic
    fun isVipStyle(): Boolean = com.android.email.utils.EmailOsProperties.isSupportVipContact()

    /** Vodacom's operator build carries its own signature hint. */
    @JvmStatic
    fun isOperatorCustomized(): Boolean = getSystemString("ro.product.customize.comercial").contains("vodacom", true)

    /** A brand other than vivo, whose name replaces vivo in default texts. */
    @JvmStatic
    fun isAlternateBrand(): Boolean = !productBrand.equals("vivo", true)

    /**
     * The shared lookup behind the lazy properties, invoked as get(name, defaultValue) on
     * SystemProperties.
     */
    @JvmStatic
    fun getSystemString(name: String, defaultValue: String = ""): String {
        if (systemPropertiesClass.isInstance(Unit)) systemPropertiesClass = try {
            Class.forName("android.os.SystemProperties")
        } catch (ignored: Throwable) {
            return defaultValue
        }
        return invokeStaticMethod(systemPropertiesClass, "get",
            arrayOf<Class<*>>(String::class.java, String::class.java),
            arrayOf<Any>(name, defaultValue)).let { if (it is String) it else defaultValue }
    }

    private fun invokeStaticMethod(receiver: Class<*>, methodName: String,
                                   parameterTypes: Array<Class<*>>, params: Array<out Any?>): Any? {
        // Types and values must pair up one-to-one for Method.invoke; a mismatch throws before any
        // lookup.
        if (parameterTypes.size != params.size) throw IllegalArgumentException("parameters count wasn't exactly same to types count.")
        // Unit marks "no result". It is kept if the lookup or call throws, and callers type-check
        // the return value to replace it with their default. The isInstance guard skips invoking
        // while the receiver is still the Unit placeholder class.
        var result: Any? = Unit
        if (!receiver.isInstance(result)) {
            result = try {
                // Passing receiver as the target works for static methods, which ignore it.
                findCachedMethod(receiver, methodName, *parameterTypes).invoke(receiver, *params)
            } catch (ignored: Throwable) {
                return result
            }
        }
        return result
    }

    /** OS13或更早版本
     * @return Boolean
     */
    @JvmStatic
    fun isOs13OrEarlier() : Boolean {
        // Inclusive, so exactly 13.0 counts both here and in isOs13OrLater.
        return FtBuild.getRomVersion() <= 13.0f
    }

    /**
     * 是否支持模糊的总开关
     */
    @JvmStatic
    fun isBlurSupported(context: Context): Boolean =
        VBlurUtils.isGlobalBlurEnabled(context)

    /**
     * 是否是曲面屏看等
     */
    @JvmStatic
    fun isCurvedScreen(): Boolean {
        // Any Throwable from FtFeature yields false.
        return try {
            FtFeature.isFeatureSupport("vivo.hardware.curvedscreen")
        } catch (ignored: Throwable) {
            false
        }
    }

    /**
     * 分屏（左右分栏）界面只在平板和折叠屏上使用
     */
    @JvmStatic
    fun isSplitModeSupported(): Boolean = isTabletDevice() || isFoldableDevice()

    /** Products whose screens split into two panes (tablets and foldables). */
    @JvmStatic
    fun isSplitProduct(): Boolean = isSplitModeSupported()

    /** Before OS 13 the drawer keeps the plain style: no custom divider or selection look. */
    @JvmStatic
    fun isSimpleStyle(): Boolean = !isOs13OrLater()
}
