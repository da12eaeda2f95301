/*
 * Process-wide entry point that starts one of three chat engines (agent websocket, SSE stream or
 * local model) and shuts it down again. init stores the application context, a fresh session id
 * and the caller's parameter map in KitContext and KitConfig. It then either reconfigures an
 * engine that is already running or builds a new one. Finally it reports the init over KitTrackBus
 * and starts the tracker once per process. Engine handles live in companion fields, so every
 * caller shares them through the single instance, and init and release are synchronized on it so
 * they do not interleave.
 */
package com.vivo.ai.gpt.kit.core

import android.app.Application
import android.content.Context
import android.os.Bundle
import com.vivo.ai.gpt.kit.R
import com.vivo.ai.gpt.kit.core.init.GPTEngineType
import com.vivo.ai.gpt.kit.core.init.InitListener
import com.vivo.ai.gpt.kit.core.manager.AgentSwitchManager
import com.vivo.ai.gpt.kit.core.manager.EngineClientManager
import com.vivo.ai.gpt.kit.core.utils.KitLogUtils
import com.vivo.ai.gpt.kit.ipc.KitTrackBus
import com.vivo.ai.gpt.kit.locallm.ILocalLM
import com.vivo.ai.gpt.kit.locallm.LocalLMImpl
import com.vivo.ai.gpt.kit.sse.IOkHttpSseStream
import com.vivo.ai.gpt.kit.sse.OkHttpSseImpl
import com.vivo.ai.gpt.kit.upload.FileUploadImpl
import com.vivo.ai.gpt.kit.upload.IFileUpload
import com.vivo.ai.gpt.kit.utils.AppInfoUtils
import com.vivo.ai.gpt.kit.websocket.HttpConfig
import com.vivo.ai.gpt.kit.websocket.IAgentSwitchObserver
import com.vivo.ai.gpt.kit.websocket.IWebSocket
import com.vivo.ai.gpt.kit.websocket.WebSocketToAgentImpl
import com.vivo.ai.gpt.kit.websocket.WebSocketToCloudImpl
import com.vivo.ai.gptagent.taskmanager.client.ITaskClient
import com.vivo.ai.gptagent.taskmanager.client.TaskClient
import com.vivo.ai.gptagent.taskmanager.util.Utils
import com.vivo.vcode.TrackerConfig
import com.vivo.vcode.bean.ModuleInfo
import java.util.UUID

class GPTKit private constructor() : IAgentMsgReceiver {
    companion object {
        /**
         * Engine handles stay null until their init runs and are set back to null by release. An
         * engine counts as live only when its handle is non-null and isInit() reports true.
         */
        private var webSocket: IWebSocket? = null
        /**
         * Built once by initWebSocket and reused across re-inits. Only a release of ENGINE_AGENT
         * clears it, so the next agent init builds and registers a new client.
         */
        private var taskClient: ITaskClient? = null
        private var sseStream: IOkHttpSseStream? = null
        /**
         * Created lazily by getFileUpload; release never clears it.
         */
        private var fileUpload: FileUploadImpl? = null
        private var localLM: ILocalLM? = null
        private var msgReceiver: IAgentMsgReceiver? = null
        @JvmField
        val instance = GPTKit()
        /**
         * Keeps the tracker from being configured more than once per process, whichever init path
         * runs first.
         */
        private var trackerInitialized = false

    }

