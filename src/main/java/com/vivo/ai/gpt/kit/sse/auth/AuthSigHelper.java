/*
 * Signs gateway requests with HMAC-SHA256 keyed by appKey. sign reads the wall clock, signAtTime
 * adds an 8-character alphanumeric nonce, and signRequest does the work. It checks inputs, builds
 * a sorted, URL-encoded query block and a fixed-order header block, and joins them with method,
 * uri, appId and timestamp into one newline-separated string. It then signs that string, writes
 * five gateway headers into the caller's map and returns the Base64 signature.
 */
package com.vivo.ai.gpt.kit.sse.auth;

import android.text.TextUtils;
import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * 鉴权辅助
 */
public class AuthSigHelper {

    /**
     * Works like a one-argument function, except apply may throw AuthSigException, so an encoding
     * failure can propagate out of buildCanonicalQuery as a checked exception.
     */
    public interface MyFunction<T, R> {
        R apply(T t) throws AuthSigException;
    }

    /**
     * Form-encodes in UTF-8, so a space becomes '+' and '&' becomes %26: "a b&c" gives "a+b%26c".
     * Encoding failures are rethrown wrapped in AuthSigException.
     */
    public static final MyFunction<CharSequence, String> urlEncoder = new MyFunction<CharSequence, String>() {
        @Override
        public String apply(CharSequence content) throws AuthSigException {
            try {
                return URLEncoder.encode(content.toString(), StandardCharsets.UTF_8.toString());
            } catch (UnsupportedEncodingException e) {
                throw new AuthSigException(e);
            }
        }
    };

    /**
     * Leaves text unchanged, so header values are signed without URL-encoding.
     */
    public static final MyFunction<CharSequence, String> toStringFunction = new MyFunction<CharSequence, String>() {
        @Override
        public String apply(CharSequence content) {
            return content.toString();
        }
    };

    private static final char[] hexDigits = "0123456789abcdef".toCharArray();

    public static String sign(String appId, String appKey, String method, String uri, Map<String, String> queryParams, Map<String, String> headers) throws AuthSigException {
        long currentTimeMillis = System.currentTimeMillis();
        return signAtTime(appId, appKey, method, uri, queryParams, headers, currentTimeMillis);
    }

    /**
     * Lets a caller fix the time while still drawing a fresh random nonce.
     */
    public static String signAtTime(String appId, String appKey, String method, String uri, Map<String, String> queryParams, Map<String, String> headers, long currentTimeMillis) throws AuthSigException {
        String nonceStr = RandomStringUtils.randomAlphanumeric(8);
        return signRequest(appId, appKey, method, uri, queryParams, headers, currentTimeMillis, nonceStr);
    }

