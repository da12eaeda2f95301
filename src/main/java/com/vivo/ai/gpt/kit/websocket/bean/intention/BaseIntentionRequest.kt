/*
 * Payload that adds three intention levels and extra data.
 */
package com.vivo.ai.gpt.kit.websocket.bean.intention

import com.google.gson.annotations.SerializedName
import com.vivo.ai.gpt.kit.websocket.bean.base.BaseMessageExtents

open class BaseIntentionRequest:BaseMessageExtents() {
    @SerializedName("first_intention")
    var firstIntention: String = ""

    @SerializedName("second_intention")
    var secondIntention: String = ""

    @SerializedName("third_intention")
    var thirdIntention: String = ""

    /**
     * Because this is a string, Gson writes "{}" as quoted text, not as a nested JSON object.
     */
    @SerializedName("extra_data")
    var extraData: String = "{}"
}
