/*
 * Binds to a remote task-manager service over AIDL and forwards task requests, observer
 * registrations and per-request callbacks to it, running the work on one background handler thread
 * that build creates. Connection state lives in the companion object and is shared by every
 * instance: the remote proxy, the bound flag, the latch, the observer, the last registered request
 * and the unique ID. Callers must call build first, because without a handler most public methods
 * post nothing. initBindService binds and reports the outcome. send, registerClientObserver and
 * unregisterClientObserver each check the binding and re-post themselves until it connects or
 * until the check has failed more than 15 times. When the service connects, the stored observer is
 * registered again; when its binder dies, pending callbacks fail with a server-died status and a
 * new bind starts.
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
import com.vivo.ai.gptagent.taskmanager.protocol.TaskConstant.StatusCode
import com.vivo.ai.gptagent.taskmanager.util.LogUtils
import org.json.JSONObject
import java.util.LinkedHashMap
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger

/**
 * Besides serving as the client API, the instance is itself the observer handed to the remote
 * service in registerObserver, so server pushes arrive in onReceive below.
 */
class TaskClientRemoteLLM : TaskClientRemoteLLMBase() {
    /**
     * Set true once registerObserver completes without a RemoteException, and reset on each new
     * connection and in destroy; send only logs when it is false.
     */
    @Volatile
    private var mHadRegisteredObserver = false
    /**
     * Keyed by the callback's hashCode as a string, so sending the same callback twice shares one
     * entry. Entries leave the map when a reply arrives, on a RemoteException, or in
     * notifyFail2Client.
     */
    internal var mRemoteCallBackMap = ConcurrentHashMap<String, ITaskClientCallback>()
        private set
    /**
     * Counts failed bind checks that found a bind still pending. Each counted check first sleeps
     * 200 ms, so reaching the give-up threshold (more than 15) takes at least 16 × 200 ms = 3.2 s
     * before the posting methods report an error and reset it to 0.
     */
    private val mCheckBindTimes = AtomicInteger(0)
    /**
     * Values are milliseconds; only index 0 (the 200 ms sleep in checkBindConnected) and index 2
     * (the 1000 ms latch wait) are read.
     */
    private val times = longArrayOf(200, 500, 1000, 1500)
    /**
     * Limits the initial bind to two attempts: the first failure sets it and retries, and the
     * second failure reports onFail. It is cleared on success, final failure, interruption and
     * destroy.
     */
    private val mInitBindTryAgain = AtomicBoolean(false)
    /**
     * The lock only covers posting; the bind and the wait run later on the handler thread, which
     * blocks for up to 1000 ms until onServiceConnected counts the latch down. The result is then
     * judged by mIsBound rather than by the bindService return value.
     */
    @Synchronized
    private fun bindInitService(context: Context, callback: IBindCallback) {
        mHandler?.post(Runnable {
            // A fresh latch per attempt keeps a countdown left over from an earlier connection
            // from releasing this wait early.
            mCountDownLatch = CountDownLatch(1)
            val intent = Intent()
            intent.setClassName(PACKAGE_NAME, CLASS_NAME)
            intent.setPackage(PACKAGE_NAME)
            intent.action = ACTION_NAME
            LogUtils.d(TAG, "bindInitService start ------")
            val flag: Boolean = context.bindService(intent, mConnection, Context.BIND_AUTO_CREATE)
            LogUtils.d(TAG, "bindInitService end ------ flag = $flag")
            try {
                var waitRes = false
                mCountDownLatch?.let {
                    // waitRes is true only if the latch reached zero within times[2] = 1000 ms.
                    waitRes = it.await(times[2], TimeUnit.MILLISECONDS)
                }
                LogUtils.i(TAG, "bindInitService ------ mIsBound=$mIsBound,waitRes=$waitRes}")
                if (mIsBound) {
                    LogUtils.i(TAG, "bindInitService onSuccess")
                    callback.onSuccess()
                    mInitBindTryAgain.set(false)
                } else {
                    // Leaving the latch at zero stops checkBindConnected from treating this bind
                    // as still pending.
                    mCountDownLatch?.countDown()
                    if (!mInitBindTryAgain.get()) {
                        mInitBindTryAgain.set(true)
                        LogUtils.i(TAG, "bindInitService ------ try again")
                        // The retry posts a new attempt to the back of the handler queue instead
                        // of running inline.
                        bindInitService(context, callback)
                    } else {
                        // A false waitRes means nothing released the latch in time, which is
                        // reported as a timeout. A true waitRes with mIsBound still false means
                        // something released it without a connection, which is reported as a plain
                        // failure.
                        if (!waitRes) {
                            LogUtils.e(TAG, "bindInitService BindService TimeOut")
                            callback.onFail("BindService ERROR: BindService TimeOut")
                        } else {
                            LogUtils.e(TAG, "bindInitService BindService Failed")
                            callback.onFail("BindService ERROR: BindService Failed")
                        }
                        mInitBindTryAgain.set(false)
                    }
                }
            } catch (e: InterruptedException) {
                // Interruption is reported as a timeout and ends any retry, so the callback is
                // answered exactly once on this path.
                mCountDownLatch?.countDown()
                mInitBindTryAgain.set(false)
                callback.onFail("BindService ERROR: BindService TimeOut")
                LogUtils.e(
                    TAG,
                    "bindInitService InterruptedException ------ mIsBound=" + mIsBound + ",flag=" + flag + "}"
                )
            }
        })
    }

