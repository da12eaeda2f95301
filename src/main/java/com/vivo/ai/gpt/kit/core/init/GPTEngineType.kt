package com.vivo.ai.gpt.kit.core.init

/**
 * The three engines GPTKit can start: the agent over websocket, plain SSE over http, and the local model.
 */
enum class GPTEngineType {
    ENGINE_AGENT,
    ENGINE_SSE,
    ENGINE_LOCAL
}
