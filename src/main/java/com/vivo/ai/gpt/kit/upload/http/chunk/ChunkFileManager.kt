/*
 * Uploads one local file at a time to a server in fixed 5 MB chunks, and separately posts file
 * status queries, over one shared OkHttp client. asyncUploadFile claims the isUploading flag,
 * stores the request and a ChunkFileEntity for the file, and sets slice 1 of N. upLoadData then
 * posts one multipart chunk; each accepted chunk advances the entity's chunkIndex and calls
 * upLoadData again from the OkHttp callback until the entity reports success, and handleSuccess
 * parses that last reply. The stored request and entity outlive failures and cancels, so
 * resumeUploadFile continues from the entity's offset.
 */
package com.vivo.ai.gpt.kit.upload.http.chunk

import com.vivo.ai.gpt.kit.core.KitContext
import com.vivo.ai.gpt.kit.core.utils.KitLogUtils
import com.vivo.ai.gpt.kit.upload.http.CheckFileRequest
import com.vivo.ai.gpt.kit.upload.http.CheckFileStatusCallback
import com.vivo.ai.gpt.kit.upload.http.FileResponse
import com.vivo.ai.gpt.kit.upload.http.UploadApi
import com.vivo.ai.gpt.kit.upload.http.UploadFileCallback
import com.vivo.ai.gpt.kit.upload.http.UploadInterceptor
import com.vivo.ai.gpt.kit.upload.http.UploadRequest
import com.vivo.ai.gpt.kit.utils.NetWorkUtils
import com.vivo.ai.gpt.kit.vcode.VCodeDataReportUtil
import com.vivo.ai.gptagent.taskmanager.protocol.business.chat.GsonUtils
import com.vivo.ai.gptagent.taskmanager.util.LogUtils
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
import org.json.JSONException
import org.json.JSONObject
import java.io.File
import java.io.IOException
import java.io.RandomAccessFile
import java.net.URLEncoder
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean

/**
 * 分块文件管理
 */
object ChunkFileManager {
    const val TAG = "ChunkFileManager"
    /**
     * Created on first use and shared by chunk uploads and status checks. It keeps up to 3 idle
     * connections for 5 minutes, so consecutive chunks can reuse a connection.
     */
    private val okHttpClient by lazy {
        OkHttpClient.Builder().connectTimeout(10, TimeUnit.SECONDS)
            .addInterceptor(UploadInterceptor())
            .connectionPool(ConnectionPool(3, 5L, TimeUnit.MINUTES))
            .readTimeout(60, TimeUnit.SECONDS).build()
    }

    /**
     * 正在上传
     */
    internal val isUploading = AtomicBoolean(false)

    /**
     * 正在上传呢文件的http请求
     */
    @Volatile
    private var mHttpCall: Call? = null
    /**
     * Coroutines launched here run on the IO dispatcher, so the file checks and the first chunk
     * read stay off the caller's thread.
     */
    private val scope = CoroutineScope(Job() + Dispatchers.IO)
    /**
     * Holds chunk progress for the current file. asyncUploadFile replaces it, upLoadData reads its
     * offset, and it is kept after a failure or cancel so a resume can continue.
     */
    @Volatile
    private var mChunkFileEntity: ChunkFileEntity? = null

    /**
     * The same request object is reused for every slice; its slice_num is changed in place after
     * each accepted chunk.
     */
    @Volatile
    private var mChunkFileRequest: ChunkUploadRequest? = null

    /**
     * 合并参数
     */
    private fun buildParamsMap(fileRequest: ChunkUploadRequest): HashMap<String, String> {
        // Numbers are sent as decimal text, and the module field goes out under the key "model".
        // The "file" entry is dropped again in upLoadData, because the chunk bytes travel in their
        // own part.
        val map = hashMapOf(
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
            "slice_num" to fileRequest.slice_num.toString(),
            "total_num" to fileRequest.total_num.toString(),
        )

        // Only the final slice carries verify_code: for a 12 MB file total_num is 3, so only slice
        // 3 sends it.
        if (fileRequest.slice_num == fileRequest.total_num) { // 最后一块才需要
            map["verify_code"] = fileRequest.verify_code
        }
        // Extension params are added last, so they override any fixed key with the same name.
        fileRequest.extendParams?.let { map.putAll(it) }
        return map
    }

    /**
     * Failure, cancel and missing-file replies carry only the request ids, trace id, code and
     * message.
     */
    internal fun buildRepose(fileRequest: UploadRequest, code: Int, msg: String): FileResponse {
        return FileResponse(
            fileRequest.file_id,
            fileRequest.sid,
            trace_id = fileRequest.trace_id,
            code = code,
            msg = msg
        )
    }