    /**
     * appId, appKey, uri and nonceStr must be non-empty, or AuthSigException is thrown before any
     * work; method is not checked. A null queryParams gives an empty query block, and a null
     * headers means only the signature is returned.
     */
    public static String signRequest(String appId, String appKey, String method, String uri, Map<String, String> queryParams, Map<String, String> headers, long currentTimeMillis, String nonceStr) throws AuthSigException {
        if (TextUtils.isEmpty(appId)) {
            throw new AuthSigException("empty appId");
        }
        if (TextUtils.isEmpty(appKey)) {
            throw new AuthSigException("empty appKey");
        }
        if (TextUtils.isEmpty(uri)) {
            throw new AuthSigException("empty uri");
        }
        if (TextUtils.isEmpty(nonceStr)) {
            throw new AuthSigException("empty nonceStr");
        }

        // Canonical query string
        String canonicalQs = buildCanonicalQuery(true, "&", "=", queryParams, urlEncoder);
        // Whole seconds, truncated: 12345678 ms becomes "12345", the same value sent in the
        // timestamp header.
        String timestamp = Long.toString(currentTimeMillis / 1000);

        // Insertion order is kept because sorted is false below, so the block is always app id,
        // timestamp, nonce with lowercase names, e.g.
        // "x-ai-gateway-app-id:id\nx-ai-gateway-timestamp:12345\nx-ai-gateway-nonce:ab12cd34".
        // This order matches signedHeaders, and reordering these puts changes every signature.
        Map<String, String> signHeaders = new LinkedHashMap<>();
        signHeaders.put("X-AI-GATEWAY-APP-ID".toLowerCase(), appId);
        signHeaders.put("X-AI-GATEWAY-TIMESTAMP".toLowerCase(), timestamp);
        signHeaders.put("X-AI-GATEWAY-NONCE".toLowerCase(), nonceStr);
        // Canonical headers
        String canonicalHeaders = buildCanonicalQuery(false, "\n", ":", signHeaders, toStringFunction);

        // String to sign
        String stringToSign = joinValues("\n", method, uri, canonicalQs, appId, timestamp, canonicalHeaders);
        // Signature = Base64(HMAC_SHA256(key, StringToSign))
        String sign;
        try {
            Mac sha256Mac = Mac.getInstance("HmacSHA256");
            // getBytes() uses the default charset, UTF-8 on Android, for both the key and the
            // message.
            SecretKeySpec secretKey = new SecretKeySpec(appKey.getBytes(), "HmacSHA256");
            sha256Mac.init(secretKey);
            byte[] data = sha256Mac.doFinal(stringToSign.getBytes());
            // NO_WRAP leaves out line breaks, so the signature fits on a single header line.
            sign = Base64.encodeToString(data, Base64.NO_WRAP);
        } catch (NoSuchAlgorithmException | InvalidKeyException e) {
            throw new AuthSigException(e);
        }

        // The caller's map is changed in place and must accept put. The names here are uppercase,
        // while the signed string used their lowercase forms.
        if (headers != null) {
            headers.put("X-AI-GATEWAY-APP-ID", appId);
            headers.put("X-AI-GATEWAY-TIMESTAMP", timestamp);
            headers.put("X-AI-GATEWAY-NONCE", nonceStr);
            headers.put("X-AI-GATEWAY-SIGNED-HEADERS", signedHeaders);
            headers.put("X-AI-GATEWAY-SIGNATURE", sign);
        }

        // 特殊字符处理
        return sign.replaceAll("\\%2B", "+")
                .replaceAll("\\+", "+")
                .replaceAll("\\%25", "%")
                .replaceAll("\\%21", "!")
                .replaceAll("\\%27", "'")
                .replaceAll("\\%28", "(")
                .replaceAll("\\%29", ")")
                .replaceAll("\\%7E", "~");
    }

    /**
     * Returns null only for a null iterable, and an empty one gives "". buildCanonicalQuery always
     * passes a list, so its result is never null.
     */
    private static String joinItems(CharSequence delimiter, Iterable<? extends CharSequence> elements) {
        String result = null;
        if (elements != null) {
            int idx = 0;
            StringBuilder sb = new StringBuilder();
            for (CharSequence item : elements) {
                if (idx > 0) {
                    sb.append(delimiter);
                }
                sb.append(item);
                idx++;
            }
            result = sb.toString();
        }
        return result;
    }

    /**
     * util join
     */
    private static String joinValues(CharSequence delimiter, CharSequence... elements) {
        // Puts the delimiter only between elements: ("=", "a", "1") gives "a=1", and a null
        // element appears as "null".
        String result = null;
        if (elements != null) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < elements.length; i++) {
                if (i > 0) {
                    sb.append(delimiter);
                }
                sb.append(elements[i]);
            }
            result = sb.toString();
        }
        return result;
    }

    /**
     * When sorted, raw keys are ordered by natural String order before encoding, and a null map
     * counts as empty. Key and value both pass through valueTransformer: {b="x y", a="1"} with
     * urlEncoder, "&" and "=" gives "a=1&b=x+y".
     */
    public static String buildCanonicalQuery(boolean sorted, CharSequence itemsDelimiter, CharSequence keyValueDelimiter,
                                             Map<String, String> values,
                                             MyFunction<CharSequence, String> valueTransformer) throws AuthSigException {
        Map<String, String> finalValues = values;
        if (sorted) {
            if (finalValues == null) {
                finalValues = Collections.emptyMap();
            } else if (!(finalValues instanceof TreeMap)) {
                finalValues = new TreeMap<>(values);
            }
        }
        List<String> itemList = new ArrayList<>();
        // Null here only when unsorted and values was null, which yields "".
        if (finalValues != null) {
            String value, item;
            for (Map.Entry<String, String> entry : finalValues.entrySet()) {
                value = valueTransformer.apply(entry.getKey());
                item = joinValues(keyValueDelimiter, value, valueTransformer.apply(entry.getValue()));
                itemList.add(item);
            }
        }
        return joinItems(itemsDelimiter, itemList);
    }

    /**
     * Set once at class load to "x-ai-gateway-app-id;x-ai-gateway-timestamp;x-ai-gateway-nonce".
     */
    private static final String signedHeaders = joinValues(";", "X-AI-GATEWAY-APP-ID".toLowerCase(),
            "X-AI-GATEWAY-TIMESTAMP".toLowerCase(), "X-AI-GATEWAY-NONCE".toLowerCase());
}
