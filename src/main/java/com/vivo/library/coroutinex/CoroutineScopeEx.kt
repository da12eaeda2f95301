/*
 * Adds a launch variant whose block cannot throw out of the coroutine.
 */
package com.vivo.library.coroutinex

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

inline fun CoroutineScope.tryLaunch(context: CoroutineContext = EmptyCoroutineContext, start: CoroutineStart = CoroutineStart.DEFAULT, noinline block: suspend (CoroutineScope.() -> Unit)): Job =
        // Fail-safe launching.
        launch(context, start) {
            // Every Throwable from block, CancellationException included, is caught and dropped,
            // so block failures never cancel the parent scope.
            try {
                block()
            } catch (ignored: Throwable) {
            }
        }
