/*
 * Uploads either one file or a plain form per request to UploadApi.url and turns the server's
 * reply into UploadFileCallback results. asyncUploadFile builds a multipart body from the
 * UploadRequest on an IO coroutine, shrinking supported images first when asked. It stores the
 * OkHttp call under request_id and enqueues it, and OkHttp's callback routes the outcome to
 * handleSuccess or handleFailure. Both report through VCodeDataReportUtil and call the callback.
 * When isMutable is false they also push the result through KitTrackBus by mutating the shared
 * IPCParamsCache.ipcParams object. Callbacks therefore arrive on background threads, never the
 * caller's thread.
 */
package com.vivo.ai.gpt.kit.upload.http

import com.vivo.ai.gpt.kit.core.KitContext
import com.vivo.ai.gpt.kit.core.utils.KitLogUtils
import com.vivo.ai.gpt.kit.ipc.IPCParams
import com.vivo.ai.gpt.kit.ipc.IPCParamsCache
import com.vivo.ai.gpt.kit.ipc.KitTrackBus
import com.vivo.ai.gpt.kit.utils.ImageUtils
import com.vivo.ai.gpt.kit.utils.NetWorkUtils
import com.vivo.ai.gpt.kit.vcode.VCodeDataReportUtil
import id.zelory.compressor.Compressor
import id.zelory.compressor.constraint.DefaultConstraint
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import okhttp3.Call
import okhttp3.Callback
import okhttp3.ConnectionPool
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response
import org.json.JSONObject
import java.io.File
import java.io.IOException
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit

object OkManager {

    const val TAG = "FileUpload"

    private const val NAME = "file"
    private const val SOCKET_CLOSE = "Socket closed"

    /**
     * Built on first use and shared by every upload: 10 s to connect, 60 s per read, and at most 3
     * idle connections kept for 5 minutes.
     */
    private val okHttpClient: OkHttpClient by lazy {
        OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .addInterceptor(UploadInterceptor())
            .connectionPool(ConnectionPool(3, 5, TimeUnit.MINUTES))
            .readTimeout(60, TimeUnit.SECONDS)
            .build()
    }

    /**
     * Keyed by request_id, so a second upload with the same id replaces the earlier entry. Entries
     * are removed only by cancelUpload or clearCallList.
     */
    private val mFilesHttpCallsMap: ConcurrentHashMap<String, Call> = ConcurrentHashMap()

    /**
     * Its own Job is never cancelled here, so launched uploads outlive their callers.
     */
    private val scope = CoroutineScope(Job() + Dispatchers.IO)

    /**
     * 构造文件上传request body
     */
    private fun buildFileRequestBody(
        map: MutableMap<String, String>,
        fieldName: String,
        file: File,
        callback: UploadFileCallback
    ): RequestBody {
        val fileBuilder = MultipartBody.Builder().setType(MultipartBody.FORM)
        for ((key, value) in map) {
            // The "file" string entry is skipped because the file itself is added below under
            // fieldName, which asyncUploadFile passes as NAME; this keeps "file" from being sent
            // twice.
            if (NAME != key) {
                fileBuilder.addFormDataPart(key, value)
            }
        }
        val fileBody = RequestBody.create(
            "application/json".toMediaType(),
            file
        )
        // The callback is handed to CountingRequestBody along with the file body.
        val body = CountingRequestBody(fileBody, callback)
        fileBuilder.addFormDataPart(fieldName, file.name, body)
        return fileBuilder.build()
    }

    /**
     * Used when isFile is false: every entry, including "file", goes out as a text field.
     */
    private fun buildNomalRequest(map: MutableMap<String, String>): RequestBody {
        val fileBuilder = MultipartBody.Builder().setType(MultipartBody.FORM)
        for ((key, value) in map) {
            fileBuilder.addFormDataPart(key, value)
        }
        return fileBuilder.build()
    }

