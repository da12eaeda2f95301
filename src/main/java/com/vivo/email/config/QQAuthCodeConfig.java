/*
 * Holds a JSON object of QQ auth-code settings fetched by init() and answers string lookups
 * against it, falling back to a built-in default for each key. init() must run first, because
 * getConfigValue throws a RuntimeException while the static config is still null; isInitialized()
 * lets callers check beforehand. isQQMasqueradeEnabled reduces one key to a boolean. A separate
 * static override flag is only stored and returned.
 */
package com.vivo.email.config;

import android.content.Context;

import com.android.mail.utils.EmailLog;
import com.vivo.email.R;
import com.vivo.email.dataProxy.AppDataFactory;
import com.vivo.email.util.EmailGlobalConfig;

import org.json.JSONObject;

public class QQAuthCodeConfig {
    /**
     * Null until init(); shared by every lookup.
     */
    static private JSONObject config = null;
    /**
     * Independent of config and not reset by init(); read and written only through the two
     * accessors below.
     */
    static private boolean overrideFlag = false;

    /**
     * Thrown by getConfigValue when init() has not yet stored a config.
     */
    private static class ConfigInitException extends RuntimeException {
        public ConfigInitException(){
            super("config need init");
        }
    }

    /**
     * Per-key fallback: known keys map to fixed strings or a localized resource, and any other key
     * gets the empty string.
     */
    public static String getDefaultConfigValue(Context context, String name){
        switch (name){
            case "QQSMSDefaultNum":
                return "1069 0700 69";
            case "QQAuthCodeSwitchOn":
                return "true";
            case "QQRedirectADPath":
                return "wap_ad_tip.html";
            case "QQSMSVerifyPath":
                return "verify/oac";
            case "QQSMSConfigPath":
                return "#/verify/bnp";
            case "QQAuthCodePath":
                return "#/setting";
            case "QQAuthCodeGetPath":
                return "/safe/mgr";
            case "QQSMSDefaultMessage":
                return context.getString(R.string.qq_sms_default_message);
            case "QQMasqueradeSwitch":
                return "true";
            case "QQMasqueradePartner":
                return "chromium-TrichromeWebViewGoogle";
            case "QQMasqueradeDancer":
                return "com.google.android.webview";
            case "QQMasqueradeMelody":
                return "org.chromium.base.BuildInfo";
            default:
                return "";
        }
    }

    public static String getConfigValue(Context context ,String key){
        if(config == null){
            throw new ConfigInitException();
        };
        try {
            // optString returns the fallback when the key is absent and converts a non-string
            // value to text. Example: with config {} the key QQAuthCodePath yields #/setting.
            return config.optString(key, getDefaultConfigValue(context, key));
        }catch (Exception e){
            // Any exception, such as from resolving the string resource, is logged and the default
            // is computed again.
            EmailLog.i("QQAuthCodeConfig","getConfigValue: failed, key = " + key + ", err = " + e.getMessage());
            return getDefaultConfigValue(context, key);
        }
    }

    public static boolean isInitialized(){
        return config != null;
    }

    public static void init() {
        // Replaces any earlier config; the same object also feeds EmailGlobalConfig's whitelist.
        config = AppDataFactory.getWsAccess().getQQConfigJson();
        EmailGlobalConfig.Companion.loadWhiteList(config);
        EmailLog.e("QQAuthCodeConfig", "QQAuthCodeConfig init: " + config.toString());
    }

    public static boolean isQQMasqueradeEnabled(Context context){
        EmailLog.e("QQAuthCodeConfig", "isQQMasqueradeEnabled: " + getConfigValue(context, "QQMasqueradeSwitch"));
        // Only the exact string true enables it, and an absent key defaults to true.
        return getConfigValue(context, "QQMasqueradeSwitch").equals("true");
    }

    public static boolean getOverrideFlag() {
        return overrideFlag;
    }

    public static void setOverrideFlag(boolean flag) {
        overrideFlag = flag;
    }
}
