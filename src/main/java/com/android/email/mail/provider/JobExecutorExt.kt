package com.android.email.mail.provider

import com.vivo.library.coroutinex.JobExecutor

/**
 * JobExecutor.executeDelayed as V1016 calls it (JobExecutor has no such member): the block runs
 * later on JobExecutor's queue thread, off the caller's path.
 */
internal fun JobExecutor.executeDelayed(block: () -> Unit) {
    launch(Runnable(block))
}