    /**
     * This is the shared failure exit: it reports, logs and notifies, then clears isUploading so a
     * new upload or a resume is accepted. When no code is passed, -999 is used.
     */
    internal fun handleFailure(
        fileRequest: UploadRequest,
        code: Int = -999,
        msg: String? = null,
        callback: UploadFileCallback
    ) {
        // msg.toString() gives the text "null" when msg is null, while the next argument falls
        // back to the default text.
        VCodeDataReportUtil.reportFileResult(
            fileRequest.sid,
            fileRequest.trace_id,
            fileRequest.request_id,
            fileRequest.file_id,
            false,
            msg.toString(),
            msg ?: "上传失败",
            true,
            false
        )
        KitLogUtils.error(TAG, "chunk file uploaded onFail, code = $code")
        // The message appears only at debug level; the error log carries just the code.
        KitLogUtils.debug(TAG, "chunk file uploaded onFail, code = $code, msg = $msg")
        callback.onFail(fileRequest, buildRepose(fileRequest, code, msg ?: "上传失败"))
        // The flag is cleared after the callback returns, so an asyncUploadFile call made inside
        // onFail still sees a busy upload and only gets progress.
        isUploading.set(false)
    }

    /**
     * This parses the final chunk's reply. Code 0 with a "data" object means success; code 0
     * without one fails with -400; a nonzero code fails with the server's "desc"; and a parse
     * exception fails with -400.
     */
    internal fun handleSuccess(
        fileRequest: UploadRequest,
        json: String,
        callback: UploadFileCallback
    ) {
        try {
            val resultBody = JSONObject(json)
            val code = resultBody.optInt("code")
            if (code == 0) {
                // This shadows the outer object, so from here on resultBody means the "data"
                // object.
                val resultBody =
                    resultBody.optJSONObject("data")
                val fileResponse = resultBody?.let {
                    // Missing fields become empty strings, and the code here is always 0.
                    FileResponse(
                        it.optString("file_id", ""),
                        it.optString("sid", ""),
                        it.optString("cid", ""),
                        it.optString("task_type", ""),
                        it.optString("url", ""),
                        it.optString("trace_id", ""),
                        code,
                        task_id = it.optString("task_id", "")
                    )
                }
                if (fileResponse != null) {
                    KitLogUtils.debug(TAG, "chunk file uploaded onSuccess:$fileResponse")
                    callback.onSuccess(fileResponse)
                    VCodeDataReportUtil.reportFileResult(
                        fileRequest.sid,
                        fileResponse.trace_id,
                        fileRequest.request_id,
                        fileRequest.file_id,
                        false,
                        "",
                        "",
                        true,
                        true
                    )
                    // The flag is cleared only after onSuccess and the report have run.
                    isUploading.set(false)
                } else {
                    handleFailure(fileRequest, -400, "解析异常", callback)
                }
            } else {
                // optString returns an empty string rather than null for a missing desc, so the
                // failure message can be empty.
                var msg = resultBody.optString("desc")
                handleFailure(fileRequest, code, msg ?: "上传失败", callback)
            }
        } catch (e: Exception) {
            handleFailure(fileRequest, -400, e.message ?: "解析异常", callback)
        }
    }

