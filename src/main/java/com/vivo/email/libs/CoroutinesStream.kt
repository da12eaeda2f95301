/*
 * Builds CoroutinesStreamJob instances: async wraps an action with zero delay and empty callback
 * and finalize but leaves the job unstarted, while execute applies a caller's builder and starts
 * it.
 */
package com.vivo.email.libs

object CoroutinesStream {
    fun <T> async(action: (CoroutinesControlState) -> T): CoroutinesStreamJob<T> {
        val stream = CoroutinesStreamJob<T>()
        stream.asyncJob {
            setDelay(0)
            job(action)
            callback {}
            finalize {}
        }
        return stream
    }

    @JvmStatic
    fun <T> async(action: AsyncAction<T>): CoroutinesStreamJob<T> {
        @Suppress("UNCHECKED_CAST")
        return async { action.run(it) as T }
    }

    fun execute(build: (CoroutinesStreamJob.Builder<Unit>) -> Unit)
        : CoroutinesStreamJob<Unit> {
        val stream = CoroutinesStreamJob<Unit>()
        stream.asyncJob(build)
        return stream.start()
    }
}
