package com.vivo.library.coroutinex


/**
 * A job that can be closed and acts as a parent job.
 */
interface CloseableJob: JoinCloseable, ParentJob {
    /** How long after its last work the job closes itself. */
    val exeTimeOut: Long get() = timeout
    val closed: Boolean get() = isClosed
    val closable: Boolean get() = true
    val isCloseable: Boolean get() = true
}
