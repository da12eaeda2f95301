/*
 * Converts a folder id and time stamp pair to and from a JSON string with Gson, so the pair can be
 * stored or passed around as text.
 */
package com.vivo.email.data.bean.content

import android.text.TextUtils
import com.google.gson.Gson

data class RefreshConversationInfo(val folderId: Long, val timeStamp: Long) {

    companion object {

        fun fromJson(refreshConversationInfo: String): RefreshConversationInfo? {
            // An empty string yields null instead of being handed to Gson.
            return if (TextUtils.isEmpty(refreshConversationInfo))
                null
            else
                Gson().fromJson(
                    refreshConversationInfo,
                    RefreshConversationInfo::class.java
                )

        }

        fun toJson(folderId: Long, timeStamp: Long): String {
            return Gson().toJson(RefreshConversationInfo(folderId, timeStamp))
        }
    }
}
