/*
 * Keeps app-wide settings in two SharedPreferences files: a compat file that every property reads
 * and writes, and a vivo file that is only read as a fallback for two switches. init loads each
 * file with Context when it runs first; otherwise the getters load it lazily through
 * SharedProperties. A file is loaded again whenever the held object is an EmptySharedPreferences
 * placeholder. Writes use apply, so they are queued asynchronously and not awaited. Per-account
 * sync switches use keys suffixed with the account email.
 */
package com.vivo.email.app

import android.content.Context
import android.content.SharedPreferences
import com.vivo.email.content.EmptySharedPreferences
import com.vivo.email.content.SharedProperties
import com.vivo.email.lang.toBoolean
import com.vivo.email.lang.toBooleanByte

object AppPreferences {

    private const val KEY_AGGREGATION_TAG = "conversation_aggregation"
    private const val KEY_DO_APP_ACCOUNT_UPGRADE_TAG = "do_app_account_upgrade"
    private const val KEY_NEED_BACKUP_DB = "need_backup_db"
    private const val KEY_NEED_COPY_DB = "need_copy_db"
    private const val KEY_SEND_MESS_TO_MYSELF = "send-mess-to-myself"
    private const val KEY_VIVO_MAIN = "vivo.Main"
    /**
     * Both fields start unset, so they are read only through the getters below, which load them on
     * demand.
     */
    private lateinit var  compatPrefs: SharedPreferences
    private lateinit  var vivoPrefs: SharedPreferences

    /**
     * Covers access before init. If the field was never set or still holds the empty placeholder,
     * it asks SharedProperties for the same file name that init uses.
     */
    private fun getCompatPrefs(): SharedPreferences {
        if (!::compatPrefs.isInitialized || compatPrefs is EmptySharedPreferences) {
            compatPrefs = SharedProperties.getPreferences("Compat.Main.xml")
        }
        return compatPrefs
    }
    private fun getVivoPrefs(): SharedPreferences {
        if (!::vivoPrefs.isInitialized || vivoPrefs is EmptySharedPreferences) {
            vivoPrefs = SharedProperties.getPreferences("vivo.Main")
        }
        return vivoPrefs
    }


    /**
     * Uses the application context, so this holder keeps no Activity alive. Calling it again is
     * harmless because a real file that is already loaded is kept.
     */
    @JvmStatic
    fun init(context: Context) {
        if (!::compatPrefs.isInitialized || compatPrefs is EmptySharedPreferences) {
            this.compatPrefs =
                context.applicationContext.getSharedPreferences("Compat.Main.xml", Context.MODE_PRIVATE)
        }
        if (!::vivoPrefs.isInitialized || vivoPrefs is EmptySharedPreferences) {
            this.vivoPrefs =
                context.applicationContext.getSharedPreferences(KEY_VIVO_MAIN, Context.MODE_PRIVATE)
        }
    }

    /**
     * Stored as an Int rather than a Boolean. It is converted with toBooleanByte on write and
     * toBoolean on read, and a missing key reads as 1.
     */
    var doAppAccountUpgrade: Boolean
        get() = getCompatPrefs().getInt(KEY_DO_APP_ACCOUNT_UPGRADE_TAG, 1).toBoolean()
        set(upgrade) = getCompatPrefs().edit().putInt(KEY_DO_APP_ACCOUNT_UPGRADE_TAG, upgrade.toBooleanByte()).apply()

    var needBackupDb: Boolean
        get() = getCompatPrefs().getBoolean(KEY_NEED_BACKUP_DB, true)
        set(needBackupDb) = getCompatPrefs().edit().putBoolean(KEY_NEED_BACKUP_DB, needBackupDb).apply()

    var needCopyDb: Boolean
        get() = getCompatPrefs().getBoolean(KEY_NEED_COPY_DB, true)
        set(needCopyDb) = getCompatPrefs().edit().putBoolean(KEY_NEED_COPY_DB, needCopyDb).apply()

