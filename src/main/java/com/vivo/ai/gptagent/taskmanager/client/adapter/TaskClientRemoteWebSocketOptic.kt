/*
 * Connects a client to a task-manager service in another app through an Android bound service,
 * then carries requests to it and responses back. Every public call posts its work to one handler
 * thread. There the work first checks the binding or restores it, and it re-posts itself until the
 * binding succeeds or too many checks have failed, which ends in an error. Observer-style traffic
 * comes back through onReceive to the registered observer. Each callback-style send keeps its
 * callback in a map until the first of a reply, a per-id timeout on a second thread, or a
 * server-death notice claims it. The binding flag, service proxy, context and work handler live in
 * the companion object, and build must run first, because without the handler all posted work is
 * dropped.
 */
package com.vivo.ai.gptagent.taskmanager.client.adapter

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Bundle
import android.os.Handler
import android.os.HandlerThread
import android.os.IBinder
import android.os.Looper
import android.os.Message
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
import java.lang.ref.WeakReference
import java.util.LinkedHashMap
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger

/**
 * Acts as the server-side callback target as well, because registerClientObserver passes this
 * instance to the service. Server replies therefore arrive on binder threads through onReceive,
 * not on the work handler.
 */
class TaskClientRemoteWebSocketOptic(): TaskClientRemoteWebSocketBase() {
    /**
     * Everything in the companion object is static, so every instance of this class shares the
     * same binding, service proxy, context, handler thread and bind latch. A second build replaces
     * the handler for all of them.
     */
    companion object{
        const val TAG= "TaskClientRemoteWebSocketOptic"
        //@Volatile修饰的变量，值不会被缓存在寄存器或者其他地方，
        //总是从主内存中读取最新值
        @Volatile
        private var mRemoteService: ITaskManagerService? = null
        //上下文
        private var mContext: Context? = null
        //是否绑定了
        @Volatile
        private var mIsBound = false

        /**
         * Single worker that runs the posted bodies of send, registerClientObserver,
         * unregisterClientObserver and the bind routines one at a time, in the order they were
         * posted.
         */
        private var mHandler: Handler?=null
        private  var mHandlerThread: HandlerThread?=null

        /**
         * A new latch is made for each bind attempt and released in onServiceConnected. An
         * unreleased latch, with count above zero, tells checkBindConnected that a bind is still
         * pending.
         */
        private var mCountDownLatch: CountDownLatch?= null
    }
    /**
     * Receives every response of the observer-style path, including the synthesized timeout and
     * error responses. It is cleared in destroy.
     */
    var mObserver: ITaskClientObserver? = null
    /**
     * Holds the last registered or sent request. reconnectRegister reuses it after a reconnect,
     * and destroy reuses it to unregister.
     */
    private var mTaskRequest: TaskRequest?=null
    private var mTaskResponse: TaskResponse?=null
    /**
     * Copied into every request that send, sendSync and unregisterClientObserver pass on, so all
     * of them share the id set by the last registerClientObserver.
     */
    private var mUniqueID: String=""
    /**
     * Maps the string form of each callback's hashCode to the callback, for callbacks still
     * waiting on a reply. Whoever removes an entry first, whether the reply, the timeout or
     * notifyFail2Client, is the one that notifies that callback.
     */
    val mRemoteCallBackMap: ConcurrentHashMap<String, ITaskClientCallback> = ConcurrentHashMap()
    private var latchSendSync: CountDownLatch?=null
    //是否注册了
    private var mHadRegisteredObserver = AtomicBoolean(false)
    /**
     * Counts failed binding checks. After more than 15 consecutive failures, the retry loops in
     * register, send and unregister stop. Any successful check resets it to 0.
     */
    private var mCheckBindTimes = AtomicInteger(0)

    // Agent 结果消息超时
    private val AGENT_RESULT_TIMEOUT = -3000
    // 客户端推送消息超时
    private val AGENT_CALLBACK_TIMEOUT = -3001
    //默认是30s超时
    private var AGENT_RESULT_TIMEOUT_VALUE: Long = 30000
    // 默认是10s超时
    private var AGENT_CALLBACK_TIMEOUT_VALUE:Long = 10000
    /**
     * Holds one timeout handler per request id. Every read and write of this plain HashMap happens
     * inside a method synchronized on this instance.
     */
    @Volatile
    private var mRequestTimeOutHandlerMap = java.util.HashMap<String?, LLMResultTimeoutHandler>()
    /**
     * A separate thread delivers the timeout messages, so timeouts still fire while the work
     * thread is blocked in a bind wait or a sleep.
     */
    val mTimeoutHandler = HandlerThread("Task-Timeout")

    /**
     * Allows bindInitService exactly one extra attempt. It is set before the retry and cleared
     * once the outcome is reported.
     */
    private var mInitBindTryAgain = AtomicBoolean(false)

    /**
     * 服务连接回调
     */

