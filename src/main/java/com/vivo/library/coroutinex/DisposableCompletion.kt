package com.vivo.library.coroutinex

import kotlinx.coroutines.DisposableHandle
import kotlinx.coroutines.Job

/**
 * 可完成的。
 *
 * 包装[Job]，释放时先释放挂起的句柄，再释放[handle]。
 *
 * @param job 任务
 * @param handle 取消对象
 */
class DisposableCompletion(
    private val job: Job,
    private val handle: DisposableHandle,
) : Job by job, DisposableHandle {

    private var pendingHandle: DisposableHandle? = null

    /** Disposes [handle] too when this is disposed. */
    fun attach(handle: DisposableHandle) = setPendingHandle(handle)

    fun setPendingHandle(pendingHandle: DisposableHandle?) {
        this.pendingHandle = pendingHandle
    }

    /**
     * The pending handle is disposed first. It may be null, and it stays set after dispose.
     */
    override fun dispose() {
        pendingHandle?.dispose()
        handle.dispose()
    }
}
