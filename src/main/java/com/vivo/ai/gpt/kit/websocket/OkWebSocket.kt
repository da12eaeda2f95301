/*
 * Wraps an OkHttp WebSocket as a WebSocketHandler that connects lazily. When nothing is connected
 * or connecting, sendMessage opens a socket and sends its text once onOpen fires. Each new socket
 * increments connectId, and the listener drops callbacks from older sockets. As a result, only the
 * latest socket can change connectState or reach the handlers given to setWebSocketListener. Every
 * write to connectState also updates NetClientImpl.isWsConnect.
 */
package com.vivo.ai.gpt.kit.websocket

import com.vivo.ai.gpt.kit.core.KitConfig
import com.vivo.ai.gpt.kit.core.KitContext
import com.vivo.ai.gpt.kit.core.utils.KitLogUtils
import com.vivo.ai.gpt.kit.websocket.track.TrackBus

import java.util.concurrent.TimeUnit

import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener

class OkWebSocket private constructor() : WebSocketHandler {

    @kotlin.annotation.Retention(AnnotationRetention.RUNTIME)
    annotation class ConnectState {
        companion object {
            @ConnectState
            var UNCONNECT = 0 //未连接
            var CONNECTING = 1 //连接中
            var CONNECTED = 2 //已连接
            var CANCEL = 3 //已断连
        }
    }

    companion object {
        private const val TAG = "OkWebSocket"

        fun create(): WebSocketHandler {
            return OkWebSocket()
        }
    }

    /**
     * Holds a ConnectState value; the setter copies isAvailable() into NetClientImpl, so only
     * CONNECTED counts as connected there.
     */
    var connectState: Int = 0
        set(value) {
            field = value
            NetClientImpl.isWsConnect = isAvailable()
        }

    private fun isConnecting(): Boolean = connectState == ConnectState.CONNECTING

    private var webSocket: WebSocket? = null

    // Identifies the latest socket; callbacks of older sockets are ignored.
    @Volatile
    private var connectId = 0
    /**
     * Sends a ping every 55 seconds, resolves hosts through OkHttpDns, and lets OkHttp retry
     * connection attempts that fail.
     */
    private val clientRequest = OkHttpClient.Builder()
        .pingInterval(55, TimeUnit.SECONDS)
        .dns(OkHttpDns.getInstance(KitContext.instance.getAppContext()))
        .retryOnConnectionFailure(true)
        .build()
    private var onConnectedHandler: ((Response) -> Unit)? = null
    private var onMessageReceivedHandler: ((String) -> Unit)? = null
    private var onDisconnectedHandler: ((Pair<Int, String>) -> Unit)? = null

    /**
     * A null argument keeps the handler already set, so this call can replace a handler but never
     * clear one.
     */
    override fun setWebSocketListener(
        onConnectedHandler: ((Response) -> Unit)?,
        onMessageReceivedHandler: ((String) -> Unit)?,
        onDisconnectedHandler: ((Pair<Int, String>) -> Unit)?
    ) {
        if (onConnectedHandler != null)
            this.onConnectedHandler = onConnectedHandler
        if (onMessageReceivedHandler != null)
            this.onMessageReceivedHandler = onMessageReceivedHandler
        if (onDisconnectedHandler != null)
            this.onDisconnectedHandler = onDisconnectedHandler
    }

