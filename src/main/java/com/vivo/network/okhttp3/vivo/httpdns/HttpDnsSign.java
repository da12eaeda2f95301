/*
 * Builds signatures for HTTP DNS requests. Each variant hashes "domain-key-expiry", where the
 * expiry is in epoch seconds six hours ahead, wraps the hash and expiry in a SignModel, and caches
 * it per domain in its own map so that valid signs are reused. getSign and getSignAlt both use MD5
 * through md5 and toHex, while getHashSign uses HashUtils.hash instead.
 */
package com.vivo.network.okhttp3.vivo.httpdns;

import android.text.TextUtils;

import com.vivo.network.okhttp3.vivo.utils.HashUtils;
import com.vivo.network.okhttp3.vivo.utils.LogUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;

public class HttpDnsSign
{
    private static final String[] HEX_DIGITS = {"0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "a", "b", "c", "d", "e", "f"};
    /**
     * These caches are keyed by domain alone. A call with a different key for the same domain
     * therefore gets the cached sign while that sign is valid.
     */
    private static final HashMap<String, SignModel> signCacheA = new HashMap<>();
    private static final HashMap<String, SignModel> hashSignCache = new HashMap<>();
    private static final HashMap<String, SignModel> md5SignCache = new HashMap<>();

    private static String toHex(byte[] byteArray)
    {
        StringBuffer sBuffer = new StringBuffer();

        for (int i = 0; i < byteArray.length; i++) {
            sBuffer.append(byteToHex(byteArray[i]));
        }
        return sBuffer.toString();
    }

    /**
     * Maps a signed byte to two lowercase hex digits. For example, -1 becomes 255, giving m 15 and
     * n 15, so the result is "ff".
     */
    public static String byteToHex(byte b)
    {
        int ret = b;

        if (ret < 0) {
            ret += 256;
        }

        int m = ret / 16;
        int n = ret % 16;

        return HEX_DIGITS[m] + HEX_DIGITS[n];
    }

    /**
     * Hex-encodes the MD5 digest of the string's bytes in the platform default charset. Returns
     * null if MD5 is unavailable, and the sign methods treat that as failure.
     */
    public static String md5(String origin)
    {
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            return toHex(messageDigest.digest(origin.getBytes()));
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        return null;
    }

    public static SignModel getSign(String key, String domain)
    {
        SignModel sign = md5SignCache.get(domain);
        if (sign != null && sign.isValid()) {
            return sign;
        }
        // the signature expires six hours from now
        long timeStamp = System.currentTimeMillis() / 1000 + 21600L;
        try {
            // For domain a.com, key k and timestamp 1000, the hashed input is "a.com-k-1000".
            String md5 = md5(domain + "-" + key + "-" + timeStamp);
            if (!TextUtils.isEmpty(md5)) {
                sign = new SignModel(timeStamp, domain, md5);
                md5SignCache.put(domain, sign);
                return sign;
            }
        } catch (Throwable e) {
            LogUtils.errorException("HttpDnsSign", e);
        }
        // Reached when hashing throws or yields an empty string. Nothing is cached then, so the
        // next call tries again.
        return null;
    }

    public static SignModel getSignAlt(String key, String domain)
    {
        SignModel sign = signCacheA.get(domain);
        if (sign != null && sign.isValid()) {
            return sign;
        }
        long timeStamp = System.currentTimeMillis() / 1000 + 21600L;
        try {
            String md5 = md5(domain + "-" + key + "-" + timeStamp);
            if (!TextUtils.isEmpty(md5)) {
                sign = new SignModel(timeStamp, domain, md5);
                signCacheA.put(domain, sign);
                return sign;
            }
        } catch (Throwable e) {
            LogUtils.errorException("HttpDnsSign", e);
        }
        return null;
    }

    public static SignModel getHashSign(String key, String domain)
    {
        SignModel sign = hashSignCache.get(domain);
        if (sign != null && sign.isValid()) {
            return sign;
        }
        long timeStamp = System.currentTimeMillis() / 1000 + 21600L;
        try {
            String md5 = HashUtils.hash(domain + "-" + key + "-" + timeStamp);
            if (!TextUtils.isEmpty(md5)) {
                sign = new SignModel(timeStamp, domain, md5);
                hashSignCache.put(domain, sign);
                return sign;
            }
        } catch (Throwable e) {
            LogUtils.errorException("HttpDnsSign", e);
        }
        return null;
    }
}
