/*
 * Gives task client adapters a common base: the overload of build that takes a context and two
 * ints returns this same instance unchanged, while every other ITaskClient operation listed here,
 * including the one-argument build, is left abstract for subclasses.
 */
package com.vivo.ai.gptagent.taskmanager.client.adapter

import android.content.Context

import com.vivo.ai.gptagent.taskmanager.aidl.TaskRequest
import com.vivo.ai.gptagent.taskmanager.aidl.TaskResponse
import com.vivo.ai.gptagent.taskmanager.api.ITaskClientCallback
import com.vivo.ai.gptagent.taskmanager.api.ITaskClientObserver
import com.vivo.ai.gptagent.taskmanager.client.ITaskClient

abstract class TaskClientAdapterBase:ITaskClient {
    /**
     * Both integer arguments are ignored and nothing is bound or configured, so subclasses that
     * need this overload to act must override it.
     */
    override fun build(context: Context, a: Int, b: Int): ITaskClient {
        return this
    }
    abstract override fun build(context: Context): ITaskClient

    abstract override fun registerClientObserver(request: TaskRequest, observer: ITaskClientObserver)

    abstract override fun unregisterClientObserver(request: TaskRequest)

    abstract override fun send(request: TaskRequest)

    abstract override fun sendSync(request: TaskRequest): TaskResponse

    abstract override fun sendSync(request: TaskRequest, callback: ITaskClientCallback?): TaskResponse

    abstract override fun send(request: TaskRequest, observer: ITaskClientCallback)

    abstract override fun destroy()
}
