/*
 * Lets subclasses provide a Callable result from an ordinary method.
 */
package com.vivo.library.coroutinex.jvm

import com.vivo.library.coroutinex.Callable

import kotlinx.coroutines.CoroutineScope

abstract class CallableJvm<T> : Callable<T> {
    /**
     * Final: subclasses override compute() instead.
     */
    final override fun call(): T {
        return compute()
    }

    /**
     * 子类需要override的操作, 可能耗时。
     */
    abstract fun compute(): T
}
