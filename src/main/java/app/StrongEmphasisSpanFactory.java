package app;

import com.vivo.markable.span.MStrongEmphasisSpan;

import io.noties.markwon.MarkwonConfiguration;
import render.PanelChangeDispatcher;
import render.SpanCreator;

/**
 * Factory returning a strong emphasis span; it uses neither the configuration nor props.
 */
public class StrongEmphasisSpanFactory implements SpanCreator {

    @Override
    public Object createSpan(MarkwonConfiguration configuration, PanelChangeDispatcher props) {
        // A new span for every call.
        return new MStrongEmphasisSpan();
    }
}
