/*
 * Renders emphasis by rendering its children first, then applying the configured emphasis spans
 * from the captured start offset to the current end.
 */
package app.process.markdown;

import io.noties.markwon.MarkwonVisitor;

import org.commonmark.node.Emphasis;
import org.commonmark.node.Node;

public class EmphasisVisitor implements MarkwonVisitor.NodeVisitor {
    @Override
    public void visit(MarkwonVisitor visitor, Node node) {
        final Emphasis emphasis = (Emphasis) node;
        final int length = visitor.length();

        visitor.visitChildren(emphasis);
        visitor.setSpansForNodeOptional(emphasis, length);
    }
}
