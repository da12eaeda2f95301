/*
 * Sends analytics trace events to VivoDataReport, with one public method for each trace id. Most
 * methods call launch with a block that calls record. Four of them (005|002, 006|002, 006|003 and
 * 006|004) keep their pending job in mDataTaskCache under the trace id. They cancel that job
 * before launching a new one and store the new one afterwards. The job removes its own entry once
 * it has reported. Every path ends in the full record overload, which builds the TraceEvent.
 */
package com.vivo.email.vivodata

import android.util.LruCache

import com.vivo.analytics.VivoDataReport
import com.vivo.analytics.trace.TraceEvent
import com.vivo.email.libs.queryAccountCount
import vivo.support.vrxkt.android.FIXED
import vivo.support.vrxkt.android.task.KTask
import vivo.support.vrxkt.android.utils.KResult

/* data_00x_00x_00x_xxx */
object TraceData {
    /**
     * Keyed by trace id. Only four distinct keys are ever put here, so the 16-entry limit never
     * forces an eviction.
     */
    private val mDataTaskCache = LruCache<String, DataTaskCache>(16)

    /**
     * Entries are dropped without cancelling their jobs. A later call for the same key then finds
     * nothing to cancel.
     */
    fun clearCache() {
        mDataTaskCache.evictAll()
    }

    fun data009x000x00x018() {
        KTask(FIXED) {
            queryAccountCount()
        }.onTaskFinished {
            // The count is reported only when the account query did not end in KResult.Failure.
            if (it.value !is KResult.Failure) {
                record("009|000|00|018",
                    "num" to it.value as Int)
            }
        }
    }

    fun data010x001x02x018() {
        launch {
            record("010|001|02|018", eventCount = 2)
        }
    }

    fun data011x000x58x018(stateCode: Int) {
        launch {
            record("011|000|58|018",
                "status_code" to stateCode)
        }
    }

    fun data012x001x02x018(mailSuffix: String) {
        launch {
            record("012|001|02|018",
                "mail_suffix" to mailSuffix,
                2)
        }
    }

    fun data013x001x01x018() {
        launch {
            record("013|001|01|018")
        }
    }

    fun data005x002x02x018() {
        // cancel the pending report so that only the latest one is sent after the delay
        mDataTaskCache.get("005|002|02|018")?.also { it.job?.cancel() }
        val job = launch(1000) {
            record("005|002|02|018", eventCount = 2)
            // Removing the entry after reporting means the next call's get returns null instead of
            // this finished job.
            mDataTaskCache.remove("005|002|02|018")
        }
        mDataTaskCache.put("005|002|02|018",
            DataTaskCache("005|002|02|018", job, null))
    }

    fun data006x002x02x018() {
        mDataTaskCache.get("006|002|02|018")?.also { it.job?.cancel() }
        val job = launch(1000) {
            record("006|002|02|018", eventCount = 2)
            mDataTaskCache.remove("006|002|02|018")
        }
        mDataTaskCache.put("006|002|02|018",
            DataTaskCache("006|002|02|018", job, null))
    }

    fun data006x003x01x018() {
        mDataTaskCache.get("006|003|01|018")?.also { it.job?.cancel() }
        // Passes 10000 rather than the 1000 used by the 005|002 and 006|002 events.
        val job = launch(10000) {
            record("006|003|01|018")
            mDataTaskCache.remove("006|003|01|018")
        }
        mDataTaskCache.put("006|003|01|018",
            DataTaskCache("006|003|01|018", job, null))
    }


    fun data006x004x01x018(sortMode: Int) {
        mDataTaskCache.get("006|004|01|018")?.also { it.job?.cancel() }
        val job = launch(10000) {
            record("006|004|01|018",
                "code" to sortMode)
            mDataTaskCache.remove("006|004|01|018")
        }
        mDataTaskCache.put("006|004|01|018",
            DataTaskCache("006|004|01|018", job, null))
    }

    fun data014x002x01x018() {
        launch {
            record("014|002|01|018")
        }
    }

    fun data015x001x01x018() {
        launch {
            record("015|001|01|018")
        }
    }

    fun data015x003x01x018() {
        launch {
            record("015|003|01|018")
        }
    }

    fun data015x004x01x018() {
        launch {
            record("015|004|01|018")
        }
    }

    fun data014x001x80x018() {
        launch {
            record("014|001|80|018")
        }
    }

    fun data016x001x01x018() {
        launch {
            record("016|001|01|018")
        }
    }

    private fun record(traceId: String, params: Pair<String, Any>, eventCount: Int = 1) {
        // Wraps the single pair in a one-entry map and forwards it.
        record(traceId, mapOf(params), eventCount)
    }

    private fun record(traceId: String, params: Map<String, Any> = emptyMap(), eventCount: Int = 1) {
        // Fixes pierce to false, so calls made through these two overloads never set
        // intercept-pierce.
        record(traceId, params, eventCount, false)
    }

    private fun record(traceId: String, params: Map<String, Any> = emptyMap(),
                       eventCount: Int = 1, pierce: Boolean = false,
                       pierceParams: Map<String, Any> = emptyMap()) {
        // Called before every event is built.
        setVivoDataOpen(true)
        val event = if (params.isNotEmpty()) {
            // Every value is turned into its toString form, so an Int such as 3 is sent as "3".
            TraceEvent(traceId, eventCount, params.entries.associate { it.key to it.value.toString() })
        } else {
            // An empty params map is passed as null rather than as an empty map.
            TraceEvent(traceId, eventCount, null)
        }
        // Pierce params are attached only when at least one is given.
        if (pierceParams.isNotEmpty()) {
            event.setPierceParams(pierceParams.entries.associate { it.key to it.value.toString() })
        }
        event.isInterceptPierce = pierce
        VivoDataReport.getInstance().onTraceDelayEvent(event)
    }
}
