/*
 * Each call returns a new, unlocked coroutine mutex.
 */
package com.vivo.email.dataProxy

import kotlinx.coroutines.sync.Mutex

object MutexFactory : () -> Mutex {
    override fun invoke() = Mutex()
}
