/*
 * Encrypts strings with DES, using the password's bytes as key material, and renders the
 * ciphertext as uppercase hex; decrypt reverses this by turning hex back into bytes before
 * decrypting. Both public methods return an empty string for empty input or for any failure,
 * printing the stack trace in the failure case, so an empty result cannot be told apart from an
 * empty plaintext.
 */
package com.vivo.network.okhttp3.vivo.utils;

import android.text.TextUtils;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public class DESUtils {
    /**
     * Masking with 255 turns each signed byte into 0..255, and single-digit results are
     * zero-padded so every byte takes exactly two characters: byte -1 becomes 255, then "ff", then
     * "FF"; byte 10 becomes "a", then "0a", then "0A".
     */
    private static String toHexString(byte[] bArr) {
        String str = "";
        for (int i = 0; i < bArr.length; i++) {
            String hexString = Integer.toHexString(bArr[i] & 255);
            if (hexString.length() == 1) {
                str = str + "0" + hexString;
            } else {
                str = str + hexString;
            }
        }
        return str.toUpperCase();
    }

    /**
     * Expects the hex format produced by encrypt; odd-length or non-hex input throws inside
     * hexStringToBytes and ends up as "". The decrypted bytes are decoded with the platform
     * default charset, as encrypt encoded them.
     */
    public static String decrypt(String datasource, String password) {
        String str;
        if (TextUtils.isEmpty(datasource) || TextUtils.isEmpty(password)) {
            return "";
        }
        try {
            str = new String(decryptBytes(hexStringToBytes(datasource.getBytes()), password.getBytes()));
        } catch (Exception e) {
            e.printStackTrace();
            str = "";
        }
        return str;
    }

    private static byte[] decryptBytes(byte[] src, byte[] password) throws InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        SecureRandom secureRandom = new SecureRandom();
        // DESKeySpec uses only the first 8 password bytes and throws InvalidKeyException for fewer
        // than 8, so short passwords yield "" and passwords equal in their first 8 bytes act as
        // the same key.
        DESKeySpec dESKeySpec = new DESKeySpec(password);
        SecretKey generateSecret = SecretKeyFactory.getInstance("DES").generateSecret(dESKeySpec);
        // Plain "DES" leaves mode and padding to the provider's default, so encrypt and decrypt
        // only agree when both run with the same provider defaults.
        Cipher instance = Cipher.getInstance("DES");
        // 2 is Cipher.DECRYPT_MODE.
        instance.init(2, generateSecret, secureRandom);
        return instance.doFinal(src);
    }

    public static String encrypt(String datasource, String password) {
        String str;
        if (TextUtils.isEmpty(datasource) || TextUtils.isEmpty(password)) {
            return "";
        }
        try {
            str = toHexString(encryptBytes(datasource.getBytes(), password.getBytes()));
        } catch (Exception e) {
            e.printStackTrace();
            str = "";
        }
        return str;
    }

    private static byte[] encryptBytes(byte[] src, byte[] password) throws InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        SecureRandom secureRandom = new SecureRandom();
        DESKeySpec dESKeySpec = new DESKeySpec(password);
        SecretKey generateSecret = SecretKeyFactory.getInstance("DES").generateSecret(dESKeySpec);
        Cipher instance = Cipher.getInstance("DES");
        // 1 is Cipher.ENCRYPT_MODE.
        instance.init(1, generateSecret, secureRandom);
        return instance.doFinal(src);
    }

    /**
     * Reads two ASCII hex characters per output byte, e.g. "0AFF" gives {10, -1}, since "FF"
     * parses to 255 and the byte cast wraps it to -1; a non-hex pair throws NumberFormatException.
     */
    private static byte[] hexStringToBytes(byte[] hexString) {
        if (hexString.length % 2 == 0) {
            byte[] bArr = new byte[hexString.length / 2];
            for (int i = 0; i < hexString.length; i = i + 1 + 1) {
                bArr[i / 2] = (byte) Integer.parseInt(new String(hexString, i, 2), 16);
            }
            return bArr;
        }
        throw new IllegalArgumentException("长度不是偶数");
    }
}