    @Synchronized
    fun init(
        appContext: Context,
        config: GPTEngineType,
        paramsMap: HashMap<String, String>,
        listener: InitListener?
    ) {
        // Without an application context nothing is stored, and the listener, if any, receives
        // code -2000.
        if (appContext.applicationContext == null) {
            listener?.onError(-2000, "Init Failed! ApplicationContext is NULL")
            return
        }
        // Each call replaces the stored context, session id and parameter map, even when the
        // engine is already running. The map is kept by reference, so any later write to paramsMap
        // is visible through KitConfig.
        KitContext.instance.setAppContext(appContext.applicationContext)
        KitContext.instance.setSessionId(UUID.randomUUID().toString())
        KitConfig.instance.setParams(paramsMap)
        if (config == GPTEngineType.ENGINE_AGENT) {
            // An engine that is already initialised is only reconfigured and reported as a
            // success. This early return also skips the track-bus event, the version log and the
            // tracker setup below.
            if (webSocket != null && webSocket!!.isInit()) {
                webSocket?.resetConfig(paramsMap)
                listener?.onSuccess()
                KitLogUtils.info("GPTKit", "webSocketImpl isInit return success")
                return
            }
            initWebSocket(appContext.applicationContext, paramsMap, listener)
        }else if (config == GPTEngineType.ENGINE_SSE) {
            if (sseStream != null && sseStream!!.isInit()) {
                sseStream?.resetConfig(paramsMap)
                listener?.onSuccess()
                KitLogUtils.info("GPTKit", "okHttpSseStream isInit return success")
                return
            }
            initSse(paramsMap, listener)
        }else if (config == GPTEngineType.ENGINE_LOCAL) {
            if (localLM != null && localLM!!.isInit()) {
                localLM?.resetConfig(paramsMap)
                listener?.onSuccess()
                KitLogUtils.info("GPTKit", "localLMImpl isInit return success")
                return
            }
            initLocalLM(paramsMap, listener)
        }
        //ipc 通信透传init事件
        KitTrackBus.sendKitInit(paramsMap)
        KitLogUtils.info(
            "GPTKit", "GPTKit init config = " + config +
                    ", versionName = 3.0.2.1, versioncode = 3021, versionBuildId = 240827_effce816, protocolVersion = " +
                    Utils.getAgentProtocolMetaVersion(appContext.applicationContext) +
                    ", CLIENT_API_RELEASE_ID = bffafb22, TM_SKILL_RELEASE_ID = 5ccb946f"
        )
        // Only the keys are logged, the values may hold credentials
        KitLogUtils.debug("GPTKit", "paramsMap = " + paramsMap.keys)
        // An Application is passed to the tracker as is; any other context is replaced by its
        // application context. Both paths share trackerInitialized, so only the first call has any
        // effect.
        if (appContext is Application){
            initTracker(appContext)
        }else{
            initTrackerWithContext(appContext.applicationContext)
        }
    }

    /**
     * Registers the module with TrackerConfig, taking the module id from a string resource, and
     * then turns tracking on.
     */
    private fun initTracker(application: Application) {
        if (trackerInitialized) {
            return
        }
        TrackerConfig.initByComponent(
            application,
            false,
            ModuleInfo(application.getString(R.string.kit_module_id), "3021", "3.0.2.1", "com.vivo.ai.gpt.kit", 1)
        )
        TrackerConfig.setTrackerEnable(true)
        trackerInitialized = true
    }

    private fun initTrackerWithContext(context: Context) {
        if (trackerInitialized) {
            return
        }
        TrackerConfig.initByComponent(
            context,
            false,
            ModuleInfo(context.getString(R.string.kit_module_id), "3021", "3.0.2.1", "com.vivo.ai.gpt.kit", 1)
        )
        TrackerConfig.setTrackerEnable(true)
        trackerInitialized = true
    }

    val webSocketImpl: IWebSocket?
        get() = webSocket

    /**
     * Creates the upload helper on the first call and caches it. It is initialised with the stored
     * kit parameters only if an agent client is registered at that moment. Later calls return the
     * cached instance without checking again.
     */
    fun getFileUpload(): IFileUpload {
        if (fileUpload == null) {
            val taskClient = EngineClientManager.getAgentClient()
            KitLogUtils.debug("GPTKit", "getFileUpload, taskClient = " + (taskClient != null))
            fileUpload = FileUploadImpl()
            if (taskClient != null) {
                fileUpload!!.init(KitConfig.instance.getParams())
            }
        }
        return fileUpload!!
    }

    fun registerAgentSwitchObserver(appContext: Context, observer: IAgentSwitchObserver) {
        AgentSwitchManager.registerObserver(appContext, observer)
    }

    fun isAgentSwitchEnabled(appContext: Context): Boolean {
        return AgentSwitchManager.isAgentSwitchEnabled(appContext)
    }

    /**
     * Returns true only when the agent's protocol meta version can be read (it is not -1) and is
     * not below the minimum. Otherwise it logs the current and minimum versions. A null
     * application context returns false without logging.
     */
    fun isAgentVersionSupported(appContext: Context): Boolean {
        if (appContext.applicationContext != null) {
            if (Utils.getAgentProtocolMetaVersion(appContext.applicationContext) != -1
                && !Utils.isLowMinGptAgentProtocolVersion(appContext)
            ) {
                return true
            } else {
                KitLogUtils.error(
                    "GPTKit",
                    "GptAgent is low,curAgentVersion = " + Utils.getAgentProtocolMetaVersion(appContext.applicationContext)
                            + " , minAgentVersion = " + Utils.getMinGptAgentProtocolVersion(
                        appContext.applicationContext
                    )
                )
            }
        }
        return false
    }