    /**
     * Used by binderDied to rebind. It works like bindInitService without a result callback or
     * retry; the blocking wait keeps later queued work from running until the connection arrives
     * or 1000 ms pass.
     */
    private fun bindService(context: Context) {
        mHandler?.post(Runnable {
            mCountDownLatch = CountDownLatch(1)
            val intent = Intent()
            intent.setClassName(PACKAGE_NAME, CLASS_NAME)
            intent.setPackage(PACKAGE_NAME)
            intent.action = ACTION_NAME
            LogUtils.d(TAG, "bindService start ------")
            val flag: Boolean = context.bindService(intent, mConnection, Context.BIND_AUTO_CREATE)
            LogUtils.d(TAG, "bindService end ------ flag = $flag")
            try {
                mCountDownLatch?.await(times[2], TimeUnit.MILLISECONDS)
                LogUtils.i(TAG, "bindService ------ mIsBound=$mIsBound")
            } catch (e: InterruptedException) {
                LogUtils.e(
                    TAG,
                    "bindService InterruptedException ------ mIsBound=$mIsBound"
                )
            }
        })
    }

    /**
     * Runs inside posted runnables on the handler thread. It returns true at once when bound. If a
     * bind is pending (latch count above zero), it sleeps 200 ms, checks again and counts a
     * failure. Unless the context is null, it then starts another bind and returns mIsBound, which
     * is normally still false because the connection arrives asynchronously, so callers re-post
     * themselves.
     */
    @Synchronized
    private fun checkBindConnected(): Boolean {
        LogUtils.d(TAG, "checkBindConnected ------ $mIsBound")
        if (mIsBound) {
            mCheckBindTimes.set(0)
            return mIsBound
        }
        if (mCountDownLatch != null && mCountDownLatch?.count!! > 0) {
            Thread.sleep(times[0])
            LogUtils.i(TAG, "checkBindConnected  Thread  sleep 200ms------ mIsBound=$mIsBound")
            if (mIsBound) {
                mCheckBindTimes.set(0)
                return true
            }
            val i = mCheckBindTimes.get() + 1
            mCheckBindTimes.set(i)
            LogUtils.d(
                "TaskClientRemoteWebSocketOptic",
                "checkBindConnected  mCheckBindTimes=" + mCheckBindTimes.get()
            )
        }
        if (mContext == null) {
            LogUtils.e(TAG, "mContext is null")
            return false
        }
        LogUtils.i(TAG, "checkBindConnected bindService start ------ mIsBound=$mIsBound")
        // A new latch marks this bind as pending, so the next check sleeps before binding again.
        mCountDownLatch = CountDownLatch(1)
        val intent = Intent()
        intent.setClassName(PACKAGE_NAME, CLASS_NAME)
        intent.setPackage(PACKAGE_NAME)
        intent.action = ACTION_NAME
        LogUtils.d(TAG, "checkBindConnected bindService start ------")
        val context = mContext
        LogUtils.d(
            TAG,
            "checkBindConnected bindService end ------ flag = " +
                context?.bindService(intent, mConnection, Context.BIND_AUTO_CREATE)
        )
        return mIsBound
    }

