package app;

import com.vivo.markable.span.MLinkSpan;

import io.noties.markwon.MarkwonConfiguration;
import io.noties.markwon.core.CoreProps;
import render.PanelChangeDispatcher;
import render.SpanCreator;

/**
 * Factory for link spans; it passes configuration.a, CoreProps.e read from props, and
 * configuration.c.
 */
public class LinkSpanFactory implements SpanCreator {

    @Override
    public Object createSpan(MarkwonConfiguration configuration, PanelChangeDispatcher props) {
        // A new span for every call.
        return new MLinkSpan(configuration.a, CoreProps.e.a(props), configuration.c);
    }
}
