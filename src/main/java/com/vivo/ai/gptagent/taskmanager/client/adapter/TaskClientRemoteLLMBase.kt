/*
 * Supplies a base for task clients that are both an AIDL ITaskManagerObserver stub, so the service
 * can push responses straight to them, and ITaskClient implementations. The two-int build returns
 * this unchanged, the other listed operations stay abstract, and the companion publishes two
 * numeric error codes.
 */
package com.vivo.ai.gptagent.taskmanager.client.adapter

import android.content.Context

import com.vivo.ai.gptagent.taskmanager.aidl.ITaskManagerObserver
import com.vivo.ai.gptagent.taskmanager.aidl.TaskRequest
import com.vivo.ai.gptagent.taskmanager.api.IBindCallback
import com.vivo.ai.gptagent.taskmanager.api.ITaskClientObserver
import com.vivo.ai.gptagent.taskmanager.client.ITaskClient

abstract class TaskClientRemoteLLMBase: ITaskManagerObserver.Stub(), ITaskClient {
    abstract override fun build(context: Context): ITaskClient

    override fun build(context: Context, a: Int, b: Int): ITaskClient {
        return this
    }

    abstract override fun initBindService(callback: IBindCallback)

    abstract override fun registerClientObserver(request: TaskRequest, observer: ITaskClientObserver)

    abstract override fun unregisterClientObserver(request: TaskRequest)

    abstract override fun send(request: TaskRequest)

    companion object {
        private const val TAG = "TaskClientRemoteLLMBase"
        const val ERROR_LOCAL2 = 402
        const val ERROR_LOCAL3 = 403
    }
}
