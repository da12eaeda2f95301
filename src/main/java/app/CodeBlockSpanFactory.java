package app;

import com.vivo.markable.span.MCodeBlockSpan;

import io.noties.markwon.MarkwonConfiguration;
import render.PanelChangeDispatcher;
import render.SpanCreator;

/**
 * Factory returning a code block span built from configuration.a.
 */
public class CodeBlockSpanFactory implements SpanCreator {

    @Override
    public Object createSpan(MarkwonConfiguration configuration, PanelChangeDispatcher props) {
        // A new span for every call; nothing is shared between nodes.
        return new MCodeBlockSpan(configuration.a);
    }
}
