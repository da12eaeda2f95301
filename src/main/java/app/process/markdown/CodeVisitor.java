package app.process.markdown;

import io.noties.markwon.MarkwonVisitor;

import org.commonmark.node.Code;
import org.commonmark.node.Node;

import io.noties.markwon.SpannableBuilder;

public class CodeVisitor implements MarkwonVisitor.NodeVisitor {

    public final boolean paddingEnabled;

    public CodeVisitor(boolean paddingEnabled) {
        this.paddingEnabled = paddingEnabled;
    }

    @Override
    public void visit(MarkwonVisitor visitor, Node node) {
        final Code code = (Code) node;
        // Padding wraps the text in no-break spaces, and the captured length includes them. For
        // example, "x" becomes 3 characters. Without padding, setSpansForNodeOptional is not called.
        if (paddingEnabled) {
            final int length = visitor.length();
            final SpannableBuilder builder = visitor.builder();
            builder.append('\u00A0');
            String p = code.getLiteral();
            builder.append(p);
            builder.append('\u00A0');
            visitor.setSpansForNodeOptional(code, length);
        } else {
            SpannableBuilder builder = visitor.builder();
            String p = code.getLiteral();
            builder.append(p);

        }
    }
}
