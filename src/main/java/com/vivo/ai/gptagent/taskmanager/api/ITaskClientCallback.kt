package com.vivo.ai.gptagent.taskmanager.api

import com.vivo.ai.gptagent.taskmanager.aidl.TaskResponse

/**
 * The answer to one send with a callback.
 */
interface ITaskClientCallback {
    fun onSuccess(taskResponse: TaskResponse)
    fun onFail(error: String, taskResponse: TaskResponse)
}