    private var mConnection = object : ServiceConnection {
        // Android delivers connection callbacks on the main thread. That is why the bind wait on
        // the work thread can be released from here.
        override fun onServiceConnected(className: ComponentName?, binder: IBinder?) {
            LogUtils.d(TAG, "onServiceConnected ------mIsBound=${mIsBound}")
            mRemoteService = ITaskManagerService.Stub.asInterface(binder)
            // 死亡监听
            try {
                // The death link lets binderDied fail pending callbacks and rebind when the server
                // process dies without a clean disconnect.
                mRemoteService?.asBinder()?.linkToDeath(mDeathRecipient, 0)
            } catch (e: Exception) {
                LogUtils.e(TAG, "message: connection onServiceConnected $className")
            }
            mIsBound = true
            LogUtils.i(TAG,"onServiceConnected ------mIsBound=${mIsBound}")

            // The reset is posted, not set directly, so it joins the work queue ahead of the
            // register task that reconnectRegister posts next. That register can then set the flag
            // back to true.
            if (mHandler != null) {
                mHandler?.post {
                    mHadRegisteredObserver.set(false)
                }
            }
            // 重连之后，重新注册
            reconnectRegister()

            // Releases whichever bind wait is open, in bindInitService or bindService.
            mCountDownLatch?.countDown()
        }

        // 服务端连接异常断开时调用
        override fun onServiceDisconnected(className: ComponentName?) {
            LogUtils.i(TAG,"onServiceDisconnected ------ mIsBound=${mIsBound}")
            // Android keeps the binding after this call and calls onServiceConnected again if the
            // service comes back. This path therefore only clears state and does not rebind.
            mIsBound = false
            mRemoteService = null
        }
    }

    /**
     * The code reads index 0, the 200 ms sleep in checkBindConnected, and index 2, the 1000 ms
     * bind wait. Indices 1 and 3 are not read here.
     */
    private val times = longArrayOf(200L,500L,1000L,2000L)

    // 死亡回调
    private val mDeathRecipient: IBinder.DeathRecipient = object : IBinder.DeathRecipient {
        // Runs on a binder thread. It fails every callback-style send still waiting with the
        // Server_Die status, then queues a rebind. The rebind has no result callback and no retry.
        override fun binderDied() {
            LogUtils.i(TAG, "mDeathRecipient binderDied ------")
            mRemoteService?.asBinder()?.unlinkToDeath(this, 0)
            mRemoteService = null
            // 连接不成功
            mIsBound = false
            notifyFail2Client(TaskConstant.StatusCode.Server_Die.status, "server died")
            // 绑定
            mContext?.let { bindService(it) }
        }
    }

    /**
     * The client is held through a WeakReference, so delayed messages waiting on the timeout
     * thread do not keep a destroyed client in memory.
     */
    class LLMResultTimeoutHandler(taskClient: TaskClientRemoteWebSocketOptic, looper: Looper): Handler(looper) {
        private val mTaskClient: WeakReference<TaskClientRemoteWebSocketOptic> = WeakReference(taskClient)
        override fun handleMessage(msg: Message) {
            val client = mTaskClient.get()
            // Drops every timeout while no observer is registered. This includes callback
            // timeouts, so a callback-style send with no registered observer is never failed by
            // this handler.
            if (null == client || !client.mHadRegisteredObserver.get()) {
                return
            }
            when (msg.what) {
                client.AGENT_RESULT_TIMEOUT -> {
                    val data = msg.data
                    val uniqueId = data.getString("uniqueId")
                    val taskResponse: TaskResponse= TaskResponse.Builder()
                        .uniqueID(client.mUniqueID)
                        .build()

                    val statusCode=TaskConstant.StatusCode.GptKit_Result_TimeOut
                    //创建一个响应流
                    val jsonArray = ResponseUtils.createResponseJson(statusCode,taskResponse)
                    jsonArray.put("code", statusCode.status)
                    jsonArray.put("dec", "GPTAGENT RESULT TIME OUT！")
                    taskResponse.setBody(jsonArray.toString())

                    // A result timeout reaches only the observer. It does not cancel the request
                    // on the server, so a reply arriving later is still passed on by onReceive.
                    client.mObserver?.onReceive(taskResponse)

                    LogUtils.e(TAG, "LLMResultTimeoutHandler AGENT_RESULT_TIMEOUT handleMessage TimeOut " +
                                "${client.AGENT_RESULT_TIMEOUT_VALUE} ms")
                }
                client.AGENT_CALLBACK_TIMEOUT -> {
                    val data = msg.data
                    val callbackHash = data.getString("hashCode")
                    val uniqueId = data.getString("uniqueId")
                    val taskResponse: TaskResponse= TaskResponse.Builder()
                        .uniqueID(uniqueId)
                        .build()

                    val statusCode=TaskConstant.StatusCode.GptKit_Callback_TimeOut
                    //创建一个响应流
                    val jsonArray = ResponseUtils.createResponseJson(statusCode,taskResponse)
                    jsonArray.put("code", statusCode.status)
                    jsonArray.put("dec", "GPTAGENT CALLBACK TIME OUT！")
                    taskResponse.setBody(jsonArray.toString())

                    // Taking the callback out of the map is what makes a late reply drop out,
                    // because the reply stub returns early when its own remove finds nothing.
                    val callback = client.mRemoteCallBackMap.remove(callbackHash)
                    callback?.onFail("remoteService sendRequest err", taskResponse)

                    LogUtils.e(TAG, "LLMResultTimeoutHandler AGENT_CALLBACK_TIMEOUT handleMessage TimeOut " +
                            "${client.AGENT_CALLBACK_TIMEOUT_VALUE} ms")
                }
            }
        }

    }

    @Synchronized
    private fun removeAllTimeOutHandler(){
        LogUtils.i(TAG, "removeAllTimeOutHandler")
        // Cancels pending messages before clearing, so no timeout from an earlier request can fire
        // after this call.
        mRequestTimeOutHandlerMap?.forEach { (_, handler) ->
            handler.removeCallbacksAndMessages(null)
        }
        mRequestTimeOutHandlerMap?.clear()
    }

