/*
 * Defines the kit's chat socket API on top of IKitInit. It can send chat messages in three forms:
 * request params, a plain string or message extents. It can also send client events, intention,
 * recommend and pre-recommend requests, each with an overload that also takes BaseGptParams. The
 * rest covers cancelling or resetting a chat, resetting the connection, and registering a listener
 * that unregisterListener removes without taking an argument.
 */
package com.vivo.ai.gpt.kit.websocket

import com.vivo.ai.gpt.kit.core.IChatListener
import com.vivo.ai.gpt.kit.core.IKitInit
import com.vivo.ai.gpt.kit.websocket.bean.BaseRequestParams
import com.vivo.ai.gpt.kit.websocket.bean.base.BaseGptParams
import com.vivo.ai.gpt.kit.websocket.bean.base.BaseMessageExtents
import com.vivo.ai.gpt.kit.websocket.bean.constant.EventConstant
import com.vivo.ai.gpt.kit.websocket.bean.intention.BaseIntentionRequest
import com.vivo.ai.gpt.kit.websocket.bean.recommend.BaseRecommendRequest
import com.vivo.ai.gpt.kit.websocket.bean.recommend.pre.PreRecommendRequest

import java.util.ArrayList

interface IWebSocket : IKitInit {
    fun sendChat(params: BaseRequestParams)
    fun sendChat(message: String)
    fun sendChat(extents: BaseMessageExtents)
    /**
     * evenName selects the client-to-server event, and data is the payload sent with it.
     */
    fun sendEvent(evenName: EventConstant.ClientToServer, data: String)
    fun registerListener(listener: IChatListener)
    fun unregisterListener()

    fun sendIntention(
        request: BaseIntentionRequest, params: BaseGptParams
    )

    fun sendIntention(request: BaseIntentionRequest)

    fun sendRecommend(request: BaseRecommendRequest)

    fun sendRecommend(request: BaseRecommendRequest, params: BaseGptParams)

    fun cancelChat()

    fun requestPreRecommend(request: PreRecommendRequest)

    fun requestPreRecommend(request: PreRecommendRequest, params: BaseGptParams)

    fun resetChat()
    fun addFlowSubTypes(subTypes: ArrayList<String>)
    fun resetConnect()
}
