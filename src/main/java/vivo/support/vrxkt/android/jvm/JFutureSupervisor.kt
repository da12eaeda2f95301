/*
 * Exposes cancel, state queries and release of a FutureSupervisor; release calls onRelease
 * afterwards so subclasses can clean up.
 */
package vivo.support.vrxkt.android.jvm

import vivo.support.vrxkt.android.future.FutureSupervisor

abstract class JFutureSupervisor<R> (private val mSupervisor: FutureSupervisor<R>) {

    fun cancel() {

        mSupervisor.cancel()

    }

    fun isCancelled(): Boolean {

        return mSupervisor.isCancelled()

    }

    fun isCompleted(): Boolean {

        return mSupervisor.isCompleted()

    }


    fun release() {

        mSupervisor.release()

        onRelease()

    }

    protected open fun onRelease() {

    }
}
