/*
 * Gives web-socket-style task clients the same base shape: each subclass is an
 * ITaskManagerObserver stub that can receive service pushes and an ITaskClient. The two-int build
 * ignores its arguments and returns this, while build, initBindService, observer registration and
 * send stay abstract.
 */
package com.vivo.ai.gptagent.taskmanager.client.adapter

import android.content.Context

import com.vivo.ai.gptagent.taskmanager.aidl.ITaskManagerObserver
import com.vivo.ai.gptagent.taskmanager.aidl.TaskRequest
import com.vivo.ai.gptagent.taskmanager.api.IBindCallback
import com.vivo.ai.gptagent.taskmanager.api.ITaskClientObserver
import com.vivo.ai.gptagent.taskmanager.client.ITaskClient

abstract class TaskClientRemoteWebSocketBase : ITaskManagerObserver.Stub(), ITaskClient {
    abstract override fun build(context: Context): ITaskClient
    override fun build(context: Context, a: Int, b: Int): ITaskClient {
        return this
    }
    abstract override fun initBindService(callback: IBindCallback)

    abstract override fun registerClientObserver(request: TaskRequest, observer: ITaskClientObserver)

    abstract override fun unregisterClientObserver(request: TaskRequest)

    abstract override fun send(request: TaskRequest)

    companion object {
        private const val TAG = "TaskClientRemoteWebSocketBase"
    }
}
