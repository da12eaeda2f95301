/*
 * Starts a StringBuilder already holding the given text, ready for chained appends.
 */
package com.vivo.ai.gpt.kit;

public final class StringBuilderHelper {
    public static StringBuilder create(String content) {
        return new StringBuilder().append(content);
    }
}
