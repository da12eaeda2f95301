/*
 * Builds random strings of the given length from the 62 ASCII letters and digits, each character
 * drawn on its own from one shared SecureRandom; a count of 0 gives an empty string.
 */
package com.vivo.ai.gpt.kit.sse.auth;

import java.security.SecureRandom;

/**
 * Random nonces for request signatures.
 */
public class RandomStringUtils {
    private static final String ALPHANUMERIC = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
    private static final SecureRandom RANDOM = new SecureRandom();

    public static String randomAlphanumeric(int count) {
        StringBuilder sb = new StringBuilder(count);
        for (int i = 0; i < count; i++) {
            sb.append(ALPHANUMERIC.charAt(RANDOM.nextInt(ALPHANUMERIC.length())));
        }
        return sb.toString();
    }
}
