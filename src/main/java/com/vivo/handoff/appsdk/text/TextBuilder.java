/*
 * Creates a new StringBuilder that already holds the given text.
 */
package com.vivo.handoff.appsdk.text;

public final class TextBuilder {
    public static StringBuilder newBuilder(String text) {
        return new StringBuilder().append(text);
    }
}
