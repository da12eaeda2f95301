/*
 * Wraps one transport-specific ITaskClient delegate behind a single client that apps configure
 * through a fluent Builder. Builder.build() runs the constructor, which copies the builder's
 * settings and picks the delegate from the chosen Type and, for websocket, the agent protocol
 * version. Every send path first adds SDK parameters and default interceptors to the request and
 * then forwards it, while binding, observers and destroy pass straight through. appID, appKey,
 * packageName and the two timeouts live in the companion object, so the most recently built
 * client's values are the ones every instance sees.
 */
package com.vivo.ai.gptagent.taskmanager.client

import android.app.Activity
import android.app.Service
import android.content.ComponentCallbacks2
import android.content.Context
import android.content.res.Configuration
import android.text.TextUtils

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

import com.vivo.ai.gptagent.taskmanager.aidl.TaskRequest
import com.vivo.ai.gptagent.taskmanager.aidl.TaskResponse
import com.vivo.ai.gptagent.taskmanager.api.IBindCallback
import com.vivo.ai.gptagent.taskmanager.api.ITaskClientCallback
import com.vivo.ai.gptagent.taskmanager.api.ITaskClientObserver
import com.vivo.ai.gptagent.taskmanager.client.adapter.TaskClientRemote
import com.vivo.ai.gptagent.taskmanager.client.adapter.TaskClientRemoteLLM
import com.vivo.ai.gptagent.taskmanager.client.adapter.TaskClientRemoteWebSocket
import com.vivo.ai.gptagent.taskmanager.client.adapter.TaskClientRemoteWebSocketOptic
import com.vivo.ai.gptagent.taskmanager.protocol.TaskEventUtil
import com.vivo.ai.gptagent.taskmanager.util.LogUtils
import com.vivo.ai.gptagent.taskmanager.util.Utils

/**
 * Also registered as ComponentCallbacks2, but its callbacks only log and do not change the
 * delegate.
 */
