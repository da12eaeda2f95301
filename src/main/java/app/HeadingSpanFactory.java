package app;

import com.vivo.markable.span.MHeadingSpan;

import io.noties.markwon.MarkwonConfiguration;
import io.noties.markwon.core.CoreProps;
import render.PanelChangeDispatcher;
import render.SpanCreator;

/**
 * Factory for heading spans; the value comes from CoreProps.d read from props.
 */
public class HeadingSpanFactory implements SpanCreator {

    @Override
    public Object createSpan(MarkwonConfiguration configuration, PanelChangeDispatcher props) {
        // A new span for every call, built from configuration.a.
        return new MHeadingSpan(configuration.a, CoreProps.d.a(props));
    }
}
