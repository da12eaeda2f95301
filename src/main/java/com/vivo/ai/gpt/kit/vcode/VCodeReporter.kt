/*
 * A singleton that wraps an event id and a string map in a SingleEvent and passes it to Tracker
 * from the shared LiteTPool rather than the caller's thread. reportEvent supplies the default
 * model id when none is given and hands off to enqueueEvent. The companion object holds the event
 * id constants and exposes some of them through getters used by VCodeDataReportUtil.
 */
package com.vivo.ai.gpt.kit.vcode

import com.vivo.ai.gpt.kit.utils.thread.LiteTPool
import com.vivo.vcode.Tracker
import com.vivo.vcode.bean.SingleEvent

class VCodeReporter private constructor() {

    companion object {
        private const val TAG = "VCodeReporter"
        private const val MODEL_ID = "S816"
        private const val EVENT_ID_10001 = "S816|10001"
        private const val EVENT_ID_10002 = "S816|10002"
        private const val EVENT_ID_10003 = "S816|10003"
        private const val EVENT_ID_10004 = "S816|10004"
        private const val EVENT_ID_10006 = "S816|10006"
        private const val EVENT_ID_10009 = "S816|10009"
        private const val EVENT_ID_10010 = "S816|10010"

        /**
         * The timestamp is taken when the pooled task runs, not when reportEvent was called.
         */
        private fun sendSingleEvent(modelId: String, eventId: String, paramMap: Map<String, String>) {
            val singleEvent = SingleEvent(
                modelId,
                eventId,
                System.currentTimeMillis(),
                0L,
                paramMap
            )
            Tracker.onSingleEvent(singleEvent)
        }

        /**
         * Created on first access. Synchronized lazy initialization makes concurrent first calls
         * share one instance.
         */
        val instance by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { VCodeReporter() }

        val event10004: String
            get() = EVENT_ID_10004

        val event10001: String
            get() = EVENT_ID_10001

        val event10002: String
            get() = EVENT_ID_10002

        val event10003: String
            get() = EVENT_ID_10003

        val event10006: String
            get() = EVENT_ID_10006
    }

    // Events are sent from the shared thread pool rather than the caller's thread.
    fun enqueueEvent(modelId: String, eventId: String, paramMap: Map<String, String>) {
        // The paramMap reference is captured as-is, so a map changed before the task runs is sent
        // in its changed state.
        LiteTPool.getInstance().post(Runnable {
            sendSingleEvent(modelId, eventId, paramMap)
        }, "vcode")
    }

    fun reportEvent(
        eventId: String,
        args: Map<String, String> = emptyMap(),
        modelId: String = MODEL_ID
    ) {
        enqueueEvent(modelId, eventId, args)
    }
}
