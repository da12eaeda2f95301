package com.android.emailcommon.utility;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;
import org.jsoup.nodes.Node;
import org.jsoup.nodes.TextNode;
import org.jsoup.select.NodeVisitor;

/** Turns an html body into the plain text kept beside it. */
public final class HtmlConverter {
    private HtmlConverter() {
    }

    /** The text of the html, with its line breaks (br and block elements) kept as new lines. */
    public static String htmlToText(String html) {
        if (html == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        Jsoup.parse(html).body().traverse(new NodeVisitor() {
            @Override
            public void head(Node node, int depth) {
                if (node instanceof TextNode) {
                    sb.append(((TextNode) node).text());
                } else if (node instanceof Element && (((Element) node).isBlock() || "br".equals(node.nodeName()))
                        && sb.length() > 0 && sb.charAt(sb.length() - 1) != '\n') {
                    sb.append('\n');
                }
            }

            @Override
            public void tail(Node node, int depth) {
            }
        });
        return sb.toString().trim();
    }
}
