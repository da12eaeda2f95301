package com.android.email.mail.config;

import com.vivo.email.dataProxy.AppDataFactory;

import org.json.JSONObject;

/**
 * The URLs of the scripts and configs the web service publishes (its email_js_config), fetched
 * on first need. A key the config lacks, or a config that could not be fetched, gives null, and
 * callers then use their built-in URL or bundled asset.
 */
public class JsUrlConfig {
    private static JSONObject config = null;

    public static boolean isJsUrlEnabled() {
        return config != null;
    }

    public static void loadConfig() {
        config = AppDataFactory.getWsAccess().getJsConfigJson();
    }

    public static String getConfigValue(String key) {
        return config == null ? null : config.optString(key, null);
    }
}
