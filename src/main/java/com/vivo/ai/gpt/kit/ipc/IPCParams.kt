/*
 * Mutable holder for one call's code, url, request, respons and message, starting at code -1 with
 * empty strings.
 */
package com.vivo.ai.gpt.kit.ipc

class IPCParams {
    var code =-1
    var url = ""
        get() {
            return field
        }
    var request: Any? = null
    var respons:Any = ""
    var message: String = ""
}
