package app;

import com.vivo.markable.span.MCodeSpan;

import io.noties.markwon.MarkwonConfiguration;
import render.PanelChangeDispatcher;
import render.SpanCreator;

/**
 * Factory returning an inline code span built from configuration.a.
 */
public class CodeSpanFactory implements SpanCreator {

    @Override
    public Object createSpan(MarkwonConfiguration configuration, PanelChangeDispatcher props) {
        // A new span for every call; nothing is shared between nodes.
        return new MCodeSpan(configuration.a);
    }
}
