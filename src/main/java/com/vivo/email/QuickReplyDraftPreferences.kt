/*
 * Wraps a private SharedPreferences file of quick-reply drafts keyed by draft id, where removing a
 * draft applies the edit asynchronously.
 */
package com.vivo.email

import android.content.Context
import android.content.SharedPreferences

class QuickReplyDraftPreferences(context: Context) {

    private var prefs: SharedPreferences = context.getSharedPreferences(PREFS_FILE_NAME, Context.MODE_PRIVATE)

    companion object {

        private const val PREFS_FILE_NAME = "QuickReply.Darft"

        // Builds a new wrapper on each call, with no cached instance.
        @JvmStatic
        fun getInstance(context: Context): QuickReplyDraftPreferences {
            return QuickReplyDraftPreferences(context)
        }

    }

    fun removeDraft(draftId: String) {
        prefs.edit().remove(draftId).apply()
    }

}
