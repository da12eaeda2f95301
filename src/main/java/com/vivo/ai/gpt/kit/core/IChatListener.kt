/*
 * Chat lifecycle callbacks: start, end, the result's conversation id, server events with their
 * data, and errors that carry quota details.
 */
package com.vivo.ai.gpt.kit.core

import com.vivo.ai.gpt.kit.websocket.bean.constant.EventConstant

interface IChatListener {
    fun onStart()
    fun onEnd()
    fun onChatResult(conversationId: String)
    fun onReceiveEvent(serverEvent: EventConstant.ServerToClient, data: String)
    fun onChatError(
        status: Int,
        quotaExceeded: String,
        quotaAction: String
    )
}
