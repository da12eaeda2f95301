/*
 * Binds to a task manager service in another package over AIDL and relays task requests and
 * responses through it. build stores the context, starts a fresh HandlerThread and queues a bind
 * on it. Each later register, send and unregister call is posted to that handler, checks the bind
 * first and re-posts itself while not connected. The context, service proxy, bind flag and worker
 * handler live in the companion object, so all instances share them, while the observer, unique ID
 * and sync latch belong to each instance. Synchronous sends block the caller for up to three
 * seconds and fall back to a response with code 400.
 */
package com.vivo.ai.gptagent.taskmanager.client.adapter

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Handler
import android.os.HandlerThread
import android.os.IBinder

import com.vivo.ai.gptagent.taskmanager.aidl.ITaskManagerCallback
import com.vivo.ai.gptagent.taskmanager.aidl.ITaskManagerObserver
import com.vivo.ai.gptagent.taskmanager.aidl.ITaskManagerService
import com.vivo.ai.gptagent.taskmanager.aidl.TaskRequest
import com.vivo.ai.gptagent.taskmanager.aidl.TaskResponse
import com.vivo.ai.gptagent.taskmanager.api.IBindCallback
import com.vivo.ai.gptagent.taskmanager.api.ITaskClientCallback
import com.vivo.ai.gptagent.taskmanager.api.ITaskClientObserver
import com.vivo.ai.gptagent.taskmanager.client.ITaskClient
import com.vivo.ai.gptagent.taskmanager.util.LogUtils

import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

class TaskClientRemote : TaskClientAdapterBase() {

    private val TAG = "TaskClientRemote"
    /**
     * Set only by registerClientObserver on the handler; send, the one-argument sendSync and
     * unregisterClientObserver copy it onto each outgoing request.
     */
    private var mUniqueID = ""
    private var mTaskRequest: TaskRequest? = null
    private var mObserver: ITaskClientObserver? = null

    /**
     * A count above zero tells mRemoteObserver that a one-argument sendSync is waiting, so it
     * stores the reply and releases the wait instead of only forwarding it.
     */
    private var latchSendSync: CountDownLatch? = null
    private var mTaskResponse: TaskResponse? = null

    /**
     * Companion fields are shared by every TaskClientRemote, so a second build or destroy replaces
     * or stops the thread, handler and context for all instances.
     */
    companion object {
        private var mContext: Context? = null

        private var mRemoteService: ITaskManagerService? = null
        private var mIsBound = false
        private var mHandlerThread: HandlerThread? = null
        private var mHandler: Handler? = null
        /**
         * Recreated for each bind attempt; onServiceConnected counts it down so the waiting bind
         * task can finish before its 500 ms timeout.
         */
        private var mCountDownLatch: CountDownLatch? = null
    }
    private val times = longArrayOf(200, 500, 1000, 1500)

    /**
     * Runs on the worker handler. It starts the service and binds to it by explicit component,
     * then blocks that thread for up to 500 ms, so tasks queued behind it see mIsBound set if the
     * connection arrives in time. If mHandler is null, nothing is posted.
     */
    private fun bindService(context: Context) {
        mHandler?.post {
            mCountDownLatch = CountDownLatch(1)
            val intent = Intent().apply {
                component = ComponentName("com.vivo.ai.gptagent", "com.vivo.ai.gptagent.GptAgentService")
                `package` = "com.vivo.ai.gptagent"
                action = "com.vivo.ai.gptagent.action.gptagentaction"
            }
            context.startService(intent)
            LogUtils.d(TAG, "bindService start")
            // The returned flag only says whether binding could start and is just logged; the real
            // result comes through mConnection.
            val flag = context.bindService(intent, mConnection, Context.BIND_AUTO_CREATE)
            LogUtils.d(TAG, "bindService end flag = $flag")
            try {
                mCountDownLatch?.await(500, TimeUnit.MILLISECONDS)
            } catch (e: InterruptedException) {
                LogUtils.e(TAG, "InterruptedException mIsBound=$mIsBound flag=$flag}")
            }
        }
    }

