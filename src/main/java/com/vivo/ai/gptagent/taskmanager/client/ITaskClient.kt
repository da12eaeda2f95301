package com.vivo.ai.gptagent.taskmanager.client

import android.content.Context
import com.vivo.ai.gptagent.taskmanager.aidl.TaskRequest
import com.vivo.ai.gptagent.taskmanager.aidl.TaskResponse
import com.vivo.ai.gptagent.taskmanager.api.IBindCallback
import com.vivo.ai.gptagent.taskmanager.api.ITaskClientCallback
import com.vivo.ai.gptagent.taskmanager.api.ITaskClientObserver

/**
 * Interface for a task client used to build, send, and receive tasks.
 */
interface ITaskClient {

    /**
     * Builds an instance of the task client.
     *
     * @param context The application context.
     * @return An instance of [ITaskClient].
     */
    fun build(context: Context): ITaskClient

    /**
     * Builds an instance of the task client with two additional integer settings.
     *
     * @param context The application context.
     * @param minVersion The first integer setting.
     * @param maxVersion The second integer setting.
     * @return An instance of [ITaskClient].
     */
    fun build(context: Context, minVersion: Int, maxVersion: Int): ITaskClient

    /**
     * Destroys the current instance of the task client.
     */
    fun destroy()

    /**
     * Initializes the binding service for the task client, providing a callback for when binding is complete.
     *
     * @param callback [IBindCallback] to notify when binding is complete.
     */
    fun initBindService(callback: IBindCallback)

    /**
     * Sends a task request to the task manager.
     *
     * @param taskRequest The [TaskRequest] to be sent.
     */
    fun send(taskRequest: TaskRequest)

    /**
     * Sends a task request to the task manager with a callback for the response.
     *
     * @param taskRequest The [TaskRequest] to be sent.
     * @param callback [ITaskClientCallback] to receive the [TaskResponse].
     */
    fun send(taskRequest: TaskRequest, callback: ITaskClientCallback)

    /**
     * Sends a task request to the task manager and returns its response.
     *
     * @param taskRequest The [TaskRequest] to be sent.
     * @return The [TaskResponse] received from the task manager.
     */
    fun sendSync(taskRequest: TaskRequest): TaskResponse

    /**
     * Sends a task request to the task manager with a callback and returns its response.
     *
     * @param taskRequest The [TaskRequest] to be sent.
     * @param callback [ITaskClientCallback] to receive the [TaskResponse].
     * @return The [TaskResponse] received from the task manager.
     */
    fun sendSync(taskRequest: TaskRequest, callback: ITaskClientCallback?): TaskResponse

    /**
     * Registers a client observer for the given task request.
     *
     * @param taskRequest The [TaskRequest] representing the task to observe.
     * @param observer The [ITaskClientObserver] to register.
     */
    fun registerClientObserver(taskRequest: TaskRequest, observer: ITaskClientObserver)

    /**
     * Unregisters a previously registered client observer.
     *
     * @param taskRequest The [TaskRequest] associated with the observer.
     */
    fun unregisterClientObserver(taskRequest: TaskRequest)
}
