/*
 * Sends memory and media-index requests to the Context endpoint through the task client and turns
 * the responses into results. Either init stores the client and sets the app's package name as
 * sender on the shared companion request. Each call then builds a fresh request with newRequest,
 * which copies that sender and adds its own op, JSON body and version header. The suspending
 * methods wait for the callback through syncSendRequest and parse the body only on code 200; any
 * other code gives an empty list or false.
 */
package com.vivo.ai.gpt.kit.memory

import androidx.annotation.Keep
import com.google.gson.reflect.TypeToken
import com.vivo.ai.gpt.kit.core.KitContext
import com.vivo.ai.gpt.kit.core.init.InitListener
import com.vivo.ai.gpt.kit.core.utils.KitLogUtils
import com.vivo.ai.gpt.kit.memory.bean.ChatHistory
import com.vivo.ai.gpt.kit.memory.bean.MediaGetParams
import com.vivo.ai.gpt.kit.memory.bean.MmIndex
import com.vivo.ai.gptagent.taskmanager.aidl.TaskRequest
import com.vivo.ai.gptagent.taskmanager.aidl.TaskResponse
import com.vivo.ai.gptagent.taskmanager.api.ITaskClientCallback
import com.vivo.ai.gptagent.taskmanager.client.ITaskClient
import com.vivo.ai.gptagent.taskmanager.protocol.business.chat.GsonUtils
import com.vivo.ai.gptagent.taskmanager.util.Utils
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

@Keep
class MemoryImpl : IMemory {
    /**
     * Set by either init overload and never reset; isInit reports it.
     */
    private var mIsInit = false

    /**
     * Null until init runs; sendMemoryRequest sends nothing while it is null.
     */
    private var taskClient: ITaskClient? = null
    /**
     * Turns the callback-based send into a suspend call. The coroutine resumes with the response
     * on both success and failure, so callers must check the response code rather than expect an
     * exception.
     */
    private suspend fun syncSendRequest(request: TaskRequest): TaskResponse {
        return suspendCoroutine { continuation ->
            GlobalScope.launch {
                taskClient?.send(request, object : ITaskClientCallback {
                    override fun onSuccess(taskResponse: TaskResponse) {
                        continuation.resume(taskResponse)
                    }

                    override fun onFail(error: String, taskResponse: TaskResponse) {
                        continuation.resume(taskResponse)
                    }
                })
            }
        }
    }


    private fun newRequest(op: String, body: String?): TaskRequest {
        val request = TaskRequest.Builder()
            .addHeadParams(
                "kitProtocolVersion",
                Utils.getCurGptKitProtocolVersion(KitContext.instance.getAppContext()).toString()
            )
            .to("Context")
            .build()
        // Init must run before this call for the request to carry the app's package name as
        // sender.
        request.from = taskRequest.from
        request.op = op
        request.body = body
        return request
    }

    companion object {
        private const val CODE_SUCCESS = 200
        private const val TAG = "MemoryKit"
        /**
         * This one request object is shared by every instance and holds the sender's package name.
         * Each call sends its own request built from it, with its own op and body.
         */
        private var taskRequest: TaskRequest = TaskRequest.Builder()
            .addHeadParams(
                "kitProtocolVersion",
                Utils.getCurGptKitProtocolVersion(KitContext.instance.getAppContext()).toString()
            )
            .to("Context")
            .build()
    }

    override suspend fun createMmIndex(mmIndexList: List<MmIndex>?): List<MmIndex> {
        KitLogUtils.debug(TAG, "createMmIndex $mmIndexList")
        val request = newRequest("media/create_index", GsonUtils.toJson(mmIndexList))
        KitLogUtils.debug(TAG, "syncSendRequest")
        val response = syncSendRequest(request)
        KitLogUtils.debug(TAG, "response $response")
        // Only code 200 is parsed; any other code, including a failed send, yields an empty list.
        if (response.code == CODE_SUCCESS) {
            // The anonymous TypeToken subclass keeps the List<MmIndex> element type at runtime, so
            // Gson builds MmIndex objects instead of maps.
            val result = GsonUtils.fromJson<List<MmIndex>>(
                response.body,
                object : TypeToken<List<MmIndex>>() {}.type
            )
            KitLogUtils.debug(TAG, "createMmIndex res $result")
            return result
        }
        return emptyList()
    }


    override suspend fun getMmIndex(ids: List<String>?): List<MmIndex> {
        KitLogUtils.debug(TAG, "getMmIndex  $ids")
        // The ids are sent inside a MediaGetParams object rather than as a bare list; a null list
        // is passed on as it is.
        val params = MediaGetParams()
        params.ids = ids;
        val response = syncSendRequest(newRequest("media/get_index", GsonUtils.toJson(params)))
        if (response.code == CODE_SUCCESS) {
            val list = GsonUtils.fromJson<List<MmIndex>>(
                response.body,
                object : TypeToken<List<MmIndex>>() {}.type
            )
            KitLogUtils.debug(TAG, "getMmIndex res $list")
            return list
        }
        return emptyList()
    }

    override fun init(taskClient: ITaskClient) {
        KitLogUtils.debug(TAG, "init")
        this.taskClient = taskClient
        // The sender's package name is set on the shared request. The version header is read
        // when each request is built.
        taskRequest.from = KitContext.instance.getAppContext().packageName
        this.mIsInit =true;
    }

    override fun isInit(): Boolean {
        return this.mIsInit
    }

    override suspend fun postMemory(chatHistories: List<ChatHistory>?): Boolean {
        KitLogUtils.debug(TAG, "postMemory $chatHistories")
        val response = syncSendRequest(newRequest("memory/post_memory", GsonUtils.toJson(chatHistories)))
        KitLogUtils.debug(TAG, "response $response")
        // A failure shows only as false; the response body is not read.
        return response.code == CODE_SUCCESS
    }

    /**
     * Unlike the suspending methods, this passes the raw response to the callback, which must
     * check the code itself.
     */
    override fun sendMemoryRequest(op: String, body: String?, callback: ITaskClientCallback) {
        KitLogUtils.debug(TAG, "sendMemoryRequest  $op, $body")

        taskClient?.send(newRequest(op, body), callback)
    }

    /**
     * Does the same setup as init(taskClient), then reports success to the listener at once.
     */
    override fun init(
        paramsMap: HashMap<String, String>,
        taskClient: ITaskClient,
        listener: InitListener?
    ) {
        KitLogUtils.debug(TAG, "init")
        this.taskClient = taskClient
        taskRequest.from = KitContext.instance.getAppContext().packageName
        this.mIsInit =true;
        listener?.onSuccess()
    }
}
