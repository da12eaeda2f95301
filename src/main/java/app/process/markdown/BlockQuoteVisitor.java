/*
 * Renders a block quote: opens a block, renders the children, and, only when spacingEnabled,
 * applies the configured block-quote spans over the children's text before closing the block.
 */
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
    public void visit(MarkwonVisitor visitor, Node node) {

        final BlockQuote blockQuote = (BlockQuote) node;

        visitor.blockStart(blockQuote);

        // Start offset, taken before the children, so the spans cover exactly their text.
        final int length = visitor.length();
        visitor.visitChildren(blockQuote);

        if (spacingEnabled) {
            visitor.setSpansForNodeOptional(blockQuote, length);
        }

        visitor.blockEnd(blockQuote);
    }
}
