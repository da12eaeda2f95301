/*
 * Process-wide holder of common upload request parameters and the KEY_ constants that name them.
 * Callers set the app id, key, business name, business version and VAID through setters, and
 * getters return them. getBusinessVersion and getVaid fall back to the app's version code and
 * IdentifierUtil when nothing was set. Device facts such as model, product, Android version,
 * network type and time are read fresh on each call rather than stored.
 */
package com.vivo.ai.gpt.kit.upload.http

import android.content.Context
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import com.vivo.ai.gpt.kit.core.KitContext
import com.vivo.ai.gpt.kit.core.utils.KitLogUtils
import com.vivo.ai.gpt.kit.utils.IdentifierUtil
import java.util.UUID

/**
 * 文件上传请求的公共参数配置
 */
object HttpUploadConfig {
    /**
     业务id
     */
    private var appId: String = ""
    private var appKey:String =""
    /**
     业务名
     */
    private var businessName:String  = ""

    /**
     * 默认功能名
     */
    private var funtionName = "optimize_expression"

    /**
    外部设置的用户VAID，未设置时由 IdentifierUtil 获取
     */
    private var vaid: String? = null

    /**
    安卓系统版本
     */
    val androidVerion: String
        get() = Build.VERSION.RELEASE

    /**
     * Returns the app's versionName, or null after logging when the package lookup throws
     * NameNotFoundException.
     */
    fun getAppVersionName(context: Context): String? {
        var appVersion: String? = null
        try {
            // Flags 0 asks for no extra package data; only the version fields are read.
            val packageInfo = context.packageManager.getPackageInfo(context.packageName, 0)
            appVersion = packageInfo.versionName
        } catch (e: PackageManager.NameNotFoundException) {
            KitLogUtils.errorWithThrowable(
                "getAppVersionName",
                "Failed to get app version name.", e
            )
        }
        return appVersion
    }


