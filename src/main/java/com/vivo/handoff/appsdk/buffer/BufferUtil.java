/*
 * Appends four strings in order to a caller-supplied StringBuffer, changing it in place and
 * returning nothing.
 */
package com.vivo.handoff.appsdk.buffer;

final public class BufferUtil {
    public static void appendParts(StringBuffer buffer, String s1, String s2, String s3, String s4) {
        buffer.append(s1);
        buffer.append(s2);
        buffer.append(s3);
        buffer.append(s4);
    }
}
