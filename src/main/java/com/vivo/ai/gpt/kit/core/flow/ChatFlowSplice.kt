/*
 * Paces JSON chat results to the outputFlow callback. onResult passes a result with no positive
 * stream_interval straight to emitOutput. Otherwise it queues the result, whole or, for subtypes
 * in _subTypes, split by enqueueChunks into one message per character of data.text.
 * startProcessing drains the queue on an IO coroutine, emitting one message and then waiting the
 * interval, until the queue is empty.
 */
package com.vivo.ai.gpt.kit.core.flow

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.json.JSONObject

class ChatFlowSplice(private val outputFlow: (String, Boolean) -> Unit) {
    /**
     * Delay in milliseconds between queued emissions. Each result with a positive stream_interval
     * replaces it, so the latest value also governs messages already queued.
     */
    private var _streamInterval = 30L
    private val _scope = CoroutineScope(Job() + Dispatchers.IO)
    private val _subTypes  = arrayListOf("writing","talk","web_search","doc_summary")
    private var _running = false
    /**
     * Only ever assigned 1. Once a non-last result reports gpt_generate 1, later chunks carry 1,
     * while the chunks of that result itself still carry the earlier value.
     */
    private var _gpt_generate = 0


    companion object {
        private const val RECOMMEND_TYPE = "recommend"

        // result字段
        private const val SUBS_TYPE_KEY = "subs_type"
        private const val REQUEST_ID_KEY = "request_id"
        private const val MULTI_TASK_END_KEY = "multi_task_end"
        private const val SID_KEY = "sid"
        private const val TRACE_ID_KEY = "trace_id"
        fun getRequestIdKey(): String {
            return REQUEST_ID_KEY
        }

        fun getSubsTypeKey(): String {
            return SUBS_TYPE_KEY
        }

        fun getSidKey(): String {
            return SID_KEY
        }

        fun getTraceIdKey(): String {
            return TRACE_ID_KEY
        }
        fun getMultiTaskEndKey(): String {
            return MULTI_TASK_END_KEY
        }
    }

    private fun emitOutput(result: String) {
        val isLast = JSONObject(result).optBoolean("is_last")
        outputFlow(result,isLast)
    }
    /**
     * A text of "ab" becomes two messages whose data.text are "a" and "b", each otherwise a copy
     * of result with gpt_generate replaced. A last result is queued once, unsplit.
     */
    private fun enqueueChunks(result: String) {
        val json = JSONObject(result)
        val isLast = json.optBoolean("is_last")
        val data = json.optJSONObject("data")
        val text = data.optString("text")
        val gpt_generate = data.optInt("gpt_generate")
        val json2 = JSONObject(result)
        val data2 = json2.optJSONObject("data")
        if (isLast){
            synchronized(queue) {
                data2.put("gpt_generate",_gpt_generate)
                json2.put("data",data2)
                queue.add(json2.toString())
            }
        } else {
            for (i in text.indices) {
                data2.put("text",text[i])
                data2.put("gpt_generate",_gpt_generate)
                synchronized(queue) {
                    queue.add(json2.toString())
                }
            }
            if (gpt_generate == 1) {
                _gpt_generate = gpt_generate
            }
        }
    }

    private fun startProcessing() {
        _running = true
        _scope.launch {
            while (_running) {
                // An empty queue ends this loop and clears _running, so the next onResult with an
                // interval launches a fresh loop.
                val message = synchronized(queue) {
                    if (queue.isEmpty()) {
                        _running = false
                        null
                    } else {
                        queue.removeFirst()
                    }
                } ?: break
                message?.let {
                    emitOutput(it)
                    delay(_streamInterval)
                }
            }
        }
    }
    fun addSubTypes(subTypes: ArrayList<String>) {
        if (subTypes.isNotEmpty()){
            _subTypes.addAll(subTypes)
        }
    }
    private val queue = ArrayDeque<String>()

    fun onResult(result: String) {
        val json = JSONObject(result)
        val subType = json.optString(SUBS_TYPE_KEY)
        val streamInterval = json.optLong("stream_interval")
        if (streamInterval > 0){
            _streamInterval = streamInterval
            if (_subTypes.contains(subType)){
                enqueueChunks(result)
            } else {
                synchronized(queue) {
                    queue.add(result)
                }
            }
            if (!_running) {
                startProcessing()
            }
        } else{
            // Without a positive interval the result skips the queue and is emitted on the
            // caller's thread, possibly ahead of messages still queued.
            emitOutput(result)
        }

    }
    /**
     * After the scope is cancelled, coroutines launched on it do not run, so this instance does
     * not stream again.
     */
    fun stop() {
        _running = false
        _scope.cancel()
        queue.clear()
    }
}
