/*
 * An element whose content is a list of arbitrary values, starting empty.
 */
package com.vivo.ai.gpt.kit.websocket.bean.recommend.pre

import com.google.gson.annotations.SerializedName

class PreRecTextElement : BasePreRecommendElement() {
    @SerializedName("element_content")
    var elementContent: ArrayList<Any>  = arrayListOf()
}
