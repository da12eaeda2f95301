/*
 * Describes one media item by local path, MIME type, optional URL, id and JSON extra. The
 * secondary constructors fill path, URL and type, with or without extra. No constructor sets
 * mediaId, which is assigned only through its property.
 */
package com.vivo.ai.gpt.kit.memory.bean

import androidx.annotation.Keep

/**
 * 多媒体数据结构
 */
@Keep
class MmIndex {
    /** 媒体ID */
    var mediaId: String? = null

    /** 本地媒体文件路径 */
    var filePath: String = ""

    /** 媒体文件MIME格式 */
    var mimeType: String = ""

    /** 媒体文件URL */
    var fileUrl: String? = null

    /** 媒体业务相关信息，json格式的字符串 */
    var extra: String? = null

    /**
     * Leaves every field at its default: empty path and type, null id, URL and extra.
     */
    constructor()

    constructor(filePath: String, fileUrl: String?, mimeType: String) {
        this.filePath = filePath
        this.fileUrl = fileUrl
        this.mimeType = mimeType
    }

    /**
     * Same as the three-argument form plus extra; passing null keeps extra null.
     */
    constructor(filePath: String, fileUrl: String?, mimeType: String, extra: String?) {
        this.filePath = filePath
        this.fileUrl = fileUrl
        this.mimeType = mimeType
        this.extra = extra
    }

    /**
     * extra is quoted even when null, so it prints as extra='null'.
     */
    override fun toString(): String {
        return "MmIndex(" +
                "mediaId=$mediaId, " +
                "filePath='$filePath', " +
                "fileUrl=$fileUrl, " +
                "mimeType='$mimeType', " +
                "extra='$extra'" +
                ")"
    }
}
