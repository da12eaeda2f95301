/*
 * Passes a request through a list of interceptors in order. Each proceed hands it to the
 * interceptor at index along with a new processor for index + 1. Past the end, it goes to the
 * given chain's request, and this class's own request calls response, which returns the request
 * unchanged.
 */
package com.vivo.ai.gptagent.taskmanager.interceptor

import com.vivo.ai.gptagent.taskmanager.aidl.TaskRequest
import com.vivo.ai.gptagent.taskmanager.interceptor.Interceptor.Chain
import com.vivo.ai.gptagent.taskmanager.util.LogUtils

class TaskRealChainProcessor(var index: Int, val interceptorList: MutableList<Interceptor>) :
    Interceptor.Chain {
    companion object {
        const val TAG = "TaskRealChainProcessor"
    }

    override fun proceed(taskRequest: TaskRequest, chain: Chain?): TaskRequest {
        var resultRequest = taskRequest
        // With two interceptors this branch runs at index 2. A null chain returns the input as is.
        if (index >= interceptorList.size) {
            if (chain != null) {
                chain.request(taskRequest, chain)?.let { resultRequest = it }
            }
        } else {
            //按顺序执行每个拦截器，用户如果不调用proceed，就不会执行后续拦截器，最后会走到request
            val interceptor: Interceptor = interceptorList[index]
            val nextChain = TaskRealChainProcessor(index + 1, interceptorList)
            // Also advances this processor, so a second proceed on the same object runs the next
            // interceptor.
            index += 1
            resultRequest = interceptor.intercept(taskRequest, nextChain)
        }
        return resultRequest
    }

    override fun request(taskRequest: TaskRequest, chain: Chain): TaskRequest {
        LogUtils.d(TAG, "send ")

        return chain.response(taskRequest)
    }

    override fun response(taskRequest: TaskRequest): TaskRequest {

        return taskRequest
    }
}
