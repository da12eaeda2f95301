/*
 * Keeps one task client per engine type and hands out the client used for agent requests.
 */
package com.vivo.ai.gpt.kit.core.manager

import com.vivo.ai.gpt.kit.core.KitConfig
import com.vivo.ai.gpt.kit.core.KitContext
import com.vivo.ai.gpt.kit.core.init.GPTEngineType
import com.vivo.ai.gptagent.taskmanager.client.ITaskClient
import com.vivo.ai.gptagent.taskmanager.client.TaskClient

object EngineClientManager {
    // 一个engine对应一个对象
    private val clients = HashMap<GPTEngineType, ITaskClient>()

    fun getAgentClient(): ITaskClient? {
        // prefers the agent client, then the local one; otherwise builds a websocket agent client
        if (clients.containsKey(GPTEngineType.ENGINE_AGENT)) {
            return clients[GPTEngineType.ENGINE_AGENT]
        }
        if (clients.isNotEmpty() && clients.containsKey(GPTEngineType.ENGINE_LOCAL)) {
            return clients[GPTEngineType.ENGINE_LOCAL]
        }
        // appId and appKey must be present in the KitConfig params as strings, or the as String
        // casts throw. The built client is cached under ENGINE_AGENT, so later calls return it.
        val client = TaskClient.Builder()
            .with(KitContext.instance.getAppContext())
            .appId(KitConfig.instance.getParams()["appId"] as String)
            .appKey(KitConfig.instance.getParams()["appKey"] as String)
            .type(TaskClient.Type.RemoteWebsocket)
            .build()
        clients[GPTEngineType.ENGINE_AGENT] = client
        return client
    }

    /**
     * Replaces any client already held for that engine type. getAgentClient consults only
     * ENGINE_AGENT and ENGINE_LOCAL.
     */
    fun registerClient(engineType: GPTEngineType, taskClient: ITaskClient) {
        clients[engineType] = taskClient
    }

    fun unregisterClient(engineType: GPTEngineType) {
        clients.remove(engineType)
    }


}
