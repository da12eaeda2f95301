/*
 * Holds one protocol message: its result code, ids, routing types, payload and acknowledgement
 * fields. It converts the message to and from JSON through Gson. Each new instance gets fresh
 * random request and trace ids and the current time. parseFromBody can parse the "data" object
 * again into a class the caller gives, and it returns an empty default instance if anything fails.
 */
package com.vivo.ai.gptagent.taskmanager.protocol.business.chat

import com.google.gson.JsonParser
import com.vivo.ai.gptagent.taskmanager.util.LogUtils
import java.io.Serializable
import java.util.UUID
import org.json.JSONObject
import org.json.JSONTokener

/**
 * 协议共享数据
 */
open class GptParams : Serializable {

    var code: Int = -1
    var sid: String = ""
    var request_id = UUID.randomUUID().toString()
    var request_time = System.currentTimeMillis()
    var trace_id = UUID.randomUUID().toString()
    var main_type = "data"
    var subs_type = ""
    var data: Any? = ""

    var ack_id = ""
    var desc = ""
    var is_last = true

    var ack = false

    // 自定参数
    var auto_tts: Boolean = false
    var keyboard_auto_tts: Boolean = false
    var voice_auto_tts: Boolean = false
    var inputmode: String = ""
    var experience: Boolean = false


    companion object {
        // 序列化UID，固定，不修改
        private const val serialVersionUID = -2917817L

        fun parseFromBody(body: String): GptParams {
            return GsonUtils.fromJson(body, GptParams::class.java)
        }

        fun <T> parseFromBody(body: String, clazz: Class<T>): GptParams {
            try {
                // If "data" is missing or is not a JSON object, for example a plain string, this
                // line throws and the method falls through to return a default GptParams.
                val dataInfo = JsonParser.parseString(body).asJsonObject.get("data")
                val dataStr = dataInfo.asJsonObject.toString()
                // The first Gson pass fills data generically, and this step replaces it with an
                // instance of clazz built from the same "data" JSON.
                return GsonUtils.fromJson(body, GptParams::class.java).apply {
                    data = GsonUtils.fromJson(dataStr, clazz)
                }
            } catch (e: Exception) {
                LogUtils.e("GptParams", "parseFromBody failed, e: ${e.message}")
            }

            return GptParams()
        }
    }

    /**
     * Copies only the protocol fields. auto_tts, keyboard_auto_tts, voice_auto_tts, inputmode and
     * experience keep their defaults in the copy, and the copy shares the same data object
     * reference.
     */
    fun copy(): GptParams {
        return GptParams().run {
            code = this@GptParams.code
            sid = this@GptParams.sid
            request_id = this@GptParams.request_id
            request_time = this@GptParams.request_time
            trace_id = this@GptParams.trace_id
            main_type = this@GptParams.main_type
            subs_type = this@GptParams.subs_type
            data = this@GptParams.data
            ack_id = this@GptParams.ack_id
            desc = this@GptParams.desc
            is_last = this@GptParams.is_last
            ack = this@GptParams.ack
            this
        }
    }

    /**
     * Serializes data back to JSON and reads its "text" field. It yields "" when data is not a
     * JSON object, such as the default empty string, or when the object has no "text" field.
     */
    fun getTextMessage(): String {
        return (JSONTokener(GsonUtils.toJson(data)).nextValue() as? JSONObject)?.optString("text") ?: ""
    }

    val isSuccessful: Boolean
        get() = code == 0

    override fun toString(): String {
        return "GptParams(code=$code, sid='$sid', request_id='$request_id', " +
                "request_time=$request_time, trace_id='$trace_id', main_type='$main_type', " +
                "subs_type='$subs_type', data=$data, " +
                "ack_id='$ack_id', desc='$desc', is_last=$is_last, ack=$ack, " +
                "isSuccessful=$isSuccessful)"

    }
}
