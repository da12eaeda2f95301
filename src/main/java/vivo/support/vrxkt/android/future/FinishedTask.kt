/*
 * Runs a finished future's completion steps in order: post the result to the optional onFinished,
 * forward it downstream unless cancelled, then release if autoRelease.
 */
package vivo.support.vrxkt.android.future

import vivo.support.vrxkt.android.utils.KResult
import vivo.support.vrxkt.android.utils.logd

/** Finalizes a completed future by posting the result and forwarding it downstream. */
internal class FinishedTask(
    private val result: KResult,
    private val future: KFuture<*>,
) {
    suspend fun run() {
        logd("KFuture", "OnFinished: result cache size =${future.nodes.size}")
        future.onFinished?.post(result)
        // The acceptor receives a callable reference back to this future's onNext.
        if (!future.isCancelled()) future.acceptor.acceptOrNext(result, OnNextReference(future))
        logd("KFuture", "autoRelease =${future.autoRelease}")
        if (future.autoRelease) future.onRelease()
    }
}
