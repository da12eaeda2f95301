/*
 * Has the same intention fields as BaseIntentionRequest, but extraData takes any object and
 * defaults to null.
 */
package com.vivo.ai.gpt.kit.websocket.bean.intention

import com.google.gson.annotations.SerializedName
import com.vivo.ai.gpt.kit.websocket.bean.base.BaseMessageExtents

open class BaseIntentionRequestLocal:BaseMessageExtents() {
    @SerializedName("first_intention")
    var firstIntention: String = ""

    @SerializedName("second_intention")
    var secondIntention: String = ""

    @SerializedName("third_intention")
    var thirdIntention: String = ""

    /**
     * Gson writes a non-null value here as nested JSON, and by default it leaves out a null value.
     */
    @SerializedName("extra_data")
    var extraData: Any? = null
}
