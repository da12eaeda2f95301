/*
 * Uploads files to a server, either directly through OkManager or in chunks through
 * ChunkFileManager, after init(kitParams) has copied the protocol version and credentials into
 * HttpUploadConfig. For a batch, uploadFiles starts one upload per request and puts every response
 * into a shared list. Whichever callback adds the last response calls uploadFileIds, which sends
 * one summary request with the successful file ids. The caller's callback then gets a single
 * overall result.
 */
package com.vivo.ai.gpt.kit.upload

import com.google.gson.Gson
import com.vivo.ai.gpt.kit.core.KitBusinessManage
import com.vivo.ai.gpt.kit.core.init.InitListener
import com.vivo.ai.gpt.kit.core.utils.KitLogUtils
import com.vivo.ai.gpt.kit.core.version.BusinessCopilot
import com.vivo.ai.gpt.kit.core.version.BusinessNote
import com.vivo.ai.gpt.kit.ipc.IPCParamsCache
import com.vivo.ai.gpt.kit.ipc.KitTrackBus
import com.vivo.ai.gpt.kit.upload.http.CheckFileRequest
import com.vivo.ai.gpt.kit.upload.http.CheckFileStatusCallback
import com.vivo.ai.gpt.kit.upload.http.FileResponse
import com.vivo.ai.gpt.kit.upload.http.HttpUploadConfig
import com.vivo.ai.gpt.kit.upload.http.OkManager
import com.vivo.ai.gpt.kit.upload.http.UploadFileCallback
import com.vivo.ai.gpt.kit.upload.http.UploadRequest
import com.vivo.ai.gpt.kit.upload.http.chunk.ChunkFileManager
import com.vivo.ai.gpt.kit.upload.http.chunk.ChunkUploadRequest
import com.vivo.ai.gptagent.taskmanager.client.ITaskClient

import java.util.ArrayList
import java.util.HashMap
import java.util.UUID
import java.util.concurrent.CopyOnWriteArrayList

internal class FileUploadImpl : IFileUpload {
    val TAG = "FileUpload"
    /**
     * Only the three-argument init sets this flag; init(kitParams) leaves it unchanged, so
     * isInit() reports only whether the three-argument init ran.
     */
    private var mIsInit = false

    private fun uploadFileIds(
        fileRequestList: ArrayList<UploadRequest>,
        fileResponseList: CopyOnWriteArrayList<FileResponse>,
        callback: UploadFileCallback
    ) {
        // An empty batch sends nothing. A call before every response is in also returns: with 3
        // requests and 2 responses, nothing happens.
        if (fileRequestList.isEmpty()) return
        if (fileResponseList.size < fileRequestList.size) return
        KitLogUtils.debug(TAG, "uploadFileIds  start")
        //所有图片都上传完成后，取出上传成功的图片id集合，发送一个特殊的请求。没有成功的则直接回调失败
        var fileIds = ArrayList<String>()
        fileResponseList.forEach {
            if (it.isSuccessful()) {
                fileIds.add(it.file_id)
            }
        }
        val gson = Gson()
        val json = gson.toJson(fileIds)

        // The first request object is reused as the summary request and overwritten in place.
        // Callbacks that receive fileRequestList afterwards see these summary values at index 0.
        // Example: 3 uploads with 2 successes give file = a JSON array of 2 ids and batch_size =
        // 2.
        val fileRequest = fileRequestList[0]
        fileRequest.type = "upload_image_list_state"
        // New UUIDs keep the summary request's ids apart from the first file's own ids.
        fileRequest.file_id = UUID.randomUUID().toString()
        fileRequest.request_id = UUID.randomUUID().toString()
        fileRequest.file = json
        fileRequest.batch_size = fileIds.size
        fileRequest.isFile = false
        if (fileIds.isNotEmpty()) {
            // true is passed as the batch flag, the same value uploadFiles uses for each file.
            OkManager.asyncUploadFile(fileRequest, true, object : UploadFileCallback() {
                override fun onFail(uploadRequestM: UploadRequest, fileResponse: FileResponse) {
                    KitLogUtils.debug(TAG, "uploadFileIds onFail:" + fileResponse)
                    KitTrackBus.run {
                        IPCParamsCache.ipcParams.apply {
                            request = fileRequestList
                            code = fileResponse.code
                            respons = fileResponse
                            sendUp(this)
                        }
                    }
                    // Slot 0 takes the summary failure, replacing the first file's own response,
                    // so the caller reads the summary error there.
                    fileResponseList.set(0, fileResponse)
                    callback.onMultiInFail(fileRequestList, fileResponseList)
                }

                override fun onSuccess(fileResponse: FileResponse) {
                    fileResponse.code = 0
                    // A summary that succeeds still reports onMultiInFail if any single upload
                    // failed; only an all-success batch reaches onSuccess with the summary
                    // response.
                    if (fileResponseList.isNotEmpty() && fileResponseList.any { !it.isSuccessful() }) {
                        callback.onMultiInFail(fileRequestList, fileResponseList)
                    } else {
                        callback.onSuccess(fileResponse)
                    }
                    KitTrackBus.run {
                        IPCParamsCache.ipcParams.apply {
                            request = fileRequestList
                            code = fileResponse.code
                            respons = fileResponse
                            sendUp(this)
                        }
                    }
                    KitLogUtils.debug(TAG, "uploadFileIds onSuccess:" + fileResponse)
                }

            })
        } else {
            // When no file succeeded, no summary request is sent and the collected responses go
            // straight to onMultiInFail.
            callback.onMultiInFail(fileRequestList, fileResponseList)
        }

    }

