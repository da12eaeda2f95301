/*
 * Gson model of a recommendation: three intention levels and the suggested query, each under its
 * snake_case JSON key and starting empty.
 */
package com.vivo.ai.gpt.kit.websocket.bean.recommend

import com.google.gson.annotations.SerializedName

/**
 * @description 推荐语：意图与推荐的问句
 */
open class BaseRecommendParams {
    @SerializedName("first_intention")
    var firstIntention: String = ""

    @SerializedName("second_intention")
    var secondIntention: String = ""

    @SerializedName("third_intention")
    var thirdIntention: String = ""

    @SerializedName("query")
    var query: String = ""
}
