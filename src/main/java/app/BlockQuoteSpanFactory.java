package app;

import com.vivo.markable.span.MBlockQuoteSpan;

import io.noties.markwon.MarkwonConfiguration;
import render.PanelChangeDispatcher;
import render.SpanCreator;

/**
 * Factory returning a block quote span built from configuration.a.
 */
public class BlockQuoteSpanFactory implements SpanCreator {

    @Override
    public Object createSpan(MarkwonConfiguration configuration, PanelChangeDispatcher props) {
        // A new span for every call; nothing is shared between nodes.
        return new MBlockQuoteSpan(configuration.a);
    }
}
