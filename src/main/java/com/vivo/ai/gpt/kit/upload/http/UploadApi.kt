/*
 * Builds the upload endpoints from a host read from a system property, falling back to PUB_URL
 * when the property is unset or empty. Only the main upload URL carries the optional testParams
 * query.
 */
package com.vivo.ai.gpt.kit.upload.http

import com.vivo.ai.gpt.kit.utils.SystemPropertiesCompat

object UploadApi {
    private const val PUB_URL = "https://upload-api.example"
    private const val KIT_COPILOT_HOST = "sys.copilot_https_host"

    /**
     * Read once when the object is initialised, while the host is read again on every URL access.
     */
    val testParams: String = SystemPropertiesCompat.getWithDefault("sys.copilot_params", "")

    private fun createMethod(): String {
        return "/common/upload_doc"
    }

    private fun createChunkFileMethod():String{
        return "/common/upload_chunck_doc"
    }

    private fun createFileStatus():String{
        return "/common/check_doc_status"
    }

    /**
     * The host value is used as-is and must include the scheme, since paths are appended directly.
     */
    private fun createURL(): String {
        val host = SystemPropertiesCompat.get(KIT_COPILOT_HOST)
        if (host.isNullOrEmpty()){
            return PUB_URL
        }
        return host
    }

    val url:String
        get() {
            // testParams is joined with "?" as the query string, so it is added straight after the method
            // path.
            if (testParams.isNotEmpty()) {
                return createURL() + createMethod() + "?" + testParams
            }
            return createURL() + createMethod()
        }

    val chunkFileUrl:String
        get() = createURL() + createChunkFileMethod()

    val fileStatusUrl:String
        get() = createURL() + createFileStatus()
}
