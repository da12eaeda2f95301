/*
 * Connects to a remote task manager service over binder, then relays observer registrations, sends
 * and replies through it. Every call that needs the service is posted to one background handler
 * thread created in build. On that thread, checkBindConnected either finds the service bound or
 * queues a bind, and the call re-posts itself until onServiceConnected marks the binding. Binding
 * state, context, service proxy, observer, the registered request and its unique ID live in the
 * companion object and are shared by all instances, while pending per-call callbacks are per
 * instance. build must run before any other call.
 */
package com.vivo.ai.gptagent.taskmanager.client.adapter

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Handler
import android.os.HandlerThread
import android.os.IBinder
import android.os.RemoteException
import com.vivo.ai.gpt.kit.ResponseUtils
import com.vivo.ai.gptagent.taskmanager.aidl.ITaskManagerCallback
import com.vivo.ai.gptagent.taskmanager.aidl.ITaskManagerService
import com.vivo.ai.gptagent.taskmanager.aidl.TaskRequest
import com.vivo.ai.gptagent.taskmanager.aidl.TaskResponse
import com.vivo.ai.gptagent.taskmanager.api.IBindCallback
import com.vivo.ai.gptagent.taskmanager.api.ITaskClientCallback
import com.vivo.ai.gptagent.taskmanager.api.ITaskClientObserver
import com.vivo.ai.gptagent.taskmanager.client.ITaskClient
import com.vivo.ai.gptagent.taskmanager.protocol.TaskConstant
import com.vivo.ai.gptagent.taskmanager.util.LogUtils
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

class TaskClientRemoteWebSocket : TaskClientRemoteWebSocketBase() {

    /**
     * These fields are static, so a second instance or a second build call reuses and overwrites
     * them; only one binding, observer and handler exist at a time.
     */
    companion object {
        private var mIsBound = false
        private var mBindRequested = false
        private var mContext: Context? = null
        private var mRemoteService: ITaskManagerService? = null
        private var mObserver: ITaskClientObserver? = null
        private var mTaskRequest: TaskRequest? = null
        /**
         * Recreated by each bind task; onServiceConnected counts it down so the handler thread
         * waiting in bindService resumes before the full 500 ms.
         */
        private var mCountDownLatch: CountDownLatch? = null
        private var mHandlerThread: HandlerThread? = null
        private var mHandler: Handler? = null
        /**
         * Stamped on outgoing requests and error responses; registerClientObserver and reconnect
         * set it from the registered request.
         */
        private var mUniqueID = ""
        const val TAG = "TaskClientRemoteWebSocket"
    }

    /**
     * Callbacks still awaiting a reply, keyed by the callback's hash code as a string; two sends
     * with the same callback object share one key, so the first reply removes the entry for both.
     */
    val mRemoteCallBackMap = ConcurrentHashMap<String, ITaskClientCallback>()
    private val mConnection = object : ServiceConnection {
        // Runs on the thread Android uses for connection callbacks (the main thread by default),
        // not on the handler thread, which may be blocked in the latch wait inside bindService.
        override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
            LogUtils.d(TAG,
                "mack onServiceConnected ------mIsBound=$mIsBound")
            mRemoteService = ITaskManagerService.Stub.asInterface(service)
            try {
                // If linking fails the service still counts as bound, but binderDied will not fire
                // for it; only onServiceDisconnected then clears the state.
                mRemoteService?.asBinder()?.linkToDeath(mDeathRecipient, 0)
            } catch (e: Exception) {
                LogUtils.d(TAG,
                    "mack message: connection onServiceConnected $name")
            }
            mIsBound = true
            LogUtils.d(TAG,
                "mack onServiceConnected ------mIsBound=$mIsBound")

            // reconnect runs before the latch is released, so its immediate send goes out before
            // the waiting handler thread resumes the calls queued behind the bind.
            reconnect()
            mCountDownLatch?.countDown()
        }