    @Synchronized
    internal fun removeTimeOutHandler(uniqueId: String?) {
        // The key may be null, because the map is typed with nullable keys. An id with no entry is
        // a no-op.
        if (mRequestTimeOutHandlerMap.containsKey(uniqueId)) {
            LogUtils.i(TAG, "removeTimeOutHandler sendMessageDelayed uniqueId=$uniqueId")
            mRequestTimeOutHandlerMap[uniqueId]?.removeCallbacksAndMessages(null)
            mRequestTimeOutHandlerMap?.remove(uniqueId)
        }
    }

    @Synchronized
    private fun bindInitService(context: Context, callback: IBindCallback) {
        // The body waits up to 1000 ms on the work thread, so any work posted after it is held
        // back until the bind succeeds or the wait ends.
        mHandler?.post {
            mCountDownLatch = CountDownLatch(1)
            val intent = Intent()
            intent.setClassName("com.vivo.ai.gptagent", "com.vivo.ai.gptagent.GptAgentService")
            intent.setPackage("com.vivo.ai.gptagent")
            intent.action = "com.vivo.ai.gptagent.action.gptagentaction"
            context.startService(intent)
            LogUtils.d(TAG, "bindInitService start ------")
            val flag = context.bindService(intent, mConnection, Context.BIND_AUTO_CREATE)
            LogUtils.d(TAG, "bindInitService end ------ flag = ${flag}")
            try {
                // await returns false only on timeout. It returns true when the latch was
                // released, either by onServiceConnected or by a countDown elsewhere.
                val waitRes = mCountDownLatch?.await(times[2], TimeUnit.MILLISECONDS) ?: false
                LogUtils.i(TAG,"bindInitService ------ mIsBound=${mIsBound},waitRes=${waitRes}}")
                if (mIsBound) {
                    LogUtils.i(TAG,"bindInitService onSuccess")
                    callback?.onSuccess()
                    mInitBindTryAgain.set(false)
                } else {
                    // Opens the current wait before retrying. The retry posts a new task that
                    // makes its own latch, so at most two attempts run per initBindService call.
                    mCountDownLatch?.countDown()
                    // 只多试一次
                    if (!mInitBindTryAgain.get()) {
                        mInitBindTryAgain.set(true)
                        LogUtils.i(TAG,"bindInitService ------ try again")
                        bindInitService(context, callback)
                    } else {
                        // Distinguishes a wait that ran out, with no connection within 1000 ms,
                        // from a latch released while the service still was not bound.
                        if (!waitRes) {
                            // Timed out waiting for the count to reach zero
                            LogUtils.e(TAG,"bindInitService BindService TimeOut")
                            callback?.onFail("BindService ERROR: BindService TimeOut")
                        } else {
                            LogUtils.e(TAG,"bindInitService BindService Failed")
                            callback?.onFail("BindService ERROR: BindService Failed")
                        }
                        mInitBindTryAgain.set(false)
                    }
                }

            } catch (e: InterruptedException) {
                // An interrupt ends both attempts at once. The retry flag is cleared so the next
                // initBindService again gets its single retry.
                mCountDownLatch?.countDown()
                mInitBindTryAgain.set(false)
                callback?.onFail("BindService ERROR: BindService TimeOut")
                LogUtils.e(TAG,"bindInitService InterruptedException ------ mIsBound=${mIsBound},flag=${flag}}")
            }
        }
    }

    /**
     * Used only for rebinding after a server death. It reports nothing and waits at most 1000 ms
     * on the work thread.
     */
    private fun bindService(context: Context) {
        mHandler?.post {
            mCountDownLatch = CountDownLatch(1)
            val intent = Intent()
            intent.setClassName("com.vivo.ai.gptagent", "com.vivo.ai.gptagent.GptAgentService")
            intent.setPackage("com.vivo.ai.gptagent")
            intent.action = "com.vivo.ai.gptagent.action.gptagentaction"
            context.startService(intent)
            LogUtils.d(TAG, "bindService start ------")
            val flag = context.bindService(intent, mConnection, Context.BIND_AUTO_CREATE)
            LogUtils.d(TAG, "bindService end ------ flag = ${flag}")
            try {
                mCountDownLatch?.await(times[2], TimeUnit.MILLISECONDS)
                LogUtils.i(TAG,"bindService ------ mIsBound=${mIsBound}")
            } catch (e: InterruptedException) {
                LogUtils.e(TAG,"bindService InterruptedException ------ mIsBound=${mIsBound},flag=${flag}}")
            }
        }

    }

    /**
     * Re-registers only when an earlier registerClientObserver or send stored both a request and
     * an observer. Otherwise a reconnect leaves the client unregistered.
     */
    private fun reconnectRegister() {
        val taskRequest = mTaskRequest ?: return
        val observer = mObserver ?: return
        registerClientObserver(taskRequest, observer)
    }

    // 主动通知客户端
    private fun notifyFail2Client(status: Int, message: String) {
        LogUtils.i(TAG, "notifyFail2Client")
        // Works on a snapshot, so removing entries while callbacks run is allowed, and callbacks
        // added during the loop are not failed.
        val temRemoteCallBackMap = LinkedHashMap<String, ITaskClientCallback>()
        temRemoteCallBackMap.putAll(mRemoteCallBackMap)
        val taskResponse= TaskResponse.Builder()
            .uniqueID(mUniqueID)
            .build()
        taskResponse.setCode(status)
        taskResponse.setBody(message)
        temRemoteCallBackMap.entries.forEach {
            val (k, v) = it
            // Here the body is the plain message text, not the JSON built elsewhere, and the
            // status goes in the code field.
            v.onFail("", taskResponse)
            mRemoteCallBackMap.remove(k)
        }
    }

