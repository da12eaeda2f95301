/*
 * Renders a paragraph: opens a block, renders the children, marks the paragraph as not in a tight
 * list, applies the paragraph spans over the children's text, then closes the block.
 */
package app.process.markdown;

import io.noties.markwon.MarkwonVisitor;
import io.noties.markwon.core.CoreProps;

import org.commonmark.node.Node;
import org.commonmark.node.Paragraph;

public class ParagraphVisitor implements MarkwonVisitor.NodeVisitor {

    @Override
    public void visit(MarkwonVisitor visitor, Node node) {
        final Paragraph paragraph = (Paragraph) node;

        visitor.blockStart(paragraph);

        final int length = visitor.length();
        visitor.visitChildren(paragraph);


        // The prop is set on visitor.renderProps() before A so that A reads it.
        CoreProps.PARAGRAPH_IS_IN_TIGHT_LIST.set(visitor.renderProps(), false);

        visitor.setSpansForNodeOptional(paragraph, length);

        visitor.blockEnd(paragraph);
    }
}
