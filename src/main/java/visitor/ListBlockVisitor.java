package visitor;

import io.noties.markwon.MarkwonVisitor;

import org.commonmark.node.ListBlock;
import org.commonmark.node.Node;

/**
 * Visits an ordered or bullet list as one block: its items are rendered inside, and the list's
 * span factory (if any) covers them all.
 */
public class ListBlockVisitor implements MarkwonVisitor.NodeVisitor {
    @Override
    public void visit(MarkwonVisitor visitor, Node n) {
        final ListBlock listBlock = (ListBlock) n;
        visitor.blockStart(listBlock);
        final int length = visitor.length();
        visitor.visitChildren(listBlock);
        visitor.setSpansForNodeOptional(listBlock, length);
        visitor.blockEnd(listBlock);
    }
}
