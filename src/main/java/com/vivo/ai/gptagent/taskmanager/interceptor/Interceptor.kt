package com.vivo.ai.gptagent.taskmanager.interceptor

import com.vivo.ai.gptagent.taskmanager.aidl.TaskRequest

/**
 * One step a request passes before it is sent; it hands the request on with chain.proceed, or
 * stops the chain by returning without calling it.
 */
interface Interceptor {
    fun intercept(taskRequest: TaskRequest, chain: Chain): TaskRequest

    interface Chain {
        fun proceed(taskRequest: TaskRequest, chain: Chain?): TaskRequest

        fun request(taskRequest: TaskRequest, chain: Chain): TaskRequest?

        fun response(taskRequest: TaskRequest): TaskRequest
    }
}
