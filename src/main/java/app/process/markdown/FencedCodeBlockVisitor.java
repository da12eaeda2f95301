/*
 * Hands a fenced code block's info string and literal text, with the enabled flag, to
 * CorePlugin.renderLinkBlock, which does all the rendering.
 */
package app.process.markdown;

import com.vivo.markable.CorePlugin;

import io.noties.markwon.MarkwonVisitor;

import org.commonmark.node.FencedCodeBlock;
import org.commonmark.node.Node;

public class FencedCodeBlockVisitor implements MarkwonVisitor.NodeVisitor {

    /**
     * Passed to renderLinkBlock unchanged.
     */
    public final boolean enabled;

    public FencedCodeBlockVisitor(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public void visit(MarkwonVisitor visitor, Node node) {
        FencedCodeBlock fencedCodeBlock = (FencedCodeBlock) node;
        String s = fencedCodeBlock.getInfo();
        String t = fencedCodeBlock.getLiteral();
        CorePlugin.renderLinkBlock(visitor, s, t, fencedCodeBlock, enabled);
    }
}
