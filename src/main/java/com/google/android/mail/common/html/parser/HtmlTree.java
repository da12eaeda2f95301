package com.google.android.mail.common.html.parser;

/** What a {@link HtmlTreeBuilder} made of a document: here, its text as plain lines. */
public class HtmlTree {
    private final String plainText;

    HtmlTree(String plainText) {
        this.plainText = plainText;
    }

    public String getPlainText() {
        return plainText;
    }
}
