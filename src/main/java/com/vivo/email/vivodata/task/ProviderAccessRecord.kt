/*
 * Counts how often other apps hit selected email provider URIs, and reports heavy callers. access
 * filters each request and atomically bumps a shared counter per caller and type. recordIfNeeded
 * then starts a background task, one at a time, that reads and zeroes the counter for its key. The
 * count is passed to record, which reports counts of 20 or more.
 */
package com.vivo.email.vivodata.task

import android.content.Context
import android.content.UriMatcher
import android.net.Uri
import android.os.Process
import com.vivo.email.vivodata.SingleData
import java.util.concurrent.ConcurrentHashMap
import vivo.support.vrxkt.android.FIXED
import vivo.support.vrxkt.android.UI
import vivo.support.vrxkt.android.task.KTask
import vivo.support.vrxkt.android.utils.KResult

/**
 * provider访问记录
 *     记录大量请求来源
 *
 */
internal object ProviderAccessRecord {
    /**
     * Keys look like "pkg%type". Values reset to 0 after reading but are never removed.
     */
    private val sAccessCountCache: ConcurrentHashMap<String, Int> = ConcurrentHashMap(64)
    private var sRecordTask: KTask<Int>? = null

    /**
     * A "#" matches one numeric segment, so "message/12" gives code 1 and "message/abc" gives no
     * match.
     */
    private val sUriMatcher = UriMatcher(UriMatcher.NO_MATCH).apply {
        addURI("com.vivo.email.provider", "message", 0)
        addURI("com.vivo.email.provider", "message/#", 1)

        addURI("com.vivo.email.provider", "attachment", 2)
        addURI("com.vivo.email.provider", "attachment/message", 3)
        addURI("com.vivo.email.provider", "attachment/#", 4)

        addURI("com.vivo.email.provider", "body", 5)
        addURI("com.vivo.email.provider", "body/#", 6)
        addURI("com.vivo.email.provider", "bodyHtml", 7)
        addURI("com.vivo.email.provider", "bodyText", 8)
    }

    @JvmStatic
    fun access(context: Context, uid: Int, uri: Uri, type: ParType) {
        if (uid == Process.myUid() || !filter(uri)) {
            return
        }
        val packageName = getCallingName(context, uid)
        val keyStr = "$packageName%$type"
        // The increment is retried until it applies atomically, so concurrent hits on one key are all counted.
        while (true) {
            // putIfAbsent returns null when it inserted 1, which ends the loop. Otherwise replace
            // succeeds only if no other thread changed the value in between.
            val count = sAccessCountCache.putIfAbsent(keyStr, 1) ?: break
            if (sAccessCountCache.replace(keyStr, count, count + 1)) break
        }
        recordIfNeeded(keyStr, packageName, type.type)
    }

    private fun filter(uri: Uri): Boolean {
        val code = sUriMatcher.match(uri)
        return code >= 0
    }

    private fun getCallingName(context: Context, uid: Int): String {
        // -888 marks a debug caller
        if (uid == -888) {
            return "DEBUG($uid)"
        }
        val packageManager = context.packageManager
        val packageName = packageManager.getNameForUid(uid)
        // A null or empty name becomes UNKNOWN(uid), so each uid still gets its own key.
        return if (packageName.isNullOrEmpty()) "UNKNOWN($uid)" else packageName
    }

    private fun find(key: String): Int {
        val count = sAccessCountCache[key]
        return count ?: 0
    }

    private fun cache(key: String, count: Int) {
        sAccessCountCache[key] = count
    }

    private fun del(key: String) {
        sAccessCountCache[key] = 0
    }

    @Synchronized
    private fun recordIfNeeded(key: String, callingName: String, type: Int) {
        if (sRecordTask == null) {
            sRecordTask = KTask(FIXED)
        }
        // While a task is active, later calls return at once. Only the key that started the task
        // is read, and other keys keep counting.
        if (sRecordTask!!.isActive) {
            return
        }
        sRecordTask!!.execute(300000L) {
            val count = find(key)
            del(key)
            count
        }.onTaskFinished(UI) {
            if (it.value is KResult.Failure) return@onTaskFinished
            val count = it.value as Int
            record(callingName, count, type)
        }
    }

    private fun record(pkg: String, count: Int, type: Int): Int {
        // The counter was zeroed when read, so counts below 20 are dropped rather than carried
        // forward.
        if (count < 20) return 0
        SingleData.data00019x018(pkg, count, type)
        return 1
    }
}
