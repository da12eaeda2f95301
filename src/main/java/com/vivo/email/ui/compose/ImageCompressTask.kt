/*
 * Owns a HandlerThread and a CompressTask on its looper, and turns attachment view requests into
 * messages for it. Each compression request first posts a Runnable that records a status under the
 * attachment's path in sizeByName, then sends what 1 with the attachment id in arg1 and the status
 * in arg2; compressObjectsById keeps the queued object so cancelForId can remove it. Construction
 * queues a cache cleanup before any request.
 */
package com.vivo.email.ui.compose

import android.content.Context
import android.os.HandlerThread
import com.vivo.email.lang.nullIfEmpty
import java.util.Collections

/**
 * 图片压缩服务
 */
class ImageCompressTask(context: Context, private val mAttachmentsView: AttachmentsView) {

    private val mCompressThread = HandlerThread(CompressTask::class.java.simpleName).apply {
        start()
    }

    private val compressHandler = CompressTask(context, this.mCompressThread.looper)

    init {
        compressHandler.obtainMessage(-1).sendToTarget()
    }

    private fun clearCaches() {

        sizeByName.clear()
    }

    private fun putStatus(path: String, status: Int) {
        sizeByName.put(path, status)
    }

    fun cancelPending() {
        // Status clearing runs on the worker thread after queued work is dropped, so compressAttachment
        // sees missing keys.
        compressHandler.removeCallbacksAndMessages(null)
        compressObjectsById.clear()
        compressHandler.obtainMessage(0, Runnable {
            clearCaches()
        }).sendToTarget()
    }

    fun release() {
        cancelPending()

        // QuitSafely 如果正在压缩, 当前运行的压缩不会中断
        mCompressThread.quitSafely()
    }

    fun queueCompression(obj: AttachmentComposeView) {
        val attachment = obj.getAttachment()

        attachment ?: return

        // -2 tells CompressTask to save a local copy before compressing; -1 means a file path
        // already exists.
        val currentStatus = if (attachment.filePath.isNullOrEmpty()) -2 else -1

        // Falls back from file path to contentUri to uri; with none, the request is dropped before
        // onCompressStart.
        val path = attachment.filePath.nullIfEmpty() ?: attachment.contentUri?.toString() ?: attachment.uri?.toString()

        path ?: return

        obj.onCompressStart()

        compressHandler.obtainMessage(0, Runnable {
            putStatus(path, currentStatus)
        }).sendToTarget()

        val compressObject = CompressObject(obj, mAttachmentsView)

        compressObjectsById.put(attachment.id, compressObject)

        compressHandler.obtainMessage(1, attachment.id.toInt(), currentStatus,
                compressObject).sendToTarget()
    }

    fun applyCompressed(obj: AttachmentComposeView) {
        val attachment = obj.getAttachment()

        attachment ?: return

        obj.onApplyCompressed()

        compressHandler.obtainMessage(2, attachment.id.toInt(), 0,
                CompressObject(obj, mAttachmentsView)).sendToTarget()
    }

    fun reset() {
        cancelPending()
    }

    fun cancelForId(attachmentId: Long) {

        if (compressObjectsById.containsKey(attachmentId)) {
            // removeMessages matches what 1 and the same object instance, so only still-queued
            // compression for this id is dropped; the map entry stays.
            compressHandler.removeMessages(1, compressObjectsById[attachmentId])
        }
    }
}

val sizeByName: MutableMap<String, Int> = HashMap()
internal val compressObjectsById: MutableMap<Long, CompressObject> = Collections.synchronizedMap(HashMap())

// Inserts "_cmp" before the extension, or appends it when there is no usable extension.
fun compressedFileName(sourceName: String): String {
    // Examples: photo.jpg becomes photo_cmp.jpg, a.b.jpg becomes a.b_cmp.jpg, and README, .nomedia
    // or file. get _cmp appended.
    return if (sourceName.startsWith('.') || sourceName.endsWith('.') ||
        !sourceName.contains('.')
    ) {
        "${sourceName}_cmp"
    } else {
        StringBuilder(sourceName)
            .insert(sourceName.lastIndexOf('.'), "_cmp")
            .toString()
    }
}
