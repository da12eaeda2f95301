/*
 * Mutable holder for an optimize query; fields default to empty or zero.
 */
package com.vivo.ai.gpt.kit.sse.http

class OptimizeRequest {
var query :String = ""
    var pkg :String = ""
    var experience :Int = 0
    var another :Int = 0
    var lastResult :String = ""
}
