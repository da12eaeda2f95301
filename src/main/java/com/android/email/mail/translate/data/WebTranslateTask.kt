package com.android.email.mail.translate.data

/**
 * One translation request for a slice of an email, from start to end; the mutable fields are
 * filled in as the request progresses.
 */
data class WebTranslateTask(
    val emailId: Long, //需要翻译邮件的emailId
    var handlerId: Int,
    var requestId: Int, //任务请求id
    val start: Int, //开始位置
    val end: Int, //结束位置
    var from: String, //原始语言
    var to: String, //目标语言
    var resultCode: Int, //翻译结果码
    val webQueryList: String,
    var subject: String, //翻译主题
    var response: String
)
