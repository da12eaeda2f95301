package com.vivo.library.coroutinex

/**
 * A job that can be closed and acts as a parent job.
 */
interface CloseableJob: JoinCloseable, ParentJob
