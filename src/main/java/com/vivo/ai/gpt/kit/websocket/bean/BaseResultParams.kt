/*
 * Base for results that adds a status code, a description, an ack flag with its ID and a last-part
 * flag. isSuccessful treats only code 0 as success.
 */
package com.vivo.ai.gpt.kit.websocket.bean

import com.google.gson.annotations.SerializedName
import com.vivo.ai.gpt.kit.websocket.bean.base.BaseGptParams

open class BaseResultParams: BaseGptParams() {
    /**
     *  0 成功 其余失败
     */
    var code: Int = 0
    /**
     * 描述
     */
    var desc: String = ""

    /**
     * 是否需要回调ack
     */
    var ack = false

    @SerializedName("ack_id")
    var ackId: String = ""

    @SerializedName("is_last")
    var isLast: Boolean = true

    fun isSuccessful(): Boolean{
        return code == 0
    }
}
