/*
 * CompletableJob exposing its children as an array snapshot, plus a completableJob that defaults
 * to null.
 */
package com.vivo.library.coroutinex

import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.Job

interface ParentJob : CompletableJob{
    /** Snapshot of the current children. */
    val childJobs: Array<Job> get() = children.toList().toTypedArray()

    val completableJob: CompletableJob? get() = null
}
