package com.android.emailcommon.internet;

import org.apache.james.mime4j.codec.EncoderUtil;

/** Header text helpers: RFC 2047 encoding and folding of long header lines. */
public final class MimeUtility {
    private static final int MAX_LINE_LENGTH = 76;

    private MimeUtility() {
    }

    /**
     * Folds a header value so no line passes 76 characters: a line break goes before the last
     * white space that fits. used is how many characters of the first line are already taken
     * (the header name and ": ").
     */
    public static String fold(String s, int used) {
        if (s == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        int lineStart = 0;
        int lastSpace = -1;
        int room = MAX_LINE_LENGTH - used;
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == ' ' || c == '\t') {
                lastSpace = i;
            }
            if (i - lineStart >= room && lastSpace > lineStart) {
                sb.append(s, lineStart, lastSpace).append("\r\n");
                lineStart = lastSpace;
                lastSpace = -1;
                room = MAX_LINE_LENGTH;
            }
        }
        return sb.append(s.substring(lineStart)).toString();
    }

    /** Encodes the value as RFC 2047 words where it is not plain ASCII, then folds it. */
    public static String foldAndEncode(String s, int used) {
        if (s == null) {
            return null;
        }
        String encoded = EncoderUtil.hasToBeEncoded(s, used)
                ? EncoderUtil.encodeEncodedWord(s, EncoderUtil.Usage.TEXT_TOKEN, used, null, null)
                : s;
        return fold(encoded, used);
    }
}
