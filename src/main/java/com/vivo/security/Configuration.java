/*
 * Holds the settings the SDK is initialized with: a Builder captures the application context of
 * whatever Context it is given, with every flag false by default, and the private constructor
 * copies them in.
 */
package com.vivo.security;

import android.content.Context;

public final class Configuration {
    public final Context context;
    public final boolean debugEnabled;
    public boolean secureMode;
    public boolean networkAllowed;
    /**
     * Set to true by MobileAgentManager.initialize only when the native library reports it loaded.
     */
    public boolean initialized = false;

    public static class Builder {

        private Context context;

        private boolean debugEnabled = false;

        private boolean secureMode = false;

        private boolean networkAllowed = false;

        public Builder(Context context) {
            this.context = context.getApplicationContext();
        }

        public Configuration build() {
            return new Configuration(this);
        }
    }


    private Configuration(final Builder builder) {
        context = builder.context;
        debugEnabled = builder.debugEnabled;
        secureMode = builder.secureMode;
        networkAllowed = builder.networkAllowed;
    }
}
