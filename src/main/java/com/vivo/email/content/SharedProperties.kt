/*
 * Returns SharedPreferences by name through a small LRU cache, using the application context
 * unless another one is given.
 */
package com.vivo.email.content

import android.content.Context
import android.content.SharedPreferences
import android.util.LruCache
import com.android.email.EmailApplication

object SharedProperties {

    private val preferencesCache by lazy {
        // At most four instances are kept; an evicted name is fetched again from the context on
        // its next use.
        LruCache<String, SharedPreferences>(4)
    }

    @JvmStatic
    fun getPreferences(name: String): SharedPreferences {
        return getPreferencesFor(name)
    }

    @JvmStatic
    fun getPreferencesFor(
        name: String,
        context: Context? = EmailApplication.appContext
    ): SharedPreferences {
        var preferences: SharedPreferences? = preferencesCache[name]
        if (preferences == null) {
            preferences = context?.getSharedPreferences(name, 0)?.also {
                preferencesCache.put(name, it)
            }
            if (preferences == null) {
                // Reached only when the context is null; this fallback is not cached, so the next
                // call tries the context again.
                preferences = EmptySharedPreferences()
            }
        }
        return preferences
    }

}
