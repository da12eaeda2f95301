package app;

import com.vivo.markable.span.MEmphasisSpan;

import io.noties.markwon.MarkwonConfiguration;
import render.PanelChangeDispatcher;
import render.SpanCreator;

/**
 * Factory returning an emphasis span; it uses neither the configuration nor props.
 */
public class EmphasisSpanFactory implements SpanCreator {

    @Override
    public Object createSpan(MarkwonConfiguration configuration, PanelChangeDispatcher props) {
        // A new span for every call.
        return new MEmphasisSpan();
    }
}
