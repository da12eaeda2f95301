package app.process.markdown;

import io.noties.markwon.MarkwonVisitor;

import org.commonmark.node.Code;
import org.commonmark.node.Node;

import render.TextBuilder;

public class CodeVisitor implements MarkwonVisitor.NodeVisitor {

    public final boolean paddingEnabled;

    public CodeVisitor(boolean paddingEnabled) {
        this.paddingEnabled = paddingEnabled;
    }

    @Override
    public void a(MarkwonVisitor visitor, Node node) {
        final Code code = (Code) node;
        // Padding wraps the text in no-break spaces, and the captured length includes them. For
        // example, "x" becomes 3 characters. Without padding, A is not called.
        if (paddingEnabled) {
            final int length = visitor.length();
            final TextBuilder builder = visitor.a();
            builder.text.append('\u00A0');
            String p = code.p();
            builder.text.append(p);
            builder.text.append('\u00A0');
            visitor.A(code, length);
        } else {
            TextBuilder builder = visitor.a();
            String p = code.p();
            builder.text.append(p);

        }
    }
}