    /**
     * Stops the engine of the given type only if it is live. For ENGINE_AGENT it also unregisters
     * the client from EngineClientManager and drops taskClient. The SSE and local engines are only
     * uninitialised and cleared. Releasing an engine that is not running does nothing.
     */
    @Synchronized
    fun release(config: GPTEngineType) {
        if (config == GPTEngineType.ENGINE_AGENT) {
            if (webSocket != null && webSocket!!.isInit()) {
                KitLogUtils.info("GPTKit", "GPTKit.release ENGINE_AGENT")
                webSocket?.unInit()
                EngineClientManager.unregisterClient(GPTEngineType.ENGINE_AGENT)
                webSocket = null
                taskClient = null
            }
        }else{
            if (config == GPTEngineType.ENGINE_SSE) {
                if (sseStream != null && sseStream!!.isInit()) {
                    KitLogUtils.info("GPTKit", "GPTKit.release ENGINE_SSE")
                    sseStream?.unInit()
                    sseStream = null
                }
            }
            if (config == GPTEngineType.ENGINE_LOCAL) {
                if (localLM != null && localLM!!.isInit()) {
                    KitLogUtils.info("GPTKit", "GPTKit.release ENGINE_LOCAL")
                    localLM?.unInit()
                    localLM = null
                }
            }
        }

    }

    /**
     * Checks whether the agent app package is installed; initWebSocket picks the websocket
     * implementation from the result.
     */
    private fun checkHasAgent(appContext: Context?) =
        AppInfoUtils.isPackageInstalled("com.vivo.ai.gptagent", appContext!!)

    @Synchronized
    private fun initWebSocket(
        appContext: Context,
        params: HashMap<String, String>,
        listener: InitListener?
    ) {
        // The TaskClient is built once and reused across re-inits until release clears it. Missing
        // timeout keys default to -1; a non-numeric value is passed as null and keeps the default.
        if (taskClient == null) {
            taskClient = TaskClient.Builder()
                .with(appContext)
                .appId(params["appId"])
                .appKey(params["appKey"])
                .type(TaskClient.Type.RemoteWebsocket)
                .resultTimeOutValue(
                    params.getOrDefault(
                        "agentResultTimeOutValue",
                        "-1"
                    ).toIntOrNull()
                )
                .callbackTimeOutValue(
                    params.getOrDefault(
                        "agentCallbackTimeOutValue",
                        "-1"
                    ).toIntOrNull()
                )
                .build()
            // Once the client is built, empty appId or appKey entries in params are filled in from
            // TaskClient. Because this is the same map KitConfig holds, both the websocket init
            // below and KitConfig see the values that are in effect.
            if (params["appId"].isNullOrEmpty()) {
                params["appId"] = TaskClient.appID
            }
            if (params["appKey"].isNullOrEmpty()) {
                params["appKey"] = TaskClient.appKey
            }
            KitLogUtils.info("GPTKit", "GPTKit.init TaskClient")
            // The open id and token entries are copied into HttpConfig only when the client is
            // first built. A later re-init does not pass through this block.
            if (!(params["openId"].isNullOrEmpty())) {
                params["openId"]?.let { HttpConfig.openId = it }
            }
            if (!(params["vivoToken"].isNullOrEmpty())) {
                params["vivoToken"]?.let { HttpConfig.token = it }
            }
            EngineClientManager.registerClient(GPTEngineType.ENGINE_AGENT, taskClient!!)
        }
        // Every call creates a new websocket object: the agent-backed one when the agent app is
        // installed, the cloud one otherwise. Either way it is initialised with the shared
        // TaskClient.
        webSocket = if (checkHasAgent(appContext)) {
            WebSocketToAgentImpl()
        } else {
            KitLogUtils.info("GPTKit", "GPTKit.init checkHasAgent=false")
            WebSocketToCloudImpl()
        }
        val client = taskClient
        if (client != null) {
            webSocket?.init(params, client, listener)
        }
    }

    /**
     * Passes agent messages on to msgReceiver when one is set; otherwise they are dropped.
     */
    override fun onAgentMessage(type: Int, bundle: Bundle) {
        msgReceiver?.onAgentMessage(type, bundle)
    }

    @Synchronized
    private fun initSse(
        params: HashMap<String, String>,
        listener: InitListener?
    ) {
        KitLogUtils.info("GPTKit", "initSSE")
        // Each call builds a fresh SSE engine; init reaches this only when no live SSE engine
        // exists.
        sseStream = OkHttpSseImpl()
        sseStream?.initSse(params, listener)
    }

    @Synchronized
    private fun initLocalLM(
        params: HashMap<String, String>,
        listener: InitListener?
    ) {
        KitLogUtils.info("GPTKit", "initLocalLM")
        // Each call builds a fresh local engine, replacing any handle that was not live.
        localLM = LocalLMImpl()
        localLM?.initEngines(params, listener)
    }

}
