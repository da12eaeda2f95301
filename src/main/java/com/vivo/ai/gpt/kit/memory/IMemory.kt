/*
 * Declares the memory kit contract: after init with a task client, callers send raw operations
 * with a callback, or suspend while MmIndex entries are created or fetched and chat histories
 * posted.
 */
package com.vivo.ai.gpt.kit.memory

import com.vivo.ai.gpt.kit.core.IKitInit
import com.vivo.ai.gpt.kit.memory.bean.ChatHistory
import com.vivo.ai.gpt.kit.memory.bean.MmIndex
import com.vivo.ai.gptagent.taskmanager.api.ITaskClientCallback
import com.vivo.ai.gptagent.taskmanager.client.ITaskClient

interface IMemory : IKitInit {
    fun init(taskClient: ITaskClient)

    fun sendMemoryRequest(op: String, body: String?, callback: ITaskClientCallback)

    suspend fun createMmIndex(mmIndexList: List<MmIndex>?): List<MmIndex>

    suspend fun getMmIndex(ids: List<String>?): List<MmIndex>

    suspend fun postMemory(chatHistories: List<ChatHistory>?): Boolean

}
