/*
 * Hands out the kotlinx dispatchers under several names: Default for CPU-heavy work, IO for
 * blocking waits and Main for the UI thread.
 */
package com.vivo.library.coroutinex

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

object CContext {

    /**
     * 获取默认调度上下文
     * 消耗CPU资源较多的任务，如：计算多
     */
    @JvmStatic
    fun defaultDispatcher(): CoroutineDispatcher = Dispatchers.Default

    /**
     * 获取IO调度上下文
     * 消耗资源以外等待为主的任务，如：网络请求、磁盘存取
     */
    @JvmStatic
    fun ioDispatcher(): CoroutineDispatcher = Dispatchers.IO

    /**
     * 获取主线程调度上下文
     * 工作在主线程的任务，如：界面相关
     */
    @JvmStatic
    fun mainDispatcher(): CoroutineDispatcher = Dispatchers.Main

    // The short names callers use for the same three contexts; callbacks go to the main thread.
    @JvmStatic fun main(): CoroutineDispatcher = Dispatchers.Main
    /**
     * Every Main alias returns the same Dispatchers.Main, which needs a platform main dispatcher
     * on the classpath; without one, dispatching to it fails.
     */
    @JvmStatic fun getMain(): CoroutineDispatcher = Dispatchers.Main
    @JvmStatic fun mainContext(): CoroutineDispatcher = Dispatchers.Main
    @JvmStatic fun mainThread(): CoroutineDispatcher = Dispatchers.Main
    @JvmStatic fun ui(): CoroutineDispatcher = Dispatchers.Main
    @JvmStatic fun defaultCallbackContext(): CoroutineDispatcher = Dispatchers.Main
    /**
     * background maps to Default, not IO.
     */
    @JvmStatic fun background(): CoroutineDispatcher = Dispatchers.Default
    @JvmStatic fun io(): CoroutineDispatcher = Dispatchers.IO
}
