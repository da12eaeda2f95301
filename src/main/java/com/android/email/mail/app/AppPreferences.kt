package com.android.email.mail.app

import android.content.SharedPreferences
import com.vivo.email.content.SharedProperties
import com.vivo.email.app.AppPreferences as CompatPreferences

/**
 * The app's general settings, kept in the same "Compat.Main.xml" file as
 * [com.vivo.email.app.AppPreferences], whose values it shares.
 */
object AppPreferences {
    private const val KEY_CHECK_V3_DATA = "check_v3_data"
    private const val KEY_KEEP_POSITION_AFTER_SEND = "keep_position_after_send"

    private fun prefs(): SharedPreferences = SharedProperties.getPreferences("Compat.Main.xml")

    fun getBoolean(key: String, defValue: Boolean): Boolean = CompatPreferences.getBoolean(key, defValue)

    fun putBoolean(key: String, value: Boolean) = CompatPreferences.putBoolean(key, value)

    fun getString(key: String): String? = prefs().getString(key, null)

    fun putString(key: String, value: String?) = prefs().edit().putString(key, value).apply()

    fun remove(key: String) = prefs().edit().remove(key).apply()

    /** Conversations grouped by subject in the list. */
    fun isGroupEnabled(): Boolean = CompatPreferences.conversationAggregation

    fun setGroupEnabled(enabled: Boolean) {
        CompatPreferences.conversationAggregation = enabled
    }

    /** A copy of each sent mail goes to the sender too. */
    fun isMyselfEnabled(): Boolean = CompatPreferences.sendMessToMyself

    fun setMyselfEnabled(enabled: Boolean) {
        CompatPreferences.sendMessToMyself = enabled
    }

    fun setContactSelectRequestId(requestId: Int) {
        CompatPreferences.requestId = requestId
    }

    fun setContactSelectResults(results: String?) {
        CompatPreferences.contactSelectResult = results
    }

    /** Whether the conversation pager stays on the conversation that was open when a mail was sent. */
    fun keepPositionAfterSend(): Boolean = prefs().getBoolean(KEY_KEEP_POSITION_AFTER_SEND, true)

    /**
     * Whether the databases of the v3 app still wait to be carried over: until they are marked
     * checked, as long as they are there.
     */
    fun isBackupNeeded(): Boolean {
        val context = com.android.email.EmailApplication.appContext
        return prefs().getBoolean(KEY_CHECK_V3_DATA, true) && context.getDatabasePath("EmailProvider_v3.db").exists()
    }

    /** Records whether the v3 databases still need a check; false once they have been carried over. */
    fun markCheckedV3Data(needed: Boolean) = prefs().edit().putBoolean(KEY_CHECK_V3_DATA, needed).apply()
}
