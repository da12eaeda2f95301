package app.process.markdown;

import io.noties.markwon.MarkwonVisitor;
import io.noties.markwon.core.CoreProps;

import org.commonmark.node.Link;
import org.commonmark.node.Node;

public class LinkVisitor implements MarkwonVisitor.NodeVisitor {
    @Override
    public void visit(MarkwonVisitor visitor, Node node) {
        final Link link = (Link) node;

        final int length = visitor.length();
        visitor.visitChildren(link);

        String destination = link.getDestination();
        // The destination is stored in visitor.renderProps() before A, so A sees the current link's target.
        CoreProps.LINK_DESTINATION.set(visitor.renderProps(), destination);

        visitor.setSpansForNodeOptional(link, length);
    }
}