    override fun cancelUploadFile() {
        OkManager.cancelUpload()
    }


    override fun isCanResumeChunkUploadFile(): Boolean {
        return ChunkFileManager.isCanResumeChunkUploadFile()
    }

    override fun resumeChunkUploadFile(callback: UploadFileCallback) {
        ChunkFileManager.resumeUploadFile(callback)
    }

    override fun cancelChunkUploadFile() {
        ChunkFileManager.cancelUploadFile()
    }

    override fun checkFileStatus(
        checkRequest: CheckFileRequest,
        callback: CheckFileStatusCallback
    ) {
        ChunkFileManager.checkFileStatus(checkRequest, callback)
    }

    override fun init(kitParams: HashMap<String, String>, taskClient: ITaskClient, listener: InitListener?) {
        mIsInit = true
    }

    override fun unInit() {
        super.unInit()
    }

    override fun isInit(): Boolean {
        return mIsInit
    }

    override fun init(kitParams: HashMap<String, String>) {
        // Registers both business types on the shared manager and keeps the protocol version it
        // then reports, for the upload config.
        val protocolVersion = KitBusinessManage.instance.setCurrentParams(kitParams)
            .registerBusiness(BusinessNote())
            .registerBusiness(BusinessCopilot())
            .protocolVersion
        HttpUploadConfig.protocolVersion = protocolVersion
        // Each key only overrides the config when present; a missing key keeps whatever value was
        // set before.
        kitParams["openId"]?.let {
            HttpUploadConfig.openId = it
        }
        kitParams["appId"]?.let {
            HttpUploadConfig.setAppId(it)
        }
        kitParams["appKey"]?.let {
            HttpUploadConfig.setAppKey(it)
        }
        kitParams["vivoToken"]?.let {
            HttpUploadConfig.vivoToken = it
        }
        kitParams["businessName"]?.let {
            HttpUploadConfig.setBusinessName(it)
        }
        kitParams.get("vaid")?.let {
            HttpUploadConfig.setVaid(it)
        }
    }

    override fun resetConfig(params: HashMap<String, String>) {
        super.resetConfig(params)
    }

    override fun uploadFile(fileRequest: UploadRequest, callback: UploadFileCallback) {
        OkManager.asyncUploadFile(fileRequest, false, callback)
    }

    override fun uploadFileWithChunk(
        fileRequest: ChunkUploadRequest,
        callback: UploadFileCallback
    ) {
        ChunkFileManager.asyncUploadFile(fileRequest, callback)
    }

    override fun uploadFiles(fileRequestList: ArrayList<UploadRequest>, callback: UploadFileCallback) {
        // fileList is created per call, so responses from an earlier batch never count toward this
        // one.
        OkManager.clearCallList()
        var fileList = CopyOnWriteArrayList<FileResponse>()
        fileRequestList.forEach { it ->
            uploadFile(it, true, object : UploadFileCallback() {
                override fun onFail(uploadRequestM: UploadRequest, fileResponse: FileResponse) {
                    // Adding and counting happen under one lock, so only the callback that brings
                    // the count up to the number of requests sees equality and starts the summary.
                    val isLast = synchronized(fileList) {
                        fileList.add(fileResponse)
                        fileList.size == fileRequestList.size
                    }
                    if (isLast) uploadFileIds(fileRequestList, fileList, callback)
                }

                // Progress from each file is forwarded unchanged, so the caller receives progress
                // values for several files through one callback.
                override fun onProgress(i: Int) {
                    callback.onProgress(i)
                }

                override fun onSuccess(fileResponse: FileResponse) {
                    // The code is set to 0 before the response is stored, so the summary step sees
                    // this value.
                    fileResponse.code = 0
                    val isLast = synchronized(fileList) {
                        fileList.add(fileResponse)
                        fileList.size == fileRequestList.size
                    }
                    if (isLast) uploadFileIds(fileRequestList, fileList, callback)
                }
            })
        }
    }

    /**
     * isBatch defaults to false. OkManager's call list is cleared before this upload starts.
     */
    fun uploadFile(fileRequest: UploadRequest, isBatch: Boolean = false, callback: UploadFileCallback) {
        OkManager.clearCallList()
        OkManager.asyncUploadFile(fileRequest, isBatch, callback)
    }

}
