/*
 * Renders an image as spans over its alt text. It stores the destination, whether the direct
 * parent is a link, and a null size in the render props, then applies the spans that the
 * configured image factory builds from them.
 */
package app.process.markdown;

import io.noties.markwon.image.ImageProps;

import io.noties.markwon.MarkwonConfiguration;
import io.noties.markwon.MarkwonVisitor;

import org.commonmark.node.Image;
import org.commonmark.node.Link;
import org.commonmark.node.Node;

import io.noties.markwon.RenderProps;
import io.noties.markwon.SpanFactory;
import io.noties.markwon.SpannableBuilder;

public class ImageVisitor implements MarkwonVisitor.NodeVisitor {
    @Override
    public void visit(MarkwonVisitor visitor, Node node) {
        final Image image = (Image) node;

        final SpanFactory imageSpanFactory
            = visitor.configuration().spansFactory().get(Image.class);
        // With no factory registered, the children render as plain text and no span is added.
        if (imageSpanFactory == null) {
            visitor.visitChildren(image);
            return;
        }

        // Start offset: the spans cover from here to the end of the children's text or of the
        // placeholder.
        final int length = visitor.length();

        visitor.visitChildren(image);

        // nothing was rendered for the image's children,
        // so add a placeholder character to carry the image span
        if (length == visitor.length()) {
            final SpannableBuilder builder = visitor.builder();
            builder.append('\uFFFC');
        }

        final MarkwonConfiguration configuration = visitor.configuration();

        // Only the direct parent is checked; a link further up does not count.
        final boolean hasLinkHandler = image.getParent() instanceof Link;

        final String destination = image.getDestination();
        final RenderProps imageProps = visitor.renderProps();
        ImageProps.DESTINATION.set(imageProps, destination);
        ImageProps.REPLACEMENT_TEXT_IS_LINK.set(imageProps, hasLinkHandler);
        // A null size is stored, so the span factory gets no explicit image size.
        ImageProps.IMAGE_SIZE.set(imageProps, null);

        visitor.setSpans(
                length,
                imageSpanFactory.getSpans(configuration, imageProps));
    }
}
