/*
 * Registers how a commonmark tree becomes text and spans inside Markwon. The constructor records
 * one flag per node kind and fills spanFactories for the enabled kinds; configureSpansFactory
 * hands those factories to Markwon, and configureVisitor registers the node visitors. Visitors
 * append text to the shared builder and then call setSpansForNodeOptional with the start offset
 * they recorded, which looks up the factory registered for that node's class. Render props such as
 * heading level or code info must be set before that call so the factory can read them. Text
 * always goes through visitText, which tells each listener in textHandlers where the new text
 * begins.
 */
package com.vivo.markable;

import io.noties.markwon.MarkwonSpansFactory;
import io.noties.markwon.MarkwonVisitor;
import io.noties.markwon.core.CoreProps;
import io.noties.markwon.core.MarkwonTheme;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.noties.markwon.SpanFactory;
import io.noties.markwon.SpannableBuilder;

import org.commonmark.node.BlockQuote;
import org.commonmark.node.Code;
import org.commonmark.node.Emphasis;
import org.commonmark.node.FencedCodeBlock;
import org.commonmark.node.HardLineBreak;
import org.commonmark.node.Heading;
import org.commonmark.node.Image;
import org.commonmark.node.IndentedCodeBlock;
import org.commonmark.node.Link;
import org.commonmark.node.Node;
import org.commonmark.node.Paragraph;
import org.commonmark.node.SoftLineBreak;
import org.commonmark.node.StrongEmphasis;
import org.commonmark.node.Text;
import org.commonmark.node.ThematicBreak;
import org.commonmark.parser.Parser;

import app.BlockQuoteSpanFactory;
import app.CodeBlockSpanFactory;
import app.CodeSpanFactory;
import app.EmphasisSpanFactory;
import app.HeadingSpanFactory;
import app.LinkSpanFactory;
import app.StrongEmphasisSpanFactory;
import app.ThematicBreakSpanFactory;

import app.process.markdown.BlockQuoteVisitor;
import app.process.markdown.CodeVisitor;
import app.process.markdown.EmphasisVisitor;
import app.process.markdown.FencedCodeBlockVisitor;
import app.process.markdown.ImageVisitor;
import app.process.markdown.IndentedCodeBlockVisitor;
import app.process.markdown.LinkVisitor;
import app.process.markdown.ParagraphVisitor;

/**
 * Core Markwon plugin whose flags decide which span factories and node visitors are registered.
 * Span factories are chosen once in the constructor, but configureVisitor reads the public flags when it is
 * called, so changing a flag after construction changes the visitors and not the factories.
 */
public class CorePlugin extends io.noties.markwon.AbstractMarkwonPlugin {
    public boolean strongEmphasisEnabled;
    public boolean emphasisEnabled;
    public boolean blockQuoteEnabled;
    public boolean codeEnabled;
    public boolean fencedCodeBlockEnabled;
    public boolean indentedCodeBlockEnabled;
    public boolean imageEnabled;
    public boolean thematicBreakEnabled;
    public boolean headingEnabled;
    public boolean softLineBreakEnabled;
    public boolean hardLineBreakEnabled;
    public boolean paragraphEnabled;
    public boolean linkEnabled;
    /**
     * Starts empty and is not filled in this class; listeners added here are called by visitText
     * for every Text node, in list order.
     */
    public final List<io.noties.markwon.core.CorePlugin.OnTextAddedListener> textHandlers = new ArrayList(0);
    /**
     * Keyed by commonmark node class. It is public and mutable, so the entries present when
     * Markwon calls configureSpansFactory are the ones that take effect.
     */
    public Map<Class, SpanFactory> spanFactories = new HashMap<>();

