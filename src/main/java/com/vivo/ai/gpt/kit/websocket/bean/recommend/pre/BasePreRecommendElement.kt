/*
 * Common fields of a pre-recommendation element: its type and its source.
 */
package com.vivo.ai.gpt.kit.websocket.bean.recommend.pre

import com.google.gson.annotations.SerializedName

open class BasePreRecommendElement {
    @SerializedName("element_type")
    var elementType: String = ""

    var source: String = ""
}
