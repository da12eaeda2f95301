package app.process.markdown;

import io.noties.markwon.MarkwonVisitor;
import io.noties.markwon.core.CoreProps;

import org.commonmark.node.Link;
import org.commonmark.node.Node;

public class LinkVisitor implements MarkwonVisitor.NodeVisitor {
    @Override
    public void a(MarkwonVisitor visitor, Node node) {
        final Link link = (Link) node;

        final int length = visitor.length();
        visitor.g(link);

        String destination = link.p();
        // The destination is stored in visitor.y() before A, so A sees the current link's target.
        CoreProps.e.b(visitor.y(), destination);

        visitor.A(link, length);
    }
}
