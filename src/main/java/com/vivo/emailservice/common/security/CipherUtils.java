package com.vivo.emailservice.common.security;

import com.android.email.EmailApplication;
import com.vivo.security.JVQException;
import com.vivo.security.VivoSecurityCipher;

/**
 * Encrypts request bodies for the mail service and decrypts its replies with the security SDK's
 * binary cipher, built once on the application context.
 */
public class CipherUtils {

    private static VivoSecurityCipher cipher;

    private static synchronized VivoSecurityCipher getCipher() {
        if (cipher == null) {
            cipher = new VivoSecurityCipher(EmailApplication.getAppContext());
        }
        return cipher;
    }

    public static byte[] encrypt(byte[] plain) throws JVQException {
        return getCipher().aesEncryptBinary(plain);
    }

    public static byte[] decrypt(byte[] encrypted) throws JVQException {
        return getCipher().aesDecryptBinary(encrypted);
    }
}
