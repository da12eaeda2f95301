package app.process.markdown;

import io.noties.markwon.MarkwonVisitor;

import org.commonmark.node.BlockQuote;
import org.commonmark.node.Node;

public class BlockQuoteVisitor implements MarkwonVisitor.NodeVisitor {

    public final boolean spacingEnabled;

    public BlockQuoteVisitor(boolean spacingEnabled) {
        this.spacingEnabled = spacingEnabled;
    }

    @Override
    public void a(MarkwonVisitor visitor, Node node) {

        final BlockQuote blockQuote = (BlockQuote) node;

        // Length is taken after x and before g, so anything x adds lies outside the range given to
        // A.
        visitor.x(blockQuote);

        final int length = visitor.length();
        visitor.g(blockQuote);

        if (spacingEnabled) {
            visitor.A(blockQuote, length);
        }

        // b runs whether or not spacing is enabled; only A depends on the flag.
        visitor.b(blockQuote);
    }
}
