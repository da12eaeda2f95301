/*
 * Wraps one SecurityKeyCipher in a lazily built singleton that encrypts a string map, encrypts a
 * URL string and decrypts a response. The cipher is built from a fixed configuration string in up
 * to three attempts. While the cipher is null the instance counts as uninitialised, so the next
 * getInstance call builds a fresh one and tries again. Each operation returns null when the cipher
 * is missing or the call throws, so callers must handle null.
 */
package com.vivo.emailservice.common.security;

import android.content.Context;

import com.android.email.DebugUtils;
import com.android.mail.utils.EmailLog;
import com.vivo.seckeysdk.SecurityKeyCipher;

import java.util.Map;

/**
 * Seckey sdk security manager
 */
public class SeckeySDKSecurity {

    private static final String TAG = "SeckeySDKSecurity";

    /**
     * volatile so that the unsynchronised first check in getInstance sees a fully built instance.
     */
    private static volatile SeckeySDKSecurity instance;

    private SecurityKeyCipher cipher;

    /**
     * Opaque configuration handed unchanged to SecurityKeyCipher.
     */
    private String cipherConfig = "AAAAdgAAAADUwV5GAAEAAAAEDmZvckNvbnN0cnVjdG9yDmNvbS52aXZvLmVtYWlsEF" +
            "d6bWI5ZFMyS0xOZExiWlQFQ2xvc2UteyJwcm90ZWN0aW9uVGhyZWFkTW9kZSI6MCwic2VjdXJpdHlNb2RlIjoyNTV9AA";

    /**
     * Double-checked locking that also replaces an instance whose cipher failed to load; the
     * context is read only when a new instance is built.
     */
    public static SeckeySDKSecurity getInstance(Context context) {
        if (instance == null || !instance.isInitialized()) {
            synchronized (SeckeySDKSecurity.class) {
                if (instance == null || !instance.isInitialized()) {
                    instance = new SeckeySDKSecurity(context);
                }
            }
        }

        return instance;
    }

    private SeckeySDKSecurity(Context context) {
        // With no usable context the cipher stays null, so this instance reports itself
        // uninitialised and the next getInstance retries.
        if (context == null || context.getApplicationContext() == null) {
            return;
        }
        initCipher(context.getApplicationContext(), 3);
    }

    /**
     * 初始化SecurityKeyCipher对象，失败时递归重试，最多count次
     */
    private boolean initCipher(Context context, int count) {
        // Each failed attempt recurses with count minus one, so the constructor's start of 3
        // allows at most three attempts before false is returned.
        if (count <= 0) {
            return false;
        }
        EmailLog.e(TAG, "initialize count=" + count);
        try {
            // Catching Throwable means errors as well as exceptions leave cipher null and count as
            // a failed attempt.
            cipher = SecurityKeyCipher.getInstanceForTransmitOnly(context, cipherConfig);
        } catch (Throwable e) {
            EmailLog.i(TAG, "initialize error :", e.getMessage());
        }

        if (cipher != null) {
            EmailLog.e(TAG, "initialize success count=" + count);
            return true;
        } else {
            EmailLog.e(TAG, "initialize fail count=" + count);
            return initCipher(context, count - 1);
        }
    }

    public Map<String, String> toSecurityMap(Map<String, String> input) {
        if (cipher == null) {
            EmailLog.v(TAG, " toSecurityMapV2 error, mVivoSecurityCipher is null!");
            return null;
        }

        try {
            return cipher.toSecurityMapV2(input, 6);
        } catch (Exception e) {
            EmailLog.logException(TAG, e, "toSecurityMapV2 error");
        }

        return null;
    }

    public String toSecurityUrl(String input) {
        String ret = null;
        if (cipher == null) {
            EmailLog.v(TAG, "toSecurityUrlV2 error, mVivoSecurityCipher is null!");
            return null;
        }

        try {
            ret = cipher.toSecurityUrlV2(input, 6);
        } catch (Exception e) {
            EmailLog.logException(TAG, e, "toSecurityUrlV2 error");
        }

        return ret;
    }

    public String decrypt(String input) {
        String ret = null;
        if (cipher == null) {
            EmailLog.v(TAG, "decryptResponse error, mVivoSecurityCipher is null!");
            return null;
        }
        if (DebugUtils.DEBUG) {
            EmailLog.e(TAG, "decryptResponse " + input);
        }
        try {
            ret = cipher.decryptResponse(input);
        } catch (Exception e) {
            EmailLog.logException(TAG, e, "decryptResponse error");
        }

        return ret;
    }

    protected boolean isInitialized() {
        return cipher != null;
    }

}
