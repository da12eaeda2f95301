package com.android.emailcommon.utility;

import org.jsoup.Jsoup;

/** Text helpers for message bodies. */
public final class TextUtilities {
    private TextUtilities() {
    }

    /**
     * The start of a body as one line of plain text for the message list: html is reduced to
     * its text, runs of white space become one space, and the result is cut at maxLength.
     */
    public static String makeSnippet(String content, boolean isHtml, int maxLength) {
        if (content == null) {
            return null;
        }
        String text = isHtml ? Jsoup.parse(content).text() : content;
        text = text.replaceAll("\\s+", " ").trim();
        return text.length() > maxLength ? text.substring(0, maxLength) : text;
    }
}
