package com.vivo.email.dataProxy

import android.content.ContentValues
import com.android.email.EmailApplication
import com.android.emailcommon.provider.Contact
import com.android.emailcommon.provider.Contact2

/**
 * 更新联系人的发信时间
 */
suspend fun updateContactLastChatTime(emails: List<String>): Int {
    var count = 0
    val time = System.currentTimeMillis()
    // Blank addresses are skipped, so an empty list or all-blank list returns 0.
    emails.filter {
        it.isNullOrBlank().not()
    }.forEach { email ->
        val sendTimeResolver = EmailApplication.getContext().contentResolver
        try {
            count += sendTimeResolver.update(Contact2.CONTENT_URI,
                ContentValues().apply { put("last_send_time", time) },
                "email_address=?", arrayOf(email))
        } catch (e: Throwable) {
            // a failed update is not counted
        }

        val chatTimeResolver = EmailApplication.getContext().contentResolver
        try {
            // email_address holds a JSON list of addresses, so the quoted address is matched as
            // one whole entry; the same time is used as for last_send_time.
            count += chatTimeResolver.update(Contact.CONTENT_URI,
                ContentValues().apply { put("last_chat_time", time) },
                "email_address like ?", arrayOf("%\"$email\"%"))
        } catch (e: Throwable) {
            // a failed update is not counted
        }
    }
    // Sum of rows changed in both tables, so one address can count twice or more.
    return count
}
