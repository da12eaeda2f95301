/*
 * Turns email failures (login, sending, attachment fetch, server parsing, local mailbox and
 * saving, hand-off) into events built with FFPMBuilder under number 10014. Each callback picks an
 * event id, a type and a subtype, may drop known cases by domain or exception, and then calls
 * onEvent. onEvent rejects domain keys that fail IFFPMRequest.Empty.isValidDomain, adds the app
 * version and numbers the info entries from 1. Throwables become stack trace text through
 * toExtraEntry. The only state kept between calls is the cached version string.
 */
package com.vivo.email.common.request.ffpm

import android.content.Context
import android.content.pm.PackageManager
import androidx.annotation.Keep
import com.android.emailcommon.mail.AttachmentNotLoadedException
import com.vivo.email.content.getPackageInfo
import java.io.PrintWriter
import java.io.StringWriter
import java.net.UnknownHostException
import java.util.Locale
import vivo.app.ffpm.FFPMBuilder

@Keep
class FFPMRequest(context: Context?) : IFFPMRequest {

    override var context: Context? = context

    /**
     * Holds the version name once it has been read. It stays null while no name could be read, so
     * getAppVersion tries again on its next call.
     */
    private var _appVersion: String? = null

    override fun onLoginFailed(code: Int, domain: String, info: String?, info2: String?) {
        // Codes 1 and 3 are not reported for QQ or NetEase domains. The domain is lowercased
        // first, so "QQ.com" is skipped too.
        if ((code == 1 || code == 3) && (matchesQqDomain(domain) || isNetEaseDomain(domain))) {
            return
        }
        // The reason entry is "10014_1_" plus the code, so code 2 gives "10014_1_2". Null info
        // values are sent as empty strings.
        onEvent(1, 1, "10014_1", InfoKey(domain), ExtraEntry("reason", "10014_1_$code"), ExtraEntry(info
                ?: ""), ExtraEntry(info2
                ?: ""))
    }

    override fun onMailSendingFailed(domain: String, thr: Throwable) {
        onEvent(1, 1, "10014_2", InfoKey(domain), toExtraEntry(thr))
    }

    override fun onMailFetchFailed(domain: String, thr: Throwable) {
    }

    override fun onMailSyncingServerTimeout(domain: String, thr: Throwable) {
    }

    override fun onAttachmentFetchFailed(domain: String, thr: Throwable) {
        // Skips the exception when it or its direct cause is an AttachmentNotLoadedException;
        // deeper causes are still reported.
        if (thr is AttachmentNotLoadedException || thr.cause is AttachmentNotLoadedException) {
            return
        }
        onEvent(2, 1, "10014_5", InfoKey(domain), toExtraEntry(thr))
    }

    override fun onServerMailParsingFailed(domain: String, thr: Throwable) {
        if (isNetEaseDomain(domain)) {//网易的不提醒
            return
        }
        onEvent(2, 1, "10014_6", InfoKey(domain), toExtraEntry(thr))
    }

    override fun onCreatingLocaleMailboxFailed(thr: Throwable) {
        // No domain is known here, so the key is null and the domain check in onEvent does not
        // apply.
        onEvent(3, 1, "10014_7", null, toExtraEntry(thr))
    }

    override fun onSavingMailFailed(thr: Throwable) {
        onEvent(3, 1, "10014_8", null, toExtraEntry(thr))
    }

    override fun onRequestHandOffError(error: String) {
        onEvent(4, 0, "10014_9", null, ExtraEntry(error))
    }

    fun onRequestAccountInfoError(error: String) {
        onEvent(4, 0, "10014_10", null, ExtraEntry(error))
    }

    fun onRequestEmailInfoError(error: String) {
        onEvent(4, 0, "10014_11", null, ExtraEntry(error))
    }

    override fun onSendEmailInfoError(error: String) {
        onEvent(4, 0, "10014_12", null, ExtraEntry(error))
    }

    override fun onHandOffDisconnect(error: String) {
        onEvent(4, 0, "10014_13", null, ExtraEntry(error))
    }

    private fun getAppVersion(): String {
        var cachedAppVersionLocal = _appVersion
        if (cachedAppVersionLocal == null) {
            // A null context or any failure reading the package info leaves the value null, and
            // the result falls back to "0".
            cachedAppVersionLocal = try {
                context?.run {
                    getPackageInfo(PackageManager.GET_CONFIGURATIONS)?.versionName
                }
            } catch (ignored: Throwable) {
                null
            }
            _appVersion = cachedAppVersionLocal
        }
        return cachedAppVersionLocal ?: "0"
    }

    private fun getStackTraceString(e: Throwable?): String {
        // An UnknownHostException gives empty text, so that failure is still sent but carries no
        // stack trace.
        if (e == null || e is UnknownHostException) {
            //Swallow
            return ""
        }
        e.cause
        val sw = StringWriter()
        val printWriter = PrintWriter(sw)
        e.printStackTrace(printWriter)
        printWriter.flush()
        return sw.toString()
    }

    private fun onEvent(type: Int, subType: Int, eventId: String, key: InfoKey?, vararg entrys: ExtraEntry) {
        // Drops the event when the domain fails validation. For example, "localhost" has no dot
        // and is never sent, while "qq.com" passes.
        if (key != null && key.type == INFO_KEY_TYPE_DOMAIN && !IFFPMRequest.Empty.isValidDomain(key.key)) {
            return
        }
        FFPMBuilder(10014, getAppVersion(), type, subType).apply {
            e(eventId)
            key?.run {
                c(key.key)
            }
            // Only info entries take a number. In onLoginFailed the reason entry is passed on its
            // own, info gets 1 and info2 gets 2.
            var i = 1
            for (entry in entrys) {
                when (entry.type) {
                    EXTRA_ENTRY_TYPE_REASON -> d(entry.value)
                    EXTRA_ENTRY_TYPE_INFO -> b(i++, entry.value)
                }
            }
        }.a()
    }

    private fun toExtraEntry(e: Throwable): ExtraEntry {
        return ExtraEntry(getStackTraceString(e))
    }

    /**
     * The one-argument constructor tags the key as a domain, so every key the callbacks build is
     * validated in onEvent.
     */
    private data class InfoKey(val type: String, val key: String) {
        constructor(key: String) : this(INFO_KEY_TYPE_DOMAIN, key)
    }

    private data class ExtraEntry(val type: String, val value: String) {
        constructor(key: String) : this(EXTRA_ENTRY_TYPE_INFO, key)
    }

    companion object {
        private const val INFO_KEY_TYPE_DOMAIN = "domain"
        private const val EXTRA_ENTRY_TYPE_INFO = "info"
        private const val EXTRA_ENTRY_TYPE_REASON = "reason"
        private val NET_EASE_DOMAINS: List<String> = listOf("163.com", "126.com", "yeah.com", "yeah.net",
                "vip.163.com", "vip.126.com", "vip.yeah.com", "vip.yeah.net")

        private val QQ_DOMAINS: List<String> = listOf("qq.com", "foxmail.com", "vip.qq.com", "vip.foxmail.com")

        /**
         * Matching is exact after lowercasing, so a subdomain such as "mail.qq.com" does not
         * match.
         */
        private fun matchesQqDomain(domain: String) = QQ_DOMAINS.contains(domain.lowercase(Locale.ROOT))

        fun isNetEaseDomain(domain: String) = NET_EASE_DOMAINS.contains(domain.lowercase(Locale.ROOT))
    }
}
