/*
 * Gives Java and Kotlin callers one set of helpers for running work on the Android main thread and
 * for showing toasts from any thread. Handler-based posting goes through a single lazily created
 * main-looper Handler, while launchOnMainDelayed either runs a block inline or launches a
 * coroutine on CContext.mainContext(). The toast helpers all route through launchOnMainDelayed.
 * The debounced variant keeps file-level state: a map from message to last shown time, and the
 * last toast. A clearRunnable posted on the same handler wipes that map after debounceDelay.
 */
package com.vivo.library.coroutinex.jvm

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.widget.Toast
import com.vivo.library.coroutinex.CContext
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Milliseconds. Each debounced toast that is shown reschedules the clearing of lastShownTimes this
 * far ahead.
 */
private var debounceDelay: Long = 10000

private val lastShownTimes = mutableMapOf<String, Long>()

private var lastToast: Toast? = null

private val clearRunnable = Runnable {
    clearShownTimes()
}

/**
 * Main-thread posting. An object so that Kotlin callers write MainDispatcher.post(...) as Java
 * callers do.
 */
object MainDispatcher {

@JvmStatic
val mainHandler: Handler by lazy { Handler(Looper.getMainLooper()) }

@JvmStatic
fun cancelCallbacks(block: Runnable): Runnable {
    return removeCallbacks(block)
}

/** Removes [block] from the main handler; with a [token], only the posts made with that token. */
@JvmStatic
@JvmOverloads
fun removeCallbacks(block: Runnable, token: Any? = null): Runnable {
    if (token != null) mainHandler.removeCallbacks(block, token)
    else mainHandler.removeCallbacks(block)
    return block
}

@JvmStatic
@JvmOverloads
fun postDelayed(duration: Long = 0, block: Runnable): Runnable {
    // A zero or negative duration posts immediately instead of calling postDelayed.
    if (duration > 0) mainHandler.postDelayed(block, duration)
    else mainHandler.post(block)
    return block
}

@JvmStatic
fun post(runnable: Runnable): Runnable {
    return postDelayed(0, runnable)
}

private fun runInline(runnable: Runnable) {
    runnable.run()
}

@JvmStatic
val isMainThread: Boolean
    get() = Looper.getMainLooper().thread == Thread.currentThread()

/** Runs [block] right away when already on the main thread without delay, else launches it on the main context. */
@JvmStatic
@JvmOverloads
fun launchOnMainDelayed(delay: Long = 0, block: Runnable): Job? {
    // Only a zero delay on the main thread runs synchronously and yields null. A caller off the
    // main thread gets a Job, even with delay 0.
    return if (delay <= 0 && isMainThread) {
        runInline(block)
        null
    } else {
        GlobalScope.launch(CContext.mainContext()) {
            kotlinx.coroutines.delay(delay)
            runInline(block)
        }
    }
}

@JvmStatic
fun launchOnMain(block: Runnable): Job? {
    return launchOnMainDelayed(0, block)
}

@JvmStatic fun cancel(block: Runnable): Runnable = removeCallbacks(block)
@JvmStatic fun dispatch(runnable: Runnable): Job? = launchOnMain(runnable)

/** Runs [runnable] once the main thread has nothing else to do. */
@JvmStatic fun dispatchIdle(runnable: Runnable) {
    // Posting first makes the lookup run on the main thread, so Looper.myQueue() is the main
    // queue. Returning false removes the idle handler after it has run once.
    mainHandler.post {
        Looper.myQueue().addIdleHandler {
            runnable.run()
            false
        }
    }
}

@JvmStatic fun showToast(context: Context, resId: Int) = context.showToast(resId)
@JvmStatic fun showToast(context: Context, resId: Int, duration: Int) = context.showToastWithDuration(resId, duration)
@JvmStatic fun showToastMessage(context: Context, msg: CharSequence) = context.showToastMessage(msg)
@JvmStatic fun postDebouncedToast(context: Context, data: String) = context.postDebouncedToast(data)
}

private fun clearShownTimes() {
    lastShownTimes.clear()
}

fun Context.toast(resId: Int) {
    showToastWithDuration(resId)
}

fun Context.showToast(resId: Int) {
    showToastWithDuration(resId)
}

fun Context.showToastWithDuration(resId: Int, duration: Int = Toast.LENGTH_SHORT) {
    val msg = getString(resId)
    postToast(msg, duration)
}

fun Context.showToastMessage(msg: CharSequence) {
    postToast(msg)
}

fun Context.postToast(msg: CharSequence, duration: Int = Toast.LENGTH_SHORT) {
    MainDispatcher.launchOnMainDelayed(0) {
        this@postToast.showToastNow(msg, duration)
    }
}

private fun Context.showToastNow(msg: CharSequence, duration: Int) {
    Toast.makeText(this, msg, duration).show()
}

fun Context.debounceToast(data: String) {
    postDebouncedToast(data)
}

fun Context.postDebouncedToast(data: String, duration: Int = Toast.LENGTH_SHORT) {
    MainDispatcher.launchOnMainDelayed(0) {
        this@postDebouncedToast.showDebouncedToast(data, duration)
    }
}

// Skips a message shown again within 2 s (3 s for long toasts); the remembered times are cleared after debounceDelay.
private fun Context.showDebouncedToast(data: String, duration: Int) {
    val currentTime = System.currentTimeMillis()
    val lastShownTime = lastShownTimes[data] ?: 0L

    // Example: a short toast for the same text at 1000 ms and again at 2500 ms gives 1500, which
    // is not above 2000, so the second is dropped. A first showing compares against 0 and passes.
    if (currentTime - lastShownTime > if (duration == 1) 3000 else 2000) {
        lastToast?.cancel()
        lastToast = Toast.makeText(this, data, duration)
        lastToast?.show()

        lastShownTimes[data] = currentTime

        // Removing before reposting keeps a single pending clear, timed from the most recently
        // shown toast.
        MainDispatcher.removeCallbacks(clearRunnable)
        MainDispatcher.postDelayed(debounceDelay, clearRunnable)
    }
}
