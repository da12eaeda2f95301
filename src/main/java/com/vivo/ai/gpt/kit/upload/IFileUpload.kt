/*
 * Declares the upload kit's entry points on top of IKitInit: single, chunked and batch uploads
 * that report through UploadFileCallback, cancelling and resuming them, a file status check, and
 * init(kitParams) for upload settings.
 */
package com.vivo.ai.gpt.kit.upload

import com.vivo.ai.gpt.kit.core.IKitInit
import com.vivo.ai.gpt.kit.upload.http.CheckFileRequest
import com.vivo.ai.gpt.kit.upload.http.CheckFileStatusCallback
import com.vivo.ai.gpt.kit.upload.http.UploadFileCallback
import com.vivo.ai.gpt.kit.upload.http.UploadRequest
import com.vivo.ai.gpt.kit.upload.http.chunk.ChunkUploadRequest

import java.util.ArrayList
import java.util.HashMap

interface IFileUpload : IKitInit {

    //取消上传
    fun cancelUploadFile()

    //发起上传
    fun uploadFile(fileRequest: UploadRequest, callback: UploadFileCallback)

    //发起上传
    fun uploadFileWithChunk(fileRequest: ChunkUploadRequest, chunkUploadRequestCallback: UploadFileCallback)

    //发起上传
    fun uploadFiles(fileRequestList: ArrayList<UploadRequest>, callback: UploadFileCallback)


    /**
     * Tells whether a chunked upload can be resumed through resumeChunkUploadFile.
     */
    fun isCanResumeChunkUploadFile(): Boolean

    //恢复续传
    fun resumeChunkUploadFile(uploadFileCallback: UploadFileCallback)

    //取消续传
    fun cancelChunkUploadFile()

    /**
     * Takes the kit's string parameters; FileUploadImpl copies the keys it knows into the upload
     * config.
     */
    fun init(kitParams: HashMap<String, String>)

    //检查文件的上传状态
    fun checkFileStatus(checkRequest: CheckFileRequest, callback: CheckFileStatusCallback)

}
