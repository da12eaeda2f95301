package com.vivo.email.common.request.ffpm

import android.content.Context

interface IFFPMRequest {
    var context: Context?

    companion object Empty : IFFPMRequest {
        override var context: Context? = null
            set(value) {
                field = null
            }

        private val domainRegexSuffix by lazy {
            Regex("^\\.[a-zA-Z]{1,4}\$")
        }

        private val domainRegexPrefix by lazy {
            Regex("^([a-zA-Z0-9]{1,8}[-_.]){0,2}[a-zA-Z0-9]{1,8}\$")
        }

        // The text after the last dot is the suffix and must be 1 to 4 letters; the part before it
        // allows at most three alphanumeric labels of 1 to 8 characters joined by '-', '_' or '.'.
        // For "mail.example.com" the suffix ".com" passes but "example" has 7 letters and "mail"
        // 4, so it is valid; "verylongname.com" fails because its label has 12 characters.
        fun isValidDomain(domain: String): Boolean {
            val start = domain.lastIndexOf('.')
            // A string with no dot, or one that starts with its only dot, is rejected.
            return if (start > 0) {
                val domainSuffix = domain.substring(start)
                // substringBefore cuts at the first occurrence of the suffix, so a suffix repeated
                // earlier in the domain shortens the prefix checked.
                val domainPrefix = domain.substringBefore(domainSuffix)
                domainRegexSuffix.matches(domainSuffix)
                        && domainRegexPrefix.matches(domainPrefix)
            } else {
                false
            }
        }

    }

    /**
     * 登录失败
     *
     * @param code   错误码
     * @param domain 账号域名
     * @param info   k-v中的 v,有几个就传入几个
     * @param info2  k-v中的 v,有几个就传入几个
     */
    fun onLoginFailed(code: Int, domain: String, info: String?, info2: String?) {

    }

    /**
     * 邮件收取失败
     *
     * @param domain 账号域名
     * @param thr    异常
     */
    fun onMailFetchFailed(domain: String, thr: Throwable) {

    }

    /**
     * 邮件发送失败
     *
     * @param domain 账号域名
     * @param thr    异常
     */
    fun onMailSendingFailed(domain: String, thr: Throwable) {

    }

    /**
     * 同步邮件到服务器而出现超时
     *
     * @param domain 账号域名
     * @param thr    异常
     */
    fun onMailSyncingServerTimeout(domain: String, thr: Throwable) {

    }

    /**
     * 附件收取失败
     *
     * @param domain 账号域名
     * @param thr    异常
     */
    fun onAttachmentFetchFailed(domain: String, thr: Throwable) {

    }

    /**
     * 服务器邮件解析异常
     *
     * @param domain 账号域名
     * @param thr    异常
     */
    fun onServerMailParsingFailed(domain: String, thr: Throwable) {

    }

    /**
     * 创建本地信箱失败
     *
     * @param thr 异常
     */
    fun onCreatingLocaleMailboxFailed(thr: Throwable) {

    }

    /**
     * 保存邮件异常
     *
     * @param thr 异常
     */
    fun onSavingMailFailed(thr: Throwable) {

    }

    /**
     * 请求授权码失败
     *
     * @param error 异常
     */
    fun onRequestHandOffError(error: String) {

    }

    /**
     * 请求发送邮件地址失败
     *
     * @param error 异常
     */
    fun onSendEmailInfoError(error: String) {

    }

    /**
     * 授权码拉起过程中通道无效
     *
     * @param error 异常
     */
    fun onHandOffDisconnect(error: String) {

    }
}
