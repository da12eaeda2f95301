/*
 * Every hook has an empty default, so subclasses override only the outcomes they care about.
 * OkManager calls onSuccess and onFail.
 */
package com.vivo.ai.gpt.kit.upload.http

abstract class UploadFileCallback {
    open fun onProgress(progress: Int) {}

    open fun onSuccess(fileResponse: FileResponse) {}

    open fun onFail(uploadRequest: UploadRequest, fileResponse: FileResponse) {}

    open fun onCancel(fileResponse: FileResponse) {}

    open fun onMultiInFail(uploadRequest: List<@JvmSuppressWildcards UploadRequest>, fileResponses: MutableList<FileResponse>){}
}
