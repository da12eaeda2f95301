/*
 * Process-wide store of request settings and device facts used for the query string, the headers
 * and the request body. Caller-supplied values such as ids, keys, token, business name and vaid
 * are set through OkHttpSse.init. The rest are getters recomputed on each read from Build, the
 * package manager or the connectivity service.
 */
package com.vivo.ai.gpt.kit.sse.http

import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import com.vivo.ai.gpt.kit.core.KitContext
import com.vivo.ai.gpt.kit.core.utils.KitLogUtils
import com.vivo.ai.gpt.kit.utils.IdentifierUtil
import java.util.UUID

object SseConfig {

    const val KEY_APPID = "appid"

    const val KEY_BUSINESS_NAME = "business_name"

    const val KEY_CLIENT_VERSION = "client_version"

    const val KEY_ANDROID_VERSION = "android_version"

    const val KEY_SYSTEM_VERSION = "system_version"

    const val KEY_SYSTEM_TIME = "system_time"

    const val KEY_REQUEST_ID = "requestId"

    const val KEY_NET_TYPE = "net_type"

    const val KEY_MODEL = "model"

    const val KEY_OPENID = "openid"

    const val KEY_PROTOCOL_VERSION = "protocol_version"

    const val KEY_ROM_VERSION = "rom_ver"

    const val KEY_VAID = "vaid"

    const val KEY_TOKEN = "vivoToken"

    const val KEY_PRODUCT = "product"


    /**
     * Null until a vaid is set; once set, it takes precedence over the generated identifier.
     */
    private var vaidProvided: String? = null

    private var value_fun_name: String = "optimize_expression"

    var appId: String = ""

    var appKey: String = ""

    val androidVerion: String
        get() = Build.VERSION.RELEASE


    val funtionName: String
        get() = value_fun_name

    /**
     * Every read produces a new UUID, so each GptKitQuestion instance gets its own default
     * request_id.
     */
    val requestId: String
        get() = UUID.randomUUID().toString()

    val systemTime: String
        get() = System.currentTimeMillis().toString()

    val systemVersion: String
        get() = Build.VERSION.BASE_OS

    val product: String
        get() = Build.PRODUCT

    val androidVersion: String
        get() = androidVerion

    val protocolVersion: String
        get() = "1.0"

    val model: String
        get() = android.os.Build.MODEL

    /**
     * Volatile so that a value written by init on one thread is visible to send on another.
     */
    @Volatile
    var openId: String = ""

    @Volatile
    var vivoToken: String = ""

    private var businessVersionCode: String = ""

    var businessName: String = ""

    /**
     * Returns null when the package lookup fails, which is logged, or when versionName itself is
     * null.
     */
    fun getAppVersionName(context: Context): String? {
        var appVersionName: String? = null
        try {
            val packageInfo: PackageInfo =
                context.packageManager.getPackageInfo(context.packageName, 0)
            appVersionName = packageInfo.versionName
        } catch (e: PackageManager.NameNotFoundException) {
            KitLogUtils.errorWithThrowable("getAppVersionName", "Failed to get app version name.", e);
        }

        return appVersionName
    }

    /**
     * Returns -1 when the lookup fails. API 28 and above use longVersionCode, and older versions
     * widen the int versionCode.
     */
    private fun getAppVersionCode(context: Context): Long {
        var appVersionCode: Long = -1
        try {
            val packageInfo = context.packageManager.getPackageInfo(context.packageName, 0)
            appVersionCode =
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    packageInfo.longVersionCode
                } else {
                    packageInfo.versionCode.toLong()
                }
        } catch (e: PackageManager.NameNotFoundException) {
            KitLogUtils.errorWithThrowable("getAppVersionCode", "Failed to get app version code.", e);
        }
        return appVersionCode
    }

    /**
     * The getter queries the package manager on every read, so version code 1203 gives "1203" and
     * a failed lookup gives "-1".
     */
    var businessVersion: String
        get() = getAppVersionCode(KitContext.getAppContext()).toString()
        set(versionCode) {
            businessVersionCode = versionCode
        }

    /**
     * The network type as text: "1", "0" or "-1".
     */
    val netType: String
        get() = getNetworkType(KitContext.getAppContext()).toString()


    @SuppressLint("MissingPermission")
    fun getNetworkType(context: Context): Int {
        val conn = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val network = conn.activeNetwork ?: return -1
        val cap = conn.getNetworkCapabilities(network) ?: return -1
        return when {
            cap.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> 1
            cap.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> 0
            else -> -1
        }
    }

    val romVersion: String
        get() = "ROM13"

    /**
     * A value set here wins. Otherwise IdentifierUtil.getVaid() is called on every read.
     */
    var vaid: String
        get() = vaidProvided ?: IdentifierUtil.getVaid()
        set(vaid) {
            vaidProvided = vaid;
        }
}
