/*
 * Base for requests that adds a context string to the shared parameters.
 */
package com.vivo.ai.gpt.kit.websocket.bean

import com.vivo.ai.gpt.kit.websocket.bean.base.BaseGptParams

open class BaseRequestParams: BaseGptParams() {
    var contextInform: String = ""
}
