/*
 * Appends a string, one separator character and another string to the given builder, returning
 * that same builder for chaining.
 */
package com.vivo.handoff.appsdk.append;

public final class AppendUtil {
    public static StringBuilder appendParts(StringBuilder builder,
                                            String first, char mid, String last) {
        builder.append(first);
        builder.append(mid);
        builder.append(last);
        return builder;
    }
}
