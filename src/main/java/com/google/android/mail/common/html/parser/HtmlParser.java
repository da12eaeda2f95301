package com.google.android.mail.common.html.parser;

import org.jsoup.Jsoup;

/** Parses html, forgiving broken markup as mail bodies need (jsoup does the work). */
public class HtmlParser {
    public HtmlDocument parse(String html) {
        return new HtmlDocument(Jsoup.parse(html == null ? "" : html));
    }
}
