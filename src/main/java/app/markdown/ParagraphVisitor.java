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
    public void a(MarkwonVisitor visitor, Node n) {
        final Paragraph paragraph = (Paragraph) n;

        // whether this paragraph is inside a tight list
        final boolean inTightList = ListPlugin.isInTightList(paragraph);

        if (!inTightList) {
            visitor.x(paragraph);
        }

        // we use the length value before visiting children
        final int length = visitor.length();
        visitor.g(paragraph);

        // notify whether we are in a tight list or not
        CoreProps.f.set(visitor.y(), inTightList);

        // after target children have be visited
        visitor.A(paragraph, length);

        if (!inTightList) {
            visitor.b(paragraph);
        }
    }
}