    private val mConnection: ServiceConnection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName, service: IBinder) {
            LogUtils.i(TAG, "onServiceConnected ------mIsBound=$mIsBound")
            // asInterface returns a local object or a proxy for the binder.
            mRemoteService = ITaskManagerService.Stub.asInterface(service)
            try {
                if (mRemoteService != null) {
                    val binder = mRemoteService!!.asBinder()
                    // Linking to death lets binderDied fail pending callbacks and rebind if the
                    // server process goes away.
                    binder?.linkToDeath(mDeathRecipient, 0)
                }
            } catch (e: Exception) {
                LogUtils.d(TAG, "message: connection onServiceConnected $name")
            }
            // The flag is set before the latch is released at the end of this method, so threads
            // woken by the countdown see the service as bound.
            mIsBound = true
            LogUtils.d(TAG, "onServiceConnected ------mIsBound=$mIsBound")
            // Re-registration is posted and runs after the handler thread's current wait ends.
            // reconnectRegister acts only when an observer and request were stored earlier, so
            // after a rebind the server gets the registration again.
            mHandler?.post(Runnable {
                mHadRegisteredObserver = false
                reconnectRegister()
            })
            mCountDownLatch?.countDown()
        }

        override fun onServiceDisconnected(name: ComponentName) {
            LogUtils.d(TAG, "onServiceDisconnected ------ mIsBound=$mIsBound")
            // The latch is left alone; the next checkBindConnected call starts a new bind.
            mIsBound = false
            mRemoteService = null
        }
    }
    private val mDeathRecipient: IBinder.DeathRecipient = object : IBinder.DeathRecipient {
        // The order matters: pending callbacks fail with Server_Die first, then the old connection
        // is unbound, mIsBound is forced false, and a rebind is posted.
        override fun binderDied() {
            LogUtils.i(TAG, "mDeathRecipient binderDied ------")
            if (mRemoteService != null) {
                val binder = mRemoteService!!.asBinder()
                binder?.unlinkToDeath(this, 0)
            }
            mRemoteService = null
            notifyFail2Client(TaskConstant.StatusCode.Server_Die.status, "server died")
            if (null != mContext) {
                // Unbinding before rebinding avoids stacking connections; mIsBound is forced false
                // afterwards so the rebind starts from an unbound state.
                unbindService()
            }
            mIsBound = false
            if (null != mContext) {
                bindService(mContext!!)
            }
        }
    }

    /**
     * The callback goes into the map before the remote call, so notifyFail2Client can fail it if
     * the server dies mid-request. The request ID is replaced with the one from the last
     * registration. If no service proxy is present, nothing is sent and the entry stays until
     * notifyFail2Client clears it.
     */
    private fun doSendRequestCallback(request: TaskRequest, callback: ITaskClientCallback) {
        mRemoteCallBackMap[callback.hashCode().toString()] = callback
        request.uniqueID = mUniqueID
        try {
            LogUtils.i(TAG, "doSendRequestCallback begin")
            mRemoteService?.sendRequest(request, object : ITaskManagerCallback.Stub() {
                // A null reply becomes an Error response whose JSON body carries code and dec, so
                // the callback always receives a TaskResponse.
                override fun onReceive(response: TaskResponse?) {
                    if (null != response) {
                        callback.onSuccess(response)
                    } else {
                        val response: TaskResponse =
                                TaskResponse.Builder().uniqueID(request.uniqueID).build()
                        val code: StatusCode = StatusCode.Error
                        val json: JSONObject = ResponseUtils.createResponseJson(code, response)
                        json.put("code", code.status)
                        json.put("dec", "onReceive error response=null")
                        response.setBody(json.toString())
                        callback.onFail("response is null", response)
                    }
                    // Removal after either outcome means this path answers each callback once.
                    mRemoteCallBackMap.remove(callback.hashCode().toString())
                }
            })
        } catch (e: RemoteException) {
            LogUtils.e(TAG, "sendRequest error=$e")
            val response: TaskResponse =
                    TaskResponse.Builder().uniqueID(mUniqueID).build()
            val code: StatusCode = StatusCode.Error
            val json: JSONObject = ResponseUtils.createResponseJson(code, response)
            json.put("code", code.status)
            json.put("dec", "onReceive error response=null")
            response.setBody(json.toString())
            // The remove returns null if notifyFail2Client already failed this callback, so onFail
            // is not repeated. The observer is told as well.
            val callback = mRemoteCallBackMap.remove(callback.hashCode().toString())
            callback?.onFail("remoteService catch err", response)
            mObserver?.onReceive(response)
        }
    }

    private fun notifyFail2Client(status: Int, message: String) {
        LogUtils.i(TAG, "notifyFail2Client")
        // Copying into a snapshot lets entries be removed from the live map while looping.
        val allCallBack = LinkedHashMap<String, ITaskClientCallback>()
        allCallBack.putAll(mRemoteCallBackMap)
        val response: TaskResponse =
                TaskResponse.Builder().uniqueID(mUniqueID).build()
        response.code = (status)
        // Unlike the other error paths, the body is the plain message rather than a JSON object,
        // and the status goes into response.code.
        response.setBody(message)
        for ((key, callback) in allCallBack) {
            callback.onFail("", response)
            mRemoteCallBackMap.remove(key)
        }
    }

    /**
     * Restores mUniqueID from the stored request, registers with op "locallm-register", then sends
     * with op "locallm-send". registerClientObserver clones the request when called, so the
     * register op is captured before op is overwritten. The stored request keeps the send op
     * afterwards.
     */
    private fun reconnect() {
        if (mTaskRequest == null) {
            return
        }
        mUniqueID = mTaskRequest?.uniqueID.toString()
        if (mObserver == null) {
            LogUtils.i(TAG, "TaskClientRemoteLLM reconnect mObserver is Null")
            return
        }
        mTaskRequest?.let {
            it.op = "locallm-register"
        }
        mTaskRequest?.let {
            mObserver?.let { it1 ->
                registerClientObserver(it,
                    it1
                )
            }
        }
        mTaskRequest?.op = "locallm-send"
        mRemoteService?.send(mTaskRequest)
        LogUtils.d(
            TAG,
            "send connection.bindService doNex end $mTaskRequest"
        )
    }

    private fun reconnectRegister() {
        if (mTaskRequest != null && mObserver != null) {
            // Going through registerClientObserver makes this re-check the binding and retry like
            // any other registration.
            registerClientObserver(mTaskRequest!!, mObserver!!)
        }
    }

    private fun registerObserver() {
        try {
            LogUtils.i(TAG, "registerClientObserver")
            // Passing this makes the server deliver pushes to onReceive, which forwards them to
            // mObserver.
            mRemoteService?.registerObserver(mTaskRequest, this)
            mHadRegisteredObserver = true
        } catch (e: RemoteException) {
            LogUtils.e(TAG, "registerObserver error=$e")
            val response: TaskResponse =
                    TaskResponse.Builder().uniqueID(mUniqueID).build()
            val code: StatusCode = StatusCode.Error
            val json: JSONObject = ResponseUtils.createResponseJson(code, response)
            json.put("code", code.status)
            json.put("dec", "registerObserver error=$e")
            response.setBody(json.toString())
            mObserver?.onReceive(response)
        }
    }

    /**
     * Fire-and-forget: results come back through the observer, and a RemoteException becomes an
     * Error response sent to the observer.
     */
    private fun sendRequestSafe(request: TaskRequest) {
        try {
            LogUtils.i(TAG, "sendRequestSafe begin")
            mRemoteService?.send(request)
        } catch (e: RemoteException) {
            LogUtils.e(TAG, "sendRequestSafe error=$e")
            val response: TaskResponse =
                    TaskResponse.Builder().uniqueID(mUniqueID).build()
            val code: StatusCode = StatusCode.Error
            val json: JSONObject = ResponseUtils.createResponseJson(code, response)
            json.put("code", code.status)
            json.put("dec", "sendRequestSafe error=$e")
            response.setBody(json.toString())
            mObserver?.onReceive(response)
        }
    }

    private fun unbindService() {
        LogUtils.d(TAG, "unbindService")
        if (mContext != null) {
            try {
                mContext?.unbindService(mConnection)
                mIsBound = false
            } catch (ex: IllegalArgumentException) {
                LogUtils.e(TAG, "TaskClientRemoteLLM unbindService error")
                mIsBound = false
            }
        }
    }

    /**
     * The context goes into shared companion state. Each call starts a new thread and replaces the
     * handler used by every instance.
     */
    public override fun build(context: Context): ITaskClient {
        LogUtils.i(TAG, "build")
        mContext = context
        mHandlerThread = HandlerThread("llm_taskclient")
        mHandlerThread?.start()
        mHandler = Handler(mHandlerThread!!.looper)
        return this
    }

    override fun destroy() {
        LogUtils.d(TAG, "destroy ")
        // Releasing the latch wakes any handler-thread wait so the queued unregister and unbind
        // can run.
        mCountDownLatch?.countDown()
        mCheckBindTimes.set(0)
        // The unregister is posted before the handler thread quits, and the unbind after it;
        // quitSafely still runs both, so the server drops the observer before the connection goes.
        if (mTaskRequest != null) {
            unregisterClientObserver(mTaskRequest!!)
        }
        // With no handler, the unbind runs directly on the calling thread.
        mHandler?.post(Runnable { unbindService() }) ?: unbindService()
        mHandlerThread?.quitSafely()
        // Once the handler is null, later public calls post nothing. The remote proxy and stored
        // request are not cleared here.
        mHandler = null
        mHandlerThread = null
        mObserver = null
        mHadRegisteredObserver = false
        mInitBindTryAgain.set(false)
    }

    /**
     * With a null context, the failure is reported and the let block is skipped, so no bind
     * starts.
     */
    override fun initBindService(callback: IBindCallback) {
        if (null == mContext) {
            callback.onFail("BindService ERROR: Context is NULL")
        }
        mContext?.let {
            LogUtils.i(TAG, "initBindService bindService")
            bindInitService(it, callback)
        }
    }

    /**
     * Entry point for server pushes. A null response becomes an Error response carrying the
     * current unique ID, so the observer never gets null.
     */
    override fun onReceive(response: TaskResponse?) {
        LogUtils.d(TAG, "onReceive   $response")
        if (null != response) {
            mObserver?.onReceive(response)
        } else {
            val response: TaskResponse = TaskResponse.Builder().uniqueID(mUniqueID).build()
            val code: StatusCode = StatusCode.Error
            val json: JSONObject = ResponseUtils.createResponseJson(code, response)
            json.put("code", code.status)
            json.put("dec", "onReceive error response=null")
            response.setBody(json.toString())
            mObserver?.onReceive(response)
        }
    }

    override fun registerClientObserver(inputTaskRequest: TaskRequest, observer: ITaskClientObserver) {
        LogUtils.d(TAG, "registerClientObserver  onServiceConnected " + inputTaskRequest.uniqueID)
        // Cloning keeps later changes the caller makes to its request from reaching the posted
        // work.
        val request = inputTaskRequest.clone() as TaskRequest
        mHandler?.post(Runnable {
            if (!checkBindConnected()) {
                LogUtils.i(TAG, "registerClientObserver mCheckBindTimes=" + mCheckBindTimes.get())
                if (mCheckBindTimes.get() > 15) {
                    LogUtils.i(TAG, "registerClientObserver mCheckBindTimes outTimes")
                    val response: TaskResponse = TaskResponse.Builder().uniqueID(request.getUniqueID()).build()
                    val code: StatusCode = StatusCode.Error
                    val json: JSONObject = ResponseUtils.createResponseJson(code, response)
                    json.put("code", code.status)
                    json.put("dec", "registerClientObserver error= server bind timeout")
                    response.setBody(json.toString())
                    // The give-up error goes to the observer passed in here, because it has not
                    // been stored yet.
                    observer.onReceive(response)
                    mCountDownLatch?.countDown()
                    mCheckBindTimes.set(0)
                    return@Runnable
                }
                registerClientObserver(request, observer)
                return@Runnable
            }
            // Only a connected registration stores the observer, request and ID that later sends
            // and reconnects rely on.
            mObserver = observer
            mTaskRequest = request
            mUniqueID = request.getUniqueID()
            registerObserver()
        })
    }

    override fun send(inputTaskRequest: TaskRequest) {
        LogUtils.d(TAG, "send start $inputTaskRequest  ")
        val request = inputTaskRequest.clone() as TaskRequest
        mHandler?.post(Runnable {
            if (!checkBindConnected()) {
                LogUtils.i(TAG, "send  mCheckBindTimes=" + mCheckBindTimes.get())
                if (mCheckBindTimes.get() > 15) {
                    LogUtils.i(TAG, "send mCheckBindTimes outTimes")
                    val response: TaskResponse = TaskResponse.Builder().uniqueID(request.getUniqueID()).build()
                    val code: StatusCode = StatusCode.Error
                    val json: JSONObject = ResponseUtils.createResponseJson(code, response)
                    json.put("code", code.status)
                    json.put("dec", "registerClientObserver error= server bind timeout")
                    response.setBody(json.toString())
                    mObserver?.onReceive(response)
                    mCountDownLatch?.countDown()
                    mCheckBindTimes.set(0)
                    return@Runnable
                }
                send(request)
                return@Runnable
            }
            // Requests are stamped with the ID from the last successful registration, not their
            // own.
            request.uniqueID = mUniqueID
            if (!mHadRegisteredObserver) {
                LogUtils.i(TAG, "send sendNeedRegisterObserver=true registerClientObserver")
            }
            sendRequestSafe(request)
        })
    }

    /**
     * Makes no remote call and returns a response built with defaults only.
     */
    override fun sendSync(taskRequest: TaskRequest): TaskResponse {
        val result = TaskResponse.Builder().build()
        return result
    }

    override fun unregisterClientObserver(inputTaskRequest: TaskRequest) {
        LogUtils.d(TAG, "unregisterClientObserver   $inputTaskRequest")
        val request = inputTaskRequest.clone() as TaskRequest
        // The ID is taken when the method is called, not when the posted work runs.
        request.uniqueID = mUniqueID
        mHandler?.post(Runnable {
            if (!checkBindConnected()) {
                // Giving up here reports nothing to the observer or the caller.
                if (mCheckBindTimes.get() > 15) {
                    LogUtils.i(TAG, "unregisterClientObserver mCheckBindTimes outTimes")
                    mCountDownLatch?.countDown()
                    mCheckBindTimes.set(0)
                    return@Runnable
                }
                unregisterClientObserver(request)
                return@Runnable
            }
            // The request is sent to the service before unregisterObserver is called.
            sendRequestSafe(request)
            try {
                mRemoteService?.unregisterObserver(request)
            } catch (e: RemoteException) {
                LogUtils.e(TAG, "unregisterObserver error=$e")
                val response: TaskResponse =
                        TaskResponse.Builder().uniqueID(mUniqueID).build()
                val code: StatusCode = StatusCode.Error
                val json: JSONObject = ResponseUtils.createResponseJson(code, response)
                json.put("code", code.status)
                json.put("dec", "unregisterObserver error=$e")
                response.setBody(json.toString())
                mObserver?.onReceive(response)
            }
        })
    }

    /**
     * Ignores the callback and, like the other sendSync, returns a response built with defaults
     * only.
     */
    override fun sendSync(taskRequest: TaskRequest, callback: ITaskClientCallback?): TaskResponse {
        val result = TaskResponse.Builder().build()
        return result
    }

    /**
     * Replies arrive through the given callback via doSendRequestCallback rather than through the
     * observer.
     */
    override fun send(inputTaskRequest: TaskRequest, callback: ITaskClientCallback) {
        LogUtils.d(TAG, "send1 ------$inputTaskRequest")
        val request = inputTaskRequest.clone() as TaskRequest
        mHandler?.post(Runnable {
            if (!checkBindConnected()) {
                LogUtils.i(TAG, "send  mCheckBindTimes=" + mCheckBindTimes.get())
                if (mCheckBindTimes.get() > 15) {
                    LogUtils.i(TAG, "send checkBindConnected mCheckBindTimes outTimes")
                    val response: TaskResponse = TaskResponse.Builder().uniqueID(request.getUniqueID()).build()
                    val code: StatusCode = StatusCode.Error
                    val json: JSONObject = ResponseUtils.createResponseJson(code, response)
                    json.put("code", code.status)
                    json.put("dec", "registerClientObserver error= server bind timeout")
                    response.setBody(json.toString())
                    // The callback was never added to the map on this path, so the caller's own
                    // callback is used when the remove returns null.
                    val callback = mRemoteCallBackMap.remove(callback.hashCode().toString()) ?: callback
                    callback?.onFail("remoteService sendRequest err", response)
                    mCountDownLatch?.countDown()
                    mCheckBindTimes.set(0)
                    return@Runnable
                }
                send(request, callback)
                return@Runnable
            }
            doSendRequestCallback(request, callback)
        })
    }

    /**
     * Companion fields are static, so every instance shares one connection, handler, observer and
     * ID; build or destroy on any instance affects them all.
     */
    companion object {
        const val TAG = "TaskClientRemoteLLM"
        private const val PACKAGE_NAME = "com.vivo.ai.gptagent"
        private const val CLASS_NAME = "com.vivo.ai.gptagent.GptAgentService"
        private const val ACTION_NAME = "com.vivo.ai.gptagent.action.gptagentaction"
        /**
         * Null until onServiceConnected runs; cleared on disconnect and on binder death.
         */
        private var mRemoteService: ITaskManagerService? = null
        private var mObserver: ITaskClientObserver? = null
        private var mTaskRequest: TaskRequest? = null
        private var mContext: Context? = null
        private var mHandler: Handler? = null
        private var mHandlerThread: HandlerThread? = null
        /**
         * Written from connection callbacks, binderDied and unbindService; read on the handler
         * thread.
         */
        private var mIsBound = false
        /**
         * Replaced on each bind attempt; a count above zero means a bind is still pending.
         */
        private var mCountDownLatch: CountDownLatch? = null
        /**
         * Set by a connected registration or reconnect; stamped onto outgoing requests and error
         * responses.
         */
        private var mUniqueID = ""
    }
}