    private fun buildParamsMap(fileRequest: UploadRequest): MutableMap<String, String> {
        return hashMapOf(
            "file" to fileRequest.file,
            "type" to fileRequest.type,
            "file_id" to fileRequest.file_id,
            "file_name" to fileRequest.file_name,
            "source" to fileRequest.source,
            "sid" to fileRequest.sid,
            "openid" to fileRequest.openid,
            "request_id" to fileRequest.request_id,
            "model" to fileRequest.module,
            "experience" to fileRequest.experience.toString(),
            "batch_size" to fileRequest.batch_size.toString(),
            "extra" to fileRequest.extra,
            "trace_id" to fileRequest.trace_id,
            "file_path" to fileRequest.filePath,
            "verify_code" to fileRequest.verify_code
        ).apply {
            // extendParams are added last, so a key that repeats a default (e.g. "sid") overwrites
            // the value taken from the request.
            fileRequest.extendParams?.let { putAll(it) }
        }
    }

    /**
     * Holds only the ids of the request plus code and msg, for failure callbacks.
     */
    private fun buildRepose(fileRequest: UploadRequest, code: Int, msg: String) = FileResponse(
        file_id = fileRequest.file_id,
        sid = fileRequest.sid,
        trace_id = fileRequest.trace_id,
        code = code,
        msg = msg,
    )

    private fun handleFailure(
        fileRequest: UploadRequest,
        isMutable: Boolean,
        code: Int = -999,
        msg: String? = null,
        callback: UploadFileCallback
    ) {
        // Only single uploads (isMutable false) are forwarded across processes.
        if (!isMutable) {
            // 跨进程单个文件上传失败回调
            with(IPCParamsCache.ipcParams) {
                this.request = fileRequest
                this.code = code
                // The cross-process message gets "" for a null msg, while the report and callback
                // get "上传失败".
                this.respons = msg ?: ""
                KitTrackBus.sendUp(this)
            }
        }
        VCodeDataReportUtil.reportFileResult(
            fileRequest.sid, fileRequest.trace_id, fileRequest.request_id,
            fileRequest.file_id, isMutable, "$code", msg ?: "上传失败", false, false
        )
        KitLogUtils.debug(TAG, "Single file uploaded onFail, code = $code, msg = $msg")
        callback.onFail(fileRequest, buildRepose(fileRequest, code, msg ?: "上传失败"))
    }

    private fun handleSuccess(
        fileRequest: UploadRequest,
        isMutable: Boolean,
        json: String?,
        callback: UploadFileCallback
    ) {
        var fileResponse: FileResponse? = null
        var resCode = 0
        try {
            // The "return"s inside apply exit handleSuccess itself, so a rejected reply never
            // reaches the success steps below.
            JSONObject(json).apply {
                // optInt yields 0 when "code" is missing, so a reply without it is treated as
                // success. {"code":1001,"desc":"x"} fails with 1001, and {"code":0} with no "data"
                // fails with -400.
                resCode = optInt("code")
                if (resCode != 0) {
                    handleFailure(fileRequest, isMutable, resCode, optString("desc") ?: "上传失败", callback)
                    return
                }
                val data = optJSONObject("data")
                fileResponse = data?.let {
                    FileResponse(
                        file_id = it.optString("file_id", ""),
                        sid = it.optString("sid", ""),
                        trace_id = it.optString("trace_id", ""),
                        task_type = it.optString("task_type", ""),
                        url = it.optString("url", ""),
                        cid = it.optString("cid", ""),
                        code = resCode
                    )
                }
                if (fileResponse == null) {
                    handleFailure(fileRequest, isMutable, -400, "解析异常", callback)
                    return
                }
            }

            KitLogUtils.debug(TAG, "Single file uploaded onSuccess:$fileResponse")
            // A throwing onSuccess is only logged, so the report and IPC steps still run.
            try {
                callback.onSuccess(fileResponse!!)
            } catch (e: Exception) {
                KitLogUtils.debug(TAG, "Single file onSuccess callback threw: ${e.message}")
            }
            // Reported after the callback, with the trace_id the server returned rather than the
            // request's.
            VCodeDataReportUtil.reportFileResult(
                fileRequest.sid, fileResponse?.trace_id, fileRequest.request_id,
                fileRequest.file_id, isMutable, "", "", false, true
            )
            if (!isMutable && fileResponse != null) {
                // 跨进程单个文件上传成功回调
                with(IPCParamsCache.ipcParams) {
                    this.request = fileRequest
                    this.code = resCode
                    this.respons = fileResponse
                    KitTrackBus.sendUp(this)
                }
            }
        } catch (e: Exception) {
            // Malformed JSON ends up here as -400.
            handleFailure(fileRequest, isMutable, -400, e.message ?: "解析异常", callback)
        }
    }

