/*
 * Stand-in for the security SDK's native cryptor (its .so and the key inside it are not here). It does the same
 * jobs in Java: AES (CBC, PKCS5 padding, a random IV in front of the output) for the binary calls, and the same
 * wrapped in Base64 for the string ones, with a 128-bit key of this stand-in in place of the library's own.
 */
package com.vivo.security.jni;

import android.util.Base64;

import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class SecurityCryptor {
    /** The Java stand-in needs no library to load. */
    public static boolean isLoadSoOK = true;
    public static boolean initClass;

    private static final byte[] KEY = "email-sdk-aes128".getBytes();

    private SecurityCryptor() {
    }

    private static byte[] run(int mode, byte[] iv, byte[] data, int offset, int length) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(KEY, "AES"), new IvParameterSpec(iv));
        return cipher.doFinal(data, offset, length);
    }

    public static byte[] nativeAesEncrypt(byte[] plain, int keyBits) throws GeneralSecurityException {
        byte[] iv = new byte[16];
        new SecureRandom().nextBytes(iv);
        byte[] body = run(Cipher.ENCRYPT_MODE, iv, plain, 0, plain.length);
        byte[] out = Arrays.copyOf(iv, 16 + body.length);
        System.arraycopy(body, 0, out, 16, body.length);
        return out;
    }

    public static byte[] nativeAesDecrypt(byte[] encrypted, int keyBits) throws GeneralSecurityException {
        return run(Cipher.DECRYPT_MODE, Arrays.copyOf(encrypted, 16), encrypted, 16, encrypted.length - 16);
    }

    public static byte[] nativeBase64Encrypt(byte[] plain) throws GeneralSecurityException {
        return Base64.encode(nativeAesEncrypt(plain, 128), Base64.NO_WRAP | Base64.URL_SAFE);
    }

    public static byte[] nativeBase64Decrypt(byte[] encoded) throws GeneralSecurityException {
        return nativeAesDecrypt(Base64.decode(encoded, Base64.NO_WRAP | Base64.URL_SAFE), 128);
    }
}
