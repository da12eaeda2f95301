/*
 * Turns VivoDataReport reporting on or off, and offers a coroutine launcher on the FIXED scope
 * that waits before running its block.
 */
package com.vivo.email.vivodata

import com.android.email.EmailApplication
import com.vivo.analytics.VivoDataReport

import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import vivo.support.vrxkt.android.FIXED

private var VivoDataOpen = false

@Synchronized
fun setVivoDataOpen(open: Boolean) {
    // Calls that repeat the current state return early, so init runs only on a change from off to
    // on.
    if (VivoDataOpen == open) return
    VivoDataOpen = open

    if (VivoDataOpen) {
        VivoDataReport.getInstance().apply {
            init(EmailApplication.INSTANCE!!)
            initialize()
            setUserTag("com.vivo.email.v4")
        }
    } else {
        VivoDataReport.getInstance().onExit()
    }
}

internal fun launch(delayMillis: Long = 0L, block: suspend () -> Unit): Job =
    FIXED.launch {
        // A zero delay still passes through delay, which returns at once.
        delay(delayMillis)
        block()
    }
