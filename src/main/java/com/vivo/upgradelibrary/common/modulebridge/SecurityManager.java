/*
 * Wraps SecurityCipher from com.vivo.security behind two static calls that report problems as the
 * checked SecurityError. The static block checks once whether the class can be loaded and records
 * the result in initialized. encrypt and decrypt both require a non-null context and that flag
 * before building a new cipher per call. encrypt turns the map returned by the cipher into a
 * key=value string joined by &, and decrypt passes the string straight to the cipher.
 */
package com.vivo.upgradelibrary.common.modulebridge;

import android.content.Context;

import com.vivo.security.JVQException;
import com.vivo.security.SecurityCipher;
import com.vivo.upgradelibrary.common.log.Logger;

import java.util.Map;

public final class SecurityManager {
    protected static boolean initialized;

    static {
        try {
            // Touching the class object makes a missing or broken SecurityCipher throw an Error
            // here, which the Throwable catch turns into initialized = false. The comparison's
            // result is discarded.
            SecurityCipher.class.getSimpleName().equals("");
            initialized = true;
        } catch (Throwable e) {
            initialized = false;
            Logger.warn("SecurityManager", "SecurityCipher error " + e);
        }
        Logger.info("SecurityManager", "sIsSecurityInit is " + initialized);
    }

    public static String encrypt(Context context, Map<String, String> entries) throws SecurityError {
        if (context == null) {
            throw new SecurityError("encrypt context is null");
        }
        if (!initialized) {
            throw new SecurityError("encrypt : no com.vivo.security.SecurityCipher");
        }
        // The cipher is built before the try, so an exception from its constructor reaches the
        // caller unwrapped.
        SecurityCipher mSecurityCipher = new SecurityCipher(context);
        try {
            // The returned map must be non-null, non-empty and contain the key jvq, or the call
            // counts as a failure.
            entries = mSecurityCipher.b(entries);
            if (entries == null || entries.size() == 0 || !entries.containsKey("jvq")) {
                throw new SecurityError("encrypt failed, return original url");
            }
            // Pairs are appended in the returned map's iteration order, with & only between pairs
            // and no escaping of keys or values.
            StringBuilder result = new StringBuilder();
            for (Map.Entry<String, String> param : entries.entrySet()) {
                if (result.length() != 0) {
                    result.append('&');
                }
                String paramKey = param.getKey();
                String paramValue = param.getValue();
                result.append(paramKey);
                result.append('=');
                result.append(paramValue);
            }
            return result.toString();
        } catch (Throwable e) {
            throw new SecurityError("encrypt failed, return original url \n" + e);
        }
    }

    public static String decrypt(Context context, String str) throws SecurityError {
        if (context == null) {
            throw new SecurityError("parseDecode context is null");
        }
        if (!initialized) {
            throw new SecurityError("parseDecode : no com.vivo.security.SecurityCipher");
        }
        // Unlike encrypt, the cipher here is built from the application context.
        SecurityCipher cipher = new SecurityCipher(context.getApplicationContext());
        try {
            return cipher.a(str);
        } catch (JVQException e) {
            throw new SecurityError("no com.vivo.security.SecurityCipher" + e);
        }
    }

    public static class SecurityError extends Exception {
        public SecurityError(String detailMessage) {
            super(detailMessage);
        }
    }
}
