package app;

import com.vivo.markable.span.MThematicBreakSpan;

import io.noties.markwon.MarkwonConfiguration;
import render.PanelChangeDispatcher;
import render.SpanCreator;

/**
 * Factory returning a thematic break span built from configuration.a.
 */
public class ThematicBreakSpanFactory implements SpanCreator {

    @Override
    public Object createSpan(MarkwonConfiguration configuration, PanelChangeDispatcher props) {
        // A new span for every call; nothing is shared between nodes.
        return new MThematicBreakSpan(configuration.a);
    }
}