    override fun connect(message: String) {

        // While the state is CONNECTED or CONNECTING this call does nothing, and its message is
        // not sent.
        if (!isAvailable() && !isConnecting()) {
            val timestamp = "${System.currentTimeMillis()}"
            val url = WebSocketConfig.createWebSocketUrl(timestamp)
            val headers = WebSocketConfig.heads(timestamp)

            TrackBus.sendUrl(url)
            // Token comes from the KitConfig params under KEY_TOKEN and is sent as an empty string
            // when that key is missing.
            val request = Request.Builder().url(url).headers(headers)
                .header(HttpConfig.KEY_TOKEN, KitConfig.instance.getParams()[HttpConfig.KEY_TOKEN] ?: "")
                .build()

            connectState = ConnectState.CONNECTING
            // Captures this socket's id; any later connect increments connectId, and then every id
            // check in this listener fails.
            val id = ++connectId
            webSocket =
                clientRequest.newWebSocket(request, object : WebSocketListener() {
                    override fun onOpen(webSocket: WebSocket, response: Response) {
                        if (id != connectId) return
                        onConnected(response)
                        // Sends the message handed over by sendMessage once the state is
                        // CONNECTED; an empty string means nothing is waiting.
                        if (message.isNotEmpty()) sendMessage(message)
                    }

                    override fun onMessage(webSocket: WebSocket, text: String) {
                        // Text arriving in any other state, e.g. CANCEL after cancel(), is
                        // dropped.
                        if (id == connectId && connectState == ConnectState.CONNECTED) onMessageReceived(text)
                    }

                    override fun onFailure(
                        webSocket: WebSocket,
                        t: Throwable,
                        response: Response?
                    ) {
                        if (id != connectId) return
                        logd(
                            "onFailure",
                            "${response?.code ?: ""} ${response?.message ?: "socket close"}"
                        )

                        // cancel() has already reported the disconnect
                        if (connectState != ConnectState.CANCEL) {
                            // Passes -100 when the failure carries no HTTP response, otherwise the
                            // response code.
                            onDisconnected(response?.code ?: -100, t.message.orEmpty())
                        } else {
                            connectState = ConnectState.UNCONNECT
                        }
                    }

                    override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
                        // Replies to the server's close frame with the normal closure code 1000.
                        webSocket.close(1000, null)
                    }

                    override fun onClosed(webSocket: WebSocket, code: Int, reason: String) {
                        if (id != connectId) return
                        logd("onClosed", "$code $reason")
                        onDisconnected(code, reason)
                    }
                })
        }
    }

    /**
     * Cancels without calling the disconnect handler here; that handler runs only if the cancelled
     * socket later reports onFailure and the state is still UNCONNECT.
     */
    override fun disconnect() {
        logd("disconnect", "断开链接")
        webSocket?.cancel()
        connectState = ConnectState.UNCONNECT
    }

    /**
     * Reports code -3 first, then sets CANCEL so that the failure callback caused by
     * webSocket.cancel() resets the state instead of reporting a second time.
     */
    override fun cancel() {
        onDisconnected(-3, "")
        connectState = ConnectState.CANCEL
        webSocket?.cancel()
    }

    override fun isAvailable(): Boolean = connectState == ConnectState.CONNECTED

    /**
     * Sets UNCONNECT before calling connect so that its guard lets a new socket open; the new
     * connectId then silences the old socket's callbacks.
     */
    override fun resetConnect() {
        connectState = ConnectState.UNCONNECT
        webSocket?.cancel()
        connect()
    }

    override fun sendMessage(message: String) {
        logd("sendMessage", message)
        // When not connected the message is kept and sent after onOpen; while CONNECTING,
        // it is queued on the socket being opened.
        if (isAvailable() || isConnecting()) {
            webSocket?.send(message)
        } else {
            connect(message)

        }
    }

    /**
     * Sets CONNECTED before the handler runs, so sendMessage called from the handler or from
     * onOpen goes straight to the socket.
     */
    private fun onConnected(response: Response) {
        logd("onConnected", "已连接")
        connectState = ConnectState.CONNECTED
        onConnectedHandler?.invoke(response)
    }

    private fun onMessageReceived(message: String) {
        logd("onMessageReceived", message)
        onMessageReceivedHandler?.invoke(message)

    }

    /**
     * Called from onFailure, onClosed and cancel; the state is set before the handler runs, so the
     * handler already sees a socket that is not connected.
     */
    private fun onDisconnected(code: Int, reason: String) {
        logd("onDisconnected", "code${code}==$reason")
        connectState = ConnectState.UNCONNECT
        onDisconnectedHandler?.invoke(Pair(code, reason))
    }


    private fun logd(tag: String, message: String) {
        KitLogUtils.debug(TAG, "$tag:$message")
    }
}
