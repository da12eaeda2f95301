package com.android.emailcommon;

import android.content.Context;

/**
 * Settings a device vendor may give the app through a policy package. No such package is on
 * this device, so every answer is the default.
 */
public class VendorPolicyLoader {
    private static VendorPolicyLoader sInstance;

    public static synchronized VendorPolicyLoader getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new VendorPolicyLoader();
        }
        return sInstance;
    }

    /** Whether the Exchange setup screens use the vendor's alternate wording. */
    public boolean useAlternateExchangeStrings() {
        return false;
    }

    /** An OAuth sign-in service: where to send the user and what to ask it for. */
    public static class OAuthProvider {
        public String id;
        public String label;
        public String authEndpoint;
        public String tokenEndpoint;
        public String refreshEndpoint;
        public String responseType;
        public String redirectUri;
        public String scope;
        public String clientId;
        public String clientSecret;
        public String state;
    }
}
