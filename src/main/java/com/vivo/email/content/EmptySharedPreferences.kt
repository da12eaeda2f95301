/*
 * Implements SharedPreferences with nothing stored. Every getter returns the caller's default,
 * contains is always false, and getAll gives a new empty map on each call. edit hands out one
 * shared EmptyEditor whose put, remove and clear calls do nothing and return the editor for
 * chaining, so all writes are lost. Listener registration is ignored, so no listener is ever
 * called.
 */
package com.vivo.email.content

import android.content.SharedPreferences

class EmptySharedPreferences : SharedPreferences {

    /**
     * A new map is made on each call, so a caller that adds to it changes nothing here.
     */
    override fun getAll(): MutableMap<String, *> {
        return mutableMapOf<String, Any?>()
    }

    override fun getString(key: String?, defValue: String?): String? {
        return defValue
    }

    override fun getStringSet(key: String?, defValues: MutableSet<String>?): MutableSet<String>? {
        // The default set is returned as given, so a null default comes back as null from this
        // method.
        return defValues
    }

    override fun getInt(key: String?, defValue: Int): Int {
        return defValue
    }

    override fun getLong(key: String?, defValue: Long): Long {
        return defValue
    }

    override fun getFloat(key: String?, defValue: Float): Float {
        return defValue
    }

    override fun getBoolean(key: String?, defValue: Boolean): Boolean {
        return defValue
    }

    override fun contains(key: String?): Boolean {
        return false
    }

    /**
     * Every call returns the same editor. It keeps no state, so sharing it across callers leaves
     * nothing to mix up.
     */
    override fun edit(): SharedPreferences.Editor {
        return sEditor
    }

    override fun registerOnSharedPreferenceChangeListener(listener: SharedPreferences.OnSharedPreferenceChangeListener?) {

    }

    override fun unregisterOnSharedPreferenceChangeListener(listener: SharedPreferences.OnSharedPreferenceChangeListener?) {

    }

    class EmptyEditor : SharedPreferences.Editor {
        override fun putString(key: String?, value: String?): SharedPreferences.Editor {
            return this
        }

        override fun putStringSet(key: String?, values: MutableSet<String>?): SharedPreferences.Editor {
            return this
        }

        override fun putInt(key: String?, value: Int): SharedPreferences.Editor {
            return this
        }

        override fun putLong(key: String?, value: Long): SharedPreferences.Editor {
            return this
        }

        override fun putFloat(key: String?, value: Float): SharedPreferences.Editor {
            return this
        }

        override fun putBoolean(key: String?, value: Boolean): SharedPreferences.Editor {
            return this
        }

        override fun remove(key: String?): SharedPreferences.Editor {
            return this
        }

        override fun clear(): SharedPreferences.Editor {
            return this
        }

        /**
         * Reports failure because nothing is written, and apply likewise does nothing.
         */
        override fun commit(): Boolean {
            return false
        }

        override fun apply() {

        }

    }

    companion object {
        /**
         * Created once when the class is loaded and shared by all instances.
         */
        private val sEditor = EmptyEditor()
    }
}