    /**
     * Migration fallback: the vivo file supplies the default only while the compat file has no
     * entry. Example: compat lacks the key and vivo holds true, so the getter returns true. Once
     * the setter writes false to compat, the vivo value is ignored.
     */
    var conversationAggregation: Boolean
        get() {
            var defaultValue = false
            if (!getCompatPrefs().contains(KEY_AGGREGATION_TAG)) {
                defaultValue = getVivoBoolean(KEY_AGGREGATION_TAG, defaultValue)
            }
            return getCompatPrefs().getBoolean(KEY_AGGREGATION_TAG, defaultValue)
        }
        set(conversationAggregation) = getCompatPrefs().edit().putBoolean(KEY_AGGREGATION_TAG, conversationAggregation).apply()

    var sendMessToMyself: Boolean
        get() {
            var defaultValue = false
            if (!getCompatPrefs().contains(KEY_SEND_MESS_TO_MYSELF)) {
                defaultValue = getVivoBoolean(KEY_SEND_MESS_TO_MYSELF, defaultValue)
            }
            return getCompatPrefs().getBoolean(KEY_SEND_MESS_TO_MYSELF, defaultValue)
        }
        set(sendMessToMyself) = getCompatPrefs().edit().putBoolean(KEY_SEND_MESS_TO_MYSELF, sendMessToMyself).apply()

    private fun getVivoBoolean(key: String, defaultValue: Boolean): Boolean {
        return getVivoPrefs().getBoolean(key, defaultValue)
    }

    /**
     * A missing entry reads as an empty string. Writing null through Android's editor removes the
     * key, so it also reads back as empty.
     */
    var contactSelectResult: String?
        get() = getCompatPrefs().getString("contactSelectResult", "")
        set(selectResult) = getCompatPrefs().edit().putString("contactSelectResult", selectResult).apply()

    var requestId: Int
        get() = getCompatPrefs().getInt("requestId", 0)
        set(requestId) = getCompatPrefs().edit().putInt("requestId", requestId).apply()

    var lastSystemLanguage: String?
        get() = getCompatPrefs().getString("last_system_language", "")
        set(lastSystemLanguage) = getCompatPrefs().edit().putString("last_system_language", lastSystemLanguage).apply()

    /**
     * Removes the key from the compat file only; the vivo file is never written.
     */
    fun removeKey(key: String) = getCompatPrefs().edit().remove(key).apply()

    // ----- Account contact/calendar sync -----

    fun isContactSyncEnabled(accountEmail: String): Boolean {
        // The email is used verbatim in the key, so emails that differ only in letter case get
        // separate switches. A switch that was never set reads as off.
        return getCompatPrefs().getBoolean("key_contact_sync_$accountEmail", false)
    }

    fun setContactSyncEnabled(accountEmail: String, enabled: Boolean) {
        getCompatPrefs().edit().putBoolean("key_contact_sync_$accountEmail", enabled).apply()
    }

    fun isCalendarSyncEnabled(accountEmail: String): Boolean {
        return getCompatPrefs().getBoolean("key_calendar_sync_$accountEmail", false)
    }

    fun setCalendarSyncEnabled(accountEmail: String, enabled: Boolean) {
        getCompatPrefs().edit().putBoolean("key_calendar_sync_$accountEmail", enabled).apply()
    }

    /**
     * Apply contact and calendar sync switches in a single SharedPreferences edit.
     */
    fun setContactAndCalendarSync(accountEmail: String, contactSync: Boolean, calendarSync: Boolean) {
        // Both puts share one editor, so a single apply commits the two switches together.
        getCompatPrefs().edit()
            .putBoolean("key_contact_sync_$accountEmail", contactSync)
            .putBoolean("key_calendar_sync_$accountEmail", calendarSync)
            .apply()
    }

    /**
     * These generic accessors work on the compat file only, with no vivo fallback.
     */
    fun containsKey(key: String): Boolean = getCompatPrefs().contains(key)

    fun getBoolean(key: String, defValue: Boolean): Boolean = getCompatPrefs().getBoolean(key, defValue)

    fun putBoolean(key: String, value: Boolean) {
        getCompatPrefs().edit().putBoolean(key, value).apply()
    }

    /** Exchange accounts keep their contact and calendar sync switches together. */
    fun setExchangeSyncEnabled(accountEmail: String, contactSync: Boolean, calendarSync: Boolean) =
        setContactAndCalendarSync(accountEmail, contactSync, calendarSync)
}
