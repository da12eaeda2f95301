package com.vivo.library.coroutinex

import kotlinx.coroutines.CompletableJob

/**
 * Delegates to [job] but can never be closed or released.
 */
internal class GlobalNonCloseJob(
    job: CompletableJob
) : CloseableJob, ParentJob,
    CompletableJob by job {
    override val isOpen: Boolean = false
    /**
     * The setter discards writes, so timeout always reads Long.MIN_VALUE.
     */
    override var timeout: Long = Long.MIN_VALUE;set(value) {}
    override val isClosed: Boolean = false
    override val isReleased: Boolean = false
    /**
     * Lifecycle still follows the delegated job.
     */
    override fun close() = Unit

    override fun release() = Unit
}
