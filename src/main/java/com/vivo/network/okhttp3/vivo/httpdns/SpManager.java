/*
 * Hands out one LocalPreference per preference-file name. The SharedPreferences is opened through
 * the context from BaseLib on first request, and the wrapper is cached in a map for later calls.
 */
package com.vivo.network.okhttp3.vivo.httpdns;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.vivo.network.okhttp3.vivo.utils.BaseLib;
import com.vivo.network.okhttp3.vivo.utils.VivoPreference;

import java.util.HashMap;

public class SpManager {
    private static SpManager instance = null;
    private HashMap<String, LocalPreference> preferencesByName = new HashMap<>();

    public static class LocalPreference extends VivoPreference
    {
        private SharedPreferences sharedPreferences;

        public LocalPreference(SharedPreferences preference)
        {
            super(preference);
            this.sharedPreferences = preference;
        }
    }

    private SpManager() {}
    public static synchronized SpManager getInstance() {
        if (instance == null) {
            instance = new SpManager();
        }
        return instance;
    }

    /**
     * An empty tag falls back to the package name. Without a context nothing can be opened, so the
     * cached entry or null is returned. BaseLib.init must therefore run first, as
     * HttpDnsConfig.init does before loadConfig.
     */
    public LocalPreference getPreference(String tag)
    {
        if (TextUtils.isEmpty(tag) && BaseLib.getContext() != null) {
            tag = BaseLib.getContext().getPackageName();
        }
        if (preferencesByName.get(tag) == null && BaseLib.getContext() != null) {
            SharedPreferences sp = BaseLib.getContext().getSharedPreferences(tag, 4);
            LocalPreference preference = new LocalPreference(sp);
            preferencesByName.put(tag, preference);
            return preference;
        }
        return preferencesByName.get(tag);
    }
}
