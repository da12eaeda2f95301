/*
 * A Visitor that gathers the walk into one StringBuilder: a depth counter hides text under script,
 * style and head, br appends a newline, and block tags ask for a line break on open and close.
 * finish trims the text into the tree, and getTree returns null before that.
 */
package com.google.android.mail.common.html.parser;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * Builds the {@link HtmlTree} of a document: text is kept, runs of blanks fold to one space, and
 * block tags and line breaks start new lines; scripts and styles are dropped.
 */
public class HtmlTreeBuilder implements HtmlDocument.Visitor {
    private static final Set<String> BLOCKS = new HashSet<>(Arrays.asList("p", "div", "li", "tr",
            "table", "ul", "ol", "blockquote", "h1", "h2", "h3", "h4", "h5", "h6", "pre", "hr"));
    private final StringBuilder text = new StringBuilder();
    /**
     * The number of script, style or head elements now open; text is kept only when it is 0.
     */
    private int hidden;
    private HtmlTree tree;

    @Override
    public void start() {
    }

    @Override
    public void visitTag(String name) {
        if ("script".equals(name) || "style".equals(name) || "head".equals(name)) {
            hidden++;
        } else if ("br".equals(name)) {
            text.append('\n');
        } else if (BLOCKS.contains(name)) {
            newLine();
        }
    }

    @Override
    public void visitEndTag(String name) {
        if ("script".equals(name) || "style".equals(name) || "head".equals(name)) {
            hidden--;
        } else if (BLOCKS.contains(name)) {
            newLine();
        }
    }

    @Override
    public void visitText(String s) {
        if (hidden > 0) {
            return;
        }
        // Non-breaking spaces become spaces and each whitespace run collapses, e.g. "a \n\t b"
        // becomes "a b".
        String folded = s.replace('\u00a0', ' ').replaceAll("\\s+", " ");
        // A leading space is dropped at the start, after a newline or after a space, so spaces
        // never double up.
        if (folded.startsWith(" ") && (text.length() == 0 || text.charAt(text.length() - 1) == '\n'
                || text.charAt(text.length() - 1) == ' ')) {
            folded = folded.substring(1);
        }
        text.append(folded);
    }

    private void newLine() {
        // Appends nothing when the text is empty or already ends a line, so nested blocks such as
        // a div inside an li give one break.
        if (text.length() > 0 && text.charAt(text.length() - 1) != '\n') {
            text.append('\n');
        }
    }

    @Override
    public void finish() {
        tree = new HtmlTree(text.toString().trim());
    }

    public HtmlTree getTree() {
        return tree;
    }
}