    // 检查绑定状态，未绑定时重新绑定服务
    @Synchronized
    private fun checkBindConnected(): Boolean {
        // Runs on the work thread and returns whether the service is bound right now. A false
        // result starts a bind but does not wait for it.
        LogUtils.d(TAG, "checkBindConnected ------ ${mIsBound}")
        if (mIsBound) {
                mCheckBindTimes.set(0)
            return true
        }
        // With a bind still pending, it sleeps 200 ms once and counts a failure if still unbound.
        // For example, against a dead server each retry adds one, so the 16th pending check pushes
        // the count to 16, which is more than 15, after about 3.2 s of sleeps.
        if ((mCountDownLatch?.count ?: 0) > 0) {
            Thread.sleep(times[0])
            LogUtils.i(TAG,"checkBindConnected  Thread  sleep 200ms------ mIsBound=${mIsBound}")
            if (mIsBound){
                mCheckBindTimes.set(0)
                return true
            }else{
                mCheckBindTimes.set(mCheckBindTimes.get() + 1)
                LogUtils.d(TAG, "checkBindConnected  mCheckBindTimes=${mCheckBindTimes.get()}")
            }
        }

        // 重新重新尝试和server进行连接
        if (mContext == null) {
            LogUtils.e(TAG, "mContext is null")
            return false
        }

        LogUtils.i(TAG, "checkBindConnected bindService start ------ mIsBound=${mIsBound}")
        // The new latch marks this bind as pending for the next check. bindService connects
        // asynchronously, so mIsBound returned below is almost always still false on this pass.
        mCountDownLatch =  CountDownLatch(1)
        val intent = Intent()
        intent.setClassName("com.vivo.ai.gptagent", "com.vivo.ai.gptagent.GptAgentService")
        intent.setPackage("com.vivo.ai.gptagent")
        intent.action = "com.vivo.ai.gptagent.action.gptagentaction"
        mContext?.startService(intent)
        LogUtils.d(TAG, "checkBindConnected bindService start ------")
        val flag = mContext?.bindService(intent, mConnection, Context.BIND_AUTO_CREATE)
        LogUtils.d(TAG, "checkBindConnected bindService end ------ flag = ${flag}")

        return mIsBound
    }

    private fun unbinderGptService() {
        LogUtils.i(TAG, "unbinderGptService start")
        // A non-null latch means some bind was attempted, so an unbind is tried even if the
        // connection was never confirmed.
        if (mIsBound || mCountDownLatch != null) {
            //取消绑定GPTAgentService
            try {
                // Android throws IllegalArgumentException when the connection is not registered.
                // Both outcomes leave mIsBound false, and onServiceDisconnected is not called for
                // an explicit unbind.
                mContext?.unbindService(mConnection)
                mIsBound = false
            } catch (e: IllegalArgumentException) {
                LogUtils.e(TAG, "TaskClientRemoteWeb unbindService error")
                mIsBound = false
            }
        }
    }

    /**
     * The instance's timeout thread can be started only once, so build, or its overload, must be
     * called at most once per instance.
     */
    override fun build(context: Context): ITaskClient {
        LogUtils.i(TAG,"build")
        mContext = context
        mHandlerThread = HandlerThread("gptkit_taskclient")
        mHandlerThread?.start()
        mHandler = Handler(mHandlerThread!!.looper)
        mTimeoutHandler.start()
        return this
    }

    override fun destroy() {
        LogUtils.d(TAG, "destroy ")
        // Releases any bind wait still blocking the work thread, so the queued unregister and
        // unbind can run.
        mCountDownLatch?.countDown()
        mCheckBindTimes.set(0)
        if(null!=mTaskRequest){
            // The stored request holds the op of the last send; it goes out as an unregister, not
            // as a repeat of that send.
            mTaskRequest!!.op = "websocket-unregister"
            unregisterClientObserver(mTaskRequest!!)
        }
        // The unbind is queued behind the unregister work, and the handler thread finishes
        // already queued work before it stops.
        mHandler?.post { unbinderGptService() } ?: unbinderGptService()
        // Quitting drops every timeout message still pending, so no timeout response reaches the
        // observer after destroy.
        mTimeoutHandler.quit()
        mHandlerThread?.quitSafely()
        removeAllTimeOutHandler()
        mHandler = null
        mHandlerThread = null
        mObserver = null
        mHadRegisteredObserver.set(false)
        mInitBindTryAgain.set(false)
    }

    /**
     * Work posted before build is silently dropped, because mHandler is still null. The result
     * arrives through the callback, on the work thread.
     */
    override fun initBindService(callback: IBindCallback) {
        if (null == mContext) {
            //回调失败结果
            callback?.onFail("BindService ERROR: Context is NULL")
        }
        //在工作线程开始连接服务端
        if (null != mContext) {
            LogUtils.i(TAG,"initBindService bindService")
            bindInitService(mContext!!, callback)
        }
    }

