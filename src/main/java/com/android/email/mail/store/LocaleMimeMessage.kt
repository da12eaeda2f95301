/*
 * Wraps MimeMessage parsing so that any failure is reported, keyed by the account's email name,
 * before the original throwable reaches the caller. Both methods share this report-and-rethrow
 * shape and differ only in whether an EOLConvertingInputStream callback is handed to parse.
 */
package com.android.email.mail.store

import android.content.Context

import com.android.emailcommon.internet.MimeMessage
import com.android.emailcommon.provider.Account
import com.vivo.email.common.request.ffpm.FFPMLocaleRequest
import com.vivo.email.lang.StringEx

import java.io.IOException
import java.io.InputStream

import org.apache.james.mime4j.EOLConvertingInputStream

abstract class LocaleMimeMessage : MimeMessage() {
    @Throws(IOException::class)
    fun parseFromStream(context: Context, account: Account, inputStream: InputStream) {
        try {
            parse(inputStream)
            return
        } catch (th: Throwable) {
            // 解析失败时上报后继续抛出
            FFPMLocaleRequest.getInstance(context).onServerMailParsingFailed(
                StringEx.toEmailName(account.getEmailAddress() ?: "").asString(), th
            )
            // The same throwable is rethrown, including non-IOException errors, so callers see the
            // original failure and the report is only a side effect.
            throw th
        }
    }

    @Throws(IOException::class)
    fun parseFromStreamWithCallback(
        context: Context,
        account: Account,
        inputStream: InputStream,
        callback: EOLConvertingInputStream.Callback?
    ) {
        try {
            parse(inputStream, callback)
            return
        } catch (th: Throwable) {
            FFPMLocaleRequest.getInstance(context).onServerMailParsingFailed(
                StringEx.toEmailName(account.getEmailAddress() ?: "").asString(), th
            )
            throw th
        }
    }
}
