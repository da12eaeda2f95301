/*
 * Builds flat string maps for init, request, response, session and file-result events and hands
 * each to VCodeReporter with its own event id. reportInit stores the caller's map as the shared
 * commonParams, and later reports copy businessName and openId from it. Until reportInit runs,
 * those fields are sent as empty strings. Each map is a LinkedHashMap, so keys keep insertion
 * order, and null arguments become "".
 */
package com.vivo.ai.gpt.kit.vcode

object VCodeDataReportUtil {

    /**
     * Holds the map last passed to reportInit. Each init call replaces it rather than merging into
     * it.
     */
    private var commonParams: HashMap<String, String> = HashMap()

    fun reportInit(type: String, paramMap: HashMap<String, String>, initState: Boolean) {
        // Keeps a reference to paramMap itself, so later changes the caller makes to that map
        // appear in subsequent reports.
        commonParams = paramMap
        val result = LinkedHashMap<String, String>().apply {
            put("type", type)
            put("open_id", commonParams["openId"] ?: "")
            put("app_id", commonParams["appId"] ?: "")
            put("app_key", commonParams["appKey"] ?: "")
            put("business_name", commonParams["businessName"] ?: "")
            // Booleans are sent as the strings "true" or "false", here and in the other reports.
            put("init_state", if (initState) "true" else "false")
        }
        VCodeReporter.instance.reportEvent(VCodeReporter.event10001, result)
    }

    fun reportRequest(type: String, sessionId: String?, traceId: String?, requestId: String?) {

        val result = LinkedHashMap<String, String>().apply {
            put("type", type)
            put("session_id", sessionId ?: "")
            put("trace_id", traceId ?: "")
            put("request_id", requestId ?: "")
            put("business_name", commonParams["businessName"] ?: "")
            put("open_id", commonParams["openId"] ?: "")
        }
        VCodeReporter.instance.reportEvent(VCodeReporter.event10002, result)
    }

    /**
     * errorCode defaults to "", and a null is also turned into "", so the error_code key is always
     * present in this event.
     */
    fun reportResponse(
        type: String, sessionId: String?, traceId: String?, requestId: String?,
        responseState: Boolean, errorCode: String? = ""
    ) {

        val result = LinkedHashMap<String, String>().apply {
            put("type", type)
            put("session_id", sessionId ?: "")
            put("trace_id", traceId ?: "")
            put("request_id", requestId ?: "")
            put("business_name", commonParams["businessName"] ?: "")
            put("response_state", if (responseState) "true" else "false")
            put("error_code", errorCode ?: "")
            put("open_id", commonParams["openId"] ?: "")
        }
        VCodeReporter.instance.reportEvent(VCodeReporter.event10003, result)
    }

    fun reportSessionEvent(type: String, sessionId: String?, traceId: String?, requestId: String?) {
        val result = LinkedHashMap<String, String>().apply {
            put("type", type)
            put("session_id", sessionId ?: "")
            put("trace_id", traceId ?: "")
            put("request_id", requestId ?: "")
            put("business_name", commonParams["businessName"] ?: "")
            put("open_id", commonParams["openId"] ?: "")
        }
        VCodeReporter.instance.reportEvent(VCodeReporter.event10004, result)
    }

    /**
     * Unlike the other reports, this map has no type or open_id key. errorCode and errorMsg are
     * non-null and are passed through unchanged.
     */
    fun reportFileResult(
        sessionId: String?, traceId: String?, requestId: String?, fileId: String?,
        isMultiFile: Boolean, errorCode: String, errorMsg: String,
        isChunkFile: Boolean, isSuccess: Boolean
    ) {
        val result = LinkedHashMap<String, String>().apply {
            put("session_id", sessionId ?: "")
            put("trace_id", traceId ?: "")
            put("request_id", requestId ?: "")
            put("isMultiFile", if (isMultiFile) "true" else "false")
            put("file_id", fileId ?: "")
            put("business_name", commonParams["businessName"] ?: "")
            put("error_code", errorCode)
            put("error_msg", errorMsg)
            put("is_chunkfile", if (isChunkFile) "true" else "false")
            put("is_success", if (isSuccess) "true" else "false")
        }
        VCodeReporter.instance.reportEvent(VCodeReporter.event10006, result)
    }
}
