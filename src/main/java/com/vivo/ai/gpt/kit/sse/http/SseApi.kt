/*
 * Builds the parts of the streaming request: the base host, a fixed method path, query parameters
 * read from SseConfig, the JSON body and the default headers. OkHttpSse combines them and passes
 * one timestamp both to urlParams, for signing, and to getUrl, so the signed and sent parameters
 * agree.
 */
package com.vivo.ai.gpt.kit.sse.http

import com.vivo.ai.gpt.kit.utils.SystemPropertiesCompat
import com.vivo.ai.gptagent.taskmanager.protocol.business.chat.GsonUtils
import okhttp3.Headers

object SseApi {

    private const val PUB_SSE_URL = "https://sse-proxy.example"

    private const val KIT_COPILOT_HOST = "sys.kit_sse_https_host"

    /**
     * A system property can override the host. When the property is null or empty, the built-in
     * default is used.
     */
    private fun createURL(): String {
        val host = SystemPropertiesCompat.get(KIT_COPILOT_HOST)
        if (host == null || host.isEmpty()) {
            return PUB_SSE_URL
        }
        return host
    }

    fun getUrl(systemTime: String): String {
        return createURL() + createMethod() + getParams(systemTime)
    }

    /**
     * For example, {openid=a, model=b} gives "?openid=a&model=b". Pairs follow HashMap iteration
     * order and values are inserted without encoding.
     */
    private fun getParams(systemTime: String): String {
        val params = urlParams(systemTime)
        return params.takeIf { it.isNotEmpty() }
            ?.map { "${it.key}=${it.value}" }
            ?.joinToString("&")?.let { "?$it" } ?: ""
    }



    fun createMethod(): String {
        return  "/gpt_api/servant_request"
    }

    fun createRequestBody(question: GptKitQuestion): String {
        return GsonUtils.toJson(question)
    }

    /**
     * Each call reads SseConfig afresh, and some of its getters query the system, such as the app
     * version code and the network type.
     */
    fun urlParams(systemTime: String): HashMap<String, String> {
        val params = HashMap<String, String>()
        params[SseConfig.KEY_OPENID] = SseConfig.openId
        params[SseConfig.KEY_ANDROID_VERSION] = SseConfig.androidVerion
        params[SseConfig.KEY_CLIENT_VERSION] = SseConfig.businessVersion
        params[SseConfig.KEY_SYSTEM_VERSION] = SseConfig.systemVersion
        params[SseConfig.KEY_NET_TYPE] = SseConfig.netType
        params[SseConfig.KEY_SYSTEM_TIME] = systemTime
        params[SseConfig.KEY_MODEL] = SseConfig.model
        params[SseConfig.KEY_PROTOCOL_VERSION] = SseConfig.protocolVersion
        params[SseConfig.KEY_ROM_VERSION] = SseConfig.romVersion
        params[SseConfig.KEY_BUSINESS_NAME] = SseConfig.businessName
        params[SseConfig.KEY_PRODUCT] = SseConfig.product
        return params
    }

    /**
     * Every read returns a new builder, so headers that send adds to it do not carry over into
     * later requests.
     */
    val headerBuilder: Headers.Builder
        get() {
            val builder = Headers.Builder()
            builder.add("Content-Type", "application/json")
            builder.add("Vaid", SseConfig.vaid)
            return builder
        }

    val headers: Headers
        get() {
            val builder = Headers.Builder()
            builder.add("Content-Type", "application/json")
            builder.add("Vaid", SseConfig.vaid)
            return builder.build()
        }

}
