package com.vivo.ai.gptagent.taskmanager.api

import com.vivo.ai.gptagent.taskmanager.aidl.TaskResponse

/**
 * Receives every response pushed for a registered request, for example each piece of a streamed answer.
 */
interface ITaskClientObserver {
    fun onReceive(taskResponse: TaskResponse)
}
