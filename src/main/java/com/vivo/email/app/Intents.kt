/*
 * Builds ACTION_VIEW intents, limited to this app's package, that open a message, a conversation
 * or a folder. Each one starts a new task cleared of old activities and placed above home. Each
 * sets its data URI through appendAppVersion, together with the account's MIME type, and adds
 * extras naming the account and the target.
 */
@file:JvmName("Intents")

package com.vivo.email.app

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.android.mail.providers.Account
import com.vivo.email.content.appendAppVersion

/**
 * Creates an intent that opens the given message.
 */
fun createMessageViewIntent(context: Context, account: Account, messageId: Long,
        messageUrl: Uri): Intent {
    val intent = Intent(Intent.ACTION_VIEW)
    intent.setPackage(context.packageName)
    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_TASK_ON_HOME
    intent.setDataAndType(appendAppVersion(context, messageUrl), account.mimeType)
    // The message intent carries notification_reply, while the conversation and folder intents
    // carry notification instead.
    intent.putExtra("notification_reply", true)

    intent.putExtra("account", account)
    intent.putExtra("extra_message_id", messageId)

    return intent
}

/**
 * Creates a notification intent that views a conversation.
 */
fun createConversationIntent(context: Context, conversationId: Long, folderUri: Uri,
                             account: Account): Intent {
    // The folder URI is also used as its own string form, so the query parameter and the folderUri
    // extra both equal folderUri.toString().
    return buildConversationIntent(context, conversationId, folderUri,
        folderUri.toString(), account)
}

private fun buildConversationIntent(context: Context, conversationId: Long,
                                    folderUri: Uri, folderRepresentationUri: String,
                                    account: Account): Intent {
    val intent = Intent(Intent.ACTION_VIEW)
    intent.setPackage(
        context.packageName)
    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_TASK_ON_HOME
    // The data is the version-tagged folder URI plus a folderUri query parameter; the conversation
    // itself travels only in the conversationUri extra, which holds the numeric id rather than a
    // URI.
    val conversationUri = appendAppVersion(context, folderUri).buildUpon().appendQueryParameter("folderUri", folderRepresentationUri).build()

    intent.setDataAndType(conversationUri, account.mimeType)

    intent.putExtra("notification", true)

    intent.putExtra("accountUri", account.uri.toString())
    intent.putExtra("folderUri", folderRepresentationUri)
    intent.putExtra("conversationUri", conversationId)
    return intent
}

/**
 * Creates a notification intent that views a folder.
 */
fun createFolderIntent(context: Context, folderUri: Uri, account: Account): Intent {
    val intent = Intent(Intent.ACTION_VIEW)
    intent.setPackage(context.packageName)
    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_TASK_ON_HOME
    intent.setDataAndType(appendAppVersion(context, folderUri), account.mimeType)
    intent.putExtra("notification", true)
    intent.putExtra("accountUri", account.uri.toString())
    intent.putExtra("folderUri", folderUri.toString())
    return intent
}
