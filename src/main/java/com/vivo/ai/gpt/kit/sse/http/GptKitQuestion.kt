package com.vivo.ai.gpt.kit.sse.http

/**
 *@Description::  请求参数实体类
 * {
 *   "function_name":"optimize_expression",
 *    "request_id":"xxxx" # 单次请求id，uuid,
 *    "type": 1,
 *    "data": {} # 请求的业务数据
 * }
 */
public class GptKitQuestion {
    /**
     * Each new instance gets a fresh request id, because SseConfig.requestId builds a new random
     * UUID on every read.
     */
    var function_name: String = SseConfig.funtionName
    var request_id: String = SseConfig.requestId
    var type: Int = 1
    /**
     * Serialized by Gson into the "data" field, so callers replace it with their own payload
     * object, such as OptimizeRequest.
     */
    var data: Any = Any()
}