    private var businessVersionCode:String = ""
    /**
    应用版本号
     */
    private fun getAppVersionCode(context: Context): Long {
        var versionCode: Long = 0
        try {
            val packageInfo = context.packageManager.getPackageInfo(context.packageName, 0)
            // longVersionCode exists from API 28 (P); older releases only have the int
            // versionCode, widened here to Long.
            versionCode = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                packageInfo.longVersionCode
            } else {
                packageInfo.versionCode.toLong()
            }
        } catch (e: PackageManager.NameNotFoundException) {
            KitLogUtils.errorWithThrowable(
                "getAppVersionCode",
                "Failed to get app version code.", e
            )
            // Setting -1 tells a failed lookup apart from the initial 0.
            versionCode = -1
        }
        return versionCode
    }

    /**
    rom版本
     */
    val romVersion: String
        get() = "ROM13"

    /**
    协议版本号
     */
    var protocolVersion: String = "2.0"
        get() {
            // Resets to 2.0 when the field was set to an empty string, so this getter never
            // returns an empty value.
            if (field.isNullOrEmpty()) {
                field = "2.0"
            }
            return field
        }

    /**
     * Volatile, so a value written on one thread is seen by reads on other threads; the getter and
     * setter only pass the value through.
     */
    @Volatile
    var openId :String=""
        get() : String {
            return field
        }
        set(openid) {
            field = openid
        }

    @Volatile
    var vivoToken :String = ""
        get() : String {
            return field
        }
        set(vivoToken) {
            field = vivoToken
        }

    /**
    产品名
     */
    val product: String
        get() = Build.PRODUCT

    /**
    系统时间
     */
    val systemTime: String
        get() = System.currentTimeMillis().toString()

    /**
     * Maps the active network to 1 for Wi‑Fi and 0 for cellular. It returns -1 when there is no
     * active network, no capabilities or another transport. Wi‑Fi is checked first, so a network
     * reporting both transports yields 1.
     */
    fun getNetworkType(context: Context): Int {
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val network = connectivityManager.activeNetwork ?: return -1
        val capabilities = connectivityManager.getNetworkCapabilities(network) ?: return -1

        return when {
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> 1 // WiFi
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> 0 // 蜂窝网络
            else -> -1
        }
    }

    /**
     * Takes the app context from KitContext and returns the getNetworkType code as text, e.g. "1"
     * on Wi‑Fi.
     */
    fun getNetType(): String {
        val context = KitContext.instance.getAppContext()
        val networkType = getNetworkType(context)
        return networkType.toString()
    }

    // 设备型号
    fun getModel(): String {
        return Build.MODEL
    }

    // 各产品的操作系统版本号
    fun getAndroidVersion(): String = Build.VERSION.RELEASE
    fun getSystemVersion(): String = Build.VERSION.BASE_OS

    // 业务版本号
    fun setBusinessVersion(versionCode: String) {
        this.businessVersionCode = versionCode
    }

    /**
     * 业务版本号
     */
    fun getBusinessVersion() : String {
        // Returns businessVersionCode set through setBusinessVersion; when none was set it reads
        // the app's own version code and returns "-1" when the package lookup fails.
        if (businessVersionCode.isNotEmpty()) {
            return businessVersionCode
        }
        val context = KitContext.instance.getAppContext()
        return HttpUploadConfig.getAppVersionCode(context).toString()
    }
    fun getBusinessName() : String {
        return businessName
    }

    fun getAppId(): String {
        return appId
    }
    fun getAppKey(): String {
        return appKey
    }
    fun getFuntionName(): String {
        return funtionName
    }

    // 生成请求唯一 id
    fun getRequestId(): String {
        // A new random UUID on each call, so every call gets a different id.
        return UUID.randomUUID().toString()
    }

    /**
     * 用户VAID
     */
    fun getVaid(): String {
        // A VAID set through setVaid takes precedence; otherwise IdentifierUtil is queried on
        // every call and its result is not stored.
        vaid?.let { return it }
        return IdentifierUtil.getVaid()
    }

    // 设置用户 VAID
    fun setVaid(vaid: String) {
        // Once set, getVaid stops consulting IdentifierUtil; no setter here resets it to null.
        this.vaid = vaid
    }

    fun setBusinessName(businessName: String) {
        this.businessName = businessName
    }

    fun setAppId(appid: String) {
        this.appId = appid
    }

    fun setAppKey(appkey: String) {
        this.appKey = appkey
    }


    // 请求参数的key
    const val KEY_APPID: String = "appid"
    /**
     * KEY_REQUEST_ID and KEY_REQUEST_ID_UPLOAD are two spellings of the request id key, camelCase
     * and snake_case.
     */
    const val KEY_REQUEST_ID: String = "requestId"
    const val KEY_REQUEST_ID_UPLOAD: String = "request_id"

    const val KEY_VAID: String = "vaid"
    const val KEY_TYPE: String = "type"
    const val KEY_FILE: String = "file"
    const val KEY_MODEL: String = "model"
    const val KEY_TOKEN: String = "vivoToken"
    const val KEY_OPENID: String = "openid"
    const val KEY_PRODUCT: String = "product"
    const val KEY_SYSTEM_TIME: String = "system_time"
    const val KEY_NET_TYPE: String = "net_type"
    const val KEY_ROM_VERSION: String= "rom_ver" // rom版本号
    const val KEY_PROTOCOL_VERSION: String = "protocol_version" // 协议版本号
    const val KEY_ANDROID_VERSION: String = "android_version"  // 安卓版本
    const val KEY_CLIENT_VERSION: String = "client_version" // 客户端版本号
    const val KEY_SYSTEM_VERSION: String = "system_version"
    const val KEY_VERIFY_CODE: String = "verify_code"
    const val KEY_EXPERIENCE: String  = "experience"
    const val KEY_FILE_SOURCE: String = "source" // 文件来源

    const val KEY_FILE_NAME: String = "file_name" // 文件名
    const val KEY_FILE_PATH: String = "file_path" // 文件路径
    const val KEY_FILE_ID: String  = "file_id"

    const val KEY_SLICE_NUM: String  = "slice_num" //当前分片请求的索引

    const val KEY_TOTAL_NUM: String  = "total_num"// 总切割分片数
    const val KEY_EXTRA: String  = "extra"
    const val KEY_TRACE_ID: String = "trace_id"
    const val KEY_BATCH_SIZE: String = "batch_size"
    const val KEY_SID: String = "sid"

    /**
     * Key name only; getBusinessName returns an empty string until setBusinessName is called.
     */
    const val KEY_BUSINESS_NAME: String  = "business_name"

}