    /**
     * 开始上传文件
     */
    @Synchronized
    fun asyncUploadFile(fileRequest: ChunkUploadRequest, callback: UploadFileCallback) {
        // compareAndSet lets only one caller start an upload. A caller that loses gets the current
        // progress instead, or nothing if no entity exists yet.
        if (isUploading.compareAndSet(false, true)) {
            scope.launch {
                KitLogUtils.info(TAG, "asyncUploadFile begin")
                isUploading.set(true)
                // The request is stored before the file is checked, so even a missing file leaves
                // isCanResumeChunkUploadFile returning true.
                mChunkFileRequest = fileRequest
                val newFile = File(fileRequest.filePath)
                if (newFile.exists() && newFile.canRead()) {
                    // Any non-empty file gets the 5 MB constant, and an empty file gets 0.
                    val blockSize =
                        calculateBlockSize(newFile.length()) // 每个分块5M大小，单位为byte
                    // For example, 12,582,912 bytes divided by 5,242,880 is 2 with a remainder,
                    // which gives 3 chunks.
                    val chunkTotalNum = calculateChunkTotalNum(newFile.length(), blockSize)
                    // A new entity replaces any previous one, so progress from an earlier file is
                    // discarded.
                    mChunkFileEntity = ChunkFileEntity(
                        fileRequest.filePath,
                        fileRequest.file_id,
                        newFile.length(),
                        fileRequest.request_id,
                        blockSize,
                        chunkTotalNum
                    )
                    // Slices are numbered from 1; after each accepted chunk slice_num becomes the
                    // new chunkIndex + 1.
                    mChunkFileRequest!!.slice_num = 1
                    mChunkFileRequest!!.total_num = chunkTotalNum
                    // upLoadData only enqueues the HTTP call, so this coroutine ends once the
                    // first chunk is queued.
                    upLoadData(mChunkFileRequest!!, callback)
                } else {
                    KitLogUtils.error(TAG, "File cannot be empty")
                    callback.onFail(
                        fileRequest,
                        buildRepose(fileRequest, -100, "File cannot be empty")
                    )
                    isUploading.set(false)
                }
            }
        } else {
            mChunkFileEntity?.let {
                callback.onProgress(it.getUploadProgress())
            }
        }
    }

    /**
     * The block size does not grow with the file length; only zero length is treated differently.
     */
    fun calculateBlockSize(fileLength: Long): Long {
        if (fileLength > 0) {
            return FILE_CHUNK_SIZE_5M
        } else {
            return 0
        }
    }

    /**
     * This is ceiling division: exactly 5 MB gives 1 chunk, 5 MB plus one byte gives 2, and a zero
     * length or zero size gives 0.
     */
    fun calculateChunkTotalNum(fileLength: Long, chunkSize: Long): Int {
        if (fileLength == 0L || chunkSize == 0L) {
            return 0
        }
        var totalNum = (fileLength / chunkSize).toInt()
        if (fileLength % chunkSize > 0) {
            totalNum++
        }
        return totalNum
    }

    /**
     * 暂停上传/取消上传
     */
    @Synchronized
    fun cancelUploadFile() {
        // Clearing the flag makes a chunk that succeeds after this point report onCancel instead
        // of sending the next chunk. The stored request and entity stay in place, so
        // resumeUploadFile can continue.
        KitLogUtils.info(TAG, "cancelUploadFile")
        // Only the most recently enqueued chunk call is cancelled; OkHttp then delivers onFailure
        // to it with the message "Canceled".
        mHttpCall?.cancel()
        isUploading.set(false)
    }

    /**
     * 检测文件状态
     */
    fun checkFileStatus(checkRequest: CheckFileRequest, callback: CheckFileStatusCallback) {
        // This does not depend on upload state: the request is serialized with Gson and posted as
        // JSON.
        val json = GsonUtils.toJson(checkRequest)
        val body = RequestBody.create("application/json".toMediaType(), json)
        val request = Request.Builder().url(UploadApi.fileStatusUrl).post(body).build()
        KitLogUtils.info(TAG, "checkFileStatus")
        okHttpClient.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                // The listed connection messages give -300 and any other IOException gives -400;
                // the network check below turns any code into -300 when no network is available.
                var code = -300
                if (e.message?.contains("No address associated with hostname") == true) {
                    code = -300
                } else if (e.message?.contains("Software caused connection abort") == true) {
                    code = -300
                } else if (e.message?.contains("Failed to connect") == true) {
                    code = -300
                } else {
                    code = -400
                }
                if (!NetWorkUtils.isNetworkAvailable(KitContext.appContext)) {
                    code = -300
                }
                KitLogUtils.error(TAG, "checkFileStatus onFailure " + code)
                callback.onResult(code, e.message ?: "未知异常")
            }

