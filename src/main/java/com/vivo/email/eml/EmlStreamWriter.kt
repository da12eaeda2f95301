/*
 * Writes the pieces of an EML message to a byte stream: header lines, CRLF line ends, boundary
 * lines, base64 text bodies and attachment parts. Text goes through the OutputStreamWriter buffer,
 * but base64 payloads are written straight to the underlying output. Because of this, flush is
 * called before each raw write so the header text lands before its payload.
 */
package com.vivo.email.eml

import android.util.Base64
import android.util.Base64OutputStream

import com.android.email.EmailApplication
import com.android.emailcommon.internet.MimeUtility
import com.android.emailcommon.mail.Address
import com.android.emailcommon.provider.EmailContent
import com.vivo.email.lang.nullIfEmpty

import java.io.InputStream
import java.io.OutputStream
import java.io.OutputStreamWriter

import kotlin.io.copyTo

/**
 * 输出Eml内容
 */
internal class EmlStreamWriter(private val output: OutputStream) : OutputStreamWriter(output) {
    /**
     * 输出多个附件块
     */
    fun writeAttachments(attachments: List<EmailContent.Attachment>, rootBoundary: String?) {
        // Each attachment gets its own boundary line. When rootBoundary is empty, a new boundary
        // is made for each attachment. Errors from writeAttachment are swallowed, so any headers
        // already written stay in place and the loop goes on.
        attachments.forEach { attachment ->
            val attachmentBoundary = rootBoundary.nullIfEmpty() ?: PartBoundary.nextBoundary()
            writeBoundary(attachmentBoundary)
            runCatching {

                writeAttachment(attachment)
            }

            newLine()
        }
    }

    /**
     * 输出块的起止分隔行
     *
     * 如果boundary为空，内容不会输出并返回。
     */
    fun writeBoundary(boundary:String, finished:Boolean=false){
        val partBoundary = boundary.nullIfEmpty()
        if (partBoundary.isNullOrEmpty()){
            return
        }

        // Writes "--abc" to open a part, or "--abc--" when finished marks the closing delimiter.
        append("--$partBoundary")
        if(finished){
            append("--")
        }
        newLine()
    }

    /**
     * 输出空行
     */
    fun newLine(){
        write("\r\n")
    }

    /**
     * 输出组件
     */
    fun writeHeader(tag:String, value:String?, shouldPrepare : Boolean = false){
        // A null or empty value writes nothing at all. The fold offset tag.length+2 accounts for
        // the "Tag: " prefix.
        if(value == null || value.isEmpty()){
            return
        }

        append("$tag: ${(if(shouldPrepare) MimeUtility.foldAndEncode(value, tag.length+2)else value) ?: ""}\r\n")
    }

    /**
     * 输出地址类组件
     */
    fun writeAddressHeader(tag:String, value:String?){
        if(value == null || value.isEmpty()){
            return
        }

        // The header is skipped when Address.toHeaderString returns null.
        val addresses = Address.toHeaderString(value)?:return
        writeHeader(tag, MimeUtility.fold(addresses, tag.length+2))
    }

    /**
     * 输出一个附件块
     */
    fun writeAttachment(attachment: EmailContent.Attachment){
        // When no stream can be opened, no headers or body are written, but the boundary line
        // written by the caller remains.
        val inputStream: InputStream = openAttachmentStream(attachment, EmailApplication.getApplication()) ?: return

        val attachName = MimeUtility.foldAndEncode(attachment.fileName, 0)
        writeHeader("Content-Type", "${attachment.mimeType};\n name=\"$attachName\"")
        writeHeader("Content-Transfer-Encoding", "base64")
        //标志位0x1：不输出Content-Disposition；标志位0x1000：内联附件
        if((attachment.flags and 1) == 0){
            val isInline = attachment.flags and 0x1000 > 0
            writeHeader("Content-Disposition","${if(isInline)"inline" else "attachment"};\n filename=\"$attachName\";\n size=${attachment.size}")
        }
        if(!attachment.contentId.isNullOrEmpty()){
            writeHeader("Content-ID","${attachment.contentId}")
        }
        // The blank line ends the part headers, and the body follows it.
        newLine()
        // Pushes the buffered header text to output before the encoder writes to output directly.
        flush()
        //关闭编码流以输出末尾数据，NO_CLOSE保留底层输出流
        inputStream.use { input -> Base64OutputStream(output, Base64.NO_CLOSE or Base64.CRLF).use { input.copyTo(it) } }
        newLine()
    }

    /**
     * 输出正文
     */
    fun writeTextBody(type:String, content:String){
        // An empty type or empty content writes only a blank line and no body.
        if(type.isEmpty() || content.isEmpty()){
            newLine()
            return
        }

        writeHeader("Content-Type","text/$type; charset=utf-8")
        writeHeader("Content-Transfer-Encoding", "base64")
        newLine()
        flush()
        // Kotlin's toByteArray defaults to UTF-8, which matches the declared charset. No trailing
        // line break is added here.
        output.write(Base64.encode(content.toByteArray(), Base64.CRLF))
    }

}