    /**
     * Called by the service on a binder thread for observer-style traffic.
     */
    override fun onReceive(taskResponse: TaskResponse?) {
        LogUtils.d(TAG, "onReceive   $taskResponse")
        // The count is read once, before anything is delivered. For example, while sendSync waits
        // it is 1, this reply is stored and releases the wait, and later replies see 0 and are
        // only forwarded.
        val currentCount = latchSendSync?.count?:0
        // Any reply, even a partial one, cancels the result timeout of its id, falling back to the
        // current id when the response is null.
        removeTimeOutHandler(taskResponse?.getUniqueID()?: mUniqueID)
        //回调结果
        if (currentCount > 0) {
            taskResponse?.let {
                mObserver?.onReceive(it)
                // Only a non-null response is stored. A null reply releases sendSync with
                // mTaskResponse still null, so sendSync returns a fresh response with code 400.
                mTaskResponse=taskResponse
            }?:
            run{
                val taskResponse= TaskResponse.Builder()
                    .uniqueID(mUniqueID)
                    .build()
                val statusCode= TaskConstant.StatusCode.Error
                //创建一个响应流
                val jsonArray = ResponseUtils.createResponseJson(statusCode,taskResponse)
                jsonArray.put("code", statusCode.status)
                jsonArray.put("dec", "onReceive error response=null")
                taskResponse.setBody(jsonArray.toString())
                mObserver?.onReceive(taskResponse)
            }
            latchSendSync?.countDown()
        }
        else{
            if (taskResponse != null) {
                mObserver?.onReceive(taskResponse)
            } else {
                val taskResponse= TaskResponse.Builder()
                    .uniqueID(mUniqueID)
                    .build()
                val statusCode= TaskConstant.StatusCode.Error
                //创建一个响应流
                val jsonArray = ResponseUtils.createResponseJson(statusCode,taskResponse)
                jsonArray.put("code", statusCode.status)
                jsonArray.put("dec", "onReceive error response=null")
                taskResponse.setBody(jsonArray.toString())
                mObserver?.onReceive(taskResponse)
            }
        }

    }

    /**
     * Fields are set at once on the caller's thread, while the server call waits on the work
     * thread.
     */
    override fun registerClientObserver(taskRequest: TaskRequest, observer: ITaskClientObserver) {
        LogUtils.d(TAG, "registerClientObserver  onServiceConnected ${taskRequest.getUniqueID()}")
        mObserver = observer
        mTaskRequest = taskRequest
        mUniqueID = taskRequest.uniqueID
        // Registering again cancels every pending timeout, including those of other request ids.
        removeAllTimeOutHandler()
        mHandler?.post {
            //判断绑定状态，绑定成功之后才发数据
            val isSuccess = checkBindConnected()
            // A failed check re-posts the whole registration as a new message, not as a nested
            // call. Each pass can sleep 200 ms on the work thread until the failure count passes
            // 15.
            if (!isSuccess) {
                LogUtils.i(TAG,"registerClientObserver mCheckBindTimes=${mCheckBindTimes.get()}")
                // 超过15次仍未绑定成功，就不继续尝试
                if (mCheckBindTimes.get() > 15){
                    LogUtils.i(TAG,"registerClientObserver mCheckBindTimes outTimes")
                    //创建一个响应流
                    val taskResponse= TaskResponse.Builder()
                        .uniqueID(taskRequest.getUniqueID())
                        .build()
                    val statusCode= TaskConstant.StatusCode.Error
                    val jsonArray = ResponseUtils.createResponseJson(statusCode,taskResponse)
                    jsonArray.put("code", statusCode.status)
                    jsonArray.put("dec", "registerClientObserver error= server bind timeout")
                    taskResponse.setBody(jsonArray.toString())
                    mObserver?.onReceive(taskResponse)
                    mCountDownLatch?.countDown()
                    mCheckBindTimes.set(0)
                }else{
                    //继续检测
                    registerClientObserver(taskRequest,observer)
                }
                return@post
            }
            // Passes this instance as the server's callback, so replies land in onReceive. The
            // flag is set only if the call does not throw.
            try {
                //调用具体的实现接口
               mRemoteService?.registerObserver(taskRequest, this)
                mHadRegisteredObserver.set(true)
            } catch (e: RemoteException) {
                //logger
                LogUtils.e(TAG,"registerObserver error=$e")
                val taskResponse= TaskResponse.Builder()
                    .uniqueID(mUniqueID)
                    .build()
                val statusCode= TaskConstant.StatusCode.Error
                //创建一个响应流
                val jsonArray = ResponseUtils.createResponseJson(statusCode,taskResponse)
                jsonArray.put("code", statusCode.status)
                jsonArray.put("dec", "registerObserver error=$e")
                taskResponse.setBody(jsonArray.toString())
                mObserver?.onReceive(taskResponse)
            }
        }
    }

