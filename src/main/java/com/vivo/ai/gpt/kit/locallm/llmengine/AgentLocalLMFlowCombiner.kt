/*
 * Forwards each streamed model response chunk to the chat listener, and calls onEnd after any
 * chunk whose JSON has is_last set to true. It also gathers input type names and keeps a text
 * buffer that can be cleared.
 */
package com.vivo.ai.gpt.kit.locallm.llmengine

import com.vivo.ai.gpt.kit.core.IChatListener
import com.vivo.ai.gpt.kit.core.utils.KitLogUtils
import org.json.JSONException
import org.json.JSONObject

/**
 * Stream response feed back combiner
 */
class AgentLocalLMFlowCombiner {

    private val typeList = mutableListOf<String>()

    private val buffer = StringBuilder()

    private var chatListener: IChatListener? = null

    /**
     * A chunk that is not a JSON object, or has no is_last, counts as not last; the parse error is
     * logged.
     */
    private fun isLastChunk(chunk: String): Boolean {
        var isLast = false
        try {
            val jo = JSONObject(chunk)
            isLast = jo.optBoolean("is_last")
        } catch (e: JSONException) {
            KitLogUtils.errorWithThrowable("AgentLocalLMFlowCombiner", "parseIsLast error is ", e)
        }
        return isLast
    }

    /**
     * add input types
     */
    fun addTypes(types: ArrayList<String>) {
        if (!types.isEmpty()) {
            typeList.addAll(types)
        }
    }

    fun dispatchResult(result: String) {
        chatListener?.onChatResult(result)
        if (isLastChunk(result)) {
            chatListener?.onEnd()
        }
    }

    fun clearBuffer() {
        buffer.clear()
    }

}
