/*
 * Wraps a jsoup document and replays its body to a Visitor: start, then a depth-first walk in
 * which each element gives visitTag on entry and visitEndTag on exit and each text node gives
 * visitText, then finish.
 */
package com.google.android.mail.common.html.parser;

import org.jsoup.nodes.Element;
import org.jsoup.nodes.Node;
import org.jsoup.nodes.TextNode;
import org.jsoup.select.NodeTraversor;
import org.jsoup.select.NodeVisitor;

/** A parsed html document, walked tag by tag and text by text by a {@link Visitor}. */
public class HtmlDocument {

    /** Receives the document in order: start, its tags and texts, finish. */
    public interface Visitor {
        void start();

        void visitTag(String name);

        void visitEndTag(String name);

        void visitText(String text);

        void finish();
    }

    private final org.jsoup.nodes.Document document;

    HtmlDocument(org.jsoup.nodes.Document document) {
        this.document = document;
    }

    public void accept(final Visitor visitor) {
        visitor.start();
        // Only the body is walked, so nothing jsoup placed in head reaches the visitor.
        NodeTraversor.traverse(new NodeVisitor() {
            @Override
            public void head(Node node, int depth) {
                if (node instanceof TextNode) {
                    // Whole text keeps the node's raw whitespace, leaving folding to the visitor.
                    visitor.visitText(((TextNode) node).getWholeText());
                } else if (node instanceof Element) {
                    // normalName is the lower-cased tag name, so visitors compare against
                    // lower-case names.
                    visitor.visitTag(((Element) node).normalName());
                }
            }

            @Override
            public void tail(Node node, int depth) {
                if (node instanceof Element) {
                    visitor.visitEndTag(((Element) node).normalName());
                }
            }
        }, document.body());
        visitor.finish();
    }
}
