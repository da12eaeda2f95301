/*
 * Adds signing to each outgoing upload request. intercept appends a fixed set of device and
 * session parameters to the URL as query parameters and records the resulting URL in
 * IPCParamsCache. It then rebuilds the headers as the original ones plus the signature headers and
 * vivoToken. The system time and request id are read once per request and passed to both
 * urlParamsMap and addHeaders, so the signed parameters match the query string that is sent.
 */
package com.vivo.ai.gpt.kit.upload.http

import com.vivo.ai.gpt.kit.core.utils.KitLogUtils
import com.vivo.ai.gpt.kit.ipc.IPCParamsCache
import com.vivo.ai.gpt.kit.sse.auth.AuthSigException
import com.vivo.ai.gpt.kit.sse.auth.AuthSigHelper
import okhttp3.Headers
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

class UploadInterceptor : Interceptor {
    /**
     * Signs the method, the encoded path and a parameter map built from the same time and id as
     * the URL. Whatever AuthSigHelper.sign leaves in headHashMap is appended after the request's
     * existing headers.
     */
    private fun addHeaders(request: Request, systemTime: String, requestId: String): Headers {
        val path = request.url.encodedPath
        val method = request.method
        val headHashMap = HashMap<String, String>()
        try {
            AuthSigHelper.sign(
                HttpUploadConfig.getAppId(),
                HttpUploadConfig.getAppKey(),
                method,
                path,
                urlParamsMap(systemTime, requestId),
                headHashMap
            )
        } catch (e: AuthSigException) {
            // A signing failure is only logged, so the request still proceeds and vivoToken is
            // still added.
            KitLogUtils.error("UploadInterceptor", "addHeaders AuthSigHelper getSignature error e=$e")
        }
        val headers = request.headers.newBuilder()
        for (key in headHashMap.keys) {
            headers.add(key, headHashMap[key]!!)
        }
        headers.add("vivoToken", HttpUploadConfig.vivoToken)
        return headers.build()
    }

    /**
     * Builds a fresh map on every call, so intercept and addHeaders each work on their own copy.
     */
    private fun urlParamsMap(systemTime: String, requestId: String): HashMap<String, String> {
        return HashMap<String, String>().apply {
            put("requestId", requestId)
            put("android_version", HttpUploadConfig.getAndroidVersion())
            put("client_version", HttpUploadConfig.getBusinessVersion())
            put("system_version", HttpUploadConfig.getSystemVersion())
            put("business_name", HttpUploadConfig.getBusinessName())
            put("net_type", HttpUploadConfig.getNetType())
            put("system_time", systemTime)
            put("model", HttpUploadConfig.getModel())
            put("product" , HttpUploadConfig.product)
            put("vaid", HttpUploadConfig.getVaid())
            put("appid", HttpUploadConfig.getAppId())
            put("openid", HttpUploadConfig.openId)
        }
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        // These two values are read once and shared, so the query string and the signature carry
        // the same timestamp and request id.
        val systemTime = HttpUploadConfig.systemTime
        val requestId = HttpUploadConfig.getRequestId()
        val paramsMap: Map<String, String> = urlParamsMap(systemTime, requestId)
        val builder = request.url.newBuilder()
        for (key in paramsMap.keys) {
            // addQueryParameter encodes the value and appends it; it does not replace an existing
            // parameter of the same name.
            builder.addQueryParameter(key, paramsMap[key]!!)
        }
        val updatedUrl = builder.build()
        IPCParamsCache.ipcParams.url = updatedUrl.toString()
        val newRequest = request.newBuilder().url(updatedUrl)
        return chain.proceed(newRequest.headers(addHeaders(request, systemTime, requestId)).build())
    }
}
