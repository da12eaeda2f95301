/*
 * Gives process-wide access to two boolean settings kept in the private SharedPreferences file
 * Compat.Main.xml. getPreferences builds the single instance on its first call, and later calls
 * return that instance and ignore their context. Unset keys read as false. Setters use apply,
 * which updates memory at once and writes to disk asynchronously.
 */
package com.vivo.email.easetransfer;

import android.content.Context;
import android.content.SharedPreferences;

final public class AppPreferences {

    public static final String KEY_CONVERSATION_AGGREGATION = "conversation_aggregation";
    public static final String KEY_BCC_TO_SELF = "send-mess-to-myself";
    public static final String PREFERENCES_FILE = "Compat.Main.xml";

    private final SharedPreferences mSharedPreferences;
    /**
     * Holds the first-built instance for the life of the process.
     */
    private static AppPreferences sPreferences;

    private AppPreferences(Context ctx) {
        Context context = ctx;
        mSharedPreferences = context.getSharedPreferences(PREFERENCES_FILE, Context.MODE_PRIVATE);
    }

    /**
     * Synchronized so that concurrent first calls create only one instance.
     */
    public static synchronized AppPreferences getPreferences(Context ctx) {
        if (sPreferences == null) {
            sPreferences = new AppPreferences(ctx);
        }
        return sPreferences;
    }

    public static SharedPreferences getSharedPreferences(Context ctx) {
        AppPreferences preferences = getPreferences(ctx);
        return preferences.mSharedPreferences;
    }

    public boolean getBccToSelf() {
        return mSharedPreferences.getBoolean(KEY_BCC_TO_SELF, false);
    }

    public boolean getConversationAggregation() {
        return mSharedPreferences.getBoolean(KEY_CONVERSATION_AGGREGATION, false);
    }

    public void setBccToSelf(boolean exchange) {
        mSharedPreferences.edit().putBoolean(KEY_BCC_TO_SELF, exchange).apply();
    }

    public void setConversationAggregation(boolean exchange) {
        mSharedPreferences.edit().putBoolean(KEY_CONVERSATION_AGGREGATION, exchange).apply();
    }

}
