package app.markdown;

import com.vivo.markable.span.MOrderedListSpan;

import io.noties.markwon.MarkwonConfiguration;

import app.render.RenderProperties;
import app.render.SpanCreator;

/**
 * Support MOrderedListSpan
 *
 */
public class OrderedListSpanFactory implements SpanCreator {

    @Override
    public Object createSpan(MarkwonConfiguration markwonConfiguration, RenderProperties props) {
        return new MOrderedListSpan();
    }
}