    /**
     * 检查绑定是否连接成功
     */
    private fun checkBindConnected(): Boolean {
        LogUtils.d(TAG, "mack checkBindConnected ------ $mIsBound")
        if (mIsBound) {
            return mIsBound
        }
        if (mContext == null) {
            LogUtils.d(TAG, "mContext is null")
        }
        LogUtils.d(TAG, "checkBindConnected bindService start ------ mIsBound=$mIsBound")
        // The bind is posted, not run inline, so this returns the flag as it is now, normally
        // still false. Callers then re-post themselves, and their retry lands in the queue behind
        // the bind task's wait.
        bindService(mContext!!)
        LogUtils.d(TAG, "checkBindConnected 2------ mIsBound=$mIsBound")
        return mIsBound
    }

    private fun unbindService() {
        LogUtils.d(TAG, "unbindService")
        if (mIsBound) {
            // The flag is cleared here because Android does not call onServiceDisconnected for an
            // unbind the client starts itself.
            mContext?.unbindService(mConnection)
            mIsBound = false
        }
    }

    /**
     * The system delivers these callbacks on the app's main thread, not the worker handler, which
     * is why counting down mCountDownLatch can release the bind task that is blocked there.
     */
    private val mConnection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName, binder: IBinder) {
            LogUtils.d(TAG, "onServiceConnected ------mIsBound=${mIsBound}")
            mRemoteService = ITaskManagerService.Stub.asInterface(binder)
            try {
                // Links mDeathRecipient so that if the service process dies, the proxy is cleared
                // and a rebind is queued. If linking fails, this is only logged and the connection
                // still counts as bound.
                mRemoteService?.asBinder()?.linkToDeath(mDeathRecipient, 0)
            } catch (e: Exception) {
                LogUtils.d(TAG, "message: connection onServiceConnected $name")
            }
            mIsBound = true
            LogUtils.d(TAG, "onServiceConnected mIsBound=${mIsBound}")
            mCountDownLatch?.countDown()
        }

        // Only clears the shared state; the next posted operation rebinds through
        // checkBindConnected.
        override fun onServiceDisconnected(name: ComponentName) {
            LogUtils.d(TAG, "onServiceDisconnected ------ mIsBound=${mIsBound}")
            mIsBound = false
            mRemoteService = null
        }
    }

    /**
     * Called on a binder thread when the remote process dies. It unlinks itself, clears the shared
     * proxy and flag, then queues a new bind on the worker handler if a context is known.
     */
    private val mDeathRecipient = object : IBinder.DeathRecipient {
        override fun binderDied() {
            LogUtils.d(TAG, "mDeathRecipient binderDied ------")
            mRemoteService?.asBinder()?.unlinkToDeath(this, 0)
            mRemoteService = null
            mIsBound = false
            if (mContext != null) {
                bindService(mContext!!)
            }
        }
    }

    /**
     * A single stub handed to the service at registration. Every non-null push reaches mObserver.
     * While a one-argument sendSync waits, the reply is also stored and the latch released. A null
     * reply still releases the latch, leaving mTaskResponse null so sendSync builds its 400
     * fallback.
     */
    private val mRemoteObserver = object : ITaskManagerObserver.Stub() {
        override fun onReceive(response: TaskResponse?) {
            if ((latchSendSync?.count ?: 0 > 0) == true) { //同步发送流程
                if (response != null) {
                    //返回多条会被覆盖，返回一条无所谓
                    mObserver?.onReceive(response)
                    mTaskResponse = response
                }
                latchSendSync?.countDown()
            } else {  //异步流程
                if (response != null) {
                    mObserver?.onReceive(response)
                }
            }
        }
    }

    override fun initBindService(callback: IBindCallback) {}
    override fun build(context: Context): ITaskClient {
        LogUtils.d(TAG, "build")
        // Each build quits the previous HandlerThread, starts a new one and replaces the shared
        // handler.
        mHandlerThread?.quit()
        mContext = context
        mHandlerThread = HandlerThread("taskclient-" + mContext?.packageName)
        mHandlerThread?.start()
        mHandler = mHandlerThread?.looper?.let { Handler(it) }
        // Only posts the first bind onto the new thread; build returns before the connection
        // exists.
        bindService(context)
        return this
    }

    /**
     * With mHandler set to null, later calls that post through mHandler?.post are dropped without
     * running.
     */
    override fun destroy() {
        LogUtils.d(TAG, "destroy")
        unbindService()
        mHandlerThread?.quit()
        mHandler = null
        mHandlerThread = null
    }

    /**
     * Stores the caller's observer and the request's unique ID, but registers mRemoteObserver with
     * the service, so pushes reach the caller only through that stub.
     */
    override fun registerClientObserver(taskRequest: TaskRequest, observer: ITaskClientObserver) {
        LogUtils.d(TAG, "registerClientObserver ------$taskRequest")
        mHandler?.post {
            if (!checkBindConnected()) { //重试
                registerClientObserver(taskRequest, observer)
                return@post
            }
            mObserver = observer
            mTaskRequest = taskRequest
            mUniqueID = taskRequest.getUniqueID()
            mRemoteService?.registerObserver(taskRequest, mRemoteObserver)
        }
    }

    override fun send(taskRequest: TaskRequest) {
        mHandler?.post {
            if (!checkBindConnected()) { //重试
                send(taskRequest)
                return@post
            }
            // Any ID the caller set is replaced by the one captured at the latest registration.
            taskRequest.setUniqueID(mUniqueID)
            mRemoteService?.send(taskRequest)
        }
    }

    /**
     * Blocks the calling thread for up to 3 s. If it is called on the worker handler thread, the
     * posted send can only run after the wait, so it returns the fallback. Example: with no reply
     * in time, the result carries the request's ID and code 400.
     */
    override fun sendSync(taskRequest: TaskRequest): TaskResponse {
        LogUtils.d(TAG, "sendSync1 ------$taskRequest")
        this.latchSendSync = CountDownLatch(1)
        mTaskResponse = null
        taskRequest.setUniqueID(mUniqueID)
        send(taskRequest)
        try {
            latchSendSync?.await(3, TimeUnit.SECONDS)
        } catch (e: InterruptedException) {
            e.printStackTrace()
        } finally {
            // When no reply was stored before the wait ended, an empty response with code 400 is
            // returned.
            if (mTaskResponse == null) {
                val errorResponse = TaskResponse.Builder().uniqueID(taskRequest.getUniqueID()).build()
                errorResponse.setCode(400)
                mTaskResponse = errorResponse
            }
        }
        return mTaskResponse!!
    }

    override fun unregisterClientObserver(taskRequest: TaskRequest) {
        LogUtils.d(TAG, "unregisterClientObserver ------$taskRequest")
        mHandler?.post {
            if (!checkBindConnected()) { //重试
                unregisterClientObserver(taskRequest)
                return@post
            }
            taskRequest.setUniqueID(mUniqueID)
            mRemoteService?.unregisterObserver(taskRequest)
        }
    }

    /**
     * A new callback stub is made for each request. A null reply becomes onFail with a 400
     * response carrying the request's ID. Unlike the one-argument send, this path keeps the
     * request's own unique ID.
     */
    override fun send(taskRequest: TaskRequest, callback: ITaskClientCallback) {
        mHandler?.post {
            if (!checkBindConnected()) { //重试
                send(taskRequest, callback)
                return@post
            }
            mRemoteService?.sendRequest(taskRequest, object : ITaskManagerCallback.Stub() {
                override fun onReceive(response: TaskResponse?) {
                    if (response != null) {
                        callback.onSuccess(response)
                    } else {
                        val errorResponse = TaskResponse.Builder().uniqueID(taskRequest.getUniqueID()).build()
                        errorResponse.setCode(400)
                        callback.onFail("err", errorResponse)
                    }
                }

            })
        }
    }

    /**
     * Wraps the callback form of send with its own latch. The caller's callback, which may be
     * null, is still invoked, and the response the wrapper stored last is returned.
     */
    override fun sendSync(taskRequest: TaskRequest, callback: ITaskClientCallback?): TaskResponse {
        LogUtils.d(TAG, "sendSync2 ------$taskRequest")
        val latch = CountDownLatch(1)
        // Returned as it is, with code 400 set in finally, when neither callback arrives before
        // the 3 s wait ends.
        var curTaskResponse = TaskResponse.Builder().build()
        send(taskRequest, object : ITaskClientCallback {
            override fun onFail(error: String, response: TaskResponse) {
                curTaskResponse = response
                callback?.onFail(error, response)
                latch.countDown()
            }

            override fun onSuccess(response: TaskResponse) {
                curTaskResponse = response
                callback?.onSuccess(response)
                latch.countDown()
            }

        })
        try {
            latch.await(3, TimeUnit.SECONDS)
        } catch (e: InterruptedException) {
            e.printStackTrace()
        } finally {
            // On timeout the empty built response is returned with code 400.
            if (latch.count > 0) {
                curTaskResponse.setCode(400)
            }
        }
        return curTaskResponse
    }

}
