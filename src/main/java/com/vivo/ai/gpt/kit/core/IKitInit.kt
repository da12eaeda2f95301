/*
 * Start-up contract for an engine, taking parameters and a task client. unInit and resetConfig do
 * nothing unless an implementation overrides them.
 */
package com.vivo.ai.gpt.kit.core

import com.vivo.ai.gpt.kit.core.init.InitListener
import com.vivo.ai.gptagent.taskmanager.client.ITaskClient

interface IKitInit {
    fun init(
        params: HashMap<String, String>,
        vTaskClient: ITaskClient,
        listener: InitListener?
    )

    fun isInit(): Boolean
    fun unInit(){

    }
    fun resetConfig(map: HashMap<String, String>){

    }
}
