/*
 * Builds the WebSocket connection url and the signed handshake headers from the kit parameters and
 * device values. createWebSocketUrl joins the base url from HttpApi, the sync path and the query
 * built by wsParams, and adds testParams after an "&" when the system property is set. heads signs
 * a GET to the same path over wsMap, which holds the same keys and values as that query. Both take
 * systemTime, so a caller must pass one value to both for the signed system_time to match the one
 * sent.
 */
package com.vivo.ai.gpt.kit.websocket

import com.vivo.ai.gpt.kit.core.KitConfig
import com.vivo.ai.gpt.kit.core.utils.KitLogUtils
import com.vivo.ai.gpt.kit.sse.auth.AuthSigException
import com.vivo.ai.gpt.kit.sse.auth.AuthSigHelper
import com.vivo.ai.gpt.kit.utils.IdentifierUtil
import com.vivo.ai.gpt.kit.utils.SystemPropertiesCompat
import okhttp3.Headers

internal object WebSocketConfig {

    private const val HTTP_METHOD_POST_NAME = "POST"

    private const val HTTP_METHOD_GET_NAME = "GET"

    // Extra query string appended to the socket url when the system property is set
    val testParams =
        SystemPropertiesCompat.getWithDefault(
            "sys.copilot_params",
            ""
        )

    /**
     * The signed parameters must mirror the query sent by wsParams; a missing protocolVersion here
     * is signed as an empty value, just as the url sends it.
     */
    private fun wsMap(systemTime: String): HashMap<String, String> {

        // Missing or null kit parameters become empty strings, so every key is always present in
        // the signed map.
        return hashMapOf<String, String>().also {
            it["appid"] = (KitConfig.instance.getParams()["appId"] as String?).orEmpty()
            it["openid"] = (KitConfig.instance.getParams()["openId"] as String?).orEmpty()
            it["system_version"] = HttpConfig.systemVersion
            it["business_name"] =
                (KitConfig.instance.getParams()["businessName"] as String?).orEmpty()
            it["system_time"] = systemTime
            it["model"] = HttpConfig.model
            it["product"] = HttpConfig.product
            it["client_version"] = HttpConfig.businessVersion
            it["agent_version"] = HttpConfig.gptAgentVersion
            it["net_type"] = HttpConfig.netType
            it["vaid"] = IdentifierUtil.getVaid()
            it["rom_ver"] = HttpConfig.romVersion
            it["protocol_version"] =
                (KitConfig.instance.getParams()["protocolVersion"] as String?).orEmpty()
        }
    }

    private fun wsMethod(): String {
        return "/smartjovi/ws/sync"
    }

    private fun wsParams(systemTime: String): String {
        return build(WebSocketUrl()) {
            setQueryParam(
                "appid",
                (KitConfig.instance.getParams()["appId"] as String?) ?: ""
            )
            setQueryParam(
                "openid",
                (KitConfig.instance.getParams()["openId"] as String?) ?: ""
            )
            setQueryParam(
                "system_version", HttpConfig.systemVersion
            )
            setQueryParam(
                "business_name",
                (KitConfig.instance.getParams()["businessName"] as String?) ?: ""
            )
            setQueryParam("system_time", systemTime)
            setQueryParam("model", HttpConfig.model)
            setQueryParam("product", HttpConfig.product)
            setQueryParam(
                "client_version", HttpConfig.businessVersion
            )
            setQueryParam(
                "agent_version", HttpConfig.gptAgentVersion
            )
            setQueryParam("net_type", HttpConfig.netType)
            setQueryParam("vaid", IdentifierUtil.getVaid())
            setQueryParam("rom_ver", HttpConfig.romVersion)
            setQueryParam(
                "protocol_version",
                (KitConfig.instance.getParams()["protocolVersion"] as String?).orEmpty()
            )
        }.getParams()
    }

    /**
     * With testParams set to "a=1", the result ends with the wsParams query followed by "&a=1".
     * testParams is read once, when the object is first used, so later changes to the property are
     * not picked up.
     */
    fun createWebSocketUrl(systemTime: String): String {
        return if (testParams.isNotEmpty()) {
            HttpApi.wsUrl() + wsMethod() + wsParams(systemTime) + "&" + testParams
        } else {
            HttpApi.wsUrl() + wsMethod() + wsParams(systemTime)
        }
    }

    // Signs the GET handshake and returns the signature as request headers
    fun heads(systemTime: String): Headers {
        Headers.Builder().apply {
            val heads = hashMapOf<String, String>()
            // Signing writes its headers into the heads map. On AuthSigException the error is only
            // logged and heads still returns, with headers built from whatever the map then holds.
            try {
                AuthSigHelper.sign(
                    (KitConfig.instance.getParams()["appId"] as String?).orEmpty(),
                    (KitConfig.instance.getParams()["appKey"] as String?).orEmpty(),
                    HTTP_METHOD_GET_NAME,
                    wsMethod(),
                    wsMap(systemTime), heads
                )
            } catch (e: AuthSigException) {
                KitLogUtils.error("WebSocketConfig", "heads AuthSigHelper getSignature error e=$e")
            }
            // Only header names are logged, not their values.
            heads.forEach {
                KitLogUtils.debug("AuthSigHelper", "key:" + it.key)
                add(it.key, it.value)
            }
        }.run {
            return build()
        }
    }

    /**
     * Runs the configuration block on the given url and returns that same instance, so wsParams
     * can read its query right after setting it.
     */
    private fun build(url: WebSocketUrl, function: WebSocketUrl.() -> Unit): WebSocketUrl {
        url.run(function)
        return url
    }

}
