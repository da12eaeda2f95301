/*
 * Runs on a worker looper, compresses attachment images into a cache folder, and hands each
 * CompressObject back through mainHandler. handleMessage dispatches on what: -1 clears day-old
 * cache files, 0 runs a Runnable carried in obj, 1 compresses, and 2 reapplies a compressed uri
 * the view already has. Progress is kept in the shared sizeByName map keyed by path;
 * ImageCompressTask posts its writes to that map as Runnables on this looper, so they run in order
 * with compression.
 */
package com.vivo.email.ui.compose

import android.content.Context
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.os.Message
import com.vivo.email.io.makePath
import com.vivo.email.io.rmPathWithDefaults
import com.vivo.email.io.toExternalCacheFile
import com.vivo.email.lang.nullIfEmpty
import com.vivo.email.ui.main.attachment.AttachmentActionUtil
import com.vivo.email.utils.compressImage
import java.io.File
import java.util.concurrent.TimeUnit

internal class CompressTask(private val context: Context, looper: Looper): Handler(looper) {
    private  val mTargetFileDirectory by lazy {
        val file = File("img/compressed").toExternalCacheFile(context)
        file.makePath(true)

        file
    }

    private val mainHandler = MainHandler()

    private fun copyAttachmentInfo(container: AttachmentsView, source: AttachmentComposeView,
                                   compressUri: Uri) {
        // Nothing is copied if the view has no attachment; otherwise name, contentUri, size,
        // contentType and filePath come from an attachment the container builds for the compressed
        // uri.
        val oriAttachment = container.createAttachment(compressUri)
        val compressedAttachment = source.getAttachment()

        compressedAttachment ?: return

        compressedAttachment.name = oriAttachment.name
        compressedAttachment.contentUri = oriAttachment.contentUri
        compressedAttachment.size = oriAttachment.size
        compressedAttachment.contentType = oriAttachment.contentType
        compressedAttachment.filePath = oriAttachment.filePath
    }

    fun cleanCache() {
        // The predicate holds for files last modified at least one day ago, e.g. one written 25
        // hours earlier.
        mTargetFileDirectory.rmPathWithDefaults { it.lastModified() + TimeUnit.DAYS.toMillis(1) <= System.currentTimeMillis() }
    }

    fun compressAttachment(msg: Message) {
        val compressObject = msg.obj as CompressObject
        val container = compressObject.container
        val source = compressObject.source

        val attachment = source.getAttachment()

        attachment ?: run {
            mainHandler.postCompressObject(msg.arg1, msg.obj as CompressObject)

            return
        }

        // 没有本地路径时, 先保存到本地
        if (msg.arg2 == -2) {
            val savedPath = AttachmentActionUtil.resolveLocalPath(container.context,
                    attachment, -1)
            if (!savedPath.isNullOrEmpty()) {
                attachment.filePath = savedPath
                sizeByName.put(savedPath, -1)
                sizeByName.remove(attachment.contentUri.toString())
            }
        }

        val path = attachment.filePath.nullIfEmpty()

        path ?: run {
            mainHandler.postCompressObject(msg.arg1, msg.obj as CompressObject)

            return
        }

        sizeByName.put(path, 1)

        var ok = true

        val sourceFile = File(path)

        // A _cmp file already inside the cache folder is a previous output, so it is marked 0 and
        // posted without being compressed again.
        if (sourceFile.name.endsWith("_cmp") && sourceFile.parent == mTargetFileDirectory.absolutePath
                && sizeByName.containsKey(path)) {
            sizeByName.put(path, 0)
            mainHandler.postCompressObject(msg.arg1, msg.obj as CompressObject)
        } else {

            // Example: /sdcard/a.jpg whose path hash in hex is 1f2e3d becomes 1f2e3d_a_cmp.jpg in
            // the cache folder.
            val targetFile = File(mTargetFileDirectory,
                    compressedFileName(Integer.toHexString(sourceFile.absolutePath.hashCode()) + "_" + sourceFile.name))

            // The target name carries a hash of the source path, so an existing target is reused
            // only for the same source file.
            if (!targetFile.exists()) {
                ok = compressImage(sourceFile.path, targetFile.path).succeed
            }

            if (sizeByName.containsKey(path)) {
                sizeByName.put(path, 0)

                // ok stays true when the target already existed, so a cached output is reused; the
                // view's attachment is rewritten only if the container still has compression
                // enabled.
                if (container.isCompressEnabled() && ok) {
                    val compressedUri = Uri.fromFile(targetFile)

                    copyAttachmentInfo(container, source, compressedUri)
                }

                mainHandler.postCompressObject(msg.arg1, msg.obj as CompressObject)
            }
        }
    }

    fun applyCompressedUri(msg: Message) {
        val compressObject = msg.obj as CompressObject
        val container = compressObject.container
        val source = compressObject.source

        val compressedUri = source.compressedUri

        compressedUri ?: return

        source.let {
            copyAttachmentInfo(container, it, compressedUri)
            // Unlike compressAttachment, this sends a message whose what is the attachment id from
            // arg1, with the same CompressObject as obj.
            mainHandler.obtainMessage(msg.arg1, msg.obj as CompressObject).sendToTarget()
        }

    }

    fun runMessageRunnable(msg: Message): Unit? {
        val runnable = msg.obj as? Runnable

        return runnable?.run()
    }

    override fun handleMessage(msg: Message) {
        when (msg.what) {
            -1 -> cleanCache()
            0 -> runMessageRunnable(msg)
            1 -> compressAttachment(msg)
            2 -> applyCompressedUri(msg)
        }
    }

    companion object
}
