/*
 * Chooses which local model engines to run from the "localLMType" kit parameter and hands them to
 * one dispatcher, which then answers readiness, config and release calls. The AIS engine is added
 * without checks. The agent engine is added only when the installed agent protocol version is at
 * least 5; otherwise the listener gets error -1000. Readiness and config updates reach only the
 * agent engine.
 */
package com.vivo.ai.gpt.kit.locallm

import com.vivo.ai.gpt.kit.core.KitContext
import com.vivo.ai.gpt.kit.core.init.InitListener
import com.vivo.ai.gpt.kit.core.utils.KitLogUtils
import com.vivo.ai.gpt.kit.locallm.llmengine.AISEngine
import com.vivo.ai.gpt.kit.locallm.llmengine.AgentEngine
import com.vivo.ai.gptagent.taskmanager.client.ITaskClient
import com.vivo.ai.gptagent.taskmanager.util.Utils

class LocalLMImpl : ILocalLM {
    private val tag = "LocalLMImpl"

    private val dispatcher = LocalLMTaskDispatcher()

    private val moduleName = "locallm"
    private val agentVersionErrorCode = -1000
    /**
     * Both flags persist across calls, so an unrecognized type such as "local" keeps the previous
     * choice, and on a first call it adds no engine.
     */
    private var aisEnabled = false

    private var agentEnabled = false

    override fun initEngines(
        kitParams: HashMap<String, String>,
        listener: InitListener?
    ) {
        val localLMType = kitParams["localLMType"] ?: "agent"
        when (localLMType) {
            "ais" -> {
                aisEnabled = true
                agentEnabled = false
            }
            "agent" -> {
                aisEnabled = false
                agentEnabled = true
            }
            "ais|agent" -> {
                aisEnabled = true
                agentEnabled = true
            }
        }
        // With "ais|agent" the same listener goes to both engines. The AIS engine reports success
        // before the agent check runs, so the listener can get a success followed by an error.
        if (aisEnabled) {
            dispatcher.addEngine(AISEngine().initAis(kitParams,listener))
        }
        // Example: a reported protocol version of 4 fails the check, logs, sends -1000 and
        // returns, leaving any AIS engine already added in place.
        if (agentEnabled) {
            // agent 版本校验
            if (Utils.getAgentProtocolMetaVersion(KitContext.appContext ) < 5 ) {
                KitLogUtils.error(tag,"LocalLM initf Fail! GptAgent is low,curAgentVersion = ${Utils.getAgentProtocolMetaVersion(KitContext.appContext)}" +
                        " , minAgentVersion = ${Utils.getMinGptAgentProtocolVersion(KitContext.appContext)}")
                listener?.onError(agentVersionErrorCode,"Init Failed! LocalLM GptAgent need update")
                return
            }
            dispatcher.addEngine(AgentEngine().start(kitParams,listener))
        }
    }

    override fun init(
        kitParams: HashMap<String, String>,
        taskClient: ITaskClient,
        listener: InitListener?
    ) {
        initEngines(kitParams,listener)
    }

    /**
     * For an AIS-only setup this is always false, because readiness comes from the agent engine's
     * bind result.
     */
    override fun isInit(): Boolean {
        return dispatcher.isReady()
    }

    override fun resetConfig(map: HashMap<String, String>) {
        dispatcher.updateConfig(map)
    }

    override fun unInit() {
        super.unInit()
        dispatcher.releaseAll()
    }

}
