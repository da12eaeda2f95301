/*
 * Default payload for the data field: a generation flag, user status, text, a multiround marker
 * ("0" by default) and a page path.
 */
package com.vivo.ai.gpt.kit.websocket.bean.base

import com.google.gson.annotations.SerializedName

open class BaseMessageExtents {
    @SerializedName("gpt_generate")
    var gptGenerate: Int = 0

    /**
     * 用户状态
     */
    @SerializedName("user_status")
    var userStatus = 0

    var text: String = ""

    /**
     * 多轮
     */
    var multiround: String = "0"

    @SerializedName("page_path")
    var pagePath: String = ""
}
