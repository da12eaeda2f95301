package app.process.markdown;

import image.ImagePropKeys;

import io.noties.markwon.MarkwonConfiguration;
import io.noties.markwon.MarkwonVisitor;

import org.commonmark.node.Image;
import org.commonmark.node.Link;
import org.commonmark.node.Node;

import render.NodeProps;
import render.SpanProvider;
import render.TextBuilder;

public class ImageVisitor implements MarkwonVisitor.NodeVisitor {
    @Override
    public void a(MarkwonVisitor visitor, Node node) {
        final Image image = (Image) node;

        final SpanProvider imageSpanFactory
            = ((io.noties.markwon.vd) visitor.i().e).a.get(Image.class);
        // Without a span factory for Image, g still runs but no placeholder or span is added.
        if (imageSpanFactory == null) {
            visitor.g(image);
            return;
        }

        final int length = visitor.length();

        visitor.g(image);

        // nothing was rendered for the image's children,
        // so add a placeholder character to carry the image span
        if (length == visitor.length()) {
            final TextBuilder builder = visitor.a();
            // U+FFFC is the object replacement character, which gives the span one character to
            // cover.
            builder.text.append('\uFFFC');
        }

        final MarkwonConfiguration configuration = visitor.i();

        // Link handling is true only when g() returns a Link.
        final boolean hasLinkHandler = image.g() instanceof Link;

        final String destination = image.p();
        final NodeProps imageProps = visitor.y();
        ImagePropKeys.DESTINATION.b(imageProps, destination);
        ImagePropKeys.LINK_HANDLING.b(imageProps, hasLinkHandler);
        ImagePropKeys.LINK_TITLE.b(imageProps, null);

        // The span starts at the length captured before g, so it covers any placeholder added
        // above.
        visitor.e(
                length,
                imageSpanFactory.createSpans(configuration, imageProps));
    }
}
