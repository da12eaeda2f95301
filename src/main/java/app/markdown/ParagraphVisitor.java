package app.markdown;

import com.vivo.markable.list.ListPlugin;

import io.noties.markwon.MarkwonVisitor;
import io.noties.markwon.core.CoreProps;

import org.commonmark.node.Node;
import org.commonmark.node.Paragraph;

/**
 * Paragraphs inside a tight list skip the usual block spacing before and after them.
 */
public class ParagraphVisitor implements MarkwonVisitor.NodeVisitor {
    @Override
    public void visit(MarkwonVisitor visitor, Node n) {
        final Paragraph paragraph = (Paragraph) n;

        // whether this paragraph is inside a tight list
        final boolean inTightList = ListPlugin.isInTightList(paragraph);

        if (!inTightList) {
            visitor.blockStart(paragraph);
        }

        // we use the length value before visiting children
        final int length = visitor.length();
        visitor.visitChildren(paragraph);

        // notify whether we are in a tight list or not
        CoreProps.PARAGRAPH_IS_IN_TIGHT_LIST.set(visitor.renderProps(), inTightList);

        // after target children have be visited
        visitor.setSpansForNodeOptional(paragraph, length);

        if (!inTightList) {
            visitor.blockEnd(paragraph);
        }
    }
}