    public CorePlugin(boolean strongEmphasis,
                      boolean emphasis,
                      boolean blockQuote,
                      boolean code,
                      boolean fencedCodeBlock,
                      boolean indentedCodeBlock,
                      boolean image,
                      boolean thematicBreak,
                      boolean heading,
                      boolean softLineBreak,
                      boolean hardLineBreak,
                      boolean paragraph,
                      boolean link) {
        strongEmphasisEnabled = strongEmphasis;
        emphasisEnabled = emphasis;
        blockQuoteEnabled = blockQuote;
        codeEnabled = code;
        fencedCodeBlockEnabled = fencedCodeBlock;
        indentedCodeBlockEnabled = indentedCodeBlock;
        imageEnabled = image;
        thematicBreakEnabled = thematicBreak;
        headingEnabled = heading;
        softLineBreakEnabled = softLineBreak;
        hardLineBreakEnabled = hardLineBreak;
        paragraphEnabled = paragraph;
        linkEnabled = link;

        // One instance serves both fenced and indented blocks, so both kinds of code block are
        // styled by the same factory.
        CodeBlockSpanFactory defCodeBlockSpanFactory = new CodeBlockSpanFactory();

        // Image, soft and hard line breaks and paragraphs get no factory from this constructor,
        // whatever their flags.
        if (strongEmphasisEnabled) {
            spanFactories.put(StrongEmphasis.class, new StrongEmphasisSpanFactory());
        }
        if (emphasisEnabled) {
            spanFactories.put(Emphasis.class, new EmphasisSpanFactory());
        }
        if (blockQuoteEnabled) {
            spanFactories.put(BlockQuote.class, new BlockQuoteSpanFactory());
        }
        if (codeEnabled) {
            spanFactories.put(Code.class, new CodeSpanFactory());
        }
        if (fencedCodeBlockEnabled) {
            spanFactories.put(FencedCodeBlock.class, defCodeBlockSpanFactory);
        }
        if (indentedCodeBlockEnabled) {
            spanFactories.put(IndentedCodeBlock.class, defCodeBlockSpanFactory);
        }
        if (headingEnabled) {
            spanFactories.put(Heading.class, new HeadingSpanFactory());
        }
        if (linkEnabled) {
            spanFactories.put(Link.class, new LinkSpanFactory());
        }
        if (thematicBreakEnabled) {
            spanFactories.put(ThematicBreak.class, new ThematicBreakSpanFactory());
        }
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static void registerHardLineBreakVisitor(MarkwonVisitor.Builder builder) {
        // A hard break only ensures a newline and adds no span, so it is handled exactly like a
        // soft break.
        builder.on(HardLineBreak.class, (visitor, hardLineBreak) -> {
            visitor.ensureNewLine();
        });
    }

    /**
     * Appends a code block's text. When enabled, the code is framed by a leading and a trailing
     * non-breaking space, and the range from the recorded start is passed to setSpansForNodeOptional with the
     * node. When disabled, only a newline and the raw code are appended and setSpansForNodeOptional is not
     * called. Both branches store info through CoreProps.CODE_BLOCK_INFO.
     */
    public static void renderLinkBlock(MarkwonVisitor visitor, String info, String code, Node node, boolean enabled) {
        // blockStart runs before the start offset is taken, so whatever it adds falls outside the
        // span range.
        visitor.blockStart(node);
        if (enabled) {
            // Example: with 10 characters already built, length is 10, and the range starts at the
            // leading nbsp at offset 10 and runs through the trailing nbsp.
            int length = visitor.length();
            SpannableBuilder spannable = visitor.builder();
            spannable.append('\u00a0');//nbsp
            spannable.append('\n');
            // The code goes through the configuration's syntax highlight (markwon's default returns
            // it as it is); spans of a highlighted result are kept.
            spannable.append(visitor.configuration().syntaxHighlight().highlight(info, code));
            visitor.ensureNewLine();
            visitor.builder().append('\u00a0');
            // The info must be in the render props before setSpansForNodeOptional so that the
            // factory for this node can read it.
            CoreProps.CODE_BLOCK_INFO.set(visitor.renderProps(), info);
            visitor.setSpansForNodeOptional(node, length);
        } else {
            SpannableBuilder spannable = visitor.builder();
            // This branch skips the highlighter and records no range, so the code is appended as
            // plain text.
            spannable.append('\n');
            spannable.append(code);
            visitor.ensureNewLine();
            CoreProps.CODE_BLOCK_INFO.set(visitor.renderProps(), info);
        }

        visitor.blockEnd(node);
    }

    private final void visitText(MarkwonVisitor visitor, Text text) {
        String literal = text.getLiteral();
        visitor.builder().append(literal);
        if (!textHandlers.isEmpty()) {
            // The literal was just appended, so it ends at the current length: with 13 characters
            // after appending "abc", start is 13 - 3 = 10.
            int start = visitor.length() - literal.length();
            for (io.noties.markwon.core.CorePlugin.OnTextAddedListener handle : textHandlers) {
                handle.onTextAdded(visitor, literal, start);
            }
        }
    }

    /**
     * The node has no text of its own, so a single nbsp gives setSpansForNodeOptional a one-character range to
     * cover.
     */
    public static void visitThematicBreak(MarkwonVisitor visitor, ThematicBreak thematicBreak) {
        visitor.blockStart(thematicBreak);
        // Taken after blockStart, so the range covers only the nbsp appended next: with length 20,
        // the span runs from 20 to 21.
        final int length = visitor.length();
        visitor.builder().append('\u00a0');
        visitor.setSpansForNodeOptional(thematicBreak, length);
        visitor.blockEnd(thematicBreak);
    }

    public static void registerHeadingVisitor(MarkwonVisitor.Builder builder) {
        builder.on(Heading.class, (visitor, heading) -> {
            visitor.blockStart(heading);
            // The start is recorded before the children render, so the span covers the heading's
            // whole inline text.
            final int length = visitor.length();
            visitor.visitChildren(heading);
            // The level is stored after the children and right before setSpansForNodeOptional, so
            // it is in the render props when the factory for Heading is called.
            CoreProps.HEADING_LEVEL.set(visitor.renderProps(), heading.getLevel());
            visitor.setSpansForNodeOptional(heading, length);
            visitor.blockEnd(heading);
        });
    }

    public static void registerSoftLineBreakVisitor(MarkwonVisitor.Builder builder) {
        // A soft break ends the line rather than becoming a space; when the flag is off, no
        // visitor is registered for it.
        builder.on(SoftLineBreak.class, (visitor, softLineBreak) -> {
            visitor.ensureNewLine();
        });
    }

    /**
     * Inline visitor: only the range from the recorded start through the rendered children is
     * passed to setSpansForNodeOptional. Neither blockStart nor blockEnd is called.
     */
    public static void registerStrongEmphasisVisitor(MarkwonVisitor.Builder builder) {
        builder.on(StrongEmphasis.class, (visitor, strongEmphasis) -> {
            int length = visitor.length();
            visitor.visitChildren(strongEmphasis);
            visitor.setSpansForNodeOptional(strongEmphasis, length);
        });
    }

    public static void registerThematicBreakVisitor(MarkwonVisitor.Builder builder) {
        builder.on(ThematicBreak.class, CorePlugin::visitThematicBreak);
    }

    @Override
    public void configureSpansFactory(MarkwonSpansFactory.Builder builder) {
        // Copies every entry into Markwon's builder. setFactory replaces any factory that an
        // earlier plugin set for the same class, because plugins configure in order.
        for (Map.Entry<Class, SpanFactory> entry : spanFactories.entrySet()) {
            builder.setFactory(entry.getKey(), entry.getValue());
        }
    }

    @Override
    public void configureParser(Parser.Builder builder) {
        // Delegates to the base plugin and adds nothing; beforeRender, configureTheme and
        // afterRender below do the same.
        super.configureParser(builder);
    }

    @Override
    public void beforeRender(Node node) {
        super.beforeRender(node);
    }

    @Override
    public void configureTheme(MarkwonTheme.Builder builder) {
        super.configureTheme(builder);
    }

    @Override
    public void configureVisitor(MarkwonVisitor.Builder builder) {

        // The Text visitor is registered whatever the flags, so plain text always reaches
        // visitText and its listeners.
        registerTextVisitor(builder);
        // For flags that guard registration, a disabled node kind gets no visitor, and markwon
        // then only visits that node's children.
        if (strongEmphasisEnabled) {
            registerStrongEmphasisVisitor(builder);
        }
        if (emphasisEnabled) {
            builder.on(Emphasis.class, new EmphasisVisitor());
        }
        // These four visitors are always registered and receive their flag instead of being
        // skipped.
        builder.on(BlockQuote.class, new BlockQuoteVisitor(blockQuoteEnabled));
        builder.on(Code.class, new CodeVisitor(codeEnabled));
        builder.on(FencedCodeBlock.class, new FencedCodeBlockVisitor(fencedCodeBlockEnabled));
        builder.on(IndentedCodeBlock.class, new IndentedCodeBlockVisitor(indentedCodeBlockEnabled));
        if (imageEnabled) {
            builder.on(Image.class, new ImageVisitor());
        }
        if (thematicBreakEnabled) {
            registerThematicBreakVisitor(builder);
        }
        if (headingEnabled) {
            registerHeadingVisitor(builder);
        }
        if (softLineBreakEnabled) {
            registerSoftLineBreakVisitor(builder);
        }
        if (hardLineBreakEnabled) {
            registerHardLineBreakVisitor(builder);
        }
        if (paragraphEnabled) {
            builder.on(Paragraph.class, new ParagraphVisitor());
        }
        if (linkEnabled) {
            builder.on(Link.class, new LinkVisitor());
        }
    }

    @Override
    public void afterRender(Node node, MarkwonVisitor visitor) {
        super.afterRender(node, visitor);
    }

    public final void registerTextVisitor(MarkwonVisitor.Builder builder) {
        // The lambda calls visitText on this instance, which reads textHandlers at call time, so
        // listeners added after registration are still seen.
        CorePlugin plugin = this;
        builder.on(Text.class, (visitor, text) -> {
            plugin.visitText(visitor, text);
        });
    }

    /**
     * Every flag starts true. strongEmphasis, emphasis, heading, softLineBreak, hardLineBreak and
     * paragraph have no setter here, so a built plugin gets true for them.
     */
    public static class Builder {
        private boolean strongEmphasis = true;
        private boolean emphasis = true;
        private boolean blockQuote = true;
        private boolean code = true;
        private boolean fencedCodeBlock = true;
        private boolean indentedCodeBlock = true;
        private boolean image = true;
        private boolean thematicBreak = true;
        private boolean heading = true;
        private boolean softLineBreak = true;
        private boolean hardLineBreak = true;
        private boolean paragraph = true;
        private boolean link = true;

        public Builder setBlockQuote(boolean blockQuote) {
            this.blockQuote = blockQuote;
            return this;
        }

        public CorePlugin build() {
            // Arguments are positional and must follow the constructor's order; swapping two
            // booleans still compiles but enables the wrong node kinds.
            return new CorePlugin(strongEmphasis, emphasis, blockQuote, code, fencedCodeBlock, indentedCodeBlock, image, thematicBreak, heading, softLineBreak, hardLineBreak, paragraph, link);
        }

        public Builder setCode(boolean code) {
            this.code = code;
            return this;
        }

        public Builder setFencedCodeBlock(boolean fencedCodeBlock) {
            this.fencedCodeBlock = fencedCodeBlock;
            return this;
        }

        public Builder setImage(boolean image) {
            this.image = image;
            return this;
        }

        public Builder setIndentedCodeBlock(boolean indentedCodeBlock) {
            this.indentedCodeBlock = indentedCodeBlock;
            return this;
        }

        public Builder setLink(boolean link) {
            this.link = link;
            return this;
        }

        public Builder setThematicBreak(boolean thematicBreak) {
            this.thematicBreak = thematicBreak;
            return this;
        }
    }
}