            override fun onResponse(call: Call, response: Response) {
                try {
                    // The HTTP status is not checked. Any JSON body is passed back whole along
                    // with its "code" field, including nonzero codes.
                    val resultBody = JSONObject(response.body?.string())
                    val messageCode = resultBody.optInt("code")

                    LogUtils.i(TAG, "checkFileStatus messageCode=" + messageCode)
                    callback.onResult(messageCode, resultBody.toString())
                } catch (e: JSONException) {
                    KitLogUtils.error(TAG, "checkFileStatus onResponse json error")
                    // A body that is not valid JSON is reported as -300.
                    callback.onResult(-300, "Response Json Error")
                }
            }
        })
    }

    /**
     * Reads up to blockSize bytes starting at offset. It returns the full array, a trimmed copy
     * for a short final chunk, or null at end of file or on an IO error. For example, at offset
     * 10,485,760 in a 12,582,912-byte file it reads 2,097,152 bytes and returns a copy of that
     * length.
     */
    fun getBlock(offset: Long, file: File, blockSize: Long): ByteArray? {
        // The full block is allocated even when the final chunk is shorter.
        val byteArray = ByteArray(blockSize.toInt())
        var r: RandomAccessFile? = null
        try {
            r = RandomAccessFile(file, "r")
            r.seek(offset)
            val readLength: Int = r.read(byteArray)
            if (readLength == -1) {
                return null
            } else if (readLength == blockSize.toInt()) {
                return byteArray
            } else {
                return byteArray.copyOf(readLength)
            }
        } catch (e: IOException) {
            LogUtils.e(TAG, "$TAG getBlock e=$e")
        } finally {
            // The file is closed on every path, and a close failure is only logged.
            try {
                r?.close()
            } catch (e: IOException) {
                LogUtils.e(TAG, "$TAG accessFile fail e=$e")
            }
        }
        return null
    }

    /**
     * This is the form field name of the file part; the text parameter with the same key is
     * skipped so the field is not sent twice.
     */
    private const val NAME = "file"

    //分块文件太大，需要分块多次上传，每个文件块5M大小，单位为byte
    const val FILE_CHUNK_SIZE_5M: Long = 5 * 1024 * 1024
    fun isCanResumeChunkUploadFile(): Boolean {
        synchronized(this) {
            val chunkFileRequest = mChunkFileRequest
            if (chunkFileRequest != null) {
                return true
            }
            return false
        }
    }

    /**
     * 断开网络，回复连接
     */
    @Synchronized
    fun resumeUploadFile(callback: UploadFileCallback) {
        KitLogUtils.info(TAG, "resumeUploadFile")
        if (mChunkFileRequest != null) {
            // If an upload is already running, the caller gets the current progress instead of
            // starting a second chain.
            if (isUploading.compareAndSet(false, true)) {
                scope.launch {
                    KitLogUtils.info(TAG, "resumeUploadFile upLoadData")
                    // The stored request and entity are reused, so the upload continues from the
                    // entity's current offset rather than from slice 1.
                    upLoadData(mChunkFileRequest!!, callback)
                }
            } else {
                mChunkFileEntity?.let {
                    callback.onProgress(it.getUploadProgress())
                }
            }
        } else {
            KitLogUtils.error(TAG, "resumeUploadFile mChunkFileRequest==null")
            // With no stored task there are no ids to report, so a blank UploadRequest carries
            // code -800.
            val request = UploadRequest()
            callback.onFail(
                request, buildRepose(
                    request,
                    -800,
                    "当前没有可恢复的文件上传任务"
                )
            )
        }
    }

    /**
     * Sends one chunk and, when the server accepts it, calls itself from the OkHttp callback
     * thread for the next one. Because enqueue returns at once, the lock is not held during
     * network I/O.
     */
    @Synchronized
    fun upLoadData(fileRequest: ChunkUploadRequest, callback: UploadFileCallback) {
        // With no entity, or with every chunk already done, the flag is cleared and no callback is
        // made.
        if (mChunkFileEntity == null) {
            KitLogUtils.error(TAG, "upLoadData mChunkFileEntity == null")
            isUploading.set(false)
            return
        } else if (mChunkFileEntity?.isUploadSuccess() == true) {
            KitLogUtils.info(TAG, "upLoadData chunkFile isUploadSuccess")
            isUploading.set(false)
            return
        }
        val filePath = fileRequest.filePath
        val file = File(filePath)
        val args = buildParamsMap(fileRequest)
        if (okHttpClient != null) {
            // The read size is the 5 MB constant rather than the entity's stored block size.
            val block = getBlock(mChunkFileEntity?.getUploadOffset() ?: 0, file, FILE_CHUNK_SIZE_5M)
            // A null block means the offset is past the end of the file or the read failed; both
            // are reported as -100.
            if (block == null) {
                KitLogUtils.error(TAG, "File cannot be empty")
                callback.onFail(
                    fileRequest,
                    buildRepose(fileRequest, -100, "File cannot be empty")
                )
                isUploading.set(false)
                return
            }
            // The file name is URL-encoded as UTF-8 before going into the part header; for
            // example, a space becomes "+".
            val fileName = URLEncoder.encode(file.name, "UTF-8")
            val requestBody = MultipartBody.Builder()
                .setType(MultipartBody.FORM)
            for ((key, value) in args) {
                if (key != NAME) {
                    requestBody.addFormDataPart(key, value)
                }
            }
            requestBody.addFormDataPart(
                NAME,
                fileName,
                ChunkRequestBody(
                    block,
                    "multipart/form-data",
                    mChunkFileEntity!!,
                    callback
                )
            )
            val responseBody = requestBody.build()
            val url = UploadApi.chunkFileUrl
            val request = Request.Builder().url(url).post(responseBody).build()
            // The call is stored so cancelUploadFile can cancel the chunk in flight; each new
            // chunk overwrites it.
            mHttpCall = okHttpClient.newCall(request)
            KitLogUtils.debug(TAG, "upLoadData begin url=" + url + ",reponseBody=" + responseBody)
            mHttpCall?.enqueue(object : Callback {
                // Known connection messages, or no network, give -300. Unknown errors give -999. A
                // "Canceled" failure triggers onCancel with -700 and returns without
                // handleFailure, leaving isUploading as cancelUploadFile set it.
                override fun onFailure(call: Call, e: IOException) {
                    // 网络未连接 -300
                    var code = -300
                    if (e.message?.contains("No address associated with hostname") == true) {
                        code = -300
                    } else if (e.message?.contains("Software caused connection abort") == true) {
                        code = -300
                    } else if (e.message?.contains("Failed to connect") == true) {
                        code = -300
                    } else if (e.message == "Canceled") {
                        KitLogUtils.info(TAG, "onFailure Cancel file upload")
                        callback.onCancel(
                            buildRepose(
                                fileRequest,
                                -700,
                                "File Upload Cancel"
                            )
                        )
                        return
                    } else {
                        code = -999
                    }
                    if (!NetWorkUtils.isNetworkAvailable(KitContext.appContext)) {
                        code = -300
                    }
                    KitLogUtils.error(TAG, "upLoadData onFailure " + code)
                    handleFailure(fileRequest, code, e.message, callback)
                }

                override fun onResponse(call: Call, response: Response) {
                    // A response that arrives with no entity is dropped without any callback.
                    if (mChunkFileEntity == null) {
                        return
                    }

                    if (response.isSuccessful) { // 请求成功
                        try {
                            val result = JSONObject(response.body?.string())
                            val code = result.optInt("code")
                            if (code == 0) {
                                // Advancing chunkIndex moves the offset the next upLoadData call
                                // reads from; a chunk the server rejects is not advanced, so a
                                // resume resends it.
                                mChunkFileEntity!!.chunkIndex = mChunkFileEntity!!.chunkIndex + 1
                                val allUploadSuccess = mChunkFileEntity!!.isUploadSuccess()
                                if (!allUploadSuccess) {
                                    mChunkFileRequest?.let {
                                        it.slice_num = mChunkFileEntity!!.chunkIndex + 1
                                        // The flag is checked between chunks, so a cancel during a
                                        // successful request stops the chain here.
                                        if (!isUploading.get()) {
                                            KitLogUtils.info(TAG, "onResponse Cancel file upload")
                                            callback.onCancel(
                                                buildRepose(
                                                    fileRequest,
                                                    -700,
                                                    "File Upload Cancel"
                                                )
                                            )
                                            return@onResponse
                                        }
                                        // Each nested call only enqueues the next chunk and
                                        // returns, so the call stack does not grow with the number
                                        // of chunks.
                                        return@onResponse upLoadData(mChunkFileRequest!!, callback)
                                    }
                                } else {
                                    KitLogUtils.info(TAG, "upLoadData Success")
                                    // Progress is forced to 100 before the final reply is parsed;
                                    // handleSuccess still needs a "data" object or it fails with
                                    // -400.
                                    callback.onProgress(100)
                                    handleSuccess(fileRequest, result.toString(), callback)
                                }
                            } else {
                                // A nonzero server code fails with the whole JSON text as the
                                // message.
                                handleFailure(fileRequest, code, result.toString(), callback)
                            }
                        } catch (e: JSONException) {
                            KitLogUtils.error(TAG, "upLoadData onResponse JSONException")
                            handleFailure(
                                fileRequest,
                                -400,
                                response.message,
                                callback
                            )
                        }
                        return
                    }
                    // For a non-2xx reply the body is closed unread, and the HTTP status code and
                    // reason become the failure code and message.
                    response.close()
                    handleFailure(fileRequest, response.code, response.message, callback)
                }
            })
        } else {
            KitLogUtils.error(TAG, "upLoadData okHttpClient == null")
            isUploading.set(false)
        }
    }
}
