/*
 * Recommendation request payload with three intention levels and extra data, like
 * BaseIntentionRequest.
 */
package com.vivo.ai.gpt.kit.websocket.bean.recommend

import com.google.gson.annotations.SerializedName
import com.vivo.ai.gpt.kit.websocket.bean.base.BaseMessageExtents

/**
 * @description 推荐语入参
 */
open class BaseRecommendRequest : BaseMessageExtents() {
    @SerializedName("first_intention")
    var firstIntention: String = ""

    @SerializedName("second_intention")
    var secondIntention: String = ""

    @SerializedName("third_intention")
    var thirdIntention: String = ""

    /**
     * This is kept as a string, so "{}" is sent as text rather than as a JSON object.
     */
    @SerializedName("extra_data")
    var extraData: String = "{}"
}
