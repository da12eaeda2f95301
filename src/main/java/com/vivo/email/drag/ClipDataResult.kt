/*
 * Parsed clip payload: MIME type, text and image URIs; empty when both are empty.
 */
package com.vivo.email.drag

import android.net.Uri

data class ClipDataResult(
    val mimeType: String,
    //文本内容或者图片的alt值
    val txt: String = "",
    //图片的src值，即图片真实链接
    val uris: ArrayList<Uri> = arrayListOf()
){
    val isEmpty: Boolean
        get() = txt.isEmpty() && uris.isEmpty()
}
