package app.process.markdown;

import io.noties.markwon.MarkwonVisitor;
import io.noties.markwon.core.CoreProps;

import org.commonmark.node.Node;
import org.commonmark.node.Paragraph;

public class ParagraphVisitor implements MarkwonVisitor.NodeVisitor {

    @Override
    public void a(MarkwonVisitor visitor, Node node) {
        final Paragraph paragraph = (Paragraph) node;

        // Length is taken after x, so output from x falls outside the range passed to A.
        visitor.x(paragraph);

        final int length = visitor.length();
        visitor.g(paragraph);


        // The prop is set on visitor.y() before A so that A reads it.
        CoreProps.f.b(visitor.y(), false);

        visitor.A(paragraph, length);

        visitor.b(paragraph);
    }
}
