package com.vivo.email.util

import android.content.ContentResolver
import android.net.Uri
import com.vivo.email.content.queryCount

fun ContentResolver.getAccountCount(): Int{
    // Counts the rows behind this provider's account Uri.
    val accountUri: Uri = Uri.parse("content://com.vivo.email.provider/account")
    return this.queryCount(accountUri)
}
