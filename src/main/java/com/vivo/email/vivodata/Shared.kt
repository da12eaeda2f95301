/*
 * Keeps reporting state in a private SharedPreferences file. The state is two bit flags for
 * navigation folder use, running sync counts and sizes with the stamps that open each six-hour
 * window, and a periodic interval tag. Every write uses apply, so writes are asynchronous. The
 * prefs are read when the object is first used, which needs EmailApplication.INSTANCE to be set.
 */
package com.vivo.email.vivodata

import android.content.Context

import com.android.email.EmailApplication

object Shared {

    private val mPrefs =
        EmailApplication.INSTANCE!!.getSharedPreferences("vivo.Data.prefs", Context.MODE_PRIVATE)

    fun getNavigationHideFolderUsed(folder: Int): Boolean {
        val pref = mPrefs.getInt("nav_hide_folder_used_state", 0)
        return parseNavigationFolderPref(folder, pref)
    }

    fun setNavigationHideFolderUsedState(folder: Int) {
        val pref = mPrefs.getInt("nav_hide_folder_used_state", 0).wrapNavigationFolderPref(folder)
        mPrefs.edit().putInt("nav_hide_folder_used_state", pref).apply()
    }

    fun getNavigationDragFolderUsed(folder: Int): Boolean {
        val pref = mPrefs.getInt("nav_drag_folder_used_state", 0)
        return parseNavigationFolderPref(folder, pref)
    }

    fun setNavigationDragFolderUsedState(folder: Int) {
        val pref = mPrefs.getInt("nav_drag_folder_used_state", 0).wrapNavigationFolderPref(folder)
        mPrefs.edit().putInt("nav_drag_folder_used_state", pref).apply()
    }

    // 21600000L ms is six hours
    fun setSyncTimeStampForCount(timeStamp: Long): Boolean {
        var res = false
        val timeStampHistory = mPrefs.getLong("sync_time_stamp_of_count", 0L)
        // Stores the stamp when none is saved yet or when more than six hours have passed since
        // the saved one; stamps within the six hours are left unchanged.
        if (1L > timeStampHistory || timeStamp - 21600000L - 1L >= timeStampHistory) {
            mPrefs.edit().putLong("sync_time_stamp_of_count", timeStamp).apply()
            // True only when an earlier stamp existed, so the very first stamp returns false. For
            // example, with 1000 saved, a new stamp of 21601001 passes the check and returns true.
            res = timeStampHistory > 0
        }
        return res
    }

    fun addSyncCount(count: Int) {
        // A negative count resets the total to 0 instead of subtracting; any other count is added
        // to the stored value.
        val target = if (count < 0) 0 else getSyncCount() + count
        mPrefs.edit().putInt("sync_count_history_6hours", target).apply()
    }

    fun getSyncCount(): Int {
        return mPrefs.getInt("sync_count_history_6hours", 0)
    }

    fun setSyncTimeStampForSize(timeStamp: Long): Boolean {
        var res = false
        val timeStampHistory = mPrefs.getLong("sync_time_stamp_of_size", 0L)
        if (1L > timeStampHistory || timeStamp - 21600000L - 1L >= timeStampHistory) {
            mPrefs.edit().putLong("sync_time_stamp_of_size", timeStamp).apply()
            res = timeStampHistory > 0
        }
        return res
    }

    fun addSyncSize(size: Long) {
        val target = if (size < 0) 0L else getSyncSize() + size
        mPrefs.edit().putLong("sync_size_history_6hours", target).apply()
    }

    fun getSyncSize(): Long {
        return mPrefs.getLong("sync_size_history_6hours", 0L)
    }

    fun setPeriodicIntervalTag(value: Int) {
        // Zero clears the tag; any other value stores the current time.
        val tag = if (value == 0) 0L else System.currentTimeMillis()
        mPrefs.edit().putLong("periodic_interval_tag", tag).apply()
    }

    fun getPeriodicIntervalTag(duration: Long): Long {
        val tagHistory = mPrefs.getLong("periodic_interval_tag", 0L)
        return if (tagHistory == 0L) 0L
        else {
            val time = System.currentTimeMillis() - tagHistory
            // Returns 0 when no tag is set. Returns -1 when the clock went backwards or when
            // duration ms or more have passed. Otherwise it returns the elapsed ms: with duration
            // 1000, elapsed 999 returns 999 and elapsed 1000 returns -1.
            if (0 > time || duration - 1L < time) -1L else time
        }
    }

    // folder 0 is stored in bit 1, folder 1 in bit 2
    private fun parseNavigationFolderPref(folder: Int, pref: Int) =
        when(folder) {
            0 -> pref.and(1) > 0
            1 -> pref.and(2) > 0
            else -> false
        }

    private fun Int.wrapNavigationFolderPref(folder: Int): Int {
        var res = this
        // Once bit 2 (folder 1) is set, nothing more is added, so marking folder 0 after folder 1
        // has no effect.
        if (res.and(2) <= 0) {
            when (folder) {
                0 -> res = res.or(1)
                1 -> res = res.or(2)
            }
        }
        return res
    }
}
