/*
 * Wraps suspend blocks as Publishers that run on a fixed coroutine dispatcher, and exposes the
 * application's content resolver, context and instance as static accessors for Java callers.
 */
package com.vivo.email.dataProxy

import android.content.ContentResolver
import com.android.email.EmailApplication
import com.vivo.library.coroutinex.Publisher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

object DataProxy {

    // 在默认调度器上执行并发布结果
    @JvmStatic
    fun <T> publishOnDefault(callable: suspend CoroutineScope.() -> T): Publisher<T> {
        // Both the antecedent context and the publisher's own context are Dispatchers.Default.
        return Publisher.fromCoroutine(callable).withContextAntecedents(Dispatchers.Default).withContext(Dispatchers.Default)
    }

    // 在 IO 调度器上执行并发布结果
    @JvmStatic
    fun <T> publishOnIo(callable: suspend CoroutineScope.() -> T): Publisher<T> {
        return Publisher.fromCoroutine(callable).withContextAntecedents(Dispatchers.IO).withContext(Dispatchers.IO)
    }

    /**
     * Each read goes through the current application instance; nothing is cached.
     */
    @JvmStatic
    val contentResolver2: ContentResolver
        get() = EmailApplication.getInstance().contentResolver

    /** The application context, for code that needs resources outside a screen. */
    @JvmStatic
    val context: android.content.Context
        get() = EmailApplication.getAppContext()

    @JvmStatic
    val application: EmailApplication
        get() = EmailApplication.getInstance()
}