    /**
     * The caller's request object is changed on the work thread, which overwrites its id and
     * stores it as mTaskRequest.
     */
    override fun send(taskRequest: TaskRequest) {
        LogUtils.d(TAG,"send------$taskRequest")
        mHandler?.post {
            //判断绑定状态，绑定成功之后才发数据
            val isSuccess = checkBindConnected()
            if (!isSuccess) {
                LogUtils.i(TAG,"send  mCheckBindTimes=${mCheckBindTimes.get()}")
                // 超过15次仍未绑定成功，就不继续尝试
                if (mCheckBindTimes.get() > 15){
                    LogUtils.i(TAG,"send mCheckBindTimes outTimes")
                    //创建一个响应流
                    val taskResponse= TaskResponse.Builder()
                        .uniqueID(taskRequest.getUniqueID())
                        .build()
                    val statusCode= TaskConstant.StatusCode.Error
                    val jsonArray = ResponseUtils.createResponseJson(statusCode,taskResponse)
                    jsonArray.put("code", statusCode.status)
                    jsonArray.put("dec", "registerClientObserver error= server bind timeout")
                    taskResponse.setBody(jsonArray.toString())
                    mObserver?.onReceive(taskResponse)
                    mCountDownLatch?.countDown()
                    mCheckBindTimes.set(0)
                }else{

                    //继续检测
                    this.send(taskRequest)
                }
                return@post
            }

                // Forces the shared id. A request's own id does not survive, and an empty
                // mUniqueID is sent as it stands.
                taskRequest.setUniqueID(mUniqueID)
            // With no observer the request is dropped after the binding check, and nothing is sent
            // or reported.
            mObserver?.let {
                mTaskRequest = taskRequest
                mUniqueID = taskRequest.uniqueID

                if (!mHadRegisteredObserver.get()) {
                    LogUtils.i(TAG,"send sendNeedRegisterObserver=true registerClientObserver")
                    // An unregister before any registration only clears timeouts. It is not sent
                    // and does not trigger a registration.
                    if ("websocket-unregister".equals(taskRequest.op)) {
                        LogUtils.i(TAG,"send sendNeedRegisterObserver=true op is WebSocket_unRegister return")
                        removeAllTimeOutHandler()
                        return@post
                    }
                    // The queue is first-in, first-out, so the registration task runs before the
                    // re-posted send, which then normally finds the flag set.
                    registerClientObserver(taskRequest, it)
                    this.send(taskRequest)
                    return@post
                }
                try {
                    //调用具体的实现接口
                    LogUtils.i(TAG,"send start ${taskRequest.getUniqueID()}")
                    // 添加超时timeout
                    if ("websocket-send".equals(taskRequest.op)){
                        // Only the send op starts the result timer, AGENT_RESULT_TIMEOUT_VALUE ms
                        // long. Other ops go out with no timeout.
                        addAgentResultTimeOutHandler(taskRequest.getUniqueID())
                    }
                    // If the proxy was cleared after the binding check, the safe call sends
                    // nothing and reports nothing.
                    mRemoteService?.send(taskRequest)
                } catch (e: RemoteException) {
                    //上报日志
                    LogUtils.e(TAG,"sendRequestSafe error=$e")
                    //创建一个响应流
                    val taskResponse= TaskResponse.Builder()
                        .uniqueID(mUniqueID)
                        .build()
                    val statusCode= TaskConstant.StatusCode.Error
                    //创建一个响应流
                    val jsonArray = ResponseUtils.createResponseJson(statusCode,taskResponse)
                    jsonArray.put("code", statusCode.status)
                    jsonArray.put("dec", "sendRequest error=$e")
                    taskResponse.setBody(jsonArray.toString())
                    mObserver?.onReceive(taskResponse)
                }
            }
        }
    }

    /**
     * Blocks the caller for up to 15 s. Called on the work thread, it cannot finish, because the
     * posted send waits behind the blocked thread until the wait ends.
     */
    override fun sendSync(taskRequest: TaskRequest): TaskResponse {
        LogUtils.d(TAG,"sendSync------$taskRequest")
        // Replaces any earlier latch, so only the most recent sendSync is released by onReceive.
        latchSendSync= CountDownLatch(1)
        mTaskResponse = null
        taskRequest.setUniqueID(mUniqueID)
        send(taskRequest)
        var received = false
        try {
            received = latchSendSync?.await(15,TimeUnit.SECONDS) ?: false

        } catch (e:InterruptedException){
            e.printStackTrace()
        }finally {
            // The code 400 is written only when no reply arrived within the wait.
            if (!received) {
                mTaskResponse?.setCode(400)
            }
        }
        // sendSync returns mTaskResponse, the response seen by onReceive while the sync latch
        // was open, or a response carrying code 400 when none arrived.
        return mTaskResponse ?: TaskResponse.Builder().uniqueID(mUniqueID).build().also { it.setCode(400) }
    }

    /**
     * Failure after 16 checks is silent here. Unlike send, no response goes to the observer.
     */
    override fun unregisterClientObserver(taskRequest: TaskRequest) {
        LogUtils.d(TAG, "unregisterClientObserver   $taskRequest")
        removeAllTimeOutHandler()
        mHandler?.post {
            //判断绑定状态，绑定成功之后才发数据
            val isSuccess = checkBindConnected()
            if (!isSuccess) {
                // 超过15次仍未绑定成功，就不继续尝试
                if (mCheckBindTimes.get() > 15){
                    LogUtils.i(TAG,"unregisterClientObserver mCheckBindTimes outTimes")
                    mCountDownLatch?.countDown()
                    mCheckBindTimes.set(0)
                }else{
                    //继续检测
                    unregisterClientObserver(taskRequest)
                }
                return@post
            }

            taskRequest.setUniqueID(mUniqueID)
            // The send and the unregister are in separate try blocks, so the observer is
            // unregistered even if sending the request threw.
            try {
                //调用具体的实现接口
                mRemoteService?.send(taskRequest)
            } catch (e: RemoteException) {
                //上报日志
                LogUtils.e("TaskClientRemoteWebSocket","sendRequest error=$e")
                //创建一个响应流
                val taskResponse= TaskResponse.Builder()
                    .uniqueID(mUniqueID)
                    .build()
                val statusCode= TaskConstant.StatusCode.Error
                //创建一个响应流
                val jsonArray = ResponseUtils.createResponseJson(statusCode,taskResponse)
                jsonArray.put("code", statusCode.status)
                jsonArray.put("dec", "sendRequest error=$e")
                taskResponse.setBody(jsonArray.toString())
                mObserver?.onReceive(taskResponse)
            }

            try {
                //调用具体的实现接口
                mRemoteService?.unregisterObserver(taskRequest)
                // Once the flag is cleared, timeout messages are ignored and the next send
                // registers again.
                mHadRegisteredObserver.set(false)
            } catch (e: RemoteException) {
                //上报日志
                LogUtils.e("TaskClientRemoteWebSocket","unregisterObserver error=$e")
                //创建一个响应流
                val taskResponse= TaskResponse.Builder()
                    .uniqueID(mUniqueID)
                    .build()
                val statusCode= TaskConstant.StatusCode.Error
                //创建一个响应流
                val jsonArray = ResponseUtils.createResponseJson(statusCode,taskResponse)
                jsonArray.put("code", statusCode.status)
                jsonArray.put("dec", "unregisterClientObserver error=$e")
                taskResponse.setBody(jsonArray.toString())
                mObserver?.onReceive(taskResponse)
            }

        }

    }


