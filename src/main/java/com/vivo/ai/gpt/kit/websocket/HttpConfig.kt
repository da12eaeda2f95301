/*
 * Holds request parameters shared across the kit: key names for parameter maps and headers,
 * business values that callers store before requests, and device or app values computed on every
 * read. The business setters only store strings, with no checks, and anything never set reads back
 * as empty. The computed values come from the Android build, from the app context held by
 * KitContext.instance, and from HttpUploadConfig, so none of them is cached.
 */
package com.vivo.ai.gpt.kit.websocket

import com.vivo.ai.gpt.kit.ktx.getVersionCode
import android.os.Build

import com.vivo.ai.gpt.kit.core.KitContext
import com.vivo.ai.gpt.kit.upload.http.HttpUploadConfig
import com.vivo.ai.gpt.kit.websocket.utils.DeviceUtils
import com.vivo.identifier.IdentifierManager

object HttpConfig {
    /**
     * Key names for request parameters and headers; OkWebSocket looks up KEY_TOKEN in the
     * KitConfig params and sends that value as a header under the same name.
     */
    const val KEY_APPID = "appid"
    const val KEY_VAID = "vaid"
    const val KEY_OPENID = "openid"
    const val KEY_SYSTEM_VERSION = "system_version"
    const val KEY_ROM_VERSION = "rom_ver"
    const val KEY_SYSTEM_TIME = "system_time"
    const val KEY_NET_TYPE = "net_type"
    const val KEY_PRODUCT = "product"
    const val KEY_MODEL: String = "model"
    const val KEY_TOKEN = "vivoToken"
    const val KEY_PROTOCOL_VERSION = "protocol_version"
    const val KEY_BUSINESS_NAME = "business_name"
    const val KEY_AGENT_NAME = "agent_version"
    const val KEY_CLIENT_VERSION: String = "client_version"

    private var value_business_name: String = ""
    var businessName: String
        get() {
            return value_business_name
        }
        set(value) {
            value_business_name = value
        }


    private var value_appid: String = ""

    var appId: String
        get() {
            return value_appid
        }
        set(value) {
            value_appid = value
        }


    private var value_appkey: String = ""
    var appKey: String
        get() {
            return value_appkey
        }
        set(value) {
            value_appkey = value
        }


    private var businessOpenId: String = ""
    var openId: String
        get() {
            return businessOpenId
        }
        set(value) {
            businessOpenId = value
        }

    /**
     * Looked up through IdentifierManager on each access, so every read depends on
     * KitContext.instance returning an app context.
     */
    val vaid: String
        get() {
            return IdentifierManager.getVAID(KitContext.instance.getAppContext())
        }

    var token: String
        get() {
            return vivoToken
        }
        set(value) {
            vivoToken = value
        }
    private var vivoToken: String = ""

    val businessVersion: String
        get() {
            return HttpUploadConfig.getBusinessVersion()
        }

    val systemVersion: String
        get() {
            return Build.VERSION.BASE_OS
        }

    val romVersion: String
        get() {
            return DeviceUtils.getRomVersion().toString()
        }


    val product: String
        get() {
            return Build.PRODUCT
        }


    /**
     * Starts at "2.0"; an empty string stored through setProcolVerson still reads back as "2.0",
     * e.g. setProcolVerson("") and then protocolVersion gives "2.0".
     */
    private var valueProtocolVersion: String = "2.0"

    fun setProcolVerson(version: String) {
        valueProtocolVersion = version
    }

    val protocolVersion: String
        get() {
            return if (valueProtocolVersion.length == 0) "2.0" else valueProtocolVersion
        }

    /**
     * Network type is computed again on each read from the app context and turned into a string
     * with toString.
     */
    val netType: String
        get() {
            return HttpUploadConfig.getNetworkType(KitContext.instance.getAppContext()).toString()
        }

    /**
     * Version code of the app context, read on each access and returned as a string.
     */
    val gptAgentVersion: String
        get() {
            return KitContext.instance.getAppContext().getVersionCode().toString()
        }

    val model: String
        get() = Build.MODEL
}
