/*
 * Hands an indented code block's literal text to CorePlugin.renderLinkBlock with a null info
 * string, since such blocks have no info line, along with the enabled flag.
 */
package app.process.markdown;

import com.vivo.markable.CorePlugin;

import io.noties.markwon.MarkwonVisitor;

import org.commonmark.node.IndentedCodeBlock;
import org.commonmark.node.Node;

public class IndentedCodeBlockVisitor implements MarkwonVisitor.NodeVisitor {

    public final boolean enabled;

    public IndentedCodeBlockVisitor(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public void visit(MarkwonVisitor visitor, Node node) {
        IndentedCodeBlock indentedCodeBlock = (IndentedCodeBlock) node;
        CorePlugin.renderLinkBlock(visitor, null, indentedCodeBlock.getLiteral(), indentedCodeBlock, enabled);
    }
}