        // The cleared proxy and flag make the next checkBindConnected queue a new bind.
        override fun onServiceDisconnected(name: ComponentName?) {
            LogUtils.d(TAG,
                "mack onServiceDisconnected ------ mIsBound=$mIsBound")
            mIsBound = false
            mRemoteService = null
        }
    }

    /**
     * Fails every pending per-call callback with the Server_Die status, then queues a fresh bind
     * with the stored context; that bind's onServiceConnected runs reconnect to restore the
     * registration.
     */
    private val mDeathRecipient: IBinder.DeathRecipient = object : IBinder.DeathRecipient {
        override fun binderDied() {
            LogUtils.d(TAG,
                "mack mDeathRecipient binderDied ------")
            //异常终止时，解除绑定
            mRemoteService?.asBinder()?.unlinkToDeath(this, 0)
            mRemoteService = null
            mIsBound = false
            notifyFail2Client(TaskConstant.StatusCode.Server_Die.status, "server died")
            mContext?.let {
                bindService(it)
            }
        }
    }

    override fun initBindService(callback: IBindCallback) {
        // 暂未实现
    }

    /**
     * One handler task builds a new latch and an explicit intent naming package, service class and
     * action, starts the service and binds it with BIND_AUTO_CREATE. It then blocks the handler
     * thread for up to 500 ms so calls queued behind it can see the connection; a timeout is not
     * reported, callers just retry.
     */
    private fun bindService(context: Context) {
        mHandler?.post {
            mCountDownLatch = CountDownLatch(1)
            val implicitIntent = Intent().apply {
                setClassName(
                    "com.vivo.ai.gptagent",
                    "com.vivo.ai.gptagent.GptAgentService"
                )
                setPackage("com.vivo.ai.gptagent")
                action = "com.vivo.ai.gptagent.action.gptagentaction"
            }
            context.startService(implicitIntent)

            LogUtils.d(TAG, "mack bindService start ------")
            val flag = context.bindService(implicitIntent, mConnection, Context.BIND_AUTO_CREATE)
            LogUtils.d(TAG, "mack bindService end ------ flag = $flag")
            // Records an accepted bind that may not have connected yet, so unbindService still
            // releases it.
            if (flag) {
                mBindRequested = true
            }

            try {
                mCountDownLatch?.await(500, TimeUnit.MILLISECONDS)
            } catch (e: InterruptedException) {
                LogUtils.e(TAG,
                    "mack InterruptedException ------ mIsBound=$mIsBound flag=$flag}")
            }
        }
    }

    /**
     * Must run on the handler thread and needs mContext from build. When unbound, bindService only
     * queues a bind task behind the current one, so this returns false at once and the caller
     * re-posts itself after that task. Example: send finds no connection, queues the bind and
     * re-posts; the service connects after 100 ms; the re-posted send then finds mIsBound true.
     */
    private fun checkBindConnected(): Boolean {
        LogUtils.d(TAG,
            "mack checkBindConnected ------ $mIsBound")
        if (mIsBound) {
            return mIsBound
        } else {
            if (mContext == null) {
                LogUtils.d(TAG,
                    "mContext is null")
            }
            LogUtils.d(TAG,
                "mack checkBindConnected bindService start ------ mIsBound=$mIsBound")
            bindService(mContext!!)
            LogUtils.d(TAG,
                "mack checkBindConnected 2------ mIsBound=$mIsBound")
            return mIsBound
        }
    }

    /**
     * Stamps the shared unique ID on the request and sends it with a one-shot binder callback; the
     * map entry is removed when the reply arrives or when the call throws.
     */
    private fun doSendRequestCallback(taskRequest: TaskRequest, callback: ITaskClientCallback) {
        mRemoteCallBackMap[callback.hashCode().toString()] = callback
        taskRequest.uniqueID = mUniqueID
        try {
            mRemoteService?.sendRequest(taskRequest, object : ITaskManagerCallback.Stub() {
                override fun onReceive(response: TaskResponse?) {
                    response?.let {
                        callback.onSuccess(it)
                    } ?: kotlin.run {
                        val errorResponse =
                            TaskResponse.Builder().uniqueID(taskRequest.uniqueID).build()
                        errorResponse.code = 400
                        callback.onFail("response is null", errorResponse)
                    }
                    mRemoteCallBackMap.remove(callback.hashCode().toString())
                }
            })
        } catch (e: RemoteException) {
            LogUtils.e("TaskClientRemoteWebSocket", "sendRequest error=${e}")
            // A transport failure reaches both the per-call callback and the session observer,
            // with a JSON body built from the Error status.
            val errorResponse = TaskResponse.Builder().uniqueID(mUniqueID).build()
            val jsonObj = ResponseUtils.createResponseJson(
                TaskConstant.StatusCode.Error, errorResponse)
            jsonObj.put("code", TaskConstant.StatusCode.Error.status)
            jsonObj.put("dec", "onReceive error response=null")
            errorResponse.setBody(jsonObj.toString())
            mRemoteCallBackMap.remove(callback.hashCode().toString())?.onFail(
                "remoteService catch err", errorResponse)
            mObserver?.onReceive(errorResponse)
        }
    }

    /**
     * Fails all pending callbacks with one shared response whose code is status and whose body is
     * message. Entries are copied first so the loop covers a fixed set while it removes from the
     * live map.
     */
    private fun notifyFail2Client(status: Int, message: String) {
        LogUtils.i("TaskClientRemoteWebSocket", "notifyFail2Client")
        val newMap = LinkedHashMap<String, ITaskClientCallback>()
        newMap.putAll(mRemoteCallBackMap)
        val errorResponse = TaskResponse.Builder().uniqueID(mUniqueID).build()
        errorResponse.code = status
        errorResponse.setBody(message)
        newMap.entries.forEach {
            val key = it.key
            val value = it.value
            value.onFail("", errorResponse)
            mRemoteCallBackMap.remove(key)
        }
    }

    /**
     * Restores the session after a connection; it returns early if no request was ever registered
     * or no observer is set, which is the case on the first bind from build.
     */
    private fun reconnect() {
        mTaskRequest?.let {
            mUniqueID = it.uniqueID.toString()
        } ?: return

        if (mObserver == null) {
            LogUtils.i("TaskClientRemoteWebSocket",
                "TaskClientRemoteWebSocket reconnect mObserver is Null")
            return
        }

        // The same request object is reused: op is set to register for the posted registration,
        // then overwritten with send, and registerObserver sets it back to register when that
        // posted task runs.
        mTaskRequest?.op = "websocket-register"
        mTaskRequest?.let {
            mObserver?.let {
                registerClientObserver(mTaskRequest!!, it)
            }
        }

        mTaskRequest?.op = "websocket-send"
        // A RemoteException here is reported to the observer through sendRequestSafe.
        mTaskRequest?.let {
            // This send runs now on the connection thread, before the posted registration runs on
            // the handler thread.
            sendRequestSafe(it)
        }
        LogUtils.d(TAG,
            "mack send connection.bindService doNex end $mTaskRequest")
    }

    /**
     * Service-side replies arrive here because this object is passed to registerObserver; a null
     * reply becomes a code 400 response with the current unique ID.
     */
    override fun onReceive(response: TaskResponse?) {
        LogUtils.d(TAG, "mack onReceive   $response")
        response?.let {
            mObserver?.onReceive(it)
        } ?: kotlin.run {
            val errorResponse = TaskResponse.Builder().uniqueID(mUniqueID).build()
            errorResponse.code = 400
            mObserver?.onReceive(errorResponse)
        }
    }

    /**
     * Observer and request are stored only once the service is bound; until then the whole call
     * re-posts itself to the handler.
     */
    override fun registerClientObserver(taskRequest: TaskRequest,
        observer: ITaskClientObserver) {
        LogUtils.d(TAG,
            "mack registerClientObserver  onServiceConnected ${taskRequest.uniqueID}")
        LogUtils.d(TAG,
            "mack registerClientObserver ------$taskRequest")
        mHandler?.post {
            if (checkBindConnected()) {
                mObserver = observer
                mTaskRequest = taskRequest
                mUniqueID = taskRequest.uniqueID
                registerObserver()
            } else {
                registerClientObserver(taskRequest, observer)
            }
        }
    }

    /**
     * Registers this object with the service, then, even if that threw, sends the request with op
     * websocket-register; both failures go to the observer instead of being thrown.
     */
    private fun registerObserver() {
        LogUtils.d(TAG,
            "mack registerObserver  start  ${mTaskRequest}")
        try {
            mRemoteService?.registerObserver(mTaskRequest, this)
        } catch (e: RemoteException) {
            LogUtils.e("TaskClientRemoteWebSocket", "registerObserver error=${e}")
            val errorResponse = TaskResponse.Builder().uniqueID(mUniqueID).build()
            val jsonObj = ResponseUtils.createResponseJson(TaskConstant.StatusCode.Error,
                errorResponse)
            jsonObj.put("code", TaskConstant.StatusCode.Error.status)
            jsonObj.put("dec", "onReceive error response=null")
            errorResponse.setBody(jsonObj.toString())
            mObserver?.onReceive(errorResponse)
        }
        mTaskRequest?.op = "websocket-register"
        mTaskRequest?.let {
            sendRequestSafe(it)
        }
        LogUtils.d(TAG,
            "mack registerObserver end  $mTaskRequest")
    }

    /**
     * Fire-and-forget send: with no proxy it does nothing, and a RemoteException becomes a code
     * 400 response to the observer carrying the exception text.
     */
    private fun sendRequestSafe(taskRequest: TaskRequest) {
        try {
            mRemoteService?.send(taskRequest)
        } catch (e: RemoteException) {
            LogUtils.e("TaskClientRemoteWebSocket", "sendRequestSafe error=${e}")
            val errorResponse = TaskResponse.Builder().uniqueID(mUniqueID).build()
            errorResponse.code = 400
            errorResponse.setBody("sendRequest error=${e}")
            mObserver?.onReceive(errorResponse)
        }
    }

    override fun unregisterClientObserver(taskRequest: TaskRequest) {
        LogUtils.d(TAG,
            "mack unregisterClientObserver   $taskRequest")
        // Stamped on the caller's thread before posting, unlike send, which stamps the ID on the
        // handler thread.
        taskRequest.uniqueID = mUniqueID
        mHandler.let {
            it?.post {
                if (checkBindConnected()) {
                    // The request is sent with the caller's op unchanged before the observer is
                    // unregistered.
                    sendRequestSafe(taskRequest)
                    try {
                        mRemoteService?.unregisterObserver(taskRequest)
                    } catch (e: RemoteException) {
                        LogUtils.e("TaskClientRemoteWebSocket", "unregisterObserver error=${e}")
                        val errorResponse =
                            TaskResponse.Builder().uniqueID(mUniqueID).build()
                        errorResponse.code = 400
                        errorResponse.setBody("unregisterObserver error=${e}")
                        mObserver?.onReceive(errorResponse)
                    }
                } else {
                    // After destroy mHandler is null, so this retry is dropped.
                    unregisterClientObserver(taskRequest)
                }
            }
        }
    }

    override fun send(taskRequest: TaskRequest) {
        LogUtils.d(TAG, "mack send start $taskRequest  ")
        mHandler?.post {
            if (checkBindConnected()) {
                taskRequest.uniqueID = mUniqueID
                LogUtils.d(TAG,
                    "mack send1 ------$taskRequest")
                sendRequestSafe(taskRequest)
            } else {
                send(taskRequest)
            }
        }
    }

    /**
     * Sends nothing and always returns a response built with no fields set.
     */
    override fun sendSync(taskRequest: TaskRequest): TaskResponse {
        // 暂未实现，返回空响应
        return TaskResponse.Builder().build()
    }

    /**
     * Also sends nothing; callback is never called.
     */
    override fun sendSync(taskRequest: TaskRequest,
        callback: ITaskClientCallback?): TaskResponse {
        // 暂未实现，返回空响应
        return TaskResponse.Builder().build()
    }

    /**
     * Same bind-or-retry path as send, but the reply goes to callback through
     * doSendRequestCallback.
     */
    override fun send(taskRequest: TaskRequest, callback: ITaskClientCallback) {
        LogUtils.d(TAG,
            "mack send1 ------$taskRequest")
        mHandler?.post {
            if (checkBindConnected()) {
                LogUtils.d(TAG,
                    "mack send1 ------$taskRequest")
                doSendRequestCallback(taskRequest, callback)
            } else {
                send(taskRequest, callback)
            }
        }
    }

    /**
     * Stores the context, quits any earlier handler thread (its queued tasks still finish), starts
     * a new one and queues the first bind. The looper is read only after start, once the thread
     * has created it.
     */
    override fun build(context: Context): ITaskClient {
        LogUtils.d(TAG,
            "mack build ")
        LogUtils.d(TAG,
            "mack build ------")
        mContext = context
        mHandlerThread?.quitSafely()
        mHandlerThread = HandlerThread("gptkit_taskclient")
        mHandlerThread?.start()
        val looper = mHandlerThread!!.looper
        mHandler = Handler(looper)
        bindService(context)
        return this
    }

    /**
     * The unregister and the unbind are posted to the handler before it is cleared, so the server
     * drops the observer before the connection goes.
     */
    override fun destroy() {
        LogUtils.d(TAG,
            "mack destroy ")
        // The unregister is posted before the handler thread quits, and the unbind after it;
        // quitSafely still runs both, so the server drops the observer before the connection goes.
        mTaskRequest?.let {
            unregisterClientObserver(it)
        }
        // With no handler (build never called or already destroyed) unbind runs at once on the
        // calling thread.
        mHandler?.post { unbindService() } ?: unbindService()
        mHandlerThread?.quitSafely()
        mHandler = null
        mHandlerThread = null
        // Cleared on the calling thread, possibly before the queued unregister runs, so its errors
        // are no longer reported; mTaskRequest and mContext stay set.
        mObserver = null
    }

    private fun unbindService() {
        LogUtils.d(TAG,
            "mack unbindService ------")
        // Unbind is attempted only after a bind was accepted or a connection arrived; clearing
        // both flags makes a repeated call do nothing.
        if (mIsBound || mBindRequested) {
            mContext?.unbindService(mConnection)
            mIsBound = false
            mBindRequested = false
        }
    }
}
