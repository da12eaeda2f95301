/*
 * Keeps engines in insertion order. Readiness and header updates go to the first AgentEngine
 * found, while release goes to every engine.
 */
package com.vivo.ai.gpt.kit.locallm

import com.vivo.ai.gpt.kit.locallm.llmengine.AgentEngine
import com.vivo.ai.gpt.kit.locallm.llmengine.ILMEngine

class LocalLMTaskDispatcher {

    private val engines = arrayListOf<ILMEngine>()
    private val namedEngines = arrayListOf<Pair<String, ILMEngine>>()

    /** 查找引擎数组中的首个 agent 引擎 */
    private fun findAgentEngine(): AgentEngine? {
        engines.forEach { engine ->
            if (engine is AgentEngine ) {
                return engine
            }
        }
        return null
    }

    /**
     * There is no de-duplication, so adding the same engine twice releases it twice.
     */
    fun addEngine(engine: ILMEngine) {
        engines.add(engine)
    }

    /**
     * Without any AgentEngine, such as in an AIS-only setup, this returns false.
     */
    fun isReady() : Boolean{
        return findAgentEngine()?.isEngineReady() ?: false
    }

    fun releaseAll() {
        engines.forEach { engine ->
            engine.release()
        }
    }

    fun updateConfig(map: HashMap<String, String>) {
        findAgentEngine()?.updateHeaders(map)
    }

    companion object {

    }
}