    /**
     * 添加 Agent请求结果超时
     */
    @Synchronized
    private fun addAgentResultTimeOutHandler(uniqueId: String){
        // Messages reach the handler by their what code, so one handler class serves both kinds of
        // timeout.
        val msg = Message()
        msg.what = AGENT_RESULT_TIMEOUT
        val dataBundle = Bundle()
        dataBundle.putString("uniqueId", uniqueId)
        msg.data = dataBundle
        // The handler for an id is reused. For example, a send for id A at 0 s fires at 30 s, but
        // a second send for A at 10 s cancels that and fires at 40 s.
        if (mRequestTimeOutHandlerMap.containsKey(uniqueId)) {
            // 重新设置超时
            mRequestTimeOutHandlerMap[uniqueId]?.removeCallbacksAndMessages(null)
            // 重新设置超时
            mRequestTimeOutHandlerMap[uniqueId]?.sendMessageDelayed(msg, AGENT_RESULT_TIMEOUT_VALUE)
        } else {
            mRequestTimeOutHandlerMap[uniqueId]?.removeCallbacksAndMessages(null)
            // If the timeout thread is not running, for instance before build or after destroy,
            // the looper is null and no timeout is scheduled.
            mTimeoutHandler?.looper?.let { looper->
                val llmHandler =  LLMResultTimeoutHandler(this, looper)
                mRequestTimeOutHandlerMap[uniqueId] = llmHandler

                // 设置超时
                mRequestTimeOutHandlerMap[uniqueId]?.sendMessageDelayed(msg, AGENT_RESULT_TIMEOUT_VALUE)
            }
        }
    }
    /**
     * Schedules the callback timeout. The message carries the callback's hash string so the
     * handler can find and remove that callback.
     */
    @Synchronized
    private fun addAgentCallbackTimeOutHandler(uniqueId: String,callbackHash: String){
        val msg = Message()
        msg.what = AGENT_CALLBACK_TIMEOUT
        val dataBundle = Bundle()
        dataBundle.putString("uniqueId", uniqueId)
        dataBundle.putString("hashCode", callbackHash)
        msg.data = dataBundle
        // Result and callback timeouts share the per-id map, so arming either kind for an id
        // cancels whatever was pending for that id.
        if (mRequestTimeOutHandlerMap.containsKey(uniqueId)) {
            // 重新设置超时
            LogUtils.i(TAG, "addAgentCallbackTimeOutHandler contains uniqueId=$uniqueId,timeout=${AGENT_CALLBACK_TIMEOUT_VALUE}")
            mRequestTimeOutHandlerMap[uniqueId]?.removeCallbacksAndMessages(null)
            // 重新设置超时
            mRequestTimeOutHandlerMap[uniqueId]?.sendMessageDelayed(msg, AGENT_CALLBACK_TIMEOUT_VALUE)
        } else {
            mRequestTimeOutHandlerMap[uniqueId]?.removeCallbacksAndMessages(null)
            mTimeoutHandler?.looper?.let { looper->
                val llmHandler =  LLMResultTimeoutHandler(this, looper)
                mRequestTimeOutHandlerMap[uniqueId] = llmHandler
                LogUtils.i(TAG, "addAgentCallbackTimeOutHandler new uniqueId=$uniqueId,timeout=${AGENT_CALLBACK_TIMEOUT_VALUE}")
                // 设置超时
                mRequestTimeOutHandlerMap[uniqueId]?.sendMessageDelayed(msg, AGENT_CALLBACK_TIMEOUT_VALUE)
            }
        }
    }

