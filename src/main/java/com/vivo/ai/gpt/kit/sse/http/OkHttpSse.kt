/*
 * Opens a server-sent-events stream by POSTing a JSON question to the endpoint built by SseApi
 * with signed headers, and passes each event or failure to an ISseListener. init and updateConfig
 * copy caller-supplied keys into the shared SseConfig object, which send later reads for signing,
 * query parameters and the token header, so init has to run before send. One OkHttpClient with
 * five-minute connect and read timeouts serves every request. Only the most recent EventSource is
 * kept, and cancel raises a shared flag that onFailure uses to tell a caller's teardown apart from
 * a real failure.
 */
package com.vivo.ai.gpt.kit.sse.http

import com.vivo.ai.gpt.kit.core.utils.KitLogUtils
import com.vivo.ai.gpt.kit.ipc.IPCParamsCache
import com.vivo.ai.gpt.kit.ipc.KitTrackBus
import com.vivo.ai.gpt.kit.sse.auth.AuthSigException
import com.vivo.ai.gpt.kit.sse.auth.AuthSigHelper
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import okhttp3.Headers
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import okhttp3.sse.EventSource
import okhttp3.sse.EventSourceListener
import okhttp3.sse.EventSources

object OkHttpSse {

    /**
     * onFailure compares exception messages against these three texts to recognise a torn-down
     * stream rather than a server error.
     */
    private const val CANCEL_MESSAGE = "stream was reset: CANCEL"

    private const val HTTP_METHOD_NAME = "POST"

    private const val SOCKET_CLOSE = "Socket closed"

    private const val CONNECTION_ABORT = "Software caused connection abort"

    private val okHttpClient: OkHttpClient

    /**
     * Holds only the stream from the latest send, and each send replaces it, so cancel reaches
     * just that one.
     */
    private var eventSource: EventSource? = null

    /**
     * Set by cancel and cleared at the start of each send. onFailure reads it to decide whether
     * socket-level errors are logged quietly or reported.
     */
    internal var isCancel = AtomicBoolean(false)

    init {
        okHttpClient = OkHttpClient.Builder()
            .retryOnConnectionFailure(true) //开启重试
            .connectTimeout(5, TimeUnit.MINUTES)
            .readTimeout(5, TimeUnit.MINUTES)
            .build()
    }

    /**
     * The flag is set before cancelling so that the onFailure call caused by the cancel already
     * sees true.
     */
    fun cancel() {
        isCancel.set(true)
        eventSource?.cancel()
    }

    /**
     * Only keys present in the map overwrite SseConfig, and absent keys keep their earlier values,
     * so a partial map changes just those fields. The whole map is then forwarded to KitTrackBus.
     */
    fun init(kitParams: HashMap<String, String>) {
        kitParams["openId"]?.apply {
            SseConfig.openId = this
        }
        kitParams["appId"]?.apply {
            SseConfig.appId = this
        }
        kitParams["appKey"]?.apply {
            SseConfig.appKey = this
        }
        kitParams[SseConfig.KEY_TOKEN]?.apply {
            SseConfig.vivoToken = this
        }
        kitParams["businessName"]?.apply {
            SseConfig.businessName = this
        }
        kitParams[SseConfig.KEY_VAID]?.apply {
            SseConfig.vaid = this
        }
        KitTrackBus.sendKitInit(kitParams)
    }

    fun send(question: GptKitQuestion, sseListener: ISseListener) {
        // Clearing the flag keeps a cancel left over from an earlier request from silencing this
        // request's failures.
        isCancel.set(false)
        val requestBody = SseApi.createRequestBody(question)
        // The same timestamp goes to the signature's URL parameters and to getUrl, so the signed
        // parameters and the sent query carry the same system_time.
        val systemTime = System.currentTimeMillis().toString()
        val headers: Headers.Builder = SseApi.headerBuilder
        val body: RequestBody = requestBody.toRequestBody("application/json".toMediaType())
        // sign fills authMap. If it throws AuthSigException, the error is logged and the request
        // still goes out with whatever entries authMap holds by then.
        val authMap = HashMap<String, String>()
        try {
            AuthSigHelper.sign(
                SseConfig.appId, SseConfig.appKey, HTTP_METHOD_NAME,
                SseApi.createMethod(), SseApi.urlParams(systemTime), authMap
            )
        } catch (e: AuthSigException) {
            KitLogUtils.error("OkHttpSse", "send AuthSigHelper getSignature error e=$e")
        }

        // The signature entries become headers on the fresh builder taken from
        // SseApi.headerBuilder.
        for ((key, value) in authMap) {
            headers.add(key, value)
        }

        val url = SseApi.getUrl(systemTime)
        IPCParamsCache.ipcParams.url = url
        headers.add("vivo-token", SseConfig.vivoToken)
        val request = Request.Builder()
            .url(url)
            .headers(headers.build())
            .post(body)
            .build()

        KitLogUtils.debug("OkHttpSse", "OkhttpSSe send url=$url")

        this.eventSource =
            EventSources.createFactory(okHttpClient).newEventSource(request,
                object : EventSourceListener() {
                    override fun onEvent(
                        eventSource: EventSource,
                        id: String?,
                        type: String?,
                        data: String
                    ) {
                        // A null event type is reported as "message", the default name for an SSE
                        // event without an event field.
                        KitLogUtils.debug("OkHttpSse", "event:${type ?: "message"}  data:$data")
                        sseListener.onChatResult(
                            event = type ?: "message",
                            data = data
                        )
                    }

                    override fun onFailure(
                        eventSource: EventSource,
                        t: Throwable?,
                        response: Response?
                    ) {
                        // A CANCEL reset, or any message containing "Canceled", ends quietly
                        // whatever the flag says. An abort or "Socket closed" is quiet only while
                        // isCancel is true, and the socket case also clears it. For example, after
                        // cancel(), a "Socket closed" failure returns with the flag false.
                        if (CANCEL_MESSAGE == t?.message || (t != null && t.message?.contains("Canceled") == true)) {
                            KitLogUtils.info("GptKit-SSE", "stream was reset: CANCEL, requestId: ${question.request_id}")
                            return
                        } else if (CONNECTION_ABORT == t?.message && isCancel.get()) {
                            KitLogUtils.info("GptKit-SSE", "software caused connection abort, requestId: ${question.request_id}")
                            return
                        } else if (SOCKET_CLOSE == t?.message && isCancel.get()) {
                            KitLogUtils.info("GptKit-SSE", "cancel Socket closed, requestId: ${question.request_id}")
                            isCancel.set(false)
                            return
                        }
                        KitLogUtils.debug("OkHttpSse",
                            "code:${response?.code}, message: ${response?.message}, error:${t?.message}")
                        // With no HTTP response, such as a connection failure, the code is -2 and
                        // the message falls back to a fixed text. The extra map is always empty.
                        sseListener.onChatError(
                            ((response?.code ?: -2)),
                            "reponse message:" + (response?.message ?: "Request unknown exception")+ ",error:" + t?.message,
                            question.request_id, mapOf()
                        )
                    }
                })
    }

    /**
     * Behaves exactly like init, including sending the init tracking event.
     */
    fun updateConfig(kitParams: HashMap<String, String>) {
        init(kitParams)
    }
}