class TaskClient private constructor(builder: Builder) : ITaskClient,
    ComponentCallbacks2 {
    private val TAG = "TaskClient"

    /**
     * Delegate chosen by initBuilder; every ITaskClient call except the unused-argument build
     * overload ends up here.
     */
    private lateinit var taskClient: ITaskClient
    private lateinit var mContext: Context

    private lateinit var type: Type

    /**
     * These initial values are always replaced in init by the Builder's values, whose kitName
     * defaults to "gptkit".
     */
    private var kitName: String = "default"
    private var kitVersion: String = "v1.0";
    private var interceptorList: String = "";
    private lateinit var moderationType: String;

    /**
     * Selects the delegate family; RemoteWebsocket additionally splits on the agent protocol
     * version.
     */
    enum class Type {
        Remote,
        RemoteWebsocket,
        LLM
    }

    companion object {
        var appID: String = ""
            private set
        var appKey: String = ""
            private set
        var packageName: String = ""
            private set
        /**
         * -1 means "not configured"; these stay publicly writable, so code outside the builder can
         * change them after construction.
         */
        var agentResultTimeOutValue: Int = -1
        var agentCallbackTimeoutValue: Int = -1
    }

    init {
        this.mContext = builder.context
        appID = builder.appID
        appKey = builder.appKey
        packageName = builder.context.packageName
        this.type = builder.type;
        this.kitName = builder.kitName
        this.kitVersion = builder.kitVersion
        this.interceptorList = builder.interceptorList
        this.moderationType = builder.moderationType
        agentResultTimeOutValue = builder.agentResultTimeOutValue
        agentCallbackTimeoutValue = builder.agentCallbackTimeoutValue
        // initBuilder assigns taskClient itself and also returns it, so this assignment stores the
        // same object.
        taskClient = initBuilder(builder)
    }

    private fun initBuilder(builder: Builder): ITaskClient {
        this.mContext = builder.context
        appID = builder.appID
        appKey = builder.appKey
        // This overwrites the packageName set in init with builder.packageName. That field is
        // filled by every with overload.
        packageName = builder.packageName
        this.type = builder.type
        this.moderationType = builder.moderationType
        agentResultTimeOutValue = builder.agentResultTimeOutValue
        agentCallbackTimeoutValue = builder.agentCallbackTimeoutValue
        // Only the RemoteWebsocket branch reads the timeouts; Remote and LLM build with the
        // context alone.
        when (type) {
            Type.Remote -> {
                taskClient = TaskClientRemote().build(mContext)
            }

            Type.RemoteWebsocket -> {
                // 判断agent协议版本是否大于3.0.0
                val agentProtocolVersionOver3 = Utils.isAgentProtocolVersionOver3(mContext);
                taskClient = if (agentProtocolVersionOver3) {
                    // 大于3.0.0的版本走光学输入输出，需要判断客户端builder是否配置了等待结果超时时间和回调超时时间
                    // 配置了就按照客户端配置的时间去走
                    if (agentResultTimeOutValue == -1 && agentCallbackTimeoutValue == -1) {
                        TaskClientRemoteWebSocketOptic().build(mContext)
                    } else {
                        LogUtils.i(
                            TAG,
                            "build agentResultTimeOutValue =${agentResultTimeOutValue},agentCallbackTimeoutValue=${agentCallbackTimeoutValue}"
                        );
                        TaskClientRemoteWebSocketOptic().build(
                            mContext,
                            agentResultTimeOutValue,
                            agentCallbackTimeoutValue
                        )
                    }
                } else {
                    // 不大于3.0.0的版本走WebSocket输入输出
                    TaskClientRemoteWebSocket().build(mContext)
                }

            }

            Type.LLM -> {
                taskClient = TaskClientRemoteLLM().build(mContext)
            }
        }
        return taskClient
    }

    override fun destroy() {
        taskClient.destroy()
    }

    override fun initBindService(callback: IBindCallback) {
        taskClient.initBindService(callback)
    }

    /**
     * These three memory and configuration callbacks only log, so no state reacts to trimming or
     * config changes.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        LogUtils.d(TAG, "newConfig:$newConfig")
    }

    override fun onLowMemory() {
        LogUtils.d(TAG, "onLowMemory:onLowMemory")
    }

    override fun onTrimMemory(level: Int) {
        LogUtils.d(TAG, "onTrimMemory:onTrimMemory")
    }

    override fun registerClientObserver(
        taskRequest: TaskRequest,
        observer: ITaskClientObserver
    ) {
        taskClient.registerClientObserver(taskRequest, observer)
    }

    override fun send(taskRequest: TaskRequest) {
        // Stamps kit name, version and moderation type onto the request before it reaches the
        // delegate; the same three steps repeat in each send variant.
        TaskEventUtil.creatorSdkParams(mContext, taskRequest, kitName, kitVersion, moderationType)
        // The client-wide list is a fallback, not a merge: a request carrying "A" keeps "A", while
        // an empty one receives the builder's list, e.g. "Moderation-Interceptor|B".
        if (taskRequest.interceptorList.isEmpty()) {
            taskRequest.interceptorList = interceptorList
        }

        taskClient.send(taskRequest)
    }

    override fun sendSync(taskRequest: TaskRequest): TaskResponse {
        // Routes through the two-argument overload with a null callback, so SDK parameters and
        // interceptors are applied there exactly once.
        return sendSync(taskRequest, null)
    }

    override fun unregisterClientObserver(taskRequest: TaskRequest) {
        taskClient.unregisterClientObserver(taskRequest)
    }

    /**
     * This rebuilds the existing delegate with the given context and returns this wrapper, so
     * calls on the returned object keep the kit-info and interceptor defaults that send adds.
     */
    override fun build(context: Context): ITaskClient {
        taskClient.build(context)
        return this
    }

    /**
     * The arguments are ignored here and the delegate is left as is; timeouts only take effect
     * through the Builder.
     */
    override fun build(
        context: Context,
        resultTimeOutValue: Int,
        callbackTimeoutValue: Int
    ): ITaskClient {
        return this
    }

    override fun sendSync(
        taskRequest: TaskRequest,
        callback: ITaskClientCallback?
    ): TaskResponse {
        val build = TaskResponse.Builder().build()
        TaskEventUtil.creatorSdkParams(mContext, taskRequest, kitName, kitVersion, moderationType)
        if (taskRequest.interceptorList.isEmpty()) {
            taskRequest.interceptorList = interceptorList
        }
        return taskClient.sendSync(taskRequest, callback)
    }

    override fun send(taskRequest: TaskRequest, callback: ITaskClientCallback) {
        TaskEventUtil.creatorSdkParams(mContext, taskRequest, kitName, kitVersion, moderationType)
        if (taskRequest.interceptorList.isEmpty()) {
            taskRequest.interceptorList = interceptorList
        }
        taskClient.send(taskRequest, callback)
    }

    /**
     * Fluent builder; a with overload must run before appId, appKey or build, because context is
     * lateinit and reading it earlier throws UninitializedPropertyAccessException.
     */
    class Builder {
        lateinit var context: Context
        var appID: String = ""
        var appKey: String = ""
        var packageName: String = ""
        var kitName: String = "gptkit"
        var kitVersion: String = "v1.0"
        /**
         * Defaults to RemoteWebsocket, so a builder that never calls type gets the websocket or
         * optic delegate.
         */
        var type: Type = Type.RemoteWebsocket
        var interceptorList: String = ""
        /**
         * Sent as-is with every request unless addModeration replaces it.
         */
        var moderationType: String = "NO_MODERATION"
        var agentResultTimeOutValue: Int = -1
        var agentCallbackTimeoutValue: Int = -1

        /**
         * Each with overload records packageName. The appId and appKey fallbacks read metadata
         * through packageName, so they need a with overload to have been called first.
         */
        fun with(context: Context): Builder {
            this.context = context
            this.packageName = context.packageName
            return this
        }

        fun with(activity: Activity): Builder {
            this.context = activity
            this.packageName = activity.packageName
            return this
        }

        fun with(fragmentActivity: FragmentActivity): Builder {
            this.context = fragmentActivity
            this.packageName = fragmentActivity.packageName
            return this
        }

        /**
         * The fragment must be attached: fragment.context is null otherwise and the !! throws a
         * NullPointerException.
         */
        fun with(fragment: Fragment): Builder {
            this.context = fragment.context!!
            this.packageName = this.context.packageName
            return this
        }

        fun with(service: Service): Builder {
            this.context = service
            this.packageName = service.packageName
            return this
        }

        /**
         * Choosing LLM appends the moderation interceptor each time it is called, and a later type
         * change does not remove it.
         */
        fun type(type: Type): Builder {
            this.type = type;
            if (type == Type.LLM) {
                addInterceptor("Moderation-Interceptor");
            }
            return this
        }

        fun kitInfo(kitName: String, kitVersion: String): Builder {
            this.kitName = kitName
            this.kitVersion = kitVersion
            return this
        }

        /**
         * A null or empty id falls back to the application meta-data value under
         * "vivo-gptkit-appid", or "" when that is absent.
         */
        fun appId(appID: String?): Builder {
            if (appID != null && appID.isNotEmpty()) {
                this.appID = appID
            } else {
                this.appID = Utils.getStringMetaData(
                    context,
                    packageName,
                    "vivo-gptkit-appid", ""
                );
            }

            return this
        }

        /**
         * Same fallback as appId, reading "vivo-gptkit-appkey" instead.
         */
        fun appKey(appKey: String?): Builder {
            if (appKey != null && appKey.isNotEmpty()) {
                this.appKey = appKey
            } else {
                this.appKey = Utils.getStringMetaData(
                    context,
                    packageName,
                    "vivo-gptkit-appkey", ""
                );
            }

            return this
        }

        /**
         * Joins names with "|": starting empty, adding "A" gives "A", then adding "B" gives "A|B".
         * Duplicates are not filtered.
         */
        fun addInterceptor(interceptor: String): Builder {
            this.interceptorList =
                if (!TextUtils.isEmpty(interceptorList))
                    interceptorList + "|" + interceptor
                else
                    interceptor
            return this
        }

        /**
         * Replaces rather than appends, so only the last call's value is kept.
         */
        fun addModeration(moderationType: String): Builder {
            this.moderationType = moderationType;
            return this;
        }


        /**
         * A null argument keeps the previous value, which is -1 unless set earlier; any non-null
         * value, including -1, is stored.
         */
        fun resultTimeOutValue(value: Int?): Builder {
            if (value !== null) {
                agentResultTimeOutValue = value;
            }
            return this;
        }

        /**
         * Same null handling as resultTimeOutValue; setting either timeout steers websocket
         * construction to the timeout overload.
         */
        fun callbackTimeOutValue(value: Int?): Builder {
            if (value !== null) {
                agentCallbackTimeoutValue = value;
            }
            return this;
        }

        /**
         * Each call creates a new TaskClient, which overwrites the shared companion values such as
         * appID and packageName.
         */
        fun build(): ITaskClient {
            return TaskClient(this)
        }
    }
}