    /**
     * The callback is stored before posting, so a server death during the binding wait can already
     * fail it.
     */
    override fun send(taskRequest: TaskRequest, callback: ITaskClientCallback) {
        LogUtils.d(TAG, "send callback ------$taskRequest")
        // Keys on hashCode, so passing the same callback object twice keeps one entry. The first
        // reply claims it, and the second reply is dropped.
        mRemoteCallBackMap[callback.hashCode().toString()] = callback
        mHandler?.post {
            //判断绑定状态，绑定成功之后才发数据
            val isSuccess = checkBindConnected()
            if (!isSuccess) {
                LogUtils.i(TAG,"send  mCheckBindTimes=${mCheckBindTimes.get()}")
                // 超过15次仍未绑定成功，就不继续尝试
                if (mCheckBindTimes.get() > 15){
                    LogUtils.i(TAG,"send checkBindConnected mCheckBindTimes outTimes")
                    //创建一个响应流
                    val taskResponse= TaskResponse.Builder()
                        .uniqueID(taskRequest.getUniqueID())
                        .build()
                    val statusCode= TaskConstant.StatusCode.Error
                    val jsonArray = ResponseUtils.createResponseJson(statusCode,taskResponse)
                    jsonArray.put("code", statusCode.status)
                    jsonArray.put("dec", "registerClientObserver error= server bind timeout")
                    taskResponse.setBody(jsonArray.toString())
                    val remove = mRemoteCallBackMap.remove(callback.hashCode().toString())
                    //调用onFail方法返回结果
                    remove?.onFail("remoteService sendRequest err", taskResponse)

                    mCountDownLatch?.countDown()
                    mCheckBindTimes.set(0)
                }else{

                    //继续检测
                    this.send(taskRequest, callback)
                }
                return@post
            }

            try {
                LogUtils.i(TAG,"send callback start ${taskRequest.getUniqueID()}")
                // The timer starts before the remote call, so a call that blocks or never replies
                // still ends in onFail after AGENT_CALLBACK_TIMEOUT_VALUE ms.
                addAgentCallbackTimeOutHandler(taskRequest.getUniqueID(),callback.hashCode().toString())
                //调用具体的实现接口
                mRemoteService?.sendRequest(taskRequest, object : ITaskManagerCallback.Stub() {
                    // Runs on a binder thread. The stub captures this request and callback, so
                    // each send gets its own reply path.
                    override fun onReceive(response: TaskResponse?) {
                        removeTimeOutHandler(response?.getUniqueID()?: taskRequest.getUniqueID())
                        // Only the party that removes the entry notifies. If the timeout or
                        // notifyFail2Client has already removed it, the reply is discarded.
                        if (mRemoteCallBackMap.remove(callback.hashCode().toString()) == null) {
                            return
                        }
                        //回调
                        response?.let {
                            callback.onSuccess(response)
                        }?:
                        run{
                            //创建一个响应流
                            val taskResponse= TaskResponse.Builder()
                                .uniqueID(taskRequest.getUniqueID())
                                .build()

                            val statusCode= TaskConstant.StatusCode.Error
                            //创建一个响应流
                            val jsonArray = ResponseUtils.createResponseJson(statusCode,taskResponse)
                            jsonArray.put("code", statusCode.status)
                            jsonArray.put("dec", "onReceive error response=null")
                            taskResponse.setBody(jsonArray.toString())
                            callback.onFail("response is null", taskResponse)
                        }
                        // Removed before notifying, so a later server-death notification in
                        // notifyFail2Client does not call this callback a second time.
                        mRemoteCallBackMap.remove(callback.hashCode().toString())
                    }
                })
            } catch (e: RemoteException) {
                //上报日志
                LogUtils.e(TAG, "sendRequest error=$e")
                //创建一个响应流
                val taskResponse= TaskResponse.Builder()
                    .uniqueID(taskRequest.getUniqueID())
                    .build()
                val statusCode= TaskConstant.StatusCode.Error
                //创建一个响应流
                val jsonArray = ResponseUtils.createResponseJson(statusCode,taskResponse)
                jsonArray.put("code", statusCode.status)
                jsonArray.put("dec", "sendRequest error=$e")
                taskResponse.setBody(jsonArray.toString())
                // The failure goes through the map, so a callback already failed in some other way
                // is not notified twice.
                val remove = mRemoteCallBackMap.remove(callback.hashCode().toString())
                //调用onFail方法返回结果
                remove?.onFail("remoteService sendRequest err", taskResponse)
            }
        }
    }

    /**
     * Timeouts are in milliseconds, and -1 keeps a default. For example, build(ctx, 60000, -1)
     * sets a 60 s result timeout and keeps the 10 s callback timeout.
     */
    override fun build(context: Context, resultTimeout: Int, callbackTimeout: Int): ITaskClient {
        LogUtils.i(TAG,"build")
        mContext = context

        mHandlerThread = HandlerThread("gptkit_taskclient")
        mHandlerThread?.start()
        mHandler = Handler(mHandlerThread!!.looper)
        mTimeoutHandler.start()
        if (resultTimeout != -1) {
            AGENT_RESULT_TIMEOUT_VALUE = resultTimeout.toLong()
        }
        if (callbackTimeout != -1) {
            AGENT_CALLBACK_TIMEOUT_VALUE = callbackTimeout.toLong()
        }
        LogUtils.i(TAG,"AGENT_RESULT_TIMEOUT_VALUE =${AGENT_RESULT_TIMEOUT_VALUE},AGENT_CALLBACK_TIMEOUT_VALUE=${AGENT_CALLBACK_TIMEOUT_VALUE}")
        return this
    }

    /**
     * Blocks the caller for up to 3 s. The rule from the other sendSync about the work thread
     * applies here too.
     */
    override fun sendSync(taskRequest: TaskRequest, callback: ITaskClientCallback?) : TaskResponse {
        LogUtils.d(TAG, "sendSync callback ------$taskRequest")

        // Sets the shared id on the request before handing it on, because the callback-style send
        // does not set it itself.
        taskRequest.setUniqueID(mUniqueID)
        val countDownLatch = CountDownLatch(1)

        // The default response has an empty body. It is what this method returns, with code 400,
        // when no callback fires in time.
        var curTaskResponse = TaskResponse.Builder()
            .build()
        send(taskRequest, object : ITaskClientCallback {
            override fun onFail(error: String, taskResponse: TaskResponse) {
                curTaskResponse = taskResponse
                callback?.onFail(error, taskResponse)
                countDownLatch.countDown()
            }

            override fun onSuccess(taskResponse: TaskResponse) {
                curTaskResponse = taskResponse
                callback?.onSuccess(taskResponse)
                countDownLatch.countDown()
            }

        })

        var received = false
        try {
            // With the defaults the callback timeout is 10 s, longer than this 3 s wait. A slow
            // reply can therefore come back as 400 here, while the caller's callback still fires
            // later.
            received = countDownLatch.await(3, TimeUnit.SECONDS)
        }
        catch (e: InterruptedException){
            e.printStackTrace()
        }finally {
            // As in the other sendSync, 400 is set only when neither callback fired within the wait.
            if (!received) {
                curTaskResponse.setCode(400)
            }
        }
        // The variable is written by binder or timeout threads and read here after await. The
        // latch's countDown and await order those accesses when the callback arrives in time.
        return curTaskResponse
    }

}
