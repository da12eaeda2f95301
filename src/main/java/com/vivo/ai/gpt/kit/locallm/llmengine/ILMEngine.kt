package com.vivo.ai.gpt.kit.locallm.llmengine

/**
 * Local model engine
 */
interface ILMEngine {

    /**
     * Frees the resources held by the local model engine.
     */
    fun release()

}
