/*
 * A Runnable that names itself, decides on retries and receives failures.
 */
package com.vivo.email.xm

interface RetryTask : Runnable {

    fun getTag(): String

    fun shouldRetry(exception: Throwable): Boolean

    fun onTaskError(exception: Throwable?)
}