    /**
     * 异步文件上传
     */
    fun asyncUploadFile(
        fileRequest: UploadRequest,
        isMutable: Boolean = false,
        callback: UploadFileCallback,
    ) {
        // Runs on Dispatchers.IO because the file checks and Compressor.compress, a suspend call,
        // do blocking work.
        scope.launch {
            val map = buildParamsMap(fileRequest)
            val request = if (!fileRequest.isFile) {
                //非文件上传
                buildNomalRequest(map)
            } else {
                var file = File(fileRequest.filePath)
                // A missing or unreadable file fails with -100 straight to the callback, skipping
                // handleFailure's report and IPC message.
                if (!file.exists() || !file.canRead()) {
                    KitLogUtils.debug(TAG, "File cannot be empty")
                    callback.onFail(
                        fileRequest,
                        buildRepose(fileRequest, -100, "File cannot be empty")
                    )
                    return@launch
                }
                //如果是图片，则压缩
                if (fileRequest.isImageZip && ImageUtils.isSupportedImageFile(file.absolutePath)) {
                    // Replaces file with the compressed copy, limited to 800×800 at quality 80.
                    // That copy is what gets uploaded and named in the form.
                    file = Compressor.compress(KitContext.instance.getAppContext(), file) {
                        constraint(DefaultConstraint(
                            width = 800,
                            height = 800,
                            quality = 80,
                        ))
                    }
                }
                buildFileRequestBody(map, NAME, file, callback)
            }

            val url = UploadApi.url
            KitLogUtils.debug(TAG, "requestBody:$fileRequest")

            val clientRequest: Request =
                Request.Builder().url(url).post(request).build()

            val call = okHttpClient.newCall(clientRequest)
            // The call is stored before enqueue, so cancelUpload running from here on cancels it.
            mFilesHttpCallsMap[fileRequest.request_id] = call
            call.enqueue(object : Callback {
                override fun onFailure(call: Call, e: IOException) {
                    // Messages that look like a cancel or closed socket are only logged, with no
                    // callback. A null message fails all three checks and is reported as an error.
                    if (SOCKET_CLOSE != e.message && true != e.message?.contains("Canceled")
                        && true != e.message?.contains("Socket is closed")
                    ) {
                        // For example, "Failed to connect to host" maps to -300, while "timeout"
                        // maps to -999.
                        val httpCode = when {
                            true == e.message?.contains("No address associated with hostname") ->
                                -300

                            true == e.message?.contains("Software caused connection abort") ->
                                -300

                            true == e.message?.contains("Failed to connect") ->
                                -300

                            else -> -999
                        }
                        // No network at all forces -300 regardless of the message.
                        val code =
                            if (!NetWorkUtils.isNetworkAvailable(KitContext.instance.getAppContext()))
                                -300
                            else httpCode
                        handleFailure(fileRequest, isMutable, code, e.message, callback)
                    } else {
                        KitLogUtils.info(TAG, "asyncUploadFile isCancel $SOCKET_CLOSE")
                    }
                }

                override fun onResponse(call: Call, response: Response) {
                    if (response.isSuccessful) {
                        val responseBody = response.body
                        // Any 2xx status counts as transport success. The JSON "code" then decides
                        // the result, and a null body goes to handleSuccess as null.
                        handleSuccess(fileRequest, isMutable, responseBody?.string(), callback)
                    } else {
                        // A non-2xx reply reports the HTTP status itself, e.g. 404, as the code.
                        handleFailure(fileRequest, isMutable, response.code, response.message, callback)
                        response.close()
                    }
                }
            })
        }
    }

    /**
     * 取消文件上传
     */
    fun cancelUpload() {
        KitLogUtils.info(TAG, "cancelUpload")
        if (mFilesHttpCallsMap.isEmpty().not()) {
            KitLogUtils.info(TAG, "cancelUpload HttpCallsMap")
            // Cancelled calls fail in onFailure, where the message checks decide whether anything
            // is reported.
            for ((_, value) in mFilesHttpCallsMap) {
                value?.cancel()
            }
            mFilesHttpCallsMap.clear()
        }
    }

    /**
     * 清除call
     */
    fun clearCallList() {
        // Forgets the calls without cancelling them, so they still finish and call back.
        mFilesHttpCallsMap.clear()
    }

}
